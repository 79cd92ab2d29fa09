package com.obtatec.account.sdk.itf.vo;

/**
 * 邮箱的账号信息类
 */
public class Email extends LoginInfo {

}
