/*
 * Wraps a name so a picker can show it as row text.
 */
package com.obrivex.gravida.widget.record

import com.contrarywind.interfaces.IPickerViewData

data class PickerOther(val name: String): IPickerViewData {

    override fun getPickerViewText() = name
}
