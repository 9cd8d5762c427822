/*
 * Describes one record entry and builds its shown name with a status suffix.
 */
package com.obrivex.gravida.entity.response

data class RecordItemBeen(
    var id: String = "0",
    var name: String = "",
    var iconRes: Int = 0,
    var asOpen: Boolean = false,
    var asMySelf: Boolean = false
) {

    fun showName(): String{
        // The private check runs first, so a private entry gets only that suffix even when closed,
        // and only an open, non-private entry shows the bare name.
        return when{
            asMySelf -> {
                "${name}(仅自己可见)"
            }
            asOpen.not() -> {
                "${name}(暂未开放)"
            }
            else -> name
        }
    }

}
