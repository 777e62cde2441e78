/*
 * Shows a single draggable floating button over an activity in a PopupWindow and, on a tap, opens
 * a deep-link URI in another app. createFloat must run first: it measures the screen, inflates the
 * layout and shows the popup near the left edge. Touch events drive the drag. ACTION_DOWN records
 * the raw start point, ACTION_MOVE moves the popup by the offset from it, and ACTION_UP snaps it
 * to the nearer side edge and swaps in the left or right image. The show, hide and destroy methods
 * share the flags that decide whether createFloat or showLinkFloat may act again.
 */
package com.teldetro.gamesdk.deeplink.floatlink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.teldetro.gamesdk.base.CommonFunctionUtils;
import com.teldetro.gamesdk.net.service.SystemService;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofUtils;

/**
 * One instance is shared through getInstance, so its drag coordinates and flags carry over between
 * createFloat calls unless destroyLinkFloat resets them.
 */
public class NofDeeplinkFloat implements ViewTreeObserver.OnPreDrawListener, View.OnTouchListener, View.OnClickListener{

    private static final String POSITION_LEFT = "left";
    private static final String POSITION_RIGHT = "right";
    private static NofDeeplinkFloat mInstance;

    private Activity mActivity;
    private String TAG;
    private int mFloatView_width;
    private int mFloatView_height;
    private int mScreenWidth;
    private int mSreenHeight;
    /**
     * lastX and lastY hold the raw screen point of the last ACTION_DOWN; dx and dy hold the popup
     * position computed during the current drag.
     */
    private int lastX, lastY, dx, dy;
    /**
     * Resting popup position after the last release; each drag adds its finger offset to these.
     */
    private int mScreenX, mScreenY;

    private RelativeLayout mFloatLayout;
    private ImageButton mFloatView;
    private PopupWindow mFirstPop;

    private String mPosition = POSITION_LEFT;
    /**
     * True while the float is created and visible; createFloat does nothing while it is set.
     */
    private boolean mbFloatShow = false;
    private boolean mbShowFloatEnd = false;     //在一局中只显示一次

    private String mStrUri = "qqnews://article_9528?act=restore&from=examplegame";

    private NofDeeplinkFloat(){}

    /**
     * Created lazily on the first call and reused afterwards, so every caller shares one float.
     */
    public static NofDeeplinkFloat getInstance(){

        if(mInstance == null)
            mInstance = new NofDeeplinkFloat();

        return mInstance;
    }

    public void createFloat(Activity activity){

        if (mbFloatShow)
            return;
        // A hidden float's popup is still open: it is closed before the new one is made.
        if (mFirstPop != null && mFirstPop.isShowing())
            mFirstPop.dismiss();

        // A fresh create clears the end mark left by destroyLinkFloat, so showLinkFloat works
        // again.
        mbShowFloatEnd = false;
        mActivity = activity;
        TAG = getClass().getSimpleName();

        initMeasure();
        initLayout();
    }

    private void initMeasure(){

        mScreenWidth = (int) NofUtils.getScreenWidth(mActivity);
        mSreenHeight = (int) NofUtils.getScreenHeight(mActivity);
    }

    private void initLayout(){

        mbFloatShow = true;
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFloatLayout = (RelativeLayout) inflater.inflate(NofUtils.addRInfo("layout", "jyw_deeplink_float"), null, false);

        ViewGroup viewGroup = (ViewGroup) mActivity.getWindow().getDecorView();
        // The first child of the decor view serves as the parent whose window the popup is shown
        // over.
        View view = viewGroup.getChildAt(0);

        mFloatView = (ImageButton) mFloatLayout.findViewById(NofUtils.addRInfo("id", "jyw_deeplink_IB"));
        mFloatView.setOnTouchListener(this);
        mFloatView.setOnClickListener(this);

        ViewTreeObserver vto_img_floatView = mFloatView.getViewTreeObserver();
        // onPreDraw records the button's measured size each time its view tree is about to draw.
        vto_img_floatView.addOnPreDrawListener(this);

        mFirstPop = new PopupWindow(mFloatLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Starts on the left edge, offset 50 px vertically from the gravity position; the drag
        // state starts there too, so the first drag or tap moves from where the button is.
        dy = mScreenY = 50;
        mFirstPop.showAtLocation(view, Gravity.LEFT, 0, mScreenY);

    }

    @Override
    public boolean onPreDraw() {

        mFloatView_width = mFloatView.getMeasuredWidth();
        mFloatView_height = mFloatView.getMeasuredHeight();

        // Returning true lets the pending draw go ahead.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v == mFloatView){
            return touchLayoutFloatView(v, event);
        }

        return false;
    }

    private boolean touchLayoutFloatView(View v, MotionEvent event){

        boolean result = false;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at raw x 100, current raw x 160 and resting mScreenX 0 give dx 60,
                // moving the popup 60 px right; -1 keeps its size.
                dx = (int) event.getRawX() - lastX +mScreenX;
                dy = (int) event.getRawY() - lastY +mScreenY;
                mFirstPop.update(dx, dy, -1, -1);
                break;
            case MotionEvent.ACTION_UP:
                // Only the vertical position is kept from the drag; the horizontal one is set by
                // the snap below.
                mScreenY =dy;

                floatViewWhereToGo(v, event);

                // A release less than 5 px from the down point on both axes counts as a tap, and
                // false lets the view go on to fire onClick; after a real drag, true consumes the
                // release so no click follows.
                if (Math.abs((int)event.getRawX() - lastX) < 5 && Math.abs((int)event.getRawY() - lastY) < 5) {
                    break;
                } else {
                    result = true;
                    break;
                }
        }

        return result;
    }

    private void floatViewWhereToGo(View v, MotionEvent event){

        int[] v_XY = new int[2];
        v.getLocationOnScreen(v_XY);

        // The button's left edge on screen is compared with half the screen width; for example,
        // 400 against 1080>>1 = 540 snaps left.
        if (v_XY[0] < mScreenWidth>>1){
            mScreenX = 0;
            mPosition = POSITION_LEFT;
            mFirstPop.update(-(int)event.getRawX(), mScreenY, -1, -1);
        }
        else {
            mPosition = POSITION_RIGHT;
            mScreenX = mScreenWidth;
            mFirstPop.update(mScreenWidth, mScreenY, -1, -1);
        }

        switchFloatImg(mPosition);
    }


    private void switchFloatImg(String strDirection){

        // Defaults to the left-facing image; any value other than POSITION_RIGHT keeps it.
        int res = NofUtils.addRInfo("drawable", "jyw_deeplink_left");
        if (strDirection.equals(POSITION_RIGHT)){
            res = NofUtils.addRInfo("drawable", "jyw_deeplink_right");
        }

        Resources resources = mActivity.getResources();
        Drawable drawable = resources.getDrawable(res);
        mFloatView.setBackground(drawable);

    }

    @Override
    public void onClick(View v) {
        Log.d("nof","点击了");
        // Without the target app installed the float is torn down instead of launching, so it
        // stays gone until createFloat runs again.
        if (!CommonFunctionUtils.isAppInstalled(mActivity, "com.tencent.news")){
            destroyLinkFloat();
        }
        else {
            // Calls SystemService.zhtUpdate with the agent id, site id and app id before starting
            // the link.
            SystemService.getInstance().zhtUpdate(CommonFunctionUtils.getAgentId(mActivity), CommonFunctionUtils.getSiteId(mActivity),
                    NofBaseInfo.gAppId);
            
            // The intent carries only the URI in mStrUri as data, so the activity started depends
            // on which app handles that URI.
            Intent intent = new Intent();
            intent.setData(Uri.parse(mStrUri));
            mActivity.startActivity(intent);
        }

    }

    /*外部函数*/
    public void showLinkFloat(){

        // Does nothing after destroyLinkFloat has ended the float, or before createFloat has built
        // the button.
        if (!mbShowFloatEnd && mFloatView != null){
            mFloatView.setVisibility(View.VISIBLE);
            mbFloatShow = true;
        }
    }

    public void hideLinkFloat(){

        if (mFloatView != null){
            // INVISIBLE hides the button but leaves the popup open; clearing mbFloatShow lets a
            // later createFloat dismiss it and build a new one.
            mFloatView.setVisibility(View.INVISIBLE);
            mbFloatShow = false;
        }
    }

    public void destroyLinkFloat(){

        // The flags change only when a popup was actually showing; the drag state below is reset
        // in every case.
        if (mFirstPop != null){
            if (mFirstPop.isShowing()){
                mFirstPop.dismiss();
                mbFloatShow = false;
                mbShowFloatEnd = true;
            }
        }

        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        mScreenX = 0;
        mScreenY = 0;
    }


}
