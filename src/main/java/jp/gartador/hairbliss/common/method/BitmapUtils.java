/*
 * Scales a bitmap to a given pixel size with filtering, truncating fractions (719.9 becomes 719).
 */
package jp.gartador.hairbliss.common.method;

import android.graphics.Bitmap;

public class BitmapUtils {

    // 指定サイズ(px)に拡大縮小する
    public static Bitmap resize(Bitmap bitmap, float width, float height) {
        return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
    }
}
