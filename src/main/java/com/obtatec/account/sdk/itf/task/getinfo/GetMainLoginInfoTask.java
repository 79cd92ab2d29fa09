/*
 * Gets the account status JSON and the current portrait directly from the core-account singleton,
 * then reuses GetLoginInfoTask.handleAccountStatus to choose the listener callback. needBind
 * returns false, so no bound interface or lock is involved.
 */
package com.obtatec.account.sdk.itf.task.getinfo;

import android.content.Context;
import android.graphics.Bitmap;

import com.obtatec.account.sdk.core.GioneeCoreAccount;
import com.obtatec.account.sdk.itf.listener.GetLoginInfoListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

public class GetMainLoginInfoTask extends GioneeAccountBaseTask {

    private static final String TAG = "GetAccountInfoTask";
    private GetLoginInfoListener mlistener;
    Bitmap mPortrait;

    public GetMainLoginInfoTask(GetLoginInfoListener listener, Context context) {
        super(context);
        this.mlistener = listener;
    }

    @Override
    protected boolean needBind() {
        return false;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = null;
        try {
            // Each call has its own try block, so a failed status read still lets the portrait be
            // fetched. A null result later reaches onError in handleAccountStatus.
            result = GioneeCoreAccount.getInstance().getAccountStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
            mPortrait = GioneeCoreAccount.getInstance().getCurrentPortrait();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        handleAccountStatus(result, mlistener, mPortrait);
    }
    
    /**
     * Logs the result and delegates all parsing and dispatch, so callers get the same callbacks as
     * on the bound path.
     */
    public static void handleAccountStatus(String result, GetLoginInfoListener listener, Bitmap portrait) {
        LogUtil.i(TAG, "onPostExecute,result=" + result);
        GetLoginInfoTask.handleAccountStatus(result, listener, portrait);
    }

}
