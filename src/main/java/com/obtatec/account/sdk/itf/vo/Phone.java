package com.obtatec.account.sdk.itf.vo;

/**
 * 手机的账号信息类
 */
public class Phone extends LoginInfo {

}
