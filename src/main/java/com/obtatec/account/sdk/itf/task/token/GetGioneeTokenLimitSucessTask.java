/*
 * Reports the current login to a LoginStatusListener. doInBackground gets the info JSON from the
 * bound interface with getInfo(params[0]). onPostExecute forwards it unchanged when it has both
 * user_id and token. Otherwise it builds a substitute from the local GioneeAccount's user id and
 * username. onLogin is called on every path except a parse failure.
 */
package com.obtatec.account.sdk.itf.task.token;

import android.content.Context;
import android.text.TextUtils;

import com.obtatec.account.sdk.itf.GioneeAccount;
import com.obtatec.account.sdk.itf.listener.LoginStatusListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前已登录的用户登录信息, 当返回的信息中用户ID或token为空的时候, 会使用本地帐号的用户ID和用户名
 */
public class GetGioneeTokenLimitSucessTask extends GioneeAccountBaseTask {
    private static final String TAG = "GetGioneeTokenLimitSucessTask";
    private LoginStatusListener mListener;

    /**
     * 获取当前已登录的用户登录信息, 当返回的信息中用户ID或token为空的时候, 会使用本地帐号的用户ID和用户名
     * 
     * @param loginStatusListener 回调监听器
     * @param context 调用方的本地运行环境
     */
    public GetGioneeTokenLimitSucessTask(LoginStatusListener loginStatusListener, Context context) {
        super(context);
        mListener = loginStatusListener;
    }

    @Override
    protected String doInBackground(String... params) {
        LogUtil.i(TAG, "doInBackground");
        // Without a successful bind no interface will come: the result is empty.
        if (!mIsBindSuccess) {
            return null;
        }
        // Past the bind check, the thread waits on mLock only while the interface is still null,
        // until another thread notifies it.
        synchronized (mLock) {
            if (null == mGNAccountInterface) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            String gioneeAccessToken = null;
            try {
                // Exceptions, including a null interface after an interrupted wait, leave the
                // result null, which onPostExecute turns into the local fallback.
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
        // A null or empty result has no user id or token either, so it takes the local-account
        // fallback below. A JSONException only logs.
        if (TextUtils.isEmpty(result)) {
            LogUtil.i(TAG, "result is empty");
            result = "{}";
        }
        JSONObject obj;
        try {
            obj = new JSONObject(result);

            String userId = null;
            String telNo = null;
            String token = null;
            String userLevel = null;
            if (obj.has("user_id")) {
                // getString turns non-string values into text, so "user_id":42 gives "42".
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

            // For example, {"user_id":"7","token":""} has an empty token, so the local branch runs
            // even though a user id came back.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                mListener.onLogin(obj.toString());
            } else {
                // The tel_no key below is filled from getUsername().
                String tn = GioneeAccount.getInstance(GioneeAccount.mContext).getUsername();
                String uid = GioneeAccount.getInstance(GioneeAccount.mContext).getUserId();
                JSONObject localInfo = new JSONObject();
                // JSONObject.put with a null value removes the key, so a missing local uid or
                // username leaves that key out, down to "{}".
                localInfo.put("user_id", uid);
                localInfo.put("tel_no", tn);
                mListener.onLogin(localInfo.toString());
            }
        } catch (JSONException e) {
            LogUtil.i(TAG, e.toString());
        }
    }
}
