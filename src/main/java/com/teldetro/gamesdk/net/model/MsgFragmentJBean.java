/*
 * Holds a message list reply: a list of Datas entries. Each entry has an id, author, create_time
 * and content as strings, plus an int read flag. The list is null until set.
 */
package com.teldetro.gamesdk.net.model;

import java.util.List;

/**
 * 消息列表
 */
public class MsgFragmentJBean {

    private List<Datas> data;

    public List<Datas> getData() {
        return data;
    }

    public void setData(List<Datas> data) {
        this.data = data;
    }

    /**
     * 单条消息，read 为 0 未读、1 已读
     */
    public static class Datas {

        private String id;
        private String author;
        private String create_time;
        private String content;
        /**
         * The Java default 0 is the unread value, so a message whose reply omits this field reads
         * as unread.
         */
        private int read;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getRead() {
            return read;
        }

        public void setRead(int read) {
            this.read = read;
        }
    }
}
