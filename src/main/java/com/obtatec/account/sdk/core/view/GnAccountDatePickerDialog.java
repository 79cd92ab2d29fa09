package com.obtatec.account.sdk.core.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Date dialog: a {@link GnAccountDatePicker} with OK and Cancel; OK hands the picked date to the
 * listener (month 0-based, as in Calendar).
 */
public class GnAccountDatePickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(GnAccountDatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    public GnAccountDatePickerDialog(Context context, final OnDateSetListener listener, int year,
            int monthOfYear, int dayOfMonth) {
        super(context);
        final GnAccountDatePicker picker = new GnAccountDatePicker(context);
        // No change listener is set; the date is read only when OK is pressed.
        picker.init(year, monthOfYear, dayOfMonth, null);
        setView(picker);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a null listener, OK just dismisses the dialog.
                if (listener != null) {
                    // Commits a value still being typed into the spinner fields.
                    picker.clearFocus();
                    listener.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                }
            }
        });
        // A null click listener still dismisses the dialog, so Cancel reports nothing to the
        // caller.
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (OnClickListener) null);
    }
}
