/*
 * Background task that fetches a token through the bound service's getInfo and reports it to the
 * listener. It follows the base class pattern. Binding happens in onPreExecute, and doInBackground
 * waits on mLock until the interface arrives. Unbinding happens at the start of onPostExecute,
 * before the JSON reply is parsed.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obtatec.account.sdk.listener.GioneeTokenListener;
import com.obtatec.account.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取团队Token异步任务类
 *
 */
public class GetGioneeTokenTask extends GioneeAccountBaseTask {
    private static final String TAG = "GetGioneeTokenTask";
    private GioneeTokenListener mListener;

    public GetGioneeTokenTask(GioneeTokenListener listener, Context context) {
        super(context);
        mListener = listener;
    }

    protected String doInBackground(String... params) {
        LogUtil.i(TAG, "doInBackground");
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
                // params[0] is passed straight to getInfo, so execute needs one argument; a
                // RemoteException leaves the result null.
                token = mGNAccountInterface.getInfo(params[0]);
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
                String userId = null;
                String token = null;
                String telNo = null;
                String userLevel = null;
                if (jsonObject.has("user_id")) {
                    userId = jsonObject.getString("user_id");
                }
                if (jsonObject.has("tel_no")) {
                    telNo = jsonObject.getString("tel_no");
                }
                if (jsonObject.has("token")) {
                    token = jsonObject.getString("token");
                }
                if(jsonObject.has("ul")) {
                    userLevel = jsonObject.getString("ul");
                }
                // Both user_id and token must be non-empty, while telNo and userLevel (from "ul")
                // may be null. {"user_id":"7","token":"t"} yields onComplete("t", "7", null,
                // null), token first. There is no status check here, so a status-only reply ends
                // in onError.
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                    mListener.onComplete(token, userId, telNo, userLevel);
                } else {
                    mListener.onError(new Exception());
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
