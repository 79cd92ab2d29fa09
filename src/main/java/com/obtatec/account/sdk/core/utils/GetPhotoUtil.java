/*
 * Runs a portrait pick for an Activity. A dialog offers the gallery, plus the camera below API 24,
 * and the chosen screen is started for result. The host must forward onActivityResult here: a
 * picked or shot image is sent to the system crop screen, and the crop result goes to the
 * listener. The camera file name lives in a static field between launching the camera and reading
 * its result. Failures caught here call onCancel(null).
 */
package com.obtatec.account.sdk.core.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.view.GnAccountAlertDialog;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GetPhotoUtil {
	
	/**
	 * onComplete gets either a String path or a Bitmap from the crop result; this class always
	 * passes null to onCancel.
	 */
	public interface GetPhotoListener {
		void onComplete(Object data);
		void onCancel(Object data);
	}
	
	GetPhotoListener mGetPhotoListener = null;
	Activity mCtx;
	/**
	 * isGetPhotoRequest routes results by these three codes, so they must not clash with the
	 * host's own request codes.
	 */
	private final static int IMAGE_REQUEST_CODE = 3012;
	private final static int CAMERA_REQUEST_CODE = 3013;
	private final static int CROP_PHOTO_REQUEST_CODE = 3014;
	private String[] items;
	// 当前拍照的图片名称
	private static String mCurrentPhotoFileName;
	
	/**
	 * True only when some activity resolves the GNCROP action for images.
	 */
	public static boolean isSupport(Activity ctx) {
		Intent intent = new Intent("com.android.camera.action.GNCROP");
		intent.setType("image/*");
		if (ctx.getPackageManager().resolveActivity(intent, 0) == null) {
			return false;
		}
		return true;
	}
	
	public GetPhotoUtil(Activity ctx, GetPhotoListener getPhotoListener) {
		mGetPhotoListener = getPhotoListener;
		mCtx = ctx;
		// From API 24 only the gallery entry exists, so the camera choice (index 1) can be picked
		// only on older releases.
		if (isAndroidRomLargerThan6()) {
			items = new String[] { mCtx
					.getString(ResourceUtil.getStringId("gn_account_gallery")) };
		} else {
			items = new String[] {
					mCtx.getString(ResourceUtil.getStringId("gn_account_gallery")),
					mCtx.getString(ResourceUtil.getStringId("gn_account_camera")) };
		}
	}
	
 	public void getPhoto() {
		showDialog();
	}

	private void showDialog() {
		new GnAccountAlertDialog.Builder(mCtx).setTitle(
				ResourceUtil.getStringId("gn_account_set_portrait")).setItems(items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped index in items: 0 is the gallery and 1 is the
						// camera.
						switch (which) {
						case 0:
							Intent intentFromGallery = getIntentFromGallery();
							if (isIntentAvailable(mCtx, intentFromGallery)) {
								mCtx.startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
							} else {
								ToastEnumUtil.builder
										.displayShort(ResourceUtil.getStringId("gn_account_gallery_is_not_use"));
							}
							break;
						case 1:
							Intent intent = getCamraIntent();
							if (isIntentAvailable(mCtx, intent)) {
								try {
									// A failed launch is only logged; the listener is not told.
									mCtx.startActivityForResult(intent, CAMERA_REQUEST_CODE);
								} catch (Exception e) {
									LogUtil.i(e);
								}
							} else {
								ToastEnumUtil.builder
										.displayShort(ResourceUtil.getStringId("gn_account_camera_is_not_use"));
							}
							break;
						default:
							LogUtil.e("invaled value" + which);
							break;
						}
					}

					// mkdirs also returns false when the folder already exists, so the log does
					// not always mean a failure. The chosen name is stored statically so the
					// result handler can rebuild the same path.
					private Intent getCamraIntent() {
						File photoDir = new File(Environment.getExternalStorageDirectory()
								+ "/Amigo_Account/Camera");
						boolean mkdirsSuccess = photoDir.mkdirs();
						if (!mkdirsSuccess) {
							LogUtil.e("mkdirsSuccess fail");
						}
						mCurrentPhotoFileName = getPhotoFileName();
						File currentPhotoFile = new File(photoDir, mCurrentPhotoFileName);
						Intent intent = getTakePickIntent(currentPhotoFile);
						return intent;
					}
				}).show();
	}

	private static boolean isAndroidRomLargerThan6() {
		// True from API level 24 (N) upward.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
	}

	private Intent getIntentFromGallery() {
		Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
		intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return intentFromGallery;
	}

	/**
	 * 拍照的intent, 照片保存到指定文件.
	 *
	 * @param f
	 * @return
	 */
	public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	/**
	 * 当前时间作为图片名称
	 *
	 * @return
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// 'IMG' is a quoted literal, so names look like IMG_<8 date digits>_<6 time digits>.jpg.
		// Two shots within the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Any cancelled request returns silently, without calling the listener.
			if (resultCode == Activity.RESULT_CANCELED) {
				return;
			}
			
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				// A null data intent throws here, and the catch below reports onCancel(null).
				Uri uri = data.getData();
				doCropPhoto(uri);
				break;
			case CAMERA_REQUEST_CODE:
				if (resultCode != Activity.RESULT_OK) {
					return;
				}

				File photoDir = new File(Environment.getExternalStorageDirectory()
						+ "/Amigo_Account/Camera");
				// Depends on the name set when the camera launched; if it is null, the File
				// constructor throws and the catch reports a cancel. It is cleared afterwards so a
				// later result cannot reuse it.
				File currentPhotoFile = new File(photoDir, mCurrentPhotoFileName);
				doCropPhoto(currentPhotoFile);
				mCurrentPhotoFileName = null;
				break;
			case CROP_PHOTO_REQUEST_CODE:
				if (data != null) {
					// A path in "gn_data" wins; only without it is the bitmap in "data" (asked for
					// by "return-data") passed on. A null intent reports nothing.
					String photoPath = data.getStringExtra("gn_data");
					if (null != photoPath) {
						mGetPhotoListener.onComplete(photoPath);
						break;
					}
					Bitmap photo = data.getParcelableExtra("data");
					mGetPhotoListener.onComplete(photo);
				}

				break;
			default:
				LogUtil.e("invalled value=" + requestCode);
				break;
			}
		} catch (Exception e) {
			// Any exception in the routing above ends the pick as onCancel(null).
			if (mGetPhotoListener != null) {
				mGetPhotoListener.onCancel(null);
			}
		}

	}

	protected void doCropPhoto(File f) {
		try {
			if (isAndroidRomLargerThan6()) {
				MediaScannerConnection.scanFile(mCtx, new String[] { f.getAbsolutePath() },
						new String[] { null }, null);
				ContentValues contentValues = new ContentValues(1);
				contentValues.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
				Uri uri = GNAccountSDKApplication.getInstance().getContext()
						.getContentResolver()
						.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
				Intent intent = getCropImageIntent(uri);
				mCtx.startActivityForResult(intent, CROP_PHOTO_REQUEST_CODE);
			} else {
				MediaScannerConnection.scanFile(mCtx, new String[] { f.getAbsolutePath() },
						new String[] { null }, null);
				Intent intent = getCropImageIntent(Uri.fromFile(f));
				mCtx.startActivityForResult(intent, CROP_PHOTO_REQUEST_CODE);
			}
		} catch (Exception e) {
			LogUtil.d(e);
			if (mGetPhotoListener != null) {
				mGetPhotoListener.onCancel(null);
			}
		}
	}

	public static boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.GET_ACTIVITIES);
		// True when at least one activity can handle the intent.
		return list.size() > 0;
	}

	protected void doCropPhoto(Uri uri) {
		try {
			// 启动裁剪界面去剪辑这个照片
			Intent intent = getCropImageIntent(uri);
			mCtx.startActivityForResult(intent, CROP_PHOTO_REQUEST_CODE);
		} catch (Exception e) {
			// No screen can crop: the pick ends as a failed step in onActivityResult does.
			if (mGetPhotoListener != null) {
				mGetPhotoListener.onCancel(null);
			}
		}
	}

	/**
	 * Used for both outputX and outputY, so with the 1:1 aspect the crop is 150 by 150.
	 */
	private int mPhotoPickSize = 150;

	/**
	 * Constructs an intent for image cropping.
	 *
	 * @param photoUri
	 *            图片的uri
	 * @return 返回系统裁剪界面的intent
	 */
	public Intent getCropImageIntent(Uri photoUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		if (isAndroidRomLargerThan6()) {
			// Read and write grants are needed for the content Uri.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		intent.putExtra("outputX", mPhotoPickSize);
		intent.putExtra("outputY", mPhotoPickSize);
		intent.putExtra(KEY_SCALE_UP_IF_NEEDED, true);
		// Asks the crop screen to return the bitmap in the "data" extra that the crop branch of
		// onActivityResult reads.
		intent.putExtra("return-data", true);
		return intent;
	}
	
	/**
	 * Returns the saved local portrait when its file exists, else the default people drawable; any
	 * exception yields null.
	 */
	public static Drawable getPriorityLocalPortrait() {
		try {
			File file = CommonUtil.newFile(PortraitUtil.PHONE_POTRAIT_PATH);
			Bitmap btp = null;
			if (file != null && file.exists()) {
				btp = BitmapFactory.decodeFile(PortraitUtil.PHONE_POTRAIT_PATH);
				return new BitmapDrawable(btp);
			}
      return GNAccountSDKApplication.getInstance().getContext().getResources()
					.getDrawable(ResourceUtil.getDrawableId("gn_account_people"));
		} catch (Exception e) {
			LogUtil.e(e);
			return null;
		}
	}
	
	/**
	 * Lets the host tell which of its results belong to this helper before forwarding them.
	 */
	public static boolean isGetPhotoRequest(int requestCode) {
		if (    requestCode == CAMERA_REQUEST_CODE 
			 || requestCode == IMAGE_REQUEST_CODE
		     || requestCode == CROP_PHOTO_REQUEST_CODE) {
			return true;
		}
		
		return false;
	}

	public static final String KEY_SCALE_UP_IF_NEEDED = "scaleUpIfNeeded";
	
}
