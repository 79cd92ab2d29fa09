/*
 * Holds the account SDK's process-wide state as one eagerly created singleton: the application
 * context, environment flags, the logged-in user's fields restored from SharedPreferences,
 * third-party profile fields, device identity strings and a reusable toast. inite drives startup
 * in a fixed order. initEnv sets the environment flags that getSpName uses to pick the preferences
 * file. The context is stored before the steps that read preferences through it, and the static
 * preferences handle is set before checkPhoneInfo reads it. Context, environment flags, test mode
 * and the preferences handle are static; the other fields belong to the single instance returned
 * by getInstance.
 */
package com.obtatec.account.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.obtatec.account.sdk.core.emun.CurrentLoginAccount;
import com.obtatec.account.sdk.core.utils.AccountUtil;
import com.obtatec.account.sdk.core.utils.GnSDKCommonUtils;
import com.obtatec.account.sdk.core.utils.PassKeyUtil;
import com.obtatec.account.sdk.core.utils.ToastEnumUtil;
import com.obtatec.account.sdk.itf.GioneeAccount;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;

public class GNAccountSDKApplication {
    
    private static final String TAG = "GNAccountApplication";

    private GNAccountSDKApplication() {
    }
    
    /**
     * The private constructor plus this eager field make getInstance return the same object for
     * the life of the process.
     */
    private static final GNAccountSDKApplication instance = new GNAccountSDKApplication();

    public static GNAccountSDKApplication getInstance() {
        return instance;
    }
    
    /**
     * Static and null until initInstance runs (inite calls it); getContext, the toasts, initUAInfo
     * and getIMEI all depend on it.
     */
    private static Context mContext = null;

    /**
     * Production is the default; initEnv only overwrites these flags when external storage is
     * mounted, otherwise they keep their defaults or the last setter value.
     */
    private static boolean PRO_ENV = true;
    private static boolean DEV_ENV = false;
    public static boolean isPRO_ENV() {
        return PRO_ENV;
    }

    public static void setPRO_ENV(boolean pRO_ENV) {
        PRO_ENV = pRO_ENV;
    }
    
    public static boolean isDEV_ENV() {
        return DEV_ENV;
    }

    public static void setDEV_ENV(boolean dEV_ENV) {
        DEV_ENV = dEV_ENV;
    }

    
    public Context getContext(){
        return mContext;
    }
    
    /**
     * Restored from the preferences key "getBindStatuesSuccess" (spelled that way) only when the
     * stored status is logged in.
     */
    private boolean getBindStatusSuccess = false;
    
    public boolean isGetBindStatusSuccess() {
        return getBindStatusSuccess;
    }

    private boolean isGNSupport;
    
    public boolean isGNSupport() {
        return isGNSupport;
    }

    public void setGNSupport(boolean isGNSupport) {
        this.isGNSupport = isGNSupport;
    }
    public void setGetBindStatusSuccess(boolean getBindStatusSuccess) {
        this.getBindStatusSuccess = getBindStatusSuccess;
    }

    private String oldUsername;
    public String getOldUsername() {
        return oldUsername;
    }

    private String email;
    private ArrayList<String> mSimList;
    public ArrayList<String> getmSimList() {
        return mSimList;
    }

    public void setmSimList(ArrayList<String> mSimList) {
        this.mSimList = mSimList;
    }

    private String pass_key;

    private String username;

    public String getPass_key() {
        return pass_key;
    }

    public void setPass_key(String pass_key) {
        this.pass_key = pass_key;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    private boolean exitLogin;

    public boolean isExitLogin() {
        return exitLogin;
    }

    public void setExitLogin(boolean exitLogin) {
        this.exitLogin = exitLogin;
    }

    /**
     * A null context is logged and returns before any state changes, so every field keeps its
     * prior value.
     */
    public void inite(Context ctx) {
        if (ctx == null) {
            LogUtil.e("ctx is null");
            return;
        }
        
        // Must run first: getSpName depends on PRO_ENV and DEV_ENV, so reading preferences earlier
        // would open a different file.
        initEnv();
        // Stored before initPasskeyStatus and initStatus because both call
        // mContext.getSharedPreferences.
        initInstance(ctx);
        GioneeAccount.mIsOnlyForGionee = false;
        // Runs before initStatus, so the pass_key that initStatus decodes is whatever storePassKey
        // wrote during this step.
        initPasskeyStatus();
        // Each inite call replaces the SIM list with a new empty list.
        mSimList = new ArrayList<String>();
        initStatus();
        GioneeAccount.getInstance(ctx);
        
        // 发送网络提醒广播
        Intent intent = new Intent("gn.android.intent.action.PopupNetworkAlert");
        intent.putExtra("appname", "com.obtatec.account");
        ctx.sendBroadcast(intent);
        
        // 初始化SharedPreferences
        SharedPreferences sp = ctx.getSharedPreferences(getSpName(), Context.MODE_PRIVATE);
        // Until this line getSp returns null, so checkPhoneInfo, getGur and getGurVersion must run
        // after it.
        initSp(sp);
        
        // 初始化吐司显示控件
        ToastEnumUtil.builder.init(ctx);
        
        checkSim();
        
        checkPhoneInfo();
        
        registerBroadcast();
        
        setWriteSmsPermission();
    }

    /**
     * Logs out only when all three hold: an account is logged in, a "phone_info" value is stored,
     * and it differs from getPhoneInfo; an empty stored value never triggers logout. Any exception
     * is printed and ignored, leaving the session as it was.
     */
    private void checkPhoneInfo() {
		try {
			String infoOld = getSp().getString("phone_info", "");
    		boolean accountLogin = GnSDKCommonUtils.isAccountLogin();
    		boolean empty = TextUtils.isEmpty(infoOld);
    		if (accountLogin && !empty && !infoOld.equals(getPhoneInfo())) {
    			//如果用户已经登录且存过手机信息且与当前手机信息不相同，需要退出账号
    			AccountUtil.logout();
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Model name joined directly to the encoded IMEI with no separator; getIMEIForRecord
     * substitutes a fixed default IMEI when the real one is unreadable, so such devices all yield
     * the same suffix.
     */
    public String getPhoneInfo(){
    	return Build.MODEL + getIMEIForRecord();
	}

	private void setWriteSmsPermission() {
    }
	
    /**
     * Public setter for the static context shared by every caller of getContext.
     */
    public void initInstance(Context gnAccountApplication) {
        mContext = gnAccountApplication;
    }
    
    /**
     * Static preferences handle set by inite; not reset if inite runs again with a failing context
     * check.
     */
    private static SharedPreferences globleSp;
    private static void initSp(SharedPreferences sp) {
        globleSp = sp;
        
    }
    
    public static SharedPreferences getSp() {
        return globleSp;
    }
    
    private void checkSim() {
    }

    private void registerBroadcast(){
    }

    /**
     * When the preferences lack the encryption tag but hold a pass_key, the stored value is
     * rewritten through storePassKey before tagging; both branches end by writing the tag.
     */
    private void initPasskeyStatus() {
        SharedPreferences sp = mContext.getSharedPreferences(getSpName(), Context.MODE_PRIVATE);
        // 旧版本明文保存的pass_key需要重新加密保存
        if (PassKeyUtil.hasNotEncryptTag(sp) && PassKeyUtil.hasStoredPassKey(sp)) {
            PassKeyUtil.storePassKey(sp, sp.getString("pass_key", null));
            PassKeyUtil.storeEncryptTag(sp);
        } else {
            PassKeyUtil.storeEncryptTag(sp);
        }
    }
    
    private AccountStatus status;
    public AccountStatus getStatus() {
        return status;
    }

    public void setStatus(AccountStatus status) {
        this.status = status;
    }

    /** 初始化用户登陆的信息 */
    private void initStatus() {
        SharedPreferences sp = mContext.getSharedPreferences(getSpName(), Context.MODE_PRIVATE);
        int flag = sp.getInt("status", 0);
        switch (flag) {
            case 1:
                status = AccountStatus.LOGIN;
                String username = sp.getString("username", null);
                String email = sp.getString("e", null);
                String user_id = sp.getString("user_id", null);
                String pass_key = sp.getString("pass_key", null);
                String pass_plain = sp.getString("p", null);
                // A missing "ur" defaults to 10 and a missing "gv" to 0.
                int ur = sp.getInt("ur", 10);
                int gv = sp.getInt("gv", 0);
                setUser_id(user_id);
                setUsername(username);
                setEmail(email);
                setPass_plain(pass_plain);
                setUr(ur);
                setGv(gv);
                // Only pass_key goes through PassKeyUtil decoding; the value under "p" is kept as
                // read.
                setPass_key(PassKeyUtil.decodePasskey(pass_key));
                
                // 根据上次保存的账户类型设置当前登录账户类型
                String lastAccountType = sp.getString("accountType", null);
                if ("gionee".equals(lastAccountType)) {
                    setmCurrentLoginAccount(CurrentLoginAccount.GIONEE);
                } else if ("qq".equals(lastAccountType)) {
                    setmCurrentLoginAccount(CurrentLoginAccount.QQ);
                } else if ("weibo".equals(lastAccountType)) {
                    setmCurrentLoginAccount(CurrentLoginAccount.WEIBO);
                } else if ("email".equals(lastAccountType)) {
                    setmCurrentLoginAccount(CurrentLoginAccount.EMAIL);
                }
                // A missing type is written back synchronously with commit and the default type
                // selected, so later starts take the matching branch above.
                if(null == lastAccountType){
                    SharedPreferences.Editor et = sp.edit();
                    et.putString("accountType", "gionee");
                    et.commit();
                    setmCurrentLoginAccount(CurrentLoginAccount.GIONEE);
                }
                
                // 初始化新浪微博相关信息
                String sinaWeiboUid = sp.getString("sinaWeiboUid", null);
                setmSinaWeiboUid(sinaWeiboUid);
                String sinaWeiboNickName = sp.getString("sinaWeiboNickName", null);
                setmWeiboNickName(sinaWeiboNickName);
                String sinaWeiboPortrait = sp.getString("sinaWeiboPortrait", null);
                setmWeiboPortrait(sinaWeiboPortrait);
                // -1 is the "unknown" gender default, matching the field initialisers below.
                int sinaWeiboGender = sp.getInt("sinaWeiboGender", -1);
                setmWeiboGender(sinaWeiboGender);
                String sinaWeiboLocation = sp.getString("sinaWeiboLocation", null);
                setmWeiboLocation(sinaWeiboLocation);
                
                // 初始化当前登录用户相关信息（昵称和头像）
                String currentNickName = sp.getString("currentNickName", null);
                setmCurrentNickName(currentNickName);
                String currentPortrait = sp.getString("currentPortrait", null);
                setmCurrentPortrait(currentPortrait);
                
                String snsType = sp.getString("snsType", null);
                setmSNSType(snsType);
                
                getBindStatusSuccess = sp.getBoolean("getBindStatuesSuccess", false);
                
                break;
            case 0:
                status = AccountStatus.UNLOGIN;
                break;
            default:
                break;
        }
        
        // Read regardless of login status; 0 when never stored.
        long timeDiff = sp.getLong("timeDiff", 0);
        setTimeDiff(timeDiff);
        
        oldUsername = sp.getString("oldUsername", null);
    }

    public void setOldUsername(String oldUsername) {
        this.oldUsername = oldUsername;
    }

    /**
     * One Toast is reused so a new message replaces the one showing instead of stacking.
     */
    private Toast mToast;

    public void showToast(String value) {
        // The first call creates the toast from mContext; later calls only change its text and
        // duration.
        if (mToast == null) {
            mToast = Toast.makeText(mContext, value, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(value);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();

    }

    public void showToast(int res) {
        if (mToast == null) {
            mToast = Toast.makeText(mContext, res, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(res);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
        
    }
    
    /**
     * 自定义Toast属性
     */
    public void showToast(String msg, int gravity, int xOffset, int yOffset){
        if (mToast == null) {
            mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.setGravity(gravity, xOffset, yOffset);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }
    
    private String pass_plain;

    public void setPass_plain(String pass_plain) {
        this.pass_plain = pass_plain;
    }

    public String getPass_plain() {
        return pass_plain;
    }
    
    /**
     * Marker files in the external storage root choose the environment: the test file makes
     * PRO_ENV false and the dev file makes DEV_ENV true. With both present, getSpName gives
     * "GNAccountDev"; with only the dev file, PRO_ENV stays true, so it gives "GNAccount".
     */
    private void initEnv() {
        boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        LogUtil.i(TAG, "SDCard exist=" + exist);
        if (exist) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(path + "/" + "account1234567890test");
            if (file.exists()) {
                LogUtil.i(TAG, "file exist");
                setPRO_ENV(false);
            } else {
                LogUtil.i(TAG, "file not exist");
                setPRO_ENV(true);
            }
            File devFile = new File(path + "/" + "account1234567890dev");
            if (devFile.exists()) {
                LogUtil.i(TAG, "file exist");
                setDEV_ENV(true);
            } else {
                LogUtil.i(TAG, "file not exist");
                setDEV_ENV(false);
            }
            LogUtil.i(TAG, "GNAccountApplication.isPRO_ENV()=" + isPRO_ENV());
        }

        // Set whether or not storage is mounted.
        mTestMode = GnSDKCommonUtils.isTestMode();
    }
    
    private static final String PRODUCTION_ENVIRONMENT_API_KEY = "YOUR_BAIDU_API_KEY";
    private static final String TEST_ENVIRONMENT_API_KEY = "YOUR_BAIDU_TEST_API_KEY";
    /**
     * Chosen by PRO_ENV alone, so the dev environment uses the test key.
     */
    public static String getBaiDuApiKey() {
        return isPRO_ENV() ? PRODUCTION_ENVIRONMENT_API_KEY : TEST_ENVIRONMENT_API_KEY;
    }
    
    private String mSinaWeiboAccessToken = null; // 新浪微博accesstoken
    private String mSinaWeiboUid = null;// 新浪微博uid
    private String mWeiboNickName = null; // 新浪微博昵称
    private String mWeiboPortrait = null; // 新浪微博头像
    private int mWeiboGender = -1; // 新浪微博性别
    private String mWeiboLocation = null; // 新浪微博城市地址
    private String mCurrentNickName = null; //当前登录用户的昵称
    private String mCurrentPortrait = null; //当前登录用户的头像
    private String mSNSType = null; //当前登录用户的第三方帐号类型
    
    //腾讯
    private String mTencentAccessToken = null; 
    private String mTencentExpiresIn = null;
    private String mTencentOpenId = null; 
    private String mTencentNickName = null;
    private String mTencentPortrait = null;
    private int mTencentGender = -1;
    private String mTencentLocation = null;
    
    private CurrentLoginAccount mCurrentLoginAccount = null; // 当前登陆的第三方类型
    private String mUAInfo;
    private String mVer;
    private String mEncryptedImei;
    /**
     * Builds the UA string, the encoded IMEI (only when the device id is non-empty) and mVer as
     * model/rom/package/versionName. The rom part is always empty, e.g.
     * "ModelX//com.example.app/1.2".
     */
    private void initUAInfo() throws Exception {

        mUAInfo = Utils.getUaString();
        TelephonyManager phoneMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        String myModel = android.os.Build.MODEL;
        String myRom = "";
        String imei = phoneMgr.getDeviceId();
        if (!TextUtils.isEmpty(imei)) {
            mEncryptedImei = GNDecodeUtils.get(imei);
        }

        mVer = (myModel == null ? "" : myModel) + "/" + (myRom == null ? "" : myRom) + "/"
                + mContext.getApplicationInfo().packageName + "/" + getVerCode(mContext);
        LogUtil.i(TAG, "ua info = " + mUAInfo);

    }
    
    /**
     * 
     * @param context
     * @return 应用的versionName
     * @throws Exception
     */
    private static String getVerCode(Context context) throws Exception {
        String versionName = context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, 0).versionName;
        return versionName;
    }
    
    /**
     * The cache counts as filled only when both the UA string and the encoded IMEI are non-empty,
     * so on a device with no readable device id initUAInfo reruns on every call. Exceptions
     * propagate.
     */
    public String getUAInfo() throws Exception {
        if (!TextUtils.isEmpty(mUAInfo) && !TextUtils.isEmpty(mEncryptedImei)) {
            return mUAInfo;
        }

        initUAInfo();
        return mUAInfo;
    }

    /**
     * Same cache rule as getUAInfo, but failures are logged and swallowed, so the result is null
     * if no earlier initialisation succeeded.
     */
    public String getVer() {
        if (!TextUtils.isEmpty(mVer) && !TextUtils.isEmpty(mEncryptedImei)) {
            return mVer;
        }
        try {
            initUAInfo();
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return mVer;
    }

    /**
     * An invalid IMEI is only logged; the value, even null, is still passed to the encoder.
     */
    public String getEncryptedImei() {
        String imei = getIMEI();
        if(isNotIMEIOK(imei)) {
            LogUtil.e("imei is error. imei ="+imei);
        }
        return GNDecodeUtils.get(imei);
    }
    
    /**
     * Valid means non-empty and at least 10 characters: a 15-digit IMEI passes, "12345" fails.
     */
    private boolean isIMEIOK(String imei){
        if (TextUtils.isEmpty(imei) || imei.length() < 10) {
            LogUtil.e("imei is error. imei ="+imei);
            return false;
        }
        return true;
    }

    private boolean isNotIMEIOK(String imei){
        return !isIMEIOK(imei);
    }
    
    /**
     * Also flags the fixed default IMEI, but like the no-argument overload it still encodes
     * whatever was passed.
     */
    public String getEncryptedImei(String imei) {
        if(null==imei||imei.length()<10 || IMEI_DEFAULT.equals(imei)) {
            LogUtil.e("imei is error. imei ="+imei);
        }
        return GNDecodeUtils.get(imei);
    }
    
    private static final String IMEI_DEFAULT = "111111111100000";

    /**
     * Falls back to IMEI_DEFAULT only when the lookup throws, e.g. a SecurityException without
     * phone-state permission; a null device id is returned as null.
     */
    private String getIMEI(){
        String imei = null;
        try {
            TelephonyManager phoneMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            imei = phoneMgr.getDeviceId();
        } catch (Exception e) {
            LogUtil.e(e);
            imei = IMEI_DEFAULT;
        }
        return imei;
    }

    /**
     * 用于百度token的imei
     */
    public String getIMEIForBaiDuToken(){
        String imei = getIMEI();
        if(isNotIMEIOK(imei)){
            imei = IMEI_DEFAULT;
        }
        String encryptedImei = getEncryptedImei(imei);
        return encryptedImei;
    }
    
    /**
     * Returns the same value as getIMEIForBaiDuToken; getPhoneInfo uses it for the stored device
     * fingerprint.
     */
    public String getIMEIForRecord(){
        return getIMEIForBaiDuToken();
    }
    
    public void setTimeDiff(long timeDiff) {
        this.timeDiff = timeDiff;
    }

    /**
     * Restored from "timeDiff" by initStatus, default 0.
     */
    private long timeDiff = 0;

    public long getTimeDiff() {
        return timeDiff;
    }

    public static String thremeType;
    
    private String passwordSetSeesion;

    public String getPasswordSetSeesion() {
        return passwordSetSeesion;
    }

    public void setPasswordSetSeesion(String passwordSetSeesion) {
        this.passwordSetSeesion = passwordSetSeesion;
    }
    
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
    
    public CurrentLoginAccount getmCurrentLoginAccount() {
        return mCurrentLoginAccount;
    }

    public void setmCurrentLoginAccount(CurrentLoginAccount mCurrentLoginAccount) {
        this.mCurrentLoginAccount = mCurrentLoginAccount;
    }
    
    public String getmSinaWeiboAccessToken() {
        return mSinaWeiboAccessToken;
    }
    public String getmSinaWeiboUid() {
        return mSinaWeiboUid;
    }

    public void setmSinaWeiboUid(String mSinaWeiboUid) {
        this.mSinaWeiboUid = mSinaWeiboUid;
    }

    public String getmWeiboNickName() {
        return mWeiboNickName;
    }

    public void setmWeiboNickName(String mWeiboNickName) {
        this.mWeiboNickName = mWeiboNickName;
    }

    public String getmWeiboPortrait() {
        return mWeiboPortrait;
    }

    public void setmWeiboPortrait(String mWeiboPortrait) {
        this.mWeiboPortrait = mWeiboPortrait;
    }

    public int getmWeiboGender() {
        return mWeiboGender;
    }

    public void setmWeiboGender(int mWeiboGender) {
        this.mWeiboGender = mWeiboGender;
    }

    public String getmWeiboLocation() {
        return mWeiboLocation;
    }

    public void setmWeiboLocation(String mWeiboLocation) {
        this.mWeiboLocation = mWeiboLocation;
    }
    
    public String getmCurrentNickName() {
        return mCurrentNickName;
    }

    public void setmCurrentNickName(String mCurrentNickName) {
        this.mCurrentNickName = mCurrentNickName;
    }

    public String getmCurrentPortrait() {
        return mCurrentPortrait;
    }

    public void setmCurrentPortrait(String mCurrentPortrait) {
        this.mCurrentPortrait = mCurrentPortrait;
    }

    public String getmSNSType() {
        return mSNSType;
    }

    public void setmSNSType(String mSNSType) {
        this.mSNSType = mSNSType;
    }
    
    //腾讯
    public String getmTencentAccessToken() {
        return mTencentAccessToken;
    }

    public void setTencentAccessToken(String mAccessToken) {
        this.mTencentAccessToken = mAccessToken;
    }

    public String getTencentExpiresIn() {
        return mTencentExpiresIn;
    }

    public void setTencentExpiresIn(String mTencentExpiresIn) {
        this.mTencentExpiresIn = mTencentExpiresIn;
    }
    
    public String getTencentOpenId() {
        return mTencentOpenId;
    }

    public void setTencentOpenId(String mOpenId) {
        this.mTencentOpenId = mOpenId;
    }

    public String getTencentNickName() {
        return mTencentNickName;
    }

    public void setTencentNickName(String mTencentNickName) {
        this.mTencentNickName = mTencentNickName;
    }

    public String getTencentPortrait() {
        return mTencentPortrait;
    }

    public void setTencentPortrait(String mTencentPortrait) {
        this.mTencentPortrait = mTencentPortrait;
    }

    public int getTencentGender() {
        return mTencentGender;
    }

    public void setTencentGender(int mTencentGender) {
        this.mTencentGender = mTencentGender;
    }

    public String getTencentLocation() {
        return mTencentLocation;
    }

    public void setTencentLocation(String mTencentLocation) {
        this.mTencentLocation = mTencentLocation;
    }
    
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Static; set from GnSDKCommonUtils.isTestMode inside initEnv.
     */
    private static boolean mTestMode = false;

    private int ur;
    private int gv;
    public int getUr(){
        return ur;
    }
   
    public void setUr(int ur){
        this.ur = ur;
    }

    public int getGv(){
        return gv;
    }
   
    public void setGv(int gv){
        this.gv = gv;
    }
    
    /**
     * Returns 0 when "gur" is missing or empty, otherwise the stored "gurver" (default 0). Needs
     * inite to have set the preferences handle.
     */
    public int getGurVersion(){
        String gur = getGur();
        if(TextUtils.isEmpty(gur)){
            return 0;
        }
        return globleSp.getInt("gurver",0);
    }
    
    public String getGur(){
        return globleSp.getString("gur","");
    }
    
    /**
     * Production wins over dev: PRO true gives "GNAccount"; PRO false with DEV true gives
     * "GNAccountDev"; both false gives "GNAccountTest".
     */
    public static String getSpName(){
        return isPRO_ENV() ? 
                "GNAccount" :
                    isDEV_ENV() ? "GNAccountDev" : 
                        "GNAccountTest";
    }
    
    private static final String PRODUCTION_ENVIRONMENT_APPID = "YOUR_PRODUCTION_APP_ID";
    private static final String TEST_ENVIRONMENT_APPID = "YOUR_TEST_APP_ID";
    
    /**
     * Like the API key, only PRO_ENV is checked, so dev and test share an app id.
     */
    public String getAppid(){
        return isPRO_ENV() ? 
                PRODUCTION_ENVIRONMENT_APPID :
                    TEST_ENVIRONMENT_APPID;
    }
    
    /**
     * False both when status is UNLOGIN and when it was never set (null).
     */
    public boolean isLogined(){
        return AccountStatus.LOGIN == getStatus();
    }
    
    /**
     * Returns the first non-empty of username, email and nickname. When all three are empty, the
     * email value (null or "") is returned because the nickname was replaced by it.
     */
    public String getUrPriDisplayName() {
        String username = getUsername();
        String email = getEmail();
        String nickname = getmCurrentNickName();
        String displayName = null;
        
        if (TextUtils.isEmpty(nickname)) {
            nickname = email;
        }

        if(!TextUtils.isEmpty(username)){
            displayName = username;
        }else if(!TextUtils.isEmpty(email)){
            displayName = email;
        }else{
            displayName = nickname;
        }

        return displayName;
    }
    
    public static boolean isTestMode() {
        return mTestMode;
    }

    /**
     * Checks ur10 through ur50 in ascending order and returns the first found, e.g. with ur20 and
     * ur40 present the result is 20; -1 when none exist or storage is not mounted.
     */
    public static int getTestUr() {
        int ur = -1;
        boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        LogUtil.i(TAG, "SDCard exist=" + exist);
        if (exist) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(path + "/" + "ur10");
            if (file.exists()) {
                ur = 10;
                return ur;
            }
            file = new File(path + "/" + "ur20");
            if (file.exists()) {
                ur = 20;
                return ur;
            }
            file = new File(path + "/" + "ur30");
            if (file.exists()) {
                ur = 30;
                return ur;
            }
            file = new File(path + "/" + "ur40");
            if (file.exists()) {
                ur = 40;
                return ur;
            }
            file = new File(path + "/" + "ur50");
            if (file.exists()) {
                ur = 50;
                return ur;
            }
        }
        return ur;
    }

}
