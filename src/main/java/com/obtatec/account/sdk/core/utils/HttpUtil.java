/*
 * Offers helpers for HTTP handling: checks the response content type, detects a mobile APN named
 * cmwap, tests JSON replies for a key, and reads the numeric "r" code.
 */
package com.obtatec.account.sdk.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import java.util.Map;

import org.json.JSONObject;

public class HttpUtil {
    /**
     * A null content type counts as wrong only on a cmwap connection. Otherwise a type counts as
     * wrong if it starts with application/octet-stream, text/xml or text/vnd.wap.wml.
     */
    public static boolean ContentTypeIsWrong(String contentType) {
        if (null == contentType) {
            if (isCMWAP()) {
                return true;
            }
            return false;
        }
        if (contentType.startsWith("application/octet-stream") || contentType.startsWith("text/xml")
                || contentType.startsWith("text/vnd.wap.wml")) {
            return true;
        }
        return false;

    }

    public static boolean isCMWAP() {
        String currentAPN = "";
        ConnectivityManager conManager = (ConnectivityManager) GNAccountSDKApplication.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The APN name comes from the extra info of the mobile network. An empty or missing name,
        // or any name other than exactly "cmwap", gives false.
        NetworkInfo networkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // devices without a mobile network have no such NetworkInfo
        if (null == networkInfo) {
            return false;
        }
        currentAPN = networkInfo.getExtraInfo();

        if (null == currentAPN || "".equals(currentAPN)) {
            return false;
        }

        if ("cmwap".equals(currentAPN)) {
            LogUtil.e("Current APN is CMWAP");
            return true;
        }
        return false;

    }

    /**
     * Empty content gives false, but content that is not a valid JSON object gives true, the same
     * result as a reply that has the key.
     */
    public static boolean HasR(String content, String r_string) {
        try {
            if (TextUtils.isEmpty(content)) {
                return false;
            }
            JSONObject robj = new JSONObject(content);
            return robj.has(r_string);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public static boolean responseIsEmpty(Map<String, String> response) {
        return null == response || response.isEmpty();
    }

    public static boolean responseIsNotEmpty(Map<String, String> response) {
        return !responseIsEmpty(response);
    }

    /**
     * Returns 9999 when "r" is missing or not an integer string.
     */
    public static int getErrorCode(JSONObject jsonObject) {
        int returnCode = 9999;
        try {
            returnCode = Integer.parseInt(jsonObject.getString("r"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnCode;
    }
}
