/*
 * Synchronous form of GetGioneeTokenTaskV2: isSync returns true, and onPostExecute stores what
 * onGetLoginInfoPostExecuteSync returns in the inherited mResult without calling
 * super.onPostExecute.
 */
package com.obtatec.account.sdk.itf.task.token;

import android.content.Context;

import com.obtatec.account.sdk.itf.listener.LoginResultListener;

public class SyncGetGioneeTokenTask extends GetGioneeTokenTaskV2{
    public SyncGetGioneeTokenTask(LoginResultListener listener, Context context) {
        super(listener,context);
       
    }

    @Override
    protected boolean isSync() {
        return true;
    }

    @Override
    protected void onPostExecute(String result) {
        mResult = onGetLoginInfoPostExecuteSync(result);
    }

}
