/*
 * Reads login info for an app and channel from the in-process
 * GioneeCoreAccount.getPlayerTokenInfo, passing an empty first argument. It does not wait on mLock
 * or use the bound interface. The result goes with the listener to
 * onGetLoginInfoStringPostExecute.
 */
package com.obtatec.account.sdk.itf.task.token;

import android.content.Context;

import com.obtatec.account.sdk.core.GioneeCoreAccount;
import com.obtatec.account.sdk.itf.listener.LoginResultListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

/**
 * 用来获取本地用户信息
 * 当前登录帐号的用户信息
 */
public class LocalGetAppIdTokenByLastLoginedAccountTask extends GioneeAccountBaseTask {
    private static final String TAG = "GetGioneeTokenTask";
    private LoginResultListener mListener;
    String info;
    /**
     * Because it is declared here, this mContext hides the inherited field of that name within
     * this class; the constructor sets it to the caller's context.
     */
    Context mContext;

    /**
     * 接口方法
     * @param listener 回调监听器
     * @param context 调用方的本地运行环境
     */
    public LocalGetAppIdTokenByLastLoginedAccountTask(LoginResultListener listener, Context context) {
        super(context);
        mContext = context;
        mListener = listener;
    }

    @Override
    public String doInBackground(String... params) {
        LogUtil.i(TAG, "doInBackground");
        long threadId = Thread.currentThread().getId();
        LogUtil.i(TAG, "getInfo thread = " + threadId);
        String appid = "";
        String channel = "";
        // Two params give appid and channel; one param gives appid with an empty channel; any
        // other count sends empty strings for both.
        if (params.length == 2) {
            appid = params[0];
            channel = params[1];
        } else if (params.length == 1) {
            appid = params[0];
            
        }
        String info = GioneeCoreAccount.getInstance().getPlayerTokenInfo("", appid, channel);
        LogUtil.i(TAG, "hasInfo=" + (info != null));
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
