/*
 * Reports whether the device manufacturer is GIONEE by reading the ro.product.manufacturer system
 * property through reflection and comparing it case-insensitively.
 */
package com.obtatec.account.sdk.utils;

import java.util.Locale;

public class GioneeUtil {

    public static boolean isGionee() {
        try {
            Object productName = ReflectionTools.getMethod(
                    "android.os.SystemProperties", "get", new Class[] { String.class,
                            String.class }, new Object[] { "ro.product.manufacturer", "" });

            // A null result makes toString throw, which is caught and yields false.
            if ("GIONEE".toLowerCase(Locale.getDefault()).equals(
                    productName.toString().toLowerCase(Locale.getDefault()))) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception counts as not GIONEE.
        return false;
    }

}
