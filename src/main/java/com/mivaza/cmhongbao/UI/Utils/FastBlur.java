package com.mivaza.cmhongbao.UI.Utils;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap in software: a box blur of the given radius, run three times across the rows and
 * three times down the columns, which comes close to a Gaussian blur.
 */
public class FastBlur {

    /**
     * @param sentBitmap            the picture (ARGB_8888)
     * @param radius                the blur radius in pixels; below 1 the picture is returned unblurred
     * @param canReuseInBitmap      true to blur sentBitmap itself (it must be mutable), false to blur a copy
     * @return the blurred bitmap
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[Math.max(w, h)];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            for (int y = 0; y < h; y++) {
                boxBlur(pixels, y * w, 1, w, radius, buffer);
            }
            for (int x = 0; x < w; x++) {
                boxBlur(pixels, x, w, h, radius, buffer);
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Replaces each of the n pixels at start, start + step, ... by the mean of its 2 * radius + 1 neighbours (edges repeated). */
    private static void boxBlur(int[] pixels, int start, int step, int n, int radius, int[] buffer) {
        for (int i = 0; i < n; i++) {
            buffer[i] = pixels[start + i * step];
        }
        int size = 2 * radius + 1;
        long a = 0, r = 0, g = 0, b = 0;
        for (int k = -radius; k <= radius; k++) {
            int p = buffer[Math.min(Math.max(k, 0), n - 1)];
            a += p >>> 24;
            r += (p >> 16) & 0xFF;
            g += (p >> 8) & 0xFF;
            b += p & 0xFF;
        }
        for (int i = 0; i < n; i++) {
            pixels[start + i * step] = (int) (a / size) << 24 | (int) (r / size) << 16 | (int) (g / size) << 8 | (int) (b / size);
            int out = buffer[Math.max(i - radius, 0)];
            int in = buffer[Math.min(i + radius + 1, n - 1)];
            a += (in >>> 24) - (out >>> 24);
            r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
            g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
            b += (in & 0xFF) - (out & 0xFF);
        }
    }
}
