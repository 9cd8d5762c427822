/*
 * Full-screen dialog that pages horizontally through image URLs, one per screen. show refills the
 * shared dataList, which the lazily built adapter receives on first use in initView, and the back
 * icon dismisses the dialog.
 */
package com.obrivex.gravida.ui.dialog

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import android.view.View
import android.view.ViewGroup
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.CheckBigPictureAdapter
import com.obrivex.gravida.base.baseui.basedialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_check_big_picture.view.*

class CheckBigPictureDailog : BaseCenterDialog() {

    private val dataList: MutableList<String> by lazy { mutableListOf<String>() }

    private val adapter by lazy {
        CheckBigPictureAdapter(mContext, dataList)
    }

    override fun getWidthRatio(): Float {
        return 1f
    }

    override fun getHeightParam(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun initView(view: View) {
        view.mRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // PagerSnapHelper settles each fling on a single item, so the horizontal list behaves like
        // a pager.
        PagerSnapHelper().attachToRecyclerView(view.mRecyclerView)
        view.mRecyclerView.adapter = adapter

        view.ivBack.setOnClickListener {
            dismissDialog(isResumed)
        }
    }

    override fun getLayout(): Int = R.layout.dialog_check_big_picture

    override fun initArguments(bundle: Bundle) {
    }

    fun show(manager: FragmentManager, tag: String, data: List<String>) {
        super.show(manager, tag)
        // Clearing first makes each call replace the pictures rather than add to them. The safe
        // calls skip the refresh while the dialog view does not exist yet.
        dataList.clear()
        dataList.addAll(data)
        view?.mRecyclerView?.adapter?.notifyDataSetChanged()
    }
}
