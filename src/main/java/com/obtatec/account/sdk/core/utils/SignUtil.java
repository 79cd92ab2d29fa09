/*
 * Builds a string from the signing certificates of an installed package. getSign asks
 * getRawSignature for the package's signatures through PackageManager, then joins the
 * MD5.getMessageDigest result for each signature's bytes in array order. Every failure path shows
 * a short toast through the shared ToastEnumUtil instance and leaves getSign returning an empty
 * string.
 */
package com.obtatec.account.sdk.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class SignUtil {
    private final Context ctx;

    public SignUtil(Context ctx) {
        this.ctx = ctx;
    }

    public String getSign(String packageName) {
        String sig = "";

        Signature[] signs = getRawSignature(ctx, packageName);
        // Empty package name, unknown package and null package info all arrive here as null, so
        // each ends with a toast and an empty result.
        if (signs == null || signs.length == 0) {
            ToastEnumUtil.builder.displayShort("signs is null");
            return sig;
        }
        for (Signature sign : signs) {
            // Digests are appended with no separator, so a package with two signatures yields two
            // digests back to back.
            sig = sig + MD5.getMessageDigest(sign.toByteArray());
        }
        return sig;
    }

    private Signature[] getRawSignature(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            ToastEnumUtil.builder.displayShort("getSignature, packageName is null");
            return null;
        }

        PackageManager pm = context.getPackageManager();

        PackageInfo info;
        try {
            info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info == null) {
                ToastEnumUtil.builder.displayShort("info is null, packageName = " + packageName);
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
           ToastEnumUtil.builder.displayShort("NameNotFoundException");
            return null;
        }
        return info.signatures;
    }
}
