/*
 * Fetches current login info from the bound interface with getInfo(params[0]) and unpacks it for a
 * GioneeTokenListener. onPostExecute calls onComplete with token, user_id, tel_no and ul only when
 * user_id and token are both non-empty. An empty result, a missing field or unparsable JSON each
 * end in onError.
 */
package com.obtatec.account.sdk.itf.task.token;

import android.content.Context;
import android.text.TextUtils;

import com.obtatec.account.sdk.itf.listener.GioneeTokenListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前已登录的用户登录信息
 */
public class GetGioneeTokenTask extends GioneeAccountBaseTask {
    private static final String TAG = "GetGioneeTokenTask";
    private GioneeTokenListener mListener;

    /**
     * 获取当前已登录的用户登录信息
     * 
     * @param listener 监听器
     * @param context 调用方的本地运行环境
     */
    public GetGioneeTokenTask(GioneeTokenListener listener, Context context) {
        super(context);
        // A null listener is only logged here; onPostExecute then returns without any callback.
        if (listener == null) {
            LogUtil.e("listener is null");
        }
        mListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        LogUtil.i(TAG, "doInBackground");
        synchronized (mLock) {
            // Waits on mLock only while the interface is null, until another thread notifies it or
            // the thread is interrupted.
            if (null == mGNAccountInterface) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            String gioneeAccessToken = null;
            try {
                // A null interface or a missing params[0] is caught here and yields a null result,
                // which is later reported as onError.
                gioneeAccessToken = mGNAccountInterface.getInfo(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Wakes one thread, if any, that is waiting on mLock.
            mLock.notify();
            return gioneeAccessToken;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        LogUtil.i(TAG, "onPostExecute,hasResult=" + (result != null));
        if (mListener == null) {
            LogUtil.e("mListener is null");
            return;
        }
        if (!TextUtils.isEmpty(result)) {
            JSONObject obj;
            try {
                obj = new JSONObject(result);

                // Each field stays null when its key is absent. getString turns non-string values
                // into text, so "user_id":7 gives "7".
                String userId = null;
                String telNo = null;
                String token = null;
                String userLevel = null;
                if (obj.has("user_id")) {
                    userId = obj.getString("user_id");
                }
                if (obj.has("tel_no")) {
                    telNo = obj.getString("tel_no");
                }
                if (obj.has("token")) {
                    token = obj.getString("token");
                }
                if (obj.has("ul")) {
                    userLevel = obj.getString("ul");
                }

                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                    // telNo and userLevel may be null here, since only the user id and token are
                    // required.
                    mListener.onComplete(token, userId, telNo, userLevel);
                } else {
                    // For example, {"user_id":"7"} lacks a token, so it fails with a plain
                    // Exception that carries no message.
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
