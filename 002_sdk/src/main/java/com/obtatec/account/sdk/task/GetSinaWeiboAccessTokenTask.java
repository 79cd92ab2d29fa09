/*
 * Background task that requests an access token and uid through the bound service's
 * getWeiboAccessToken and maps its JSON reply onto SinaWeiboListener. Binding, waiting on mLock
 * for the interface and unbinding come from the base class. onPostExecute unbinds through super
 * before it parses the reply.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obtatec.account.sdk.listener.SinaWeiboListener;
import com.obtatec.account.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取新浪微博AccessToken异步任务类
 *
 */
public class GetSinaWeiboAccessTokenTask extends GioneeAccountBaseTask {
    private static final String TAG = "GetSinaWeiboAccessTokenTask";
    private SinaWeiboListener mListener;

    public GetSinaWeiboAccessTokenTask(SinaWeiboListener listener, Context context) {
        super(context);
        mListener = listener;
    }

    protected String doInBackground(String... params) {
        synchronized (mLock) {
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
                // execute must receive two strings, handed to getWeiboAccessToken in order; a
                // RemoteException leaves token null, which leads to onError.
                token = mGNAccountInterface.getWeiboAccessToken(params[0],params[1]);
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
                // Status strings are matched case-sensitively. "unlogin", "unBind" and "unRefresh"
                // each have their own callback, so {"status":"unBind"} calls onUnbind, while any
                // other status, such as "unbind", calls onError.
                if (jsonObject.has("status")) {
                    String status = jsonObject.getString("status");
                    LogUtil.i(TAG, "status=" + status);
                    if ("unlogin".equals(status)) {
                        mListener.onUnlogin();
                    } else if ("unBind".equals(status)) {
                        mListener.onUnbind();
                    } else if ("unRefresh".equals(status)) {
                        mListener.onUnrefresh();
                    } else {
                        mListener.onError(new Exception());
                    }
                } else {
                    String accessToken = null;
                    String uid = null;
                    if (jsonObject.has("access_token")) {
                        accessToken = jsonObject.getString("access_token");
                    }
                    if (jsonObject.has("uid")) {
                        uid = jsonObject.getString("uid");
                    }
                    // Both values are required: {"access_token":"a"} without a uid logs and calls
                    // onError, while {"access_token":"a","uid":"9"} calls onComplete("a", "9").
                    if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(uid)) {
                        mListener.onComplete(accessToken, uid);
                    } else {
                        LogUtil.i(TAG, "accessToken is empty or uid is empty");
                        mListener.onError(new Exception());
                    }
                }
            } catch (JSONException e) {
                LogUtil.i(TAG, e.toString());
                mListener.onError(e);
            }
        } else {
            mListener.onError(new Exception());
        }
    }
}
