/*
 * Callback base class with empty bodies, so a caller overrides only the login events it needs.
 */
package com.umeng.login;

public class WeiboListener {
	/**
	 * 授权完成
	 */
	public void author(boolean success){}
	/**
	 * 获取个人信息中
	 */
	public void startGetUserinfo(){}
	/**
	 * 个人信息处理完成。UserAuthEntity: 为null说明获取个人信息失败
	 */
	public void finishGetUserInfo(UserAuthEntity entity){}
	/**
	 * 用户取消登录
	 */
	public void cancel(){}
	/**
	 * 授权出错
	 */
	public void error(){}
	
}
