package com.up366.common.download;

import com.up366.common.log.Logger;
import com.up366.common.utils.FileUtilsHelper;

/**
 * The plain unzip engine: the downloaded zip goes into the folder of its name (without ".tem"),
 * without the validity files that UnzipEngineB makes; then the check file and the version are
 * written. UnzipEngineB falls back to it when its own run throws.
 */
public class UnzipEngineA {

    public void toUnzipFile(final DownloadInfo info) {
        String filepath = info.getFileTempPath();
        final String unzipPath = filepath.substring(0, filepath.lastIndexOf(".")).replace(".tem", "");
        ZipHelper.unzip(filepath, unzipPath, new ZipHelper.ZipCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess() {
                FileUtilsHelper.createCheckFileUnderPath(unzipPath);
                FileUtilsHelper.addFileVersion(unzipPath, info.getFileVersion());
            }

            @Override
            public void onFail(Exception e) {
                Logger.error("unzip failed : " + unzipPath, e);
            }
        });
    }
}
