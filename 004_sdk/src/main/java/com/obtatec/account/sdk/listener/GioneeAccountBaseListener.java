/*
 * Empty marker supertype shared by the SDK's callback interfaces and classes.
 */
package com.obtatec.account.sdk.listener;

public interface GioneeAccountBaseListener {
}
