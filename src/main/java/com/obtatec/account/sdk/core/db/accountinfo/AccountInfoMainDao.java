/*
 * Declares reads, writes and deletes for locally saved accounts. Main accounts are found by uid,
 * uid plus host, or tn. Third-party accounts are listed per uid. Per-app sub-accounts are found by
 * app id, optionally with uid. Overloads differ only in how narrowly they select.
 */
package com.obtatec.account.sdk.core.db.accountinfo;

import com.obtatec.account.sdk.core.db.accountinfo.vo.PlayerInfoRowEntity;
import com.obtatec.account.sdk.core.db.accountinfo.vo.SnsInfoRowEntity;
import com.obtatec.account.sdk.itf.vo.AccountInfoMainRowEntity;

import java.util.List;

/**
 * 本地保存的账号信息dao接口.
 */
public interface AccountInfoMainDao {

	void persistAccountHostInfoToDB(AccountInfoMainRowEntity accountInfoMainRowEntity);

	void persistAccountSnsInfoRowEntityToDB(SnsInfoRowEntity snsInforowEntity);

	AccountInfoMainRowEntity getMainAccountHostInfo();

	List<SnsInfoRowEntity> getAccountSnsInfos(String uid);

	AccountInfoMainRowEntity getAccountHostInfo(String uid, int host);

	List<AccountInfoMainRowEntity> getAccountHostInfos();

	void clearAll();

	void deleteAcocuntInfo(String uid, int host);

	void deleteAcocuntInfo(String uid);

	void deletePlayerInfo(String uid, String appId);

	AccountInfoMainRowEntity getAccountHostInfo(String uid);

	AccountInfoMainRowEntity getAccountHostInfoByTn(String tn);

	/**
	 * Varargs, so one call can store any number of sub-account rows.
	 */
	void persistAccountPlayerInfoRowEntityToDB(PlayerInfoRowEntity... playerInfoRowEntityArrays);

	List<PlayerInfoRowEntity> getPlayerInfos(String appId);

	PlayerInfoRowEntity getPlayerInfo(String uid, String appId);

	PlayerInfoRowEntity getLastPlayerInfo(String appId);

	void deletePlayerInfo(String appId);

	PlayerInfoRowEntity getLastPlayerInfo();

	boolean isPlayerInfoExist(String uid);
}
