/*
 * Holds one shared instance with a device id and an RSA private key. constructPrivateKey fills the
 * key from text sent by the server.
 */
package com.teldetro.gamesdk.net.context;

import com.teldetro.gamesdk.net.utilss.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 运行期共享数据：设备标识和服务器下发的私钥。
 */
public class ApplicationContext {

    private static final ApplicationContext mContext = new ApplicationContext();

    public String UDID;

    public Key privateKey;

    public static ApplicationContext shareContext() {
        return mContext;
    }

    /**
     * 由服务器下发的Base64私钥（PKCS8）构造私钥。
     */
    public void constructPrivateKey(String key) throws Exception {
        // Strips PEM-style header and footer lines and all whitespace. This way a bare Base64 body
        // and a full PEM block decode to the same PKCS8 bytes.
        String body = key.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(body)));
    }
}
