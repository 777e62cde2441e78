/*
 * Groups four callback interfaces, each with a single no-argument method, that views use to tell a
 * caller about a user choice or a finished step without passing any data back.
 */
package com.teldetro.gamesdk;

/**
 * 监听事件接口类
 */
public class NofListeners {

	/**
	 * 点击类别选择监听事件
	 */
	public interface OnClickKindChooseListener {

		public void onClickKindChooseListener();

	}

	/**
	 * 使用手机进行密码重置监听事件
	 */
	public interface OnChangePwdUsePhoneListener {

		/**
		 * 使用手机进行密码重置监听事件
		 *
		 * void
		 */
		public void onChangePwdUsePhoneListener();

	}

	/**
	 * 绑定手机成功监听事件
	 */
	public interface OnBindPhoneSucListener {

		/**
		 * 绑定手机成功监听事件
		 */
		public void onBindPhoneSucListener();

	}

	/**
	 * 确认下载安装流程监听事件
	 */
	public interface OnSureDownLoadListener {

		/**
		 * 确认下载监听事件
		 */
		public void onSureDownLoadListener();

	}

}
