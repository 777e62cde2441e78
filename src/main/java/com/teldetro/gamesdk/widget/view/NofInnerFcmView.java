/*
 * Real-name verification form: the user enters a name and an 18-character ID number, which are
 * checked locally and then submitted. Submission runs in an AsyncTask that calls SystemService.fcm
 * with the global app id while a progress dialog is shown. isChanging blocks a second submission
 * until the first one's onPostExecute runs. On ret 1, the session is marked verified, the page
 * goes back and the person-center home page refreshes its status. On ret -100, the server's
 * message is shown as a toast.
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
import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.custom.CustProgressDialog;
import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.net.service.SystemService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.personcenter.fragment.NofPersonCenterFrgmentHomePage;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.gamesdk.widget.NofFrameInnerView;

import org.json.JSONException;
import org.json.JSONObject;

public class NofInnerFcmView extends NofFrameInnerView implements View.OnClickListener {
    private View mFrameView;
    private TextView mTitleTextView;
    private TextView mTitleLeftButton;
    private ScrollView mScrollView;

    private EditText mRealName;
    private EditText mIdCard;
    private Button mConfirmBtn;
    private Dialog mProgressdialog = null;
    /**
     * Set in toSetFcm and cleared in onPostExecute, so taps while a request is pending are
     * ignored.
     */
    private boolean isChanging = false;    //是否正在修改

    /**
     * Holds the task of the latest submission; a new one is created for each accepted submit.
     */
    private AsyncTask<Void, String, String> mAsyncTask = null;


    public NofInnerFcmView(Context context) {
        super(context);
    }

    @Override
    protected View getBaseView(LayoutInflater inflater) {
        // 加载框架布局
        mFrameView = inflater.inflate(NofUtils.addRInfo("layout", "jyw_pay_frame"), null);
        View view = inflater.inflate(NofUtils.addRInfo("layout", "jyw_fcm_layout"), null);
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
                NofChangeCenterView.back(getContext());
            }
        });
        mTitleTextView = (TextView) view.findViewById(NofUtils.addRInfo("id", "jyw_title_bar_title"));
        // Passes a resource id, so the int overload of setText shows the string resource rather
        // than a number.
        mTitleTextView.setText(NofUtils.addRInfo("string", "jyw_fcm_title"));

        //实名，身份证号
        mRealName = (EditText) view.findViewById(NofUtils.addRInfo("id", "jyw_realname_edit"));
        mIdCard = (EditText) view.findViewById(NofUtils.addRInfo("id", "jyw_idCard"));

        mConfirmBtn = (Button) view.findViewById(NofUtils.addRInfo("id", "jyw_fcm_confirm_btn"));
        // Only the confirm button uses this class's onClick; the back button has its own anonymous
        // listener.
        mConfirmBtn.setOnClickListener(this);

    }

    @Override
    protected void resume(boolean show, int type) {

    }

    @Override
    public void onClick(View v) {

        if (v == mConfirmBtn) {
            // Trimmed first, so input made only of spaces counts as empty.
            String realName = mRealName.getText().toString().trim();
            String idCard = mIdCard.getText().toString().trim();

            if (TextUtils.isEmpty(realName)) {
                Toast.makeText(getContext(), "名字不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(idCard)) {
                Toast.makeText(getContext(), "身份证号码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the length is checked: any 18 characters, letters included, pass, while 17
            // digits are rejected with this toast.
            if (idCard.length() != 18){
                Toast.makeText(getContext(), "请输入18位身份证号码", Toast.LENGTH_SHORT).show();
                return;
            }

            //提交实名注册
            toSetFcm(getContext(), realName, idCard);
        }

    }

    private void toSetFcm(final Context context, final String realName, final String idCard) {
        // When a request is already in flight, the call returns silently and no dialog is opened.
        if (!isChanging) {
            isChanging = true;
            NofControlCenter.getInstance().setContinue(true);
            //对话框反馈进度
            mProgressdialog = new CustProgressDialog(getContext(), NofUtils.addRInfo("style", "jyw_LoginDialog"), getContext().getString(NofUtils.addRInfo("string", "jyw_progress_wait")));
            mProgressdialog.show();
            mAsyncTask = new AsyncTask<Void, String, String>() {
                @Override
                protected String doInBackground(Void... arg0) {
                    // Runs off the UI thread; a null result (no response) is parsed as an empty one,
                    // which throws the JSONException caught below, leaving only the dialog closed.
                    return SystemService.getInstance().fcm(NofBaseInfo.gAppId, realName, idCard);
                }

                @Override
                protected void onPostExecute(String result) {
                    // The dialog is closed and the flag cleared before parsing, so both are reset
                    // even when the reply cannot be parsed.
                    CommonFunctionUtils.cancelDialog(mProgressdialog);
                    isChanging = false;
                    try {
                        JSONObject root = new JSONObject(result == null ? "" : result);
                        // getInt throws JSONException when "ret" is missing or not numeric; it is
                        // caught below, just like an unparseable body.
                        int ret = root.getInt("ret");
                        if (ret == 1) {
                            // The session is marked with "1" before the page closes and the home
                            // page is told to update its real-name status.
                            NofBaseInfo.gSessionObj.setFcm("1");
                            NofChangeCenterView.back(getContext());
                            NofPersonCenterFrgmentHomePage.getInstance().setFcmStuta();
                        } else if (ret == -100) {
                            Toast.makeText(context, root.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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

}
