package com.obtatec.account.sdk.core.constants;

public class AccountConstants {

    /**
     * Addresses of the account web service. The code names no host: every address is built on one
     * base address, read once from the system property "account.server" and pointing at this
     * machine when it is not set.
     */
    public static class URL {
        public static final String BASE_URL = System.getProperty("account.server", "http://127.0.0.1:8080");

        public static final String GSP_LOGIN_URL = BASE_URL + "/account/login";
        public static final String GSP_AUTO_LOGIN_URL = BASE_URL + "/account/autologin";
        public static final String HTTP_GET_TOKEN_URL = BASE_URL + "/account/token";
        public static final String REFRESH_GVC_URL = BASE_URL + "/account/gvc";
        public static final String GET_SMS_REGISTER_TEL_URL = BASE_URL + "/register/sms";
        public static final String GET_REGISTER_RESULT_URL = BASE_URL + "/register/result";
        public static final String UPLOAD_PORTRAIT_URL = BASE_URL + "/portrait/upload";
        public static final String GET_PORTRAIT_URL = BASE_URL + "/portrait/get";
        public static final String GET_USER_PROFILE_URL = BASE_URL + "/profile/get";
        public static final String SET_USERPROPERTIES_URL = BASE_URL + "/profile/set";
        public static final String GET_GROWTHVALUE_URL = BASE_URL + "/level/growthvalue";
        public static final String GET_ACTIVE_STATUS_URL = BASE_URL + "/level/activestatus";
        public static final String ACTIVE_URL = BASE_URL + "/level/active";
        public static final String STATISTICS_URL = BASE_URL + "/stat/event";
        public static final String UPLOAD_STATISTICS_DATA = BASE_URL + "/stat/upload";
        public static final String DOWN_SMS_REGISTER_URL = BASE_URL + "/web/smsregister";
        public static final String WEB_RESET_PASSWORD_URL = BASE_URL + "/web/resetpassword";
    }
}
