/*
 * Shows a login dialog with four modes: account and password login, a generated random account for
 * registration, phone number plus verification code login, and a one-tap phone entry that sends an
 * SMS and then polls the server for the result. Each mode is shown by hiding every view in
 * mViewList and then making only that mode's views visible, while LOGIN_TYPE tells the shared
 * login button which flow to run. Slow work is handed to NofLoginControl, NofControlCenter and
 * NofRegisterThread, which report back through mHandler with Constants message codes. The handler
 * closes progress dialogs, closes this dialog on success and sends 1 to
 * NofCallBackListener.mOnLoginProcessListener; the back key sends -1. The login history list and
 * the current dialog are static, so setList and setAccountInfo can feed the dialog before it is
 * shown, and show() chooses the starting mode each time.
 */
package com.teldetro.gamesdk.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.SmsManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetro.gamesdk.NofCallBackListener;
import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.NofLoginControl;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.custom.CustProgressDialog;
import com.teldetro.gamesdk.custom.LoginDialogPopWindow;
import com.teldetro.gamesdk.net.model.CommenHttpResult;
import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.model.LoginReturn;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.LogUtils;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.gamesdk.utils.NofUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the click listener for every control, so one onClick dispatches by comparing
 * the clicked view against the fields, and as its own dismiss listener so cleanup runs however the
 * dialog closes.
 */
public class NofLoginDialog extends Dialog implements android.view.View.OnClickListener, DialogInterface.OnDismissListener {
    private ViewGroup.LayoutParams mLayoutParams;
    /**
     * Static, so every dialog instance and the history adapter share the same live list; deleting
     * a history row removes the entry from this list directly.
     */
    protected static List<LoginInfo> mLoginInfoList;
    protected Activity mActivity;
    protected EditText mEtAccount;
    protected EditText mEtPassword;
    protected Button mBtnLogin;
    protected Button mBtnRegister;
    protected ImageView mImgLoginMore;
    protected ImageView mImgDeleteAccount;
    protected ImageView mImgDeletePassword;
    protected TextView mTvForgetPassword;
    protected PopupWindow pop;
    protected LinearLayout mLinearlayout_sendmsg; // 获取验证码线性布局
    /**
     * False when the password field still holds the prefilled or history-selected password
     * (mCurrPassword), true when the user typed another one; the value is passed to the login
     * thread.
     */
    protected boolean isInput = false;
    protected String mAccountText;
    protected String mPasswordText;
    /**
     * Tracks whether the history popup is currently displayed, so clickLoginMore can toggle it and
     * closePopWindow only acts while it is open.
     */
    protected boolean isShow = false;
    protected ListView mListView;
    protected LoginHistoryAdapter mAdapter;
    protected LinearLayout mLayout;
    /**
     * Snapshot of the password that was filled in automatically, taken in onCreate and updated
     * when a history row is picked; login compares the field against it.
     */
    protected String mCurrPassword = "";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; other
     * codes fall back to verification-code mode.
     */
    public final int MY_PERMISSIONS_REQUEST_SEND_SMS = 10000;
    private String[] mPermissions = {
            Manifest.permission.SEND_SMS
    };
    /**
     * Counts consecutive SMS result polls that answered -1; HANDLER_PHONE_ENTER retries while the
     * count is 4 or lower and resets it when it gives up.
     */
    private int mCheckMsgStute = 0;
    /**
     * Both values are overwritten by sendMSG before any SMS is sent; mMsg is then also the text
     * sent to the server by each poll so the sent message can be matched.
     */
    private String mNet_num = "10086", mMsg = "shabimingzong";
    protected LinearLayout mLlAlreadyaccount;
    protected TextView mTvAlreadyaccount;
    protected LinearLayout mLlAccountControl;
    protected LinearLayout mLlEnterMoment;
    protected ImageView mImgPhoneEnter;
    private final String TYPE_PHONE = "PHONE";
    private final String TYPE_ACCOUNT = "ACCOUNT";
    /**
     * Chooses what the login button does: TYPE_ACCOUNT runs an account and password login,
     * TYPE_PHONE runs a verification-code login.
     */
    private String LOGIN_TYPE = TYPE_ACCOUNT;
    protected TextView mTvPhoneLogin; // 手机登录文本
    /**
     * Replaced by a fresh CustProgressDialog on every dialogShow, so dismissing it always targets
     * the one shown last.
     */
    private Dialog mProgressdialog = null;
    /**
     * Empty broadcast intent passed as the SMS sent-intent.
     */
    private PendingIntent mIntent;
    private SmsManager mManager;
    private NofRegisterThread mRegister;
    /**
     * The mode tabs; setTextViewStuteColor greys all of them and highlights the selected one.
     */
    private List<TextView> mTextList = new ArrayList<TextView>();
    /**
     * Views that setViewShow hides before showing a mode; views not listed here are only ever made
     * visible by it, never hidden.
     */
    private List<View> mViewList = new ArrayList<View>();
    /**
     * Screen position of attachview, filled just before showPopwindow and used to place the tip
     * popup.
     */
    int[] mLocation = new int[2];
    TextView attachview;// 附着的View
    /**
     * Set by each constructor call, so it refers to the most recently created dialog;
     * HANDLER_SUCCESS dismisses through it.
     */
    protected static NofLoginDialog instance;
    LoginDialogPopWindow mPop;

    /**
     * Returns null until a dialog has been constructed.
     */
    public static NofLoginDialog getInstance() {
        return instance;
    }

    /**
     * Defaults the content size to wrap_content; setViewSize only takes effect if called before
     * onCreate runs, because onCreate reads mLayoutParams once.
     */
    public NofLoginDialog(Activity context) {
        super(context, NofUtils.addRInfo("style", "jyw_LoginDialog"));
        mActivity = context;
        mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        instance = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; all view ids are resolved by name at runtime, through
        // NofUtils.addRInfo or Resources.getIdentifier.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(NofUtils.addRInfo("layout", "jyw_login"), null);
        setContentView(layout, mLayoutParams);
        mLlEnterMoment = (LinearLayout) findViewById(NofUtils.addRInfo("id", "jyw_linearlayout_entermoment"));
        mViewList.add(mLlEnterMoment);
        mLlAlreadyaccount = (LinearLayout) findViewById(NofUtils.addRInfo("id", "jyw_linearlayout_alreadyaccount"));
        mViewList.add(mLlAlreadyaccount);
        mLlAccountControl = (LinearLayout) findViewById(NofUtils.addRInfo("id", "jyw_linearlayout_logincontrol"));
        // Not added to mViewList, so switching modes does not hide it again once
        // phoneRegisterOrLogin has shown it.
        mLlayout_phoneregister = (LinearLayout) findViewById(getContext().getResources().getIdentifier("jyw_llayout_phoneregister", "id", getContext().getPackageName()));
        mLlayout_phoneregister.setOnClickListener(this);
        mLinearlayout_sendmsg = (LinearLayout) findViewById(getContext().getResources().getIdentifier("jyw_linearlayout_sendmsg", "id", getContext().getPackageName()));
        mLinearlayout_sendmsg.setOnClickListener(this);
        mViewList.add(mLinearlayout_sendmsg);
        mTvAlreadyaccount = (TextView) findViewById(NofUtils.addRInfo("id", "jyw_alreadyaccount"));
        mTvAlreadyaccount.setOnClickListener(this);
        mTextList.add(mTvAlreadyaccount);
        mTvPhoneLogin = (TextView) findViewById(getContext().getResources().getIdentifier("jyw_phonelogin", "id", getContext().getPackageName()));
        mTvPhoneLogin.setOnClickListener(this);
        mTextList.add(mTvPhoneLogin);
        mTvGegister = (TextView) findViewById(getContext().getResources().getIdentifier("jyw_registeraccount", "id", getContext().getPackageName()));
        mTvGegister.setOnClickListener(this);
        mTextList.add(mTvGegister);

        //get_verificationcode

        mBtn_get_verificationcode = (Button) findViewById(getContext().getResources().getIdentifier("jyw_btn_getverificationcode", "id", getContext().getPackageName()));
        mBtn_get_verificationcode.setOnClickListener(this);

        mET_PhoneNumInput = (EditText) findViewById(getContext().getResources().getIdentifier("jyw_phonenum_input", "id", getContext().getPackageName()));
        mET_PhoneNumInput.setOnClickListener(this);

        mET_verificationcode_input = (EditText) findViewById(getContext().getResources().getIdentifier("jyw_verificationcode_input", "id", getContext().getPackageName()));
        mET_verificationcode_input.setOnClickListener(this);
        mEtAccount = (EditText) layout.findViewById(NofUtils.addRInfo("id", "jyw_account_login_account"));
        mEtPassword = (EditText) layout.findViewById(NofUtils.addRInfo("id", "jyw_account_login_password"));
        mBtnLogin = (Button) layout.findViewById(NofUtils.addRInfo("id", "jyw_account_login_log"));
        mBtnLogin.setOnClickListener(this);
        mViewList.add(mBtnLogin);
        mBtnRegister = (Button) layout.findViewById(NofUtils.addRInfo("id", "jyw_account_login_reg"));
        mBtnRegister.setOnClickListener(this);
        mViewList.add(mBtnRegister);
        mImgPhoneEnter = (ImageView) layout.findViewById(getContext().getResources().getIdentifier("jyw_img_entermoment", "id", getContext().getPackageName()));
        mImgPhoneEnter.setOnClickListener(this);
        mImgLoginMore = (ImageView) layout.findViewById(NofUtils.addRInfo("id", "jyw_account_login_more"));
        mImgLoginMore.setOnClickListener(this);
        mViewList.add(mImgLoginMore);
        mTvForgetPassword = (TextView) layout.findViewById(NofUtils.addRInfo("id", "jyw_login_forget_password"));
        mTvForgetPassword.setOnClickListener(this);
        mViewList.add(mTvForgetPassword);
        mLayout = (LinearLayout) layout.findViewById(NofUtils.addRInfo("id", "jyw_account_layout"));
        // Applies values that setAccountInfo may have stored before the views existed.
        mEtAccount.setText(mAccountText);
        mEtPassword.setText(mPasswordText);
        mImgDeleteAccount = (ImageView) layout.findViewById(NofUtils.addRInfo("id", "jyw_login_del_account"));
        mImgDeleteAccount.setOnClickListener(this);
        mImgDeletePassword = (ImageView) layout.findViewById(NofUtils.addRInfo("id", "jyw_login_del_password"));
        mImgDeletePassword.setOnClickListener(this);

        // Taken after the prefill above, so an untouched prefilled password later counts as not
        // typed.
        mCurrPassword = mEtPassword.getText().toString();

        // Any focus change closes the history popup; the clear-account icon appears only while the
        // field has focus and is not empty, and hides whenever focus leaves.
        mEtAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String content = mEtAccount.getText().toString();
                closePopWindow();

                if (hasFocus) {
                    if (content != null && !"".equals(content)) {
                        mImgDeleteAccount.setVisibility(View.VISIBLE);
                    }
                } else {
                    mImgDeleteAccount.setVisibility(View.GONE);
                }
            }
        });

        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String content = mEtPassword.getText().toString();
                closePopWindow();

                if (hasFocus) {
                    if (content != null && !"".equals(content)) {
                        mImgDeletePassword.setVisibility(View.VISIBLE);
                    }
                } else {
                    mImgDeletePassword.setVisibility(View.GONE);
                }
            }
        });
        // Touching outside does not close the dialog, so it closes only through login success or
        // the back key path.
        setCanceledOnTouchOutside(false);
        // Created but not shown; dialogShow replaces it with a new one whenever a message is
        // displayed.
        mProgressdialog = new CustProgressDialog(getContext(), NofUtils.addRInfo("style", "jyw_LoginDialog"), getContext().getString(NofUtils.addRInfo("string", "jyw_is_logining")));
        mIntent = PendingIntent.getBroadcast(mActivity, 0, new Intent(), 0);
        mManager = SmsManager.getDefault();

        //获取 dialog 顶层控件
        attachview = (TextView) layout.findViewById(getContext().getResources().getIdentifier("jyw_logindialog_title", "id", getContext().getPackageName()));
        // Ensures the countdown is stopped and the tip popup is closed whenever the dialog goes
        // away.
        setOnDismissListener(this);
    }

    /**
     * 判断是否有权限
     */
    public void hasPermission() {
        if (isMarshmallow()) {
            Log.i("nof", "hasPermission() ： ");
            for (int i = 0; i < mPermissions.length; i++) {
                Log.i("tanwan", mPermissions[i] + " : " + ContextCompat.checkSelfPermission(mActivity, mPermissions[i]));
                if (ContextCompat.checkSelfPermission(mActivity, mPermissions[i])
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, mPermissions, MY_PERMISSIONS_REQUEST_SEND_SMS);
                    return;
                }
            }
            dialogShow(getContext().getString(NofUtils.addRInfo("string", "jyw_is_logining")));
        }
        sendMSG();
    }

    /**
     * 系统是否是大于6.0，是否需要权限申请
     */
    private boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 权限申请,申请后自动执行该方法
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("nof", "onRequestPermissionsResult ： " + requestCode);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_SEND_SMS:
                for (int i = 0; i < grantResults.length; i++) {
                    com.teldetro.gamesdk.log.Log.i("nof", permissions[i] + " : grantResults[" + i + "]: " + grantResults[i]);
                    if (grantResults.length > 0 && grantResults[i] != PackageManager.PERMISSION_GRANTED) {

                        phoneRegisterOrLogin();
                        return;
                    }
                }
                // 请求被中断或取消时结果为空，未获授权，不发短信
                if (grantResults.length == 0) {
                    phoneRegisterOrLogin();
                    return;
                }
                sendMSG();
                break;
            default:
                phoneRegisterOrLogin();
                break;
        }
    }


    /**
     * 需要维护的登陆历史列表
     *
     * @param mLoginInfoList
     */
    public static void setList(List<LoginInfo> mLoginInfoList) {
        NofLoginDialog.mLoginInfoList = mLoginInfoList;
    }

    /**
     * Must be called before the dialog is first shown, since onCreate consumes the params once.
     */
    public void setViewSize(ViewGroup.LayoutParams lp) {
        mLayoutParams = lp;
    }

    /**
     * 响应
     */

    @Override
    public void onClick(View v) {
        if (v == mBtnLogin) {
            Log.i("nof", LOGIN_TYPE);
            if (LOGIN_TYPE.equals(TYPE_ACCOUNT)) {
                String account = mEtAccount.getText().toString();
                String password = mEtPassword.getText().toString();
                closePopWindow();
                // Example: picking a history row sets mCurrPassword to that row's password, so
                // logging in without editing the field gives isInput false.
                if (mCurrPassword.equals(password)) {
                    // 用了自动填充的用户名密码
                    isInput = false;
                } else {
                    //用了输入的用户名密码
                    isInput = true;
                }

                // The empty check runs first so that an empty field gets its own message before
                // the length rules in checkLoginInputText apply.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    ToastUtils.toastShow(mActivity, mActivity.getString(getContext().getResources().getIdentifier("jyw_accpassword_isempty", "string", getContext().getPackageName())));
                    return;
                }
                if (!checkLoginInputText(account, password)) {

                    return;
                }
                // Registers this dialog's handler before the login thread starts, so the thread's
                // result messages come back here.
                NofLoginControl.setmHandler(mHandler);
                NofLoginControl.getInstance().startLoginThread(mActivity, account, password, isInput);
            } else {
                // Phone login needs the session id from a successful verification code request;
                // httpResult is only set by the HANDLER_GETPHONE_VERIFICATIONCODE message.
                if (httpResult == null || TextUtils.isEmpty(httpResult.getSessionid())) {
                    ToastUtils.toastShow(mActivity, mActivity.getString(getContext().getResources().getIdentifier("jyw_noverificationcode", "string", getContext().getPackageName())));
                    return;
                }
                verificationCode = mET_verificationcode_input.getText().toString();
                Log.i("nof", "verificationCode : " + verificationCode);
                NofLoginControl.getInstance().doPhoneLogin(verificationCode, httpResult.getSessionid(), mHandler);
            }
            // Reached only when one of the login requests was started; every early return skips
            // the progress dialog.
            dialogShow(getContext().getString(NofUtils.addRInfo("string", "jyw_is_logining")));
        } else if (v == mBtnRegister) {
            // mRegister is created in the mTvGegister branch, which is also the only place that
            // calls setRegisterViewShow, the method that makes this button visible.
            mRegister.toRegister();
        } else if (v == mImgLoginMore) {
            clickLoginMore();
        } else if (v == mTvForgetPassword) {
            NofControlCenter.getInstance().enterForgetPwdCenter(mActivity);
        } else if (v == mImgDeleteAccount) {
            mEtAccount.setText("");
            mEtPassword.setText("");
            mImgDeleteAccount.setVisibility(View.GONE);
        } else if (v == mImgDeletePassword) {
            mEtPassword.setText("");
            mImgDeletePassword.setVisibility(View.GONE);
        } else if (v == mTvAlreadyaccount) {
            dismissPop();
            // Switching back to account login masks the password again after register mode showed
            // it as plain text.
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            setTextViewStuteColor(mTvAlreadyaccount);
            setAccountloginViewShow();
        } else if (v == mTvPhoneLogin) {
            closePopWindow();
            dismissPop();
            setTextViewStuteColor(mTvPhoneLogin);
            hideProgress();
            // One-tap SMS entry is offered only when a SIM can be read and there is no previous
            // login name; otherwise the phone number and verification code form is shown.
            if (CommonFunctionUtils.readSIMCard(mActivity) && TextUtils.isEmpty(LoginInfoUtils.getLastLoginInfo(getContext(), mLoginInfoList).getU())) {
                setPhoneLoginShow();
            } else {
                phoneRegisterOrLogin(); //更改视图，获取验证码登陆
            }
        } else if (v == mTvGegister) {
            closePopWindow();
            // Position is read before showing the tip popup, which is placed at these coordinates.
            attachview.getLocationOnScreen(mLocation);
            showPopwindow(mActivity, "系统为您准备好了账号和密码");
            setTextViewStuteColor(mTvGegister);
            // Plain text input so the generated password stays readable.
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            setRegisterViewShow();
            // Built once and reused; it fills the account and password fields and reports through
            // mHandler.
            if (mRegister == null) {
                mRegister = new NofRegisterThread(mActivity, mEtAccount, mEtPassword, mHandler);
            }
            dialogShow(getContext().getString(NofUtils.addRInfo("string", "jyw_get_getrandomaccount")));
            // The random account request's reply, HANDLER_GET_RANDOMACCOUNT, closes the progress
            // dialog opened just above.
            mRegister.getRandomAccount();
        } else if (v == mImgPhoneEnter) {
            dismissPop();
            hasPermission();
        } else if (v == mBtn_get_verificationcode) {  // 获取手机验证码
            getVerificationCode();
        }
    }

    /**
     * 获取手机验证码
     */
    private void getVerificationCode() {
        phoneNum = mET_PhoneNumInput.getText().toString();
        Log.i("nof", "phoneNum : " + phoneNum);
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(mActivity, "请输入手机号码", Toast.LENGTH_SHORT).show();
        } else if (phoneNum.length() != 11) {
            Toast.makeText(mActivity, "手机号格式不正确", Toast.LENGTH_SHORT).show();
        } else {
            NofLoginControl.getInstance().getPhoneVerificationCode(phoneNum, mHandler);
        }
    }

    private CountDownTimer mCountDownTimer;

    /**
     * 倒计时
     */
    private void downTime() {
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String timeText = "秒";
                mBtn_get_verificationcode.setEnabled(false);

                mBtn_get_verificationcode.setText(millisUntilFinished / 1000 + timeText);
            }

            @Override
            public void onFinish() {
                mBtn_get_verificationcode.setEnabled(true);
                mBtn_get_verificationcode.setText("获取验证码");
            }
        };
        mCountDownTimer.start();
    }

    /**
     * 结束当前的等待倒计时
     */
    private void downTimeCancel() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
            mBtn_get_verificationcode.setEnabled(true);
            mBtn_get_verificationcode.setText("获取验证码");
        }
    }

    /**
     * 2秒后，再请求短信反馈
     */
    private void checkMsgStute() {
        final Timer time = new Timer();// 声明定时器
        time.schedule(new TimerTask() {
            @Override
            public void run() {
                NofControlCenter.getInstance().sendMsgToLogin(mMsg, mHandler);
                time.cancel();
            }
        }, 2000);
    }

    /**
     * 隐藏进度条
     */
    private void hideProgress() {
        mProgressdialog.dismiss();
    }

    // 发起发送短信流程
    private void sendMSG() {
        mNet_num = NofBaseInfo.gUpPhone == null ? getContext().getString(getContext().getResources().getIdentifier("jyw_net_num", "string", getContext().getPackageName())) : NofBaseInfo.gUpPhone;
        mMsg = (System.currentTimeMillis() + new SecureRandom().nextInt(99999)) + "";
        mManager.sendTextMessage(mNet_num, null, mMsg, mIntent, null);
        dialogShow(getContext().getString(NofUtils.addRInfo("string", "jyw_sendverificationcodeing")));
        checkMsgStute();
    }

    /**
     * 设置注册界面显示
     */
    private void setRegisterViewShow() {
        setViewShow(mLlAlreadyaccount, mLlAccountControl, mBtnRegister);
        mEtAccount.setText("");
        mEtPassword.setText("");
    }

    /**
     * 设置账号登陆界面
     */
    private void setAccountloginViewShow() {
        LOGIN_TYPE = TYPE_ACCOUNT;
        mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setViewShow(mLlAlreadyaccount, mLlAccountControl, mBtnLogin, mTvForgetPassword, mImgLoginMore);
        mEtAccount.setText(mAccountText);
        mEtPassword.setText(mPasswordText);
    }

    /**
     * 设置手机登陆界面
     */
    private void setPhoneLoginShow() {
        LOGIN_TYPE = TYPE_PHONE;
        setViewShow(mLlEnterMoment);
    }

    /**
     * 手机注册或者登陆
     */
    private void phoneRegisterOrLogin() {
        LOGIN_TYPE = TYPE_PHONE;
        setViewShow(mBtn_get_verificationcode, mLinearlayout_sendmsg, mLlayout_phoneregister, mET_PhoneNumInput, mET_verificationcode_input, mBtnLogin);
    }

    /**
     * Hides every view in mViewList, then shows the given views; arguments that are not in
     * mViewList stay visible after later mode changes.
     */
    private void setViewShow(View... view) {
        for (int i = 0; i < mViewList.size(); i++) {
            mViewList.get(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < view.length; i++) {
            view[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing without history entries. The first click builds the adapter and ListView, then
     * a popup as wide as mLayout and as tall as mLlAlreadyaccount; later clicks toggle the same
     * popup. closePopWindow sets pop to null, so the next click builds a new popup around the
     * existing ListView.
     */
    protected void clickLoginMore() {
        if (mLoginInfoList == null || mLoginInfoList.size() < 1)
            return;
        if (pop == null) {
            if (mAdapter == null) {
                mAdapter = new LoginHistoryAdapter();
                mListView = new ListView(mActivity);
                mListView.setDivider(getContext().getResources().getDrawable(NofUtils.addRInfo("color", "jyw_hint_text_black_color")));
                mListView.setDividerHeight(NofUtils.dip2px(getContext(), 0.2f));
                mListView.setAdapter(mAdapter);
            }
            pop = new PopupWindow(mListView, mLayout.getWidth(), mLlAlreadyaccount.getHeight());

            pop.showAsDropDown(mLayout);
            isShow = true;
        } else if (isShow) {
            pop.dismiss();
            isShow = false;
        } else if (!isShow) {
            pop.showAsDropDown(mLayout);
            isShow = true;
        }
    }

    /**
     * Builds history rows from the static mLoginInfoList; row clicks fill the login fields and
     * delete icons remove entries.
     */
    class LoginHistoryAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public LoginHistoryAdapter() {
            mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mLoginInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Copied into final locals so the row's click listeners keep this row's name and
            // password.
            final String name = mLoginInfoList.get(position).getU();
            final String password = mLoginInfoList.get(position).getP();

            Holder holder;

            if (convertView == null) {
                convertView = mInflater.inflate(NofUtils.addRInfo("layout", "jyw_login_history_popup"), null);
                holder = new Holder();
                holder.view = (TextView) convertView.findViewById(NofUtils.addRInfo("id", "jyw_history_account"));
                holder.image = (ImageView) convertView.findViewById(NofUtils.addRInfo("id", "jyw_account_is_select"));
                holder.delImage = (ImageView) convertView.findViewById(NofUtils.addRInfo("id", "jyw_account_del"));

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();

            }
            if (holder == null)
                return convertView;
            // Row and child view ids are set to the list position.
            convertView.setId(position);
            holder.setId(position);

            holder.view.setText(name);
            // Marks the row whose name matches the account currently in the field.
            if (name.equals(mEtAccount.getText().toString())) {
                holder.image.setVisibility(View.VISIBLE);
            } else {
                holder.image.setVisibility(View.GONE);
            }
            holder.view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Filling the fields also sets mCurrPassword, so a login right after picking a
                    // row counts as autofilled; the popup is dismissed but pop is kept, so the
                    // next more-button click shows it again.
                    pop.dismiss();
                    mEtAccount.setText(name);
                    mEtPassword.setText(password);
                    mCurrPassword = password;
                    isShow = false;
                    mAdapter.notifyDataSetChanged();
                }

            });
            holder.delImage.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clears the fields if the deleted account is the one entered, then removes it
                    // from the shared list and from the saved file before refreshing rows.
                    if (name.equals(mEtAccount.getText().toString())) {
                        mEtAccount.setText("");
                        mEtPassword.setText("");
                    }
                    mLoginInfoList.remove(position);
                    LoginInfoUtils.delAccountFromFile(name);
                    notifyDataSetChanged();
                }

            });
            return convertView;
        }

        class Holder {
            TextView view;
            ImageView image;
            ImageView delImage;

            void setId(int position) {
                view.setId(position);
                image.setId(position);
                delImage.setId(position);
            }
        }

    }

    /**
     * The account needs at least 4 characters and the password at least 6; the account is checked
     * first. Example: "abc" with "123456" shows the account message, and "abcd" with "12345" shows
     * the password message.
     */
    public boolean checkLoginInputText(String account, String password) {
        boolean isSuccess = false;

        if (account != null && account.length() >= 4) {
            if (password != null && password.length() >= 6) {
                isSuccess = true;
            } else {
                Toast.makeText(getContext(), NofUtils.addRInfo("string", "jyw_password_null"), Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Toast.makeText(getContext(), NofUtils.addRInfo("string", "jyw_tanwanAcount_check"), Toast.LENGTH_SHORT)
                    .show();
        }

        return isSuccess;
    }

    /**
     * Ignores null input. Stores the values for onCreate and for later account-mode switches, and
     * only writes them to the fields and sets isInput once the views exist.
     */
    public void setAccountInfo(String account, String password, boolean isInput) {
        if (account == null || password == null) {
            return;
        }
        mAccountText = account;
        mPasswordText = password;
        if (mEtAccount != null && mEtPassword != null) {
            mEtAccount.setText(mAccountText);
            mEtPassword.setText(mPasswordText);
            this.isInput = isInput;
        }
    }

    /**
     * 关闭当前的用户历史面板
     */
    protected void closePopWindow() {
        if (isShow && pop != null) {
            pop.dismiss();
            pop = null;
            isShow = false;
        }
    }

    /**
     * Greys every tab (ARGB 0xff9c9c9c) and gives the selected one 0xffff9200.
     */
    private void setTextViewStuteColor(View textview) {
        for (int i = 0; i < mTextList.size(); i++) {
            mTextList.get(i).setTextColor(0xff9c9c9c);
            if (textview == mTextList.get(i)) {
                ((TextView) textview).setTextColor(0xffff9200);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitLogin();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 取消登录
     */
    private void exitLogin() {
        if (NofCallBackListener.mOnLoginProcessListener != null) {
            NofCallBackListener.mOnLoginProcessListener.sendEmptyMessage(-1);
        }
    }

    @Override
    public void show() {
        super.show();
        phoneLoginShow();
    }

    /**
     * 手机登录显示
     */
    private void phoneLoginShow() {
        if (TextUtils.isEmpty(LoginInfoUtils.getLastLoginInfo(getContext(), mLoginInfoList).getU())) {
            setTextViewStuteColor(mTvPhoneLogin);
            if (CommonFunctionUtils.readSIMCard(mActivity)) {
                Log.i("nof", "开始请求权限");
                setPhoneLoginShow();
            } else {
                phoneRegisterOrLogin();
            }
        } else {
            setAccountloginViewShow();
            setTextViewStuteColor(mTvAlreadyaccount);
        }
    }

    /**
     * Dismisses any visible progress dialog and creates a new one, because the message text is
     * fixed at construction.
     */
    private void dialogShow(String msg) {
        if (mProgressdialog != null && mProgressdialog.isShowing()) {
            mProgressdialog.dismiss();
        }
        mProgressdialog = null;
        mProgressdialog = new CustProgressDialog(getContext(), NofUtils.addRInfo("style", "jyw_LoginDialog"), msg);
        mProgressdialog.show();
    }


    private String phoneNum;
    private String verificationCode;
    private CommenHttpResult httpResult;
    protected TextView mTvGegister;
    protected LinearLayout mLlayout_phoneregister;
    protected Button mBtn_get_verificationcode;
    protected EditText mET_PhoneNumInput; // 手机号码输入
    protected EditText mET_verificationcode_input; // 验证码输入

    /**
     * 消息反馈
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Log.i("nof", "loginDialog msg.what : " + msg.what);
            switch (msg.what) {
                case Constants.HANDLER_GETPHONE_VERIFICATIONCODE:

                    // Kept even when ret is not 1; a later phone login checks it for a session id.
                    httpResult = (CommenHttpResult) msg.obj;
                    String text = getContext().getString(getContext().getResources().getIdentifier("jyw_verificationcode_sendsuccess", "string", getContext().getPackageName()));
                    // Only a ret of 1 starts the 60 second countdown; otherwise the server's
                    // message is shown and the button stays usable.
                    if (httpResult.getRet() == 1) {
                        downTime();
                        ToastUtils.toastShow(mActivity, text);
                    } else {
                        ToastUtils.toastShow(mActivity, httpResult.getMsg());
                    }
                    break;
                case Constants.HANDLER_PHONELOGIN:
                    hideProgress();
                    // A null result only hides the progress; a ret other than 1 shows the server
                    // message and leaves the dialog open.
                    LoginReturn result = (LoginReturn) msg.obj;
                    int stute = -1;
                    if (result != null) {
                        if (result.getRet() == 1) {
                            stute = 1;
                            dismiss();
                            NofBaseInfo.gSessionObj = result;
                            NofLoginControl.getInstance().startFloatViewService(mActivity, result.getUname(), result.getP());
                            if (NofCallBackListener.mOnLoginProcessListener != null) {
                                NofCallBackListener.mOnLoginProcessListener.sendEmptyMessage(stute);
                            }
                            // An isnew value of "1" records the login as a phone registration.
                            if ("1".equals(result.getIsnew())) {
                                LogUtils.setRegister("phone", true);
                            }
                        } else {
                            result.getError();
                            ToastUtils.toastShow(mActivity, result.getMsg());
                        }
                        Log.i("nof", "login stute : " + stute);
                    }
                    break;
                // Closes the progress dialog and the dialog held by the static instance, then
                // reports success with 1.
                case Constants.HANDLER_SUCCESS://登录完成
                    mProgressdialog.dismiss();
                    hideProgress();
                    instance.dismiss();
                    if (NofCallBackListener.mOnLoginProcessListener != null) {
                        NofCallBackListener.mOnLoginProcessListener.sendEmptyMessage(1);
                    }
                    break;

                // A ret of 1 completes the login like HANDLER_PHONELOGIN. A ret of -1 means the
                // SMS result is not ready: the counter goes 1, 2, 3, 4 with a new poll 2 s later
                // each time, and the fifth -1 switches to the code form, resets the counter and
                // asks the user to check the permission. Any other ret shows the server message.
                case Constants.HANDLER_PHONE_ENTER:
                    LoginReturn replay = (LoginReturn) msg.obj;
                    int stutes = -1;
                    if (replay != null) {
                        if (replay.getRet() == 1) {
                            mProgressdialog.dismiss();
                            hideProgress();
                            stutes = 1;
                            dismiss();
                            NofBaseInfo.gSessionObj = replay;
                            NofLoginControl.getInstance().startFloatViewService(mActivity, replay.getUname(), replay.getP());
                            if (NofCallBackListener.mOnLoginProcessListener != null) {
                                NofCallBackListener.mOnLoginProcessListener.sendEmptyMessage(stutes);
                            }
                            if ("1".equals(replay.getIsnew())) {
                                LogUtils.setRegister("phone", true);
                            }
                        } else {
                            if (replay.getRet() == -1) {
                                mCheckMsgStute++;
                                if (mCheckMsgStute <= 4) {
                                    checkMsgStute();
                                } else {
                                    phoneRegisterOrLogin(); //更改视图，获取验证码登陆
                                    mCheckMsgStute = 0;
                                    ToastUtils.toastShow(mActivity, mActivity.getString(NofUtils.addRInfo("string", "jyw_permission_opensure")));
                                    hideProgress();
                                }
                            } else {
                                replay.getError();
                                hideProgress();
                                ToastUtils.toastShow(mActivity, replay.getMsg());
                                break;
                            }
                        }
                        Log.i("nof", "lgoin stute : " + stutes);
                    }
                    break;
                // The random account reply only needs the progress dialog closed;
                // NofRegisterThread fills the fields.
                case Constants.HANDLER_GET_RANDOMACCOUNT:
                    //结束进度条
                    mProgressdialog.dismiss();
                    break;
                case Constants.HANDLER_ERROR:
                    mProgressdialog.dismiss();
                    hideProgress();
                    break;
                // Network failures close the progress dialog and show a generic network message.
                case Constants.HANDLER_NET_ERROR:
                    mProgressdialog.dismiss();
                    ToastUtils.toastShow(mActivity, mActivity.getString(NofUtils.addRInfo("string", "jyw_network_error")));
                    break;
            }
        }
    };


    /**
     * Shows at most one tip popup at a time; context is cast to Activity, and mLocation must
     * already hold attachview's screen position.
     */
    public void showPopwindow(Context context, String text) {
        if (mPop != null && mPop.isShowing())
            return;
        mPop = new LoginDialogPopWindow(mActivity, text);
        mPop.showAtLocation(attachview, (Activity) context, mLocation);

    }

    //隐藏 pop
    public void dismissPop() {
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
            mPop = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        com.teldetro.gamesdk.log.Log.i("jyw", "dialog onDismiss");
        downTimeCancel();
        dismissPop();
    }
}
