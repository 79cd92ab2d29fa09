/*
 * Checks the verification-code field before a submit: an empty field blocks it only when the code
 * layout is shown, and the user then gets focus and an error message.
 */
package com.obtatec.account.sdk.core.inferface.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obtatec.account.sdk.core.inferface.CheckGvCodeInterface;
import com.obtatec.account.sdk.core.utils.ResourceUtil;

public class CommonCheckGvCode implements CheckGvCodeInterface {

	@Override
	public boolean checkGvCode(Context context, RelativeLayout authCodeLayout, EditText authCodeInputEt) {
		// Returns true in two cases: the input has text, or the code layout is hidden or gone. It
		// returns false only when the input is empty and the layout is visible.
		if (TextUtils.isEmpty(authCodeInputEt.getText().toString())) {
			if (authCodeLayout.getVisibility() == View.VISIBLE) {
				authCodeInputEt.requestFocus();
				authCodeInputEt.setError(context.getString(ResourceUtil.getStringId("gn_account_gvCode_null")));
			} else {
				return true;
			}
		} else {
			return true;
		}
		return false;
	}

}
