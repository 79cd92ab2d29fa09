/*
 * Asks mGNAccountInterface for the last signed-in account's info map and reports it to a
 * ResultListener as a BiInfo built by getBiInfo. The remote call runs under mLock, after waiting
 * once for the interface to be set. onPostExecute decides between success and failure only by
 * whether the map holds entries.
 */
package com.obtatec.account.sdk.itf.task.getinfo;

import android.content.Context;

import com.obtatec.account.sdk.itf.listener.ResultListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.BiInfo;

import java.util.HashMap;

public class GetLastLoginedInfoTask extends GioneeAccountBaseTask {

    private static final String TAG = "LoginAccountFromAPkInstalledAccountSDKTask";
    private ResultListener mListener;
    private HashMap<String, String> mBiInfoMap = new HashMap<String, String>();

    public GetLastLoginedInfoTask(ResultListener listener, Context context) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = "";
        LogUtil.i(TAG, "doInBackground");
        // Without a successful bind, the map stays empty and onPostExecute reports onFail(null).
        if (!mIsBindSuccess) {
            return result;
        }
        synchronized (mLock) {
            if (null == mGNAccountInterface) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            try {
                mBiInfoMap = (HashMap<String, String>) mGNAccountInterface.getLastLoginedInfo();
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
        // A null map returned by the remote call and an empty map both lead to onFail(null). Any
        // other map is converted by getBiInfo and passed to onSuccess.
        if (mBiInfoMap == null || mBiInfoMap.isEmpty()) {
            mListener.onFail(null);
            return;
        }
        BiInfo biInfo = getBiInfo(mBiInfoMap);
        mListener.onSuccess(biInfo);
    }

}
