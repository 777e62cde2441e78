/*
 * Title bar built entirely in code as a RelativeLayout: a left button, a right button and a
 * single-line title centred between them. All three constructors run the same init, so XML
 * inflation and code construction give identical children. setLeftButton and setRightButton both
 * go through setButton. setButton hides a button with INVISIBLE so it keeps its space, or shows it
 * with new text and a listener.
 */
package com.teldetro.gamesdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.NofUtils;

public class NofTitleBar extends RelativeLayout {
	private Button mLeftBtn;
	private Button mRightBtn;
	private TextView mTextView;
	
	
	public NofTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public NofTitleBar(Context context, AttributeSet attrs){
		super(context,attrs);
		init();
	}
	public NofTitleBar(Context context){
		super(context);
		init();
	}

	private void init(){
		this.setBackgroundResource(NofUtils.addRInfo("drawable", "jyw_title_bg"));
		//left
		Context context = this.getContext();
		mLeftBtn = new Button(context);
		// The title container's RIGHT_OF and LEFT_OF rules look up these same resource names, so
		// these ids must be set for the title to be placed between the buttons.
		mLeftBtn.setId(NofUtils.addRInfo("id", "jyw_title_left_btn_id"));
		RelativeLayout.LayoutParams leftParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftParam.addRule(RelativeLayout.CENTER_VERTICAL);
		leftParam.setMargins(NofUtils.dip2px(context, 10F), 0, 0, 0);
		this.addView(mLeftBtn,leftParam);
		
		// The size is passed as raw pixels, so the value from NofUtils.dip2px is applied without a
		// second scaling.
		mLeftBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, NofUtils.dip2px(context, 16F));
		mLeftBtn.setTextColor(Color.WHITE);
		mLeftBtn.setBackgroundResource(NofUtils.addRInfo("drawable", "jyw_title_back_bg"));
		mLeftBtn.setGravity(Gravity.CENTER);

		//right
		mRightBtn = new Button(context);
		mRightBtn.setId(NofUtils.addRInfo("id", "jyw_title_right_btn_id"));
		RelativeLayout.LayoutParams rightParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rightParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightParam.addRule(RelativeLayout.CENTER_VERTICAL);
		rightParam.setMargins(0, 0, NofUtils.dip2px(context, 10F), 0);
		this.addView(mRightBtn,rightParam);
		mRightBtn.setTextColor(Color.WHITE);
		mRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, NofUtils.dip2px(context, 16F));
		mRightBtn.setBackgroundResource(NofUtils.addRInfo("drawable", "jyw_title_right"));

		//text
		RelativeLayout txtRl = new RelativeLayout(context);
		// The container stretches between the two buttons, and the title is centred inside it, so
		// long text ellipsizes before reaching the buttons instead of running under them.
		RelativeLayout.LayoutParams txtRlParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		txtRlParam.addRule(RelativeLayout.RIGHT_OF,NofUtils.addRInfo("id", "jyw_title_left_btn_id"));
		txtRlParam.addRule(RelativeLayout.LEFT_OF,NofUtils.addRInfo("id", "jyw_title_right_btn_id"));
		txtRlParam.addRule(RelativeLayout.CENTER_VERTICAL);
		this.addView(txtRl,txtRlParam);
		mTextView = new TextView(context);
		mTextView.setId(NofUtils.addRInfo("id", "jyw_title_txt_id"));
		// With the single-line transformation, newlines in the title display as spaces, and the
		// END ellipsis applies to the one line.
		mTextView.setSingleLine();
		mTextView.setTransformationMethod(SingleLineTransformationMethod.getInstance());
		mTextView.setEllipsize(TextUtils.TruncateAt.END);
		mTextView.setTextAppearance(context, NofUtils.addRInfo("style", "jyw_textview_0"));//textview大小颜色 引用style
		RelativeLayout.LayoutParams txtParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		txtParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		txtRl.addView(mTextView,txtParam);

	}

	public void setLeftButton(boolean visiable, String text, View.OnClickListener l) { 
		setButton(mLeftBtn, visiable, text ,l);
	}

	public void setRightButton(boolean visiable, String text, View.OnClickListener l) { 
		setButton(mRightBtn, visiable, text ,l);
	}

	/**
	 * Hiding keeps the previous text and listener; a later show replaces both. INVISIBLE keeps the
	 * button's width, so the centred title does not shift when a button is hidden.
	 */
	public static void setButton( Button button, boolean visiable, String text, View.OnClickListener listener) { 
		if(visiable == false )
		{ 
			button.setVisibility(View.INVISIBLE);
		}else
		{ 
			button.setVisibility(View.VISIBLE);
			button.setText(text);
			button.setOnClickListener(listener);
		}
	} 

	/**
	 * Long text is cut with an ellipsis at the end instead of wrapping.
	 */
	public void setText(String str) {
		mTextView.setText(str);
	}
}
