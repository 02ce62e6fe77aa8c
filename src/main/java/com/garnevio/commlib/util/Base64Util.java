/*
 * Reads a whole file into memory and returns its bytes as one Base64 string. The input stream is
 * closed even when reading fails, and an IOException reaches the caller.
 */
package com.garnevio.commlib.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @Description: 文件转Base64
 */
public class Base64Util {

    /**
     * The file's bytes as Base64 on one line (no line breaks).
     */
    public static String ioEncode(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 only at end of file, and n can be smaller than the buffer, so only
            // the first n bytes are copied each time.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
