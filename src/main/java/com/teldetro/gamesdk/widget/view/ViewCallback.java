/*
 * Declares a single callback that takes no arguments and returns nothing.
 */
package com.teldetro.gamesdk.widget.view;

/**
 * 视图接口类，用以区别回调对象
 * 
 */
public interface ViewCallback {
	void getResult();
}
