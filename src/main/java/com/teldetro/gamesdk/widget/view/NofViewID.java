/*
 * Holds constants shared by the views: integer identifiers naming each screen, all different from
 * one another, and string keys naming values passed between screens, grouped into payment
 * parameters and the login account and password.
 */
package com.teldetro.gamesdk.widget.view;

/**
 * 视图对象标识
 * 
 */
public class NofViewID {

	/**
	 * Screen IDs below are all distinct; a new one must not reuse an existing number.
	 */
	public static final int APP_PROMOTION_VIEW_ID = 300;// 应用推广

	public static final int GAME_GUIDE_VIEW_ID = 400;// 游戏指南

	public static final int GAME_CALL_CENTER_VIEW_ID = 500;// 游戏客服中心

	public static final int LOGIN_HOME_VIEW_ID = 1004;// 登录首页
	
	public static final int REGISTER_PHONE_VIEW_ID = 102;// 手机注册

	public static final int CUSTOM_SERVICE_VIEW_ID = 103;// 客服

	public static final int PERSONAL_CENTER_VIEW_ID = 600;// 个人中心
	
	public static final int CHANGE_PASSWORD_VIEW_ID =602;//修改密码
	
	public static final int BINDING_PHONE_VIEW_ID=603;//绑定手机
	
	public static final int FORGET_PASSWORD_VIEW_ID=604;//忘记密码
	
	public static final int RESET_PASSWORD_VIEW_ID=605;//重置密码

	public static final int RESET_EMAIL_VIEW_ID=606;//重置邮箱
	
	public static final int RESET_PERSONDATA_VIEW_ID=607;//重置个人数据
	
	public static final int FCM_VIEW_ID= 608;//实名认证

    public static final String KEY_HOME_MENU_SHOW_URL = "home_bbs_url";
	
	
	// 支付
	public static final int PAY_FOR_COIN_VIEW_ID = 9001;
	/**
	 * Payment screens use IDs from 9001 upward, apart from the other screens.
	 */
	public static final int PAY_TYPE_MORE_VIEW_ID = 9055;
	public static final int PAY_CENTER_HELP_VIEW_ID = 9060;

	// 支付传递参数关键字
	public static final String PAY_PASS_TYPE = "pay_pass_type";

	// 支付参数关键字
	public static final String KEY_SERVER_ID = "payServerId";
	/**
	 * Key strings are only the names under which payment values are passed.
	 */
	public static final String KEY_CARD_ID = "payCardId";
	public static final String KEY_CARD_PASSWORD = "payCardPassword";
	public static final String KEY_DESCRIPTION = "payDescription";
	public static final String KEY_COIN_COUNT = "productCount";
	public static final String KEY_ORDER_SERIAL = "cooOrderSerial";
	
	public static final String KEY_SHOW_HELP_PAYTYPE = "showHelpByPayType";

	/**
	 * Keys naming the login account and password.
	 */
	public static final String KEY_ACCCOUNT_LOGIN="loginAccount";
	public static final String KEY_PASSWORD_LOGIN="loginPassword";
	
}
