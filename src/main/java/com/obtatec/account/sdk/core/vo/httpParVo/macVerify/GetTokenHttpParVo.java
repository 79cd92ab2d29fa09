/*
 * Token request signed either with the app's current user and pass key or with a user id and key
 * passed in. The overrides below check their own field first and fall back to the app-wide value
 * when it is null. prepareBodyPar fills hapk with this app's package name and signature if nothing
 * set it. getHapk instead reports the calling package set through setCallingPackageName.
 */
package com.obtatec.account.sdk.core.vo.httpParVo.macVerify;

import android.text.TextUtils;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.constants.AccountConstants;
import com.obtatec.account.sdk.core.utils.SignUtil;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GetTokenHttpParVo extends BaseMacVerifyHttpParVo implements Serializable {
	private static final long serialVersionUID = 8420845823646322675L;
    /**
     * Expose with serialize false keeps gt and callingPackageName out of Gson's output while still
     * letting them be read.
     */
    @Expose(serialize = false, deserialize = true)
	private String gt;
    @Expose(serialize = false, deserialize = true)
	private String callingPackageName;
	private String hapk;
	
	public GetTokenHttpParVo(String a, String gt) {
		this.a = a;
		// u is still null here, so getUserId falls through to the app's stored user id, which
		// fixes that id at construction time.
		u = getUserId();
		this.gt = gt;
	}
	
	public GetTokenHttpParVo(String a, String u, String pk) {
		this.a = a;
		this.u = u;
		this.pk = pk;
	}	
	
	@Override
	public String getUserId() {
		if (u != null) {
			return u;
		}
		return super.getUserId();
	}

	public String getHapk() {
		// Returns "package:signature" for the caller, or "" if no calling package was set; the
		// hapk field is not consulted.
		if(!TextUtils.isEmpty(callingPackageName)) {
			SignUtil signUtil = new SignUtil(GNAccountSDKApplication.getInstance().getContext());
			String signatures = signUtil.getSign(callingPackageName);
			return callingPackageName + ":" + signatures;
		}
		return "";
	}

	public void setHapk(String hapk) {
		this.hapk = hapk;
	}
	
	@Override
	public void prepareBodyPar() {
		super.prepareBodyPar();
		if (TextUtils.isEmpty(hapk)) {
			SignUtil signUtil = new SignUtil(GNAccountSDKApplication.getInstance().getContext());
			String signatures = signUtil.getSign(GNAccountSDKApplication.getInstance().getContext().getPackageName());
			hapk = GNAccountSDKApplication.getInstance().getContext().getPackageName()+":"+signatures;
		}
	}
	
	@Override
	protected String getPkForMacVerify() {
		if (pk != null) {
			return pk;
		}
		return super.getPkForMacVerify();
	}

	@Override
	public String getU() {
		return u;
	}

	@Override
	public void setU(String u) {
		this.u = u;
	}

	@Override
	public String getPk() {
		return pk;
	}

	@Override
	public void setPk(String pk) {
		this.pk = pk;
	}

	@Override
	public String getA() {
		return a;
	}

	@Override
	public void setA(String a) {
		this.a = a;
	}

	public String getGt() {
		return gt;
	}

	public void setGt(String gt) {
		this.gt = gt;
	}
	
	public void setCallingPackageName(String callingPackageName) {
		this.callingPackageName = callingPackageName;
	}
	
	@Override
	public String getUrl() {
		return AccountConstants.URL.HTTP_GET_TOKEN_URL;
	}
}
