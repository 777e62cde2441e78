package com.teldetro.gamesdk.net.utilss;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA 签名
 */
public class Rsa {

    /**
     * SHA1withRSA 签名
     *
     * @param content    待签名内容（UTF-8）
     * @param privateKey Base64 编码的 PKCS8 私钥
     * @return Base64 签名，失败返回 null
     */
    public static String sign(String content, String privateKey) {
        try {
            // JCA algorithm names are case-insensitive, so "SHA1WithRSA" resolves to SHA1withRSA.
            Signature signature = Signature.getInstance("SHA1WithRSA");
            // PEM markers are not stripped here, unlike in constructPrivateKey. The key must be
            // bare Base64.
            signature.initSign(KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey))));
            signature.update(content.getBytes("UTF-8"));
            return Base64.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null, so callers must check the result.
            return null;
        }
    }
}
