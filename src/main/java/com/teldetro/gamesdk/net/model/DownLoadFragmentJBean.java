package com.teldetro.gamesdk.net.model;

/**
 * 游戏推荐列表
 */
public class DownLoadFragmentJBean {
}
