/*
 * Forgot-password page in two steps that share toFindPwd. With type 1, the account and phone
 * number request an SMS code; with type 2, the account and the entered code are checked. A
 * successful check stores the account in shared preferences and the transfer info, registers this
 * view as the reset page's listener and opens the reset-password view. The account is captured
 * when the code is requested and reused at confirmation. isChanging allows only one request at a
 * time.
 */
package com.teldetro.gamesdk.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.NofListeners;
import com.teldetro.gamesdk.NofLoginControl;
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.custom.CustProgressDialog;
import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.gamesdk.widget.NofFrameInnerView;
import com.teldetro.gamesdk.widget.NofTransferInfo;

import java.util.Timer;

public class NofInnerForgetPwdView extends NofFrameInnerView implements View.OnClickListener, NofListeners.OnChangePwdUsePhoneListener {
    private View mFrameView;
    private TextView mTitleTextView;
    private TextView mTitleLeftButton;
    private ScrollView mScrollView;

    private EditText mPhoneEdit; //手机号码  编辑
    private Button mConfirmBtn;  //提交
    private EditText mCodeEdit;    //手机验证码  编辑
    private Button mPhoneGetCodeBtn; //获取验证码

    private Dialog mProgressdialog = null;
    /**
     * Set in toFindPwd and cleared in onPostExecute, so both buttons are ignored while either
     * request is pending.
     */
    private boolean isChanging = false;    //是否正在修改

    private AsyncTask<Void, Integer, Integer> mAsyncTask = null;
    private Timer timer = new Timer();
    private int cnt = 30;
    /**
     * Captured only on the get-code click, so editing the account field afterwards does not change
     * what confirm sends; confirming before any code request hits the empty-account toast.
     */
    private String userAccount;
    private EditText mAccountEdit;


    public NofInnerForgetPwdView(Context context) {
        super(context);
    }

    @Override
    protected View getBaseView(LayoutInflater inflater) {
        // 加载框架布局
        mFrameView = inflater.inflate(NofUtils.addRInfo("layout", "jyw_pay_frame"), null);
        View view = inflater.inflate(NofUtils.addRInfo("layout", "jyw_forgetpwd_layout"), null);
        mScrollView = (ScrollView) mFrameView.findViewById(NofUtils.addRInfo("id", "jyw_frame_scroll"));
        mScrollView.removeAllViews();
        mScrollView.addView(view);
        return mFrameView;
    }

    @Override
    protected void initVariable() {
        isTitleVisible = false;
        isScrollView = false;
    }

    @Override
    protected void initChildView(View view) {
        // 标题栏处理
        mTitleLeftButton = (TextView) view.findViewById(NofUtils.addRInfo("id", "jyw_title_bar_button_left"));
        mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the get-code button to its initial text and clickable state before
                // leaving, then navigates back.
                cnt = 40;
                mPhoneGetCodeBtn.setText("获取验证码");
                mPhoneGetCodeBtn.setClickable(true);
                NofChangeCenterView.back(getContext());
            }
        });
        mTitleTextView = (TextView) view.findViewById(NofUtils.addRInfo("id", "jyw_title_bar_title"));
        mTitleTextView.setText(NofUtils.addRInfo("string", "jyw_forget_password"));

        //用户名，手机号码
        mAccountEdit = (EditText) view.findViewById(NofUtils.addRInfo("id", "jyw_forgetpwd_account_edit"));
        mPhoneEdit = (EditText) view.findViewById(NofUtils.addRInfo("id", "jyw_forgetpwd_phone_edit"));
        //验证码
        mCodeEdit = (EditText) view.findViewById(NofUtils.addRInfo("id", "jyw_forgetpwd_code_edit"));
        mConfirmBtn = (Button) view.findViewById(NofUtils.addRInfo("id", "jyw_forgetpwd_code_btn"));
        mPhoneGetCodeBtn = (Button) view.findViewById(NofUtils.addRInfo("id", "jyw_forgetpwd_phone_btn"));
        mPhoneGetCodeBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

    }

    @Override
    protected void resume(boolean show, int type) {

    }

    @Override
    public void onClick(View v) {

        // The code is checked before the account, so an empty code is reported even when no code
        // was ever requested.
        if (v == mConfirmBtn) {
            String code = mCodeEdit.getText().toString().trim();

            if (TextUtils.isEmpty(code)) {
                Toast.makeText(getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(userAccount)) {
                Toast.makeText(getContext(), "用户名不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Type 2: the code takes the place of the phone number in the shared request.
            toFindPwd(userAccount, code, 2);
        }
        // The checks are independent ifs, but a click comes from one view only, so at most one
        // branch runs.
        if (v == mPhoneGetCodeBtn) {
            String phoneNumber = mPhoneEdit.getText().toString().trim();
            userAccount = mAccountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(userAccount)) {
                Toast.makeText(getContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
                return;
            }

            // Only emptiness is checked; the phone number's format is left to the server, which
            // answers -17 on a mismatch.
            if (TextUtils.isEmpty(phoneNumber)) {
                Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }

            toFindPwd(userAccount, phoneNumber, 1);
            return;
        }

    }

    private void toFindPwd(final String account, final String phoneOrCode, final int type) {
        if (!isChanging) {
            isChanging = true;
            NofControlCenter.getInstance().setContinue(true);
            //对话框反馈进度
            mProgressdialog = new CustProgressDialog(getContext(), NofUtils.addRInfo("style", "jyw_LoginDialog"), getContext().getString(NofUtils.addRInfo("string", "jyw_progress_wait")));
            mProgressdialog.show();
            mAsyncTask = new AsyncTask<Void, Integer, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    Integer result;
                    // type decides which NofLoginControl call runs and what phoneOrCode means: the
                    // phone number for 1, the entered code for 2.
                    if (type == 1) {
                        result = NofLoginControl.getInstance().startFindPasswordCode(getContext(), account, phoneOrCode);
                    } else {
                        result = NofLoginControl.getInstance().startPasswordCodeCheck(getContext(), account, phoneOrCode);
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    CommonFunctionUtils.cancelDialog(mProgressdialog);
                    isChanging = false;
                    // The result is auto-unboxed for the switch; 1 means success for either type,
                    // and the listed negative codes get specific messages.
                    switch (result) {
                        case 1: {
                            // A successful code request only shows a toast and the page stays in
                            // place for the code to be entered.
                            if (type == 1) {
                                Toast.makeText(getContext(), "获取验证码成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), "验证成功", Toast.LENGTH_SHORT).show();
                                // 605：重置密码页面
                                NofTransferInfo next = new NofTransferInfo(NofViewID.RESET_PASSWORD_VIEW_ID);
                                // The account goes both into the transfer info and into shared
                                // preferences under "jyw_resetpassword_account", so the reset view
                                // can read it from either.
                                next.addElement("account", userAccount);

                                NofUtils.setSharePreferences(getContext(), "jyw_resetpassword_account", userAccount);
                                // Registered before navigating, so the reset view can call
                                // onChangePwdUsePhoneListener on this instance once it is done.
                                NofInnerResetPasswordView.setChangePwdUsePhoneListener(NofInnerForgetPwdView.this);
                                NofChangeCenterView.toShowNextView(NofViewID.RESET_PASSWORD_VIEW_ID, next);
                            }
                            break;
                        }
                        case -17: {
                            Toast.makeText(getContext(), "输入的手机号码与绑定的手机号码不一致", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case -16: {
                            Toast.makeText(getContext(), "账号没有绑定手机号码", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case -15: {
                            Toast.makeText(getContext(), "每天只能发送3次手机验证码", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case -14: {
                            Toast.makeText(getContext(), "验证码输入错误", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // Any value not matched above, such as 0 or -1, shows the generic
                        // request-failed message.
                        default:
                            Toast.makeText(getContext(), "发送请求失败", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    super.onPostExecute(result);
                }

                @Override
                protected void onCancelled() {
                    Log.i("oncancelled", "onCancelled");
                    super.onCancelled();
                }

            };
            mAsyncTask.execute();
        }
    }

    @Override
    protected void pause() {
        super.pause();
    }

    @Override
    public void onChangePwdUsePhoneListener() {
        // Runs the title back listener programmatically, so the reset view's callback resets the
        // get-code button and leaves this page by the same path as a manual back tap.
        mTitleLeftButton.performClick();

    }
}
