/*
 * Int codes for the account source at registration, 0 for an ordinary account and 1 to 9 for the
 * other listed sources.
 */
package com.zenlavex.homemate.data;

/**
 * 注册类型
 * 
 */
public class RegisterType {
	/**
	 * At -2, outside 0 to 9, so a range check on account sources leaves it out.
	 */
	public static final int USE_NEW_ACCOUNT = -2;
	/** 普通用户 */
	public static final int REGISTER_USER = 0;
	/** 微信用户 */
	public static final int WEIXIN_USER = 1;
	/** QQ用户 */
	public static final int QQ_USER = 2;
	/** 新浪微博用户 */
	public static final int SINA_USER = 3;
	/** 百度用户 */
	public static final int BAIDU_USER = 4;
	/** 脸书用户 */
	public static final int FACEBOOK_USER = 5;
	/** 推特用户 */
	public static final int TWITTER_USER = 6;
	/** whatsApp用户 */
	public static final int WHATSAPP_USER = 7;
	/** 淘宝用户 */
	public static final int TAOBAO_USER = 8;
	public static final int COLOURLIFE_USER = 9;
}
