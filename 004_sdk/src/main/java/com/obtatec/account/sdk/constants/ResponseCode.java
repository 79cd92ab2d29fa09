/*
 * Integer status codes: 1 and 0 mark local success and failure, and the other codes cover login
 * state, password errors and verification-code outcomes.
 */
package com.obtatec.account.sdk.constants;

public class ResponseCode {

    // sdk本地状态定义
    public static final int SUCESS = 1;
    public static final int FAIL = 0;

    // 登录状态
    public static final int UNLOGIN = 10001; // 未登录

    // 密码非法错误
    public static final int PASSWORD_ERROR = 1011;

    // 验证码状态码定义
    public static final int VMT_NEED_VERIFY = 2001; // 需要输入验证码
    public static final int GVC_ERROR = 2002; // 验证码错误
}
