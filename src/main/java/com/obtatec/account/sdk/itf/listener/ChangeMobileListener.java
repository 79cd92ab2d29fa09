/*
 * Single-method callback; the receivers here pass onChange either the new number as a String or a
 * Phone object.
 */
package com.obtatec.account.sdk.itf.listener;

/**
 * <p>
 * Description: 绑定手机修改的Listener
 * </p>
 * 
 */

public interface ChangeMobileListener extends GioneeAccountBaseListener {

    public void onChange(Object result);

}
