/*
 * Keeps per-category stacks of inner views for one activity and drives what the helper's frame
 * shows. addElement maps a category value to a key that owns its own stack. mIndex picks the
 * current category, and getInnerViewStack falls back to one shared default stack when the category
 * or its key is unknown. initView resets the current stack to a single new view, showNextInnerView
 * pushes on top, and showBackView pops, finishing the activity when the last view goes. Display is
 * posted 10 ms later on the frame view and is skipped if NofChangeCenterView has no activity by
 * then.
 */
package com.teldetro.gamesdk.widget;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.teldetro.gamesdk.log.Log;

import java.util.HashMap;
import java.util.Stack;

/**
 * @ClassName: NofManageInnerView
 * @Description: 此类用于不同视图界面的管理
 */
@SuppressLint("UseSparseArrays")
public class NofManageInnerView {

    private static final String TAG = "NofManageInnerView";
    protected Activity mActivity;
    protected NofPlatformPanelHelper mHelper;
    /**
     * Maps a category value to the key of its stack in mInnerViewStackMap.
     */
    protected HashMap<Integer, Integer> mIntMap;
    protected HashMap<Integer, Stack<NofStackInnerViewData>> mInnerViewStackMap;
    protected Stack<NofStackInnerViewData> mInnerViewStack;
    /**
     * Current category; it is -1 until initCenterView or setIndex sets one, and -1 maps to the
     * default stack unless it was registered with addElement.
     */
    protected int mIndex = -1;

    public NofManageInnerView(Activity activity, NofPlatformPanelHelper helper) {
        mActivity = activity;
        mHelper = helper;
        mIntMap = new HashMap<Integer, Integer>();
        mInnerViewStackMap = new HashMap<Integer, Stack<NofStackInnerViewData>>();
        mInnerViewStack = new Stack<NofStackInnerViewData>();
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public NofPlatformPanelHelper getHelper() {
        return mHelper;
    }

    public void addElement(int categoryValue, int categoryKey) {
        mIntMap.put(categoryValue, categoryKey);
        // Re-adding a key replaces its stack with a new empty one, dropping any views it held.
        mInnerViewStackMap.put(categoryKey, new Stack<NofStackInnerViewData>());
    }

    public NofFrameInnerView getCurrentContentView() {
        Stack<NofStackInnerViewData> stackData = getInnerViewStack(mIndex);
        if (stackData == null || stackData.isEmpty()) {
            return null;
        }
        return stackData.peek().getFrameInnerView();
    }

    public void initCenterView(int category, int viewTagId) {
        mIndex = category;
        initView(viewTagId);
    }

    public void showBackView() {

        Stack<NofStackInnerViewData> stackData = getInnerViewStack(mIndex);


        // With two or more views the top is popped and the new top is shown again; with exactly
        // one it is popped and the activity finishes; an empty or missing stack does nothing.
        if (stackData != null && stackData.size() > 1) {

            stackData.pop();
            NofStackInnerViewData data = stackData.peek();
            if (data != null) {
                showView(data, -1, false, NofFrameInnerView.FLAG_Y);
            }

        } else if (stackData != null && stackData.size() == 1) {
            stackData.pop();

            mActivity.finish();
        }

    }

    public void exit() {

        Stack<NofStackInnerViewData> stackData = getInnerViewStack(mIndex);
        if (stackData != null && !stackData.isEmpty()) {
            NofStackInnerViewData data = stackData.peek();
            // The top view is closed, which destroys its callbacks and notifies its invisible
            // listener, and is then paused before all maps and stacks are released.
            data.getFrameInnerView().executeListener(NofFrameInnerView.STATE_CLOSED);
            data.getFrameInnerView().pause();
        }

        if (mIntMap != null) {
            mIntMap.clear();
        }
        // Once these are null, getInnerViewStack returns null, so later initView and
        // showNextInnerView calls only log and return.
        mIntMap = null;

        if (mInnerViewStackMap != null) {
            mInnerViewStackMap.clear();
        }
        mInnerViewStackMap = null;

        if (mInnerViewStack != null) {
            mInnerViewStack.clear();
        }
        mInnerViewStack = null;
        mActivity.finish();

    }

    protected NofStackInnerViewData createInnerViewData(int viewTagId) {
        NofFrameInnerView innerView = NofCreateInnerView.createInnerView(mActivity, viewTagId);
        if (innerView != null) {
            return new NofStackInnerViewData(viewTagId, innerView);
        }
        return null;
    }

    protected void showView(final NofStackInnerViewData data, final int popViewTagId, final boolean isPush, int state) {
        // Checked both now and again when the task runs, because the registered manager can be
        // cleared within the 10 ms delay.
        if (NofChangeCenterView.getActivity() == null) {
            return;
        }
        if (mHelper != null && mHelper.getFrameView() != null && data != null && data.getFrameInnerView() != null) {
            mHelper.getFrameView().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (NofChangeCenterView.getActivity() != null) {

                        mHelper.replaceFrameInnerContentView(data.getFrameInnerView(), isPush, popViewTagId);
                    }
                }

            }, 10);
        }
    }


    public void initView(int viewTagId) {
        Stack<NofStackInnerViewData> stackData = getInnerViewStack(mIndex);
        if (stackData == null) {
            Log.i(TAG, "initView getStackData null");
            return;
        }
        // Stays -1 if the stack was empty, and the helper is then passed -1 as the popped id.
        int popViewId = -1;
        NofStackInnerViewData data = createInnerViewData(viewTagId);
        // A view id the factory doesn't know leaves the current stack and screen untouched.
        if (data != null) {
            // Every view in the stack is notified with STATE_CLOSED; popViewId ends as the bottom-most
            // view's id.
            while (!stackData.isEmpty()) {
                NofStackInnerViewData popData = stackData.pop();
                popViewId = popData.getViewId();
                popData.getFrameInnerView().executeListener(NofFrameInnerView.STATE_CLOSED);
            }
            stackData.clear();
            stackData.push(data);
            showView(data, popViewId, true, NofFrameInnerView.FLAG_Y);
        }
    }

    public void showNextInnerView(int viewTagId) {

        Stack<NofStackInnerViewData> stackData = getInnerViewStack(mIndex);
        if (stackData == null) {
            Log.i(TAG, "initView getStackData null");
            return;
        }
        int popViewId = -1;
        NofStackInnerViewData data = createInnerViewData(viewTagId);
        if (data != null) {
            // The current top is paused but stays on the stack, so showBackView can return to it
            // later; -1 is passed as the popped id because nothing is removed.
            if (getCurrentContentView() != null) {

                getCurrentContentView().pause();
            }
            stackData.push(data);

            showView(data, popViewId, true, NofFrameInnerView.FLAG_Y);
        }
    }

    protected Stack<NofStackInnerViewData> getInnerViewStack(int index) {
        // Example: after addElement(2, 7), index 2 returns the stack stored under key 7; index 5,
        // or any index with no mapping, returns the shared default stack.
        Stack<NofStackInnerViewData> data = mInnerViewStack;
        if (mInnerViewStackMap != null && mIntMap.get(Integer.valueOf(index)) != null) {
            int key = mIntMap.get(Integer.valueOf(index)).intValue();
            data = mInnerViewStackMap.get(key);
            if (data == null) {
                data = mInnerViewStack;
            }
        }
        return data;
    }
}
