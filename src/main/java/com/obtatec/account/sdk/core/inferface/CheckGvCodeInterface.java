package com.obtatec.account.sdk.core.inferface;

import android.content.Context;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * Implementations may also mark the input field when the check fails, not only return false.
 */
public interface CheckGvCodeInterface {

	/**
	 * 
	 * @param context 上下文对象
	 * @param authCodeLayout 验证码提示控件
	 * @param authCodeInputEt 验证码输入控件
	 * @return 返回是否通过验证码
	 */
	public boolean checkGvCode(Context context, RelativeLayout authCodeLayout, EditText authCodeInputEt);
}
