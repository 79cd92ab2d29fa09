/*
 * Invisible helper activity that turns an integer task code from its launching intent into a
 * startActivityForResult call on a screen in another package, then hands the result back and
 * closes. onCreate shows an empty View, optionally lets the window appear over the lock screen,
 * and dispatches on the task. onActivityResult forwards the request code, which equals the task
 * code, to the account singleton's onActivityResult before finishing.
 */
package com.obtatec.account.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.obtatec.account.sdk.GioneeAccount;

public class AssistActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty View keeps the activity blank while the launched screen sits on top.
		setContentView(new View(this));
		boolean isFlagShowWhenLocked = getIntent().getBooleanExtra("flag_show_when_locked", false);
		if (isFlagShowWhenLocked) {
			// Lets this window wake the screen and show above the keyguard; the same flag is
			// passed on to every started screen except the one for task 105.
			getWindow().addFlags(LayoutParams.FLAG_TURN_SCREEN_ON | LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
		requestBussiness();
	}

	private void requestBussiness() {
		int task = getIntent().getIntExtra("task", -1);
		boolean allowNewAccountLogin = getIntent().getBooleanExtra("allow_new_account_login", false);
		boolean isFlagShowWhenLocked = getIntent().getBooleanExtra("flag_show_when_locked", false);
		// The task code is reused as the request code so onActivityResult can tell the operations
		// apart; any other value, including the -1 default, starts nothing.
		switch (task) {
		case 101:
		case 107:
			Intent bindPhoneIntent = new Intent();
			bindPhoneIntent.putExtra("flag_show_when_locked", isFlagShowWhenLocked);
			bindPhoneIntent.setClassName("com.obtatec.account", "com.obtatec.account.activity.BindMobileActivity");
			startActivityForResult(bindPhoneIntent, task);
			break;
		case 102:
		case 106:
			Intent intent = new Intent();
			intent.setClassName("com.obtatec.account", "com.obtatec.account.activity.LoginActivity");
			intent.putExtra("isShowSNSLogin", false);
			intent.putExtra("flag_show_when_locked", isFlagShowWhenLocked);
			intent.putExtra("allow_new_account_login", allowNewAccountLogin);
			startActivityForResult(intent, task);
			break;
		case 103:
			Intent verifyIntent = new Intent();
			verifyIntent.setClassName("com.obtatec.account", "com.obtatec.account.activity.AuthenticationActivity");
			verifyIntent.putExtra("account", getIntent().getExtras().getString("account"));
			verifyIntent.putExtra("flag_show_when_locked", isFlagShowWhenLocked);
			startActivityForResult(verifyIntent, task);
			break;
		case 105:
			Intent getTokenintent = new Intent();
			getTokenintent.setClassName("com.obtatec.account", "com.obtatec.account.activity.LoginActivity");
			startActivityForResult(getTokenintent, task);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GioneeAccount.getInstance(this).onActivityResult(requestCode, resultCode, data);
		finish();
	}
}
