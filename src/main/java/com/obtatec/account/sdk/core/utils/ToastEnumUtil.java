/*
 * Keeps one reusable Toast in the single constant builder, so a new message replaces the visible
 * one instead of stacking a new toast. init must run first with a Context. Each display method
 * then sets text and duration on that shared toast and shows it. Any exception, including a null
 * toast when init was skipped, is logged through LogUtil and swallowed.
 */
package com.obtatec.account.sdk.core.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.obtatec.account.sdk.itf.utils.LogUtil;

//通过枚举来单线程复用toast资源
public enum ToastEnumUtil {
    builder;

    private Toast it;

    private View v;

    public void init(Context context) {
        try {
            // The view of a throwaway makeText toast gives the new Toast the standard text field,
            // which the setText calls below need.
            v = Toast.makeText(context, "", Toast.LENGTH_SHORT).getView();
            it = new Toast(context);
            it.setView(v);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
    
    public void displayLong(CharSequence text) {
        try {
            it.setText(text);
            it.setDuration(Toast.LENGTH_LONG);
            it.show();
        } catch (Exception e) {
            LogUtil.e(e);
        }         
    }

    public void displayShort(CharSequence text) {
        try {
            it.setText(text);
            it.setDuration(Toast.LENGTH_SHORT);
            it.show();
        } catch (Exception e) {
            LogUtil.e(e);
        }         
    }

    public void displayLong(int Resid) {
        try {
            it.setText(Resid);
            it.setDuration(Toast.LENGTH_LONG);
            it.show();
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public void displayShort(int Resid) {
        try {
            it.setText(Resid);
            it.setDuration(Toast.LENGTH_SHORT);
            it.show();
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
}
