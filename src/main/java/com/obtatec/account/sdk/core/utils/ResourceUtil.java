/*
 * Each public getter fixes one resource type and passes the name to getIdentifier, which searches
 * the context's resources under that context's own package name. The forms without a Context first
 * fetch the context from GNAccountSDKApplication, so that instance must already hold one when they
 * are called.
 */
package com.obtatec.account.sdk.core.utils;

import android.content.Context;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;

/**
 * Looks resources up by name in the app's own package, so the SDK needs no generated R class.
 * The forms without a Context use the SDK's stored application context. Unknown names give 0.
 */
public class ResourceUtil {

    private static int getIdentifier(Context context, String name, String type) {
        // The package comes from the given context, so a context of another package searches that
        // package instead. The lookup goes by name at run time, which is slower than reading a
        // generated field.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static Context getContext() {
        return GNAccountSDKApplication.getInstance().getContext();
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getStringId(String name) {
        return getStringId(getContext(), name);
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getLayoutId(String name) {
        return getLayoutId(getContext(), name);
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getId(String name) {
        return getId(getContext(), name);
    }

    /**
     * The style, color, drawable, anim and raw lookups exist only in the stored-context form.
     */
    public static int getStyleId(String name) {
        return getIdentifier(getContext(), name, "style");
    }

    public static int getColorId(String name) {
        return getIdentifier(getContext(), name, "color");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(getContext(), name, "drawable");
    }

    public static int getAnimId(String name) {
        return getIdentifier(getContext(), name, "anim");
    }

    public static int getRawId(String name) {
        return getIdentifier(getContext(), name, "raw");
    }
}
