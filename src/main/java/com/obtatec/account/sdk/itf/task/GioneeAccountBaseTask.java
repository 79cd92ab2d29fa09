/*
 * Binds to an account service over AIDL, runs one request against it, and turns the JSON reply
 * into listener callbacks or result objects. execute runs onPreExecute, doInBackground and
 * onPostExecute in that order. With isSync true they all run on the caller's thread. Otherwise the
 * pre and post steps are posted to the main looper and doInBackground runs on a new thread. By
 * default the pre step binds and the post step unbinds; onServiceConnected stores the interface
 * under mLock and notifies it, so background work waiting on mLock wakes once connected. The
 * remaining helpers parse login, profile and bi replies for subclasses.
 */
package com.obtatec.account.sdk.itf.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.obtatec.account.aidl.GNAccountInterface;
import com.obtatec.account.sdk.core.GioneeCoreAccount;
import com.obtatec.account.sdk.itf.constants.ResponseCode;
import com.obtatec.account.sdk.itf.listener.GetInfoListener;
import com.obtatec.account.sdk.itf.listener.GetUserProfileListener;
import com.obtatec.account.sdk.itf.listener.LoginResultListener;
import com.obtatec.account.sdk.itf.utils.GioneeUtil;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.BiInfo;
import com.obtatec.account.sdk.itf.vo.ErrorInfo;
import com.obtatec.account.sdk.itf.vo.LoginInfo;
import com.obtatec.account.sdk.itf.vo.Md;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses put their request in doInBackground and may override needBind and isSync; the parse
 * helpers are meant to be called from their onPostExecute.
 */
public abstract class GioneeAccountBaseTask {
    private static final String TAG = "GioneeAccountBaseTask";
    /**
     * Set on connect and cleared on disconnect and by unbindService; onPreExecute treats null as
     * not bound and binds again.
     */
    protected GNAccountInterface mGNAccountInterface;
    protected Context mContext;
    /**
     * Result of the last bindService call. If Context.bindService throws, this keeps its previous
     * value because the assignment never runs.
     */
    protected boolean mIsBindSuccess;
    /**
     * Returned by getResult; nothing in this class assigns it, so it stays null unless a subclass
     * sets it.
     */
    protected Object mResult;
    /**
     * Holds the latest execute arguments; a second execute overwrites them for any run still
     * pending.
     */
    String[] mParams;
    protected String packageName;
    /**
     * Monitor shared by the connection callback and any thread that waits for the interface to
     * arrive.
     */
    protected Object mLock = new Object();
    protected ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            LogUtil.i(TAG, "onServiceConnected");
            synchronized (mLock) {
                mGNAccountInterface = GNAccountInterface.Stub.asInterface(service);
                // notify wakes only one thread waiting on mLock; the interface is assigned inside
                // the same lock, so the woken thread sees it.
                mLock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            LogUtil.i(TAG, "onServiceDisconnected");
            // Cleared without taking mLock.
            mGNAccountInterface = null;
        }
    };

    protected GioneeAccountBaseTask(Context context) {
        // Keeps the application context rather than the caller's, which also supplies the main
        // looper used by execute.
        mContext = context.getApplicationContext();
    }

    protected String getPackageName(){
        // Falls back to "com.obtatec.account" when no package was set or it was set to an empty
        // string.
        return TextUtils.isEmpty(packageName) ? "com.obtatec.account" : packageName;
    }
    
    public void setPackageName(String packageName){
    	this.packageName = packageName;
    }

    /**
     * The bind issued in onPreExecute returns before the connection exists. Android delivers
     * onServiceConnected on the main thread, so on the async path doInBackground runs off that
     * thread and can block on mLock until the interface is set.
     */
    public void execute(String... params) {
        mParams = params;
        if (isSync()) {
            onPreExecute();
            String result = doInBackground(mParams);
            onPostExecute(result);
        } else {
            // onPreExecute() 可能调用 bindService()，放到主线程执行
            new Handler(mContext.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onPreExecute();
                    // Each execute starts its own thread; nothing limits how many can run at once.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final String result = doInBackground(mParams);
                            // Posts back so onPostExecute, and any listener it calls, runs on the
                            // main thread.
                            new Handler(mContext.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    onPostExecute(result);
                                }
                            });
                        }
                    }).start();

                }
            });

        }
    }

    /**
     * Default work returns null, which the parse helpers below report as an empty result.
     */
    protected String doInBackground(String... params) {
        return null;
    };

    protected void onPostExecute(String result) {
        // An override of onPostExecute that skips super leaves the service bound.
        if (needBind()) {
            unbindService();
        }
    }

    protected void onPreExecute() {
        if (needBind()) {
            LogUtil.d(TAG, "onPreExecute");
            // Binds only when no interface is held yet. unbindService clears it, so calling
            // execute again on the same task binds again.
            if (null == mGNAccountInterface) {
                bindService();
            }
        }
    };

    protected boolean needBind() {
        // Returning false skips both the bind in onPreExecute and the unbind in onPostExecute.
        return true;
    };

    protected void bindService() {
        LogUtil.d(TAG, "bindService");
        try {
            // The intent action is the AIDL interface's fully qualified class name, limited by
            // setPackage to the package from getPackageName.
            Intent i = new Intent(GNAccountInterface.class.getName());
            i.setPackage(getPackageName());
            mIsBindSuccess = mContext.bindService(new Intent(i), mServiceConnection, Context.BIND_AUTO_CREATE);
            if (!mIsBindSuccess) {
                LogUtil.i(TAG, "bindService fail");
            }
        } catch (Exception e) {
            // Failures such as a SecurityException are logged only; the task then carries on with
            // a null interface.
            e.printStackTrace();
            LogUtil.i(TAG, e.toString());
        }
    }

    protected void unbindService() {
        LogUtil.i(TAG, "unBindService");
        // Unbinds whenever the bind succeeded, connected yet or not, and drops the interface.
        if (mIsBindSuccess) {
            try {
                // Context.unbindService throws IllegalArgumentException for a connection that is
                // not registered; it is caught and logged here.
                mContext.unbindService(mServiceConnection);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.i(TAG, e.toString());
            }
        }
        // Cleared even when no unbind was done, so the next execute on this task binds afresh.
        mGNAccountInterface = null;
    }

    protected String getToken(String appId, String appKey, String profile){
        // Delegates to the shared GioneeCoreAccount instance; it blocks for as long as that call
        // takes, so use it from doInBackground.
        return GioneeCoreAccount.getInstance().getToken(appId, appKey, profile);
    }

    /**
     * 利用传进来的参数和签名获取 TOKEN
     *
     * @param appId
     *            应用ID
     * @param signatures
     *            签名
     */
    protected String getTokenWithSignatures(String appId, String appKey, String signatures){
        return GioneeCoreAccount.getInstance().getTokenWithSignatures(appId, appKey, signatures);
    }
    
    /**
     * Succeeds only when the parsed info has a non-empty uid and token. Otherwise the code comes
     * from "r", or from "reason" when "r" is absent, and a "status" of "unlogin" then overrides
     * it. Example: {"r":1011,"status":"unlogin"} reports UNLOGIN. Empty input or any exception
     * reports -1 with a message.
     */
    protected void onGetLoginInfoPostExecute(String result, LoginResultListener listener) {
        int errorCode = -1;
        if (!TextUtils.isEmpty(result)) {
            try {
                LoginInfo loginInfo = GioneeUtil.getTnLoginInfo(result);
                if (TextUtils.isEmpty(loginInfo.getUid()) || TextUtils.isEmpty(loginInfo.getToken())) {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("r")) {
                        try {
                            // A non-integer "r" is logged and leaves the code at -1 instead of
                            // failing the whole parse.
                            errorCode = obj.getInt("r");
                        } catch (Exception e) {
                            LogUtil.w(TAG, result);
                        }
                    } else if (obj.has("reason")) {
                        try {
                            errorCode = obj.getInt("reason");
                        } catch (Exception e) {
                            LogUtil.w(TAG, result);
                        }
                    }

                    if (obj.has("status")) {
                        try {
                            String status = obj.getString("status");
                            if ("unlogin".equals(status)) {
                                errorCode = ResponseCode.UNLOGIN;
                            }
                        } catch (Exception e) {
                            LogUtil.w(TAG, result);
                        }
                    }

                    ErrorInfo errorInfo = new ErrorInfo(errorCode);
                    listener.onError(errorInfo);
                } else {
                    listener.onSucess(loginInfo);
                }
            } catch (Exception e) {
                LogUtil.i(TAG, e.toString());
                ErrorInfo errorInfo = new ErrorInfo(errorCode, e.toString());
                listener.onError(errorInfo);
            }
        } else {
            LogUtil.i(TAG, "result is empty");
            ErrorInfo errorInfo = new ErrorInfo(errorCode, "result is empty");
            listener.onError(errorInfo);
        }
    }

    /**
     * The reply must hold an "md" object, or getJSONObject throws and the listener gets onError.
     * Each profile key is optional, and a missing key leaves that Md field unset.
     */
    protected void onGetUserProfilePostExecute(String result, GetUserProfileListener listener) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                JSONObject profileObj = obj.getJSONObject("md");
                Md profile = new Md();
                String hobby = null;
                String firstName = null;
                String family = null;
                String remark = null;
                String nickname = null;
                Integer gender = 0;
                String birthday = null;
                String city = null;
                String phone = null;
                String qq = null;
                String address = null;
                String location = null;
                String job = null;
                String education = null;
                if (profileObj.has("hap")) {
                    hobby = profileObj.getString("hap");
                    profile.setHap(hobby);
                }
                if (profileObj.has("fim")) {
                    firstName = profileObj.getString("fim");
                    profile.setFim(firstName);
                }

                if (profileObj.has("fam")) {
                    family = profileObj.getString("fam");
                    profile.setFam(family);
                }

                if (profileObj.has("rem")) {
                    remark = profileObj.getString("rem");
                    profile.setRem(remark);
                }

                if (profileObj.has("nim")) {
                    nickname = profileObj.getString("nim");
                    profile.setNim(nickname);
                }

                if (profileObj.has("gnd")) {
                    // A "gnd" value that org.json cannot read as an int throws JSONException,
                    // which fails the whole profile rather than skipping this field.
                    gender = profileObj.getInt("gnd");
                    profile.setGnd(gender);
                }

                if (profileObj.has("bid")) {
                    birthday = profileObj.getString("bid");
                    profile.setBid(birthday);
                }

                if (profileObj.has("csl")) {
                    city = profileObj.getString("csl");
                    profile.setCsl(city);
                }

                if (profileObj.has("phm")) {
                    phone = profileObj.getString("phm");
                    profile.setPhm(phone);
                }

                if (profileObj.has("qq")) {
                    qq = profileObj.getString("qq");
                    profile.setQq(qq);
                }

                if (profileObj.has("adr")) {
                    address = profileObj.getString("adr");
                    profile.setAdr(address);
                }

                if (profileObj.has("loc")) {
                    location = profileObj.getString("loc");
                    profile.setLoc(location);
                }

                if (profileObj.has("job")) {
                    job = profileObj.getString("job");
                    profile.setJob(job);
                }

                if (profileObj.has("edu")) {
                    education = profileObj.getString("edu");
                    profile.setEdu(education);
                }
                listener.onComplete(profile);
            } catch (JSONException e) {
                LogUtil.i(TAG, e.toString());
                listener.onError(e);
            }
        } else {
            LogUtil.i(TAG, "result is empty");
            // An empty result is reported as an Exception with no message.
            listener.onError(new Exception());
        }
    }

    protected void onGetBiInfoPostExecute(String result, HashMap<String, String> biInfoMap, GetInfoListener listener) {
        // The result string is not read here; only the map decides success, and a null or empty
        // map counts as UNLOGIN.
        if (biInfoMap == null || biInfoMap.isEmpty()) {
            listener.onError(ResponseCode.UNLOGIN);
            return;
        }
        BiInfo biInfo = getBiInfo(biInfoMap);
        listener.onSucess(biInfo);
    }

    /**
     * Copies five keys into a BiInfo; any key missing from the map leaves its field null.
     */
    public BiInfo getBiInfo(HashMap<String, String> biInfoMap) {
        BiInfo biInfo = new BiInfo();
        String userId = biInfoMap.get("u");
        String tn = biInfoMap.get("tn");
        String playerName = biInfoMap.get("player_nickname");
        String pid = biInfoMap.get("pid");
        String pk = biInfoMap.get("pk");
        biInfo.setPlayerId(pid);
        biInfo.setUid(userId);
        biInfo.setTn(tn);
        biInfo.setPlayerNickName(playerName);
        biInfo.setPk(pk);
        return biInfo;
    }
    
    /**
     * Unlike onGetLoginInfoPostExecute, this reads "user_id" and "token" straight from the JSON
     * and, on success, passes the raw result string to the listener. Codes start at
     * LOGIN_NETWORK_ERROR, and "reason" values are mapped to login error codes.
     */
    protected void onGetLoginInfoStringPostExecute(String result, LoginResultListener listener) {
        int errorCode = ResponseCode.LOGIN_NETWORK_ERROR;
        ErrorInfo errorInfo = new ErrorInfo();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                String userId = null;
                String token = null;
                if (obj.has("user_id")) {
                    userId = obj.getString("user_id");
                }

                if (obj.has("token")) {
                    token = obj.getString("token");
                }

                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
                    if (obj.has("r")) {
                        // Read without its own try, so a non-integer "r" throws JSONException and
                        // is reported as LOGIN_EXCEPTION_ERROR.
                        errorCode = obj.getInt("r");
                    } else if (obj.has("reason")) {
                        try {
                            errorCode = obj.getInt("reason");
                        // Maps PASSWORD_ERROR to LOGIN_PASSWORD_ERROR and 1012 to
                        // LOGIN_APPLICATION_NOT_EXIST_ERROR; any other integer passes through
                        // unchanged.
                        if (errorCode == ResponseCode.PASSWORD_ERROR){
                            errorCode = ResponseCode.LOGIN_PASSWORD_ERROR;
                        } else if (errorCode == 1012){
                            errorCode = ResponseCode.LOGIN_APPLICATION_NOT_EXIST_ERROR;
                        }
                        } catch (Exception e) {
                            LogUtil.e(e);
                            LogUtil.w(TAG, result);
                            // Used when "reason" is not an integer: the text is searched instead.
                            // Example: "reason":"error 1012" fails getInt, keeps the default code,
                            // then matches "1012" and gives LOGIN_APPLICATION_NOT_EXIST_ERROR.
                            try {
                                String errorString = obj.getString("reason");
                                if (errorString.contains("1011")){
                                    errorCode = ResponseCode.LOGIN_PASSWORD_ERROR;
                                } else if (errorString.contains("1012")){
                                    errorCode = ResponseCode.LOGIN_APPLICATION_NOT_EXIST_ERROR;
                                }
                            } catch (Exception e1) {
                                LogUtil.e(e1);
                                LogUtil.w(TAG, result);
                            }
                        }
                    }
                    if (obj.has("status")) {
                        try {
                            String status = obj.getString("status");
                            if ("unlogin".equals(status)) {
                                // "unlogin" becomes 91021 only while the code is still the default 91001.
                                if(errorCodeIsDefault(errorCode)){
                                    errorCode = ResponseCode.UNLOGIN;
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.w(TAG, result);
                        }
                    }
                    errorInfo.setCode(errorCode);
                    // The "msg" text is attached only to error results; a successful reply passes
                    // the raw string instead.
                    if (obj.has("msg")) {
                        errorInfo.setMsg(obj.getString("msg"));
                    }
                    listener.onError(errorInfo);
                    
                } else {
                    listener.onSucess(result);
                }
            } catch (JSONException e) {
                LogUtil.i(TAG, e.toString());
                // Malformed JSON and empty input both report LOGIN_EXCEPTION_ERROR, which is
                // separate from the LOGIN_NETWORK_ERROR default used when fields are missing.
                errorInfo.setCode(ResponseCode.LOGIN_EXCEPTION_ERROR);
                errorInfo.setMsg(e.toString());
                listener.onError(errorInfo);
            }
        } else {
            LogUtil.i(TAG, "result is empty");
            errorInfo.setCode(ResponseCode.LOGIN_EXCEPTION_ERROR);
            errorInfo.setMsg("result is empty");
            listener.onError(errorInfo);
        }
    }

    private boolean errorCodeIsDefault(int errorCode) {
        		// A server code that happens to equal LOGIN_NETWORK_ERROR also counts as the
        		// default here.
        		return errorCode == ResponseCode.LOGIN_NETWORK_ERROR;
    }
    
    /**
     * Blocking counterpart of onGetLoginInfoPostExecute with the same code rules ("r", then
     * "reason", then "unlogin" overriding). It returns the parsed LoginInfo, with an ErrorInfo
     * attached instead of calling a listener. When the uid and token are both present, it returns
     * that info without setting an ErrorInfo.
     */
    protected LoginInfo onGetLoginInfoPostExecuteSync(String result) {
        int errorCode = -1;
        LoginInfo loginInfo = new LoginInfo();
        ErrorInfo errorInfo = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                loginInfo = GioneeUtil.getTnLoginInfo(result);
                if (TextUtils.isEmpty(loginInfo.getUid()) || TextUtils.isEmpty(loginInfo.getToken())) {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("r")) {
                        try {
                            errorCode = obj.getInt("r");
                        } catch (Exception e) {
                            LogUtil.w(TAG, result);
                        }
                    } else if (obj.has("reason")) {
                        try {
                            errorCode = obj.getInt("reason");
                        } catch (Exception e) {
                            LogUtil.w(TAG, result);
                        }
                    }

                    if (obj.has("status")) {
                        try {
                            String status = obj.getString("status");
                            if ("unlogin".equals(status)) {
                                errorCode = ResponseCode.UNLOGIN;
                            }
                        } catch (Exception e) {
                            LogUtil.w(TAG, result);
                        }
                    }

                    errorInfo = new ErrorInfo(errorCode);
                } else {
                    return loginInfo;
                }
            } catch (Exception e) {
                LogUtil.i(TAG, e.toString());
                // The returned object is whatever was assigned before the exception: a fresh
                // LoginInfo if parsing failed inside getTnLoginInfo, otherwise the parsed one.
                errorInfo = new ErrorInfo(errorCode, e.toString());
            }
        } else {
            LogUtil.i(TAG, "result is empty");
            errorInfo = new ErrorInfo(errorCode, "result is empty");
        }
        loginInfo.setErrorInfo(errorInfo);
        return loginInfo;
    }
    
    /**
     * Default is false, so execute uses the asynchronous path. Override to return true to run
     * synchronously on the caller.
     */
    protected boolean isSync(){
        return false;
    }


    public Object getResult(){
        // Whatever a subclass left in mResult; null until one sets it, including while an async
        // execute is still running.
        return mResult;
    }
}
