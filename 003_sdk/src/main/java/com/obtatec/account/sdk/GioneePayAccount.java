/*
 * Routes account, user-info, token and phone-login requests either to the base GioneeAccount
 * instance or to background tasks. getBiInfo and payGetTokenInfo pick their path with three tests
 * in order. First, isAmigoAccountSupport(context) true sends the call straight on. Next, a null or
 * own package name, or a package with no SDK version, falls back to the base behaviour. Otherwise
 * the base login check for that package picks a logged-out (local) or logged-in task, and
 * getSDKVersion supplies the second test by reading the "version" meta-data another package
 * declares on its AssistActivity.
 */
package com.obtatec.account.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obtatec.account.sdk.core.utils.CommonUtil;
import com.obtatec.account.sdk.core.utils.GnSDKCommonUtils;
import com.obtatec.account.sdk.listener.GetInfoListener;
import com.obtatec.account.sdk.listener.GnAccountListener;
import com.obtatec.account.sdk.listener.IsLoginedListener;
import com.obtatec.account.sdk.listener.LoginResultListener;
import com.obtatec.account.sdk.listener.ResultListener;
import com.obtatec.account.sdk.task.getinfo.GetBiInfoLocalTask;
import com.obtatec.account.sdk.task.getinfo.GetBiInfoTask;
import com.obtatec.account.sdk.task.getinfo.GetLoginedPhonesTask;
import com.obtatec.account.sdk.task.loginaccount.CallLoginPtTask;
import com.obtatec.account.sdk.task.token.GetLastLoginedAppIdTokenTask;
import com.obtatec.account.sdk.task.token.LocalGetLastLoginedAppIdTokenTask;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.BiInfo;

import java.util.ArrayList;

public class GioneePayAccount extends GioneeAccount {
	/**
	 * Created eagerly when the class loads, so every getInstance call returns this same object;
	 * only the static context changes between calls.
	 */
	private static final GioneePayAccount mInstance = new GioneePayAccount();

	/**
	 * 功能描述：获取对外接口单例
	 * @return GioneePayAccount实例
	 */
	public static GioneeAccount getInstance(Context context) {
	    // Each call re-initialises the log environment and overwrites the shared static mContext,
	    // so the latest caller's context is the one that payGetTokenInfo's logged-out branch and
	    // getLoginedPhoneNumbers hand to their tasks; call this before those methods.
	    LogUtil.initServerEnviroment(context);
	    mContext = context;
		return mInstance;
	}
	
	@Override
    public void isAccountLoginByAppid(Context context,final String packageName,final String appid, final IsLoginedListener isLoginedListener) {
        // The base instance does the real check; this wrapper only changes what a logged-out
        // answer means.
        GioneeAccount.getInstance(context).isAccountLoginByAppid(context, packageName, appid, new IsLoginedListener() {
            
            @Override
            public void onUnLogin() {
                // A logged-out answer is final when no package name was given or
                // isAmigoAccountSupport is true; otherwise the check runs once more with an empty
                // name, and the caller's own listener receives that second answer directly, so the
                // wrapper is not re-entered.
                if(TextUtils.isEmpty(packageName) || isAmigoAccountSupport(context)){
                    isLoginedListener.onUnLogin();
                } else {
                    // 未登录时再以空包名查询一次
                    GioneeAccount.getInstance(context).isAccountLoginByAppid(context, "", appid, isLoginedListener);
                }
            }
            
            @Override
            public void onLogin() {
                isLoginedListener.onLogin();
            }
        });
        
    }
	
	@Override
	public void getBiInfo(final Context context,final String packageName, final String appId, final GetInfoListener listener) {
	    // With isAmigoAccountSupport true the info task runs without any package name.
	    if (isAmigoAccountSupport(context)) {
            new GetBiInfoTask(listener,context).execute(appId);
            return;
        } 
	    // When isNullOrSamePackageName is true, or getSDKVersion returns null because the package
	    // declares no version on its AssistActivity, the inherited getBiInfoMap answers instead.
	    if (isNullOrSamePackageName(context, packageName) || TextUtils.isEmpty(getSDKVersion(context, packageName))) {
	        getBiInfoMap(appId, listener,context);
	        return;
	    }
        // 未登录时取本地数据，已登录时按包名获取
        GioneeAccount.getInstance(context).isAccountLoginByAppid(context, packageName, appId, new IsLoginedListener() {
            @Override
            public void onUnLogin() {
                GetBiInfoLocalTask getBiInfoLocalTask = new GetBiInfoLocalTask(listener,context);
                getBiInfoLocalTask.execute(appId);
            }
            
            @Override
            public void onLogin() {
                GetBiInfoTask getBiInfoTask = new GetBiInfoTask(listener,context);
                // Only this branch sets a package name on the task; the supported path at the top
                // runs the same task without one.
                getBiInfoTask.setPackageName(packageName);
                getBiInfoTask.execute(appId);
                
            }
        });
	}
	
	@Override
	public void getUserId(Context context,String packageName, final String appId, final GetInfoListener listener) {
		getBiInfo(context,packageName, appId, new GetInfoListener() {
			
			@Override
			public void onSucess(Object result) {
				// The cast assumes a successful getBiInfo always reports a BiInfo; any other type
				// throws ClassCastException, and a null result throws on getUid.
				BiInfo biInfo = (BiInfo)result;
				listener.onSucess(biInfo.getUid());
			}
			
			@Override
			public void onError(Object error) {
				listener.onError(error);
			}
		});
	}
	
	/***********************************************
	 // 游戏支付加入token调用接口
	 ************************************************/
	public void payGetTokenInfo(final Context context,final String packageName, final String packageNameAppId, final String payAppId, final LoginResultListener listener) {
	    // The first two tests lead to the same call, so only a package that embeds this SDK
	    // reaches the login check below.
	    if (isAmigoAccountSupport(context)) {
            GioneeAccount.getInstance(context).getTokenByAppID(context, packageName, packageNameAppId, payAppId, listener );
            return;
        }
	    if (isNullOrSamePackageName(context, packageName) || TextUtils.isEmpty(getSDKVersion(context, packageName))) {
            GioneeAccount.getInstance(context).getTokenByAppID(context, packageName, packageNameAppId, payAppId, listener );
            return;
        }
        // The login check is made with packageNameAppId, and both tasks receive packageNameAppId
        // then payAppId in that order.
        GioneeAccount.getInstance(context).isAccountLoginByAppid(context, packageName, packageNameAppId, new IsLoginedListener(){
            @Override
            public void onUnLogin() {
                // This task gets the static mContext stored by getInstance, not the context
                // argument.
                LocalGetLastLoginedAppIdTokenTask task = new LocalGetLastLoginedAppIdTokenTask(listener,mContext);
                task.execute(packageNameAppId, payAppId);
            }
            
            @Override
            public void onLogin() {
                GetLastLoginedAppIdTokenTask getLastLoginedAppIdTokenTask = new GetLastLoginedAppIdTokenTask(listener,context);
                getLastLoginedAppIdTokenTask.setPackageName(packageName);
                getLastLoginedAppIdTokenTask.execute(packageNameAppId, payAppId);
            }
        });
	}

	   /**
     * SDK版本号
     */
    @Override
    public String getSDKVersion(Context context, String sdkName) {
        if (TextUtils.isEmpty(sdkName)) {
            return null; // 如果sdkName为null 就不再往下走了
        }
        // Example: a package that declares this activity with a version meta-data entry returns
        // that string; if the package or activity is not installed, getActivityInfo throws, a
        // warning is logged and null comes back, which callers treat as no SDK.
        ComponentName componentName = new ComponentName(sdkName,"com.obtatec.account.sdk.activity.AssistActivity");
        try {
            ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(componentName,
                    PackageManager.GET_META_DATA);
            if (activityInfo != null && activityInfo.metaData != null) {
                // Bundle.getString gives null when the key is absent or not a string.
                return activityInfo.metaData.getString("version");
            }
        } catch (Exception e) {
            LogUtil.w(sdkName + "没有集成sdk");
        }
        return null;
    }
	
	/**
	 * Static pass-throughs that hand the value unchanged to GnSDKCommonUtils; they do not depend
	 * on getInstance.
	 */
	public static void setRequestSoTimeout(int timeout) {
		GnSDKCommonUtils.setRequestSoTimeout(timeout);
	}

	public static void setRequestsetConnectionTimeout(int timeout) {
		GnSDKCommonUtils.setRequestsetConnectionTimeout(timeout);
	}
	
	public void getLoginedPhoneNumbers(Context context, GnAccountListener listener) {
        // With support the numbers come asynchronously from a task built with mContext; otherwise
        // they are read synchronously and onComplete runs before this method returns.
        if(isAmigoAccountSupport(context)) {
            new GetLoginedPhonesTask(listener,mContext).execute();
        }else{
            ArrayList<String> loginedTns = new ArrayList<String>();
            // The empty list created above is replaced at once by whatever getLoginedTns returns.
            loginedTns = CommonUtil.getLoginedTns();
            listener.onComplete(loginedTns);
        }
	}
	
	public void callPhoneAutoLoginPtTask(Context context,String appid, String tn, String pt, ResultListener resultListener) {
	    // Exceptions and Errors while building or starting the task are only printed;
	    // resultListener is not told about them.
	    try {
    		if(isAmigoAccountSupport(context)) {
    			new CallLoginPtTask(resultListener, context).execute(appid, tn, pt);
    		} else {
    			CallLoginPtTask callLoginTask = new CallLoginPtTask(resultListener, context);
    			// Without support the task is tagged with the calling app's own package name.
    			callLoginTask.setPackageName(context.getPackageName());
                callLoginTask.execute(appid, tn, pt);
    		}
	    } catch (Exception e) {
	        e.printStackTrace();
	    } catch (Error e) {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * 返回真假码接口
	 */
	 public void callPhoneAutoLoginPtTask(Context context,String appid, String tn, String pt,String vid, String vty, String vtx, ResultListener resultListener) {
	        try {
	            
	            if(isAmigoAccountSupport(context)) {
	                // hasGvcLoginInterface picks the six-argument call; without it vid, vty and
	                // vtx are dropped and only appid, tn and pt are sent.
	                if (hasGvcLoginInterface(context)) {
	                    if (TextUtils.isEmpty(vid)) { // 不使用验证码时清空vty和vtx
						vty = null;
						vtx = null;
					}
					// Example: vid "" with vty "a" sends appid, tn, pt, "", null, null.
					new CallLoginPtTask(resultListener, context).execute(appid,tn, pt, vid, vty, vtx);
				} else { // 金立帐号不支持真假验证码接口
					new CallLoginPtTask(resultListener, context).execute(appid,
							tn, pt);
				}
			} else {
			    	if (TextUtils.isEmpty(vid)) { // 不使用验证码时清空vty和vtx
				    	vty = null;
				    	vtx = null;
			    	}
			    	// Same argument rules as the supported six-argument path, plus the app's own
			    	// package name on the task.
			    	CallLoginPtTask callLoginTask = new CallLoginPtTask(resultListener, context);
			    	callLoginTask.setPackageName(context.getPackageName());
				callLoginTask.execute(appid, tn, pt, vid, vty, vtx );
			    }
	        } catch (Exception e) {
	            e.printStackTrace();
	        } catch (Error e) {
	            e.printStackTrace();
	        }
	    }
}
