/*
 * Derives package and app ids from params the same way as GetLastLoginedAppIdTokenTask, but reads
 * from the in-process GioneeCoreAccount.getPlayerTokenInfo with an empty channel instead of the
 * bound interface. There is no mLock wait. The result goes with the listener to
 * onGetLoginInfoStringPostExecute.
 */
package com.obtatec.account.sdk.itf.task.token;

import android.content.Context;
import android.text.TextUtils;

import com.obtatec.account.sdk.core.GioneeCoreAccount;
import com.obtatec.account.sdk.itf.listener.LoginResultListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

/**
 * 用来获取最后一次登录客户端的用户登录信息
 */
public class LocalGetLastLoginedAppIdTokenTask extends GioneeAccountBaseTask {
    private static final String TAG = "LocalGetLastLoginedAppIdTokenTask";
    private LoginResultListener mListener;
    String info;
    Context mContext;

    /**
     * 接口方法
     * @param listener 回调监听器
     * @param context 调用方的本地运行环境
     */
    public LocalGetLastLoginedAppIdTokenTask(LoginResultListener listener, Context context) {
        super(context);
        mContext = context;
        mListener = listener;
    }

    @Override
    public String doInBackground(String... params) {
        LogUtil.i(TAG, "doInBackground");
        long threadId = Thread.currentThread().getId();
        LogUtil.i(TAG, "getInfo thread = " + threadId);
        String info = null;
        String packageAppid = "";
        String appid = "";
        // With two params, an empty package id falls back to the app id, so ("","x") gives
        // "x","x". Any other count fills both from params[0].
        if (params.length == 2) {
            packageAppid = params[0];
            appid = params[1];
            if (TextUtils.isEmpty(packageAppid)) {

                packageAppid = appid;
            }

        } else {

            packageAppid = params[0];
            appid = params[0];
        }
        // There is no branch on whether the ids match; both go to the same call in every case.
        info = GioneeCoreAccount.getInstance().getPlayerTokenInfo(packageAppid, appid, "");
        return info;
    }

    
    @Override
    protected void onPostExecute(String result) {
        // There is no super.onPostExecute call, so the base class's onPostExecute does not run for
        // this task.
        LogUtil.i(TAG, "onPostExecute,hasResult=" + (result != null));
        onGetLoginInfoStringPostExecute(result, mListener);
    }

}
