/*
 * Abstract AsyncTask that binds the account service for one run and unbinds after it. onPreExecute
 * binds on the UI thread. The ServiceConnection then stores the AIDL interface under mLock and
 * notifies, which releases the subclass's doInBackground waiting on the same lock. Subclasses call
 * super.onPostExecute first so the binding is released.
 */
package com.obtatec.account.sdk.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;

import com.obtatec.account.aidl.GNAccountInterface;
import com.obtatec.account.sdk.utils.LogUtil;

/**
 * 绑定帐号服务并在执行结束后解绑的异步任务基类
 *
 */
public abstract class GioneeAccountBaseTask extends AsyncTask<String, String, String> {
    private static final String TAG = "GioneeAccountBaseTask";
    protected GNAccountInterface mGNAccountInterface;
    protected boolean mIsBindSuccess;
    protected Context mContext;
    protected Object mLock = new Object();
    protected GioneeAccountBaseTask(Context context) {
        super();
        // Binding goes through the application context rather than the caller's, so the task does
        // not keep an Activity reference.
        mContext = context.getApplicationContext();
    }

    protected ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.i(TAG, "onServiceConnected");
            synchronized (mLock) {
                mGNAccountInterface = GNAccountInterface.Stub.asInterface(service);
                // mLock.wait in doInBackground releases the lock, which lets this block set the
                // interface and notify the waiting worker.
                mLock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.i(TAG, "onServiceDisconnected");
            mGNAccountInterface = null;
        }
    };

    protected void onPostExecute(String result) {
        unbindService();
    }

    protected void onPreExecute() {
        LogUtil.i(TAG, "onPreExecute");
        if (null == mGNAccountInterface) {
            bindService();
        }
    }

    protected void bindService() {
        LogUtil.i(TAG, "bindService");
        try {
            // The action is the interface's fully qualified name, and setPackage makes the intent
            // explicit, which bindService requires from Android 5.0 on.
            Intent i = new Intent(GNAccountInterface.class.getName());
            i.setPackage("com.obtatec.account");
            mIsBindSuccess = mContext.bindService(new Intent(i), mServiceConnection,
                    Context.BIND_AUTO_CREATE);
            if (!mIsBindSuccess) {
                LogUtil.i(TAG, "bindService fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG, e.toString());
        }

    };

    protected void unbindService() {
        LogUtil.i(TAG, "unBindService");
        // Unbinding is attempted only when bindService returned true; any exception it throws is
        // logged.
        if (mIsBindSuccess) {
            try {
                mContext.unbindService(mServiceConnection);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.i(TAG, e.toString());
            }
        }
    };
}
