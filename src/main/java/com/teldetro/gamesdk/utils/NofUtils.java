/*
 * Android helpers for the SDK. They cover resource ids looked up by name through NofBaseInfo's
 * global context, screen size and dp conversion, and the nof_sdk preferences file. They also read
 * manifest meta-data, create files, handle login-record JSON through LoginInfoUtils, dim the
 * window behind a popup, and download images into a PNG cache. All preference reads and writes
 * share getPreferences, and the meta-data readers share getMetaValue, which turns a missing
 * package into null.
 */
package com.teldetro.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.netControl.NofDownUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class NofUtils {

	private static final String PREFERENCES = "nof_sdk";

	/**
	 * 按类型和名称查找资源id（找不到时为0）。
	 */
	public static int addRInfo(String type, String name) {
		// Needs NofBaseInfo.gContext set before first use; getIdentifier returns 0 when no
		// resource matches.
		return NofBaseInfo.gContext.getResources().getIdentifier(name, type, NofBaseInfo.gContext.getPackageName());
	}

	public static float getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static float getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Adding 0.5 before the cast rounds positive values to the nearest integer: 3 dp at
		// density 1.5 is 4.5 + 0.5 = 5.0, giving 5, and 10 dp is 15.5, giving 15.
		return (int) (dpValue * dm.density + 0.5f);
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static void setSharePreferences(Context context, String key, String value) {
		// commit writes on the calling thread, and its success flag is not returned to the caller.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void setSharePreferences(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static void setSharePreferences(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	/** 未保存时为null */
	public static String getStringKeyForValue(Context context, String key) {
		// The defaults are null for strings, false for booleans and 0 for ints, so a stored false
		// or 0 reads the same as an absent key.
		return getPreferences(context).getString(key, null);
	}

	public static boolean getStringKeyForBoolValue(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	public static int getIntKeyForValue(Context context, String key) {
		return getPreferences(context).getInt(key, 0);
	}

	private static Object getMetaValue(Context context, String key) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// metaData is null when the application declares no meta-data, and that case also
			// returns null.
			return meta == null ? null : meta.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** manifest 中的 meta-data，数字也按字符串返回，没有时为null */
	public static String getMetaData(Activity activity, String key) {
		return getStringFromMateData(activity, key);
	}

	public static String getStringFromMateData(Context context, String key) {
		Object value = getMetaValue(context, key);
		// Any stored type is turned into a string, so an integer meta-data value of 1001 comes
		// back as "1001".
		return value == null ? null : String.valueOf(value);
	}

	/** 没有或不是数字时为0 */
	public static int getIntFromMateData(Context context, String key) {
		Object value = getMetaValue(context, key);
		// Only a value stored as an Integer counts; a string or float meta-data value gives 0.
		return value instanceof Integer ? (Integer) value : 0;
	}

	/**
	 * 在相册目录下的 dir 中创建文件。
	 */
	public static File createFile(Context context, String dir, String name) throws IOException {
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dir);
		// An existing file of that name is returned untouched, since createNewFile only creates a
		// missing file. If the folder cannot be made, createNewFile throws IOException.
		folder.mkdirs();
		File file = new File(folder, name);
		file.createNewFile();
		return file;
	}

	/** 登录记录，格式为 [{"账号":"密码"},...] */
	public static List<LoginInfo> getLoginInfo(Context context, String json) {
		return LoginInfoUtils.getLoginInfo(json);
	}

	public static String saveLoginInfo(Context context, String key, List<LoginInfo> list) {
		return LoginInfoUtils.listToJSon(list);
	}

	/**
	 * 弹窗显示期间调暗背景，关闭后恢复。
	 */
	public static void setBackGroundAlpha(PopupWindow popupWindow, final Activity activity) {
		// Dims the whole activity window to half opacity. The dismiss listener replaces any
		// listener set earlier on this popup, and restores full opacity.
		setWindowAlpha(activity, 0.5f);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(activity, 1f);
			}
		});
	}

	private static void setWindowAlpha(Activity activity, float alpha) {
		// The attributes are read, changed and set back; setAttributes is what pushes the new
		// alpha to the window.
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = alpha;
		activity.getWindow().setAttributes(params);
	}

	/**
	 * 图片缓存到 SD卡/JiuyiwuDownload/fileName。
	 */
	public static void addImageToCache(Bitmap bitmap, String fileName) {
		// The path is built by joining strings, so Constants.JIUYIWU_DOWNLOAD must begin with a
		// path separator.
		File dir = new File(Environment.getExternalStorageDirectory() + Constants.JIUYIWU_DOWNLOAD);
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			// The quality value 100 has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载图片，缓存后显示在 img 上。
	 */
	public static void downLoadAndSetBitmap(int position, final ImageView img, ViewGroup parent, final String fileName, String url) {
		// The result is cast to Bitmap for the TYPE_IAMGE download. A null result leaves the
		// ImageView unchanged and writes nothing to the cache.
		NofDownUtil.down(parent.getContext(), null, NofDownUtil.TYPE_IAMGE, url, new NofDownUtil.OnDownCompelet() {
			@Override
			public void downCompelet(String url, Object result, int totalLength, Context context) {
				if (result != null) {
					addImageToCache((Bitmap) result, fileName);
					img.setImageBitmap((Bitmap) result);
				}
			}
		});
	}
}
