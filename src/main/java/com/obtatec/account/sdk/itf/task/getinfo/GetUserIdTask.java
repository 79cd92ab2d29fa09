/*
 * Fetches the info map for key params[0] from mGNAccountInterface under mLock and reports only its
 * u entry to GetInfoListener.onSucess. Unlike GetBiInfoTask, it does not check mIsBindSuccess
 * first, so it always enters the lock and waits if the interface is null.
 */
package com.obtatec.account.sdk.itf.task.getinfo;

import android.content.Context;

import com.obtatec.account.sdk.itf.listener.GetInfoListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import java.util.HashMap;

public class GetUserIdTask extends GioneeAccountBaseTask {

    private static final String TAG = "GetBiInfoTask";
    private GetInfoListener mListener;
    private HashMap<String, String> mBiInfoMap = new HashMap<String, String>();

    public GetUserIdTask(GetInfoListener listener, Context context) {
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
                mBiInfoMap = (HashMap<String, String>) mGNAccountInterface.getBIInfo(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
            
            mLock.notify();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null or empty map reports onError(-1). A map without u still succeeds, passing null to
        // onSucess.
        if (mBiInfoMap == null || mBiInfoMap.isEmpty()) {
            mListener.onError(-1);
            return;
        }
        String u = mBiInfoMap.get("u");
        mListener.onSucess(u);
    }

}
