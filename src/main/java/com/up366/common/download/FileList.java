package com.up366.common.download;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of a downloaded folder, kept beside them as JSON (FileUtilsHelper's "filelist").
 */
public class FileList {
    private List<String> files = new ArrayList<>();

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }
}
