/*
 * Starts the province picker and parks the caller's callback in a static map under CHOICECITY,
 * where the picker activities look it up to deliver the chosen city.
 */
package com.obtatec.account.sdk.core.area;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

public class CommonUIManager {
    /**
     * 存放监听的集合
     */
    public final static HashMap<Integer, CommonListener> mGioneeAccountBaseListenerMap = new HashMap<Integer, CommonListener>();
    public final static int CHOICECITY = 1001;

    /**
     * 
     * @param activity
     * @param listener 结果回调
     */
    public static void ChoiceCity(Activity activity, CommonListener listener) {
        Intent intent = new Intent(activity, SDKProviceActivity.class);
        activity.startActivity(intent);
        // With a single key, a later call replaces any earlier listener.
        mGioneeAccountBaseListenerMap.put(CHOICECITY, listener);// 根据CHOICECITY获取
    }
    
}
