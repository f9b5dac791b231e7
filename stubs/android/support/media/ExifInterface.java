// Stand-in for the support library's ExifInterface (com.android.support:exifinterface, not served; subsampling-scale-image-view reads a picture's orientation through it): the framework's ExifInterface.
package android.support.media;

import java.io.IOException;

public class ExifInterface extends android.media.ExifInterface {

    public ExifInterface(String filename) throws IOException {
        super(filename);
    }
}
