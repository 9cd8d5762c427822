/*
 * Serializable contract for an item that says whether it is local and returns a path string that
 * must not be null.
 */
package com.dratetix.lib_base;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public interface MultipleFileIm extends Serializable {

    /**
     * 判断是否为本地
     */
    boolean isLocal();

    /**
     * 获取图片路径
     */
    @NotNull
    String getMultiplePath();
}
