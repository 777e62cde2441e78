/*
 * Factory that maps a view id from NofViewID to a new inner view built on the given activity. It
 * covers the pay, personal center, phone registration, phone binding, password reset, forget and
 * change, customer service and FCM views. Each created view is given the current orientation from
 * NofChangeCenterView before it is returned. NofManageInnerView calls it whenever a view is pushed
 * or its stack is reset.
 */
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
import com.teldetro.gamesdk.widget.view.NofViewID;

/**
 * @ClassName: NofCreateInnerView
 * @Description: 创建内容视图
 */

public class NofCreateInnerView {

    private static final String TAG = "NofCreateInnerView";

    public static NofFrameInnerView createInnerView(Activity activity,int viewTagId) {
        NofFrameInnerView innerView = null;
        switch (viewTagId) {
            case NofViewID.PAY_FOR_COIN_VIEW_ID:
                innerView = new NofInnerFragementPayCenterView(activity);
                break;
            case NofViewID.PERSONAL_CENTER_VIEW_ID:
                innerView = new NofInnerPersonalCenterView(activity);
                break;
            case NofViewID.REGISTER_PHONE_VIEW_ID:
                innerView = new NofRegisterByPhoneInnerView(activity);
                break;
            case NofViewID.RESET_PASSWORD_VIEW_ID:
                innerView = new NofInnerResetPasswordView(activity);
                break;
            case NofViewID.FORGET_PASSWORD_VIEW_ID:
                innerView = new NofInnerForgetPwdView(activity);
                break;
            case NofViewID.CHANGE_PASSWORD_VIEW_ID:
                innerView = new NofInnerChangePwdView(activity);
                break;
            case NofViewID.BINDING_PHONE_VIEW_ID:
                innerView = new NofInnerBindingPhone(activity);
                break;
            case NofViewID.CUSTOM_SERVICE_VIEW_ID:
            	innerView = new NofInnerCustomserviceView(activity);
            	break;
            case NofViewID.FCM_VIEW_ID:
            	innerView = new NofInnerFcmView(activity);
            	break;
            // Unknown ids yield null, and NofManageInnerView then leaves its stack and the shown
            // view unchanged.
            default:
                break;
        }
        if (innerView != null) {
            // Orientation is sampled here at creation time; with no manager registered, isPortrait
            // reports true.
            innerView.setIsPortrait(NofChangeCenterView.isPortrait());
        }
        return innerView;
    }
}
