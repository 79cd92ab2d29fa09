/*
 * Provides static toast helpers on the SDK application's context, plus a mapping from server state
 * codes to localized error messages. Each show method builds a fresh toast with makeText and
 * stores it in mToast. showToast instead reuses the stored toast when there is one and only
 * changes its text, gravity and offsets. handleResponse ignores 0 and -1. For any other code it
 * looks up a string resource by name through ResourceUtil.getStringId and shows it as a short
 * toast.
 */
package com.obtatec.account.sdk.core.utils;

import android.widget.Toast;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;

public class ToastUtil {
    /**
     * Holds the last toast created here. Every makeText call overwrites it, and showToast reuses
     * it to update the message in place.
     */
    private static Toast mToast;
    
    public static void showShortToast(String toast) {
        mToast = Toast.makeText(GNAccountSDKApplication.getInstance().getContext(), toast, Toast.LENGTH_SHORT);
        mToast.show();
    }
    
    public static void showLoginSuccess(){
        // The message is looked up by resource name at call time, so a renamed resource must be
        // renamed here too.
        showShortToast(ResourceUtil.getStringId("gn_account_login_success"));
    }
    
    public static void showLongToast(String toast) {
        mToast = Toast.makeText(GNAccountSDKApplication.getInstance().getContext(), toast, Toast.LENGTH_LONG);
        mToast.show();
    }
    
    public static void showShortToast(int resId) {
        mToast = Toast.makeText(GNAccountSDKApplication.getInstance().getContext(), resId, Toast.LENGTH_SHORT);
        mToast.show();
    }
    
    public static void showLongToast(int resId) {
        mToast = Toast.makeText(GNAccountSDKApplication.getInstance().getContext(), resId, Toast.LENGTH_LONG);
        mToast.show();
    }    
    
    /**
     * The first call creates the toast. Later calls reuse whichever toast was stored last, even
     * one from showLongToast, and force a short duration. The gravity set here stays on that toast
     * until another method replaces it with a new makeText.
     */
    public static void showToast(String toast, int gravity, int xOffset, int yOffset) {
        if (mToast == null) {
            mToast = Toast.makeText(GNAccountSDKApplication.getInstance().getContext(), toast, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(toast);
        }
        mToast.setGravity(gravity, xOffset, yOffset);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }
    
    /**
     * tag only matters for state 1011: handleResponse(1011, 1) shows
     * gn_account_account_or_password_error, while handleResponse(1011, 0) or any other tag shows
     * gn_account_error_1011.
     */
    public static void handleResponse(int state, int tag) {
        // success codes show nothing
        if (state == 0 || state == -1) {
            return;
        }
        switch (state) {
        // 1009 and 1010 share one message.
        case 1009:
        case 1010:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1009"));
            break;
        case 1011:
            switch (tag) {
            case 1: // 用户名和密码
                showShortToast(ResourceUtil.getStringId("gn_account_account_or_password_error"));
                break;
            default:
                showShortToast(ResourceUtil.getStringId("gn_account_error_1011"));
                break;
            }
            break;
        case 1012:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1012"));
            break;
        case 1020:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1020"));
            break;
        case 1030:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1030"));
            break;
        case 1031:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1031"));
            break;
        case 1040:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1040"));
            break;
        case 1041:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1041"));
            break;
        // 1042 and 1253 do not use the gn_account_error_<code> resource name, so renaming
        // resources must check these two separately.
        case 1042:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1042_reset_ready"));
            break;
        case 1050:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1050"));
            break;
        case 1051:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1051"));
            break;
        case 1100:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1100"));
            break;
        case 1101:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1101"));
            break;
        case 1102:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1102"));
            break;
        case 1103:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1103"));
            break;
        case 1104:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1104"));
            break;
        case 1105:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1105"));
            break;
        case 1106:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1106"));
            break;
        case 1107:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1107"));
            break;
        case 1108:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1108"));
            break;
        case 1109:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1109"));
            break;
        case 1110:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1110"));
            break;
        case 1111:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1111"));
            break;
        case 1114:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1114"));
            break;
        case 1115:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1115"));
            break;
        case 1116:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1116"));
            break;
        case 1117:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1117"));
            break;
        case 1118:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1118"));
            break;
        case 1201:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1201"));
            break;
        case 1222:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1222"));
            break;
        case 1223:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1223"));
            break;
        case 1224:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1224"));
            break;
        case 1251:
            showShortToast(ResourceUtil.getStringId("gn_account_error_1251"));
            break;
        case 1253:
            showShortToast(ResourceUtil.getStringId("gn_account_rigistered_error"));
            break;
        // 9998 and 9999 share the gn_account_error_9999 message.
        case 9998:
        case 9999:
            showShortToast(ResourceUtil.getStringId("gn_account_error_9999"));
            break;
        // Any unlisted code falls back to the unknown-error message, including gaps between listed
        // codes such as 1112 or 1252.
        default:
            showShortToast(ResourceUtil.getStringId("gn_account_error_unknow"));
            break;
        }
    }
}
