/*
 * Asks the user to confirm a game download in a focusable popup. Cancel only dismisses it. Sure
 * calls the supplied listener, shows a download-started toast with the game name and then
 * dismisses. The constructor builds the popup but does not show it, so the caller must display it.
 */
package com.teldetro.gamesdk.popwindows;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetro.gamesdk.NofListeners;
import com.teldetro.gamesdk.utils.NofUtils;

public class NofGameDownLoadSurePop extends PopupWindow{
	
	private ImageView mGameIcon;
	
	private TextView mGameName;
	
	private Button mCancel;
	
	private Button mSure;

	public NofGameDownLoadSurePop(final NofListeners.OnSureDownLoadListener Listener, final Context context, int width, int height,
			Bitmap bitmap, final String gameName) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View popView = inflater.inflate(NofUtils.addRInfo("layout", "jyw_downloadgame_sure"), null);
		mGameIcon = (ImageView) popView.findViewById(NofUtils.addRInfo("id", "jyw_img_icon_suregame"));
		// A null bitmap hides the icon view entirely, so no empty image slot is left beside the
		// name.
		if(bitmap!=null){
			mGameIcon.setImageBitmap(bitmap);
		}else{
			mGameIcon.setVisibility(View.GONE);
		}
		mGameName = (TextView) popView.findViewById(NofUtils.addRInfo("id", "jyw_tv_gamename_suregame"));
		mGameName.setText(gameName);
		mCancel = (Button) popView.findViewById(NofUtils.addRInfo("id", "jyw_download_cencal"));
		mCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		mSure = (Button) popView.findViewById(NofUtils.addRInfo("id", "jyw_download_sure"));
		mSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is called first and before dismissal. It must be non-null, because
				// nothing here checks it.
				Listener.onSureDownLoadListener();
				Toast.makeText(context, gameName+"已经开始下载", Toast.LENGTH_SHORT).show();
				dismiss();
			}
		});
		
		setContentView(popView);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
	}

}
