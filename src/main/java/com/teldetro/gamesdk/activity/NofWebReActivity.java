package com.teldetro.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.teldetro.gamesdk.utils.NofUtils;

/**
 * 充值界面
 */
public class NofWebReActivity extends Activity {
    private final String PAY_URL = "pay_url";
    private WebView mWeb_Recharge;
    private RelativeLayout mRelativeLayout;
    private String mPath;

    private final String BACKGROUND = "bg";
    private final String BACKGROUND_ALIPAY = "alipay";
    private final String BACKGROUND_UPMP = "upmp";
    private final String PAY_WX = "weixin:";
    private final String PAY_ALIPAY = "alipays://";
    private final String CLOSE = "close";

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(NofUtils.addRInfo("layout", "nof_web_recharge"));
        Intent intent = getIntent();
        mPath = intent.getStringExtra(PAY_URL);
        mWeb_Recharge = (WebView) this.findViewById(NofUtils.addRInfo("id",
                "nof_web_recharge"));
        mRelativeLayout = (RelativeLayout) this.findViewById(NofUtils.addRInfo("id",
                "nof_web_recharge_layout"));
        mWeb_Recharge.setBackgroundColor(Color.TRANSPARENT);
        // The "bg" extra is read with equals on the returned string, so the caller is expected to
        // supply it. Any value other than the two keeps the transparent background.
        if (intent.getStringExtra(BACKGROUND).equals(BACKGROUND_ALIPAY)) {
            Log.i(BACKGROUND, "enter ");
            mWeb_Recharge.setBackgroundResource(NofUtils.addRInfo(
                    "drawable", "nof_alipay_port"));
            mWeb_Recharge.setVisibility(View.VISIBLE);
        } else if (intent.getStringExtra(BACKGROUND).equals(BACKGROUND_UPMP)) {
            mWeb_Recharge.setBackgroundResource(NofUtils.addRInfo(
                    "drawable", "nof_pay_upmp_port"));
            mWeb_Recharge.setVisibility(View.VISIBLE);
        }
        mWeb_Recharge.getSettings().setJavaScriptEnabled(true);
        mWeb_Recharge.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //窄列布局
        mWeb_Recharge.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWeb_Recharge.getSettings().setDomStorageEnabled(true);
        mWeb_Recharge.loadUrl(mPath);
        // Exposed to page script as window.imagelistner. Its only method finishes the activity.
        mWeb_Recharge.addJavascriptInterface(
                new JavascriptInterfaces(this), "imagelistner");
        mWeb_Recharge.setWebViewClient(new SampleWebViewClient());

    }


    private class SampleWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            // mCnt counts loads whose URL contains "weixin". The first is passed to super, and
            // later ones return without it. mCnt is never reset, so this holds for the activity's
            // life.
            if (url.contains("weixin")) {
                if (mCnt > 0) {
                    return;
                }
                mCnt++;
            }
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("915", "url : " + url);

            if (parseAlipayScheme(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                NofWebReActivity.this.startActivity(intent);
                NofWebReActivity.this.finish();
            } else if (url.startsWith(PAY_WX)) {
                NofWebReActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                NofWebReActivity.this.finish();
            } else {
                Log.i("915", "wx times :" + mCnt);
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // html加载完成之后，给第一个链接添加点击js函数
            openImage();
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so such a page is never shown.
            handler.cancel();
        }

        private boolean parseAlipayScheme(String url) {
            boolean isAlipay = false;
            if (url.contains(PAY_ALIPAY)) {
                // push the payment request to alipay
                isAlipay = true;
            } else {
                Log.i("pay", "return fasle ");
            }
            return isAlipay;
        }

    }


    // injection javascript
    private void openImage() {
        // Sets an onclick on objs[0], the first <a> element. The click passes this.src to
        // window.imagelistner.openImage, which ends the activity.
        mWeb_Recharge.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"a\");"
                + "objs[0].onclick=function(){"
                + "window.imagelistner.openImage(this.src);  " + "}" + "})()");
    }

    // open and finish the activity
    public class JavascriptInterfaces {
        @SuppressWarnings("unused")
        private Context context;

        public JavascriptInterfaces(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String img) {
            // The argument is ignored. A call from page script just finishes the activity.
            finish();
        }
    }

    private int mCnt;

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        mWeb_Recharge.setBackground(null);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("915", "OnKeyDown:" + keyCode);
        // Every key returns true, so Back finishes here and no key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mWeb_Recharge.setBackground(null);
            this.finish();
        }
        return true;
    }
}
