/*
 * Wraps the WeChat Open SDK. init decides once whether WeChat login is available and registers the
 * app id; login sends an auth request; handleIntent hands a returned intent back to the SDK. All
 * three share the static flag and API object, so init must run first.
 */
package com.teldetro.gamesdk.plugins;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.gamesdk.utils.NofUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatUtil {

	private static boolean isSupport =false;
	private static IWXAPI api = null;
	public static void init(Context context){
		String appId = NofUtils.getStringFromMateData(context, "NOF_WECHAT_ID");
		// Support needs a non-null NOF_WECHAT_ID meta-data value and requires that the app is not
		// running on the Nof platform.
		isSupport = !NofConnectSDK.getInstance().isNofPlatform()&&appId!=null;
		if(isSupport){
			api = WXAPIFactory.createWXAPI(context, appId, true);
			api.registerApp(appId);
		}
	}
	
	public static void login(){
		// When unsupported, login does nothing at all.
		if(!isSupport){
			
		}else if(api!=null&&api.isWXAppInstalled()){
			final SendAuth.Req req = new SendAuth.Req();
	           req.scope = "snsapi_userinfo";
	           req.state = "wechat_sdk_demo_test";
	           api.sendReq(req);
		}else{
			Toast.makeText(NofSDK.getInstance().getContext(), "用户未安装微信", Toast.LENGTH_SHORT).show();
		}
	}
	
    public static void handleIntent(Activity mLoginActivity) {
    	if(isSupport&&api!=null){
    		// The activity must implement IWXAPIEventHandler, or the cast throws.
    		api.handleIntent(mLoginActivity.getIntent(), (IWXAPIEventHandler) mLoginActivity);
    	}
    }
}
