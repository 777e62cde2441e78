package com.teldetro.gamesdk.net.model;

/**
 * 登录密码类型：no 为用户输入的明文，md5 为已保存的密码
 */
public enum EncryptType {
    /**
     * Names are lowercase, so name() yields "no" and "md5".
     */
    no, md5
}
