/*
 * Holds the string keys and fixed values shared across the SDK: bundle and JSON field names, HTTP
 * header names, a system property key, the account app's package and login activity names, and
 * file paths for cached portrait images. Nothing here has behaviour. Other classes look values up
 * by these names, so changing a value changes the key they read or write.
 */
package com.obtatec.account.sdk.constants;

public class StringConstants {
	public static final String PROVIDERS = "providers";
	public static final String APP_ID = "app_id";
	public static final String CONTENT = "content";
	public static final String CARRIER = "carrier";
    public static final String REGISTETYPE = "registetype";
	public static final String ACTIVITY_NAME = "activityName";
	public static final String TOKEN = "token";
	public static final String TASK_ID = "task";
	public static final String ERROR = "r";
	public static final String TN_EDITERABLE = "tn_editerable";
	public static final String PASSWORD = "password";
	public static final String NOTIFICATIONMESSAGE = "notificationMessage";
	/**
	 * Same value as TASK_ID, so either name yields the key "task".
	 */
	public static final String TASK = "task";
	public static final String COMMOND_VO = "commondVo";
	public static final String LoginActivity = "LoginActivity";
	public static final String VTEXT = "vtext";
	/**
	 * GetUserIdTask reads the user id from its result map under this one-letter key, so the value
	 * must match the key that map uses.
	 */
	public static final String USER_ID = "u";
	public static final String UTF_8 = "utf-8";
	public static final String TN = "tn";
	public static final String PT = "pt";
	public static final String AIDL = "aidl";
	public static final String INFO = "info";
	public static final String PATH = "path";
	public static final String PK = "pk";
	/**
	 * LocalGetLastLoginedAppIdTokenTask puts this value in the status field of its JSON reply when
	 * no logged-in player or host account is found.
	 */
	public static final String UNLOGIN = "unlogin";
	public static final String VMT = "vmt";
	public static final String VTY = "vty";
	public static final String VDA = "vda";
	public static final String VMT_NEED_VERIFY = "1";
	public static final String VID = "vid";
	public static final String USERNAME = "username";
	public static final String LOGIN_RESULT = "login_result";
	/**
	 * Used as the status value when a player is found but no token came back; GNAccountReceiver
	 * keeps its own LOGIN_RESULT and LOGIN fields with the same values as here.
	 */
	public static final String LOGIN = "login";
	public static final String NEED_LOGOUT = "needLogout";
	
	public static final String ACCOUNT_TYPE = "accountType";
    /**
     * Shares the value "pk" with PK, so both names address the same key.
     */
    public static final String PASSKEY = "pk";
    public static final String ACCOUNT_STATUS = "status";
    
    public static final String SYSTEM_PARAM_GEMINI_SUPPORT = "ro.gn.gemini.support";
    public static final String EMAIL = "e";
    public static final String PASS_PLAIN = "p";
    public static final String DATE = "Date";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String UL_PRI_DISPLAYNAME = "ul_pri_displayname";
    public static final String FINGER_PRINT_BINDED_STATUS = "finger_print_binded_status";
    public static final String TENCENT_PORTRAIT = "tencentPortrait";
    public static final String SINA_WEIBO_PORTRAIT = "sinaWeiboPortrait";
	
	public static final String FLAG_SHOW_WHEN_LOCKED = "flag_show_when_locked";
	
	/**
	 * The portrait paths below are built from this package name when the class loads, so they
	 * follow it only at initialisation.
	 */
	public static final String GIONEE_ACCOUTN_PACKAGE_NAME = "com.obtatec.account";
	public static final String LOGIN_ACTIVITY_NAME = ".activity.LoginActivity";
	private static final String GN_SERVICE_ACTIVITY_ACTION = "com.obtatec.gnservice.GNServiceActivity";
	/**
	 * Each path joins the fixed app data prefix, the package name and a file name. These fields
	 * are not final, so an assignment anywhere changes the path for every later reader.
	 */
	public static String CACHE_PHONE_POTRAIT_PATH = "/data/data/" + GIONEE_ACCOUTN_PACKAGE_NAME + "/Portrait_cache.png";
	public static String PHONE_POTRAIT_PATH = "/data/data/" + GIONEE_ACCOUTN_PACKAGE_NAME + "/Portrait.png";
	public static String QQ_POTRAIT_PATH = "/data/data/" + GIONEE_ACCOUTN_PACKAGE_NAME + "/QQ_Portrait.png";
	public static String SINA_POTRAIT_PATH = "/data/data/" + GIONEE_ACCOUTN_PACKAGE_NAME + "/SINA_Portrait.png";

	public static final String PLAYER_ID = "pid";
	
	public static String PLAYER_NICKNAME = "player_nickname";
	
	public static String LOGIN_MAIN_ACCOUNT = "login_main_account";
	
	public static String GN_LOGIN_MAIN_ACCOUNT = "gn_login_main_account";
}
