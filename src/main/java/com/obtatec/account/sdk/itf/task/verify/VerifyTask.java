/*
 * Runs a two-string verify call on the inherited mGNAccountInterface in doInBackground while
 * holding mLock, waiting once if the interface is still null. It then tells the VerifyListener the
 * outcome: a result of 1 calls onSucess, and anything else calls onCancel with that code.
 */
package com.obtatec.account.sdk.itf.task.verify;

import android.content.Context;

import com.obtatec.account.sdk.itf.listener.VerifyListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

public class VerifyTask extends GioneeAccountBaseTask{

    private static final String TAG = "VerifyTask";
    private VerifyListener mListener;
    Context mContext;
    int mResult = 0;
    public VerifyTask(VerifyListener listener, Context context) {
        super(context);
        mListener = listener;
        mContext = context;
    }

    @Override
    protected String doInBackground(String... infos) {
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
                // Needs infos[0] and infos[1]. If verify throws, including when the interface is
                // still null after the wait, mResult keeps its prior value (0 on a fresh task) and
                // the listener gets onCancel(0).
                mResult = mGNAccountInterface.verify(infos[0], infos[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLock.notify();
        }
        
        // The outcome travels in mResult, not in the return value, so onPostExecute always logs
        // result=null.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        LogUtil.i(TAG, "onPostExecute,result=" + result);
        if(mResult == 1) {
            mListener.onSucess(null);
        }else{
            mListener.onCancel(mResult);
        }
    }

}
