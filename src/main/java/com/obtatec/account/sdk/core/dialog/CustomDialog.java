/*
 * Builds a dialog without a layout file. Builder collects a title, message, extra view, up to two
 * buttons and cancelability. create() stacks them in a padded vertical LinearLayout in that order
 * and adds a button row only when a button has text. A click calls the button's listener with the
 * dialog and its which value, then dismisses.
 */
package com.obtatec.account.sdk.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Plain SDK dialog: an optional title, message and content view above a row of at most two
 * buttons. Its view is built in code by {@link Builder#create()}.
 */
public class CustomDialog extends Dialog {

    /**
     * Private, so only Builder creates instances.
     */
    private CustomDialog(Context context) {
        super(context);
        // Must come before setContentView, which create() calls later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private View mContentView;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;
        /**
         * Dialogs are cancelable unless setCancelable(false) is called.
         */
        private boolean mCancelable = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int titleId) {
            // Resolves the string resource immediately, so later resource changes do not affect
            // this builder.
            return setTitle(mContext.getString(titleId));
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getString(messageId));
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setContentView(View view) {
            mContentView = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * Only a resource id is accepted here; a null listener still gives a button that just
         * dismisses.
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            mPositiveText = mContext.getString(textId);
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getString(textId), listener);
        }

        /** A null text removes the negative button. */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(mContext);
            // Turns 16 dp into pixels. At density 2.0 this gives 32; at 1.5 it gives 24, and the
            // cast drops any fraction.
            int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            // An empty title is skipped, but an empty non-null message still adds an empty
            // TextView.
            if (!TextUtils.isEmpty(mTitle)) {
                TextView title = new TextView(mContext);
                title.setText(mTitle);
                title.setTextSize(20);
                title.setPadding(0, 0, 0, pad);
                root.addView(title);
            }
            if (mMessage != null) {
                TextView message = new TextView(mContext);
                message.setText(mMessage);
                root.addView(message);
            }
            if (mContentView != null) {
                root.addView(mContentView);
            }
            LinearLayout buttons = new LinearLayout(mContext);
            // Negative is added first, so it sits at the row's start and positive at its end.
            addButton(dialog, buttons, mNegativeText, mNegativeListener, BUTTON_NEGATIVE);
            addButton(dialog, buttons, mPositiveText, mPositiveListener, BUTTON_POSITIVE);
            // With neither button set, the empty row is left out.
            if (buttons.getChildCount() > 0) {
                root.addView(buttons);
            }
            dialog.setContentView(root);
            dialog.setCancelable(mCancelable);
            return dialog;
        }

        /** Like AlertDialog, a button runs its listener and then dismisses the dialog. */
        private void addButton(final CustomDialog dialog, LinearLayout row, CharSequence text,
                final DialogInterface.OnClickListener listener, final int which) {
            // A null text means no button, so a listener set without text is ignored.
            if (text == null) {
                return;
            }
            Button button = new Button(mContext);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // which is BUTTON_NEGATIVE or BUTTON_POSITIVE, which Builder sees because
                        // CustomDialog is a Dialog.
                        listener.onClick(dialog, which);
                    }
                    // Runs even when there is no listener, so every button closes the dialog.
                    dialog.dismiss();
                }
            });
            // Width 0 with weight 1 splits the row equally; a single button fills it.
            row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
