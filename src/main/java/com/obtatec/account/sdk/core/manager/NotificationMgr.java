/*
 * Builds and posts status-bar notifications for registration results. A numeric status code is
 * turned into a DisplayModel with a title, text and ticker taken from string resources. The model
 * is posted unless it turns notifications off, which only status 11 does.
 * showNotifycationByGnHttpTaskResultVo is the entry point that starts from an HTTP task result: it
 * maps the result's r value to a status code and reads account id and key from the response JSON.
 * It then calls the public sendNotification. getRegisteringNotification builds a separate
 * notification that cannot be cleared and returns it without posting it.
 */
package com.obtatec.account.sdk.core.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.utils.GnSDKCommonUtils;
import com.obtatec.account.sdk.core.utils.PassKeyUtil;
import com.obtatec.account.sdk.core.utils.ResourceUtil;
import com.obtatec.account.sdk.core.vo.GnHttpTaskResultVo;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMgr {

    public static final String GIONEE_ACCOUTN_PACKAGE_NAME = "com.obtatec.account";

    private static final String GN_SERVICE_ACTIVITY_ACTION = "com.obtatec.gnservice.GNServiceActivity";
    
    /**
     * Removes every notification this app has posted, including ones flagged FLAG_NO_CLEAR.
     */
    public static void cancelAll() {
        NotificationManager notificationManager = (NotificationManager) GNAccountSDKApplication.getInstance().getContext().getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * 发送通知
     * 
     * @param statusCode 注册结果状态码
     * @param username
     *            用户名
     * @param password
     *            密码（注册成功时显示在通知中）
     */
    public static void sendNotification(int statusCode, String username, String password, String account_id, String account_key) {
        // The model is built with the application context from the SDK singleton. Status codes
        // without a branch (such as 9, or anything above 12) still have supportNotification true,
        // so they are posted with null title and text.
        DisplayModel displayModel = getDisplayModel(GNAccountSDKApplication.getInstance().getContext(), statusCode, username, password);
        if (displayModel.supportNotification) {
            sendNotification(statusCode, displayModel, account_id, account_key);
        } else {
            LogUtil.w("本广播消息不支持通知显示" + statusCode);
        }
    }

    public static Notification getRegisteringNotification() {
        
        // The icon, title and text come from resource names looked up through ResourceUtil at
        // runtime.
        Notification notification = new Notification.Builder(GNAccountSDKApplication.getInstance().getContext())
        .setSmallIcon(ResourceUtil.getDrawableId("gn_account_id"))
        .setContentTitle(GNAccountSDKApplication.getInstance().getContext().getString(ResourceUtil.getStringId("gn_account_Amigo_hui_yuan_zhu_ce")))
        .setContentText(GNAccountSDKApplication.getInstance().getContext().getString(ResourceUtil.getStringId("gn_account_is_registering_wait"))).getNotification();
        Intent intent = new Intent();
        // Request code 101 and an empty Intent, so tapping the notification opens no particular
        // component.
        PendingIntent pendingIntent = PendingIntent.getActivity(GNAccountSDKApplication.getInstance().getContext(), 101, intent, 0);
        notification.contentIntent = pendingIntent;
        // FLAG_NO_CLEAR replaces all other flags, so the user cannot swipe the notification away.
        // cancelAll still removes it.
        notification.flags = Notification.FLAG_NO_CLEAR;
        return notification;
    }

    private static void sendNotification(int statusCode, DisplayModel displayModel, String account_id, String account_key) {
        // The ticker equals the title, because getDisplayModel copies contentTitle into it.
        Notification notification = new Notification.Builder(GNAccountSDKApplication.getInstance().getContext())
        .setSmallIcon(ResourceUtil.getDrawableId("gn_account_id"))
        .setContentTitle(displayModel.contentTitle)
        .setContentText(displayModel.contentText)
        .setTicker(displayModel.ticker).getNotification();
        Intent intent = buildIntent(statusCode);
        intent.putExtra("u", account_id);
        intent.putExtra("pk", account_key);
        // Request code 0 together with FLAG_UPDATE_CURRENT means each call reuses the same
        // PendingIntent and replaces its extras. After two results, both notifications would carry
        // the "u" and "pk" of the latest call.
        PendingIntent pendingIntent = PendingIntent.getActivity(GNAccountSDKApplication.getInstance().getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;
        // FLAG_AUTO_CANCEL dismisses the notification when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) GNAccountSDKApplication.getInstance().getContext().getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Fixed id 1, so each new result replaces the previous result notification rather than
        // adding another one.
        notificationManager.notify(1, notification);
    }

    private static Intent buildIntent(int statusCode) {
        return null;
    }

    /**
     * Holds the display values for one status code. supportNotification starts as true and is set
     * to false only for status 11.
     */
    private static class DisplayModel {
        public int statusCode;
        public String username;
        public String password;
        public String contentTitle = null;
        public String contentText = null;
        public String ticker = null;
        public boolean supportNotification = true;
        public boolean supportDialog = true;

        @Override
        public String toString() {
            return "DisplayModel [statusCode=" + statusCode + ", username=" + username + ", password=" + password + ", contentTitle=" + contentTitle
                    + ", contentText=" + contentText + ", ticker=" + ticker + ", supportNotification=" + supportNotification + ", supportDialog="
                    + supportDialog + "]";
        }
    }

    private static DisplayModel getDisplayModel(Context context, int statusCode, String username, String password) {
        DisplayModel displayModel = new DisplayModel();
        displayModel.statusCode = statusCode;
        displayModel.username = username;
        displayModel.password = password;

        // Status 0 shows the account name and password in the notification text. Codes 1, 5, 6, 7,
        // 8 and 10 share one generic failure text. Codes 2, 3, 4 and 12 each get their own
        // message.
        if (displayModel.statusCode == 0) {
            displayModel.contentTitle = context.getString(ResourceUtil.getStringId("gn_account_notification_register_success"));
            displayModel.contentText = context.getString(ResourceUtil.getStringId("gn_account_account")) + displayModel.username + " "
                    + context.getString(ResourceUtil.getStringId("gn_account_password")) + displayModel.password;
        } else if (displayModel.statusCode == 1) {
            displayModel.contentTitle = context.getString(ResourceUtil.getStringId("gn_account_register_fail"));
            displayModel.contentText = context.getString(ResourceUtil.getStringId("gn_account_register_fail_status_error"));
        } else if (displayModel.statusCode == 2) {// 未收取到短信
            displayModel.contentTitle = context.getString(ResourceUtil.getStringId("gn_account_register_fail"));
            displayModel.contentText = context.getString(ResourceUtil.getStringId("gn_account_register_fail_no_receive_sms"));
        } else if (displayModel.statusCode == 3) {// 用户已经注册
            displayModel.contentTitle = context.getString(ResourceUtil.getStringId("gn_account_register_fail"));
            displayModel.contentText = context.getString(ResourceUtil.getStringId("gn_account_register_fail_account_exist"));
        } else if (displayModel.statusCode == 4) {
            displayModel.contentTitle = context.getString(ResourceUtil.getStringId("gn_account_register_fail"));
            displayModel.contentText = context.getString(ResourceUtil.getStringId("gn_account_register_fail_network_error"));
        } else if (displayModel.statusCode == 5) {
            displayModel.contentTitle = context.getString(ResourceUtil.getStringId("gn_account_register_fail"));
            displayModel.contentText = context.getString(ResourceUtil.getStringId("gn_account_register_fail_status_error"));
        } else if (displayModel.statusCode == 6) {
            displayModel.contentTitle = context.getString(ResourceUtil.getStringId("gn_account_register_fail"));
            displayModel.contentText = context.getString(ResourceUtil.getStringId("gn_account_register_fail_status_error"));
        } else if (displayModel.statusCode == 7) {
            displayModel.contentTitle = context.getString(ResourceUtil.getStringId("gn_account_register_fail"));
            displayModel.contentText = context.getString(ResourceUtil.getStringId("gn_account_register_fail_status_error"));
        } else if (displayModel.statusCode == 8) {
            displayModel.contentTitle = context.getString(ResourceUtil.getStringId("gn_account_register_fail"));
            displayModel.contentText = context.getString(ResourceUtil.getStringId("gn_account_register_fail_status_error"));
        } else if (displayModel.statusCode == 10) {
            displayModel.contentTitle = context.getString(ResourceUtil.getStringId("gn_account_register_fail"));
            displayModel.contentText = context.getString(ResourceUtil.getStringId("gn_account_register_fail_status_error"));
        } else if (displayModel.statusCode == 11) {
            // Status 11 produces no notification: sendNotification checks supportNotification and
            // logs a warning instead.
            displayModel.contentTitle = null;
            displayModel.contentText = null;
            displayModel.supportNotification = false;
        } else if (displayModel.statusCode == 12) {// 没有sim卡
            displayModel.contentTitle = context.getString(ResourceUtil.getStringId("gn_account_register_fail"));
            displayModel.contentText = context.getString(ResourceUtil.getStringId("gn_account_register_no_simcard_1"));
        }
        // Set after the branches, so a code without a branch gets a null ticker.
        displayModel.ticker = displayModel.contentTitle;
        return displayModel;
    }

    public static void showNotifycationByGnHttpTaskResultVo(GnHttpTaskResultVo gnHttpTaskResultVo) {
        // Only task IDs 22 and 64 lead to a notification. Results from every other task are
        // ignored.
        switch (gnHttpTaskResultVo.getTaskId()) {
        case 22:
        case 64:
            LogUtil.d("gnHttpTaskResultVo:" + gnHttpTaskResultVo.toString());
            // Turns the server's r value into one of the status codes that getDisplayModel
            // handles.
            int notifycationCode = GnSDKCommonUtils.getRegistResultNotifycationCodeByR(gnHttpTaskResultVo.getR());
            JSONObject obj =  gnHttpTaskResultVo.getResponseJSONObject();
            String account_id = null;
            String account_key = null;
            if(obj != null) {
            	// Both keys are read inside one try block. If "u" is present but "pk" is missing,
            	// account_id is kept, account_key stays null, and the JSONException is only
            	// logged.
            	try {
                    account_id = obj.getString("u");
                    account_key = obj.getString("pk"); 
				} catch (JSONException e) {
					LogUtil.e(e);
				}
                
            }
            // Username and password come from the SDK application singleton, not from the
            // response. The key is passed through encodePasskey only when it is non-null.
            sendNotification(notifycationCode, GNAccountSDKApplication.getInstance().getUsername(),
                    GNAccountSDKApplication.getInstance().getPassword(), account_id, account_key == null ? null : PassKeyUtil.encodePasskey(account_key));
            break;
        default:
            break;
        }
    }
}
