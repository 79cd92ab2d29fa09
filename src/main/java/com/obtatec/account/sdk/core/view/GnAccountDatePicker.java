package com.obtatec.account.sdk.core.view;

import android.content.Context;

/**
 * The date picker shown by {@link GnAccountDatePickerDialog}: the platform DatePicker.
 */
public class GnAccountDatePicker extends android.widget.DatePicker {

    /**
     * Only a code constructor exists, so this picker cannot be inflated from an XML layout.
     */
    public GnAccountDatePicker(Context context) {
        super(context);
    }
}
