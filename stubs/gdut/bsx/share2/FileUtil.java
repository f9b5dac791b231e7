// Stand-in for gdut.bsx.share2 (Share2): the content Uri of a file to share.
package gdut.bsx.share2;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtil {
    /** Through the app's FileProvider, whose authority is the package name. */
    public static Uri getFileUri(Context context, String shareContentType, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName(), file);
    }
}
