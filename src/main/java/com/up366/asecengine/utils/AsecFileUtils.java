package com.up366.asecengine.utils;

import android.content.Context;

import com.up366.asecengine.englishengine.AsesModelHelper;

import java.io.File;

/**
 * Where the scoring model lives: the model directory the app set, ending in a separator, so that
 * a model part's name can be appended (e.g. "part_bc").
 */
public class AsecFileUtils {

    public static String getAsecModel(Context context) {
        String dir = AsesModelHelper.create().getModelDir();
        if (dir == null) {
            dir = new File(context.getFilesDir(), "ases_model").getAbsolutePath();
        }
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }
}
