/*
 * Pairs a display label with a numeric id as a picker item.
 */
package com.obrivex.gravida.entity.response

import com.contrarywind.interfaces.IPickerViewData

data class RulePickerBeen(
    var content: String = "",
    var id: Int = 0,
) :
    IPickerViewData {
    /**
     * The picker shows only content; id is never displayed.
     */
    override fun getPickerViewText(): String {
        return content
    }

}
