/*
 * Fetches the main account's token info for a single app id through the core account singleton in
 * doInBackground. It then hands that string, together with the listener given at construction, to
 * the inherited onGetLoginInfoStringPostExecute. needBind returns false.
 */
package com.obtatec.account.sdk.itf.task.token;

import android.content.Context;

import com.obtatec.account.sdk.core.GioneeCoreAccount;
import com.obtatec.account.sdk.itf.listener.LoginResultListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

public class LocalGetMainAccountGioneeTokenTask extends GioneeAccountBaseTask{

    @Override
    public boolean needBind() {
        return false;
    }

    private static final String TAG = "LocalGetMainAccountGioneeTokenTask";
    private LoginResultListener mListener;
    Context mContext;
    public LocalGetMainAccountGioneeTokenTask(LoginResultListener listener, Context context) {
        super(context);
        mListener = listener;
        mContext = context;
    }

    @Override
    protected String doInBackground(String... appId) {
        LogUtil.i(TAG, "doInBackground");
        // Only appId[0] is read, so the task must be started with at least one argument or this
        // line throws ArrayIndexOutOfBoundsException.
        return GioneeCoreAccount.getInstance().getMainAccountTokenInfo(mContext, appId[0]);
 
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        LogUtil.i(TAG, "onPostExecute,hasResult=" + (result != null));
        onGetLoginInfoStringPostExecute(result, mListener);
    }

}
