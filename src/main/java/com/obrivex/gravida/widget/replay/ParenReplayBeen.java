package com.obrivex.gravida.widget.replay;

import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;

import org.jetbrains.annotations.NotNull;

public interface ParenReplayBeen {
    /**
     * 获取评论的内容
     */
    @NotNull
    SpannableStringBuilder getCommentContent(@NotNull ClickableSpan clickableSpan, @NotNull ClickableSpan clickableSpan2, @NotNull ClickableSpan clickableSpan3, @NotNull ClickableSpan clickableSpan4);

    /**
     * 获取回复的内容
     */
    @NotNull
    SpannableStringBuilder getReplayContent(@NotNull ClickableSpan normalAreaClickSpan, @NotNull ClickableSpan toUserClickSpan, @NotNull ClickableSpan checkBigImgClickSpan);

    /**
     * 是否带图片
     */
    boolean hasImg();
}
