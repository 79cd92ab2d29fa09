/*
 * Looks up a user id through the bound account service. doInBackground waits on the base task's
 * lock while the service interface is null, then asks the service for an info map for params[0].
 * onPostExecute passes that map's USER_ID entry to onSucess, or calls onError(null) when the map
 * is null or empty.
 */
package com.obtatec.account.sdk.task.getinfo;

import android.content.Context;

import com.obtatec.account.sdk.constants.StringConstants;
import com.obtatec.account.sdk.listener.GetInfoListener;
import com.obtatec.account.sdk.task.GioneeAccountBaseTask;
import com.obtatec.account.sdk.utils.LogUtil;

import java.util.HashMap;

public class GetUserIdTask extends GioneeAccountBaseTask {
	
	private final static String TAG = "GetBiInfoTask";
	
	
	private GetInfoListener mListener;
	
	private HashMap<String, String> mBiInfoMap = new HashMap<String, String>();
	
	public GetUserIdTask(GetInfoListener listener, Context context){
		super(context);
		this.mListener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		LogUtil.i(TAG, "doInBackground");
		// Returning early leaves the map empty, so onPostExecute reports onError.
		if (!mIsBindSuccess) {
			// service not bound, nothing to query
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
				// params[0] must be present; an empty argument array throws here, is caught, and
				// also ends in onError.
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
		if (mBiInfoMap != null && !mBiInfoMap.isEmpty()) {
			// A map without this key yields null, which is passed to onSucess as it is.
			String u = mBiInfoMap.get(StringConstants.USER_ID);
			mListener.onSucess(u);
		} else {
			mListener.onError(null);
		}
	}

}
