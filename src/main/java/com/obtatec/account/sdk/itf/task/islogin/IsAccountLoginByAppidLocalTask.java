/*
 * Checks on a background thread whether the given app id is logged in, using the in-process core
 * account instead of a bound service, and calls the listener's onLogin or onUnLogin.
 */
package com.obtatec.account.sdk.itf.task.islogin;

import android.content.Context;

import com.obtatec.account.sdk.core.GioneeCoreAccount;
import com.obtatec.account.sdk.itf.listener.IsLoginedListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

public class IsAccountLoginByAppidLocalTask extends GioneeAccountBaseTask {

    private static final String TAG = "IsAccountLoginByAppidLocalTask";
    private IsLoginedListener mListener;

    public IsAccountLoginByAppidLocalTask(IsLoginedListener listener, Context context) {
        super(context);
        mListener = listener;
    }

    @Override
    protected boolean needBind() {
        return false;
    }

    @Override
    protected String doInBackground(String... params) {
        LogUtil.i(TAG, "doInBackground");
        String appid = params[0];
        // The boolean travels as the string "true" or "false" because the task's result type is
        // String; params[0] must be present.
        return GioneeCoreAccount.getInstance().isAccountLoginByAppid(appid) + "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        LogUtil.i(TAG, "onPostExecute,result=" + result);
        // parseBoolean turns anything other than "true" (ignoring case), including null, into
        // false, which leads to onUnLogin.
        boolean success = Boolean.parseBoolean(result);
        if (success) {
            mListener.onLogin();
        } else {
            mListener.onUnLogin();
        }
    }

}
