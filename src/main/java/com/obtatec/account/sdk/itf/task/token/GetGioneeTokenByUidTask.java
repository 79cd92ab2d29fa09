/*
 * Asks the bound account interface for login info by passing params[0] and params[1] to
 * getTokenInfo, after waiting on mLock until mGNAccountInterface is set. The returned string, or
 * null on any exception, goes with the listener to the base class's onGetLoginInfoPostExecute.
 */
package com.obtatec.account.sdk.itf.task.token;

import android.content.Context;

import com.obtatec.account.sdk.itf.listener.LoginResultListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

/**
 * 通过Uid, 返回当前登录用户的用户信息
 */
public class GetGioneeTokenByUidTask extends GioneeAccountBaseTask {
    private static final String TAG = "GetGioneeTokenByUidTask";
    private LoginResultListener mListener;

    /**
     * 通过Uid, 返回当前登录用户的用户信息
     * 
     * @param listener 监听器
     * @param context 调用方的本地运行环境
     */
    public GetGioneeTokenByUidTask(LoginResultListener listener, Context context) {
        super(context);
        mListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        LogUtil.i(TAG, "doInBackground");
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
                // The params and the interface are both read inside this try, so fewer than two
                // params or a still-null interface ends as a null result instead of escaping.
                gioneeAccessToken = mGNAccountInterface.getTokenInfo(params[0], params[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Wakes one thread waiting on mLock before this one releases the lock.
            mLock.notify();
            return gioneeAccessToken;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        onGetLoginInfoPostExecute(result, mListener);
    }
}
