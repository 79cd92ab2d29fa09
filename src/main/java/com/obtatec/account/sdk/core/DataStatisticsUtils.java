/*
 * Counts UI and registration events in SharedPreferences and uploads the counts as JSON over HTTP.
 * record stamps a "time" entry on its first call, then increments a long counter under the given
 * key. uploadData calls getData, which gathers every key prefixed "stat_" into rows tagged with
 * that stamp and wraps them with user, device, version and package fields. The upload counts as
 * successful only for a 2xx response whose content type checkContentType accepts. Counters, "time"
 * and "user_id" share one preferences file, so the "stat_" prefix filter keeps the other entries
 * out of the rows.
 */
package com.obtatec.account.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.obtatec.account.sdk.core.constants.AccountConstants;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataStatisticsUtils {
	public static final String TAG = "DataStatisticsUtils";
	/**
	 * APP包名
	 */
	public static final String APP_PACKAGE_NAME = "com.obtatec.account";
	
	/**
	 * 日志中时间的记录格式
	 */
	public static final String DATE_FORMAT_YMDH = "yyyyMMddHHmmss";
	
	/**
	 * 数据统计的key
	 */
	public static final String STAT_MANUAL_LOGOUT = "stat_manual_logout";  //手动注销次数
	public static final String STAT_FEINT_LOGOUT = "stat_feint_logout";	//假性注销次数
	public static final String STAT_ENTER_REGISTER = "stat_enter_register";	//进入注册页次数
	public static final String STAT_ENTER_GIONEE_SERVICE = "stat_enter_gionee_service";	//进入服务页次数
	public static final String STAT_CLICK_REGISTER = "stat_click_register";  //点击注册按钮次数
	public static final String STAT_CLICK_ACCOUNT_MANAGER = "stat_click_account_manager"; //点击账户管理次数（未登录和已登录）
	public static final String STAT_CLICK_CLOUD_SYNCHRONIZER = "stat_click_cloud_synchronizer";	//点击会员服务次数（未登录和已登录）
	public static final String STAT_CLICK_CUSTOMER_SERVICE = "stat_click_customer_service";	//点击注册页面的客户服务次数
	public static final String STAT_REGISTER_FAIL_NO_NETWORK = "stat_register_fail_no_network";	//注册时因接收不到短信提示检测网络的次数
	public static final String STAT_REGISTER_FAIL_NO_SIMCARD = "stat_register_fail_no_simcard";	//无sim卡次数
	public static final String STAT_REGISTER_FAIL_SIMCARD_UNKNOW = "stat_register_fail_simcard_unknow";	//未知sim卡次数
	public static final String STAT_REGISTER_FAIL_NETWORK_ERROR = "stat_register_fail_network_error";	//网络异常次数
	public static final String STAT_REGISTER_FAIL_NO_RECEIVE_SMS = "stat_register_fail_no_receive_sms";	//未收到短信次数
	public static final String STAT_REGISTER_FAIL_SIMCARD_CLOSED = "stat_register_fail_simcard_closed";	//sim卡关闭次数
	public static final String STAT_REGISTER_FAIL_SIMCARD_AIRPLANE_MODE = "stat_register_fail_simcard_airplane_mode";	//飞行模式次数
	
	/**
	 * 记录指定key的数据
	 */
	public static void record(SharedPreferences sp, String key) {
		// The stamp is set before the counter is written, because getData refuses to upload
		// without a "time" value.
		checkTime(sp);
		// A missing counter reads as 0, so the first record stores 1. commit writes synchronously
		// before the log line.
		long num = sp.getLong(key, 0);
		num++;
		sp.edit().putLong(key, num).commit();
		LogUtil.i(TAG, key + "=" + num);
	}
	
	/**
	 * 判断之前有无平时记录的时间，没有则记录
	 */
	private static void checkTime(SharedPreferences sp) {
		String time = sp.getString("time", "");
		// The time is written only when absent or empty, so later calls keep the first stamp and
		// every uploaded row carries it.
		if (TextUtils.isEmpty(time)) {
			LogUtil.i(TAG, "checkTime, time is empty, recordTime now");
			recordTime(sp);
		}	
	}
	
	private static  void recordTime(SharedPreferences sp) {
		long timeLong = System.currentTimeMillis();
		Date date = new Date(timeLong);
		// This format gives a 14-digit string from year to second in the device's default time
		// zone.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_YMDH); 
		String timeStr = sdf.format(date);
		
		sp.edit().putString("time", timeStr).commit();
		LogUtil.i(TAG, "recordTime, time=" + timeStr);
	}
	
	/**
	 * Returns false when there is nothing to send. Connection and write errors propagate as
	 * exceptions, because only the writer close is caught. Counters and the stamp are left in
	 * place whatever the outcome.
	 */
	public static boolean uploadData(SharedPreferences sp, String encryptedImei, String ver, Context context) throws Exception {
		 OutputStreamWriter out = null;
		try {
			String requestContent = getData(sp, encryptedImei, ver);
			if (TextUtils.isEmpty(requestContent)) {
				LogUtil.i(TAG, "uploadDataStat cancel, requestContent is empty");
				return false;
			}
			URL url = new URL(AccountConstants.URL.UPLOAD_STATISTICS_DATA);
			
			LogUtil.i(TAG, "uploadData url=" + AccountConstants.URL.UPLOAD_STATISTICS_DATA);
			
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			// Enabling output makes HttpURLConnection send the body with POST.
			connection.setDoOutput(true);
			connection.setRequestProperty("content-type", "application/json");
			out = new OutputStreamWriter(connection.getOutputStream(),"utf-8");
			
			out.write(requestContent + "");

			out.flush();
			
			// getResponseCode completes the request and reads the status. The content type is read
			// before disconnect releases the connection.
			int responseCode = connection.getResponseCode();
			String contentType = connection.getContentType();
			
			LogUtil.i(TAG,"ResponseCode:"+responseCode);
			connection.disconnect();
			
			// Only 200 up to 299 passes. For example, 204 succeeds and 302 fails.
			if (responseCode < HttpURLConnection.HTTP_OK
					|| responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
				LogUtil.i(TAG, "uploadDataStat fail, responseCode not right");
				return false;
			} else if (!checkContentType(contentType, context)) {
				LogUtil.i(TAG, "uploadDataStat fail, contentType not right");
				return false;
			} else {
				LogUtil.i(TAG, "uploadDataStat success");
				return true;
			}
		} finally {
			// Close failures are logged and not rethrown, so they cannot replace the return value
			// or an earlier exception.
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
	}
	
	private static String getData(SharedPreferences sp, String encryptedImei, String ver)  throws Exception {
		String time = sp.getString("time", "");
		// An empty time means record was never called, so there are no counters to send.
		if (TextUtils.isEmpty(time)) {
			LogUtil.i(TAG, "uploadDataStat cancel, time is empty");
			return null;
		}
		
		JSONArray dataArray = new JSONArray();
		Map<String,?> map = sp.getAll(); 
		
		Set<?> set =map.entrySet();  
		Iterator<?> itr = set.iterator();
		
		while(itr.hasNext()){  
			//取出键值对
			@SuppressWarnings("unchecked")
			Map.Entry<String, ?> entry = (Map.Entry<String,?>)itr.next();  
				if (entry.getKey().startsWith("stat_")) {
					String name = entry.getKey();
					// Every "stat_" entry must hold a long. Any other type under that prefix
					// throws ClassCastException and aborts the upload.
					long value = (Long) entry.getValue();
					
					JSONArray statItem = new JSONArray();
					// Each row is [name, 0, stamp, count], for example ["stat_click_register", 0,
					// stamp, 3].
					statItem.put(name).put(0).put(time).put(value);
					dataArray.put(statItem);
				}
		}  
		
		LogUtil.i(TAG, "dataArray.length = " + dataArray.length());
		// With no counters, null makes uploadData stop before opening a connection.
		if (dataArray.length() == 0) {
			LogUtil.i(TAG, "uploadDataStat cancel, dataArray.lenth()=0");
			return null;
		}
		
		// "t" is the send time, unlike the per-row stamp, which is the time of the first record.
		long timeLong = System.currentTimeMillis();
		Date date = new Date(timeLong);
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_YMDH); 
		String t = sdf.format(date);
		
		// A missing user id is sent as an empty string.
		String userid = sp.getString("user_id", "");
		JSONObject obj = new JSONObject();
		obj.put("v", dataArray);
		obj.put("u", userid);
		obj.put("e", encryptedImei);
		obj.put("s", ver);
		obj.put("a", APP_PACKAGE_NAME);
		obj.put("t", t);
		
		// Every backslash in the serialized JSON is removed. This turns org.json's escaped "\/"
		// into "/", but it also drops backslashes that belong to values.
		String dataContent = obj.toString().replace("\\", "");
		
		LogUtil.i(TAG, "dataContent = " + dataContent);
		
		return dataContent;
	}
	/**
	 * A null content type passes only on the cmwap APN. Otherwise the type must start with
	 * octet-stream, JSON or text/xml, so parameters such as a charset suffix still match.
	 */
	private static boolean checkContentType(String contentType, Context context) {
		if(null == contentType) {
            //如果是cmwap 直接返回true
            if(isCMWAP(context)) {
                return true;
            }
            return false;
        } else if(contentType.startsWith("application/octet-stream") || contentType.startsWith("application/json") || contentType.startsWith("text/xml")) {
            return true;
        }
		return false;
	}
	private static boolean isCMWAP(Context context) {
        String currentAPN = "";
   	    ConnectivityManager conManager = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Looks only at the mobile network. Its extra info holds the APN name, which is compared
        // case-sensitively to exactly "cmwap".
        NetworkInfo info = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info == null) {
            return false;
        }
        currentAPN = info.getExtraInfo();
        if (null != currentAPN && !"".equals(currentAPN)) {
            if ("cmwap".equals(currentAPN)) {
                LogUtil.e("Current APN is CMWAP");
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
	
}
