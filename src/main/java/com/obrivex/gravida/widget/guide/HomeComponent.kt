/*
 * Gives the guide library the layer_home overlay view, plus fixed anchor, fit-position and offset
 * values for placing it beside its target.
 */
package com.obrivex.gravida.widget.guide

import android.view.LayoutInflater
import android.view.View
import com.binioter.guideview.Component
import com.obrivex.gravida.R

class HomeComponent : Component {

    override fun getView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.layer_home, null)
        return view
    }

    override fun getAnchor() = 2

    override fun getFitPosition() = 48

    override fun getXOffset() = -40

    override fun getYOffset() = 20

}
