/*
 * Creates the SDK's SQLite file with its four tables on first open, and keeps one helper per
 * application Context. The static table-name getters let the DAOs build queries without repeating
 * the names.
 */
package com.obtatec.account.sdk.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 账号数据库: 主账号表, 第三方账号表, 子账号表和短信发送记录表.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "account_sdk.db";
	/**
	 * SQLiteOpenHelper runs onCreate only for a new file and onUpgrade only when this number
	 * rises. onUpgrade here leaves the tables as they are.
	 */
	private static final int DB_VERSION = 1;

	private static final String ACCOUNT_HOST_INFO_TABLE = "account_host_info";
	private static final String SNS_INFO_TABLE = "sns_info";
	private static final String PLAYER_INFO_TABLE = "player_info";
	private static final String SEND_SMS_RECORD_TABLE = "send_sms_record";

	private static DatabaseHelper instance;
	/**
	 * Kept only so getInstance can tell whether the cached helper belongs to the current
	 * application.
	 */
	private final Context context;

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * 返回应用唯一的实例. 只有应用Context换了(如测试里新建的应用)才新建, 以免沿用旧应用的数据库.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// Compares by reference: a different application Context object replaces the helper, even
		// if it refers to the same package.
		if (instance == null || instance.context != appContext) {
			instance = new DatabaseHelper(appContext);
		}
		return instance;
	}

	public static String getAccountHostInfoTableName() {
		return ACCOUNT_HOST_INFO_TABLE;
	}

	public static String getSnsInfoTableName() {
		return SNS_INFO_TABLE;
	}

	public static String getPlayerInfoTableName() {
		return PLAYER_INFO_TABLE;
	}

	public static String getSendSmsRecordTableName() {
		return SEND_SMS_RECORD_TABLE;
	}

	/**
	 * Runs once, when the database file does not exist yet. An existing file keeps its old schema.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 列类型与AccountInfoDaoMainImpl的读取方式一致: getInt读的列为integer, getString读的列为text.
		db.execSQL("create table " + ACCOUNT_HOST_INFO_TABLE + " (_id integer primary key autoincrement, u text, host integer, "
				+ "tn text, na text, sty integer, ptr text, ul integer, pk text, fl integer, e text, p text)");
		// One row per third-party account, linked to a main account through u.
		db.execSQL("create table " + SNS_INFO_TABLE + " (_id integer primary key autoincrement, u text, type integer, "
				+ "gd integer, na text, ptr text, sid text, lt text)");
		// Per-app sub-account rows. app_id holds the value PlayerInfoRowEntity keeps in a.
		db.execSQL("create table " + PLAYER_INFO_TABLE + " (_id integer primary key autoincrement, u text, app_id text, "
				+ "pid text, na text, version integer)");
		// 每发送一次短信记一行, time为发送时的毫秒时间.
		db.execSQL("create table " + SEND_SMS_RECORD_TABLE + " (_id integer primary key autoincrement, time integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 只有第一个版本, 无需升级.
	}
}
