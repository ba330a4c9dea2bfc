/*
 * Holds the notice category codes, the server base URL with the action URLs built from it, and an
 * app flag derived from the stored uid.
 */
package com.pelrito.mzdx.utils;

public class AppConstant {

	/**
	 * 通知的四个分类
	 */
	public static final int NOTICY_CLASSIFY_1 = 1;
	public static final int NOTICY_CLASSIFY_2 = 2;
	public static final int NOTICY_CLASSIFY_3 = 3;
	public static final int NOTICY_CLASSIFY_4 = 4;
	/**
	 * 服务器 ip port，可由 JVM 系统属性 mzdx.server 指定
	 */
	public static final String serverIp = System.getProperty("mzdx.server", "http://203.0.113.10:9080/mzdx/" +
			"service/");
	/**
	 * 服务器接口api
	 */
	public static final String loginAction = serverIp + "login.action";//登录
	public static final String logoutAction = serverIp + "logout.action";//登出
	public static final String courseListAction = serverIp + "courseList.action";//课程列表
	public static final String	courseDetailsAction = serverIp + "courseDetail.action";//课程详情
	public static final String	noticeListAction = serverIp + "noticeList.action";//通知列表
	public static final String	noticeDetailAction = serverIp + "noticeDetail.action";//通知详情
	public static final String changePassWordAction = serverIp + "changePassWord.action";//修改密码
	public static final String	dictionaryListAction = serverIp + "dictionaryList.action";//字典列表


	/**
	 * 应用标识
	 */
	public static String getAppFlag() {
		// Keeps characters 2–8 and 15–21 of the uid's MD5 string, 14 in all; substring throws if
		// that string is shorter than 22 characters.
		String str  = StringUtils.getMD5String(LoginConstants.getUid());
		return str.substring(2, 9) + str.substring(15, 22);
	}
}
