/*
 * Picker entry whose text is the integer contentStr followed by 天, so 28 shows "28天".
 */
package com.obrivex.gravida.entity.response

import com.contrarywind.interfaces.IPickerViewData

data class MenstruationDayBeen constructor(var contentStr:Int=0
):IPickerViewData {
    override fun getPickerViewText(): String {
        return "${contentStr}天"
    }
}
