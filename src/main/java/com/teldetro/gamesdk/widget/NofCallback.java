/*
 * Pairs an int tag with a callback listener so a view can keep, look up and remove its listeners
 * by tag.
 */
package com.teldetro.gamesdk.widget;

/**
* @ClassName: NofCallback
* @Description: 回调函数包装器
*/
public class NofCallback { 
    public int mTag;
    public NofCallbackListener<?> mCallbackListener;
    public NofCallback(int tag , NofCallbackListener<?> callbackListener) { 
	mTag = tag;
	mCallbackListener = callbackListener;
    }
 }
