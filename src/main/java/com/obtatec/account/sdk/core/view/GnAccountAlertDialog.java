package com.obtatec.account.sdk.core.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The SDK's alert dialog. Its {@link Builder} is the platform builder; the dialogs it creates use
 * the theme of the given context.
 */
public class GnAccountAlertDialog extends AlertDialog {

    /**
     * Protected, so only subclasses and this package construct it directly; other code goes
     * through Builder.
     */
    protected GnAccountAlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
