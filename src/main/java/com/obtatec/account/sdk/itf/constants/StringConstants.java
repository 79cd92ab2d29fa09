/*
 * Collects the shared string literals of the account SDK. These are keys for JSON fields and
 * parameters, a few fixed values, the account app's package and login activity names, portrait
 * file paths, HTTP header names and a system property name. Several names carry the same value, so
 * either name reads and writes the same entry.
 */
package com.obtatec.account.sdk.itf.constants;

public class StringConstants {

    public static final String PROVIDERS = "providers";
    public static final String APP_ID = "app_id";
    public static final String CONTENT = "content";
    public static final String CARRIER = "carrier";
    public static final String REGISTETYPE = "registetype";
    public static final String ACTIVITY_NAME = "activityName";
    public static final String TOKEN = "token";
    /**
     * TASK_ID and TASK are both "task", and PK and PASSKEY below are both "pk", so each pair
     * addresses one key.
     */
    public static final String TASK_ID = "task";
    /**
     * Matches ResponseCode.SDK_ERROR_KEY, the key under which getErrorResult writes the numeric
     * code.
     */
    public static final String ERROR = "r";
    public static final String TN_EDITERABLE = "tn_editerable";
    public static final String PASSWORD = "password";
    public static final String NOTIFICATIONMESSAGE = "notificationMessage";
    public static final String TASK = "task";
    public static final String COMMOND_VO = "commondVo";
    public static final String LoginActivity = "LoginActivity";
    public static final String VTEXT = "vtext";
    public static final String USER_ID = "u";
    public static final String UTF_8 = "utf-8";
    public static final String TN = "tn";
    public static final String PT = "pt";
    public static final String AIDL = "aidl";
    public static final String INFO = "info";
    public static final String PATH = "path";
    public static final String PK = "pk";
    public static final String UNLOGIN = "unlogin";
    public static final String VMT = "vmt";
    public static final String VTY = "vty";
    public static final String VDA = "vda";
    /**
     * This is a value rather than a key: the string "1", distinct from the int
     * ResponseCode.VMT_NEED_VERIFY of 2001.
     */
    public static final String VMT_NEED_VERIFY = "1";
    public static final String VID = "vid";
    public static final String USERNAME = "username";
    public static final String LOGIN_RESULT = "login_result";
    public static final String LOGIN = "login";
    public static final String NEED_LOGOUT = "needLogout";
    public static final String ACCOUNT_TYPE = "accountType";
    public static final String PASSKEY = "pk";
    /**
     * ResponseCode.getErrorResult uses this as the key for its optional status field.
     */
    public static final String STATUS = "status";
    /**
     * A system property name; the ro. prefix marks a read-only Android property.
     */
    public static final String SYSTEM_PARAM_GEMINI_SUPPORT = "ro.gn.gemini.support";
    public static final String EMAIL = "e";
    public static final String PASS_PLAIN = "p";
    /**
     * DATE and CONTENT_TYPE are spelled as HTTP header names.
     */
    public static final String DATE = "Date";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String UL_PRI_DISPLAYNAME = "ul_pri_displayname";
    public static final String FINGER_PRINT_BINDED_STATUS = "finger_print_binded_status";
    public static final String TENCENT_PORTRAIT = "tencentPortrait";
    public static final String SINA_WEIBO_PORTRAIT = "sinaWeiboPortrait";
    public static final String FLAG_SHOW_WHEN_LOCKED = "flag_show_when_locked";
    /**
     * Joined with LOGIN_ACTIVITY_NAME, whose leading dot marks a name relative to this package, it
     * gives com.obtatec.account.activity.LoginActivity.
     */
    public static final String GIONEE_ACCOUTN_PACKAGE_NAME = "com.obtatec.account";
    public static final String LOGIN_ACTIVITY_NAME = ".activity.LoginActivity";
    /**
     * These four paths lie in the private data directory of the com.obtatec.account package, so
     * reading them needs that package's access under Android's per-app sandbox.
     */
    public static final String CACHE_PHONE_POTRAIT_PATH = "/data/data/com.obtatec.account/Portrait_cache.png";
    public static final String PHONE_POTRAIT_PATH = "/data/data/com.obtatec.account/Portrait.png";
    public static final String QQ_POTRAIT_PATH = "/data/data/com.obtatec.account/QQ_Portrait.png";
    public static final String SINA_POTRAIT_PATH = "/data/data/com.obtatec.account/SINA_Portrait.png";
    public static final String PLAYER_ID = "pid";
    public static final String PLAYER_NICKNAME = "player_nickname";
    public static final String LOGIN_MAIN_ACCOUNT = "login_main_account";
    public static final String GN_LOGIN_MAIN_ACCOUNT = "gn_login_main_account";
    public static final String CHANNEL = "channel";
    
}
