/*
 * Fetches a user's profile through the bound account interface. doInBackground waits on the
 * inherited mLock until mGNAccountInterface is set, then calls getProfileInfo with params[0] and
 * params[1]. onPostExecute hands the returned string and the listener to the base class's
 * onGetUserProfilePostExecute.
 */
package com.obtatec.account.sdk.itf.task.profile;

import android.content.Context;
import android.os.RemoteException;

import com.obtatec.account.sdk.itf.listener.GetUserProfileListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

/**
 * 获取用户个人资料
 */
public class GetUserProfileTask extends GioneeAccountBaseTask {
    private static final String TAG = "GetGioneeTokenTask";
    private GetUserProfileListener mListener;

    /**
     * 获取用户个人资料，需要传入获取结果监听器
     * 
     * @param listener 监听器
     * @param context 调用方的本地运行环境
     */
    public GetUserProfileTask(GetUserProfileListener listener, Context context) {
        super(context);
        mListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            LogUtil.i(TAG, "doInBackground");
            // Holding mLock, the thread waits only if the interface is still null, and resumes
            // when another thread notifies mLock or the thread is interrupted.
            synchronized (mLock) {
                if (null == mGNAccountInterface) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                String profileInfo = null;
                try {
                    // Only a RemoteException is caught here, leaving profileInfo null. A
                    // still-null interface or fewer than two params throws past this catch to the
                    // outer handlers, which log, skip mLock.notify() and return null.
                    profileInfo = mGNAccountInterface.getProfileInfo(params[0], params[1]);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Wakes one thread, if any, that is waiting on mLock.
                mLock.notify();
                return profileInfo;
            }
        } catch (Exception e) {
            LogUtil.e(e);
        } catch (Error e) {
            LogUtil.e(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        LogUtil.i(TAG, "onPostExecute,result=" + result);
        onGetUserProfilePostExecute(result, mListener);
    }
}
