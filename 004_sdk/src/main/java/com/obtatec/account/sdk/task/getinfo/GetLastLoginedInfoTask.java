/*
 * Reads the last logged-in account's info from the bound account interface and reports it either
 * as a BiInfo or as a failure. doInBackground skips the work if binding failed. Otherwise it waits
 * on the inherited lock until the interface is available, fetches the map, and notifies the lock
 * for any other waiter. onPostExecute then chooses between onFail and onSuccess only from whether
 * the map is empty.
 */
package com.obtatec.account.sdk.task.getinfo;

import android.content.Context;

import com.obtatec.account.sdk.listener.ResultListener;
import com.obtatec.account.sdk.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.BiInfo;

import java.util.HashMap;

public class GetLastLoginedInfoTask extends GioneeAccountBaseTask {

    private  static final String TAG = "LoginAccountFromAPkInstalledAccountSDKTask";
    private HashMap<String, String> mBiInfoMap = new HashMap<String, String>();
    private ResultListener mListener;

    public GetLastLoginedInfoTask(ResultListener listener, Context context) {
        super(context);
        mListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        LogUtil.i(TAG, "doInBackground");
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
                // Exceptions and errors are only printed, which leaves the map as its initial
                // empty instance; onPostExecute treats that as failure, just as it does for an
                // unbound task.
                mBiInfoMap = (HashMap<String, String>) mGNAccountInterface.getLastLoginedInfo();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
            mLock.notify();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (mBiInfoMap.isEmpty()) {
            mListener.onFail(null);
        } else {
            BiInfo biInfo = getBiInfo(mBiInfoMap);
            mListener.onSuccess(biInfo);
        }

    }
}
