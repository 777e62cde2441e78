/*
 * Holds a gift list reply: one list of GiftDatas entries. Each entry has game_id, name, num,
 * e_date, img, content, usage, code and hd as strings, plus an int had. Because nearly every field
 * is a string, numbers and dates in a reply arrive as text, and whoever uses them must parse them.
 */
package com.teldetro.gamesdk.net.model;

import java.util.List;

/**
 * 礼包列表
 */
public class GiftFragmentJBean {

    /**
     * Stays null when the reply carried no list, so check it for null before looping.
     */
    private List<GiftDatas> data;

    public List<GiftDatas> getData() {
        return data;
    }

    public void setData(List<GiftDatas> data) {
        this.data = data;
    }

    /**
     * 单个礼包，had 为 1 表示已领取
     */
    public static class GiftDatas {

        private String game_id;
        private String name;
        private String num;
        private String e_date;
        private String img;
        private String content;
        private String usage;
        private String code;
        private String hd;
        /**
         * The only int field. If a reply omits it, it keeps the Java default 0, which is not the
         * taken value 1.
         */
        private int had;

        public String getGame_id() {
            return game_id;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getE_date() {
            return e_date;
        }

        public void setE_date(String e_date) {
            this.e_date = e_date;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUsage() {
            return usage;
        }

        public void setUsage(String usage) {
            this.usage = usage;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getHd() {
            return hd;
        }

        public void setHd(String hd) {
            this.hd = hd;
        }

        /**
         * Returns the raw int unchanged, so compare it with 1 rather than treating any non-zero
         * value as taken.
         */
        public int getHad() {
            return had;
        }

        public void setHad(int had) {
            this.had = had;
        }
    }
}
