/*
 * Saves account data from a server JSON response and keeps the SDK's in-memory application state
 * in step with it. saveResponseInfo is the entry point. For a host account it writes the user id,
 * pass key, phone, email, level and linked QQ or Weibo profile to SharedPreferences and the
 * application singleton. It also merges the same data into account and SNS rows through the DAO.
 * The other public helpers record the server clock offset, normalize error codes, clear a linked
 * social account, save a portrait bitmap, store player entries for one app id and notify observers
 * of an account status change.
 */
package com.obtatec.account.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.ResponseSourceTpye;
import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.db.accountinfo.vo.PlayerInfoRowEntity;
import com.obtatec.account.sdk.core.db.accountinfo.vo.SnsInfoRowEntity;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.AccountInfoMainRowEntity;
import com.obtatec.account.sdk.itf.vo.PlayerInfo;
import com.obtatec.account.sdk.itf.vo.ResponseLoginVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseUtil {
	private static final String TAG = "ResponseUtil";
   /**
    * Signals a change on the fixed account status URI so any ContentObserver or cursor watching it
    * can reload; passing null as the observer means no observer is left out of the notification.
    */
   public static void contentResolverNotifyChange() {
	   Uri uri = Uri.parse("content://com.obtatec.account/accountStatus");  
	   GNAccountSDKApplication.getInstance().getContext().getContentResolver().notifyChange(uri,null);
   }
   /**
    * With host set, preferences are written before the database; otherwise only the database row
    * is updated. A null or empty response is ignored, and content that is not a JSON object makes
    * the JSONObject constructor throw out of this method.
    */
   public static void saveResponseInfo(boolean host,String u,String responseContent,ResponseSourceTpye responseSourceTpye) throws Throwable{
	   if(TextUtils.isEmpty(responseContent)){
		   return;
	   }
	   if(host){
		   saveResponseInfoSp(u ,responseContent,responseSourceTpye);
		   saveResponseInfoDb(u ,responseContent,responseSourceTpye);
	   }else{
		   saveResponseInfoDb(u ,responseContent,responseSourceTpye);
	   }
   }
    /**
     * Loads the stored main account row for the user, merges the response's fields into it and
     * into fresh QQ and Weibo SNS entities, then saves whichever of them hold enough data. The
     * user is taken from the response's u field when present, else from the u argument; with
     * neither, nothing is written.
     */
    private static void saveResponseInfoDb(String u,String responseContent,ResponseSourceTpye responseSourceTpye) throws Throwable{
    	JSONObject responseObj = new JSONObject(responseContent);
    	AccountInfoMainRowEntity accountInfoMainRowEntity  = new AccountInfoMainRowEntity();
    	if(responseObj.has("u")){
			accountInfoMainRowEntity =DaoFactory.getAccountInfoMainDao().getAccountHostInfo(responseObj.getString("u"),0);
    	}else{
    		if(TextUtils.isEmpty(u)){
    			return ;
    		}
    		accountInfoMainRowEntity =DaoFactory.getAccountInfoMainDao().getAccountHostInfo(u,0);
    	}
    	// Both SNS entities start empty and are saved at the end only if a sid was filled in,
    	// either from the su array or from the top-level sid in the QQ or WEIBO branch.
    	SnsInfoRowEntity qqSnsInfoRowEntity = new SnsInfoRowEntity();
    	SnsInfoRowEntity sinaSnsInfoRowEntity = new SnsInfoRowEntity();
    	// userId is only set from the response's u, so when the row was looked up through the u
    	// argument the SNS rows saved below carry a null user.
    	String userId = null;
    	if(responseObj.has("u")){
			userId = responseObj.getString("u");
		     //将收到的u参数存入数据库
			accountInfoMainRowEntity.setU(userId);
    	}
		if (responseObj.has("pk")) {
			//将收到的passkey参数存入数据库
			String passKey = responseObj.getString("pk");
			// The pass key is encoded by PassKeyUtil before it reaches the row, the same form
			// saveResponseInfoSp stores under pass_key.
			accountInfoMainRowEntity.setPk(PassKeyUtil
					.encodePasskey(passKey));
		}
		if (responseObj.has("su")) {
			JSONArray snsArray = responseObj.getJSONArray("su");
			// Each su entry is routed by its sty: 1 fills the Weibo entity, 4 the QQ entity, and
			// any other value is only logged. Entries sharing a sty write into the same entity, so
			// later ones overwrite earlier fields; an entry without sty makes getInt throw.
			for (int i = 0; i < snsArray.length(); i++) {
				JSONObject snsObj = snsArray.getJSONObject(i);
				int snsType = snsObj.getInt("sty");
				switch (snsType) {
				case 1:
					recordSinaWeiboAccountDataDb(sinaSnsInfoRowEntity,snsObj);
					break;
				case 4:
					recordTencentAccountDataDb(qqSnsInfoRowEntity,snsObj);
					break;
				default:
					LogUtil.e(TAG, "SNS TYPE = " + snsType);
					break;
				}
			}
		}
		String tel_no;
		if (responseObj.has("tn")) {
			// strip the +86 country prefix
			if (responseObj.getString("tn").contains("+86")) {
				// replaceFirst with the regex [+][8][6] removes only the first literal +86
				// wherever it occurs, so +86123 becomes 123. A value that was just +86 becomes
				// empty and is skipped by the check below, leaving the row's tn as it was.
				tel_no = responseObj.getString("tn").replaceFirst("[+][8][6]", "");
			} else {
				tel_no = responseObj.getString("tn");
			}
			if(null != tel_no && !"".equals(tel_no)){
				//将收到的tn参数存入数据库
				accountInfoMainRowEntity.setTn(tel_no);
			}
		}
		String email = null;
		if (responseObj.has("e")) {
			 email = responseObj.getString("e");
			if(!TextUtils.isEmpty(email)){
				//将收到的e参数存入数据库
				accountInfoMainRowEntity.setE(email);
			}
		}
		//保存用户等级
		if (responseObj.has("ul")) {
			// The level is also pushed to GnSDKCommonUtils here, so on the host path it is set
			// twice, once by each save method.
			GnSDKCommonUtils.setUserLevel(responseObj.getInt("ul"));
			//将收到的ul参数存入数据库
			accountInfoMainRowEntity.setUl(responseObj.getInt("ul"));
		}
		int snsTypeInt=-1;
        // The source type decides where the name and portrait come from. The first two sources
        // share one branch: a top-level sty of 1 routes them to Weibo, 4 to QQ, and any other sty
        // leaves them alone. QQ and WEIBO sources always use their own handlers and also take a
        // top-level sid, which replaces one read from su.
        switch(responseSourceTpye){
            case GIONEE:
        	case EMAIL:
        		if (responseObj.has("sty")) {
        				snsTypeInt = responseObj.getInt("sty");
    					if (1 == snsTypeInt) {
    						saveWeiBOptrDb(accountInfoMainRowEntity,sinaSnsInfoRowEntity,responseObj);
    						saveWeiboNaDb(accountInfoMainRowEntity,sinaSnsInfoRowEntity,responseObj);
    					} else if (4 == snsTypeInt) {
    						saveQQnaDb(accountInfoMainRowEntity,qqSnsInfoRowEntity,responseObj);
    						saveQQptrDb(accountInfoMainRowEntity,qqSnsInfoRowEntity,responseObj);
    				 }
        		}
        	break;
            case QQ:
            	String tencentOpenId = null;
        		if (responseObj.has("sid")) {
        			 tencentOpenId = responseObj.getString("sid");
        			 qqSnsInfoRowEntity.setSid(tencentOpenId);
        		}
        		saveQQnaDb(accountInfoMainRowEntity,qqSnsInfoRowEntity,responseObj);
        		saveQQptrDb(accountInfoMainRowEntity,qqSnsInfoRowEntity,responseObj);
            break;
            case WEIBO:
            	String sinaWeiboUserId = null;
        		if (responseObj.has("sid")) {
        			 sinaWeiboUserId = responseObj.getString("sid");
        			 sinaSnsInfoRowEntity.setSid(sinaWeiboUserId);
        		}
        		saveWeiBOptrDb(accountInfoMainRowEntity,sinaSnsInfoRowEntity,responseObj);
        		saveWeiboNaDb(accountInfoMainRowEntity,sinaSnsInfoRowEntity,responseObj);
            break;
            	default:
            		break;
			}
        // The main row is written only if it has a phone number or email, whether set from this
        // response or already loaded from the database; setHost(0) is applied just before the
        // write.
        if(null != accountInfoMainRowEntity.getTn() || null != accountInfoMainRowEntity.getE()){
        	accountInfoMainRowEntity.setHost(0);
        	DaoFactory.getAccountInfoMainDao().persistAccountHostInfoToDB(accountInfoMainRowEntity);
        }
        if(null != sinaSnsInfoRowEntity.getSid()){
        	sinaSnsInfoRowEntity.setU(userId);
        	DaoFactory.getAccountInfoMainDao().persistAccountSnsInfoRowEntityToDB(sinaSnsInfoRowEntity);
        }
        if(null != qqSnsInfoRowEntity.getSid()){
        	qqSnsInfoRowEntity.setU(userId);
        	DaoFactory.getAccountInfoMainDao().persistAccountSnsInfoRowEntityToDB(qqSnsInfoRowEntity);
        }
    }
    /**
     * Copies sid, na, gd, lt and ptr from one su entry into the QQ entity, setting type 4 only
     * when sid is present; absent keys leave the entity's earlier values.
     */
    private static void recordTencentAccountDataDb(SnsInfoRowEntity qqSnsInfoRowEntity,JSONObject jsonValues)  throws JSONException{
        LogUtil.e(TAG, "recordTencentAccountData=" + jsonValues.toString());
        String tencentOpenId = null;
		if (jsonValues.has("sid")) {
			qqSnsInfoRowEntity.setType(4);
			tencentOpenId = jsonValues.getString("sid");
			qqSnsInfoRowEntity.setSid(tencentOpenId);
		}
		String tencentNickname = null;
		if (jsonValues.has("na")) {
			tencentNickname = jsonValues.getString("na");
			qqSnsInfoRowEntity.setNa(tencentNickname);
		}
		int tencentGender = -1;
		if (jsonValues.has("gd")) {
			tencentGender = jsonValues.getInt("gd");
			qqSnsInfoRowEntity.setGd(tencentGender);
		}
		String tencentLocation = null;
		if (jsonValues.has("lt")) {
			tencentLocation = jsonValues.getString("lt");
			qqSnsInfoRowEntity.setLt(tencentLocation);
		}
		String tencentPortrait = null;
		if (jsonValues.has("ptr")) {
			tencentPortrait = jsonValues.getString("ptr");
			qqSnsInfoRowEntity.setPtr(tencentPortrait);
		}
	}
    /**
     * Same field copy as recordTencentAccountDataDb, but into the Weibo entity and without setting
     * a type.
     */
    private static void recordSinaWeiboAccountDataDb(SnsInfoRowEntity sinaSnsInfoRowEntity,
			JSONObject jsonValues)throws Exception {
		LogUtil.e(TAG, "recordTencentAccountData=" + jsonValues.toString());
		String sinaWeiboUserId = null;
		if (jsonValues.has("sid")) {
			sinaWeiboUserId = jsonValues.getString("sid");
			sinaSnsInfoRowEntity.setSid(sinaWeiboUserId);
		}
		String sinaWeiboNickname = null;
		if (jsonValues.has("na")) {
			sinaWeiboNickname = jsonValues.getString("na");
			sinaSnsInfoRowEntity.setNa(sinaWeiboNickname);
		}
		int sinaWeiboGender = -1;
		if (jsonValues.has("gd")){
			sinaWeiboGender = jsonValues.getInt("gd");
			sinaSnsInfoRowEntity.setGd(sinaWeiboGender);
		}

		String sinaWeiboLocation = null;
		if (jsonValues.has("lt")) {
			sinaWeiboLocation = jsonValues.getString("lt");
			sinaSnsInfoRowEntity.setLt(sinaWeiboLocation);
		}
		String sinaWeiboPortrait = null;
		if (jsonValues.has("ptr")) {
			sinaWeiboPortrait = jsonValues.getString("ptr");
			sinaSnsInfoRowEntity.setPtr(sinaWeiboPortrait);
		}
	}
	/**
	 * Empty portraits are ignored so an earlier value stays. Besides the row and the QQ entity,
	 * this also updates the application's current and QQ portrait in memory, which saveWeiBOptrDb
	 * does not do for Weibo.
	 */
	private static void saveQQptrDb(AccountInfoMainRowEntity accountInfoMainRowEntity,SnsInfoRowEntity qqSnsInfoRowEntity, JSONObject responseObj) throws Exception{
		if (responseObj.has("ptr")) {
			String portrait = responseObj.getString("ptr");
			if (!"".equals(portrait)) {
				GNAccountSDKApplication.getInstance().setmCurrentPortrait(
						portrait);
				GNAccountSDKApplication.getInstance().setTencentPortrait(
						portrait);
				accountInfoMainRowEntity.setPtr(portrait);
				qqSnsInfoRowEntity.setPtr(portrait);
			}
		}
	}
	/**
	 * Copies a non-empty top-level na into both the main row and the QQ entity, replacing any na
	 * taken from su.
	 */
	private static void saveQQnaDb(AccountInfoMainRowEntity accountInfoMainRowEntity,SnsInfoRowEntity qqSnsInfoRowEntity,
			JSONObject responseObj)  throws Exception{
		if (responseObj.has("na")) {
			String nickName = responseObj.getString("na");
			if (!"".equals(nickName)) {
				accountInfoMainRowEntity.setNa(nickName);
				qqSnsInfoRowEntity.setNa(nickName);
			}
		}
	}

	/**
	 * Weibo counterpart of saveQQnaDb, with the same rule that an empty name changes nothing.
	 */
	private static void saveWeiboNaDb(AccountInfoMainRowEntity accountInfoMainRowEntity,SnsInfoRowEntity sinaSnsInfoRowEntity,
			JSONObject responseObj)  throws Exception{
		if (responseObj.has("na")) {
			String nickName = responseObj.getString("na");
			if (!"".equals(nickName)) {
				accountInfoMainRowEntity.setNa(nickName);
				sinaSnsInfoRowEntity.setNa(nickName);
			}
		}
	}

	/**
	 * Writes a non-empty ptr to the main row and the Weibo entity only; no in-memory state changes
	 * here.
	 */
	private static void saveWeiBOptrDb(AccountInfoMainRowEntity accountInfoMainRowEntity,SnsInfoRowEntity sinaSnsInfoRowEntity,
			JSONObject responseObj) throws Exception{
		if (responseObj.has("ptr")) {
			String portrait = responseObj.getString("ptr");
			if (!"".equals(portrait)) {
				accountInfoMainRowEntity.setPtr(portrait);
				sinaSnsInfoRowEntity.setPtr(portrait);
			}
		}
	}
    
    
	/**
	 * Mirrors the response into SharedPreferences and the application singleton. Most keys go into
	 * one editor committed at the end, while the in-memory setters take effect at once, so a throw
	 * part way leaves memory updated but this editor's changes unwritten.
	 */
	private static void saveResponseInfoSp(String u, String responseContent,ResponseSourceTpye responseSourceTpye) throws Throwable {
		JSONObject responseObj = new JSONObject(responseContent);
		SharedPreferences sp = GNAccountSDKApplication.getInstance()
				.getContext()
				.getSharedPreferences(
						GNAccountSDKApplication.getInstance().getSpName(),
						Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		String userId = null;
		if (responseObj.has("u")) {
			userId = responseObj.getString("u");
			GNAccountSDKApplication.getInstance().setUser_id(userId);
			edit.putString("user_id", userId);
		}
		if (responseObj.has("pk")) {
			String passKey = responseObj.getString("pk");
			// Preferences get the encoded pass key while the application singleton keeps the value
			// as received.
			edit.putString("pass_key", PassKeyUtil.encodePasskey(passKey));
			GNAccountSDKApplication.getInstance().setPass_key(
					passKey);
		}
		int ur = -1;
		if (responseObj.has("ur")) {
			ur = responseObj.getInt("ur");
			edit.putInt("ur", ur);
			GNAccountSDKApplication.getInstance().setUr(ur);
		    // In test mode a test ur other than -1 replaces the server value in both preferences
		    // and memory, and the toast shows the test ur even when it is -1. None of this runs if
		    // the response lacks ur.
		    if(GNAccountSDKApplication.isTestMode()){
			if (GNAccountSDKApplication.getTestUr() != -1) {
				edit.putInt("ur", GNAccountSDKApplication.getTestUr());
				GNAccountSDKApplication.getInstance().setUr(
						GNAccountSDKApplication.getTestUr());  
			}
			ToastEnumUtil.builder.displayLong("ur="
					+ GNAccountSDKApplication.getTestUr()); 
			}
		}
		int gv = -1;
		if (responseObj.has("gv")) {
				gv = responseObj.getInt("gv");
				edit.putInt("gv", gv);
				GNAccountSDKApplication.getInstance().setGv(gv);
		}
		JSONArray gur = null;
		if (responseObj.has("gur")) {
			gur = responseObj.getJSONArray("gur");
			// gur is kept as its JSON text, so readers must parse it back into an array.
			edit.putString("gur", gur.toString());
		}
		int gurVerion = -1;
		if (responseObj.has("gurver")) {
			gurVerion = responseObj.getInt("gurver");
			edit.putInt("gurver", gurVerion);
		}
		if (responseObj.has("su")) {
			JSONArray snsArray = responseObj.getJSONArray("su");
			// The su entries are saved by helpers that open and commit their own editors at once.
			// Because this method's editor commits last, keys it also sets, such as
			// sinaWeiboNickName or tencentPortrait from the top-level na and ptr, end up with the
			// top-level values.
			for (int i = 0; i < snsArray.length(); i++) {
				JSONObject snsObj = snsArray.getJSONObject(i);
				int snsType = snsObj.getInt("sty");
				switch (snsType) {
				case 1:
					recordSinaWeiboAccountDataSp(snsObj);
					break;
				case 4:
					recordTencentAccountDataSp(snsObj);
					break;
				default:
					LogUtil.e(TAG, "SNS TYPE = " + snsType);
					break;
				}
			}
		}
		String tel_no;
		if (responseObj.has("tn")) {
			if (responseObj.getString("tn").contains("+86")) {
				tel_no = responseObj.getString("tn").replaceFirst("[+][8][6]", "");
			} else {
				tel_no = responseObj.getString("tn");
			}
			if(null != tel_no && !"".equals(tel_no)){
				GNAccountSDKApplication.getInstance().setUsername(tel_no);
				// The phone number, with its first +86 removed, is what gets saved as the
				// username.
				edit.putString("username", tel_no);
			}
		}
		String email = null;
		if (responseObj.has("e")) {
			 email = responseObj.getString("e");
			if(!TextUtils.isEmpty(email)){
				GNAccountSDKApplication.getInstance().setEmail(email);
				edit.putString("e", email);
			}
		}
		//保存用户等级
		if (responseObj.has("ul")) {
			GnSDKCommonUtils.setUserLevel(responseObj.getInt("ul"));
		}
		int snsTypeInt=-1;
        // Besides name and portrait, each branch records snsType as weibo or qq in memory and
        // preferences; for the first two sources this happens only when the top-level sty is 1 or
        // 4.
        switch(responseSourceTpye){
        case GIONEE:
        case EMAIL:
		if (responseObj.has("sty")) {
				snsTypeInt = responseObj.getInt("sty");
				if (1 == snsTypeInt) {
					GNAccountSDKApplication.getInstance().setmSNSType("weibo");
					edit.putString("snsType", "weibo"); 
					saveWeiBOptrSp(responseObj, edit);
					saveWeiboNaSp(responseObj, edit);
				} else if (4 == snsTypeInt) {
					GNAccountSDKApplication.getInstance().setmSNSType("qq");
					edit.putString("snsType", "qq");
				    saveQQnaSp(responseObj, edit);
				    saveQQptrSp(responseObj, edit);
		       }
	     }
	    break;
      case QQ:
    	String tencentOpenId = null;
		if (responseObj.has("sid")) {
			tencentOpenId = responseObj.getString("sid");
			GNAccountSDKApplication.getInstance().setTencentOpenId(tencentOpenId);
			edit.putString("tencentOpenId", tencentOpenId);
		}
		GNAccountSDKApplication.getInstance().setmSNSType("qq");
		edit.putString("snsType", "qq");
		saveQQnaSp(responseObj, edit);
		saveQQptrSp(responseObj, edit);
      break;
      case WEIBO:
    	String sinaWeiboUserId = null;
		if (responseObj.has("sid")) {
			sinaWeiboUserId = responseObj.getString("sid");
			GNAccountSDKApplication.getInstance().setmSinaWeiboUid(sinaWeiboUserId);
			 edit.putString("sinaWeiboUid", sinaWeiboUserId);
		}
		GNAccountSDKApplication.getInstance().setmSNSType("weibo");
		edit.putString("snsType", "weibo"); 
		saveWeiBOptrSp(responseObj, edit);
		saveWeiboNaSp(responseObj, edit);
      break;
     	default:
     	break;
		}
		// commit writes synchronously and returns whether it succeeded; that result is not checked
		// here.
		edit.commit();
    }
	/**
	 * A non-empty ptr becomes both the current portrait and the QQ portrait, in memory and under
	 * currentPortrait and tencentPortrait.
	 */
	private static void saveQQptrSp(JSONObject responseObj,Editor edit) throws Exception{
		if (responseObj.has("ptr")) {
			String portrait = responseObj.getString("ptr");
			if (!"".equals(portrait)) {
				GNAccountSDKApplication.getInstance().setmCurrentPortrait(
						portrait);
				edit.putString("currentPortrait", portrait);
				edit.putString("tencentPortrait", portrait);
				GNAccountSDKApplication.getInstance().setTencentPortrait(
						portrait);
			}
		}
	}
	
	/**
	 * A non-empty na becomes both the QQ and the current nickname; an empty name leaves the
	 * previous values.
	 */
	private static void saveQQnaSp(JSONObject responseObj,Editor edit)  throws Exception{
		if (responseObj.has("na")) {
			String nickName = responseObj.getString("na");
			if (!"".equals(nickName)) {
				edit.putString("tencentNickname", nickName);
				edit.putString("currentNickName", nickName);
				GNAccountSDKApplication.getInstance().setTencentNickName(
						nickName);
				GNAccountSDKApplication.getInstance().setmCurrentNickName(
						nickName);
			}
		}
	}

	/**
	 * Weibo counterpart of saveQQnaSp, writing sinaWeiboNickName and currentNickName.
	 */
	private static void saveWeiboNaSp(JSONObject responseObj,Editor edit)  throws Exception{
		if (responseObj.has("na")) {
			String nickName = responseObj.getString("na");
			if (!"".equals(nickName)) {
				edit.putString("sinaWeiboNickName", nickName);
				edit.putString("currentNickName", nickName);
				GNAccountSDKApplication.getInstance().setmWeiboNickName(
						nickName);
				GNAccountSDKApplication.getInstance().setmCurrentNickName(
						nickName);
			}
		}
	}

	/**
	 * Weibo counterpart of saveQQptrSp, writing currentPortrait and sinaWeiboPortrait.
	 */
	private static void saveWeiBOptrSp(JSONObject responseObj,Editor edit) throws Exception{
		if (responseObj.has("ptr")) {
			String portrait = responseObj.getString("ptr");
			if (!"".equals(portrait)) {
				GNAccountSDKApplication.getInstance().setmCurrentPortrait(
						portrait);
				edit.putString("currentPortrait", portrait);
				edit.putString("sinaWeiboPortrait", portrait);
				GNAccountSDKApplication.getInstance().setmWeiboPortrait(
						portrait);
			}
		}
	}
	/**
	 * Unlike the top-level handlers, this stores na and ptr even when they are empty and does not
	 * touch the current nickname or portrait; gender is stored as an int under sinaWeiboGender.
	 */
	private static void recordSinaWeiboAccountDataSp(JSONObject jsonValues)
			throws Exception {
		LogUtil.e(TAG, "recordTencentAccountData=" + jsonValues.toString());
		SharedPreferences sp = GNAccountSDKApplication.getInstance()
				.getContext()
				.getSharedPreferences(GNAccountSDKApplication.getInstance().getSpName(),
						Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		String sinaWeiboUserId = null;
		if (jsonValues.has("sid")) {
			sinaWeiboUserId = jsonValues.getString("sid");
			GNAccountSDKApplication.getInstance().setmSinaWeiboUid(sinaWeiboUserId);
			editor.putString("sinaWeiboUid", sinaWeiboUserId);
		}
		String sinaWeiboNickname = null;
		if (jsonValues.has("na")) {
			sinaWeiboNickname = jsonValues.getString("na");
			GNAccountSDKApplication.getInstance().setmWeiboNickName(sinaWeiboNickname);
			editor.putString("sinaWeiboNickName", sinaWeiboNickname);
		}
		int sinaWeiboGender = -1;
		if (jsonValues.has("gd")){
			sinaWeiboGender = jsonValues.getInt("gd");
			GNAccountSDKApplication.getInstance().setmWeiboGender(sinaWeiboGender);
			editor.putInt("sinaWeiboGender", sinaWeiboGender);
		}

		String sinaWeiboLocation = null;
		if (jsonValues.has("lt")) {
			sinaWeiboLocation = jsonValues.getString("lt");
			GNAccountSDKApplication.getInstance().setmWeiboLocation(sinaWeiboLocation);
			editor.putString("sinaWeiboLocation", sinaWeiboLocation);
		}
		String sinaWeiboPortrait = null;
		if (jsonValues.has("ptr")) {
			sinaWeiboPortrait = jsonValues.getString("ptr");
			GNAccountSDKApplication.getInstance().setmWeiboPortrait(sinaWeiboPortrait);
			editor.putString("sinaWeiboPortrait", sinaWeiboPortrait);
		}
		editor.commit();
	}

	/**
	 * QQ counterpart of recordSinaWeiboAccountDataSp, writing the tencent keys that removeQQinfo
	 * later clears.
	 */
	private static void recordTencentAccountDataSp(JSONObject jsonValues) throws Exception {
		LogUtil.e(TAG, "recordTencentAccountData=" + jsonValues.toString());
		SharedPreferences sp = GNAccountSDKApplication.getInstance()
				.getContext()
				.getSharedPreferences(
						GNAccountSDKApplication.getInstance().getSpName(),
						Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		String tencentOpenId = null;
		if (jsonValues.has("sid")) {
			tencentOpenId = jsonValues.getString("sid");
			GNAccountSDKApplication.getInstance().setTencentOpenId(tencentOpenId);
			editor.putString("tencentOpenId", tencentOpenId);
		}
		String tencentNickname = null;
		if (jsonValues.has("na")) {
			tencentNickname = jsonValues.getString("na");
			GNAccountSDKApplication.getInstance().setTencentNickName(tencentNickname);
			editor.putString("tencentNickname", tencentNickname);
		}
		int tencentGender = -1;
		if (jsonValues.has("gd")){
			tencentGender = jsonValues.getInt("gd");
			GNAccountSDKApplication.getInstance().setTencentGender(tencentGender);
			editor.putInt("tencentGender", tencentGender);
		}

		String tencentLocation = null;
		if (jsonValues.has("lt")) {
			tencentLocation = jsonValues.getString("lt");
			GNAccountSDKApplication.getInstance().setTencentLocation(tencentLocation);
			editor.putString("tencentLocation", tencentLocation);
		}
		String tencentPortrait = null;
		if (jsonValues.has("ptr")) {
			tencentPortrait = jsonValues.getString("ptr");
			GNAccountSDKApplication.getInstance().setTencentPortrait(tencentPortrait);
			editor.putString("tencentPortrait", tencentPortrait);
		}
		editor.commit();
	}
    
	/**
	 * Computes the server clock offset from the Date entry in whole seconds and stores it in
	 * preferences under timeDiff and in the application. A server time of 1000 s against a device
	 * time of 990 s gives 10. Without a Date entry nothing changes.
	 */
	public static void ajustTime(Map<String, String> map) throws Exception {
		if (map.containsKey("Date")) {
			SharedPreferences sp = GNAccountSDKApplication.getInstance()
					.getContext()
					.getSharedPreferences(
							GNAccountSDKApplication.getInstance().getSpName(),
							Context.MODE_PRIVATE);
			Editor ed = sp.edit();

			String dateStr = map.get("Date");
			Date date = DateUtils.parseDate(dateStr);
			long serverTime = date.getTime() / 1000;
			long clientTime = System.currentTimeMillis() / 1000;
			long timeDiff = serverTime - clientTime;
			ed.putLong("timeDiff", timeDiff);
			ed.commit();
			GNAccountSDKApplication.getInstance().setTimeDiff(timeDiff);
		}
	}
	
	//获取错误码
	public static String getErrorStringCode(JSONObject obj) throws Exception {
		// The r value is returned as given when it parses as an int, so 200 stays 200; otherwise,
		// including an empty string or abc, 9999 is returned. A missing r makes getString throw
		// JSONException out of the method.
		String status = obj.getString("r");
		try {
			Integer.parseInt(status);
		} catch (Exception e) {
			status = "9999";
			e.printStackTrace();
		}
		return status;
	}
	/**
	 * Removes the Weibo tokens, profile keys and the shared current nickname, portrait and snsType
	 * from preferences, then resets the matching in-memory fields, with gender set back to -1. The
	 * shared keys are cleared even if the current identity came from QQ.
	 */
	public static void removeWeiBoinfo(){
		SharedPreferences sp = GNAccountSDKApplication.getInstance()
				.getContext()
				.getSharedPreferences(
						GNAccountSDKApplication.getInstance().getSpName(),
						Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.remove("sinaWeiboAccessToken").remove("sinaWeiboRefreshToken")
				.remove("sinaWeiboUid").remove("sinaWeiboExpiresTime")
				.remove("sinaWeiboRemindTime").remove("sinaWeiboNickName")
				.remove("sinaWeiboPortrait").remove("sinaWeiboGender")
				.remove("sinaWeiboLocation").remove("currentNickName")
				.remove("currentPortrait").remove("snsType");
		editor.commit();

		// 给公共变量清空数据
		GNAccountSDKApplication.getInstance().setmSinaWeiboUid(null);
		GNAccountSDKApplication.getInstance().setmWeiboNickName(null);
		GNAccountSDKApplication.getInstance().setmWeiboPortrait(null);
		GNAccountSDKApplication.getInstance().setmWeiboGender(-1);
		GNAccountSDKApplication.getInstance().setmWeiboLocation(null);
		GNAccountSDKApplication.getInstance().setmCurrentNickName(null);
		GNAccountSDKApplication.getInstance().setmCurrentPortrait(null);
		GNAccountSDKApplication.getInstance().setmSNSType(null);
	}
	/**
	 * QQ counterpart of removeWeiBoinfo; it also clears the in-memory access token and expiry, and
	 * likewise clears the shared current nickname, portrait and snsType.
	 */
	public static void removeQQinfo(){
		SharedPreferences sp = GNAccountSDKApplication.getInstance()
				.getContext()
				.getSharedPreferences(
						GNAccountSDKApplication.getInstance().getSpName(),
						Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.remove("tencentAccessToken").remove("tencentExpiresIn")
				.remove("tencentNickname").remove("tencentOpenId")
				.remove("tencentPortrait").remove("tencentGender")
				.remove("tencentLocation")
				.remove("snsType")
				.remove("currentNickName")
				.remove("currentPortrait");
		editor.commit();
		// 给公共变量清空数据
		GNAccountSDKApplication.getInstance().setTencentAccessToken(null);
		GNAccountSDKApplication.getInstance().setTencentExpiresIn(null);
		GNAccountSDKApplication.getInstance().setTencentGender(-1);
		GNAccountSDKApplication.getInstance().setTencentLocation(null);
		GNAccountSDKApplication.getInstance().setTencentNickName(null);
		GNAccountSDKApplication.getInstance().setTencentOpenId(null);
		GNAccountSDKApplication.getInstance().setTencentPortrait(null);
		GNAccountSDKApplication.getInstance().setmSNSType(null);
		GNAccountSDKApplication.getInstance().setmCurrentNickName(null);
		GNAccountSDKApplication.getInstance().setmCurrentPortrait(null);
	}
 
	/**
	 * Decodes the bytes and saves the bitmap at path through GnSDKCommonUtils; any failure is only
	 * printed, and the same path is returned whether or not the file was written.
	 */
	public static String getBitmapPath(String path,byte[] entity){
		try {
        	Bitmap bitmap = GnSDKCommonUtils.bytes2Bimap(entity);
			GnSDKCommonUtils.savePortraitBitmap(path, bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return path;
	}
	
	/**
	 * 根据appid 保存ply信息
	 * @param appid
	 * @param responseloginvo
	 */
	public static void savePlayerInfo(String appid,ResponseLoginVo responseloginvo){
		// Keeps only player entries whose a equals appid, tags each with the response's u and
		// saves them in one call. If reading the entries throws, the fallback reads the list again
		// from the JSON text its toString produces, matching on the a, na and pid keys; a JSON
		// error there is logged and whatever was collected is still saved.
		ArrayList<PlayerInfo> plyList = responseloginvo.getPly();
		List<PlayerInfoRowEntity> playerInfoRowEntityList = new ArrayList<PlayerInfoRowEntity>();
		try {			
			for (PlayerInfo playerInfo : plyList) {
				if (appid.equals(playerInfo.getA())) {
					PlayerInfoRowEntity playerInfoRowEntity = new PlayerInfoRowEntity();
					playerInfoRowEntity.setA(playerInfo.getA());
					playerInfoRowEntity.setNa(playerInfo.getNa());
					playerInfoRowEntity.setPid(playerInfo.getPid());
					playerInfoRowEntity.setU(responseloginvo.getU());
					playerInfoRowEntityList.add(playerInfoRowEntity);
				}
			}
		} catch (Exception e) {
			try {
				// ArrayList转jsonArray
				String plyListStr = plyList.toString();
				JSONArray jsonArray = new JSONArray(plyListStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (appid.equals(jsonObject.get("a"))) {
						PlayerInfoRowEntity playerInfoRowEntity = new PlayerInfoRowEntity();
						playerInfoRowEntity.setA((String) jsonObject.get("a"));
						playerInfoRowEntity.setNa((String) jsonObject.get("na"));
						playerInfoRowEntity.setPid((String) jsonObject.get("pid"));
						playerInfoRowEntity.setU(responseloginvo.getU());
						playerInfoRowEntityList.add(playerInfoRowEntity);
					}
				}
			} catch (JSONException e1) {
				LogUtil.e(e1);
			}
		}
		// This call runs even when no entry matched, passing an empty array.
		DaoFactory.getAccountInfoMainDao().persistAccountPlayerInfoRowEntityToDB(playerInfoRowEntityList.toArray(new PlayerInfoRowEntity[0]));
	}

}
