/*
 * Fetches a BI info map from the bound account interface on a background thread and hands it, with
 * the listener, to the shared post-execute handler. doInBackground waits on the inherited lock
 * until the interface field is set, calls getBIInfo with the first execute argument, then notifies
 * the lock. onPostExecute always runs the handler, and the map is still the empty initial one if
 * binding failed or the call threw.
 */
package com.obtatec.account.sdk.task.getinfo;

import android.content.Context;

import com.obtatec.account.sdk.listener.GetInfoListener;
import com.obtatec.account.sdk.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.utils.LogUtil;

import java.util.HashMap;

public class GetBiInfoTask extends GioneeAccountBaseTask {

    private  static final String TAG = "GetBiInfoTask";
    private GetInfoListener       mListener;
    private HashMap<String, String> mBiInfoMap = new HashMap<String, String>();

    public GetBiInfoTask(GetInfoListener listener, Context context) {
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
                    // wait releases mLock, so another thread can assign the interface and notify
                    // this one.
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
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        onGetBiInfoPostExecute(result,mBiInfoMap,mListener);
    }

}
