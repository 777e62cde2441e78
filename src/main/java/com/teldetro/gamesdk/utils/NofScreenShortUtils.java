/*
 * Takes a screenshot of an activity and makes it visible in the device gallery, either through
 * MediaStore or as a PNG file followed by a media-scanner broadcast.
 */
package com.teldetro.gamesdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.jraska.falcon.Falcon;
import com.teldetro.gamesdk.base.CommonFunctionUtils;

import java.io.File;
import java.io.IOException;

/**
 * Describe:截屏功能
 */
public class NofScreenShortUtils {

	/**
	 * Uses the app name plus the time in seconds as the image title, so two shots taken in the
	 * same second get the same title.
	 */
	public static void copytopicturelib(Activity context) throws IOException {
		Log.i("swl", "go to takeScreenshot");
		Bitmap bitmap = Falcon.takeScreenshotBitmap(context);
		MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, CommonFunctionUtils.getAppName(context) + System.currentTimeMillis() / 1000, "description");
	}

	/**
	 * Writes "<seconds>.png" into a folder named after the app, then broadcasts a scan request so
	 * the gallery indexes the new file.
	 */
	public static void copytocustompicturelib(Activity context) throws IOException {
		File outputFile = NofUtils.createFile(context, CommonFunctionUtils.getAppName(context), System.currentTimeMillis() / 1000 + ".png");
		Falcon.takeScreenshot(context, outputFile);
		Uri uri = Uri.fromFile(outputFile);
		Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
		context.sendBroadcast(scanFileIntent);
	}
}
