/*
 * Shows a payment dialog where the player picks the WEIXIN or ZHB option, submits an order through
 * PayService, and opens NofWebReActivity with the returned pay URL. initView reads the pay
 * parameters from NofConnectSDK and binds the views. onClick records the chosen option; on the pay
 * button it checks that the matching app package is installed, then starts the loading animation
 * and calls pay. The order reply either launches the web activity, whose return reaches
 * onActivityResult to stop the animation and dismiss, or reports code 11 "pay fail" and dismisses.
 * The close icon and Back report code 33 "pay cancel", and Constants.TWPAYDIALOGSHOWING is cleared
 * both on dismiss and when the view is destroyed.
 */
package com.teldetro.gamesdk.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.gamesdk.activity.NofWebReActivity;
import com.teldetro.gamesdk.alipay.NofPayType;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.net.http.NofHttpCallBack;
import com.teldetro.gamesdk.net.model.AlipayOrderResult;
import com.teldetro.gamesdk.net.service.PayService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.NofUtils;

public class NofPayYybDialog extends BaseDialogFragment implements View.OnClickListener {

    public enum PayType {
        WEIXIN, ZHB
    }

    private ImageView tanwan_iv_close_dia;
    private ImageView tanwan_iv_pay_weixin_choose;
    private ImageView tanwan_iv_pay_zfb_choose;
    private TextView tanwan_bt_pay_paybutton;
    private TextView tanwan_tv_price;
    private TextView tanwan_tv_game_name;
    private TextView tanwan_tv_game_hint;
    private RelativeLayout tanwan_ll_wxpay;
    private RelativeLayout tanwan_ll_zfbpay;

    private RelativeLayout tanwan_ll_pay_main;
    private LinearLayout tanwan_pay_loading_ani_layout;
    private TextView tanwan_pay_loading_text;
    private ImageView tanwan_pay_loading_ani;

    /**
     * Filled by initData from NofConnectSDK; every later read of price, product name, server id or
     * order id depends on it being non-null.
     */
    private NofPayParams mPayParams;

    /**
     * Defaults to WEIXIN, so pressing the pay button without tapping either row takes the
     * weChatPay path.
     */
    private PayType mPayType = PayType.WEIXIN;

    @Override
    public String getLayoutId() {
        return "jyw_dialog_pay_yyb";
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (null != getDialog() && null != getDialog().getWindow()) {
            // In landscape the dialog takes half the screen width, otherwise 80%, with the height
            // wrapping the content; for example 1920x1080 gives 960 px and 1080x1920 gives 864 px.
            // The null checks skip sizing when there is no dialog or window yet.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5), WindowManager.LayoutParams.WRAP_CONTENT);
            }else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }

    }

    /**
     * Taken from the loading ImageView's drawable on the first startAnimation call and reused
     * after that.
     */
    AnimationDrawable animationDrawable;

    @Override
    public void dismiss() {
        // The flag is cleared after the base dismiss, so it reads false once the dialog closes by
        // any path that calls dismiss.
        super.dismiss();
        Constants.TWPAYDIALOGSHOWING = false;
    }

    @Override
    public void initView(View view) {
        Constants.ISPAYCALLBACK = false;
        // Returning true for Back and Menu stops the dialog's default key handling from also
        // running; other keys return false and pass through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean flag = true;
                switch (keyCode) {
                    // Back reports the same cancel result as the close icon before dismissing.
                    case KeyEvent.KEYCODE_BACK:
                        // 返回键
                        Log.i("tanwan", "onkeydown");
                        NofSDK.getInstance().onResult(33, "pay cancel");
                        dismiss();
                        break;
                    // Menu is consumed and does nothing.
                    case KeyEvent.KEYCODE_MENU:
                        break;
                    default:
                        flag = false;
                        break;
                }
                return flag;
            }
        });
        // Outside taps are ignored, so the dialog closes only through the close icon, Back, or the
        // outcome of a pay attempt.
        getDialog().setCanceledOnTouchOutside(false);
        // This must run before the price text below reads mPayParams; moving it later would throw
        // a NullPointerException on getPrice.
        initData();
        tanwan_iv_close_dia = (ImageView) view.findViewById(NofUtils.addRInfo("id", "tanwan_iv_close_dia"));
        tanwan_iv_close_dia.setOnClickListener(this);
        tanwan_tv_game_name = (TextView) view.findViewById(NofUtils.addRInfo("id", "tanwan_tv_game_name"));
        tanwan_tv_price = (TextView) view.findViewById(NofUtils.addRInfo("id", "tanwan_tv_price"));
        tanwan_tv_game_hint = (TextView) view.findViewById(NofUtils.addRInfo("id", "tanwan_tv_game_hint"));
        tanwan_ll_wxpay = (RelativeLayout) view.findViewById(NofUtils.addRInfo("id", "tanwan_ll_wxpay"));
        tanwan_ll_wxpay.setOnClickListener(this);
        tanwan_ll_zfbpay = (RelativeLayout) view.findViewById(NofUtils.addRInfo("id", "tanwan_ll_zfbpay"));
        tanwan_ll_zfbpay.setOnClickListener(this);

        tanwan_iv_pay_weixin_choose = (ImageView) view.findViewById(NofUtils.addRInfo("id", "tanwan_iv_pay_weixin_choose"));
        tanwan_iv_pay_zfb_choose = (ImageView) view.findViewById(NofUtils.addRInfo("id", "tanwan_iv_pay_zfb_choose"));
        tanwan_bt_pay_paybutton = (TextView) view.findViewById(NofUtils.addRInfo("id", "tanwan_bt_pay_paybutton"));
        tanwan_bt_pay_paybutton.setOnClickListener(this);

        // For a price of 6 the views show "￥6" and "<product name>*6".
        tanwan_tv_price.setText("￥" + mPayParams.getPrice());
        tanwan_tv_game_name.setText(CommonFunctionUtils.getAppName(getActivity()));
        tanwan_tv_game_hint.setText(mPayParams.getProductName() + "*" + mPayParams.getPrice());

        tanwan_pay_loading_ani = (ImageView) view.findViewById(NofUtils.addRInfo("id", "tanwan_pay_loading_ani"));

        tanwan_ll_pay_main = (RelativeLayout) view.findViewById(NofUtils.addRInfo("id", "tanwan_ll_pay_main"));

        tanwan_pay_loading_ani_layout = (LinearLayout) view.findViewById(NofUtils.addRInfo("id", "tanwan_pay_loading_ani_layout"));
        tanwan_pay_loading_text = (TextView) view.findViewById(NofUtils.addRInfo("id", "tanwan_pay_loading_text"));
    }

    @Override
    public void onClick(View v) {
        Constants.TWPAYDIALOGSHOWING = true;
        if (v == tanwan_iv_close_dia) {
            dismiss();
            NofSDK.getInstance().onResult(33, "pay cancel");

        } else if (v == tanwan_ll_wxpay) {
            // Selecting a row swaps the two check images, stores the option for the pay button,
            // and sets the text the loading view will show.
            tanwan_iv_pay_weixin_choose.setImageResource(NofUtils.addRInfo("drawable", "jyw_pay_click"));
            tanwan_iv_pay_zfb_choose.setImageResource(NofUtils.addRInfo("drawable", "jyw_pay_unclick"));
            mPayType = PayType.WEIXIN;
            tanwan_pay_loading_text.setText("正在进入微信支付");
        } else if (v == tanwan_ll_zfbpay) {
            tanwan_iv_pay_zfb_choose.setImageResource(NofUtils.addRInfo("drawable", "jyw_pay_click"));
            tanwan_iv_pay_weixin_choose.setImageResource(NofUtils.addRInfo("drawable", "jyw_pay_unclick"));
            mPayType = PayType.ZHB;
            tanwan_pay_loading_text.setText("正在进入支付宝支付");
        } else if (v == tanwan_bt_pay_paybutton) {
            // Each option first checks that its target app package is installed before any request
            // is sent.
            switch (mPayType) {
                case WEIXIN:
                    weChatPay();
                    break;
                case ZHB:
                    alipay();
                    break;
                default:
                    break;
            }
        }
    }

    private void initData() {
        mPayParams = NofConnectSDK.getInstance().getPayParams();
    }

    /**
     * 微信支付
     */
    private void weChatPay() {
        boolean isAppInstalled = CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm");
        // When the package is missing, only a toast is shown: the dialog stays open and no result
        // is reported.
        if (!isAppInstalled) {
            ToastUtils.toastShow(getActivity(), "您的手机没有安装微信");
        } else {
            webWxPay();
        }
    }

    /**
     * 支付宝支付
     */
    private void alipay() {
        boolean isAppInstalled = CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone");
        if (!isAppInstalled) {
            ToastUtils.toastShow(getActivity(), "您的手机没有安装支付宝");
        } else {
            webAlipay();
        }
    }

    /**
     * 开始加载中动画
     */
    private void startAnimation() {
        // Hides the option layout and shows the loading layout; the cast requires the loading
        // ImageView's drawable to be an AnimationDrawable.
        tanwan_ll_pay_main.setVisibility(View.GONE);
        tanwan_pay_loading_ani_layout.setVisibility(View.VISIBLE);
        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) tanwan_pay_loading_ani.getDrawable();
        }
        animationDrawable.start();
    }

    /**
     * 结束加载中动画
     */
    private void stopAnimation() {
        // Relies on startAnimation having already set the cached animationDrawable.
        animationDrawable.stop();
    }

    /**
     * 微信支付
     */
    private void webWxPay() {
        // The animation starts before the request, so the loading view is up while PayService
        // works; this path sends "wap_xw" with the corps id from CommonFunctionUtils.
        startAnimation();
        pay(NofPayType.wechat, "wap_xw", CommonFunctionUtils.getCorpsId(getActivity()));
    }

    /**
     * 支付宝支付
     */
    private void webAlipay() {
        startAnimation();
        // This path sends "sdk_pribetra_alipay" with an empty corps id.
        pay(NofPayType.zhifubao, "sdk_pribetra_alipay", "");
    }

    private void pay(final NofPayType payType, String type, String corpsId) {
        // Sends the app id, server id, price as a string, the username from NofSDK's token, agent
        // id, order id, site id, channel type and corps id; the callback decides whether to open
        // the web page or report failure.
        PayService.getInstance().pay(NofBaseInfo.gAppId, mPayParams.getServerId(), String.valueOf(mPayParams.getPrice()), NofSDK.getInstance().getUToken().getUsername(), CommonFunctionUtils.getAgentId(getActivity()), mPayParams.getOrderID(), CommonFunctionUtils.getSiteId(getActivity()), type, corpsId, new NofHttpCallBack<AlipayOrderResult>() {
            @Override
            public void onSuccess(AlipayOrderResult alipayOrderResult) {
                // A reply after the dialog was closed (Back, cancel already reported) is dropped.
                if (getActivity() == null) {
                    return;
                }
                // A reply counts as usable only when the result, its msg and its orderid are all
                // non-null; pay_url is passed on without its own check.
                if (null != alipayOrderResult && null != alipayOrderResult.getMsg() && null != alipayOrderResult.getOrderid()) {
                    Intent intent = new Intent(getActivity(), NofWebReActivity.class);
                    // Both branches launch NofWebReActivity with request code 1001 and differ only
                    // in the "bg" extra, "alipay" or "wei".
                    switch (payType) {
                        case zhifubao:
                            intent.putExtra("bg", "alipay");
                            intent.putExtra("pay_url", alipayOrderResult.getPay_url());
                            startActivityForResult(intent, 1001);
                            break;
                        case wechat:
                            intent.putExtra("bg", "wei");
                            intent.putExtra("pay_url", alipayOrderResult.getPay_url());
                            startActivityForResult(intent, 1001);
                            break;
                        default:
                            break;
                    }

                } else {
                    // Reported like a failed submission: toast, pay fail 11, the dialog closed.
                    Toast.makeText(getActivity(), "提交数据失败，请重新下单", Toast.LENGTH_SHORT).show();
                    NofSDK.getInstance().onResult(11, "pay fail");
                    dismiss();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Uses the same closed-dialog guard as onSuccess; otherwise the toast goes through
                // NofBaseInfo.gContext, code 11 is reported and the dialog closes.
                if (getActivity() == null) {
                    return;
                }
                ToastUtils.toastShow(NofBaseInfo.gContext, "提交数据失败，请重新下单");
                NofSDK.getInstance().onResult(11, "pay fail");
                dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity ends the flow, whatever its request or result code: the animation
        // stops and the dialog closes, and no pay result is reported from here.
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("tanwan", "onActivityResult pay");
        stopAnimation();
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the showing flag again for the case where the view goes away without dismiss
        // being called.
        Constants.TWPAYDIALOGSHOWING = false;
    }
}
