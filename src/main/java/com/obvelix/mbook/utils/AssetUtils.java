package com.obvelix.mbook.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import ads.ByteOrderMark;

public class AssetUtils {
    /**
     * The asset's UTF-8 text without a leading byte order mark, or null when it can't be read.
     */
    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(ByteOrderMark.stripBom(out.toByteArray()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
