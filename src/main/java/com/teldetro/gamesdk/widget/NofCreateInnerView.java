package com.teldetro.gamesdk.widget;

import android.app.Activity;

import com.teldetro.gamesdk.widget.view.NofInnerBindingPhone;
import com.teldetro.gamesdk.widget.view.NofInnerChangePwdView;
import com.teldetro.gamesdk.widget.view.NofInnerCustomserviceView;
import com.teldetro.gamesdk.widget.view.NofInnerFcmView;
import com.teldetro.gamesdk.widget.view.NofInnerForgetPwdView;
import com.teldetro.gamesdk.widget.view.NofInnerFragementPayCenterView;
import com.teldetro.gamesdk.widget.view.NofInnerPersonalCenterView;
import com.teldetro.gamesdk.widget.view.NofInnerResetPasswordView;
import com.teldetro.gamesdk.widget.view.NofRegisterByPhoneInnerView;

/**
 * @ClassName: NofCreateInnerView
 * @Description: 创建内容视图
 */

public class NofCreateInnerView {

    private static final String TAG = "NofCreateInnerView";

    public static NofFrameInnerView createInnerView(Activity activity,int viewTagId) {
        NofFrameInnerView innerView = null;
        // Unknown tags fall through to the default and yield null, which the manager treats as
        // "show nothing".
        switch (viewTagId) {
            case 9001:
                innerView = new NofInnerFragementPayCenterView(activity);
                break;
            case 600:
                innerView = new NofInnerPersonalCenterView(activity);
                break;
            case 102:
                innerView = new NofRegisterByPhoneInnerView(activity);
                break;
            case 605:
                innerView = new NofInnerResetPasswordView(activity);
                break;
            case 604:
                innerView = new NofInnerForgetPwdView(activity);
                break;
            case 602:
                innerView = new NofInnerChangePwdView(activity);
                break;
            case 603:
                innerView = new NofInnerBindingPhone(activity);
                break;
            case 103: 
            	innerView = new NofInnerCustomserviceView(activity);
            	break;
            case 608:
            	innerView = new NofInnerFcmView(activity);
            	break;
            default:
                break;
        }
        if (innerView != null) {
            // Orientation is sampled once at creation and is not updated if the screen rotates
            // later.
            innerView.setIsPortrait(NofChangeCenterView.isPortrait());
        }
        return innerView;
    }
}
