/*
 * Asks the core account singleton to refresh its GVC data on a background thread, without binding
 * to the remote service, and hands the returned Bundle to the listener. doInBackground stores the
 * Bundle in a field and returns null; onPostExecute reads only that field.
 */
package com.obtatec.account.sdk.itf.task.gvc;

import android.content.Context;
import android.os.Bundle;

import com.obtatec.account.sdk.core.GioneeCoreAccount;
import com.obtatec.account.sdk.itf.listener.RefreshGvcListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;

public class RefreshGvcTask extends GioneeAccountBaseTask {
    private static final String TAG = "GetGioneeTokenTask";
    private RefreshGvcListener mListener;
    Bundle refreshBundle;

    public RefreshGvcTask(RefreshGvcListener listener, Context context) {
        super(context);
        mListener = listener;
    }

    @Override
    public boolean needBind() {
        return false;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            refreshBundle = GioneeCoreAccount.getInstance().RefreshGvc();
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null Bundle, whether it was returned or left unset by the swallowed exception, goes to
        // onError with no code.
        if (refreshBundle == null) {
            mListener.onError(null);
        } else {
            mListener.onSucess(refreshBundle);
        }
    }
}
