package testconfig;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco's image pipeline scales and turns a JPEG asked for at a smaller size (meiya's photo pickers) with
 * JpegTranscoder, whose libjpeg code lives in its Android library libimagepipeline; that library can't load
 * in this JVM, so such a picture never arrived. Here the platform's decoder and encoder do the transcoding:
 * scaled by scaleNumerator/8, turned clockwise by rotationAngle, written at quality.
 */
@Implements(className = "com.facebook.imagepipeline.nativecode.JpegTranscoder", isInAndroidSdk = false)
public class ShadowJpegTranscoder {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void nativeTranscodeJpeg(InputStream in, OutputStream out, int rotationAngle, int scaleNumerator,
            int quality) throws IOException {
        Bitmap picture = BitmapFactory.decodeStream(in);
        if (picture == null) throw new IOException("not a JPEG");
        Matrix matrix = new Matrix();
        matrix.setScale(scaleNumerator / 8f, scaleNumerator / 8f);
        matrix.postRotate(rotationAngle);
        Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true)
                .compress(Bitmap.CompressFormat.JPEG, quality, out);
    }
}
