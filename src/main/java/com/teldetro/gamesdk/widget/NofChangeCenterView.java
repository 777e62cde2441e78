/*
 * Static facade over one registered NofManageInnerView. Most calls do nothing or return a default
 * until init() supplies a manager, and then forward view switches, back and exit to it. Before
 * each view switch it hides the soft keyboard using the window token of the helper's frame view. A
 * static map of NofTransferInfo keyed by an int tag lets screens look up and remove shared data,
 * and passing null to init drops that map. toShowView instead starts NofControlCenterActivity with
 * the category and view ids as intent extras.
 */
package com.teldetro.gamesdk.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.inputmethod.InputMethodManager;

import com.teldetro.gamesdk.activity.NofControlCenterActivity;
import com.teldetro.gamesdk.log.Log;

import java.util.HashMap;

/**
 * @ClassName: NofChangeCenterView
 * @Description: 切换中心视图，主要是平台面板中不同视图的切换
 */
@SuppressLint("UseSparseArrays")
public class NofChangeCenterView {

    private static final String TAG = "NofChangeCenterView";

    protected static NofManageInnerView mHandleChanges;
    public static final String INTENT_CATEGORY = "intent_category";

    public static final String INTENT_VIEW = "intent_view";

    public static final String INTENT_CONTROL_CENTER = "intent_control_center";

    public static final String INTENT_ACCOUNT = "intent_account";

    protected static HashMap<Integer, NofTransferInfo> mHashMap;

    /**
     * Registers the manager that later calls forward to; passing null also clears and drops the
     * transfer-info map, so getTransferInfo returns null afterwards.
     */
    public static void init(NofManageInnerView manage) {
        mHandleChanges = manage;
        if (mHandleChanges == null) {
            if (mHashMap != null) {
                mHashMap.clear();
                mHashMap = null;
            }
        }
    }

    public static Activity getActivity() {
        if (mHandleChanges == null) {
            return null;
        }
        return mHandleChanges.getActivity();
    }

    public static Intent getIntent() {
        if (mHandleChanges == null) {
            return null;
        }
        // Only the manager is null-checked; its activity is assumed to be non-null here.
        return mHandleChanges.getActivity().getIntent();
    }

    /**
     * Returns -1 when no manager is registered, the same value a new manager holds before a
     * category is chosen.
     */
    public static int getStackIndex() {
        if (mHandleChanges == null) {
            return -1;
        }
        return mHandleChanges.getIndex();
    }

    /**
     * 退出
     */
    public static void exitPlatform() {
        if (mHandleChanges == null) {
            Log.i(TAG, "mHandleChanges= null");
            return;
        }
        mHandleChanges.exit();
    }


    /**
     * 强制隐藏软键盘
     */
    public static void initSoftInput() {
        if (mHandleChanges == null) {
            return;
        }
        // hideSoftInputFromWindow needs a window token, so the frame view's token is used; flag 0
        // passes no extra hide flags.
        InputMethodManager imm = (InputMethodManager) mHandleChanges.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mHandleChanges.getHelper().getFrameView().getWindowToken(), 0);
    }

    public static boolean isPortrait() {
        boolean result = true;
        if (mHandleChanges == null) {
            return result;
        }
        // Portrait is decided by comparing the default display's height and width; for example,
        // 1920 high by 1080 wide gives true, and a square display gives false.
        Display display = mHandleChanges.getActivity().getWindow().getWindowManager().getDefaultDisplay();
        int h = display.getHeight();
        int w = display.getWidth();
        Log.i(TAG, "isPortrait: h->" + h + "|w->" + w);
        return h > w;
    }

    /**
     * 获取数据传递对象
     *
     * @param tagId 用于区分不同的信息
     * @return
     */
    public static NofTransferInfo getTransferInfo(int tagId) {
        if (mHashMap == null) {
            return null;
        }
        return mHashMap.get(tagId);
    }

    /**
     * 移除数据传递对象
     *
     * @param tagId 用于区分不同的信息
     * @return 被移除的数据信息
     */
    public static NofTransferInfo removeTransferInfo(int tagId) {
        if (mHashMap == null) {
            return null;
        }
        NofTransferInfo info = mHashMap.get(tagId);
        if (info == null) {
            Log.i(TAG, "removeTransferInfo: remove null");
            return null;
        }
        // clearMap() is called on the entry before it leaves the map, so the object returned is
        // the one already cleared.
        info.clearMap();
        return mHashMap.remove(tagId);
    }


    public static void initCenterView(int category, int viewTagId, NofTransferInfo info) {
        if (mHandleChanges == null) {
            return;
        }
        // The keyboard is hidden first so it does not stay over the incoming view; the category
        // then selects which stack the manager resets.
        initSoftInput();
        mHandleChanges.initCenterView(category, viewTagId);
    }

    public static void toShowNextView(int viewTagId, NofTransferInfo info) {
        if (mHandleChanges == null) {
            return;
        }
        // Unlike initCenterView, this keeps the current category and pushes onto its stack instead
        // of resetting it.
        initSoftInput();
        mHandleChanges.showNextInnerView(viewTagId);
    }

    public static void toShowView(Context context, int viewId, int viewTagId) {

        Intent intent = new Intent();
        intent.setClass(context, NofControlCenterActivity.class);
        intent.putExtra(INTENT_CATEGORY,viewId);
        intent.putExtra(INTENT_VIEW,viewTagId);
        // NEW_TASK is set because the given context may not be an activity, and Android requires
        // this flag to start an activity from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void back(Context context) {
        if (mHandleChanges == null) {
            return;
        }
        initSoftInput();
        // The manager either returns to the previous view or finishes the activity when only one
        // view remains.
        mHandleChanges.showBackView();
    }

    /**
     * Unlike initCenterView, this neither changes the category nor hides the keyboard before
     * resetting the current stack to the given view.
     */
    public static void initShowView(int viewTagId) {
        if (mHandleChanges != null) {
            mHandleChanges.initView(viewTagId);
        }
    }
}
