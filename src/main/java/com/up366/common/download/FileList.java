package com.up366.common.download;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of a downloaded folder, kept beside them as JSON (FileUtilsHelper's "filelist").
 */
public class FileList {
    private List<String> filePaths = new ArrayList<>();

    public List<String> getFilePaths() {
        return filePaths;
    }

    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
    }
}
