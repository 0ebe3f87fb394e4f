// Stand-in for CameraX's Exif helper, over Android's ExifInterface: the orientation of a JPEG.
package androidx.camera.core.impl.utils;

import android.media.ExifInterface;

import java.io.IOException;

public class Exif {
    private final ExifInterface exif;

    private Exif(ExifInterface exif) {
        this.exif = exif;
    }

    public static Exif createFromFileString(String path) throws IOException {
        return new Exif(new ExifInterface(path));
    }

    public int getOrientation() {
        return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    }
}
