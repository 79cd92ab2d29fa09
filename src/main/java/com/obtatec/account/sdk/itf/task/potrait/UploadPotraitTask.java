/*
 * Uploads a Bitmap as the user's portrait through the bound service's generic request call and
 * turns the JSON reply into onComplete or onError. doInBackground waits under mLock for the
 * interface, then sends request code UPLOAD_POTRAIT with an empty string and the Bitmap, and keeps
 * the reply in mResult. onPostExecute parses that field, not its result argument, since
 * doInBackground returns null.
 */
package com.obtatec.account.sdk.itf.task.potrait;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.obtatec.account.sdk.itf.listener.AmiAccResultListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import org.json.JSONObject;

public class UploadPotraitTask extends GioneeAccountBaseTask {

    private static final int UPLOAD_POTRAIT = 2002;
    private static final String TAG = "VerifyTask";
    private AmiAccResultListener mListener;
    /**
     * Starts empty so that a failed or skipped request reaches onError(null) in onPostExecute.
     */
    private String mResult = "";
    private Bitmap mBitmap;

    public UploadPotraitTask(Context context, AmiAccResultListener amiAccResultListener,Bitmap photo) {
        super(context);
        mListener = amiAccResultListener;
        mContext = context;
        mBitmap = photo;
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
                mResult = mGNAccountInterface.request(UPLOAD_POTRAIT, "", mBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLock.notify();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        LogUtil.i(TAG, "onPostExecute,result=" + result);
        if(TextUtils.isEmpty(mResult)) {
            mListener.onError(null);
            return;
        }
        try {
            JSONObject obj = new JSONObject(mResult);
            // Missing keys keep their default of 0, so a reply without "status" counts as failure.
            // For example, {"status":0,"r":5} gives onError(5), while {"status":1} gives
            // onComplete(null).
            int status = 0;
            int errorCode = 0;
            if(obj.has("status")) {
                status = obj.getInt("status");
            }
            if(obj.has("r")) {
                errorCode = obj.getInt("r");
            }
            if(status == 1) {
                mListener.onComplete(null);
            } else {
                mListener.onError(errorCode);
            }
        } catch (Exception e) {
            // Unparsable JSON or a non-integer field ends in onError(null).
            mListener.onError(null);
        }
    }
}
