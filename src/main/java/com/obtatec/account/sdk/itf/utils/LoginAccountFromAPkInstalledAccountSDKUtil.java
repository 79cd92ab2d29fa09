/*
 * Tries a silent login by borrowing the last logged-in account from another installed app that
 * exposes the account service action. A background thread lists the matching services. For the
 * single hard-coded package that is not this app, it runs GetLastLoginedInfoTask, then
 * callPhoneAutoLoginTask with the returned uid and decoded pk. A CountDownLatch for each attempt
 * makes the thread wait for those asynchronous callbacks, and the shared mGetAccountSucess flag
 * carries the outcome back to the loop. The result is posted to mResultListener on the main
 * looper.
 */
package com.obtatec.account.sdk.itf.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;

import com.obtatec.account.sdk.core.GioneeCoreAccount;
import com.obtatec.account.sdk.itf.GioneeAccount;
import com.obtatec.account.sdk.itf.listener.ResultListener;
import com.obtatec.account.sdk.itf.task.getinfo.GetLastLoginedInfoTask;
import com.obtatec.account.sdk.itf.vo.BiInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class LoginAccountFromAPkInstalledAccountSDKUtil {
	ArrayList<String> packageList = new ArrayList<String>();
	Context mCtx;
	ResultListener mResultListener;
	protected Object mLock = new Object();
	String mAppid = null;
	/**
	 * Reset by each excute call, set true only by the auto-login success callback, and read by the
	 * worker loop and the final report.
	 */
	boolean mGetAccountSucess = false;
	
	private static final String ACTION_SDK_SERVICE = "com.obtatec.account.aidl.GNAccountInterface";
	
	public LoginAccountFromAPkInstalledAccountSDKUtil (Context ctx, String appid, ResultListener resultListener) {
		this.mResultListener = resultListener;
		this.mAppid = appid;
		this.mCtx = ctx;
	}
	
	/**
	 * Returns at once. On every path that ends the worker, mResultListener gets one callback,
	 * onSuccess or onFail, on the main thread.
	 */
	public void excute (){
		mGetAccountSucess = false;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				PackageManager pm = mCtx.getPackageManager();
				Intent intent = new Intent(ACTION_SDK_SERVICE, null);
				// Flags 0 means no filtering, so the list can hold services from several packages,
				// including this app's own.
				List<ResolveInfo> resolveInfoList = pm.queryIntentServices(intent, 0);
				if(isNotEmpty(resolveInfoList)) {
					final int availableServiceCount = resolveInfoList.size();
					LogUtil.i("集成账号sdk的数量为:" + availableServiceCount);
					for (ResolveInfo resolveInfo : resolveInfoList) {
						// A success from the previous package is noticed here, at the top of the
						// next iteration, or after the loop when it was the last one.
						if(mGetAccountSucess == true){
							new Handler(mCtx.getMainLooper()).post(new Runnable() {
								
								@Override
								public void run() {
									mResultListener.onSuccess(null);
								}
							});
							return;
						}
						// Only the matching package uses this latch. Whichever callback ends its
						// attempt counts it down: a last-info failure, a login success or a login
						// failure.
						final CountDownLatch latch = new CountDownLatch(1);
						final String packageName = resolveInfo.serviceInfo.packageName;
						// Only the "com.obtatec.gsp" package is queried, and never when it is this
						// app itself; every other resolved service is skipped.
						if(packageName.equals(mCtx.getPackageName()) == false
								&& "com.obtatec.gsp".equals(packageName)) {//gsp存在,而且不是主应用
							GetLastLoginedInfoTask getLastLoginedInfoTask = new GetLastLoginedInfoTask(new ResultListener() {

								@Override
								public void onSuccess(Object object) {
									BiInfo biInfo = (BiInfo)object;
									// The uid is passed as returned, but pk goes through
									// decodePasskey first. Success here is the only place the
									// shared flag becomes true.
									GioneeAccount.getInstance(mCtx).callPhoneAutoLoginTask(mCtx, mAppid, biInfo.getUid(), GioneeCoreAccount.getInstance().decodePasskey(biInfo.getPk()), new ResultListener() {
										
										@Override
										public void onSuccess(Object object) {
											mGetAccountSucess = true;
											latch.countDown();
										}
										
										@Override
										public void onFail(Object object) {
											latch.countDown();
										}
									});
								}
								
								@Override
								public void onFail(Object object) {
									latch.countDown();
								}
							}, mCtx);
							getLastLoginedInfoTask.setPackageName(packageName);
							getLastLoginedInfoTask.execute();
							try {
								// There is no timeout, so the worker stays blocked until a
								// callback counts down, and packages are tried strictly one after
								// another. If interrupted, the stack trace is printed and the loop
								// moves on.
								latch.await();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					// Reached after the loop without an early return: the last package tried may
					// have logged in.
					final boolean sucess = mGetAccountSucess;
					new Handler(mCtx.getMainLooper()).post(new Runnable() {
						
						@Override
						public void run() {
							if (sucess) {
								mResultListener.onSuccess(null);
							} else {
								mResultListener.onFail(null);
							}
						}
					});
				} else {
					// A null or empty query result means no provider can be asked, so failure is
					// reported without starting any task.
					new Handler(mCtx.getMainLooper()).post(new Runnable() {
						
						@Override
						public void run() {
							mResultListener.onFail(null);
						}
					});
					LogUtil.w("无法找到任何Service,action = " + ACTION_SDK_SERVICE);
				}
			}
		}).start();
	}
	
	/**
	 * Null is treated as empty, so the caller needs no separate null check on the query result.
	 */
	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}
	
	public static boolean isNotEmpty(Collection<?> c) {
		return !isEmpty(c);
	}
}
