package com.lanvitia.webapi.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds the Authorization header of the authenticated WebAPI calls from the account values that
 * the Login answer gave: the user's GUID, a time stamp and a signature, the MD5 of
 * "UserGuid:Timestamp:SecretTokenKey", so the secret key itself is never sent.
 */
public class AuthUtil {

    public static String getAuthHeader(String userName, String userGuid, String secretTokenKey) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        return "WebAPI UserName=\"" + userName + "\", UserGuid=\"" + userGuid + "\", Timestamp=\"" + timestamp
                + "\", Signature=\"" + sign(userGuid, timestamp, secretTokenKey) + "\"";
    }

    public static String sign(String userGuid, String timestamp, String secretTokenKey) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((userGuid + ":" + timestamp + ":" + secretTokenKey).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
