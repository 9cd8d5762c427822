/*
 * Gives the guide library the layer_mine overlay view, plus its own fixed anchor, fit-position and
 * offset values used to place it.
 */
package com.obrivex.gravida.widget.guide

import android.view.LayoutInflater
import android.view.View
import com.binioter.guideview.Component
import com.obrivex.gravida.R

class MineComponent : Component {

    override fun getView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.layer_mine, null)
        return view
    }

    override fun getAnchor() = 4

    override fun getFitPosition() = 16

    override fun getXOffset() = 0

    override fun getYOffset() = -10

}
