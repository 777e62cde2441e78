/*
 * Notice image reply used by NofShowGameNotice, which shows the image only when ret is 1 and img
 * is non-empty.
 */
package com.teldetro.gamesdk.net.model;

/**
 * 登录前公告弹图数据：ret 为 1 时 img 为图片地址，width、height 为显示大小（px）
 */
public class ShowPopImgData {

    private int ret;
    private String img;
    /**
     * Size is passed on only when width and height are both above 0. Otherwise the notice screen
     * gets the address alone.
     */
    private int width;
    private int height;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
