/*
 * Routes the account queries of a payment caller (login state, BI info, user id, pay token,
 * logged-in phone numbers and phone-based auto-login) either straight to worker tasks or through
 * GioneeAccount. Most methods decide in the same order. When isAmigoAccountSupport(context) holds,
 * a task runs at once. Otherwise, when packageName names another package whose AssistActivity
 * carries a version meta-data entry, isAccountLoginByAppid picks a remote task for a logged-in
 * account and a local task if not. Failing both, the GioneeAccount fallback runs. Call getInstance
 * first, because it sets the shared static mContext that some paths read later.
 */
package com.obtatec.account.sdk.itf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obtatec.account.sdk.core.GioneeCoreAccount;
import com.obtatec.account.sdk.itf.listener.GetInfoListener;
import com.obtatec.account.sdk.itf.listener.GnAccountListener;
import com.obtatec.account.sdk.itf.listener.IsLoginedListener;
import com.obtatec.account.sdk.itf.listener.LoginResultListener;
import com.obtatec.account.sdk.itf.listener.ResultListener;
import com.obtatec.account.sdk.itf.task.getinfo.GetBiInfoLocalTask;
import com.obtatec.account.sdk.itf.task.getinfo.GetBiInfoTask;
import com.obtatec.account.sdk.itf.task.getinfo.GetLoginedPhonesTask;
import com.obtatec.account.sdk.itf.task.loginaccount.CallLoginPtTask;
import com.obtatec.account.sdk.itf.task.token.GetLastLoginedAppIdTokenTask;
import com.obtatec.account.sdk.itf.task.token.LocalGetLastLoginedAppIdTokenTask;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.BiInfo;

import java.util.ArrayList;

public class GioneePayAccount extends GioneeAccount {
	/**
	 * Created eagerly once; getInstance returns this same object for every context and only
	 * replaces the shared mContext.
	 */
	private static final GioneePayAccount mInstance = new GioneePayAccount();

	/**
	 * Each call reinitialises the log server environment and overwrites the static mContext, so
	 * paths that read mContext use the context from the latest call.
	 */
	public static GioneePayAccount getInstance(final Context context) {
		LogUtil.initServerEnviroment(context);
		mContext = context;
		return mInstance;
	}

	@Override
	public void isAccountLoginByAppid(final Context context, final String packageName, final String appid, final IsLoginedListener isLoginedListener) {
		// Asks first with the given packageName. If that answer is unlogged-in, packageName was
		// non-empty and isAmigoAccountSupport is false, the query is repeated once with an empty
		// package name and the caller's listener attached directly. A second unlogged-in answer
		// therefore goes straight to the caller with no further retry, and an empty packageName
		// that is unlogged-in is reported at once.
		GioneeAccount.getInstance(context).isAccountLoginByAppid(context, packageName, appid, new IsLoginedListener() {

			@Override
			public void onUnLogin() {
			    if(!TextUtils.isEmpty(packageName) && !isAmigoAccountSupport(context)){
			        GioneeAccount.getInstance(context).isAccountLoginByAppid(context, "", appid, isLoginedListener);
			    }else{
			        isLoginedListener.onUnLogin();
			    }
			}

			@Override
			public void onLogin() {
				isLoginedListener.onLogin();
			}

			@Override
			public void onError(Object obj) {
				isLoginedListener.onError(obj);
			}
		});
	}

	@Override
	public void getBiInfo(Context context, final String packageName, final String appId, final GetInfoListener listener) {
		// Kept for the anonymous listener below, which builds its tasks from it after the login
		// check answers.
		final Context mInContext = context;

		
        if(isAmigoAccountSupport(context)){
            new GetBiInfoTask(listener, context).execute(appId);
            return ;
        }
		
		// The login check runs only for a package other than the caller's own that reports an SDK
		// version; a null, same or SDK-less package goes to getBiInfoMap instead.
		if (!isNullOrSamePackageName(context, packageName) && !TextUtils.isEmpty(getSDKVersion(context, packageName))) {
			GioneeAccount.getInstance(context).isAccountLoginByAppid(context, packageName, appId, new IsLoginedListener() {

				@Override
				public void onUnLogin() {
				    // Not logged in through the other package, so the local task runs and no
				    // package name is set on it.
				    GetBiInfoLocalTask getBiInfoTask = new GetBiInfoLocalTask(listener, mInContext);
					getBiInfoTask.execute(appId);
				}

				@Override
				public void onLogin() {
				    GetBiInfoTask getBiInfoTask = new GetBiInfoTask(listener, mInContext);
					getBiInfoTask.setPackageName(packageName);
					getBiInfoTask.execute(appId);
				}

				@Override
				public void onError(Object obj) {
					listener.onError(obj);
				}
			});
		} else {
			getBiInfoMap(appId, listener, context);
		}

	}

	@Override
	public void getUserId(Context context, final String packageName, final String appId, final GetInfoListener listener) {
		// Reuses getBiInfo's routing and hands the caller only the uid of the result, while errors
		// pass through unchanged; the cast expects every success value to be a BiInfo.
		getBiInfo(context, packageName, appId, new GetInfoListener() {

			@Override
			public void onSucess(Object obj) {
				BiInfo biInfo = (BiInfo) obj;
			    biInfo.getUid();
				listener.onSucess(biInfo.getUid());
			}

			@Override
			public void onError(Object obj) {
				listener.onError(obj);
			}
		});
	}

	public void payGetTokenInfo(final Context context, final String packageName, final String packageNameAppId, final String payAppId,
			final LoginResultListener listener) {
		// Both app ids are passed in this order to every token path below.
		LogUtil.i("payGetTokenInfo-->packageNameAppId=" + packageNameAppId + ";payAppId=" + payAppId);
		
		if(isAmigoAccountSupport(context)){
		    GioneeAccount.getInstance(context).getTokenByAppID(context, packageName, packageNameAppId, payAppId, listener);
            return ;
        }

		if (!GioneeAccount.isNullOrSamePackageName(context, packageName) && !TextUtils.isEmpty(getSDKVersion(context, packageName))) {
			GioneeAccount.getInstance(context).isAccountLoginByAppid(context, packageName, packageNameAppId, new IsLoginedListener() {

				@Override
				public void onUnLogin() {
					// This branch builds the task from the static mContext set by getInstance, not
					// from the context argument.
					new LocalGetLastLoginedAppIdTokenTask(listener, mContext).execute(packageNameAppId, payAppId);
				}

				@Override
				public void onLogin() {
					GetLastLoginedAppIdTokenTask getTokenTask = new GetLastLoginedAppIdTokenTask(listener, context);
					getTokenTask.setPackageName(packageName);
					getTokenTask.execute(packageNameAppId, payAppId);
				}

				@Override
				public void onError(Object obj) {
					listener.onError(obj);
				}
			});
		} else {
			GioneeAccount.getInstance(context).getTokenByAppID(context, packageName, packageNameAppId, payAppId, listener);
		}

	}

	/**
	 * 获取当前集成SDK的版本号
	 */
	@Override
	public String getSDKVersion(Context context, String packageName) {
		// Callers test the result with TextUtils.isEmpty, so null here counts as a package without
		// the SDK.
		if (TextUtils.isEmpty(packageName)) {
			return null;
		}
		// The version is read from the meta-data of this fixed activity inside the target package;
		// without GET_META_DATA, metaData would be null.
		ComponentName componentName = new ComponentName(packageName, "com.obtatec.account.sdk.activity.AssistActivity");
		try {
			ActivityInfo info = context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
			if (info != null && info.metaData != null) {
				return info.metaData.getString("version");
			}

		} catch (Exception e) {
			// A missing package or activity makes getActivityInfo throw; this is logged as a
			// warning and null is returned.
			LogUtil.w(packageName + "没有集成sdk");
		}
		return null;

	}

	/**
	 * 请求timeout
	 */
	public static void setRequestSoTimeout(int millis) {
		// Forwards to the GioneeCoreAccount singleton, so the setting applies process-wide, not
		// per instance.
		GioneeCoreAccount.getInstance().setRequestSoTimeout(millis);
	}

	public static void setRequestsetConnectionTimeout(int millis) {
		GioneeCoreAccount.getInstance().setRequestsetConnectionTimeout(millis);
	}
	/**
     * 获取登录过的手机号
     */
    public void getLoginedPhoneNumbers(Context context, final GnAccountListener listener) {
        // With isAmigoAccountSupport the numbers arrive asynchronously from a task; otherwise
        // getLoginedTns is read synchronously and the listener is called before this method
        // returns.
        if(isAmigoAccountSupport(context)){
            new GetLoginedPhonesTask(listener, mContext).execute();
        }else{
            ArrayList<String> loginedPhoneNumbers = new ArrayList<String>();
            loginedPhoneNumbers = GioneeCoreAccount.getInstance().getLoginedTns();
            listener.onComplete(loginedPhoneNumbers);
        }
    }
    
    public void callPhoneAutoLoginPtTask(final Context context, final String appid, final String tn, final String pt, final ResultListener resultListener){
        // Any Exception or Error raised while creating or starting the task is only printed, and
        // resultListener gets no callback in that case.
        try {
            if(isAmigoAccountSupport(context)){
                new CallLoginPtTask(resultListener, context).execute(appid, tn, pt);
                return;
            }
            CallLoginPtTask callLoginTask = new CallLoginPtTask(resultListener, context);
            // Outside the isAmigoAccountSupport path, the task is tied to the caller's own
            // package.
            callLoginTask.setPackageName(context.getPackageName());
            callLoginTask.execute(appid, tn, pt);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }
    
    public void callPhoneAutoLoginPtTask(final Context context, final String appid, final String tn, final String pt,final String vid, final String vty,final String vtx,
            final ResultListener resultListener){
        try {
            if(isAmigoAccountSupport(context)){
                // The verification fields are sent only when hasGvcLoginInterface holds; otherwise
                // the three-argument form drops vid, vty and vtx.
                if(hasGvcLoginInterface(context)){
                    String vtyToUse = vty;
                    String vtxToUse = vtx;
                    if (TextUtils.isEmpty(vid)) {//此时判断用户不输入验证码,则不需要传vty和vtx
                        vtyToUse = null;
                        vtxToUse = null;
                    }
                    new CallLoginPtTask(resultListener, context).execute(appid, tn, pt, vid,vtyToUse,vtxToUse);
                }else{
                    new CallLoginPtTask(resultListener, context).execute(appid, tn, pt);
                }
                return;
            }
            
            // Same rule as above: when vid is null or "", vty and vtx are sent as null, while vid
            // itself is still passed.
            String vtyToUse = vty;
            String vtxToUse = vtx;
            if (TextUtils.isEmpty(vid)) {//此时判断用户不输入验证码,则不需要传vty和vtx
                vtyToUse = null;
                vtxToUse = null;
            }
            CallLoginPtTask callLoginTask = new CallLoginPtTask(resultListener, context);
            callLoginTask.setPackageName(context.getPackageName());
            callLoginTask.execute(appid, tn, pt, vid,vtyToUse,vtxToUse);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }
}
