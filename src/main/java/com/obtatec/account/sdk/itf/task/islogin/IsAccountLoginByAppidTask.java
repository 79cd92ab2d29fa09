/*
 * Asks the bound account service whether an app id is logged in and reports onLogin, onUnLogin or
 * a connection error. doInBackground holds the base class's mLock while it waits for the service
 * interface and makes the call, then notifies the lock. Any Exception or Error from the call sets
 * mHasError, and onPostExecute checks that flag before it looks at the boolean result.
 */
package com.obtatec.account.sdk.itf.task.islogin;

import android.content.Context;

import com.obtatec.account.sdk.itf.constants.ResponseCode;
import com.obtatec.account.sdk.itf.listener.IsLoginedListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

public class IsAccountLoginByAppidTask extends GioneeAccountBaseTask {

    private static final String TAG = "IsAccountLoginByAppidTask";
    private IsLoginedListener mListener;
    /**
     * Set on the background thread when the remote call throws, and read afterwards in
     * onPostExecute.
     */
    private boolean mHasError;
    private String mAppid;

    public IsAccountLoginByAppidTask(IsLoginedListener listener, Context context) {
        super(context);
        mListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        LogUtil.i(TAG, "doInBackground");
        if (!mIsBindSuccess) {
            // When binding failed, this reports "not logged in" without touching the interface;
            // mHasError stays false, so the listener gets onUnLogin rather than an error.
            return "false";
        } else {
            mAppid = params[0];
            synchronized (mLock) {
                if (null == mGNAccountInterface) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                boolean sucess = false;
                try {
                    sucess = mGNAccountInterface.isAccountLoginByAppid(params[0]);
                } catch (Exception e) {
                	mHasError = true;
                	LogUtil.e(e);
                } catch (Error e) {
                    mHasError = true;
                    LogUtil.e(e);
                }
                // Wakes one other thread waiting on mLock before this thread leaves the
                // synchronized block.
                mLock.notify();
                return sucess + "";
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        LogUtil.i(TAG, "onPostExecute,result=" + mAppid + "_" + getPackageName() + "_" + result);
        if(mHasError) {
        	mListener.onError(ResponseCode.CONNECT_ERROR);
        } else {
        	boolean success = Boolean.parseBoolean(result);
            if (success) {
                mListener.onLogin();
            } else {
                mListener.onUnLogin();
            }
        }
    }

}
