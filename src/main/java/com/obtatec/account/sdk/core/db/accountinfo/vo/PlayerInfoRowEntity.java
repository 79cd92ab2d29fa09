/*
 * Carries one player_info row between the DAO and its callers. toString lists all four fields.
 */
package com.obtatec.account.sdk.core.db.accountinfo.vo;

/**
 * 子账号表的一行: 主账号uid, 应用id(a, 列app_id), 子账号id及昵称.
 */
public class PlayerInfoRowEntity {

	private String u;
	private String a;
	private String pid;
	private String na;

	public String getU() {
		return u;
	}
	public void setU(String u) {
		this.u = u;
	}
	public String getA() {
		return a;
	}
	public void setA(String a) {
		this.a = a;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getNa() {
		return na;
	}
	public void setNa(String na) {
		this.na = na;
	}

	@Override
	public String toString() {
		return "PlayerInfoRowEntity [u=" + u + ", a=" + a + ", pid=" + pid + ", na=" + na + "]";
	}
}
