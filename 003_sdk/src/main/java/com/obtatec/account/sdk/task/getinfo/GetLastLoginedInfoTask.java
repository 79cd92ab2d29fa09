/*
 * Fetches the last logged-in account's info map from the bound account service on a background
 * thread and reports it through a ResultListener. doInBackground returns early when binding
 * failed. Otherwise it waits on the base task's lock while the service interface is still null,
 * then stores the returned map in a field. onPostExecute turns a non-empty map into a BiInfo for
 * onSuccess and calls onFail(null) in every other case.
 */
package com.obtatec.account.sdk.task.getinfo;

import android.content.Context;

import com.obtatec.account.sdk.listener.ResultListener;
import com.obtatec.account.sdk.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.BiInfo;

import java.util.HashMap;

public class GetLastLoginedInfoTask extends GioneeAccountBaseTask {
	
	private final static String TAG = "LoginAccountFromAPkInstalledAccountSDKTask";
	
	private ResultListener mListener;
	
	private HashMap<String, String> mBiInfoMap = new HashMap<String, String>();
	
	public GetLastLoginedInfoTask(ResultListener listener ,Context context){
		super(context);
		this.mListener = listener;
	}
	
	@Override
	protected String doInBackground(String... params) {
		LogUtil.i(TAG, "doInBackground");
		
		if (!mIsBindSuccess) {
			// service not bound, nothing to query
			return "";
		}
		
		// If the interface is still null after the wait, the call below throws, the catch swallows
		// it, and the map stays the empty one created with the task, so onFail follows.
		synchronized (mLock) {
			if (mGNAccountInterface == null) {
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
			// Wakes one other thread waiting on the same lock before this one leaves the block.
			mLock.notify();
		}
		 
		return "";
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null map from the service and an empty one both take the failure branch.
		if (mBiInfoMap != null && !mBiInfoMap.isEmpty()) {
			BiInfo biInfo = getBiInfo(mBiInfoMap);
			mListener.onSuccess(biInfo);
		} else {
			mListener.onFail(null);
		}
	}

}
