package com.obtatec.account.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.manager.UserLevelManager;
import com.obtatec.account.sdk.core.utils.AccountUtil;
import com.obtatec.account.sdk.core.utils.CommonUtil;
import com.obtatec.account.sdk.core.utils.GetTokenUtil;
import com.obtatec.account.sdk.core.utils.GnSDKCommonUtils;
import com.obtatec.account.sdk.core.utils.PassKeyUtil;
import com.obtatec.account.sdk.itf.listener.GetInfoListener;
import com.obtatec.account.sdk.itf.vo.BiInfo;
import com.obtatec.account.sdk.itf.vo.Md;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 为SDK外提供的一些方法在此实现
 */
public class GioneeCoreAccount {
	
	/**
	 * Created eagerly when the class loads, so every caller shares this one instance and no
	 * locking is needed.
	 */
	private static final GioneeCoreAccount mInstance = new GioneeCoreAccount();
	
	public static GioneeCoreAccount getInstance(){
		return mInstance;
	}
	
	
	/**
	 * <p>
	 * 返回当前帐号的id
	 * 
	 * @return String当前帐号的id
	 */
	public String getUserId() {
		return GNAccountSDKApplication.getInstance().getUser_id();
	}
    
	/**
	 * 返回当前登录帐号名
	 * 
	 * @return String 当前帐号名
	 */
	public String getUsername() {
		return GNAccountSDKApplication.getInstance().getUsername();
	}
	/**
	 * 判断传入应用是否用当前账号登陆过；
	 * @param appid  传入应用的appid
	 * 
	 * @return boolean 如果传入应用用当前帐号登陆过返回true,没有登录过返回false
	 */
	public  boolean isAccountLoginByAppid(String appid){
		return CommonUtil.isAccountLoginByAppid(appid);
	}
	/**
	 * 判断是否有应用登陆过；
	 * 
	 * @return boolean 有应用登陆过返回true,否则返回false
	 */
	public  boolean hasAppidLogined(){
		return CommonUtil.hasAppidLogined();
	}
	/**
	 * <p>
	 * 用户退出
	 */
	public void logout() {
		AccountUtil.logout();
	}

	/**
	 * <p>
	 * 删除账户数据库中某个用户ID的信息
	 * 
	 * @param id 用户id
	 */
	public void deleteAcocuntInfo(String id) {
		DaoFactory.getAccountInfoMainDao().deleteAcocuntInfo(id);
	}
	/**
	 * <p>
	 * 删除某个应用的登陆信息
	 * 
	 * @param appid 应用id
	 */
	public void deletePlayerInfo(String appid) {
		DaoFactory.getAccountInfoMainDao().deletePlayerInfo(appid);
	}
	/**
	 * <p>
	 * 判断是否有登陆信息
	 * @param id 用户id
	 * @return boolean 是否有登陆信息
	 */
	public boolean isPlayerInfoExist(String id) {
		return DaoFactory.getAccountInfoMainDao().isPlayerInfoExist(id);
	}
	/**
	 * <p>
	 * 删除用户某一个应用的登陆信息
	 * 
	 * @param id 用户id
	 * @param appid 应用id
	 */
	public void deletePlayerInfo(String id, String appid) {
		DaoFactory.getAccountInfoMainDao().deletePlayerInfo(id, appid);
	}
	/**
	 * <p>
	 * 使用SDK接口需要先初始化化
	 * @param context
	 */
	public void inite(Context context) {
		// Call this before the other methods, which read their state from the shared
		// GNAccountSDKApplication instance.
		GNAccountSDKApplication.getInstance().inite(context);
	}
	/**
	 * <p>
	 * 获取该appid的bi信息，并在主线程中回调结果
	 */
	public void getBiInfo(String appid, final GetInfoListener biinfoListener , final Context context) {
		// A null map and an empty map are handled the same way: both end in onError(-1).
		final HashMap<String, String> map = GnSDKCommonUtils.getBiInfoMap(context, appid);
		if(map != null && !map.isEmpty()){
			final BiInfo biInfo = GnSDKCommonUtils.getBiInfo(map);
			// Both outcomes are posted to the main looper of the given context, so the listener
			// always runs on the main thread, even when this is called from a worker thread. The
			// context must not be null.
			new Handler(context.getMainLooper()).post(new Runnable(){
				public void run() {
					biinfoListener.onSucess(biInfo);
				}
			});
		}else{
			// -1 is the only error code this method reports, whether the map was null or empty.
			new Handler(context.getMainLooper()).post(new Runnable(){
				public void run() {
					biinfoListener.onError(-1);
				}
			});
		}
	}
	/**
	 * <p>
	 * 打开忘记密码网页；
	 * 
	 * @param ctx 上下文对象
	 */
	public void openForgetPasswordWeb(Context ctx) {
		GnSDKCommonUtils.openForgetPasswordWeb(ctx);
	}
	/**
	 * <p>
	 * 安全等级
	 * @return int 安全等级
	 */
	public int getGv() {
		return GNAccountSDKApplication.getInstance().getGv();
	}
	/**
	 * <p>
	 * 用户等级
	 * @return int 用户等级
	 */
	public int getUr() {
		return GNAccountSDKApplication.getInstance().getUr();
	}
	/**
	 * 获得用户的用户等级和安全等级信息
	 */
	public String getAccountStatus(){
		return CommonUtil.getAccountStatus();
	}
	/**
	 * 获得当前头像
	 * @throws RemoteException
	 */
	public Bitmap getCurrentPortrait() throws RemoteException{
		return CommonUtil.getCurrentPortrait();
	}
	/**
	 * 拿到已登陆的gvc；
	 */
	public Bundle RefreshGvc() {
		return GnSDKCommonUtils.RefreshGvc();
	}
	/**
	 *  获取用户资料；
	 * @param applicationid：应用ID
	 * @param userUniqueKey：用户的id
	 * @return String 用户资料
	 */
	public String GetUserProfile(String applicationid, String userUniqueKey) {
		return GnSDKCommonUtils.GetUserProfile(applicationid, userUniqueKey);
	}
	/**
	 *  设置用户资料；
	 * @param applicationid：应用ID
	 * @param userUniqueKey：用户的id
	 * @param userProfile 用户资料内容
	 * @return boolean 设置结果 true/false
	 */
	public boolean SetUserProperties(String applicationid, String userUniqueKey,
			Md userProfile) {
		return GnSDKCommonUtils.SetUserProperties(applicationid, userUniqueKey, userProfile);
	}
	/**
	 * 获取用户token方式一；
	 * @param packageAppid  第三方应用的packageAppid
	 * @param appid   第三方应用的appid
	 * @param channel 渠道
	 * @return String     包含token相关信息的json
	 */
	public String getPlayerTokenInfo(String packageAppid, String appid, String channel) {
		return GetTokenUtil.getPlayerTokenInfo(packageAppid, appid, channel);
	}
	
	/**
	 * Forwards the three values to GetTokenUtil unchanged, with no checks here.
	 */
	public String getToken(String appId, String userId, String passkey) {
		return GetTokenUtil.getToken(appId, userId, passkey);
	}
	
	public String getMainAccountTokenInfo(Context context, String appid) {
		return GetTokenUtil.getMainAccountTokenInfo(context, appid);
	}
	/**
	 * Forwards its arguments to GetTokenUtil unchanged. The signature string is passed as given.
	 */
	public String getTokenWithSignatures(String appId, String gvCode_text, String signatures) {
		return GetTokenUtil.getTokenWithSignatures(appId, gvCode_text, signatures);
	}
	/**
	 * 对passkey解密；
	 * @param pk:需要解密的passkey
	 * @return String  解密后的passkey
	 */
	public String decodePasskey(String pk) {
		// Only forwards to PassKeyUtil; the result depends entirely on that class.
		return PassKeyUtil.decodePasskey(pk);
	}
	/**
	 * <p>
	 * 设置http请求超时时间；
	 * @param timeout 超时时间
	 */
	public void setRequestSoTimeout(int timeout) {
		// The value is passed straight to GnSDKCommonUtils, so its unit and range are whatever
		// that class expects.
		GnSDKCommonUtils.setRequestSoTimeout(timeout);
	}
	/**
	 * <p>
	 * 设置连接超时时间；
	 * @param timeout 超时时间
	 */
	public void setRequestsetConnectionTimeout(int timeout) {
		// The value is passed through unchanged, the same as the socket timeout above.
		GnSDKCommonUtils.setRequestsetConnectionTimeout(timeout);
	}
	/**
	 * <p>
	 * 获取已经登录过的手机号码.
	 * @return ArrayList<String> 返回一个字符串数组
	 */
	public ArrayList<String> getLoginedTns() {
		return CommonUtil.getLoginedTns();
	}
	/**
	 * 获取该appid的bi信息，并存入一个Map中
	 * 
	 * @return Map
	 */
	public HashMap<String, String> getBiInfoMap(Context context, String appid) {
		// This returns the map as it is. Unlike getBiInfo, it may return null or an empty map and
		// invokes no callback.
		return GnSDKCommonUtils.getBiInfoMap(context, appid);
	}
	/**
	 * 刷新用户等级信息
	 */
	public String freshUrInfo(){
		return UserLevelManager.freshUrInfo();
		}

}
