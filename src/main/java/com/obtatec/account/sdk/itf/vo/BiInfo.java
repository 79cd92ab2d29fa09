/*
 * A plain holder with no logic: each of the five fields is read and written only through its
 * getter and setter, and each starts as null. After a login, getBiInfo can still hand over a
 * BiInfo with a null pk.
 */
package com.obtatec.account.sdk.itf.vo;

/**
 * BI信息: 用户id, 手机号, passkey和应用的玩家id与昵称.
 */
public class BiInfo {
	private String uid;
	private String tn;
	private String pk;
	private String playerId;
	private String playerNickName;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getPlayerId() {
		return playerId;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public String getPlayerNickName() {
		return playerNickName;
	}

	public void setPlayerNickName(String playerNickName) {
		this.playerNickName = playerNickName;
	}
}
