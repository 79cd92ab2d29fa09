package com.obtatec.account.sdk.itf.listener;

/**
 * <p>
 * Description: 所有的Listener的基础接口
 * </p>
 * 
 */

// 此接口什么内容都不需要有，仅仅为了其它接口和变量集中提供一个声明类型
public interface GioneeAccountBaseListener {

}
