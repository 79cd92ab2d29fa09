/*
 * Runs one request against the account service in three steps: execute posts to the main thread,
 * where onPreExecute binds the service; a worker thread then runs doInBackground, which subclasses
 * fill in and which reads mGNAccountInterface once onServiceConnected has set it and notified
 * mLock; the string result goes back to the main thread for onPostExecute, which unbinds. The
 * binder proxy, the bind flag and the lock are the state shared across these threads. The
 * remaining helpers turn a JSON or map result into calls on a given listener, and the two token
 * methods pass straight through to GetTokenUtil.
 */
package com.obtatec.account.sdk.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.obtatec.account.aidl.GNAccountInterface;
import com.obtatec.account.sdk.constants.ResponseCode;
import com.obtatec.account.sdk.core.utils.GetTokenUtil;
import com.obtatec.account.sdk.listener.GetInfoListener;
import com.obtatec.account.sdk.listener.GetUserProfileListener;
import com.obtatec.account.sdk.listener.LoginResultListener;
import com.obtatec.account.sdk.utils.GioneeUtil;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.BiInfo;
import com.obtatec.account.sdk.vo.LoginInfo;
import com.obtatec.account.sdk.vo.Md;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses override doInBackground and usually onPostExecute; overriding needBind to return
 * false skips both binding and unbinding.
 */
public abstract class GioneeAccountBaseTask {
    private static final String TAG = "GioneeAccountBaseTask";
    /**
     * Always the application context, taken in the constructor, so bind and unbind go through one
     * context that outlives any calling Activity.
     */
    protected Context mContext;
    /**
     * True only between a bindService call that returned true and the next unbindService; it
     * decides whether unbindService calls the platform unbind.
     */
    protected boolean mIsBindSuccess;
    /**
     * Written by onServiceConnected under mLock and cleared on disconnect and in unbindService;
     * onPreExecute binds only while it is null.
     */
    protected GNAccountInterface mGNAccountInterface;
    /**
     * Monitor the worker thread waits on until onServiceConnected stores the proxy and calls
     * notify.
     */
    protected Object mLock = new Object();
    /**
     * Arguments from execute, kept so the worker thread can pass them to doInBackground.
     */
    String[] mParams;
    /**
     * Target package for the bind intent; null or empty falls back to the default in
     * getPackageName.
     */
    protected String packageName;

    protected ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            LogUtil.i(TAG, "onServiceConnected");
            // Storing the proxy and notifying under the same lock the worker waits on means the
            // worker sees the proxy when it wakes.
            synchronized (mLock) {
                mGNAccountInterface = GNAccountInterface.Stub.asInterface(iBinder);
                mLock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            LogUtil.i(TAG, "onServiceDisconnected");
            // The next onPreExecute sees null here and binds again.
            mGNAccountInterface = null;
        }
    };

    protected GioneeAccountBaseTask(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public void execute(String... params) {
        mParams = params;

        // onPreExecute runs before the worker starts, so the bind request is issued before
        // doInBackground checks the proxy; the connection callback arrives on the main thread
        // afterwards.
        new Handler(mContext.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onPreExecute();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // This worker may block until the service connects; if a bind that
                        // succeeded never connects it waits with no timeout and onPostExecute is
                        // never posted.
                        final String result = doInBackground(mParams);
                        // The result, null by default, is handed back to the main thread so
                        // onPostExecute and the listener callbacks run there.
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

    /**
     * Does no work and returns null; subclasses replace it with the remote call.
     */
    protected String doInBackground(String... params) {
        return null;
    }

    protected void onPostExecute(String result) {
        if (needBind()) {
            unbindService();
        }
    }

    protected void onPreExecute() {
        if (needBind()) {
            LogUtil.d(TAG, "onPreExecute");
            // A proxy still held from an earlier connection is reused without a new bind.
            if (mGNAccountInterface == null) {
                bindService();
            }
        }
    }

    /**
     * Returning false skips both binding in onPreExecute and unbinding in onPostExecute.
     */
    protected boolean needBind() {
        return true;
    }

    protected void bindService() {
        LogUtil.d(TAG, "bindService");
        try {
            // The action is the AIDL interface name and the package is fixed, so the intent is
            // explicit. An exception or a false return only logs; mIsBindSuccess stays false, so
            // the worker does not wait.
            Intent i = new Intent(GNAccountInterface.class.getName());
            i.setPackage(getPackageName());
            mIsBindSuccess = mContext.bindService(new Intent(i),
                    mServiceConnection, Context.BIND_AUTO_CREATE);
            if (!mIsBindSuccess) {
                LogUtil.i(TAG, "bindService fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG, e.toString());
        }
    }

    /**
     * Example: packageName null or "" yields com.obtatec.account; any other value is used as it
     * is.
     */
    protected String getPackageName() {
        return TextUtils.isEmpty(packageName) ? "com.obtatec.account"
                : packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    protected void unbindService() {
        LogUtil.i(TAG, "unBindService");
        // Unbinds whenever the bind succeeded, connected or not, and forgets the connection, so
        // a later run binds afresh.
        if (mIsBindSuccess) {
            try {
                mContext.unbindService(mServiceConnection);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.i(TAG, e.toString());
            }
        }
        mIsBindSuccess = false;
        mGNAccountInterface = null;
    }

    /**
     * Missing keys leave the matching BiInfo field null; pid is mapped to the player id and u to
     * the uid.
     */
    public BiInfo getBiInfo(HashMap<String, String> biInfoMap) {
        BiInfo biInfo = new BiInfo();
        String u = biInfoMap.get("u");
        String tn = biInfoMap.get("tn");
        String playerName = biInfoMap.get("player_nickname");
        String pid = biInfoMap.get("pid");
        String pk = biInfoMap.get("pk");

        biInfo.setPlayerId(pid);
        biInfo.setUid(u);
        biInfo.setTn(tn);
        biInfo.setPlayerNickName(playerName);
        biInfo.setPk(pk);
        return biInfo;
    }

    /**
     * The result string is ignored and success depends only on the map; a null or empty map calls
     * onError with null rather than an exception.
     */
    protected void onGetBiInfoPostExecute(String result, HashMap<String, String> biInfoMap,
            GetInfoListener listener) {
        if (biInfoMap != null && !biInfoMap.isEmpty()) {
            BiInfo biInfo = getBiInfo(biInfoMap);
            listener.onSucess(biInfo);
        } else {
            listener.onError(null);
        }
    }

    /**
     * Success needs both uid and token from GioneeUtil.getTnLoginInfo to be non-empty. Otherwise
     * the code starts at -1, an integer reason replaces it, and a status of unlogin replaces that
     * with ResponseCode.UNLOGIN because it is checked second. Example:
     * {"reason":5,"status":"unlogin"} reports UNLOGIN, {"reason":5} reports 5, and empty input
     * reports -1.
     */
    protected void onGetLoginInfoPostExecute(String result, LoginResultListener listener) {
        int errorCode = -1;
        if (!TextUtils.isEmpty(result)) {
            try {
                LoginInfo loginInfo = GioneeUtil.getTnLoginInfo(result);
                if (!TextUtils.isEmpty(loginInfo.getUid())
                        && !TextUtils.isEmpty(loginInfo.getToken())) {
                    listener.onSucess(loginInfo);
                } else {
                    JSONObject obj = new JSONObject(result);
                    if(obj.has("reason")) {
                        try {
                            // A reason that isn't an integer throws here and is only logged,
                            // keeping the code held so far.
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
                    listener.onGetTokenError(errorCode);
                }
            } catch (Exception e) {
                LogUtil.i(TAG, e.toString());
                listener.onGetTokenError(errorCode);
            }
        } else {
            LogUtil.i(TAG, "result is empty");
            listener.onGetTokenError(errorCode);
        }
    }
    
    /**
     * Same decision as onGetLoginInfoPostExecute, but user_id and token are read straight from the
     * JSON and success passes the raw result string, not a parsed object.
     */
    protected void onGetLoginInfoStringPostExecute(String result, LoginResultListener listener) {
        int errorCode = -1;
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
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                    listener.onSucess(result);
                } else {
                    if(obj.has("reason")) {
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
                    listener.onGetTokenError(errorCode);
                }
            } catch (JSONException e) {
                LogUtil.i(TAG, e.toString());
                listener.onGetTokenError(errorCode);
            }
        } else {
            LogUtil.i(TAG, "result is empty");
            listener.onGetTokenError(errorCode);
        }
    }

    /**
     * The result must hold an md object; without it getJSONObject throws and onError receives that
     * exception. Each key present in md is copied to the Md, absent keys keep its defaults, and an
     * empty result sends a bare Exception.
     */
    protected void onGetUserProfilePostExecute(String result, GetUserProfileListener listener) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                JSONObject mdObj = null;

                String hap = null;
                String fim = null;
                String fam = null;
                String rem = null;
                String nim = null;

                Integer gnd = 0;
                String bid = null;
                String csl = null;
                String phm = null;
                String qq = null;
                String adr = null;
                String loc = null;
                String job = null;
                String edu = null;
                Md md = null;

                mdObj = obj.getJSONObject("md");
                md = new Md();
                if (mdObj.has("hap")) {
                    hap = mdObj.getString("hap");
                    md.setHap(hap);
                }
                if (mdObj.has("fim")) {
                    fim = mdObj.getString("fim");
                    md.setFim(fim);
                }
                if (mdObj.has("fam")) {
                    fam = mdObj.getString("fam");
                    md.setFam(fam);
                }
                if (mdObj.has("rem")) {
                    rem = mdObj.getString("rem");
                    md.setRem(rem);
                }
                if (mdObj.has("nim")) {
                    nim = mdObj.getString("nim");
                    md.setNim(nim);
                }
                if (mdObj.has("gnd")) {
                    // A gnd that isn't an integer throws, which fails the whole profile rather
                    // than skipping the field.
                    gnd = mdObj.getInt("gnd");
                    md.setGnd(gnd);
                }
                if (mdObj.has("bid")) {
                    bid = mdObj.getString("bid");
                    md.setBid(bid);
                }
                if (mdObj.has("csl")) {
                    csl = mdObj.getString("csl");
                    md.setCsl(csl);
                }
                if (mdObj.has("phm")) {
                    phm = mdObj.getString("phm");
                    md.setPhm(phm);
                }
                if (mdObj.has("qq")) {
                    qq = mdObj.getString("qq");
                    md.setQq(qq);
                }
                if (mdObj.has("adr")) {
                    adr = mdObj.getString("adr");
                    md.setAdr(adr);
                }
                if (mdObj.has("loc")) {
                    loc = mdObj.getString("loc");
                    md.setLoc(loc);
                }
                if (mdObj.has("job")) {
                    job = mdObj.getString("job");
                    md.setJob(job);
                }
                if (mdObj.has("edu")) {
                    edu = mdObj.getString("edu");
                    md.setEdu(edu);
                }
                listener.onComplete(md);
            } catch (JSONException e) {
                LogUtil.i(TAG, e.toString());
                listener.onError(e);
            }
        } else {
            LogUtil.i(TAG, "result is empty");
            listener.onError(new Exception());
        }
    }

    /**
     * Both token helpers delegate unchanged to GetTokenUtil.
     */
    protected String getTokenWithSignatures(String appId, String gvCode_text, String signatures) {
        return GetTokenUtil.getTokenWithSignatures(appId, gvCode_text, signatures);
    }

    protected String getToken(String appId, String u, String pk) {
        return GetTokenUtil.getToken(appId, u, pk);
    }
}
