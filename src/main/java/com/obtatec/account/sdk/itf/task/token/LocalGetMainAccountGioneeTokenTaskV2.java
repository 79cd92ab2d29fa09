/*
 * Runs the same main-account token lookup as LocalGetMainAccountGioneeTokenTask for one app id.
 * The difference is that the result goes to the inherited onGetLoginInfoPostExecute rather than
 * the string variant. SyncLocalGetMainAccountGioneeTokenTask builds on this class.
 */
package com.obtatec.account.sdk.itf.task.token;

import android.content.Context;

import com.obtatec.account.sdk.core.GioneeCoreAccount;
import com.obtatec.account.sdk.itf.listener.LoginResultListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

public class LocalGetMainAccountGioneeTokenTaskV2 extends GioneeAccountBaseTask{

    @Override
    public boolean needBind() {
        return false;
    }

    private static final String TAG = "LocalGetMainAccountGioneeTokenTaskV2";
    private LoginResultListener mListener;
    Context mContext;
    public LocalGetMainAccountGioneeTokenTaskV2(LoginResultListener listener, Context context) {
        super(context);
        mListener = listener;
        mContext = context;
    }

    @Override
    protected String doInBackground(String... appId) {
        LogUtil.i(TAG, "doInBackground");
        return GioneeCoreAccount.getInstance().getMainAccountTokenInfo(mContext, appId[0]);
 
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        LogUtil.i(TAG, "onPostExecute,hasResult=" + (result != null));
        // super.onPostExecute runs first, and the log line records only whether a result arrived,
        // never the token text.
        onGetLoginInfoPostExecute(result, mListener);
    }

}
