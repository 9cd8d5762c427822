/*
 * Defines the row kinds of a tools list. Each row reports a toolsCount and the layout resource to
 * inflate for it. The title, space and hint rows all report 4.
 */
package com.obrivex.gravida.ui.tool.entity

import com.obrivex.gravida.R

interface ToolsIm {

    val toolsCount: Int
    val toolLayoutId: Int

    /**
     * The title text is empty when none is given.
     */
    data class TitleBeen(val title: String = "") : ToolsIm {
        override val toolsCount: Int
            get() = 4
        override val toolLayoutId: Int
            get() = R.layout.item_tools_title

    }

    class SpaceBeen : ToolsIm {
        override val toolsCount: Int
            get() = 4
        override val toolLayoutId: Int
            get() = R.layout.item_tools_space
    }

    class HintBeen : ToolsIm {
        override val toolsCount: Int
            get() = 4
        override val toolLayoutId: Int
            get() = R.layout.item_tools_hint
    }

}
