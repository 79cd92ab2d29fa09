/*
 * Synchronous form of LocalGetMainAccountGioneeTokenTaskV2 that keeps its main-account token
 * lookup and reports isSync as true. Its onPostExecute puts what onGetLoginInfoPostExecuteSync
 * returns into the inherited mResult and never calls super.onPostExecute.
 */
package com.obtatec.account.sdk.itf.task.token;

import android.content.Context;

import com.obtatec.account.sdk.itf.listener.LoginResultListener;

public class SyncLocalGetMainAccountGioneeTokenTask extends LocalGetMainAccountGioneeTokenTaskV2 {

    
    public SyncLocalGetMainAccountGioneeTokenTask(LoginResultListener listener, Context context) {
        super(listener, context);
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
