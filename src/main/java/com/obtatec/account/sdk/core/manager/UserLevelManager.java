/*
 * Runs a check after login on a background thread. It fetches the account's active status, and
 * when that status reads 0 or the test flag is set, it sends an activation request and then
 * refreshes the growth value through freshUrInfo. Each request is a parVo wrapped in an
 * HttpTaskCommand, run synchronously through its handler's excute(), with Build.MODEL passed
 * along.
 */
package com.obtatec.account.sdk.core.manager;

import android.os.Build;

import com.obtatec.account.sdk.core.Assist.HttpTaskCommandAssistInfo;
import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.userLevel.ActiveGnHttpTaskHandler;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.userLevel.GetActiveStatusGnHttpTaskHandler;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.userLevel.GetGrowthvalueGnHttpTaskHandler;
import com.obtatec.account.sdk.core.vo.httpParVo.userLevel.ActiveHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.userLevel.GetActiveStatusHttpParVo;
import com.obtatec.account.sdk.core.vo.httpParVo.userLevel.GetGrowthvalueHttpParVo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLevelManager {

    /**
     * Public mutable switch; when true, activation and the growth refresh run even if the status
     * reply has a nonzero st.
     */
    public static boolean TEST_ACCOUNT_ACTIVE_DISABLE = false;

    public static void onLoginSuccess(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetActiveStatusHttpParVo getActiveStatusHttpParVo =
                        new GetActiveStatusHttpParVo(Build.MODEL);
                GetActiveStatusGnHttpTaskHandler getActiveStatusGnHttpTaskHandler = new GetActiveStatusGnHttpTaskHandler(new HttpTaskCommand(
                        new HttpTaskCommandAssistInfo(), getActiveStatusHttpParVo));

                Object getActiveStatusObject = getActiveStatusGnHttpTaskHandler.excute();
                // stInt starts at 0, so a reply that is not a JSONObject, or one lacking an
                // integer st (getInt throws and the exception is only printed), is treated like an
                // inactive account and triggers activation.
                int stInt = 0;
                if (getActiveStatusObject instanceof  JSONObject){
                    try {
                        stInt = ((JSONObject)getActiveStatusObject).getInt("st");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //服务器返回账户激活状态，stInt==0为未激活，再次激活账户
                if (TEST_ACCOUNT_ACTIVE_DISABLE || stInt == 0) {
                    ActiveHttpParVo activeHttpParVo = new ActiveHttpParVo(Build.MODEL);
                    ActiveGnHttpTaskHandler activeHttpTaskHandler = new ActiveGnHttpTaskHandler(new HttpTaskCommand(
                            new HttpTaskCommandAssistInfo(), activeHttpParVo));
                    // The activation result is ignored; freshUrInfo then runs on this same thread,
                    // and the string it returns is discarded.
                    activeHttpTaskHandler.excute();
                    freshUrInfo();
                }

            }
        }).start();
    }

    //更新用户的成长值
    public static String freshUrInfo()  {
        // Runs on the caller's thread and blocks until excute() returns, sending the application's
        // getGurVersion() value together with the device model.
        GetGrowthvalueHttpParVo getGrowthvalueHttpParVo =
                new GetGrowthvalueHttpParVo(Build.MODEL,
                        GNAccountSDKApplication.getInstance().getGurVersion());
        GetGrowthvalueGnHttpTaskHandler getGrowthvalueGnHttpTaskHandler = new GetGrowthvalueGnHttpTaskHandler(new HttpTaskCommand(
                new HttpTaskCommandAssistInfo(), getGrowthvalueHttpParVo));

        Object getGrowthvalueObject = getGrowthvalueGnHttpTaskHandler.excute();
        // Non-String results are turned into text by concatenation, so a null result comes back as
        // the four characters "null" and any other object as its toString() form; this method
        // never returns null.
        if (getGrowthvalueObject instanceof String) {
            return (String)getGrowthvalueObject;
        } else {
            return getGrowthvalueObject + "";
        }
    }
}
