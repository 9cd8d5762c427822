// Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib.entity): one picked image as a
// local file path. The app's lists hold it as a MultipleFileIm (a local file).
package com.luck.picture.lib.entity;

import com.dratetix.lib_base.MultipleFileIm;

import org.jetbrains.annotations.NotNull;

public class LocalMedia implements MultipleFileIm {

    private final String compressPath;

    public LocalMedia(String path) {
        // The stand-in picker does not compress, so the compressed file is the picked file.
        this.compressPath = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    @NotNull
    @Override
    public String getMultiplePath() {
        return compressPath;
    }
}
