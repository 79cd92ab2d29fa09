/*
 * Empty subclass of LoginInfo adding no fields or behavior.
 */
package com.obtatec.account.sdk.itf.vo;

public class SinaWeibo extends LoginInfo {

}
