package com.obtatec.account.sdk.core.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Phone-number field of the switch-account screen (declared in gn_account_sdk_account_change);
 * the stored numbers open with showDropDown.
 */
public class MyAutoCompleteTextView extends AutoCompleteTextView {

    /**
     * Only the XML constructor exists, so it can be inflated but not created in code.
     */
    public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
