// Stand-in for com.stark.imgedit's PhotoProcessing: pixel filters applied in place to a mutable bitmap.
package com.stark.imgedit.fliter;

import android.graphics.Bitmap;

public class PhotoProcessing {

    /**
     * Rewrites the pixels of bitmap with filter index (1 black and white, 2 old photo, 3 negative,
     * 4 warm, 5 cold, 6 bright, 7 dark, 8 high contrast; others leave it as it is).
     */
    public static Bitmap applyFilter(Bitmap bitmap, int index) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int a = px[i] >>> 24, r = (px[i] >> 16) & 0xff, g = (px[i] >> 8) & 0xff, b = px[i] & 0xff;
            int grey = (r * 299 + g * 587 + b * 114) / 1000;
            switch (index) {
                case 1:
                    r = g = b = grey;
                    break;
                case 2:
                    int r0 = r, g0 = g;
                    r = (r0 * 393 + g0 * 769 + b * 189) / 1000;
                    g = (r0 * 349 + g0 * 686 + b * 168) / 1000;
                    b = (r0 * 272 + g0 * 534 + b * 131) / 1000;
                    break;
                case 3:
                    r = 255 - r;
                    g = 255 - g;
                    b = 255 - b;
                    break;
                case 4:
                    r += 40;
                    g += 15;
                    b -= 30;
                    break;
                case 5:
                    r -= 30;
                    g += 10;
                    b += 40;
                    break;
                case 6:
                    r += 50;
                    g += 50;
                    b += 50;
                    break;
                case 7:
                    r = r * 6 / 10;
                    g = g * 6 / 10;
                    b = b * 6 / 10;
                    break;
                case 8:
                    r = (r - 128) * 2 + 128;
                    g = (g - 128) * 2 + 128;
                    b = (b - 128) * 2 + 128;
                    break;
                default:
                    break;
            }
            px[i] = a << 24 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
