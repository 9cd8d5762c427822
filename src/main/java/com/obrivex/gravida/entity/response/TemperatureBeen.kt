/*
 * Holds a dated temperature reading and serves it to TemperatureBeenIm through getters that map
 * the differently named fields.
 */
package com.obrivex.gravida.entity.response

import com.obrivex.gravida.widget.temperature.TemperatureBeenIm

/**
 * realDate, week and timeLong have no interface getter here.
 */
class TemperatureBeen(var dete: String = "", var temperatures: Float = 0f, var isSelects: Boolean = false,
                      var stages: Int = 0, var realDate: String = "", var isSupplys: Boolean = false,
                      var week: String = "", var timeLong: Long = 0) : TemperatureBeenIm {

    override fun getDate(): String {
        return dete
    }

    override fun getStage(): Int {
        return stages
    }

    override fun getTemperature(): Float {
        return temperatures
    }

    override fun isSupply(): Boolean {
        return isSupplys
    }

    /**
     * isToday returns isSelects, so the selection flag also serves as the today marker.
     */
    override fun isToday(): Boolean {
        return isSelects
    }

}
