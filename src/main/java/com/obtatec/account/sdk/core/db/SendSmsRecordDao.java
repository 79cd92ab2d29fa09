/*
 * Counts and records SMS sends in send_sms_record, through the helper shared for the whole
 * application.
 */
package com.obtatec.account.sdk.core.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;

import java.util.Calendar;

/**
 * 短信发送记录dao, 用于限制每天发送注册短信的次数.
 */
public class SendSmsRecordDao {
	/**
	 * Opened in the constructor, so the application singleton must already have its Context.
	 */
	private SQLiteDatabase db;

	public SendSmsRecordDao() {
		db = DatabaseHelper.getInstance(GNAccountSDKApplication.getInstance().getContext()).getWritableDatabase();
	}

	/**
	 * 今天(本地时间零点起)已发送短信的次数.
	 */
	public int getSendSmsCountToday() {
		// For example, at 15:30 local time the cutoff becomes today 00:00:00.000, and only rows
		// with time at or after it are counted.
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return (int) DatabaseUtils.queryNumEntries(db, DatabaseHelper.getSendSmsRecordTableName(), "time >= ?",
				new String[] { String.valueOf(today.getTimeInMillis()) });
	}

	/**
	 * 记录一次短信发送.
	 */
	public void RecordOnce() {
		ContentValues values = new ContentValues();
		// Stored as epoch milliseconds, the same scale as the cutoff in getSendSmsCountToday.
		values.put("time", System.currentTimeMillis());
		db.insert(DatabaseHelper.getSendSmsRecordTableName(), null, values);
	}
}
