/*
 * Writes a user profile through the bound account interface. doInBackground waits on mLock until
 * mGNAccountInterface is set, then passes params[0], params[1] and each field of the Md from the
 * constructor to setProfileInfo. It returns the boolean as "true" or "false". onPostExecute parses
 * that back and calls the listener's onComplete or onError, each with null.
 */
package com.obtatec.account.sdk.itf.task.profile;

import android.content.Context;

import com.obtatec.account.sdk.itf.listener.SetUserProfileListener;
import com.obtatec.account.sdk.itf.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.Md;

/**
 * 设置用户个人资料
 */
public class SetUserProfileTask extends GioneeAccountBaseTask {
    private static final String TAG = "GetGioneeTokenTask";
    private SetUserProfileListener mListener;
    private Md mUserProfile;

    /**
     * 设置用户个人资料接口
     * 
     * @param listener 设置资料的回调监听器
     * @param context 调用方的本地运行环境
     * @param userProfile 用户的个人资料
     */
    public SetUserProfileTask(SetUserProfileListener listener, Context context, Md userProfile) {
        super(context);
        mListener = listener;
        mUserProfile = userProfile;
    }

    @Override
    protected String doInBackground(String... params) {
        LogUtil.i(TAG, "doInBackground");
        // Waits only while the interface is null, until another thread notifies mLock; after an
        // interrupt the code goes on regardless.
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
                sucess = mGNAccountInterface.setProfileInfo(params[0], params[1],  mUserProfile.getFim(), mUserProfile.getFam(),
                        mUserProfile.getRem(), mUserProfile.getNim(),
                        mUserProfile.getGnd() == null ? -1 : mUserProfile.getGnd().intValue(),
                        mUserProfile.getBid(), mUserProfile.getCsl(), mUserProfile.getPhm(),
                        mUserProfile.getQq(), mUserProfile.getAdr(), mUserProfile.getLoc(), mUserProfile.getJob(),
                        mUserProfile.getEdu());
            } catch (Exception e) {
                LogUtil.e(e);
            } catch (Error e) {
                LogUtil.e(e);
            }
            // Wakes one thread, if any, that is waiting on mLock.
            mLock.notify();
            return sucess + "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        LogUtil.i(TAG, "onPostExecute,result=" + result);
        boolean success = Boolean.parseBoolean(result);
        if (success) {
            mListener.onComplete(null);
        } else {
            mListener.onError(null);
        }
    }
}
