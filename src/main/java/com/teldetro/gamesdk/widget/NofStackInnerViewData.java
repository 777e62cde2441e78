/*
 * Pairs a stack entry's id with its NofFrameInnerView; the type id starts at 1 and is the only
 * field that can change after construction.
 */
package com.teldetro.gamesdk.widget;

/**
 * 栈中的子窗口的信息（id,view）
 * 存放在NofFrameInnerView中的栈中
 */
public class NofStackInnerViewData {
	protected int mViewId;
	protected NofFrameInnerView mInnerView;
	protected int mViewTypdeId;//ViewId用于控制当前窗体的状态，ViewTypdeId用于分类
	
	public NofStackInnerViewData(int id,NofFrameInnerView innerView){
		mViewId = id;
		mInnerView = innerView;
		mViewTypdeId = 1;
	}
	
	public int getViewId(){
		return mViewId;
	}
	
	public NofFrameInnerView getFrameInnerView(){
		return mInnerView;
	}
	
	public int getViewTypeId(){
		return mViewTypdeId;
	}
	
	public void setViewTypeId(int viewTypeId){
		mViewTypdeId = viewTypeId;
	}
}
