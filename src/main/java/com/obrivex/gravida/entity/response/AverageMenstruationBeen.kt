/*
 * Picker option showing a day count; contentStr 28 is displayed as "28天".
 */
package com.obrivex.gravida.entity.response

import com.contrarywind.interfaces.IPickerViewData

data class AverageMenstruationBeen(var contentStr: Int = 0) : IPickerViewData
{
    override fun getPickerViewText(): String
    {
        return "${contentStr}天"
    }
}
