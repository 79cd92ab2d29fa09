/*
 * Empty subclass of LoginInfo; only its class type sets it apart from the others.
 */
package com.obtatec.account.sdk.vo;

public class Phone extends LoginInfo {

}
