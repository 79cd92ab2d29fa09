/*
 * Starts an account login through the bound service with three string params and reports only
 * whether it succeeded. doInBackground holds mLock and waits once if the interface is not yet set.
 * It then makes the call and notifies the lock before leaving. onPostExecute reads the stored
 * flag.
 */
package com.obtatec.account.sdk.itf.task.loginaccount;

import android.content.Context;
import android.os.RemoteException;

import com.obtatec.account.sdk.itf.listener.ResultListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

public class CallLoginTask extends GioneeAccountBaseTask {

    private static final String TAG = "CallLoginTask";
    private ResultListener mListener;
    private boolean loginSuceess;

    public CallLoginTask(ResultListener listener, Context context) {
        super(context);
        mListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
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
                // A RemoteException leaves loginSuceess false, so the listener gets onFail(null);
                // params must hold at least three values.
                loginSuceess = mGNAccountInterface.callAccountLogin(params[0], params[1], params[2]);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mLock.notify();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        LogUtil.i(TAG, "onPostExecute,result=" + loginSuceess);
        if (loginSuceess) {
            mListener.onSuccess(null);
        } else {
            mListener.onFail(null);
        }
    }

}
