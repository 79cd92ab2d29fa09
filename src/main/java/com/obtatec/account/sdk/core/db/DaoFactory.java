/*
 * Builds a new DAO on each call and caches none, so each caller gets its own instance.
 */
package com.obtatec.account.sdk.core.db;

import com.obtatec.account.sdk.core.db.accountinfo.AccountInfoDaoMainImpl;
import com.obtatec.account.sdk.core.db.accountinfo.AccountInfoMainDao;

/**
 * dao工厂. 每次返回新的dao, 其数据库取自当前应用的DatabaseHelper.
 */
public class DaoFactory {

	public static AccountInfoMainDao getAccountInfoMainDao() {
		return new AccountInfoDaoMainImpl();
	}

	public static SendSmsRecordDao getSendSmsRecordDao() {
		return new SendSmsRecordDao();
	}
}
