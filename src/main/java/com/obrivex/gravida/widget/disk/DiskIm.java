/*
 * Contract for one item of a disk widget: background and text colors, display text, and a current
 * flag that callers can read and change.
 */
package com.obrivex.gravida.widget.disk;

import org.jetbrains.annotations.NotNull;

public interface DiskIm {
    /**
     * 设置item 颜色
     */
    int getBgColor();

    /**
     * 设置展示的内容
     */
    @NotNull
    String getContentStr();

    int getTextColor();

    /**
     * 设置状态
     *
     * @return true 为点击状态
     */
    boolean isCurrent();

    void setCurrent(boolean current);
}
