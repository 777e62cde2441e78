/*
 * Shows a notice image in full screen. When dismissed by the close icon, the Back key or a back
 * press, it tells NofShowGameNotice to carry on with the after-login flow and finishes. At create
 * time it decodes a bitmap stored under the app id in JiuyiwuDownload on external storage. It then
 * downloads the image from the "address" extra through NofDownUtil. A finished download is shown
 * and passed to addImageToCache. mHandler, handed to the downloader, shows the pre-decoded bitmap
 * on any message.
 */
package com.teldetro.gamesdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.teldetro.gamesdk.defineview.RoundCornerImageView;
import com.teldetro.gamesdk.gamenotice.NofShowGameNotice;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.netControl.NofDownUtil;
import com.teldetro.gamesdk.netControl.NofDownUtil.OnDownCompelet;
import com.teldetro.gamesdk.utils.NofUtils;

/**
 * 展示活动对应大图
 */
public class NofGameNotifyActivity extends Activity {
	private String mPath;
	private RoundCornerImageView mImgShow;
	private RelativeLayout mLayout;
	private RoundCornerImageView mImgBack;
	private int mWidth, mHeight;
	private String mFileName;
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(NofUtils.addRInfo("layout", "jyw_gamenotice"));
		Intent intent = getIntent();
		// A missing width or height extra makes the image box WRAP_CONTENT in that direction.
		mWidth = intent.getIntExtra("width", LayoutParams.WRAP_CONTENT);
		mHeight = intent.getIntExtra("height", LayoutParams.WRAP_CONTENT);
		mPath = intent.getStringExtra("address");
		// The file name is the app id as text, so a null id gives "null".
		mFileName = NofBaseInfo.gAppId + "";
		// decodeFile returns null when the file is absent or cannot be decoded, so mBitmap may be
		// null.
		mBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/JiuyiwuDownload/" + mFileName);
		mLayout = (RelativeLayout) this.findViewById(NofUtils.addRInfo("id", "jyw_img_gamenotife"));
		addView();
	}

	private void addView() {
		// The image fills the box sized by mWidth and mHeight.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				mWidth, mHeight);
		param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		RelativeLayout reLayout = new RelativeLayout(this);
		reLayout.setLayoutParams(param);
		mLayout.addView(reLayout);
		mImgShow = new RoundCornerImageView(this);
		reLayout.addView(mImgShow, params);

		// The close icon is placed at the top right of the centred box, over the image.
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mImgBack = new RoundCornerImageView(this);
		mImgBack.setImageResource(NofUtils.addRInfo("drawable", "jyw_pop_back"));
		param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		reLayout.addView(mImgBack, param2);

		mImgBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loginAfterFinish();
			}
		});

		NofDownUtil.down(this, mHandler, 1, mPath, new OnDownCompelet() {
			@Override
			public void downCompelet(String url, Object obj, int size,
									 Context mContext) {
				// A download counts only with a non-null object. A non-zero size is saved under
				// "jyw_image_length" in shared preferences before the bitmap is shown.
				if (obj != null) {
					if (size != 0) {
						NofUtils.setSharePreferences(mContext,
								"jyw_image_length", size);
					}
					Bitmap bitmap = (Bitmap) obj;
					NofUtils.addImageToCache(bitmap, mFileName);
					mImgShow.setScaleType(ScaleType.FIT_XY);
					mImgShow.setImageBitmap(bitmap);
				}
			}
		});
	}

	private void loginAfterFinish() {
		NofShowGameNotice.getInstance().doLoginAfterShowNotice();
		this.finish();
	}

	/**
	 * The message content is ignored. Every message shows mBitmap, which is null when the stored
	 * file could not be decoded.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			mImgShow.setScaleType(ScaleType.FIT_XY);
			mImgShow.setImageBitmap(mBitmap);

		}
	};

	@Override
	public void onBackPressed() {
		// The notice follow-up runs after the default back handling.
		super.onBackPressed();
		loginAfterFinish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled at key-down: the follow-up and finish happen here, and super.onKeyDown
		// is not called for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.loginAfterFinish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}


}
