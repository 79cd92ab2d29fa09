/*
 * Uploads a portrait image, taken from a file path or from a bitmap, under the MAC header.
 * prepareHeaderPar loads or caches the image bytes through getFile, then sends their upper-case
 * MD5 in Content-Disposition. getFileData hands out a copy of those bytes, so callers cannot alter
 * the stored array.
 */
package com.obtatec.account.sdk.core.vo.httpParVo.macVerify;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obtatec.account.sdk.core.constants.AccountConstants;
import com.obtatec.account.sdk.core.utils.CommonUtil;
import com.obtatec.account.sdk.core.utils.MD5Util;
import com.obtatec.account.sdk.core.utils.PortraitUtil;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.google.gson.annotations.Expose;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;

public class UploadPortraitHttpParVo extends BaseMacVerifyHttpParVo implements Serializable {
	private static final long serialVersionUID = -2984171490765109593L;
	@Expose(serialize = true, deserialize = true)
	private String path;
	@Expose(serialize = true, deserialize = true)
	private byte[] file;

	public UploadPortraitHttpParVo(String appid, String path) {
		a = appid;
		this.path = path;
	}

	public UploadPortraitHttpParVo(String appid, Bitmap bitmap) {
		a = appid;
		// Bitmap input is compressed and turned into bytes at once; path input is read only later,
		// in getFile.
		file = CommonUtil.bitmap2Bytes(CommonUtil.compressImage(bitmap));
	}

	@Override
	protected String getExtraInfo() {
		// Adds a, sdid and ver as extra quoted pairs after the mac value in the Authorization
		// header.
		return ",a=\"" + a + "\"" + ",sdid=\"" + sdid + "\"" + ",ver=\"" + ver + "\"";
	}

	@Override
	public byte[] getFileData() {
		byte[] newFile = new byte[file.length];
		System.arraycopy(file, 0, newFile, 0, file.length);
		return newFile;
	}

	@Override
	public void prepareHeaderPar() {
		// This must come first, because the MD5 header below is computed from the bytes that
		// getFile sets.
		getFile();
		CommonUtil.setUAHeader(headerParams);
		headerParams.put("Content-Type", "image/png");
		headerParams.put("Content-Disposition", "inline;md5=" + getMd5().toUpperCase());
	}

	private void getFile() {
		try {
			// Path input is compressed into the cache file and decoded again, so the uploaded
			// bytes come from the compressed copy. Byte input is instead written to that same
			// cache path.
			if (path != null) {
				CommonUtil.compressFile(path, PortraitUtil.CACHE_PHONE_POTRAIT_PATH);
				File photoFile = CommonUtil.newFile(PortraitUtil.CACHE_PHONE_POTRAIT_PATH);
				FileInputStream ffs = new FileInputStream(photoFile);
				Bitmap mPhoto = BitmapFactory.decodeStream(ffs);
				ffs.close();
				file = CommonUtil.bitmap2Bytes(mPhoto);
			} else if (file != null) {
				CommonUtil.savePortraitBitmap(PortraitUtil.CACHE_PHONE_POTRAIT_PATH,
						BitmapFactory.decodeByteArray(file, 0, file.length));
				LogUtil.i("UploadPortraitHttpPar has file");
			} else {
				LogUtil.e("UploadPortraitHttpPar photo is null");
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}
	
	@Override
	public void prepareBodyPar() {
		super.prepareBodyPar();
	}

	private String getMd5() {
		return MD5Util.getMD5String(file);
	}

	@Override
	public String getUrl() {
		return AccountConstants.URL.UPLOAD_PORTRAIT_URL;
	}
}
