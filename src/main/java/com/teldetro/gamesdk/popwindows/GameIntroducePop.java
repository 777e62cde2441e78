/*
 * Builds a focusable popup that shows a game's icon, name and introduction, with a back image that
 * dismisses it. All content is set in the constructor, which never displays the popup, so the
 * caller must show it with the given width and height.
 */
package com.teldetro.gamesdk.popwindows;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.NofUtils;

public class GameIntroducePop extends PopupWindow{
	
	private ImageView mGameIcon;
	private TextView mGameName;
	private ImageView mBack;
	private TextView mIntroduce;
	

	@SuppressWarnings("deprecation")
	public GameIntroducePop(Context context, String gameName, Bitmap gameIcon, String introduce, int width, int height) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View popView = inflater.inflate(NofUtils.addRInfo("layout","jyw_personcenter_gameintroduce"), null);
		mGameIcon = (ImageView) popView.findViewById(NofUtils.addRInfo("id","jyw_img_detail_gameicon"));
		mGameName = (TextView) popView.findViewById(NofUtils.addRInfo("id","jyw_tv_detail_gamename"));
		mBack = (ImageView) popView.findViewById(NofUtils.addRInfo("id","jyw_img_detail_back"));
		mIntroduce = (TextView) popView.findViewById(NofUtils.addRInfo("id","jyw_tv_detail_gameintroduce"));
		mGameIcon.setImageBitmap(gameIcon);
		mGameName.setText(gameName);
		// Three leading tabs indent the first line of the introduction text.
		mIntroduce.setText("\t\t\t"+introduce);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(popView);
        setWidth(width);
        setHeight(height);
        // A transparent background drawable is set, so only the inflated layout's own background
        // is visible. Focus is enabled so the popup takes input while it is shown.
        ColorDrawable drawble = new ColorDrawable(Color.TRANSPARENT);
        setFocusable(true);
        setBackgroundDrawable(drawble);
	}

}
