/*
 * Keeps the SDK's locally saved account data in SQLite, across three tables named by
 * DatabaseHelper: a host table keyed by u and host, a third-party table keyed by u and type, and a
 * player table keyed by u and pid that carries a version counter. Each save first queries for an
 * existing row and then runs either an UPDATE or an INSERT, so a key never gets a second row
 * through these methods. Reads copy cursor columns onto fresh entity objects, and the host table
 * goes through the shared getAccountMainRowEntity mapper. Most methods log and swallow exceptions,
 * so a failed read returns null, an unfilled entity or a partial list. The delete methods have no
 * try block and let exceptions reach the caller.
 */
package com.obtatec.account.sdk.core.db.accountinfo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.db.DatabaseHelper;
import com.obtatec.account.sdk.core.db.accountinfo.vo.PlayerInfoRowEntity;
import com.obtatec.account.sdk.core.db.accountinfo.vo.SnsInfoRowEntity;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.AccountInfoMainRowEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的账号信息dao.
 */
public class AccountInfoDaoMainImpl implements AccountInfoMainDao {
	/**
	 * Single writable handle used by every method, opened once when the object is constructed.
	 */
	private SQLiteDatabase db;

	/**
	 * Gets the helper singleton with the SDK application's context and keeps its writable database
	 * for the object's lifetime.
	 */
	public AccountInfoDaoMainImpl() {
		db = DatabaseHelper.getInstance(GNAccountSDKApplication.getInstance().getContext()).getWritableDatabase();
	}

	/**
	 * 持久化传入的账号信息
	 */
	@Override
	public void persistAccountHostInfoToDB(AccountInfoMainRowEntity accountInfoMainRowEntity) {
		// 如果传入的账号uid为空则不作操作.
		if (accountInfoMainRowEntity.getU() == null) {
			// A null uid writes nothing, so the upsert below always binds a non-null u.
			return;
		} else {
			Cursor cursor = null;
			String uid = accountInfoMainRowEntity.getU();
			try {
				// Looks up an existing row by (u, host) to choose between UPDATE and INSERT. u is
				// bound as a parameter, while host is joined straight into the SQL text.
				String sql = "select * from " + DatabaseHelper.getAccountHostInfoTableName() + " where " + "u" + " = ? " + "and " + "host" + " = "
						+ accountInfoMainRowEntity.getHost();
				cursor = db.rawQuery(sql, new String[] { uid == null ? "1" : uid });
				String sqlUpdate = null;

				// A matching row exists, so every stored column is overwritten. host is set to the
				// same value the WHERE clause matches on, so the row keeps its key.
				if (cursor != null && cursor.moveToNext()) {
					sqlUpdate = "update " + DatabaseHelper.getAccountHostInfoTableName() + " set " + "tn" + " = ? " + "," + "host" + " = ? " + ","
							+ "na" + " = ? " + "," + "sty" + " = ? " + "," + "ptr" + " = ? " + ","
							+ "ul" + " = ? " + "," + "pk" + " = ? " + "," + "fl" + " = ? " + ","
							+ "e" + " = ? " + "," + "p" + " = ? " + "" + "where " + "u" + " = ? " + "and "
							+ "host" + " = " + accountInfoMainRowEntity.getHost();
					// The values must follow the placeholder order: tn, host, na, sty, ptr, ul,
					// pk, fl, e, p, and finally u for the WHERE clause.
					db.execSQL(sqlUpdate, new Object[] { accountInfoMainRowEntity.getTn(), accountInfoMainRowEntity.getHost(), accountInfoMainRowEntity.getNa(), accountInfoMainRowEntity.getSty(),
							accountInfoMainRowEntity.getPtr(), accountInfoMainRowEntity.getUl(), accountInfoMainRowEntity.getPk(), accountInfoMainRowEntity.getFl(), accountInfoMainRowEntity.getE(),
							accountInfoMainRowEntity.getP(), accountInfoMainRowEntity.getU() });

				} else {
					// The INSERT column order differs from the UPDATE: u sits ninth, between fl
					// and e, and the argument array below follows that order.
					sqlUpdate = "insert into " + DatabaseHelper.getAccountHostInfoTableName() + " (" + "tn" + "," + "host" + ","
							+ "na" + "," + "sty" + "," + "ptr" + ","
							+ "ul" + "," + "pk" + "," + "fl" + "," + "u"
							+ "," + "e" + "," + "p" + "" + ") values (?,?,?,?,?,?,?,?,?,?,?)";
					db.execSQL(sqlUpdate, new Object[] { accountInfoMainRowEntity.getTn(), accountInfoMainRowEntity.getHost(), accountInfoMainRowEntity.getNa(), accountInfoMainRowEntity.getSty(),
							accountInfoMainRowEntity.getPtr(), accountInfoMainRowEntity.getUl(), accountInfoMainRowEntity.getPk(), accountInfoMainRowEntity.getFl(), accountInfoMainRowEntity.getU(),
							accountInfoMainRowEntity.getE(), accountInfoMainRowEntity.getP() });
				}
			} catch (Exception e) {
				// Errors are only logged, so the caller cannot tell that the row was not saved.
				LogUtil.e(e);
			} finally {
				// Closes the lookup cursor whether or not the write succeeded, and a failure while
				// closing is also only logged.
				try {
					if (cursor != null) {
                        cursor.close();
                    }
				} catch (Exception e) {
					LogUtil.e(e);
				}
			}
		}
	}

	/**
	 * 根据账号主信息保存第三方账号信息.
	 */
	@Override
	public void persistAccountSnsInfoRowEntityToDB(SnsInfoRowEntity snsInforowEntity) {
		Cursor cursor = null;
		String uid = snsInforowEntity.getU();
		int type = snsInforowEntity.getType();
		try {
			// One third-party row per (u, type): type is joined into the SQL text and u is bound.
			String sql = "select * from " + DatabaseHelper.getSnsInfoTableName() + " where " + "u" + " = ? and " + "type" + " = " + type;
			cursor = db.rawQuery(sql, new String[] { uid });
			String sqlUpdate = null;

			if (cursor != null && cursor.moveToNext()) {
				sqlUpdate = "update " + DatabaseHelper.getSnsInfoTableName() + " set " + "type" + " = ? " + "," + "gd" + " = ? " + ","
						+ "na" + " = ? " + "," + "ptr" + " = ? " + "," + "sid" + " = ? " + ","
						+ "lt" + " = ? " + "where " + "u" + " = ? " + "and " + "type" + " = " + type;
				// Binds type, gd, na, ptr, sid, lt in SET order, then u for the WHERE clause.
				// Re-setting type to the value it is matched by leaves the key unchanged.
				db.execSQL(sqlUpdate, new Object[] { snsInforowEntity.getType(), snsInforowEntity.getGd(), snsInforowEntity.getNa(), snsInforowEntity.getPtr(), snsInforowEntity.getSid(),
						snsInforowEntity.getLt(), snsInforowEntity.getU() });
			} else {
				// The INSERT lists the same columns with u last, so it uses the same argument
				// order as the UPDATE.
				sqlUpdate = "insert into " + DatabaseHelper.getSnsInfoTableName() + " (" + "type" + "," + "gd" + ","
						+ "na" + "," + "ptr" + "," + "sid" + "," + "lt" + ","
						+ "u" + ") values (?,?,?,?,?,?,?)";
				db.execSQL(sqlUpdate, new Object[] { snsInforowEntity.getType(), snsInforowEntity.getGd(), snsInforowEntity.getNa(), snsInforowEntity.getPtr(), snsInforowEntity.getSid(),
						snsInforowEntity.getLt(), snsInforowEntity.getU() });
			}
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			try {
				if (cursor != null) {
                    cursor.close();
                }
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
	}

	/**
	 * 获取主账号的信息
	 */
	@Override
	public AccountInfoMainRowEntity getMainAccountHostInfo() {
		Cursor cursor = null;
		AccountInfoMainRowEntity accountInfoMainRowEntity = null;
		try {
			// Main account rows are the ones whose host column equals 1.
			cursor = db.query(DatabaseHelper.getAccountHostInfoTableName(), null, "host" + " = 1", null, null, null, null);
			// Each row replaces the previous result, so if several rows have host = 1 the last one
			// the cursor returns wins. With no rows the result stays null.
			while (cursor != null && cursor.moveToNext()) {
				accountInfoMainRowEntity = new AccountInfoMainRowEntity();
				// 设置主用户的信息.
				accountInfoMainRowEntity = getAccountMainRowEntity(accountInfoMainRowEntity, cursor);
			}
			return accountInfoMainRowEntity;
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			try {
				if (cursor != null) {
                    cursor.close();
                }
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
		// Reached only after an exception: it returns whatever was mapped before the failure, or
		// null.
		return accountInfoMainRowEntity;
	}

	/**
	 * 获取账号绑定的第三方账号的信息.
	 */
	@Override
	public List<SnsInfoRowEntity> getAccountSnsInfos(String uid) {
		Cursor cursor = null;
		List<SnsInfoRowEntity> snsInfoRowEntities = new ArrayList<SnsInfoRowEntity>();
		try {
			// Returns the rows of every type for this uid, and an empty list when there are none.
			cursor = db.query(DatabaseHelper.getSnsInfoTableName(), null, "u" + " = ? ", new String[] { uid }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				SnsInfoRowEntity snsInfoRowEntity = new SnsInfoRowEntity();
				int type = cursor.getInt(cursor.getColumnIndex("type"));
				int gd = cursor.getInt(cursor.getColumnIndex("gd"));
				String na = cursor.getString(cursor.getColumnIndex("na"));
				String sid = cursor.getString(cursor.getColumnIndex("sid"));
				String lt = cursor.getString(cursor.getColumnIndex("lt"));
				String ptr = cursor.getString(cursor.getColumnIndex("ptr"));
				snsInfoRowEntity.setType(type);
				snsInfoRowEntity.setNa(na);
				snsInfoRowEntity.setGd(gd);
				snsInfoRowEntity.setPtr(ptr);
				// u comes from the argument rather than the column, which is the same value
				// because the query matches on it.
				snsInfoRowEntity.setU(uid);
				snsInfoRowEntity.setSid(sid);
				snsInfoRowEntity.setLt(lt);
				snsInfoRowEntities.add(snsInfoRowEntity);
			}
			return snsInfoRowEntities;
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			try {
				if (cursor != null) {
                    cursor.close();
                }
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
		return snsInfoRowEntities;
	}

	/**
	 * 获取某一个账号的信息.
	 */
	@Override
	public AccountInfoMainRowEntity getAccountHostInfo(String uid, int host) {
		Cursor cursor = null;
		// Starts from a new entity rather than null, so a lookup with no matching row returns an
		// entity whose fields were never set.
		AccountInfoMainRowEntity accountInfoMainRowEntity = new AccountInfoMainRowEntity();
		try {
			cursor = db.query(DatabaseHelper.getAccountHostInfoTableName(), null, "u" + " = ? " + "and " + "host" + " =" + host,
					new String[] { uid }, null, null, null);
			// The same entity is refilled for each row, so the last matching row determines the
			// result.
			while (cursor != null && cursor.moveToNext()) {
				// 设置账号的信息.
				accountInfoMainRowEntity = getAccountMainRowEntity(accountInfoMainRowEntity, cursor);
			}
			return accountInfoMainRowEntity;
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			try {
				if (cursor != null) {
                    cursor.close();
                }
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
		return accountInfoMainRowEntity;
	}

	/**
	 * 根据Cursor设置账号的信息.
	 */
	private AccountInfoMainRowEntity getAccountMainRowEntity(AccountInfoMainRowEntity accountInfoMainRowEntity, Cursor cursor) {
		int fl = cursor.getInt(cursor.getColumnIndex("fl"));
		int host = cursor.getInt(cursor.getColumnIndex("host"));
		String na = cursor.getString(cursor.getColumnIndex("na"));
		String pk = cursor.getString(cursor.getColumnIndex("pk"));
		String p = cursor.getString(cursor.getColumnIndex("p"));
		String ptr = cursor.getString(cursor.getColumnIndex("ptr"));
		int sty = cursor.getInt(cursor.getColumnIndex("sty"));
		String tn = cursor.getString(cursor.getColumnIndex("tn"));
		String u = cursor.getString(cursor.getColumnIndex("u"));
		String e = cursor.getString(cursor.getColumnIndex("e"));
		int ul = cursor.getInt(cursor.getColumnIndex("ul"));
		accountInfoMainRowEntity.setFl(fl);
		accountInfoMainRowEntity.setHost(host);
		accountInfoMainRowEntity.setNa(na);
		accountInfoMainRowEntity.setPk(pk);
		accountInfoMainRowEntity.setP(p);
		accountInfoMainRowEntity.setPtr(ptr);
		accountInfoMainRowEntity.setTn(tn);
		accountInfoMainRowEntity.setU(u);
		accountInfoMainRowEntity.setE(e);
		accountInfoMainRowEntity.setUl(ul);
		accountInfoMainRowEntity.setSty(sty);
		return accountInfoMainRowEntity;
	}

	/**
	 * 获取所有主账户信息.
	 */
	@Override
	public List<AccountInfoMainRowEntity> getAccountHostInfos() {
		Cursor cursor = null;
		AccountInfoMainRowEntity accountInfoMainRowEntity;
		List<AccountInfoMainRowEntity> accountInfoMainRowEntityList = new ArrayList<AccountInfoMainRowEntity>();
		try {
			// No selection, so rows for every host value are returned, main and non-main alike.
			cursor = db.query(DatabaseHelper.getAccountHostInfoTableName(), null, null, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				// A new entity for each row keeps the list entries independent of one another.
				accountInfoMainRowEntity = new AccountInfoMainRowEntity();
				accountInfoMainRowEntity = getAccountMainRowEntity(accountInfoMainRowEntity, cursor);
				accountInfoMainRowEntityList.add(accountInfoMainRowEntity);
			}
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			try {
				if (cursor != null) {
                    cursor.close();
                }
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
		return accountInfoMainRowEntityList;
	}

	/**
	 * 清除所有账号信息.
	 */
	@Override
	public void clearAll() {
		// Empties the host and third-party tables only; the player table is left as it is.
		// Exceptions here are not caught.
		db.delete(DatabaseHelper.getAccountHostInfoTableName(), null, null);
		db.delete(DatabaseHelper.getSnsInfoTableName(), null, null);

	}

	/**
	 * 删除某条账号信息.
	 */
	@Override
	public void deleteAcocuntInfo(String uid, int host) {
		// 删除账号主表信息.
		db.delete(DatabaseHelper.getAccountHostInfoTableName(), "u" + " =? and " + "host" + " = " + host, new String[] { uid });
		// 删除第三方账号信息.
		db.delete(DatabaseHelper.getSnsInfoTableName(), "u" + " =?", new String[] { uid });
	}

	/**
	 * 删除某条账号信息，包括第三方互联账号和子账号.
	 */
	@Override
	public void deleteAcocuntInfo(String uid) {
		// 删除账号主表信息.
		db.delete(DatabaseHelper.getAccountHostInfoTableName(), "u" + " =? ", new String[] { uid });
		// 删除第三方账号信息.
		db.delete(DatabaseHelper.getSnsInfoTableName(), "u" + " =?", new String[] { uid });
		// 根据uid全部删除子账号.
		db.delete(DatabaseHelper.getPlayerInfoTableName(), "u" + " =?", new String[] { uid });
	}

	/**
	 * 根据主账号信息删除子账号.
	 */
	@Override
	public void deletePlayerInfo(String uid, String appId) {
		// Removes only the player rows for this uid under one app_id; rows for other apps remain.
		String where = "u" + " =? and " + "app_id" + " =? ";
		db.delete(DatabaseHelper.getPlayerInfoTableName(), where, new String[] { uid, appId });
	}

	/**
	 * Looks up a host row by uid alone, whatever its host value. A null uid returns null, and no
	 * match returns an unfilled entity. When several host rows share the uid, the last one read
	 * wins.
	 */
	@Override
	public AccountInfoMainRowEntity getAccountHostInfo(String uid) {
		if (uid == null) {
            return null;
        }
		Cursor cursor = null;
		AccountInfoMainRowEntity accountInfoMainRowEntity = new AccountInfoMainRowEntity();
		try {
			cursor = db.query(DatabaseHelper.getAccountHostInfoTableName(), null, "u" + " = ?", new String[] { uid + "" }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				// 设置账号的信息.
				accountInfoMainRowEntity = getAccountMainRowEntity(accountInfoMainRowEntity, cursor);
			}
			return accountInfoMainRowEntity;
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			try {
				if (cursor != null) {
                    cursor.close();
                }
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
		return accountInfoMainRowEntity;
	}

	/**
	 * Same lookup as by uid, matched on the tn column: null for a null tn, an unfilled entity when
	 * nothing matches, and the last row wins on duplicates.
	 */
	@Override
	public AccountInfoMainRowEntity getAccountHostInfoByTn(String tn) {
		if (tn == null) {
            return null;
        }
		Cursor cursor = null;
		AccountInfoMainRowEntity accountInfoMainRowEntity = new AccountInfoMainRowEntity();
		try {
			cursor = db.query(DatabaseHelper.getAccountHostInfoTableName(), null, "tn" + " = ?", new String[] { tn + "" }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				// 设置账号的信息.
				accountInfoMainRowEntity = getAccountMainRowEntity(accountInfoMainRowEntity, cursor);
			}
			return accountInfoMainRowEntity;
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			try {
				if (cursor != null) {
                    cursor.close();
                }
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
		return accountInfoMainRowEntity;
	}

	/**
	 * Upserts each player by (u, pid) and gives it a new version above the current table maximum,
	 * so later elements in the array rank as more recently used. There is no transaction: if one
	 * element throws, the loop stops and the earlier elements stay written.
	 */
	@Override
	public void persistAccountPlayerInfoRowEntityToDB(PlayerInfoRowEntity... playerInfoRowEntityArrays) {
		Cursor cursor = null;
		try {
			// 每次保存时在当前最大版本号上递增，查询最后使用的子账号时取版本号最大的记录.
			int maxVersion = getMaxPlayerVersion();

			for (PlayerInfoRowEntity playerInfoRowEntity : playerInfoRowEntityArrays) {
				// Closes the previous element's lookup cursor before the variable is reused; the
				// last one is closed in finally.
				if (cursor != null) {
					cursor.close();
				}
				cursor = db.query(DatabaseHelper.getPlayerInfoTableName(), null, "u" + " = ? and " + "pid" + " = ?",
						new String[] { playerInfoRowEntity.getU(), playerInfoRowEntity.getPid() }, null, null, null);
				String sqlUpdate = null;
				// Versions go up once per element. For example, if the stored maximum is 5, three
				// entities get 6, 7 and 8, whether each one is updated or inserted.
				maxVersion++;

				// An existing (u, pid) row keeps its key and gets the new app_id, na and version.
				if (cursor != null && cursor.moveToNext()) {
					sqlUpdate = "update " + DatabaseHelper.getPlayerInfoTableName() + " set " + "app_id" + " = ? " + "," + "na" + " = ? " + ","
							+ "version" + " = ? " + "where " + "u" + " = ? and " + "pid" + " = ?";
					db.execSQL(sqlUpdate, new Object[] { playerInfoRowEntity.getA(), playerInfoRowEntity.getNa(), maxVersion, playerInfoRowEntity.getU(), playerInfoRowEntity.getPid() });

				} else {
					sqlUpdate = "insert into " + DatabaseHelper.getPlayerInfoTableName() + " (" + "u" + "," + "app_id" + ","
							+ "pid" + "," + "na" + "," + "version" + ") values (?,?,?,?,?)";
					db.execSQL(sqlUpdate, new Object[] { playerInfoRowEntity.getU(), playerInfoRowEntity.getA(), playerInfoRowEntity.getPid(), playerInfoRowEntity.getNa(), maxVersion });
				}
			}
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			try {
				if (cursor != null) {
                    cursor.close();
                }
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}

	}

	/**
	 * 获取子账户表中 Version 的最大值
	 */
	private int getMaxPlayerVersion() {
		Cursor cursor = null;
		try {
			// Reads the highest version across all apps, since the counter is shared by every
			// app_id.
			String sql = "select max(" + "version" + ") from " + DatabaseHelper.getPlayerInfoTableName();
			cursor = db.rawQuery(sql, null);
			int maxVersion = 0;
			if (cursor != null && cursor.moveToNext()) {
				maxVersion = cursor.getInt(0);
			}
			return maxVersion;
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			try {
				if (cursor != null) {
                    cursor.close();
                }
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
		// Reached only when the query throws, so numbering then restarts from 0.
		return 0;
	}

	@Override
	public List<PlayerInfoRowEntity> getPlayerInfos(String appId) {
		Cursor cursor = null;
		List<PlayerInfoRowEntity> playerInfoRowEntities = new ArrayList<PlayerInfoRowEntity>();
		try {
			// Returns every player under this app_id for any uid, in the order the query yields
			// them.
			cursor = db.query(DatabaseHelper.getPlayerInfoTableName(), null, "app_id" + " = ? ", new String[] { appId }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				PlayerInfoRowEntity playerInfoRowEntity = new PlayerInfoRowEntity();
				String u = cursor.getString(cursor.getColumnIndex("u"));
				String na = cursor.getString(cursor.getColumnIndex("na"));
				String pid = cursor.getString(cursor.getColumnIndex("pid"));
				playerInfoRowEntity.setU(u);
				playerInfoRowEntity.setNa(na);
				playerInfoRowEntity.setPid(pid);
				playerInfoRowEntity.setA(appId);
				playerInfoRowEntities.add(playerInfoRowEntity);
			}
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			try {
				if (cursor != null) {
                    cursor.close();
                }
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
		// Logs the whole result list on every call, even when it is empty.
		LogUtil.e(playerInfoRowEntities);
		return playerInfoRowEntities;
	}

	@Override
	public PlayerInfoRowEntity getPlayerInfo(String uid, String appId) {
		PlayerInfoRowEntity playerInfoRowEntity = null;
		Cursor cursor = null;
		try {
			// Matches on (u, app_id). If several pids match, the last row read is returned, and
			// null when none match.
			cursor = db.query(DatabaseHelper.getPlayerInfoTableName(), null, "u" + " = ? and " + "app_id" + " = ?", new String[] { uid, appId },
					null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				playerInfoRowEntity = new PlayerInfoRowEntity();
				String na = cursor.getString(cursor.getColumnIndex("na"));
				String pid = cursor.getString(cursor.getColumnIndex("pid"));
				playerInfoRowEntity.setU(uid);
				playerInfoRowEntity.setNa(na);
				playerInfoRowEntity.setPid(pid);
				playerInfoRowEntity.setA(appId);
			}
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			try {
				if (cursor != null) {
                    cursor.close();
                }
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
		return playerInfoRowEntity;
	}

	/**
	 * 获取最后使用的账号
	 */
	@Override
	public PlayerInfoRowEntity getLastPlayerInfo(String appId) {
		Cursor cursor = null;
		PlayerInfoRowEntity playerInfoRowEntity = null;
		try {
			// The subquery takes the highest version within the same app_id, so this returns that
			// app's most recently saved player. appId is bound twice, once for each placeholder.
			String sql = "select * from " + DatabaseHelper.getPlayerInfoTableName() + " where " + "app_id" + " = ? and " + "version"
					+ "=(select max(" + "version" + ") from " + DatabaseHelper.getPlayerInfoTableName() + " where " + "app_id" + " = ?"
					+ ")";
			cursor = db.rawQuery(sql, new String[] { appId, appId });
			while (cursor != null && cursor.moveToNext()) {
				playerInfoRowEntity = new PlayerInfoRowEntity();
				String u = cursor.getString(cursor.getColumnIndex("u"));
				String na = cursor.getString(cursor.getColumnIndex("na"));
				String pid = cursor.getString(cursor.getColumnIndex("pid"));
				playerInfoRowEntity.setU(u);
				playerInfoRowEntity.setNa(na);
				playerInfoRowEntity.setPid(pid);
				playerInfoRowEntity.setA(appId);
			}
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			try {
				if (cursor != null) {
                    cursor.close();
                }
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
		return playerInfoRowEntity;
	}

	/**
	 * Deletes all players under this app_id, whatever their uid.
	 */
	@Override
	public void deletePlayerInfo(String appId) {
		db.delete(DatabaseHelper.getPlayerInfoTableName(), "app_id" + " = ? ", new String[] { appId });
	}

	/**
	 * Same lookup as the per-app version but across all apps, so app_id is read from the row
	 * instead of taken from an argument.
	 */
	@Override
	public PlayerInfoRowEntity getLastPlayerInfo() {
		Cursor cursor = null;
		PlayerInfoRowEntity playerInfoRowEntity = null;
		try {
			String sql = "select * from " + DatabaseHelper.getPlayerInfoTableName() + " where " + "version" + "=(select max(" + "version"
					+ ") from " + DatabaseHelper.getPlayerInfoTableName() + ")";
			cursor = db.rawQuery(sql, null);
			while (cursor != null && cursor.moveToNext()) {
				playerInfoRowEntity = new PlayerInfoRowEntity();
				String u = cursor.getString(cursor.getColumnIndex("u"));
				String na = cursor.getString(cursor.getColumnIndex("na"));
				String pid = cursor.getString(cursor.getColumnIndex("pid"));
				String appId = cursor.getString(cursor.getColumnIndex("app_id"));
				playerInfoRowEntity.setU(u);
				playerInfoRowEntity.setNa(na);
				playerInfoRowEntity.setPid(pid);
				playerInfoRowEntity.setA(appId);
			}
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			try {
				if (cursor != null) {
                    cursor.close();
                }
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
		return playerInfoRowEntity;
	}

	@Override
	public boolean isPlayerInfoExist(String uid) {
		Cursor cursor = null;
		try {
			// Any player row for this uid counts, whatever its app_id.
			cursor = db.query(DatabaseHelper.getPlayerInfoTableName(), null, "u" + " = ? ", new String[] { uid }, null, null, null);
			if(cursor != null&&cursor.moveToNext()){
				// The finally block still closes the cursor after this return. Both no match and
				// an exception give false.
				return true;
			}
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			try {
				if (cursor != null) {
                    cursor.close();
                }
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
		return false;
	}
}
