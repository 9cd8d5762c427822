/*
 * Article list item with cover, title and read count, plus a comma-separated label string that is
 * exposed as label objects.
 */
package com.obrivex.gravida.entity.response

import com.obrivex.gravida.base.baseentity.ParentListBeen

data class ArticleBeen(var articleType: Int = 0,
                       var asRead: Boolean = false,
                       var contentType: Int = 0,
                       var cover: String = "", // 文章封面
                       var label: String = "", // 标签名称
                       var readCount: Int = 0, // 阅读量
                       var title: String = "") : ParentListBeen()
{
    val labelList: List<StrLabelBeen>
        get() {
            val list = ArrayList<StrLabelBeen>()
            // The split runs again on every access; "a,b" gives two labels, and an empty label
            // still gives one label with empty text.
            for (labelStr in this@ArticleBeen.label.split(",")) {
                list.add(StrLabelBeen(labelStr))
            }
            return list
        }
}
