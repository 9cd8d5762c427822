package com.obrivex.gravida.base.baseui.basedialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A dialog in the middle of the screen; subclasses give the layout and bind it in initView.
 */
abstract class BaseCenterDialog : DialogFragment() {

    lateinit var mContext: Context

    private var showRequested = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initArguments(arguments ?: Bundle())
        val view = inflater.inflate(getLayout(), container, false)
        initView(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val width = (resources.displayMetrics.widthPixels * getWidthRatio()).toInt()
            window.setLayout(width, getHeightParam())
            window.setGravity(getGravity())
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setDimAmount(getDimAmount())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onDestroy() {
        super.onDestroy()
        showRequested = false
    }

    abstract fun getLayout(): Int

    abstract fun initView(view: View)

    abstract fun initArguments(bundle: Bundle)

    open fun getWidthRatio(): Float = 0.8f

    open fun getHeightParam(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun getDimAmount(): Float = 0.5f

    open fun getGravity(): Int = Gravity.CENTER

    open fun clearViewCache() {
    }

    /**
     * Shows the dialog once; a second call while it is added or being added does nothing.
     */
    open fun showDialog(manager: FragmentManager, tag: String) {
        if (!isAdded && !showRequested) {
            showRequested = true
            show(manager, tag)
        }
    }

    /**
     * A paused host can't commit a normal dismiss, so it loses the state instead.
     */
    fun dismissDialog(isResumed: Boolean) {
        if (isResumed) dismiss() else dismissAllowingStateLoss()
    }
}
