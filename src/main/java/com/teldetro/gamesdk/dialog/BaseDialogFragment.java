/*
 * Provides a base for dialog fragments whose subclasses name a layout and bind its views. onAttach
 * stores the activity. onCreateView resolves the layout name through NofUtils.addRInfo, inflates
 * it, makes the window background transparent, drops the title and hands the view to initView.
 * onStart sizes the dialog to a square of 80% of the shorter screen side. Private helpers work out
 * whether a navigation bar is present and how tall it is.
 */
package com.teldetro.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;

import com.teldetro.gamesdk.utils.NofUtils;

import java.lang.reflect.Method;

public abstract class BaseDialogFragment extends DialogFragment {

    protected static final float ALPHA = 1.0f;
    /**
     * Set in onAttach for subclasses; null until the fragment is attached.
     */
    public Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    public abstract void initView(View view);
    public abstract String getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Window window = getDialog().getWindow();
        View view = inflater.inflate(NofUtils.addRInfo("layout",getLayoutId()), container);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The no-title feature has to be requested before the dialog's content is set, which the
        // fragment does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        initView(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        if (getDialog() != null && getDialog().getWindow() != null){
            // Example: a 1920x1080 landscape screen gives 0.8*1080 = 864, so the window is
            // 864x864; a 1080x1920 portrait screen gives the same square.
            if(dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels){
                getDialog().getWindow().setLayout((int)(dmDisplayMetrics.heightPixels *0.8), (int) (dmDisplayMetrics.heightPixels *0.8));
            }
            else {
                getDialog().getWindow().setLayout((int)(dmDisplayMetrics.widthPixels *0.8), (int) (dmDisplayMetrics.widthPixels *0.8));
            }
        }
    }

    /**
     * Returns 0 when no navigation bar is detected or the system dimension is missing; otherwise
     * it returns the bar's size in pixels.
     */
    private int getNavigationBarHeight() {
        int result = 0;

        if (hasNavBar()) {
            Resources res = getActivity().getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0)
                result = res.getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * Starts from the system config_showNavigationBar flag; when that resource is absent it
     * assumes a bar whenever the device has no permanent menu key.
     */
    private boolean hasNavBar() {
        //检查是否存在NavigationBar
        Resources res = getActivity().getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");

        boolean result = false;
        if (resourceId != 0) {
            result = res.getBoolean(resourceId);
            /**系统属性 qemu.hw.mainkeys 可覆盖该配置**/
            String sNavBarOverride = getNavBarOverride();
            // A value of "1" means hardware keys and so no bar, "0" forces a bar, and anything
            // else, including null, keeps the resource value.
            if ("1".equals(sNavBarOverride)) {
                result = false;
            } else if ("0".equals(sNavBarOverride)) {
                result = true;
            }
        } else {
            result = !ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
        }
        return result;
    }

    /**
     * Reads the hidden SystemProperties.get by reflection; returns null below KitKat or when any
     * step throws.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }
}
