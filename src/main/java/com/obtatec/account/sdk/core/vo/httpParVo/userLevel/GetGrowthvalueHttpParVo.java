/*
 * Holds the parameters for the growth-value request, namely the value passed as mac and the int
 * gurver, and overrides getUrl from its base class to give the endpoint.
 */
package com.obtatec.account.sdk.core.vo.httpParVo.userLevel;

import com.obtatec.account.sdk.core.constants.AccountConstants;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.BaseMacVerifyHttpParVo;

import java.io.Serializable;

public class GetGrowthvalueHttpParVo extends BaseMacVerifyHttpParVo  implements Serializable{
	 
    private static final long serialVersionUID = 4768007177971025497L;

	private String m;
	private int gurver; // 客户端版本
	
	
	/**
	 * This constructor leaves gurver at Java's int default of 0.
	 */
	public GetGrowthvalueHttpParVo(String mac) {
		      this.m = mac;
	}
	
   public GetGrowthvalueHttpParVo(String mac,int gurver) {
	      this.m = mac;
	      this.gurver = gurver;
   }
	
	
	public String getM() {
		return m;
	}


	public void setM(String m) {
		this.m = m;
	}


	public int getGurver() {
		return gurver;
	}

	public void setGurver(int gurver) {
		this.gurver = gurver;
	}

	@Override
	public String getUrl() {
		// Always returns the same constant, whatever m and gurver hold.
		return AccountConstants.URL.GET_GROWTHVALUE_URL;
	}
	
}
