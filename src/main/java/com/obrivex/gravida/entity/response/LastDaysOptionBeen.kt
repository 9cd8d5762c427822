/*
 * Picker option showing an integer count followed by 天, so 7 shows "7天".
 */
package com.obrivex.gravida.entity.response

import com.contrarywind.interfaces.IPickerViewData

data class LastDaysOptionBeen(
    var content: Int = 0,
) : IPickerViewData {
    override fun getPickerViewText(): String {
        return "${content}天"
    }
}
