package com.obtatec.account.sdk.itf.vo;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号信息类, handed to the host's listeners. Each result fills only the fields it has; the
 * others stay null or 0.
 */
public class LoginInfo {
	private String name;
	private String uid;
	/**
	 * Stays null for results built by getTnLoginInfo, which never sets it.
	 */
	private String pk;
	/**
	 * The token as JSON text.
	 */
	private String token;
	private String pid;
	private String playerNa;
	private Bitmap photo;
	private int score;
	private int gv;
	private int ur;
	/**
	 * There is no setter, so this list is never null. Every caller shares the same instance.
	 */
	private List<UrConfig> urConfigs = new ArrayList<UrConfig>();
	private ErrorInfo errorInfo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPlayerNa() {
		return playerNa;
	}

	public void setPlayerNa(String playerNa) {
		this.playerNa = playerNa;
	}

	public Bitmap getPhoto() {
		return photo;
	}

	public void setPhoto(Bitmap photo) {
		this.photo = photo;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getGv() {
		return gv;
	}

	public void setGv(int gv) {
		this.gv = gv;
	}

	public int getUr() {
		return ur;
	}

	public void setUr(int ur) {
		this.ur = ur;
	}

	/**
	 * The live list: callers add to it directly.
	 */
	public List<UrConfig> getUrConfigs() {
		return urConfigs;
	}

	/**
	 * Null unless the request failed.
	 */
	public ErrorInfo getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(ErrorInfo errorInfo) {
		this.errorInfo = errorInfo;
	}
}
