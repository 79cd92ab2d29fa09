/*
 * Retrieves the list of phone numbers that have signed in, through mGNAccountInterface under
 * mLock, and passes it to GnAccountListener.onComplete. The list travels in the
 * mLoginedPhoneNumbers field; the task's own result is always an empty string.
 */
package com.obtatec.account.sdk.itf.task.getinfo;

import android.content.Context;

import com.obtatec.account.sdk.itf.listener.GnAccountListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import java.util.List;

public class GetLoginedPhonesTask extends GioneeAccountBaseTask {

    private static final String TAG = "GetLoginedPhonesTask";
    private GnAccountListener mListener;
    List<String> mLoginedPhoneNumbers;

    public GetLoginedPhonesTask(GnAccountListener listener, Context context) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = "";
        LogUtil.i(TAG, "doInBackground");
        synchronized (mLock) {
            if (null == mGNAccountInterface) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            try {
                // A failure leaves mLoginedPhoneNumbers null. onPostExecute still calls
                // onComplete, passing that null, rather than any error callback.
                mLoginedPhoneNumbers = mGNAccountInterface.getLoginedPhoneNumbers();
            } catch (Exception e) {
                LogUtil.e(e);
            } catch (Error e) {
                LogUtil.e(e);
            }
            mLock.notify();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        LogUtil.i(TAG, "onPostExecute,result=" + result);
        mListener.onComplete(mLoginedPhoneNumbers);
    }

}
