/*
 * Abstract callback that can carry a string result and a destroyed flag. Holders call destroy() to
 * mark it cancelled, and callers can check isDestroy() before invoking callback() with a tag and a
 * typed result.
 */
package com.teldetro.gamesdk.widget;

/**
* @ClassName: NofCallbackListener
* @Description: 自定义回调函数接口
*/
public abstract class NofCallbackListener<T> {
    //被取消的不在执行任何回调
    private boolean destroy = false;
    private String mResult;
    public NofCallbackListener() {
    }
    
    public void setResult(String result) {
        mResult = result;
    }
    
    public String  getResult() {
        return mResult;
    }
    
    public void destroy() { 
	destroy = true;
    }
    
    public boolean isDestroy() { 
	return destroy;
    }
    
    public abstract void callback(int tag, T result) ;
}
