/*
 * Fetches a Weibo access token and uid from the account service and reports them through
 * SinaWeiboListener. doInBackground runs on the worker thread, waits on the inherited mLock until
 * the proxy is set, then calls getWeiboAccessToken with the first two arguments. onPostExecute
 * runs the parent's post step on the main thread and then maps the JSON reply to onComplete, one
 * of three status callbacks, or onError.
 */
package com.obtatec.account.sdk.itf.task.accesstoken;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obtatec.account.sdk.itf.listener.SinaWeiboListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSinaWeiboAccessTokenTask extends GioneeAccountBaseTask {
    private static final String TAG = "GetSinaWeiboAccessTokenTask";
    private SinaWeiboListener mListener;

    public GetSinaWeiboAccessTokenTask(SinaWeiboListener listener, Context context) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        String token = null;
        synchronized (mLock) {
            if (mGNAccountInterface == null) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Needs at least two arguments; a RemoteException leaves token null, which ends in
                // onError.
                token = mGNAccountInterface.getWeiboAccessToken(params[0], params[1]);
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
                // Without a status field both access_token and uid must be non-empty;
                // {"access_token":"a"} alone ends in onError.
                if (!obj.has("status")) {
                    String accessToken = null;
                    String uid = null;
                    if (obj.has("access_token")) {
                        accessToken = obj.getString("access_token");
                    }
                    if (obj.has("uid")) {
                        uid = obj.getString("uid");
                    }
                    if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(uid)) {
                        mListener.onComplete(accessToken, uid);
                    } else {
                        LogUtil.i(TAG, "accessToken is empty or uid is empty");
                        mListener.onError(new Exception());
                    }
                } else {
                    String status = obj.getString("status");
                    LogUtil.i(TAG, "status=" + status);
                    // Status values are matched case-sensitively: unlogin, unBind and unRefresh
                    // each have their own callback, and any other value goes to onError.
                    if ("unlogin".equals(status)) {
                        mListener.onUnlogin();
                    } else if ("unBind".equals(status)) {
                        mListener.onUnbind();
                    } else if ("unRefresh".equals(status)) {
                        mListener.onUnrefresh();
                    }else {
                        mListener.onError(new Exception());
                    }
                }
            } catch (JSONException e) {
                LogUtil.i(TAG, e.toString());
                mListener.onError(e);
            }
        } else {
            // An empty or null reply, including one from a failed remote call, goes to onError
            // without logging.
            mListener.onError(new Exception());
        }
    }
}
