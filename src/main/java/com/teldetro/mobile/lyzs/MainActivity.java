/*
 * Hosts the game's web page in a WebView and connects it to the NofPlatform SDK. onCreate sets up
 * the page view and the SDK callback, then asks the SDK to log in. A successful login hides the
 * background cover and loads the login page with the user's id, name and session token. The page
 * then calls back through the AndroidCallBack script bridge for pay, extra-data submission, login
 * and logout; each call is packed into a Message, and mHandler turns it into an SDK call. SDK
 * results come back through the same callback object. That callback toggles the cover and
 * isLogout, shows payment dialogs or ends the process, and the activity lifecycle events are
 * forwarded to NofPlatform.
 */
package com.teldetro.mobile.lyzs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.game.sdk.utils.NOFHttpUtils;
import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.NofPlatform;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.statistics.util.Util;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class MainActivity extends Activity implements View.OnClickListener {
    private WebView webView;
    private View background;
    /**
     * The four message codes are final fields initialized with constants, which makes them
     * constant variables usable as case labels in mHandler; they must stay distinct compile-time
     * constants.
     */
    private final int NOFPAY = 0;
    private final int NOFSUBMITEXTENDDATA = 1;
    private final int NOFLOGIN = 2;
    private final int NOFLOGOUT = 3;
    /**
     * True until a login token succeeds and true again after a successful logout; tapping the
     * background view starts a new login only while it is true.
     */
    private boolean isLogout = true;
    /**
     * Retry dialog for a failed SDK init, built on the first failure and reshown on later
     * failures.
     */
    private AlertDialog alertDialog;
    /**
     * Guards onPageFinished so the background view is hidden on the first finished page load only;
     * later loads leave it as the login and logout callbacks set it.
     */
    private boolean first = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nof_home);
        NofPlatform.getInstance().nofSetScreenOrientation(NofPlatform.getInstance().getScreenPort());
        webView = findViewById(R.id.webview);
        background = findViewById(R.id.background);
        initWebView();
        NofPlatform.getInstance().nofPrintVersion();
        nofInitSDK(savedInstanceState);
        NofPlatform.getInstance().nofLogin(this);
    }

    /**
     * Registers the callback object that receives the SDK results for this activity; the retry
     * button calls this method again with the same saved state, passing a new callback instance
     * each time.
     */
    private void nofInitSDK(final Bundle savedInstanceState) {
        //初始化
        NofPlatform.getInstance().nofInitSDK(this, savedInstanceState, new NofConnectSDK.NofSDKCallBack() {
            @Override
            public void onInitResult(int code) {
                Log.i("nof", "game init success");
                // Code 1 is treated as success. Any other value shows a dialog that cannot be
                // cancelled, so the user must press its button, which reruns init and then login.
                if (code != 1) {// 不等于1,则弹框提示重试
                    if(alertDialog==null) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
                        dialog.setTitle("系统提示");
                        dialog.setMessage("网络不给力哦！点\"确定\"重试。");
                        dialog.setCancelable(false);
                        dialog.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(alertDialog!=null){
                                    alertDialog.dismiss();
                                }
                                nofInitSDK(savedInstanceState);
                                NofPlatform.getInstance().nofLogin(MainActivity.this);
                            }
                        });
                        alertDialog = dialog.create();
                    }
                    alertDialog.show();
                }
            }

            @Override
            public void onLogoutResult(int code) {
                Log.i("nof", "logout success");
                // Only code 8 counts as a completed logout: the cover view returns, the
                // "jyw_login" preference is set to false, and login is requested again at once.
                if (code == 8) {// 注销成功
                    background.setVisibility(View.VISIBLE);
                    NofUtils.setSharePreferences(MainActivity.this, "jyw_login", false);
                    isLogout = true;
                    NofUtils.setSharePreferences(MainActivity.this, "jyw_login", false);
                    NofPlatform.getInstance().nofLogin(MainActivity.this);
                }
            }

            @Override
            public void onExit(boolean isExit) {
                // 处理游戏退出事件
                MainActivity.this.finish();
                System.exit(0);
            }

            @Override
            public void onLoginResult(NofUToken token) {
                Log.i("nof", "get token success");
                if (token.isSuc()) {
                    background.setVisibility(View.GONE);
                    Log.i("nof", "userid : " + token.getUserID());
                    webView.loadUrl("https://h5-login.example/h5/login_skip.php?uid=" + token.getUserID() + "&uname=" + Uri.encode(token.getUsername()) +
                            "&appid=" + NOFHttpUtils.getIntFromMateData(MainActivity.this, "NOF_GAME_ID") + "&sessionid=" + Uri.encode(token.getToken()) + "&logotype=1");
                    isLogout = false;
                }else{
                    Log.i("nof","get Token fail");
                }
            }

            @Override
            public void onPayResult(int code) {
                if (code == 10) {// 支付成功
                    dialog(MainActivity.this, "支付成功！");
                } else {
                    dialog(MainActivity.this, "支付失败！");
                }
            }
        });
    }


    //弹出支付结果对话框
    private void dialog(final Activity act, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setMessage(message);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NofChangeCenterView.exitPlatform();
                NofBaseInfo.gIsPayCallback = true;
                dialog.dismiss();
            }

        });
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.background) {
            if (Util.isdoubleclick(1)) {
                return;
            } else {
                if (isLogout) {
                    NofPlatform.getInstance().nofLogin(this);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NofPlatform.getInstance().nofExit(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            NofPlatform.getInstance().nofExit(this);
        }
        return false;
    }

    /**
     * Bridge object exposed to page script; each method only builds a Message and sends it to
     * mHandler, so the SDK calls themselves run on mHandler's thread rather than on the thread
     * that delivers the bridge call.
     */
    class WebViewJsInterface {
        //web通知支付
        @JavascriptInterface
        public void pay(String buy_num,String coin_num,String extension,String price,String product_id,String product_name,
                        String product_desc,String role_id,String role_level,String role_name,String server_id,String server_name,String vip) {
            // Integer.valueOf throws NumberFormatException for null or non-integer text such as
            // "1.5" or "". That skips the whole payment: nothing is sent and the trace is only
            // printed. The +"" conversions turn a null string into the text "null" instead of
            // failing.
            try {
                NofPayParams data = new NofPayParams();
                data.setBuyNum(Integer.valueOf(buy_num));
                data.setCoinNum(Integer.valueOf(coin_num));
                data.setExtension(extension+"");
                data.setPrice(Integer.valueOf(price));
                data.setProductId(product_id+"");
                data.setProductName(product_name+"");
                data.setProductDesc(product_desc+"");
                data.setRoleId(role_id+"");
                data.setRoleLevel(Integer.valueOf(role_level));
                data.setRoleName(role_name+"");
                data.setServerId(server_id+"");
                data.setServerName(server_name+"");
                data.setVip(vip+"");
                Message message = new Message();
                message.what = NOFPAY;
                message.obj = data;
                mHandler.sendMessage(message);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        //web通知提交扩展数据
        @JavascriptInterface
        public void submitExtendData(String dataType,String serverId,
                                     String serverName,
                                     String roleName,
                                     String roleLevel,
                                     String roleId,
                                     String moneyNum,
                                     String roleCreateTime,
                                     String guildId,
                                     String guildName,
                                     String guildLevel,
                                     String guildLeader,
                                     String power,
                                     String professionid,
                                     String profession,
                                     String gender,
                                     String professionroleid,
                                     String professionrolename,
                                     String vip,
                                     String guildroleid,
                                     String guildrolename) {
            NofUserExtraData data = new NofUserExtraData();
            // Same pattern as pay: if dataType, roleCreateTime, power, professionid,
            // professionroleid, vip or guildroleid fails to parse, the whole submission is
            // dropped. roleCreateTime goes through Long.valueOf, so a value past the int range
            // such as 3000000000 still parses.
            try{
                data.setDataType(Integer.valueOf(dataType));
                data.setServerID(serverId+"");
                data.setServerName(serverName+"");
                data.setRoleName(roleName+"");
                data.setRoleLevel(roleLevel+"");
                data.setRoleID(roleId+"");
                data.setMoneyNum(moneyNum+"");
                data.setRoleCreateTime(Long.valueOf(roleCreateTime));
                data.setGuildId(guildId+"");
                data.setGuildName(guildName+"");
                data.setGuildLevel(guildLevel+"");
                data.setGuildLeader(guildLeader+"");
                data.setPower(Integer.valueOf(power));
                data.setProfessionid(Integer.valueOf(professionid));
                data.setProfession(profession+"");
                data.setGender(gender+"");
                data.setProfessionroleid(Integer.valueOf(professionroleid));
                data.setProfessionrolename(professionrolename+"");
                data.setVip(Integer.valueOf(vip));
                data.setGuildroleid(Integer.valueOf(guildroleid));
                data.setGuildrolename(guildrolename+"");
                Message message = new Message();
                message.what = NOFSUBMITEXTENDDATA;
                message.obj = data;
                mHandler.sendMessage(message);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }

        //web通知登录、发起登录请求
        @JavascriptInterface
        public void login() {
            // Carries only the code; mHandler starts the SDK login, whose outcome arrives in
            // onLoginResult.
            Message message = new Message();
            message.what = NOFLOGIN;
            mHandler.sendMessage(message);
        }

        //web通知注销、发起注销请求
        @JavascriptInterface
        public void logout() {
            // The SDK reports the outcome through onLogoutResult, where only code 8 resets the
            // cover, the preference and isLogout.
            Message message = new Message();
            message.what = NOFLOGOUT;
            mHandler.sendMessage(message);
        }

    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NOFPAY:
                    NofPlatform.getInstance().nofPay(MainActivity.this, (NofPayParams)msg.obj);
                    break;
                case NOFSUBMITEXTENDDATA:
                    NofPlatform.getInstance().submitExtendData(MainActivity.this, (NofUserExtraData)msg.obj);
                    break;
                case NOFLOGIN:
                    NofPlatform.getInstance().nofLogin(MainActivity.this);
                    break;
                case NOFLOGOUT:
                    NofPlatform.getInstance().nofLogout(MainActivity.this);
                    break;
            }

        }
    };
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSavePassword(false);
        // Page script calls the annotated methods of WebViewJsInterface through the global name
        // AndroidCallBack, for example AndroidCallBack.logout().
        webView.addJavascriptInterface(new WebViewJsInterface(),"AndroidCallBack");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if(first){
                    background.setVisibility(View.GONE);
                    first=false;
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        @SuppressWarnings("deprecation")
        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public void onCloseWindow(WebView webView) {
                super.onCloseWindow(webView);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsAlert(webView, url, message, jsResult);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsConfirm(webView, url, message, jsResult);
            }

        };
        webView.setWebChromeClient(webChromeClient);
    }
    @Override
    protected void onStart() {
        super.onStart();
        Log.i("nof", "onstart");
        NofPlatform.getInstance().nofOnStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NofPlatform.getInstance().nofOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NofPlatform.getInstance().nofOnResume();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        NofPlatform.getInstance().nofOnNewIntent(newIntent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NofPlatform.getInstance().nofOnStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NofPlatform.getInstance().nofOnDestroy();
        webView.destroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NofPlatform.getInstance().nofOnRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NofPlatform.getInstance().nofOnConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        NofPlatform.getInstance().nofOnSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NofPlatform.getInstance().nofOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NofPlatform.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        NofPlatform.getInstance().nofOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
