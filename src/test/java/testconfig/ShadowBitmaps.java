package testconfig;

import android.graphics.Bitmap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco's Bitmaps copies one bitmap's pixels into another of the same size and config (beauty's image
 * loader copies the stickers it shows) with code in its Android library libimagepipeline; that library can't
 * load in this JVM, so showing a sticker stopped the screen. Here the platform copies the pixels.
 */
@Implements(className = "com.facebook.imagepipeline.nativecode.Bitmaps", isInAndroidSdk = false)
public class ShadowBitmaps {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void nativeCopyBitmap(Bitmap dest, int destStride, Bitmap src, int srcStride, int rows) {
        int[] pixels = new int[src.getWidth() * rows];
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), rows);
        dest.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), rows);
    }
}
