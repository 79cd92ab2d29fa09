/*
 * Serializable bean of fourteen profile fields, thirteen strings and one Integer, each with a
 * plain getter and setter, and all listed by toString. Nothing is checked or converted on set, so
 * any value, null included, is stored as given.
 */
package com.obtatec.account.sdk.core.vo;

import java.io.Serializable;

/**
 * 详细资料对象
 * 
 */
public class Md implements Serializable {
    /**
     * Fixed serial version id: as long as it stays the same, recompiling does not change it.
     * Changing it makes objects serialized earlier unreadable.
     */
    private static final long serialVersionUID = -6758152629756698119L;

    private String hap;

    private String fim;

    private String fam;

    private String rem;

    private String nim;

    /**
     * The only field with a default: a new instance reports 0 rather than null, though
     * setGnd(null) can still store null.
     */
    private Integer gnd = 0;

    private String bid;

    private String csl;

    private String phm;

    private String qq;

    private String adr;

    private String loc;

    private String job;

    private String edu;

    public String getHap() {
        return hap;
    }

    public void setHap(String hap) {
        this.hap = hap;
    }

    public String getFim() {
        return fim;
    }

    public void setFim(String fim) {
        this.fim = fim;
    }

    public String getFam() {
        return fam;
    }

    public void setFam(String fam) {
        this.fam = fam;
    }

    public String getRem() {
        return rem;
    }

    public void setRem(String rem) {
        this.rem = rem;
    }

    public String getNim() {
        return nim;
    }

    public void setNim(String nim) {
        this.nim = nim;
    }

    /**
     * Returns the boxed Integer, so a caller that unboxes it throws NullPointerException if null
     * was set.
     */
    public Integer getGnd() {
        return gnd;
    }

    public void setGnd(Integer gnd) {
        this.gnd = gnd;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getCsl() {
        return csl;
    }

    public void setCsl(String csl) {
        this.csl = csl;
    }

    public String getPhm() {
        return phm;
    }

    public void setPhm(String phm) {
        this.phm = phm;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getAdr() {
        return adr;
    }

    public void setAdr(String adr) {
        this.adr = adr;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getEdu() {
        return edu;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    /**
     * Builds one line with every field in declaration order, so any logged output holds all stored
     * values. Null fields appear as the text null, for example hap=null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Md [hap=");
        builder.append(hap);
        builder.append(", fim=");
        builder.append(fim);
        builder.append(", fam=");
        builder.append(fam);
        builder.append(", rem=");
        builder.append(rem);
        builder.append(", nim=");
        builder.append(nim);
        builder.append(", gnd=");
        builder.append(gnd);
        builder.append(", bid=");
        builder.append(bid);
        builder.append(", csl=");
        builder.append(csl);
        builder.append(", phm=");
        builder.append(phm);
        builder.append(", qq=");
        builder.append(qq);
        builder.append(", adr=");
        builder.append(adr);
        builder.append(", loc=");
        builder.append(loc);
        builder.append(", job=");
        builder.append(job);
        builder.append(", edu=");
        builder.append(edu);
        builder.append("]");
        return builder.toString();
    }

}
