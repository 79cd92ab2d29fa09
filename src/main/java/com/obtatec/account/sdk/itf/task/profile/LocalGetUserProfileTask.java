/*
 * Reads a user's profile from the in-process GioneeCoreAccount singleton instead of the bound
 * interface, so doInBackground neither waits on mLock nor needs a bind. The result string goes
 * with the listener to onGetUserProfilePostExecute.
 */
package com.obtatec.account.sdk.itf.task.profile;

import android.content.Context;

import com.obtatec.account.sdk.core.GioneeCoreAccount;
import com.obtatec.account.sdk.itf.listener.GetUserProfileListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

/**
 * 用来获取本地用户个人资料
 */
public class LocalGetUserProfileTask extends GioneeAccountBaseTask {
    private static final String TAG = "GetGioneeTokenTask";
    private GetUserProfileListener mListener;

    /**
     * 获取个人资料，需要传个人资料监听器
     * 
     * @param listener 个人资料监听器
     * @param context 调用方的本地运行环境
     */
    public LocalGetUserProfileTask(GetUserProfileListener listener, Context context) {
        super(context);
        mListener = listener;
    }

    /**
     * The empty override means the base class's onPreExecute does not run for this task.
     */
    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String...params) {
        LogUtil.i(TAG, "doInBackground");
        String appid = params[0];
        String uid = params[1];
        return GioneeCoreAccount.getInstance().GetUserProfile(appid, uid);
    }

    @Override
    protected void onPostExecute(String result) {
        // There is no super.onPostExecute call here, so the base class's onPostExecute is skipped.
        LogUtil.i(TAG, "onPostExecute,result=" + result);
        onGetUserProfilePostExecute(result, mListener);
    }
}
