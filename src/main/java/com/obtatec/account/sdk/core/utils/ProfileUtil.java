/*
 * Loads, updates and caches the user profile (Md). Server calls run on new threads and report to
 * the listener through a Handler on the context's main looper. The local copy is kept as separate
 * profile_* entries in the SDK's SharedPreferences. When saved, a null field or a gender of 0 is
 * skipped and leaves the stored value in place. When read, a profile with no stored fields comes
 * back as null.
 */
package com.obtatec.account.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.obtatec.account.sdk.core.Assist.HttpTaskCommandAssistInfo;
import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.profile.GetUserProfileParTaskHandler;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.profile.SetUserPropertiesTaskHandler;
import com.obtatec.account.sdk.core.vo.httpParVo.profile.GetUserProfileParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.profile.SetUserPropertiesParVo;
import com.obtatec.account.sdk.itf.listener.GnAccountListener;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.Md;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileUtil {
	/**
	 * Field type codes for saveProfileRunnable(md, type). Only NICKNAME, BIRTHDAY, GENDER and
	 * PROFESSION change a field there.
	 */
	public static final int PORTRAIT = 0;

	public static final int NICKNAME = 1;

	public static final int ACCOUNT = 2;

	public static final int BIRTHDAY = 3;

	public static final int GENDER = 4;

	public static final int AREA = 5;

	public static final int PROFESSION = 6;

	/**
	 * Requests the profile with the app id, user id and pass key, parses its "md" object, and
	 * caches it before notifying the listener.
	 */
	public static void getProfileFromServer(final Context context,
			final GnAccountListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Object result = new GetUserProfileParTaskHandler(
							new HttpTaskCommand(
									new HttpTaskCommandAssistInfo(),
									new GetUserProfileParVo(
											GNAccountSDKApplication.getInstance()
													.getAppid(),
											GNAccountSDKApplication.getInstance()
													.getUser_id(),
											GNAccountSDKApplication.getInstance()
													.getPass_key()))).excute();

					if (result != null) {
						JSONObject value = new JSONObject((String) result);
						// A reply without "md", or with an md that fails to parse, throws into the
						// catch block and ends in onError(null).
						String mdStr = value.get("md").toString();

						final Md md = JackonUtil.readValue(mdStr,
								Md.class);
						// An md that is null or fails to parse is reported as an error too.
						if (md == null) {
							throw new JSONException(mdStr);
						}

						// The whole profile is stored as JSON under "md", and saveProfile on the
						// main thread also writes it field by field.
						CommonUtil.putString2Sp("md", JackonUtil.serialize(md));
						new Handler(context.getMainLooper())
								.post(new Runnable() {
									@Override
									public void run() {
										ProfileUtil.saveProfile(md);
										listener.onComplete(md);
									}
								});
					} else {
						new Handler(context.getMainLooper())
								.post(new Runnable() {
									@Override
									public void run() {
										listener.onError(null);
									}
								});
					}
				} catch (Exception e) {
					LogUtil.e(e);
					new Handler(context.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							listener.onError(null);
						}
					});
				}
			}
		}).start();
	}

	public static void setProfile(final Context context,
			final Md md, final GnAccountListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Saves locally before the request, so the local copy is changed even when the
					// server update then fails.
					ProfileUtil.saveProfile(md);
					SetUserPropertiesParVo setUserPropertiesParVo = new SetUserPropertiesParVo(
							GNAccountSDKApplication.getInstance().getAppid(),
							GNAccountSDKApplication.getInstance().getUser_id(),
							GNAccountSDKApplication.getInstance().getPass_key());
					setUserPropertiesParVo.setMd(md);

					// onComplete runs only when the handler returns true. Any exception, including
					// a null result, ends in onError.
					boolean re = (Boolean) new SetUserPropertiesTaskHandler(
							new HttpTaskCommand(
									new HttpTaskCommandAssistInfo(),
									setUserPropertiesParVo)).excute();
					if (re) {
						new Handler(context.getMainLooper())
								.post(new Runnable() {
									@Override
									public void run() {
										listener.onComplete(null);
									}
								});
					} else {
						new Handler(context.getMainLooper())
								.post(new Runnable() {
									@Override
									public void run() {
										listener.onError(null);
									}
								});
					}
				} catch (Exception e) {
					LogUtil.e(e);
					new Handler(context.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							listener.onError(null);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * The listener is called on the background thread here, not on the main looper, and reports
	 * whether the commit succeeded.
	 */
	public static void saveProfile(final Md md,
			final GnAccountListener gnAccountListener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Boolean re = saveMd2Sp(md);
				if (re) {
					gnAccountListener.onComplete(null);
				} else {
					gnAccountListener.onError(null);
				}
			}
		}).start();
	}

	public static boolean saveProfile(final Md md) {
		return saveMd2Sp(md);
	}

	public static void saveProfileRunnable(final Md md) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				saveMd2Sp(md);
			}
		}).start();
	}

	/**
	 * Reads the stored profile (or an empty one), replaces just the field that type selects, and
	 * saves the result. A type of PORTRAIT, ACCOUNT or AREA saves the stored profile unchanged.
	 */
	public static void saveProfileRunnable(final Md md,
			final int type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Md spMd = getMdFromSp();
				if (spMd == null) {
					spMd = new Md();
				}
				switch (type) {
				case NICKNAME:
					spMd.setNim(md.getNim());
					break;
				case BIRTHDAY:
					spMd.setBid(md.getBid());
					break;
				case GENDER:
					spMd.setGnd(md.getGnd());
					break;
				case PROFESSION:
					spMd.setJob(md.getJob());
					break;
				default:
					break;
				}
				saveMd2Sp(spMd);
			}
		}).start();
	}

	public static Md getProfileFromSP() {
		return getMdFromSp();
	}

	public static void getProfileFromSP(final Context context,
			GnAccountListener gnAccountListener) {
		Md md = getMdFromSp();
		if (md != null) {
			gnAccountListener.onComplete(md);
		} else {
			gnAccountListener.onError(null);
		}
	}

	private static Md getMdFromSp() {
		Md md = null;
		String nickName = GNAccountSDKApplication.getSp().getString(
				"profile_nickname", null);
		String birthday = GNAccountSDKApplication.getSp().getString(
				"profile_birthday", null);
		String location = GNAccountSDKApplication.getSp().getString(
				"profile_location", null);
		String job = GNAccountSDKApplication.getSp().getString("profile_job",
				null);
		int gender = GNAccountSDKApplication.getSp().getInt("profile_gender",
				0);
		// With no stored fields and a gender of 0 there is no profile, so null is returned.
		if (nickName == null && birthday == null && location == null
				&& job == null && gender == 0)
			return md;
		md = new Md();
		md.setBid(birthday);
		md.setJob(job);
		md.setGnd(gender);
		md.setLoc(location);
		md.setNim(nickName);
		return md;
	}

	/**
	 * Writes only non-null strings and a non-zero gender, so a saved Md can never clear a stored
	 * value. The return value is the commit result.
	 */
	private static Boolean saveMd2Sp(Md md) {
		String nickName = md.getNim();
		String birthday = md.getBid();
		String location = md.getLoc();
		String job = md.getJob();
		int gender = md.getGnd();
		SharedPreferences.Editor editor = GNAccountSDKApplication.getSp().edit();
		if (nickName != null) {
			editor.putString("profile_nickname", nickName);
		}
		if (birthday != null) {
			editor.putString("profile_birthday", birthday);
		}
		if (location != null) {
			editor.putString("profile_location", location);
		}
		if (job != null) {
			editor.putString("profile_job", job);
		}
		if (gender != 0) {
			editor.putInt("profile_gender", gender);
		}
		Boolean re = editor.commit();
		return re;
	}

}
