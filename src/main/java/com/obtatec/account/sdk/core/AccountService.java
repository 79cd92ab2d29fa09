package com.obtatec.account.sdk.core;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtatec.account.aidl.GNAccountInterface;
import com.obtatec.account.sdk.core.Assist.HttpTaskCommandAssistInfo;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.db.accountinfo.vo.PlayerInfoRowEntity;
import com.obtatec.account.sdk.core.factory.GnHttpTaskHandlerFactory;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.GetTokenGnHttpTaskHandler;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.getRegisterResult.GetOneKeyRegisterResultGnHttpTaskHandler;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.getSMSInfo.OneKeyGetSMSInfoNotQueryRegisterResultGnHttpTaskHandler;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.login.GSPAutoLoginGnHttpTaskHandler;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.login.GSPLoginGnHttpTaskHandler;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.profile.GetUserProfileParTaskHandler;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.profile.SetUserPropertiesTaskHandler;
import com.obtatec.account.sdk.core.manager.NotificationMgr;
import com.obtatec.account.sdk.core.manager.StatisticsManager;
import com.obtatec.account.sdk.core.utils.AccountUtil;
import com.obtatec.account.sdk.core.utils.CommonUtil;
import com.obtatec.account.sdk.core.utils.GnSDKCommonUtils;
import com.obtatec.account.sdk.core.utils.PassKeyUtil;
import com.obtatec.account.sdk.core.utils.ResourceUtil;
import com.obtatec.account.sdk.core.utils.SignUtil;
import com.obtatec.account.sdk.core.vo.httpParVo.GetOneKeyRegisterResultHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.base64Verify.GSPLoginHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.getSmsInfoParVo.OneKeyGetSMSInfoHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.GSPAutoLoginHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.GetTokenHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.profile.GetUserProfileParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.profile.SetUserPropertiesParVo;
import com.obtatec.account.sdk.itf.constants.StringConstants;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.AccountInfoMainRowEntity;
import com.obtatec.account.sdk.itf.vo.Md;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Work from started intents runs in onHandleIntent on the service's single worker thread, one
 * intent at a time. Bound clients get a GNAccountInterfaceImpl whose methods run on binder
 * threads.
 */
public class AccountService extends IntentService {
    private static final String TAG = "AccountService";

    /**
     * Checked by preOneKeyRegisterLocal, which refuses a new one-key registration while this is
     * true.
     */
    private static boolean sRegistering = false;

    /**
     * Set only in onHandleIntent. It stays null while the service has only been bound and no
     * intent has been handled yet.
     */
    private static AccountService sInstance = null;
    private GNAccountSDKApplication mApp = GNAccountSDKApplication.getInstance();

    private CountDownTimer mCountDownTimer;
    public static boolean isRegistering() {
        return sRegistering;
    }

    /**
     * Set by setSource. It becomes an empty string, never null, when the intent has no "source"
     * extra.
     */
    public static String source = null;

    public AccountService() {
        super(TAG);
    }

    public static AccountService getsInstance() {
        return sInstance;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            LogUtil.e("intent is null");
            return;
        }

        initInstance(this);

        // A missing task extra gives 0, which ends in the default branch.
        int task = intent.getIntExtra("task", 0);
        LogUtil.i(TAG, "onHanlder task = " + task);

        // A manual-register intent returns before its command object is run and before the task
        // switch.
        if (isSourceManualRegister(intent)) {
            try {
                LogUtil.e("isSourceManualRegister");
            } catch (Throwable e) {
                LogUtil.e(e);
            }
            return;
        }

        // The command object is run first, and the task switch still runs afterwards. One intent
        // can do both.
        HttpTaskCommand baseCommondVo = (HttpTaskCommand) intent.getSerializableExtra(StringConstants.COMMOND_VO);
        // The service's own tasks (20, 26, 27) come with a task number and no command object.
        if (baseCommondVo == null) {
            LogUtil.e("baseCommondVo is null");
        } else {
            // The handler is chosen by the command id carried in the command's assist info.
            GnHttpTaskHandlerFactory.getGnHttpTaskHandler(baseCommondVo.getHttpTaskCommondAssistInfo().getCommondID(),
                    baseCommondVo).excute();
        }

        switch (task) {

            // Queued by startUploadDataStatTask.
            case 20:
                try {
                    uploadDataStat();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, e);
                }
                break;

            case 26:
                countDown();
                break;

            case 27:
                cancelCountDown();
                break;

            default:
                LogUtil.i(TAG, "onHandleIntent() task is default");
                break;
        }

    }

    private static void initInstance(AccountService accountService) {
        sInstance = accountService;
    }

    public static void setRegisteringFalse() {
        sRegistering = false;
    }

    /**
    * 取消前景态。
    */
   public void stopForeground() {
        stopForeground(true);
    }

    /**
     * 注册前预处理
     */
    @Deprecated
    private void registPre(Intent intent) {
        setSource(intent);
        setRegistingForeground();
        setRegisteringTrue();
    }

    public static void setRegisteringTrue() {
        sRegistering = true;
    }

    public void setRegistingForeground() {
        startForeground(ResourceUtil.getId("gn_account_rigistering_notification_id"),
                NotificationMgr.getRegisteringNotification());
    }

    private void setSource(Intent intent) {
        if (intent.hasExtra("source")) {
            AccountService.source = intent.getStringExtra("source");
        } else {
            AccountService.source = "";
        }
    }

    public class GNAccountInterfaceImpl extends GNAccountInterface.Stub {

        /**
         * 获取调用进程的包名
         *
         * @return
         * @throws RemoteException
         */
        private String getCallingPackageName() throws RemoteException {
            String packageName = null;
            String[] packages = getPackageManager().getPackagesForUid(getCallingUid());
            if (packages != null && packages.length > 0) {
                packageName = packages[0];
            }
            return packageName;
        }

        @Override
        public String getInfo(String appId) throws RemoteException {
            long threadId = Thread.currentThread().getId();
            LogUtil.i(TAG, "getInfo thread = " +threadId);

            // Any status other than the three handled ones falls to the final unlogin reply.
            AccountStatus status = mApp.getStatus();
            LogUtil.i(TAG,"status = " + status);
            switch (status) {
                case UNLOGIN:
                    return "{\"status\":\"unlogin\",\"reason\":\"unlogin\"}";
                case LOGINING:
                    // Polls every 300 ms with no time limit. An interrupt is logged and the
                    // polling goes on.
                    while (AccountStatus.LOGINING == mApp.getStatus()) {
                        try {
                            Thread.sleep(300);
                            LogUtil.i(TAG, "WAIT FOR LOGINING");
                        } catch (InterruptedException e) {
                            LogUtil.e(TAG, "getInfo() exception=" + e);
                            e.printStackTrace();
                        }
                    }
                    // Unless the login ended in UNLOGIN, control falls through into the LOGIN case
                    // below.
                    if (AccountStatus.UNLOGIN == mApp.getStatus()) {
                        return "{\"status\":\"unlogin\",\"reason\":\"unlogin\"}";
                    }
                case LOGIN:
                    String info = null;
                    String pid = null;
                    String playerNickName = null;
                    String username = mApp.getUsername();
                    String user_id = mApp.getUser_id();
                    String packageName = getCallingPackageName();
                    SignUtil signUtil = new SignUtil(getApplicationContext());
                    String signatures = signUtil.getSign(packageName);
                    // Three arguments select the (appId, gvCode_text, signatures) overload, so the
                    // null here is gvCode_text. hapk has the form "package:signature".
                    String token = getToken(appId, null, packageName + ":" + signatures);

                    if (null != token) {
                        try {
                            PlayerInfoRowEntity playerInfoRowEntity = DaoFactory.getAccountInfoMainDao()
                                    .getLastPlayerInfo(appId);
                            if (playerInfoRowEntity != null) {
                                pid = playerInfoRowEntity.getPid();
                                playerNickName = playerInfoRowEntity.getNa();
                            }

                            // A reply that has "status" is returned unchanged. Otherwise "as" and
                            // "ul" are spliced in as raw JSON text, so {"as":{"k":1}} becomes
                            // "token":{"k":1}.
                            JSONObject obj = new JSONObject(token);
                            if (obj.has("status")) {
                                info = token;
                            } else {
                                String as = obj.getString("as");
                                if (obj.has("ul") && null != pid) {
                                    String userLevel = obj.getString("ul");
                                    info = "{\"user_id\":\"" + user_id + "\",\"tel_no\":\""
                                            + username + "\",\"pid\":\"" + pid
                                            + "\",\"player_na\":\"" + playerNickName
                                            + "\",\"token\":" + as
                                            + ",\"ul\":" + userLevel + "}";
                                } else if (obj.has("ul")) {
                                    String userLevel = obj.getString("ul");
                                    info = "{\"user_id\":\"" + user_id + "\",\"tel_no\":\""
                                            + username + "\",\"token\":" + as
                                            + ",\"ul\":" + userLevel + "}";
                                } else if (null != pid) {
                                    info = "{\"user_id\":\"" + user_id + "\",\"tel_no\":\""
                                            + username + "\",\"pid\":\"" + pid
                                            + "\",\"player_na\":\"" + playerNickName
                                            + "\",\"token\":" + as + "}";
                                } else {
                                info = "{\"user_id\":\"" + user_id + "\",\"tel_no\":\""
                                        + username + "\",\"token\":" + as + "}";
                                }
                                // Runs only when a token was built. playerInfoRowEntity may still
                                // be null here.
                                StatisticsManager.getInstance().loginPlayerInfo(playerInfoRowEntity);
                            }
                        } catch (Exception e) {
                            LogUtil.e(TAG, "getInfo() exception=" + e);
                            e.printStackTrace();
                        }
                    } else {
                        info = "{\"status\":\"login\",\"reason\":\"get token error\"}";
                    }
                    LogUtil.i(TAG, info == null ? "info = null" : "info ready");
                    return info;

                default:

                    break;
            }

            return "{\"status\":\"unlogin\",\"reason\":\"unlogin\"}";

        }

        @Override
        public String getAccountStatus() throws RemoteException {
            return CommonUtil.getAccountStatus();
        }

        @Override
        public Bitmap getCurrentPortrait() throws RemoteException {
            LogUtil.e("getCurrentPortrait()");
            return CommonUtil.getCurrentPortrait();
        }

        @Override
        public String getUserId() throws RemoteException {
            return mApp.getUser_id();
        }

        @Override
        public String getWeiboAccessToken(String appId, String oldAccessToken) {
            return "{\"status\":\"unRefresh\"}";
        }

        @Override
        public String getBaiduPcsToken(String appId, String invalidToken) throws RemoteException {
            return invalidToken;
        }

        @Override
        public void logoutGioneeAccount() throws RemoteException {
            AccountUtil.logout();
        }

        @Override
        public boolean hasAccountInfo() throws RemoteException {
            SharedPreferences sp = AccountService.this.getSharedPreferences(
                    GNAccountSDKApplication.getSpName(),
                    Context.MODE_PRIVATE);
            // Only the stored username decides the result. An empty or missing value means no
            // account.
            String username = sp.getString("username", "");
            if (TextUtils.isEmpty(username)) {
                return false;
            }
            return true;
        }

        @Override
        public void dataStatistics(String statItem) throws RemoteException {

            AccountService.this.getSharedPreferences(
                    GNAccountSDKApplication.getSpName(),
                    Context.MODE_PRIVATE);
        }

        @Override
        public String preOneKeyRegister(int selectSimId) {
            return preOneKeyRegisterLocal(selectSimId);
        }

        @Override
        public void getOneKeyRegisterResult(String session, String activityName) {
            getOneKeyRegisterResultLocal(session, activityName);
        }

        @Override
        public int getUserLevel() throws RemoteException {
            SharedPreferences sp = AccountService.this.getSharedPreferences(
                    GNAccountSDKApplication.getSpName(), Context.MODE_PRIVATE);
            // Gives 0 when no level has been stored.
            return sp.getInt("userLevel", 0);
        }

        /**
         * 获取用户画像数据，耗时请放在工作线程
         */
        @Override
        public String getProfileInfo(String appid, String uid) throws RemoteException {
            long threadId = Thread.currentThread().getId();
            String threadName = Thread.currentThread().getName();
            LogUtil.i(TAG, "ThreadId=" + threadId + ", ThreadName=" + threadName);
            AccountInfoMainRowEntity accountInfoMainRowEntity = DaoFactory.getAccountInfoMainDao()
                    .getAccountHostInfo(uid);
            // Null means there is no local record for uid, and no request is sent.
            if (accountInfoMainRowEntity == null) {
                return null;
            }
            return (String) new GetUserProfileParTaskHandler(new HttpTaskCommand(
                    new HttpTaskCommandAssistInfo(), new GetUserProfileParVo(appid,
                            accountInfoMainRowEntity.getU(), PassKeyUtil
                                    .decodePasskey(accountInfoMainRowEntity.getPk())))).excute();
        }

        @Override
        public boolean setProfileInfo(String appid, String uid, String fim, String fam, String rem,
                String nim, int gnd, String bid, String csl, String phm, String qq, String adr,
                String loc, String job,
                String edu) throws RemoteException {

            long threadId = Thread.currentThread().getId();
            String threadName = Thread.currentThread().getName();
            LogUtil.i(TAG, "ThreadId=" + threadId + ", ThreadName=" + threadName);

            AccountInfoMainRowEntity accountInfoMainRowEntity = DaoFactory.getAccountInfoMainDao()
                    .getAccountHostInfo(uid);
            if (accountInfoMainRowEntity == null) {
                return false;
            }

            SetUserPropertiesParVo setUserPropertiesParVo = new SetUserPropertiesParVo(appid,
                    accountInfoMainRowEntity.getU(), PassKeyUtil
                            .decodePasskey(accountInfoMainRowEntity.getPk()));

            Md md = new Md();
            md.setFim(fim);
            md.setFam(fam);
            md.setRem(rem);
            md.setNim(nim);
            // -100 means no gender value, and the field is set to null.
            md.setGnd(gnd == -100 ? null : Integer.valueOf(gnd));
            md.setBid(bid);
            md.setCsl(csl);
            md.setPhm(phm);
            md.setQq(qq);
            md.setAdr(adr);
            md.setLoc(loc);
            md.setJob(job);
            md.setEdu(edu);

            setUserPropertiesParVo.setMd(md);

            return (Boolean) new SetUserPropertiesTaskHandler(new HttpTaskCommand(
                    new HttpTaskCommandAssistInfo(),
                    setUserPropertiesParVo)).excute();
        }

        @Override
        public String getTokenInfo(String appId, String uid) throws RemoteException {
            long threadId = Thread.currentThread().getId();
            LogUtil.i(TAG, "getInfo thread = " + threadId);
            AccountInfoMainRowEntity accountInfoMainRowEntity = DaoFactory.getAccountInfoMainDao()
                    .getAccountHostInfo(uid);
            // Looked up before the account check. With no player row, pid and player_na become the
            // text "null" in the reply, for example "pid":"null".
            PlayerInfoRowEntity playerInfoRowEntity = DaoFactory.getAccountInfoMainDao()
                    .getPlayerInfo(uid, appId);
            if (null != accountInfoMainRowEntity) {
                String username = accountInfoMainRowEntity.getTn();
                String user_id = uid;
                String packageName = getCallingPackageName();
                SignUtil signUtil = new SignUtil(getApplicationContext());
                String signatures = signUtil.getSign(packageName);
                // The four-argument overload sends u and the decoded pass key along with the app
                // id.
                String token = getToken(appId, uid, PassKeyUtil.decodePasskey(accountInfoMainRowEntity.getPk()),
                        packageName + ":" + signatures);
                String playerNickName = null;
                String pid = null;
                if (null != playerInfoRowEntity) {
                    pid = playerInfoRowEntity.getPid();
                    playerNickName = playerInfoRowEntity.getNa();
                }
                String info = null;
                if (null != token) {
                    try {
                        JSONObject obj = new JSONObject(token);
                        if (obj.has("status")) {
                            info = token;
                        } else {
                            String as = obj.getString("as");
                            if (obj.has("ul")) {
                                String userLevel = obj.getString("ul");
                                info = "{\"user_id\":\"" + user_id + "\",\"tel_no\":\"" + username
                                        + "\",\"pid\":\"" + pid
                                        + "\",\"player_na\":\"" + playerNickName
                                        + "\",\"token\":" + as
                                        + ",\"ul\":" + userLevel + "}";
                            } else {
                                info = "{\"user_id\":\"" + user_id + "\",\"tel_no\":\"" + username
                                        + "\",\"pid\":\"" + pid
                                        + "\",\"player_na\":\"" + playerNickName
                                        + "\",\"token\":" + as + "}";
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "getInfo() exception=" + e);
                        e.printStackTrace();
                    }
                } else {
                    info = "{\"status\":\"login\",\"reason\":\"get token error\"}";
                }
                LogUtil.i(TAG, info == null ? "info = null" : "info ready");
                return info;
            }
            return "{\"status\":\"unlogin\",\"reason\":\"unlogin\"}";
        }

        @Override
        public String getLastAppidTokenInfo(String appId) throws RemoteException {
            long threadId = Thread.currentThread().getId();
            LogUtil.i(TAG, "getInfo thread = " + threadId);

            PlayerInfoRowEntity lastPlayerInfoRowEntity = DaoFactory.getAccountInfoMainDao()
                    .getLastPlayerInfo(appId);
            // Falls back to the last player of any app id. Only when there is none at all is
            // unlogin returned.
            if (lastPlayerInfoRowEntity == null) {

                lastPlayerInfoRowEntity = DaoFactory.getAccountInfoMainDao().getLastPlayerInfo();
                if (lastPlayerInfoRowEntity == null) {
                    return "{\"status\":\"unlogin\",\"reason\":\"unlogin\"}";
                }
            }

            AccountInfoMainRowEntity accountInfoMainRowEntity = DaoFactory.getAccountInfoMainDao()
                    .getAccountHostInfo(lastPlayerInfoRowEntity.getU());
            if (null != accountInfoMainRowEntity) {
                String username = accountInfoMainRowEntity.getTn();
                String user_id = lastPlayerInfoRowEntity.getU();
                String packageName = getCallingPackageName();
                SignUtil signUtil = new SignUtil(getApplicationContext());
                String signatures = signUtil.getSign(packageName);
                // The token is requested for appId, using the account of the last player found.
                String token = getToken(appId, lastPlayerInfoRowEntity.getU(),
                        PassKeyUtil.decodePasskey(accountInfoMainRowEntity.getPk()),
                        packageName + ":" + signatures);
                String playerNickName = lastPlayerInfoRowEntity.getNa();
                String pid = lastPlayerInfoRowEntity.getPid();
                String info = null;
                if (null != token) {
                    try {
                        JSONObject obj = new JSONObject(token);
                        if (obj.has("status")) {
                            info = token;
                        } else {
                            String as = obj.getString("as");
                            if (obj.has("ul")) {
                                String userLevel = obj.getString("ul");
                                info = "{\"user_id\":\"" + user_id + "\",\"tel_no\":\"" + username
                                        + "\",\"pid\":\"" + pid
                                        + "\",\"player_na\":\"" + playerNickName
                                        + "\",\"token\":" + as
                                        + ",\"ul\":" + userLevel + "}";

                            } else {
                                // Only the key order differs from the "ul" branch. JSON readers
                                // see the same fields.
                                info = "{\"user_id\":\"" + user_id + "\",\"pid\":\"" + pid
                                        + "\",\"player_na\":\"" + playerNickName
                                        + "\",\"tel_no\":\"" + username
                                        + "\",\"token\":" + as + "}";
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "getInfo() exception=" + e);
                        e.printStackTrace();
                    }
                } else {
                    info = "{\"status\":\"login\",\"reason\":\"get token error\"}";
                }
                LogUtil.i(TAG, info == null ? "info = null" : "info ready");
                return info;
            }
            return "{\"status\":\"unlogin\",\"reason\":\"unlogin\"}";
        }

        @Override
        public Map getBIInfo(String appId) throws RemoteException {
            Map<String, String> biInfoMap = new HashMap<String, String>();
            PlayerInfoRowEntity lastPlayerInfoRowEntity = DaoFactory.getAccountInfoMainDao()
                    .getLastPlayerInfo(appId);
            if (lastPlayerInfoRowEntity == null) {
                return null;
            } else {
                AccountInfoMainRowEntity accountInfoMainRowEntity = DaoFactory
                        .getAccountInfoMainDao()
                        .getAccountHostInfo(lastPlayerInfoRowEntity.getU());
                if (accountInfoMainRowEntity == null || accountInfoMainRowEntity.getU() == null) {
                    return null;
                } else {
                    biInfoMap.put("u",
                            lastPlayerInfoRowEntity.getU());
                    biInfoMap.put("player_nickname",
                            lastPlayerInfoRowEntity.getNa());
                    biInfoMap.put("pid",
                            lastPlayerInfoRowEntity.getPid());
                    biInfoMap.put("tn",
                            accountInfoMainRowEntity.getTn());
                    // The pass key is added to the map only for this one calling package.
                    if ("com.obtatec.gsp".equals(getCallingPackageName())) {
                        biInfoMap.put("pk",
                                accountInfoMainRowEntity.getPk());
                    }
                    return biInfoMap;
                }
            }
        }

        @Override
        public boolean isAccountLoginByAppid(String appId) throws RemoteException {
            return CommonUtil.isAccountLoginByAppid(getPackageName(), appId);
        }

        @Override
        public boolean callAccountLoginPt(String appId, String tn, String pt)
                throws RemoteException {
            // Only a result of 1 counts as true. vid, vty and vtx are sent as null.
            int result = LoginPt(appId, tn, pt, null, null, null);
            return result == 1 ? true : false;
        }

        @Override
        public int loginAccountPt(String appId, String tn, String pt, String vid,
                String vty,
                String vtx) throws RemoteException {
            return LoginPt(appId, tn, pt, vid, vty, vtx);
        }

        private int LoginPt(String appId, String tn, String pt, String vid, String vty,
                String vtx) {
            try {
                // host is true only when this app has no logged-in user. Apart from that flag both
                // branches are the same.
                if (TextUtils.isEmpty(GNAccountSDKApplication.getInstance().getUser_id()))
                {
                    GSPLoginHttpParVo gspLoginHttpParVo = new GSPLoginHttpParVo(appId, vid,
                            vty, vtx, pt, tn);
                    gspLoginHttpParVo.setHost(true);
                    GSPLoginGnHttpTaskHandler loginGnHttpTaskHandler = new GSPLoginGnHttpTaskHandler(
                            new HttpTaskCommand(
                                    new HttpTaskCommandAssistInfo(), gspLoginHttpParVo));
                    Object result = loginGnHttpTaskHandler.excute();
                    if (result == null) {
                        return 0;
                    }
                    // A non-numeric result throws NumberFormatException, which is caught below and
                    // returned as 0.
                    return  Integer.parseInt(result.toString());
                } else
                {
                    GSPLoginHttpParVo gspLoginHttpParVo = new GSPLoginHttpParVo(appId, vid,
                            vty, vtx, pt, tn);
                    gspLoginHttpParVo.setHost(false);
                    GSPLoginGnHttpTaskHandler loginGnHttpTaskHandler = new GSPLoginGnHttpTaskHandler(
                            new HttpTaskCommand(
                                    new HttpTaskCommandAssistInfo(), gspLoginHttpParVo));
                    Object result = loginGnHttpTaskHandler.excute();
                    if (result == null) {
                        return 0;
                    }
                    return  Integer.parseInt(result.toString());
                }
            } catch (Exception e) {
                LogUtil.e(e);
                return 0;
            }
        }

        @Override
        public String getLastAppidToken(String packageAppId, String appId) throws RemoteException {
            long threadId = Thread.currentThread().getId();
            LogUtil.i(TAG, "getInfo thread = " + threadId);

            PlayerInfoRowEntity lastPlayerInfoRowEntity = DaoFactory.getAccountInfoMainDao()
                    .getLastPlayerInfo(packageAppId);
            // Players are looked up by packageAppId, while the token below is requested for appId.
            if (lastPlayerInfoRowEntity == null) {
                    LogUtil.i(TAG,
                            packageAppId + "_" + getPackageName() + "_" + "unlogin");
                    return "{\"status\":\"unlogin\",\"reason\":\"unlogin\"}";
            }

            AccountStatus status = mApp.getStatus();
            // When the stored player is the user logged in now, the reply comes from getInfo and
            // its current login, not from the stored pass key.
            if (AccountStatus.LOGIN == status
                    && mApp.getUser_id().equals(lastPlayerInfoRowEntity.getU()))
            {
                return getInfo(appId);
            }

            AccountInfoMainRowEntity accountInfoMainRowEntity = DaoFactory.getAccountInfoMainDao()
                    .getAccountHostInfo(lastPlayerInfoRowEntity.getU());
            if (null != accountInfoMainRowEntity) {
                String username = accountInfoMainRowEntity.getTn();
                String user_id = lastPlayerInfoRowEntity.getU();
                String packageName = getCallingPackageName();
                SignUtil signUtil = new SignUtil(getApplicationContext());
                String signatures = signUtil.getSign(packageName);
                String token = getToken(appId, lastPlayerInfoRowEntity.getU(),
                        PassKeyUtil.decodePasskey(accountInfoMainRowEntity.getPk()),
                        packageName + ":" + signatures);
                String pid = lastPlayerInfoRowEntity.getPid();
                String info = null;
                if (null != token) {
                    try {
                        JSONObject obj = new JSONObject(token);
                        if (obj.has("status")) {
                            info = token;
                        } else {
                            String as = obj.getString("as");
                            if (obj.has("ul")) {
                                String userLevel = obj.getString("ul");
                                info = "{\"user_id\":\"" + user_id + "\",\"tel_no\":\"" + username
                                        + "\",\"pid\":\"" + pid
                                        + "\",\"player_na\":\"" + lastPlayerInfoRowEntity.getNa()
                                        + "\",\"token\":"
                                        + as
                                        + ",\"ul\":" + userLevel + "}";
                            } else {
                                info = "{\"user_id\":\"" + user_id + "\",\"pid\":\"" + pid
                                        + "\",\"player_na\":\"" + lastPlayerInfoRowEntity.getNa()
                                        + "\",\"tel_no\":\""
                                        + username
                                        + "\",\"token\":" + as + "}";
                            }

                                // Queues task 20 only when a token was built without a "status"
                                // field.
                                startUploadDataStatTask();
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "getInfo() exception=" + e);
                        e.printStackTrace();
                    }
                } else {
                    info = "{\"status\":\"login\",\"reason\":\"get token error\"}";
                }
                LogUtil.i(TAG, info == null ? "info = null" : "info ready");
                return info;
            }
            return "{\"status\":\"unlogin\",\"reason\":\"unlogin\"}";
        }

        @Override
        public List<String> getLoginedPhoneNumbers() throws RemoteException {
           return CommonUtil.getLoginedTns();
        }

        @Override
        public Map getLastLoginedInfo() throws RemoteException {

            Map<String, String> biInfoMap = null;
            try {
                String packageName = getCallingPackageName();
                SignUtil signUtil = new SignUtil(getApplicationContext());
                String signatures = signUtil.getSign(packageName);
                //只允许指定签名的调用方获取
                if (!"b49792a5687b641492e10a29152f7454".equals(signatures)) {
                    return null;
                }

                biInfoMap = new HashMap<String, String>();
                PlayerInfoRowEntity lastPlayerInfoRowEntity = DaoFactory.getAccountInfoMainDao()
                        .getLastPlayerInfo();
                // Without a last player the account stays null, and null is returned below.
                AccountInfoMainRowEntity accountInfoMainRowEntity = lastPlayerInfoRowEntity == null ? null : DaoFactory
                        .getAccountInfoMainDao()
                        .getAccountHostInfo(lastPlayerInfoRowEntity.getU());
                if (accountInfoMainRowEntity == null || accountInfoMainRowEntity.getU() == null) {
                    return null;
                } else {
                    biInfoMap.put("u",
                            lastPlayerInfoRowEntity.getU());
                    biInfoMap.put("player_nickname",
                            lastPlayerInfoRowEntity.getNa());
                    biInfoMap.put("pid",
                            lastPlayerInfoRowEntity.getPid());
                    biInfoMap.put("tn", accountInfoMainRowEntity.getTn());
                    biInfoMap.put("pk", accountInfoMainRowEntity.getPk());
                    return biInfoMap;
                }
            } catch (Throwable e) {
                LogUtil.e(e);
                return null;
            }
        }

        @Override
        public boolean syncMainAccount(String appId) throws RemoteException {
            //获得主账号的登录信息 然后进行半登
            if (TextUtils.isEmpty(GNAccountSDKApplication.getInstance().getUser_id())) {
                return false;
            }
            // Uses the pass key of the user logged in now, with host false.
            GSPAutoLoginHttpParVo gspAutoLoginHttpParVo = new GSPAutoLoginHttpParVo(appId, GNAccountSDKApplication.getInstance().getUser_id(), GNAccountSDKApplication.getInstance().getPass_key());
            gspAutoLoginHttpParVo.setHost(false);
            GSPAutoLoginGnHttpTaskHandler autoLoginGnHttpTaskHandler = new GSPAutoLoginGnHttpTaskHandler(
                    new HttpTaskCommand(
                            new HttpTaskCommandAssistInfo(), gspAutoLoginHttpParVo));
            // Any non-null result counts as success.
            Object result = autoLoginGnHttpTaskHandler.excute();
            if (result == null) {
                return false;
            }
            return true;
        }

        @Override
        public Bitmap getCurrentPortrait2() throws RemoteException {
            return null;
        }

        @Override
        public boolean callAccountLogin(String appId, String u, String pk) throws RemoteException {
            try {
                if (TextUtils.isEmpty(GNAccountSDKApplication.getInstance().getUser_id()))
                {
                    GSPAutoLoginHttpParVo gspAutoLoginHttpParVo = new GSPAutoLoginHttpParVo(appId,
                            u, pk);
                    gspAutoLoginHttpParVo.setHost(true);
                    GSPAutoLoginGnHttpTaskHandler autoLoginGnHttpTaskHandler = new GSPAutoLoginGnHttpTaskHandler(
                            new HttpTaskCommand(
                                    new HttpTaskCommandAssistInfo(), gspAutoLoginHttpParVo));
                    Object result = autoLoginGnHttpTaskHandler.excute();
                    if (result == null) {
                        return false;
                    }
                    return true;
                } else
                {
                    GSPAutoLoginHttpParVo gspAutoLoginHttpParVo = new GSPAutoLoginHttpParVo(appId,
                            u, pk);
                    gspAutoLoginHttpParVo.setHost(false);
                    GSPAutoLoginGnHttpTaskHandler autoLoginGnHttpTaskHandler = new GSPAutoLoginGnHttpTaskHandler(
                            new HttpTaskCommand(
                                    new HttpTaskCommandAssistInfo(), gspAutoLoginHttpParVo));
                    Object result = autoLoginGnHttpTaskHandler.excute();
                    if (result == null) {
                        return false;
                    }
                    return true;
                }
            } catch (Exception e) {
                LogUtil.e(e);
                return false;
            }
        }

        @Override
        public String getAccountStatusV2() throws RemoteException {
            return null;
        }

        @Override
        public String getTokenInfoForStandalone(String accountAppId,String tokenAppid) throws RemoteException {
            return null;
        }

        @Override
        public int verify(String u, String pt) throws RemoteException {
            return 0;
        }

        @Override
        public String request(int code, String msg, Bitmap bitmap) throws RemoteException {
            return null;
        }
    }

    private String getToken(String appId, String u, String pk, String signatures) {
        long threadId = Thread.currentThread().getId();
        String threadName = Thread.currentThread().getName();
        LogUtil.i(TAG, "ThreadId=" + threadId + ", ThreadName=" + threadName);

        GetTokenHttpParVo getTokenHttpParVo = new GetTokenHttpParVo(appId, u, pk);
        // hapk carries the "package:signature" string of the calling app.
        getTokenHttpParVo.setHapk(signatures);
        return (String) new GetTokenGnHttpTaskHandler(new HttpTaskCommand(
                new HttpTaskCommandAssistInfo(), getTokenHttpParVo)).excute();
    }

    private String getToken(String appId, String gvCode_text,String signatures) {
        long threadId = Thread.currentThread().getId();
        String threadName = Thread.currentThread().getName();
        LogUtil.i(TAG, "ThreadId=" + threadId + ", ThreadName=" + threadName);

        // The two-argument constructor sends no user id or pass key, only appId and gvCode_text.
        GetTokenHttpParVo getTokenHttpParVo = new GetTokenHttpParVo(appId, gvCode_text);
        getTokenHttpParVo.setHapk(signatures);
        return (String) new GetTokenGnHttpTaskHandler(new HttpTaskCommand(
                new HttpTaskCommandAssistInfo(), getTokenHttpParVo)).excute();
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.i(TAG, "onBind()");
        return new GNAccountInterfaceImpl();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        long threadId = Thread.currentThread().getId();
        LogUtil.i(TAG, "onCreate thread = " +threadId);
        LogUtil.i(TAG, "onCreate()");
        LogUtil.i(TAG, "mApp=" + mApp);
        LogUtil.i(TAG, this + "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy()");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogUtil.i(TAG, "onStart()");
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "onStartCommand()");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil.i(TAG, "onRebind()");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.i(TAG, "onUnbind()");
        return super.onUnbind(intent);
    }

    private void uploadDataStat() throws Exception {
        LogUtil.i(TAG, "uploadDataStat()");
        long threadId = Thread.currentThread().getId();
        String threadName = Thread.currentThread().getName();
        LogUtil.i(TAG, "ThreadId=" + threadId + ", ThreadName=" + threadName);
        this.getSharedPreferences(
                GNAccountSDKApplication.getSpName(),
                Context.MODE_PRIVATE);

        TelephonyManager tm = (TelephonyManager) getBaseContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Without the phone-state permission this throws SecurityException, which the task 20
        // handler catches and logs.
        String imei = tm.getDeviceId();
        if (TextUtils.isEmpty(imei)) {
            LogUtil.i(TAG, "imei = null");
            return;
        }
        GNDecodeUtils.get(imei);
        mApp.getVer();
    }

    /**
     * Removes every "stat_" key and "time". Removals go through the editor, not the map from
     * getAll, and commit writes them synchronously.
     */
    private void clearData(SharedPreferences sp) {
        Map<String, ?> map = sp.getAll();
        SharedPreferences.Editor edt = sp.edit();
        Set<?> set = map.entrySet();
        Iterator<?> itr = set.iterator();
        while (itr.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, ?> entry = (Map.Entry<String, ?>) itr.next();
            if (entry.getKey().startsWith("stat_")) {
                edt.remove(entry.getKey());
            }
        }
        edt.remove("time");
        edt.commit();
    }

    private void startUploadDataStatTask() {
        // The intent is handled later on the worker thread, after any intents already queued.
        Intent intent = new Intent(this, AccountService.class);
        intent.putExtra("task", 20);
        startService(intent);
    }

    static class MyWebViewClient extends WebViewClient {

        /**
         * true keeps the WebView from loading the url itself
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The WebView never navigates to a clicked url by itself.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.i(TAG, "on page finished");
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            LogUtil.i(TAG, "onLoadResource :" + url);
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.i(TAG, "onPageStarted");
            super.onPageStarted(view, url, favicon);
        }
    }


    private void countDown() {
        // Runs for 60000 ms in total with a tick every 1000 ms. The counter starts at 60 and drops
        // by one per tick.
        mCountDownTimer = new CountDownTimer(60000L, 1000) {
                    private int countDown = 60;

                    @Override
                    public void onTick(long millisUntilFinished) {
                        countDown--;
                    }

                    @Override
                    public void onFinish() {
                    }
        };
        mCountDownTimer.start();
    }

    private boolean isSourceManualRegister(Intent intent) {
        return intent.getBooleanExtra("manual_register", false);
    }

    private void cancelCountDown() {
        if (null != mCountDownTimer)
            mCountDownTimer.cancel();
    }

    public String preOneKeyRegisterLocal(int selectSimId) {
        // While a registration is running, a "fail" JSON is returned and no request is sent. This
        // message has two leading spaces.
        if (sRegistering) {
            return "{\"fail\":\"  " + getString(ResourceUtil
                    .getStringId("registering_please_wait")) + "\"}";
        }
        // A SIM that is not ready also yields a "fail" JSON and no request.
        if (!GnSDKCommonUtils.isSimReady(selectSimId)) {
            return "{\"fail\":\"" + getString(ResourceUtil
                    .getStringId("sim_not_ready")) + "\"}";
        }
        return (String) new OneKeyGetSMSInfoNotQueryRegisterResultGnHttpTaskHandler(new HttpTaskCommand(
                new HttpTaskCommandAssistInfo().setRegisterSimId(selectSimId)
                        .setSource("gnservice"),
                new OneKeyGetSMSInfoHttpParVo(GnSDKCommonUtils.getCarrier(selectSimId))))
                .excute();
    }

    public void getOneKeyRegisterResultLocal(String session, String activityName) {
        LogUtil.i(TAG, "session=" + session);
        // A null or empty session does nothing.
        if (TextUtils.isEmpty(session)) {
            return;
        }
        // A null activity name is sent as an empty string. The command id is fixed at 22 and the
        // source is "gnservice".
        new GetOneKeyRegisterResultGnHttpTaskHandler(
                new HttpTaskCommand(
                new HttpTaskCommandAssistInfo()
                        .setActivityName(activityName == null ? "" : activityName)
                        .setSource("gnservice")
                        .setCommondID(22),
                new GetOneKeyRegisterResultHttpParVo(session, false))).excute();
    }
}
