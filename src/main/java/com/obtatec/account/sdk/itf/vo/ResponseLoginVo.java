/*
 * Serializable login response with string fields u, na and ptr, two ints and an optional list ply.
 * Because ul and sty are primitives defaulting to 0, an unset value cannot be told apart from an
 * explicit 0.
 */
package com.obtatec.account.sdk.itf.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseLoginVo implements Serializable{
	
	/**
	 * A fixed version number keeps previously serialized instances readable after compatible edits
	 * to this class.
	 */
	private static final long serialVersionUID = -2795422540509814582L;
	private String u;
	private String na;
    private String ptr;
	private int ul = 0;
	private int sty = 0;	
	private ArrayList<PlayerInfo> ply;
	
	public String getU() {
		return u;
	}
	public void setU(String u) {
		this.u = u;
	}
	
	public int getUl() {
		return ul;
	}
	public void setUl(int ul) {
		this.ul = ul;
	}
	public String getPtr() {
		return ptr;
	}
	public void setPtr(String ptr) {
		this.ptr = ptr;
	}
	public String getNa() {
		return na;
	}
	public void setNa(String na) {
		this.na = na;
	}
	public int getSty() {
		return sty;
	}
	public void setSty(int sty) {
		this.sty = sty;
	}
	
	/**
	 * Returns the stored list itself, so changes made by the caller are visible through this
	 * object. It is null until setPly runs.
	 */
	public ArrayList<PlayerInfo> getPly() {
		return ply;
	}
	public void setPly(ArrayList<PlayerInfo> ply) {
		this.ply = ply;
	}
	
	/**
	 * Includes ply through ArrayList's own toString, which lists each element.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ResponseLoginVo [u=");
		builder.append(u);
		builder.append(", na=");
		builder.append(na);
		builder.append(", ptr=");
		builder.append(ptr);
		builder.append(", ul=");
		builder.append(ul);
		builder.append(", sty=");
		builder.append(sty);
		builder.append(", ply=");
		builder.append(ply);
		builder.append("]");
		return builder.toString();
	}
}
