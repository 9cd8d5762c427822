/*
 * Holds the item models for a pregnancy home list. Each class implements PregnantHomeIm, which
 * gives an adapter a fixed layout resource and span count. GridBeen takes 1 span, and every other
 * item takes 5. GridBeen also implements ToolsIm so the same object can appear in a tools list.
 */
package com.obrivex.gravida.ui.activity.home.pregnant.entity

import android.text.TextUtils
import com.obrivex.gravida.R
import com.obrivex.gravida.entity.response.StrLabelBeen
import com.obrivex.gravida.ui.tool.entity.ToolsIm

class PregnantBeen {

    /**
     * Both values are constants in every implementation, so an item's layout and width never
     * depend on its field values.
     */
    interface PregnantHomeIm {
        fun getLayoutItem(): Int
        fun getSpanCount(): Int
    }

    class HeadBeen : PregnantHomeIm {
        override fun getLayoutItem() = R.layout.item_pregnant_home_head
        override fun getSpanCount() = 5
    }

    class SpaceBeen : PregnantHomeIm {
        override fun getLayoutItem() = R.layout.item_pregnant_home_space
        override fun getSpanCount() = 5
    }

    /**
     * As a ToolsIm it counts as one tool and uses item_tools instead of the home grid layout.
     */
    data class GridBeen(var id: String = "0", var name: String = "", var iconRes: Int = 0) :
        PregnantHomeIm, ToolsIm {
        override val toolsCount = 1
        override val toolLayoutId = R.layout.item_tools
        override fun getLayoutItem() = R.layout.item_pregnant_home_grid
        override fun getSpanCount() = 1
    }

    data class TitleBeen(var id: String = "0", var title: String = "", var showMore: Boolean = false) :
        PregnantHomeIm {
        override fun getLayoutItem() = R.layout.item_pregnant_home_title
        override fun getSpanCount() = 5
    }

    data class RecommendBeen(
        var articleType: Int = 0,
        var asRead: Boolean = false,
        var contentType: Int = 0,
        var cover: String = "",
        var id: String = "",
        var label: String = "",
        var readCount: Int = 0,
        var title: String = ""
    ) : PregnantHomeIm {
        override fun getLayoutItem() = R.layout.item_pregnant_home_recommend
        override fun getSpanCount() = 5

        /**
         * Splits the comma-separated label into one StrLabelBeen per piece. For example, "a,b"
         * gives two entries. Empty pieces are kept, so "a," gives "a" and "".
         */
        fun getLabelList(): MutableList<StrLabelBeen> {
            // Without this check, "".split(",") would return one empty string and produce a blank
            // label.
            return if (TextUtils.isEmpty(label)) ArrayList()
            else {
                val list = ArrayList<StrLabelBeen>()
                label.split(",").forEach { list.add(StrLabelBeen(it)) }
                list
            }
        }
    }

    data class GeneralizeBeen(
        var articleContentType: Int = 0,
        var articleId: String = "",
        var articleTitle: String = "",
        var pregnantWeek: Int = 0,
        var summaryIcon: Int = 0,
        var summaryId: String = "",
        var summaryName: String = "",
        var summaryType: Int = 0,
        var iconRes: Int = 0
    ) : PregnantHomeIm {
        /**
         * Like the head, title and recommend items, this item takes all 5 spans.
         */
        override fun getLayoutItem() = R.layout.item_pregnant_home_generalize
        override fun getSpanCount() = 5
    }

}
