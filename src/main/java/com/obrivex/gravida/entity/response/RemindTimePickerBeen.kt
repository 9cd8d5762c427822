/*
 * Wraps an hour number as a picker item.
 */
package com.obrivex.gravida.entity.response

import com.contrarywind.interfaces.IPickerViewData

data class RemindTimePickerBeen(var content: Int = 0) :
    IPickerViewData {
    /**
     * Appends a fixed ":00" with no padding, so 8 shows as "8:00".
     */
    override fun getPickerViewText(): String {
        return StringBuilder().append(content).append(":00").toString()
    }

}
