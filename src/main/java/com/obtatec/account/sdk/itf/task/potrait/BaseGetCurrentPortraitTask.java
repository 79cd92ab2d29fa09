/*
 * Fetches the current portrait Bitmap on a background thread and passes it to onComplete, or calls
 * onError(-1) when no Bitmap was obtained. Subclasses override getPortrait to choose where the
 * picture comes from. When needBind() is false, getPortrait is called directly. Otherwise it runs
 * only after a successful bind, under mLock, once the interface is available.
 */
package com.obtatec.account.sdk.itf.task.potrait;

import android.content.Context;
import android.graphics.Bitmap;

import com.obtatec.account.sdk.itf.listener.AmiAccResultListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

public class BaseGetCurrentPortraitTask extends GioneeAccountBaseTask {

    private static final String TAG = "GetCurrentPortraitTask";
    private AmiAccResultListener mListener;
    /**
     * Written in doInBackground and read in onPostExecute; it stays null after any failure or a
     * failed bind.
     */
    private Bitmap mPhoto;

    public BaseGetCurrentPortraitTask(AmiAccResultListener listener, Context context) {
        super(context);
        mListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        LogUtil.i(TAG, "doInBackground");
        if (!this.needBind()) {
            try {
                mPhoto = this.getPortrait();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                // Errors as well as exceptions are caught, so a failure in the source ends as a
                // null photo and an onError(-1) call instead of escaping the background thread.
                e.printStackTrace();
            }
            return "";
        } else if (!mIsBindSuccess) {
            return "";
        } else {
            synchronized (mLock) {
                if (null == mGNAccountInterface) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    mPhoto = this.getPortrait();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
                mLock.notify();
            }
            return "";
        }
    }

    protected Bitmap getPortrait() throws Exception {
        return mGNAccountInterface.getCurrentPortrait2();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (mPhoto == null) {
            mListener.onError(-1);
        } else {
            mListener.onComplete(mPhoto);
        }
    }

}
