/*
 * Holds one key string in the form that ApplicationContext.constructPrivateKey decodes.
 */
package com.teldetro.gamesdk.net.model;

/**
 * 服务器下发的私钥（Base64 PKCS8）
 */
public class PrivateKeyResult {

    private String pri_k2;

    public String getPri_k2() {
        return pri_k2;
    }

    public void setPri_k2(String pri_k2) {
        this.pri_k2 = pri_k2;
    }
}
