package com.obtatec.account.sdk.itf.vo;

import java.io.Serializable;

/**
 * One "ply" entry of the login reply, filled by Gson: a = 应用id, na = 玩家昵称, pid = 玩家id.
 */
public class PlayerInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps stored instances readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 4265097370613954837L;
	private String a;
	private String na;
	private String pid;

	public String getA() {
		return a;
	}

	public String getNa() {
		return na;
	}

	public String getPid() {
		return pid;
	}
}
