/*
 * Presents a dialog with three login choices that a tap outside does not close, built from named
 * resources through NofUtils.addRInfo. The phone choice closes the dialog and then starts login
 * through NofControlCenter with the same activity. show sizes the window by screen orientation
 * before displaying it.
 */
package com.teldetro.gamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.utils.NofUtils;

public class NofChooseLoginTypeDialog extends Dialog {
    private Activity mActivity;
    private View mPhone;
    private View mWechat;
    private View mQQ;

    /**
     * One listener serves all three buttons and tells them apart by reference.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mPhone){
                dismiss();
                NofControlCenter.getInstance().login(mActivity);
            }
            else if (v == mWechat) {
                System.out.println("");
            } else if (v == mQQ){

            }
        }
    };

    public NofChooseLoginTypeDialog(Context context) {
        super(context, NofUtils.addRInfo("style", "jyw_login_dialog"));
        init(context);
    }

    public NofChooseLoginTypeDialog(Context context, int themeResId) {
        super(context, NofUtils.addRInfo("style", "jyw_login_dialog"));
        init(context);
    }

    /**
     * The context must be an Activity, since it is cast and later used for login and window
     * sizing. The layout must contain all three ids, or the listener calls below throw on null.
     */
    private void init(Context context) {
        setCanceledOnTouchOutside(false);
        mActivity = (Activity) context;

        View contentView = View.inflate(context, NofUtils.addRInfo("layout", "jyw_login_dialog"), null);
        setContentView(contentView);
        mPhone = contentView.findViewById(NofUtils.addRInfo("id", "jyw_login_phone"));
        mWechat = contentView.findViewById(NofUtils.addRInfo("id", "jyw_login_wechat"));
        mQQ = contentView.findViewById(NofUtils.addRInfo("id", "jyw_login_qq"));

        mPhone.setOnClickListener(onClickListener);
        mWechat.setOnClickListener(onClickListener);
        mQQ.setOnClickListener(onClickListener);

    }

    /**
     * Example: a 1080x1920 portrait screen gets a 540x1920 window, half width and full height,
     * while in landscape the window takes the full display. Orientation is judged from the
     * NofUtils sizes, but the window sizes come from the Display.
     */
    @Override
    public void show() {
        Window window = getWindow();
        WindowManager windowManager = mActivity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        int width = (int) NofUtils.getScreenWidth(mActivity);
        int height = (int) NofUtils.getScreenHeight(mActivity);
        if (width > height) {
            params.width = display.getWidth();
            params.height = display.getHeight();
        } else {
            params.width = (int) (display.getWidth() * 0.5);
            params.height = display.getHeight();
        }
        // The attributes are applied before super.show so the dialog appears at that size.
        window.setAttributes(params);
        super.show();
    }
}
