package com.obtatec.account.sdk.itf.vo;

/**
 * QQ的账号信息类
 */
public class QQ extends LoginInfo {

}
