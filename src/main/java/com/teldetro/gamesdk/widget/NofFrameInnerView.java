/*
 * Base for the panel's inner views: a LinearLayout that builds its content once, on the first
 * initView() call, from the subclass's base view. That view is optionally wrapped in a ScrollView,
 * after which the subclass initializes its variables and wires its children. It also keeps an
 * ordered list of tagged callback listeners. Adding in single mode, removing by tag, or closing
 * the view calls destroy() on the affected listeners so they are marked cancelled. resumeView()
 * forwards to the subclass and reports the first resume as first even when the caller says
 * otherwise, and the back key is routed to NofChangeCenterView.back.
 */
package com.teldetro.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.teldetro.gamesdk.log.Log;
import com.teldetro.gamesdk.utils.NofUtils;

import java.util.Vector;

/**
 * @ClassName: NofFrameInnerView
 * @Description: 执行回调,注册接口时最好继承后面一个接口
 */
public abstract class NofFrameInnerView extends LinearLayout {

    public static final int STATE_A = 1;

    public static final int STATE_B = 2;

    public static final int STATE_C = 3;

    public static final int STATE_D = 4;

    public static final int STATE_E = 5;

    public static final int STATE_F = 0;

    public static final int STATE_CLOSED = 1;

    /**
     * FLAG_Y and FLAG_Z share the value 0, and STATE_A equals STATE_CLOSED (1), so comparisons cannot
     * tell these apart.
     */
    public static final int FLAG_Y = 0;
    public static final int FLAG_Z = 0;
    private static String TAG = "TwFrameInnerView";

    /**
     * Created lazily by the single-mode add; entries are appended in order, so scanning from the
     * end finds the newest listener for a tag first.
     */
    private Vector<NofCallback> mCallbackVector;

    //判断当前视图竖向还是横向
    private boolean mIsPortrait;
    private OnInvisibleListener mOnInvisibleListener;
    protected int mValue = 0;
    /**
     * Guards initView so inflation and child setup happen only once per instance.
     */
    private boolean isInitialized = false;
    /**
     * Set on the first resumeView call and never cleared in this class, so only that first call
     * can be forced to report isFirst as true.
     */
    private boolean isResumed = false;
    protected NofPlatformPanelHelper mHelper;
    protected View.OnClickListener mOnclickListener;
    protected String mTitleText;
    protected String mTitleLeftBtnText;
    protected String mTitleRightBtnText;

    protected boolean isTitleVisible = false;
    protected boolean isTitleLeftVisible = false;
    protected boolean isTitleRightVisible = false;
    /**
     * When true, initView wraps the base view in a ScrollView; a subclass can set it false before
     * initView to add the view directly.
     */
    protected boolean isScrollView = true;

    public NofFrameInnerView(Context context) {
        super(context);
    }

    public NofFrameInnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NofPlatformPanelHelper getmHelper() {
        return mHelper;
    }

    public void setmHelper(NofPlatformPanelHelper mHelper) {
        this.mHelper = mHelper;
    }

    public boolean getIsPortrait() {
        return mIsPortrait;
    }

    public void setIsPortrait(boolean mIsPortrait) {
        this.mIsPortrait = mIsPortrait;
    }

    protected abstract View getBaseView(LayoutInflater inflater);

    public View getInstanceView() {
        return this;
    }

    /**
     * Returns this same view whatever level is passed.
     */
    public NofFrameInnerView getInstance(int level) {
        return this;
    }

    protected abstract void initVariable();

    protected abstract void initChildView(View parent);

    protected abstract void resume(boolean isFirst, int level);

    /**
     * 恢复视图,进行判断
     *
     * @param isFirst
     */
    public void resumeView(boolean isFirst, int level) {
        // Example: a caller passing isFirst=false on the very first resume still gets resume(true,
        // level); later calls pass isFirst through unchanged.
        boolean reportedFirst = isFirst;
        if (reportedFirst == false && isResumed == false) {
            reportedFirst = true;
        }
        isResumed = true;
        resume(reportedFirst, level);
    }

    public void initView() {

        if (!isInitialized) {
            isInitialized = true;
            Context context = super.getContext();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A null base view leaves this layout empty and skips initVariable and initChildView,
            // while isInitialized stays true, so no retry happens.
            View view = getBaseView(inflater);
            if (view != null) {
                initVariable();
                // Fill-parent in both directions with weight 1 makes the content take all the
                // space this LinearLayout gives it; the same params object is reused for the
                // ScrollView.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
                view.setLayoutParams(layoutParams);
                if (!isScrollView) {
                    addView(view);
                } else {
                    ScrollView scrollView = new ScrollView(context);
                    // Fill viewport stretches short content to the scroll view's height, and a
                    // fading-edge length of 0 removes the edge shading.
                    scrollView.setFillViewport(true);
                    scrollView.setFadingEdgeLength(0);
                    scrollView.setLayoutParams(layoutParams);
                    addView(scrollView);
                    scrollView.addView(view);
                }
                // Runs after initVariable and after the view is attached, so child setup can rely
                // on both.
                initChildView(view);
            }
        }
    }


    /**
     * 添加回调函数侦听器<br>
     * 比如退出界面的书 要判断上一个界面如何显示 就需要用到该侦听器 , 会将当前界面的侦听器覆盖，且终止未完成的侦听器
     *
     * @param tag              当前的标签 用于区别
     * @param callbackListener 侦听器内容
     * @param isSingle         是否只执行一个监听者
     * @return
     */
    public final NofCallbackListener<?> AddCallBackListener(int tag, NofCallbackListener<?> callbackListener, boolean isSingle) {
        // Single mode replaces every existing listener with the same tag: each is destroyed and
        // removed, then the new one is appended. A null listener returns null and leaves the list
        // untouched, without even creating it.
        if (isSingle) {
            if (callbackListener == null) {
                return null;
            } else {
                if (mCallbackVector == null) {
                    mCallbackVector = new Vector<NofCallback>();
                }
                int count = mCallbackVector.size();
                // Walking backwards keeps indices valid while removing; for example, with tags
                // [3,5,3] and tag 3, indices 2 and 0 are removed, leaving [5] before the append.
                for (int i = count - 1; i >= 0; i--) {
                    NofCallback callback = mCallbackVector.elementAt(i);
                    if (callback.mTag == tag) {
                        callback.mCallbackListener.destroy();
                        mCallbackVector.remove(i);
                    }
                }
                mCallbackVector.add(new NofCallback(tag, callbackListener));
            }
        } else {
            // Non-single adds keep earlier listeners with the same tag alive, and they rely on a
            // prior single-mode add having created the list.
            return AddCallBackListenerNoSingle(tag, callbackListener);
        }
        return callbackListener;
    }

    /**
     * 添加回调函数侦听器，不会覆盖同标签的侦听器；侦听器列表尚未创建时返回null
     *
     * @param tag
     * @param callbackListener
     * @return
     */
    public final NofCallbackListener<?> AddCallBackListenerNoSingle(int tag, NofCallbackListener<?> callbackListener) {
        if (callbackListener == null || mCallbackVector == null) {
            return null;
        }
        mCallbackVector.add(new NofCallback(tag, callbackListener));
        return callbackListener;
    }

    /**
     * 取出某个tag最后添加的监听器
     */
    public final NofCallbackListener<?> getCallBackListenerByTag(int tag) {
        if (mCallbackVector == null) {
            return null;
        }
        NofCallbackListener<?> callbackListener = null;
        // The backward scan returns the most recently appended listener for the tag, or null if
        // none matches; nothing is destroyed.
        for (int i = mCallbackVector.size() - 1; i >= 0; i--) {
            NofCallback callback = mCallbackVector.elementAt(i);
            if (callback.mTag == tag) {
                callbackListener = mCallbackVector.get(i).mCallbackListener;
                break;
            }
        }
        return callbackListener;
    }

    /**
     * 取出某个tag的监听器，并终止、移除它们
     */
    public final NofCallbackListener<?> removeCallBackListenerByTag(int tag) {
        if (mCallbackVector == null) {
            return null;
        }
        NofCallbackListener<?> callbackListener = null;
        // Every match is destroyed and removed, but the returned listener is the first found from
        // the end, that is, the newest one for that tag.
        for (int i = mCallbackVector.size() - 1; i >= 0; i--) {
            NofCallback callback = mCallbackVector.elementAt(i);
            if (callback.mTag == tag) {
                if (callbackListener == null) {
                    callbackListener = mCallbackVector.get(i).mCallbackListener;
                }
                mCallbackVector.get(i).mCallbackListener.destroy();
                mCallbackVector.remove(i);
            }
        }
        return callbackListener;
    }

    /**
     * 终止并清除所有回调函数
     */
    public final void executeCallback() {
        if (mCallbackVector != null) {
            for (int i = mCallbackVector.size() - 1; i >= 0; i--) {
                NofCallback callback = mCallbackVector.get(i);
                // Listeners are only marked destroyed, not invoked, before the list is cleared;
                // the list object itself stays for later adds.
                callback.mCallbackListener.destroy();
            }
            mCallbackVector.clear();
        }
    }

    /**
     * 通知视图不可见，值为STATE_CLOSED时终止所有回调
     *
     * @param value
     */
    public void executeListener(int value) {
        // Only STATE_CLOSED destroys callbacks; the invisible listener is told about every value.
        if (value == STATE_CLOSED) {
            executeCallback();
        }
        if (mOnInvisibleListener != null) {
            mOnInvisibleListener.onInvisible(value);
        }
    }

    /**
     * 按键
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            NofChangeCenterView.back(getContext());
        }
        Log.i("WdFrameInnerContent", "onKeyDown-----");
        // Returns true for every key, so the event counts as handled even when it is not the back
        // key.
        return true;
    }

    protected String getFormatTitle(int resId) {
        Context context = getContext();
        // The id of the format string is resolved by name at runtime through NofUtils.addRInfo,
        // and the text of the given resource is substituted into it.
        return String.format(context.getString(NofUtils.addRInfo("string", "jyw_pay_title_format")), context.getString(resId));
    }

    protected void pause() {
        Log.i("WdFrameInnerContent", "pause");
    }

    public interface OnInvisibleListener {
        void onInvisible(int value);
    }

    public interface OnUpdateContentOuterFrameListener {
        void onPrepare();

        void onLeave();

        void onLeave(boolean postValue);
    }
}
