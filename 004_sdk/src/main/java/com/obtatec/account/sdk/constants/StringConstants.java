/*
 * Holds the string keys the SDK shares: bundle and intent extra names, request field names, a
 * header name, a system setting key, component names and portrait file paths. Many keys are one or
 * two letters, so the code that writes a value and the code that reads it must use exactly the
 * same string. A few values appear under two names, so either name reaches the same entry.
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
    /**
     * Same value as TASK below, so both names address one key.
     */
    public static final String TASK_ID = "task";
    public static final String ERROR = "r";
    public static final String TN_EDITERABLE = "tn_editerable";
    public static final String PASSWORD = "password";
    public static final String NOTIFICATIONMESSAGE = "notificationMessage";
    public static final String TASK = "task";
    public static final String COMMOND_VO = "commondVo";


	public static final String LoginActivity = "LoginActivity";
	//填充sdk中验证码内容提示的key
	public final static String VTEXT = "vtext";
	
    /**
     * Same value as UID in GNAccountReceiver, which reads the uid extra of a login broadcast.
     */
    public static final String USER_ID="u";
    // 三方登录昵称
    public static final String USERNAME = "username";
    // 三方登录key
    public static final String PASSKEY = "pk";
    // 登录返回结果
    public static final String LOGIN_RESULT = "login_result";
    // 登录
    public static final String LOGIN = "login";
    // 需要登出
    public static final String NEED_LOGOUT = "needLogout";
    // 登录账号类型
    public static final String ACCOUNT_TYPE = "accountType";
    // 账号状态
    public static final String ACCOUNT_STATUS = "status";

    /**
     * Charset name as a string, for standard library calls that accept a charset by name.
     */
    public static final String UTF_8 = "utf-8";

    /**
     * String form only; the int UNLOGIN in ResponseCode is 10001, so the two cannot be compared
     * directly.
     */
    public static final String UNLOGIN = "unlogin";

    /**
     * Same value as TN in GNAccountReceiver.
     */
    public static final String TN = "tn";
    public static final String INFO= "info";
    public static final String PT="pt";
    public static final String AIDL="aidl";
    public static final String PATH="path";
    /**
     * Same value as PASSKEY above, so either name reads the same entry.
     */
    public static final String PK="pk";
    public static final String VMT = "vmt";
    public static final String VTY = "vty";
    public static final String VDA = "vda";
    /**
     * This is the string "1", not the int 2001 held by ResponseCode.VMT_NEED_VERIFY, so compare it
     * only with strings.
     */
    public static final String VMT_NEED_VERIFY = "1";
    public static final String VID = "vid";
    /**
     * ---------发送方法发起的请求参数字段-----------
     */

    public final static String EMAIL = "e";// 邮箱地址

    public final static String PASS_PLAIN = "p";// 未软加密的密码

    /**
     * ----------- 服务器返回非时间外的其他异常状态-------------
     */
    public static final String DATE = "Date";

    // 请求头内容,客户端请求服务器时声明上下文所采用的语言编码 ，我们用json
    public final static String CONTENT_TYPE = "Content-Type";

   //系统多卡支持字段
    public static final String SYSTEM_PARAM_GEMINI_SUPPORT = "ro.gn.gemini.support";
    
    public final static String PLAYER_ID = "pid";// 手机端游戏的存储key
    
    /**
     * 使用intent启动本地的权限认证界面
     */
    public final static String GIONEE_ACCOUTN_PACKAGE_NAME = "com.obtatec.account";
  
    /**
     * Begins with a dot, so on its own it is not a full class name.
     */
    public static final String LOGIN_ACTIVITY_NAME = ".activity.LoginActivity";
    /**
     * 启动网页版绑定手机Activity的action
     */
    private static final String GN_SERVICE_ACTIVITY_ACTION = "com.obtatec.gnservice.GNServiceActivity";
    
    /**
     * These four paths and PLAYER_NICKNAME are static but not final, so any code can reassign them
     * at run time, and every later reader sees the new value.
     */
    public static String CACHE_PHONE_POTRAIT_PATH = "/data/data/com.obtatec.account/Portrait_cache.png";
    public static String PHONE_POTRAIT_PATH = "/data/data/com.obtatec.account/Portrait.png";
    public static String QQ_POTRAIT_PATH = "/data/data/com.obtatec.account/QQ_Portrait.png";
    public static String SINA_POTRAIT_PATH = "/data/data/com.obtatec.account/SINA_Portrait.png";
    
    
    //第三方登录成功，调用注册者的LoginResultListener接口时，需要将用户昵称一起带回去
    public static String PLAYER_NICKNAME = "player_nickname";
    /**
     * 主账号显示名称
     */
    public static final String UL_PRI_DISPLAYNAME = "ul_pri_displayname";
    
    /**
     * Fingerprint binded status.
     */
    public static final String FINGER_PRINT_BINDED_STATUS = "finger_print_binded_status";
    
    /**
     * 腾讯微博头像.
     */
    public static final String TENCENT_PORTRAIT = "tencentPortrait";
    
    /**
     * 新浪微博头像.
     */
    public static final String SINA_WEIBO_PORTRAIT = "sinaWeiboPortrait";

    public static final String FLAG_SHOW_WHEN_LOCKED = "flag_show_when_locked";
    
}
