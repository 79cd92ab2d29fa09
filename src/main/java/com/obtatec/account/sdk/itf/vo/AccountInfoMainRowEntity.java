/*
 * Mutable holder of twelve boxed fields with setters and getters. Each field is null until set, so
 * an unset number stays distinct from 0, and setters store values without checks. Callers that
 * unbox host, ul, sty or fl must handle null first, or they get a NullPointerException.
 */
package com.obtatec.account.sdk.itf.vo;

public class AccountInfoMainRowEntity {
	
	private Long _id;
	private Integer host;
	private String u;
	private String e;
	private String tn;
	private String na;
	private String ptr;
	private Integer ul;
	private String pk;	
	private String p;
	private Integer sty;	
	private Integer fl;

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }
	
    public Long get_id() {
		return _id;
	}
	public void set_id(Long _id) {
		this._id = _id;
	}
	public Integer getHost() {
		return host;
	}
	public void setHost(Integer host) {
		this.host = host;
	}
	public String getU() {
		return u;
	}
	public void setU(String u) {
		this.u = u;
	}
	public String getTn() {
		return tn;
	}
	public void setTn(String tn) {
		this.tn = tn;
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
	public Integer getUl() {
		return ul;
	}
	public void setUl(Integer ul) {
		this.ul = ul;
	}
	public String getPk() {
		return pk;
	}
	public void setPk(String pk) {
		this.pk = pk;
	}
	public Integer getSty() {
		return sty;
	}
	public void setSty(Integer sty) {
		this.sty = sty;
	}
	public Integer getFl() {
		return fl;
	}
	public void setFl(Integer fl) {
		this.fl = fl;
	}
	
	/**
	 * Prints fields in a fixed order, and any null value appears as the text null. Eleven of the
	 * twelve fields are printed: p is declared but never appended, so it never shows up here.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AccountInfoMainRowEntity [");
		builder.append("_id=");
		builder.append(_id);
		builder.append(", host=");
		builder.append(host);
		builder.append(", u=");
		builder.append(u);
		builder.append(", e=");
		builder.append(e);
		builder.append(", tn=");
		builder.append(tn);
		builder.append(", na=");
		builder.append(na);
		builder.append(", ptr=");
		builder.append(ptr);
		builder.append(", ul=");
		builder.append(ul);
		builder.append(", pk=");
		builder.append(pk);
		builder.append(", sty=");
		builder.append(sty);
		builder.append(", fl=");
		builder.append(fl);
		builder.append("]");
		return builder.toString();
	}
}
