/*
 * Background task that asks the bound account service for a token via getBaiduPcsToken and turns
 * its JSON reply into listener callbacks. The base class binds the service in onPreExecute.
 * doInBackground blocks on mLock until the connection callback supplies the interface, makes the
 * remote call and returns the raw string. onPostExecute unbinds through super and then dispatches
 * on the parsed fields.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obtatec.account.sdk.listener.BaiduPCSListener;
import com.obtatec.account.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取百度PCSAccessToken异步任务类
 *
 */
public class GetBaiduPCSAccessTokenTask extends GioneeAccountBaseTask {
    private static final String TAG = "GetBaiduPCSAccessTokenTask";
    private BaiduPCSListener mListener;

    public GetBaiduPCSAccessTokenTask(BaiduPCSListener listener, Context context) {
        super(context);
        mListener = listener;
    }

    protected String doInBackground(String... params) {
        // execute must be given at least two strings: the app id and the invalid token, in that
        // order.
        final String appId = params[0];
        final String invalidToken = params[1];
        synchronized (mLock) {
            // Looping rather than waiting once re-checks the interface after every wake-up; an
            // interrupt returns null, which onPostExecute reports as an error.
            while (null == mGNAccountInterface) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            String token = null;
            try {
                token = mGNAccountInterface.getBaiduPcsToken(appId, invalidToken);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mLock.notify();
            return token;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        LogUtil.i(TAG, "onPostExecute");
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A status field means no token: {"status":"unlogin"} calls onUnlogin, and any
                // other status calls onError.
                if (jsonObject.has("status")) {
                    String status = jsonObject.getString("status");
                    if ("unlogin".equals(status)) {
                        mListener.onUnlogin();
                    } else {
                        mListener.onError(new Exception());
                    }
                } else {
                    String accessToken = null;
                    String refreshToken = null;
                    String expiresIn = null;
                    String scope = null;
                    if (jsonObject.has("access_token")) {
                        accessToken = jsonObject.getString("access_token");
                    }
                    if (jsonObject.has("refresh_token")) {
                        refreshToken = jsonObject.getString("refresh_token");
                    }
                    if (jsonObject.has("expires_in")) {
                        expiresIn = jsonObject.getString("expires_in");
                    }
                    if (jsonObject.has("scope")) {
                        scope = jsonObject.getString("scope");
                    }
                    // Only access_token is required: {"access_token":"a"} gives onComplete("a",
                    // null, null, null), since the other three fields stay null when absent.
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
            // A null result from an interrupt or a RemoteException lands here as well.
            LogUtil.i(TAG, "result is empty");
            mListener.onError(new Exception());
        }
    }
}
