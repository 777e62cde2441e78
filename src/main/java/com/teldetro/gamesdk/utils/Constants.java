/*
 * Holds constants that the SDK shares across classes: SharedPreferences keys, payment callback
 * addresses, file paths for saved logins, tab ids, and the message and request codes used with
 * handlers. It also holds two mutable static flags that any class can read or write.
 */
package com.teldetro.gamesdk.utils;


public class Constants {

	/**
	 * A mutable process-wide flag rather than a constant, so its value is whatever code last
	 * assigned it.
	 */
	public static boolean TWPAYDIALOGSHOWING = false;

	/**
	 * 游戏信息
	 */
	public static final String JYW_LOGIN = "jyw_login";
	/**
	 * Used as keys for stored values; LoginInfoUtils reads and writes JYW_ACCOUNT, JYW_PASSWORD
	 * and JYW_IS_SAVE through NofUtils to remember the last login.
	 */
	public static final String JYW_INFO = "jyw_info";
	public static final String JYW_IMAGE_LENGTH = "jyw_image_length";
	public static final String JYW_ISLOGIN_FIRST = "jyw_islogin_first";
	public static final String JYW_CALLBACK = "jyw_callback";
	public static final String JYW_CHECKBOX_STUTE_TEMP = "jyw_checkbox_stute_temp";
	public static final String JYW_PASSWORD = "jyw_password";
	public static final String JYW_ACCOUNT = "jyw_account";
	public static final String JYW_CHANNELID = "jyw_CHANNELID";
	public static final String JYW_PERSONCENTER_RADIOBUTTON_NUMBER = "jyw_personcenter_radiobutton_number";
	public static final String JYW_RECHARGE_NUMBER = "jyw_recharge_number";
	public static final String GAME_KEY = "jyw_game_key";
	public static final String GAME_ID = "jyw_game_id";
	public static final String GAME_NAME = "jyw_game_name";
	public static final String GAME_RATE_ALIPAY = "jyw_rate_alipay";
	public static final String GAME_RATE_JCARD = "jyw_rate_jcard";
	public static final String GAME_RATE_SHENZHOUFU = "jyw_rate_shenzhoufu";
	public static final String GAME_COIN_EXCHANGE_RATE = "jyw_exchange_rate";
	public static final String GAME_COIN_NAME = "jyw_coin_name";
	public static final String JYW_PAY_PRICE = "jyw_pay_price";
	public static final String JYW_PHONE_BIND = "jyw_phone_bind";
	public static final String JYW_RESETPASSWORD_ACCOUNT = "jyw_resetpassword_account";
	public static final String JYW_LAST_POP_STUTE = "jyw_last_pop_stute";
	public static final String JYW_IS_SAVE = "jyw_is_save";
	public static final String JYW_IS_UPLOAD = "jyw_is_upload";
	public static final String JYW_LAST_IMG_PATH = "jyw_last_img_path";
	public static final String JYW_IS_RESTART_SWITCH_ACCOUNT = "jyw_is_restart_switch_account";
	/**
	 * Payment-related endpoint addresses kept as plain strings.
	 */
	public static final String return_url = "http://pay.example/api_v2/sdk/rsync_alipay.php";
	public static final String server_url = "https://msp.alipay.com/x.htm";

	// 下载目录（SDCard）
	public static final String JIUYIWU_DOWNLOAD = "/JiuyiwuDownload/";
	// 保存用户登录时输入信息的目录，在应用私有目录（getFilesDir）下
	public static final String ACCOUNT_DIR_PATH = "Jiuyiwu/logininfo";
	/**
	 * Resolved against the app's private files directory; the file sits inside ACCOUNT_DIR_PATH,
	 * which is created first so that writing the file can succeed.
	 */
	public static final String ACCOUNT_FILE_PATH = "Jiuyiwu/logininfo/logininfo.ini";

	/**
	 * 选项卡id
	 */
	public static final int FRAGMENT_HOMEPAGE = 10009;
	/**
	 * These four tab ids (10009 to 10012) fall in a gap of the handler ids below, so a tab id
	 * never equals a handler message id.
	 */
	public static final int FRAGMENT_MSG = 10010;
	public static final int FRAGMENT_GIFT = 10011;
	public static final int FRAGMENT_CUSTOMSERVICE = 10012;
	/**
	 * handler消息id
	 */
	public static final int HANDLER_SUCCESS = 1;
	/**
	 * Success is 1 and the two failures are negative, while UI actions use 10000 and up; 10019 is
	 * unassigned and 10032 goes to REQUEST_SCREENSHORT, so all codes in this class differ.
	 */
	public static final int HANDLER_ERROR = -10000;
	public static final int HANDLER_NET_ERROR = -9999;
	public static final int HANDLER_FLOATPOSITION = 10000;
	public static final int HANDLER_ATTACHTOVIEW = 10001;
	public static final int HANDLER_RUNONBACKGROUND = 10002;
	public static final int HANDLER_POPSHOW_RIGHT = 10003;
	public static final int HANDLER_PERSONCENTER = 10004;
	public static final int HANDLER_MSG = 10005;
	public static final int HANDLER_MSGUPDATA = 10006;
	public static final int HANDLER_GIFT = 10007;
	public static final int HANDLER_DOWNLOAD = 10008;
	public static final int HANDLER_AFTERGITGIFT = 10014;
	public static final int HANDLER_GIFTPOP = 10013;
	public static final int HANDLER_MSGUPDATAREFRESH = 10015;
	public static final int HANDLER_AFTERGETGIFTREFRESH = 10016;
	public static final int HANDLER_RUNONFOREGROUND = 10017;
	public static final int HANDLER_ATTACHLEAVEVIEW = 10018;
	public static final int HANDLER_POP_SHOW = 10020;
	public static final int HANDLER_FLOAT_SMALL = 10021;
	public static final int HANDLER_POSITION_RIGHT = 10022;
	public static final int HANDLER_FLOAT_MOVE = 10023;
	public static final int HANDLER_POPDISMISS = 10024;
	public static final int HANDLER_POP_HINT = 10025;
	public static final int HANDLER_POSITION_LEFT = 10026;
	public static final int HANDLER_POPSHOW_LEFT = 10027;
	public static final int HANDLER_PHONE_ENTER = 10028;
	public static final int HANDLER_GETPHONE_VERIFICATIONCODE = 10029;
	public static final int HANDLER_PHONELOGIN = 10030;
	public static final int HANDLER_GET_RANDOMACCOUNT = 10031;

	public static final int HANDLER_CUSTOMSERVICE = 10033;
	/**
	 * 用户点击界面调用截图接口
	 */
	public static final int REQUEST_SCREENSHORT = 10032;

	/**
	 * Another mutable shared flag, assigned and checked by code outside this class.
	 */
	public static boolean ISPAYCALLBACK = false;
}
