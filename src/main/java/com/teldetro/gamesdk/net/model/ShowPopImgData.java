package com.teldetro.gamesdk.net.model;

/**
 * 登录前公告弹图数据
 */
public class ShowPopImgData {
}
