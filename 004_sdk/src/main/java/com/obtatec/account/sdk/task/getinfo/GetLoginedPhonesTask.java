/*
 * Fetches the list of phone numbers that have logged in through the bound account interface and
 * hands it to the listener's onComplete. doInBackground waits on the inherited lock until the
 * interface is available, reads the list, then notifies the lock. onPostExecute forwards the field
 * as it stands, so the listener is called in every case, with null when binding failed or the
 * remote call threw.
 */
package com.obtatec.account.sdk.task.getinfo;

import android.content.Context;

import com.obtatec.account.sdk.listener.GnAccountListener;
import com.obtatec.account.sdk.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.utils.LogUtil;

import java.util.List;

public class GetLoginedPhonesTask extends GioneeAccountBaseTask {

    private  static final String TAG = "GetLoginedPhonesTask";
    private GnAccountListener mListener;
    /**
     * Written on the background thread and read in onPostExecute; it has no initial value, so it
     * stays null unless getLoginedPhoneNumbers returns normally.
     */
    List<String> mLoginedPhoneNumbers;

    public GetLoginedPhonesTask(GnAccountListener listener, Context context) {
        super(context);
        mListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        LogUtil.i(TAG, "doInBackground");
        // Without a successful bind the lock is never notified, so skip the wait; the listener
        // then receives null.
        if (!mIsBindSuccess) {
            return "";
        }
        synchronized (mLock) {
            if (mGNAccountInterface == null) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            try {
                mLoginedPhoneNumbers = mGNAccountInterface.getLoginedPhoneNumbers();
            } catch (Exception e) {
                // Both exceptions and errors are caught so that a failing remote call still
                // reaches the notify and onPostExecute.
                LogUtil.e(e);
            } catch (Error e) {
                LogUtil.e(e);
            }
            mLock.notify();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        LogUtil.i(TAG, "onPostExecute,result=" + result);
        mListener.onComplete(mLoginedPhoneNumbers);
    }

}
