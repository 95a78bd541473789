package com.heytap.msp.sdk.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Stand-in for the client SDK's APK check: the file's MD5 must equal the server's. */
public final class Md5Helper {
    private Md5Helper() {
    }

    public static boolean verifyApkRightful(Context context, File file, String md5) {
        if (file == null || !file.isFile() || md5 == null || md5.isEmpty()) {
            return false;
        }
        return md5.equalsIgnoreCase(fileMd5(file));
    }

    static String fileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
