/*
 * Base class for the SDK's activities that sets up shared state when an activity is created, then
 * hands off to subclasses through overridable hooks. Its onPause and onResume register and
 * unregister mHandler with HandlerManager under mActivityName. On resume, the last message stored
 * for that name is replayed to the handler. It also manages the soft keyboard and full-width
 * dialogs. It tracks an SDK error code from child results and sends it back, and it builds the
 * login result intent as a hand-assembled JSON string.
 */
package com.obtatec.account.sdk.core.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.db.accountinfo.vo.PlayerInfoRowEntity;
import com.obtatec.account.sdk.core.dialog.CustomDialog;
import com.obtatec.account.sdk.core.manager.HandlerManager;
import com.obtatec.account.sdk.core.statics.SdkStaticsAssistant;
import com.obtatec.account.sdk.core.utils.GetPhotoUtil;
import com.obtatec.account.sdk.core.utils.ResourceUtil;
import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.obtatec.account.sdk.itf.vo.AccountInfoMainRowEntity;
import com.obtatec.account.sdk.itf.vo.LoginInfo;
import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
    protected GNAccountSDKApplication mApp;
    protected boolean isGNSupport = true;
    protected Handler mHandler;
    protected String mActivityName;
    protected EditText mEt;
    protected Timer mTimer;
    protected TimerTask mShowKeybordTask;

    protected static final int REQUEST_CODE_RESET_PASSWORD = 998;

    /**
     * Starts as the login-cancel code and is overwritten by onActivityResult;
     * setSdkErrorCodeResult sends whatever value it holds at that moment.
     */
    protected int mSdkErrorCode = SdkStaticsAssistant.LOGIN_CANCEL_ERROR;

    /**
     * The dialog is shown first and its window width is then stretched to the full display width,
     * so it spans the screen in either orientation.
     */
    public void showDialog(AlertDialog loginDialog) {
        loginDialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = loginDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        loginDialog.getWindow().setAttributes(lp);
    }

    public void showDialog(CustomDialog loginDialog) {
        loginDialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = loginDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        loginDialog.getWindow().setAttributes(lp);
    }

    /**
     * Only an explicit landscape configuration gives false; portrait and any other orientation
     * value give true.
     */
    public boolean isPortarit() {
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }

        return true;
    }

    protected long mCreatTime;
    protected SharedPreferences mSharedPreferences;
    protected String mChannel;
    protected GetPhotoUtil mGetPhotoUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCreatTime = System.currentTimeMillis();
        mApp = GNAccountSDKApplication.getInstance();

        // The default theme is applied only when the subclass neither supplies its own theme nor
        // is a dialog activity. setTheme runs before processAfterCreate, where subclasses are
        // expected to build their views.
        if (!hasSelfTheme() && !isDialogActivity()) {
            setTheme(ResourceUtil.getStyleId("gn_account_Theme_AndroidDevelopers_white"));
        }

        mChannel = getIntent().getStringExtra("channel");

        initRequestedOrientationDefault();

        mSharedPreferences = getSharedPreferences(GNAccountSDKApplication.getInstance().getSpName(), Context.MODE_PRIVATE);

        // Runs last, so subclass setup can already rely on mApp, mChannel, mSharedPreferences and
        // the locked orientation.
        processAfterCreate();
    }

    protected boolean needSetStatusBar() {
        return false;
    }

    protected void processAfterCreate() {
    }

    protected void initRequestedOrientationDefault() {
        // Touches outside the window do not finish the activity. The orientation is then fixed to
        // whatever it is now, so rotating the device does not recreate the activity; if the
        // orientation is undefined, no lock is applied.
        setFinishOnTouchOutside(false);
        // 锁定为当前屏幕方向
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setAttributes(lp);
    }

    protected boolean hasSelfTheme() {
        return false;
    }

    @Override
    protected void onPause() {
        LogUtil.i(mActivityName, "onPause()");

        // Unregistering while paused keeps the handler from receiving messages when the activity
        // is not visible.
        HandlerManager.removeHandler(mActivityName);

        super.onPause();
    }

    @Override
    protected void onResume() {
        LogUtil.i(mActivityName, "onResume()");

        super.onResume();

        // A message stored while the activity was away is delivered before the handler is
        // registered again; nothing is sent when either the message or mHandler is null.
        Message msg = HandlerManager.getLastMessage(mActivityName);
        if (null != msg && null != mHandler) {
            mHandler.sendMessage(msg);
        }

        HandlerManager.addHandler(mActivityName, mHandler);
    }

    public void onClick(View v) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lifting a finger on an area not consumed by a child view hides the keyboard; the event
        // is still passed to the default handling.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            closeKeyboard();
        }
        return super.onTouchEvent(event);
    }

    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing until a subclass assigns mEt, because the window token comes from that
        // field.
        if (null != mEt) {
            imm.hideSoftInputFromWindow(mEt.getWindowToken(), 0);
        }
    }

    /**
     * 弹出软件盘
     */
    protected void showSoftKeyboard() {
        // Any pending request is cancelled first, so repeated calls leave at most one scheduled
        // task.
        cancelSoftKeyboard();
        mShowKeybordTask = new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // This toggles the keyboard rather than forcing it open, so it hides the keyboard
                // if it is already showing when the task fires.
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        };

        // Each call makes a new Timer, and the task runs on that timer's thread 400 ms later,
        // giving the window time to take focus.
        mTimer = new Timer();
        mTimer.schedule(mShowKeybordTask, 400);
    }

    /**
     * 取消弹出软件盘
     */
    protected void cancelSoftKeyboard() {
        // mTimer is assigned together with mShowKeybordTask, so checking only the task is enough
        // here.
        if (null != mShowKeybordTask) {
            mTimer.cancel();
            mShowKeybordTask.cancel();
        }
    }

    OrientationEventListener mScreenOrientationEventListener;

    public void onBack() {
    }

    Dialog mTransparentDialog;

    protected void showFullFilledPopupWindow() {
        // Shows a non-cancelable transparent dialog over the activity, so the back key cannot
        // dismiss it. A second call replaces the reference, and only the newest dialog can then be
        // dismissed.
        mTransparentDialog = new Dialog(this, ResourceUtil.getStyleId("gn_account_Transparent"));
        mTransparentDialog.setCancelable(false);
        mTransparentDialog.show();
    }

    protected void dissmissFullFilledPopupWindow() {
        if (null != mTransparentDialog) {
            mTransparentDialog.dismiss();
        }
    }

    protected boolean isDialogActivity() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Stops a pending keyboard toggle from running after the activity is gone.
        cancelSoftKeyboard();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // When data is present, this step alone sets the code, to 0 if the extra is missing.
            // For example, requestCode 3010 with resultCode 1004 and no extra leaves 0.
            mSdkErrorCode = data.getIntExtra(SdkStaticsAssistant.getErrorKey(), 0);
        }
        // For request 3009, any result other than 1018 is treated as a failed password reset, and
        // that code is also written back into data.
        if (requestCode == 3009 && resultCode != 1018) {
            mSdkErrorCode = SdkStaticsAssistant.LOGIN_RESET_PASSWORDS_ERROR;
            if (data != null) {
                data.putExtra(SdkStaticsAssistant.getErrorKey(), mSdkErrorCode);
            }
        }
        // For request 3010, any result other than 1004 takes the error from data; without data, or
        // without the extra, it falls back to the register-send-cancel code.
        if (requestCode == 3010 && resultCode != 1004) {
            mSdkErrorCode = data != null ? data.getIntExtra(SdkStaticsAssistant.getErrorKey(), SdkStaticsAssistant.REGISTER_SEND_CANCEL_ERROR)
                    : SdkStaticsAssistant.REGISTER_SEND_CANCEL_ERROR;
        }
    }

    /**
     * The result string is assembled by concatenation rather than through a JSONObject, with a
     * fixed account_type literal. For example, it might produce
     * {"status":"login","user_id":"u1","account_type":"…","tel_no":"t","pid":"p","player_na":"n"}
     * followed by the token field.
     */
    protected Intent getResultIntent(AccountInfoMainRowEntity accountInfoMainRowEntity, PlayerInfoRowEntity mPlayerInfoRowEntity, String token) {
        LogUtil.i("getResultIntent()");
        String result = null;
        // Each field is quoted as a JSON string; the token is inserted unquoted, as a raw JSON value.
        result = "{\"status\":\"login\",\"user_id\":" + JSONObject.quote(accountInfoMainRowEntity.getU()) + ",\"account_type\":\""
            + "gionee";

        result = result + "\",\"tel_no\":" + JSONObject.quote(accountInfoMainRowEntity.getTn()) + ",\"pid\":"
            + JSONObject.quote(mPlayerInfoRowEntity.getPid()) + ",\"player_na\":" + JSONObject.quote(mPlayerInfoRowEntity.getNa());

        if (token != null) {
            // With a token the string ends after the token; without one it only closes the object.
            result = result + ",\"token\":" + token + "}";
        } else {
            result = result + "}";
        }

        Intent resultIntent = new Intent();
        resultIntent.putExtra("accountStatus", result);

        LogUtil.i("accountStatus set");
        return resultIntent;
    }

    /**
     * Produces the same JSON layout as the overload above, but tel_no comes from the login name,
     * and the token is appended unquoted when present.
     */
    protected Intent getResultIntent(LoginInfo loginInfo) {
        LogUtil.i("getResultIntent()");
        String result = null;
        result = "{\"status\":\"login\",\"user_id\":" + JSONObject.quote(loginInfo.getUid()) + ",\"account_type\":\""
                + "gionee";

        result = result + "\",\"tel_no\":" + JSONObject.quote(loginInfo.getName()) + ",\"pid\":"
                + JSONObject.quote(loginInfo.getPid()) + ",\"player_na\":" + JSONObject.quote(loginInfo.getPlayerNa());

        if (loginInfo.getToken() != null) {
            result = result + ",\"token\":" + loginInfo.getToken() + "}";
        } else {
            result = result + "}";
        }

        Intent resultIntent = new Intent();
        resultIntent.putExtra("accountStatus", result);

        LogUtil.i("accountStatus set");
        return resultIntent;
    }

    /**
     * The intent is always new, so it carries only the error extra.
     */
    public void setSdkErrorCodeResult() {
        Intent i = new Intent();
        i.putExtra(SdkStaticsAssistant.getErrorKey(), mSdkErrorCode);
        // Returns RESULT_CANCELED with the current error code as the extra.
        setResult(RESULT_CANCELED, i);
    }

}
