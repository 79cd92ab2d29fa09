/*
 * Makes the same getInfo(params[0]) request on the bound interface as GetGioneeTokenTask, after
 * waiting on mLock. The raw result string is not parsed here; it goes with a LoginResultListener
 * to the base class's onGetLoginInfoPostExecute.
 */
package com.obtatec.account.sdk.itf.task.token;

import android.content.Context;

import com.obtatec.account.sdk.itf.listener.LoginResultListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

/**
 * 获取当前已登录的用户登录信息, 新接口
 */
public class GetGioneeTokenTaskV2 extends GioneeAccountBaseTask {
    private static final String TAG = "GetGioneeTokenTaskV2";
    private LoginResultListener mListener;

    /**
     * 构造方法
     * @param listener 获取登录信息后的回调函数
     * @param context 调用方的本地运行环境
     */
    public GetGioneeTokenTaskV2(LoginResultListener listener, Context context) {
        super(context);
        mListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        LogUtil.i(TAG, "doInBackground");
        synchronized (mLock) {
            // Waits only while mGNAccountInterface is null. The wait ends when another thread
            // notifies mLock or the thread is interrupted.
            if (null == mGNAccountInterface) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            String gioneeAccessToken = null;
            try {
                // Any exception, including an interface still null after an interrupt, leaves the
                // result null.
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
        onGetLoginInfoPostExecute(result, mListener);
    }
}
