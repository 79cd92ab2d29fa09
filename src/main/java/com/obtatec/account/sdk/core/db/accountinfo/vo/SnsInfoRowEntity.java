/*
 * Plain holder for one sns_info row. type and gd are ints because their columns are integer, which
 * the DAO reads with getInt; the other fields are text.
 */
package com.obtatec.account.sdk.core.db.accountinfo.vo;

/**
 * 第三方账号表的一行: 主账号uid, 类型, 性别, 昵称, 头像, 第三方id及所在地.
 */
public class SnsInfoRowEntity {

	private String u;
	private int type;
	private int gd;
	private String na;
	private String ptr;
	private String sid;
	private String lt;

	public String getU() {
		return u;
	}
	public void setU(String u) {
		this.u = u;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getGd() {
		return gd;
	}
	public void setGd(int gd) {
		this.gd = gd;
	}
	public String getNa() {
		return na;
	}
	public void setNa(String na) {
		this.na = na;
	}
	public String getPtr() {
		return ptr;
	}
	public void setPtr(String ptr) {
		this.ptr = ptr;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getLt() {
		return lt;
	}
	public void setLt(String lt) {
		this.lt = lt;
	}
}
