/*
 * Saves the profile given to the constructor through GioneeCoreAccount.SetUserProperties, with
 * params[0] as appid and params[1] as uid, then reports to the listener. The boolean outcome
 * travels from doInBackground to onPostExecute as the string "true" or "false".
 */
package com.obtatec.account.sdk.itf.task.profile;

import android.content.Context;

import com.obtatec.account.sdk.core.GioneeCoreAccount;
import com.obtatec.account.sdk.itf.listener.SetUserProfileListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.Md;

/**
 * 用来设置本地用户个人资料
 */
public class LocalSetUserProfileTask extends GioneeAccountBaseTask {
    private static final String TAG = "GetGioneeTokenTask";
    private SetUserProfileListener mListener;
    private Md mUserProfile;

    /**
     * 设置个人资料时使用，需要传监听器和用户资料
     * 
     * @param listener 设置资料的回调监听器
     * @param context 调用方的本地运行环境
     * @param userProfile 用户的个人资料
     */
    public LocalSetUserProfileTask(SetUserProfileListener listener, Context context,
            Md userProfile) {
        super(context);
        mListener = listener;
        mUserProfile = userProfile;
    }

    @Override
    protected String doInBackground(String... params) {
        LogUtil.i(TAG, "doInBackground");
        boolean sucess = false;
        try {
            String appid = params[0];
            String uid = params[1];
            sucess = GioneeCoreAccount.getInstance().SetUserProperties(appid, uid, mUserProfile);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return sucess + "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        LogUtil.i(TAG, "onPostExecute,result=" + result);
        // Boolean.parseBoolean yields true only for "true", ignoring case, and gives false for
        // anything else, including null. Both callbacks receive null rather than data.
        boolean success = Boolean.parseBoolean(result);
        if (success) {
            mListener.onComplete(null);
        } else {
            mListener.onError(null);
        }
    }
}
