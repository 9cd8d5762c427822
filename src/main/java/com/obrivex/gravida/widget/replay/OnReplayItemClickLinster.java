/*
 * Click callbacks for a reply list: reply taps pass the item and an int, content taps only an int.
 */
package com.obrivex.gravida.widget.replay;

import org.jetbrains.annotations.NotNull;

public interface OnReplayItemClickLinster<T extends ParenReplayBeen> {

    /**
     * 回复点击事件
     */
    void onReplayItemClick(@NotNull T t, int i);

    /**
     * 内容点击事件
     */
    void onItemClick(int i);
}
