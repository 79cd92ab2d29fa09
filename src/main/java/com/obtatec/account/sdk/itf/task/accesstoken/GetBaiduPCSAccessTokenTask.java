/*
 * Fetches a PCS access token from the account service and reports it through BaiduPCSListener.
 * doInBackground runs on the worker thread, waits on the inherited mLock until the service proxy
 * is set, then calls getBaiduPcsToken with an app id and the token being replaced. onPostExecute
 * runs on the main thread, calls the parent's post step first, and maps the returned JSON to
 * onUnlogin, onComplete or onError.
 */
package com.obtatec.account.sdk.itf.task.accesstoken;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obtatec.account.sdk.itf.listener.BaiduPCSListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBaiduPCSAccessTokenTask extends GioneeAccountBaseTask {
    private static final String TAG = "GetBaiduPCSAccessTokenTask";
    private BaiduPCSListener mListener;

    public GetBaiduPCSAccessTokenTask(BaiduPCSListener listener, Context context) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        // Callers must pass at least two arguments: the app id and the token to replace.
        String appId = params[0];
        String invalidToken = params[1];
        String token = null;
        synchronized (mLock) {
            if (mGNAccountInterface == null) {
                try {
                    // Woken by the connection callback's notify on the same lock.
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            try {
                token = mGNAccountInterface.getBaiduPcsToken(appId, invalidToken);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mLock.notify();
        }
        return token;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        LogUtil.i(TAG, "onPostExecute");
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                // Any status field means no token: unlogin goes to onUnlogin, every other value to
                // onError.
                if (obj.has("status")) {
                    String status = obj.getString("status");
                    if ("unlogin".equals(status)) {
                        mListener.onUnlogin();
                    } else {
                        mListener.onError(new Exception());
                    }
                } else {
                    String accessToken = null;
                    String expiresIn = null;
                    String refreshToken = null;
                    String scope = null;
                    if (obj.has("access_token")) {
                        accessToken = obj.getString("access_token");
                    }
                    if (obj.has("expires_in")) {
                        expiresIn = obj.getString("expires_in");
                    }
                    if (obj.has("refresh_token")) {
                        refreshToken = obj.getString("refresh_token");
                    }
                    if (obj.has("scope")) {
                        scope = obj.getString("scope");
                    }
                    // Only access_token is required; the other three may be null. Example:
                    // {"access_token":"a","scope":"s"} calls onComplete("a", null, null, "s").
                    if (!TextUtils.isEmpty(accessToken)) {
                        mListener.onComplete(accessToken, refreshToken, expiresIn, scope);
                    } else {
                        mListener.onError(new Exception());
                    }
                }
            } catch (JSONException e) {
                LogUtil.i(TAG, e.toString());
                mListener.onError(e);
            }
        } else {
            LogUtil.i(TAG, "result is empty");
            mListener.onError(new Exception());
        }
    }
}
