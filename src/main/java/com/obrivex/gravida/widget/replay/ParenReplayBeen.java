/*
 * Implemented by comment data that builds its own styled text. The caller supplies four
 * ClickableSpan objects that implementations can attach within the returned
 * SpannableStringBuilder.
 */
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
}
