/*
 * Process-wide registry, keyed by activity name, for Handlers and for one held-back Message per
 * name. Both are static HashMaps, so all callers share them. A stored message stays until
 * getLastMessage, removeLastMessage or removeAllLastMessage removes it.
 */
package com.obtatec.account.sdk.core.manager;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class HandlerManager {
	private static Map<String, Handler> handlerMap = new HashMap<String, Handler>();
    private static Map<String, Message> lastMsgMap = new HashMap<String, Message>();//保存被阻塞的消息
    
	public static void addHandler(String activityName, Handler handler) {
        // The first Handler registered under a name wins. Later registrations are ignored until
        // removeHandler clears that name.
        if (!handlerMap.containsKey(activityName)) {
        	handlerMap.put(activityName, handler);
        }
    }
    
    public static void removeHandler(String activityName) {
    	handlerMap.remove(activityName);
    }
    
    public static Handler getHandler(String activityName) {
        if (handlerMap.containsKey(activityName)) {
            return handlerMap.get(activityName);
        }
        return null;
    }
    
    public static void setLastMessage(String activityName, Message msg) {
        // Each name holds at most one message. A new message replaces the one already stored.
        lastMsgMap.put(activityName, msg);
    }
    
    /**
     * 获取并移除前一次阻塞的Message
     */
    public static Message getLastMessage(String activityName) {
        // Reads and removes the message in one step, so a second call returns null.
        if (lastMsgMap.containsKey(activityName)) {
            return lastMsgMap.remove(activityName);
        }
        
        return null;
    }
    
    public static void removeLastMessage(String activityName) {
        if (lastMsgMap.containsKey(activityName)) {
            lastMsgMap.remove(activityName);
        }
    }
    
    public static void removeAllLastMessage() {
        lastMsgMap.clear();
    }
}
