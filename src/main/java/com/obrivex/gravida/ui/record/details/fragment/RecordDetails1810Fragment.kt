/*
 * Edits one record form: initView copies each value from the inherited params object into its
 * widget, and collectParams reads every widget back into that same object and returns it. The two
 * methods pair view ids with params fields one to one, so a field added to one must be added to
 * the other. The only link between fields is gaoWeiQingKuang, an input that is shown and saved
 * only while gaoWeiYinSu holds the option "有". A click listener keeps its visibility in step while
 * the user edits. newInstance passes the starting params in through the fragment arguments.
 */
package com.obrivex.gravida.ui.record.details.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.obrivex.gravida.R
import com.obrivex.gravida.entity.RQRecordParam
import com.obrivex.gravida.widget.record.OptionsItem
import com.obrivex.gravida.widget.record.RecordHorizontalInputView
import com.obrivex.gravida.widget.record.RecordVerticalChooseView
import com.obrivex.gravida.widget.record.RecordVerticalInputView

class RecordDetails1810Fragment :
    BaseRecordDetailsFragment() {

    override fun getLayoutId() = R.layout.fragment_record_details_1810

    companion object {
        /**
         * Puts param, which may be null, into a new arguments Bundle under the "params" key.
         * Arguments set this way are kept when the framework recreates the fragment.
         */
        fun newInstance(param: RQRecordParam.AllRecordParam?): Fragment {
            val fragment =
                RecordDetails1810Fragment()
            val bundle = Bundle()
            bundle.putParcelable("params", param)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun lazyLoad() {

    }

    /**
     * Writes into and returns the same params instance, so a caller holding that object sees the
     * new values. It must run while the fragment's view exists, because view!! throws once getView
     * returns null. Every id below must also be in the layout, and a null params throws at the
     * first line.
     */
    override fun collectParams(): RQRecordParam.AllRecordParam {
        params!!.fenMianDiDian = view!!.findViewById<RecordHorizontalInputView>(R.id.fenMianDiDian)!!.getContent()
        params!!.shuTaiDong = view!!.findViewById<RecordVerticalChooseView>(R.id.shuTaiDong)!!.getSelectContent()
        params!!.tiZhongZhengZhang = view!!.findViewById<RecordVerticalChooseView>(R.id.tiZhongZhengZhang)!!.getSelectContent()
        params!!.gaoWeiYinSu = view!!.findViewById<RecordVerticalChooseView>(R.id.gaoWeiYinSu)!!.getSelectContent()
        // Any answer other than "有", including null, sets gaoWeiQingKuang to null, so text typed
        // and then hidden is not saved. Example: the user picks "有", types a note, then picks
        // another option. The note is still in the widget, but params gets null.
        if (params!!.gaoWeiYinSu == "有") {
            params!!.gaoWeiQingKuang = view!!.findViewById<RecordVerticalInputView>(R.id.gaoWeiQingKuang)!!.getContent()
        } else {
            params!!.gaoWeiQingKuang = null
        }
        params!!.yinDaoLiuXue = view!!.findViewById<RecordVerticalChooseView>(R.id.yinDaoLiuXue)!!.getSelectContent()
        params!!.fuTong = view!!.findViewById<RecordVerticalChooseView>(R.id.fuTong)!!.getSelectContent()
        params!!.yinDaoLiuShui = view!!.findViewById<RecordVerticalChooseView>(R.id.yinDaoLiuShui)!!.getSelectContent()
        params!!.fuZhong = view!!.findViewById<RecordVerticalChooseView>(R.id.fuZhong)!!.getSelectContent()
        params!!.touYun = view!!.findViewById<RecordVerticalChooseView>(R.id.touYun)!!.getSelectContent()
        params!!.xinHuang = view!!.findViewById<RecordVerticalChooseView>(R.id.xinHuang)!!.getSelectContent()
        params!!.xueYaDaYu = view!!.findViewById<RecordVerticalChooseView>(R.id.xueYaDaYu)!!.getSelectContent()
        params!!.taiDongYiChang = view!!.findViewById<RecordVerticalChooseView>(R.id.taiDongYiChang)!!.getSelectContent()
        params!!.yunZhouDaYu = view!!.findViewById<RecordVerticalChooseView>(R.id.yunZhouDaYu)!!.getSelectContent()
        params!!.wenTi = view!!.findViewById<RecordVerticalInputView>(R.id.wenTi)!!.getContent()
        params!!.jianYi = view!!.findViewById<RecordVerticalInputView>(R.id.jianYi)!!.getContent()
        params!!.biJi = view!!.findViewById<RecordVerticalInputView>(R.id.biJi)!!.getContent()
        return params!!
    }

    override fun initView(view: View) {
        // Shows gaoWeiQingKuang only while the chosen item's name equals "有". collectParams
        // applies the same test when saving.
        view.findViewById<RecordVerticalChooseView>(R.id.gaoWeiYinSu).setOnItemClickListener(object : RecordVerticalChooseView.OnItemClickListener {
            override fun onItemClick(item: OptionsItem) {
                if (item.name == "有"){
                    view.findViewById<RecordVerticalInputView>(R.id.gaoWeiQingKuang).visibility = View.VISIBLE
                } else {
                    view.findViewById<RecordVerticalInputView>(R.id.gaoWeiQingKuang).visibility = View.GONE
                }
            }

        })

        view.findViewById<RecordHorizontalInputView>(R.id.fenMianDiDian)!!.setContent(params?.fenMianDiDian)
        view.findViewById<RecordVerticalChooseView>(R.id.shuTaiDong)!!.setSelect(params?.shuTaiDong)
        view.findViewById<RecordVerticalChooseView>(R.id.tiZhongZhengZhang)!!.setSelect(params?.tiZhongZhengZhang)
        view.findViewById<RecordVerticalChooseView>(R.id.gaoWeiYinSu)!!.setSelect(params?.gaoWeiYinSu)
        view.findViewById<RecordVerticalInputView>(R.id.gaoWeiQingKuang)!!.setContent(params?.gaoWeiQingKuang)
        // Visibility comes straight from params, so the first layout is right whether or not
        // setSelect above fires the click listener. The stored text is restored even when the
        // field is hidden.
        view.findViewById<RecordVerticalInputView>(R.id.gaoWeiQingKuang).visibility =
            if (params?.gaoWeiYinSu == "有") View.VISIBLE else View.GONE
        view.findViewById<RecordVerticalChooseView>(R.id.yinDaoLiuXue)!!.setSelect(params?.yinDaoLiuXue)
        view.findViewById<RecordVerticalChooseView>(R.id.fuTong)!!.setSelect(params?.fuTong)
        view.findViewById<RecordVerticalChooseView>(R.id.yinDaoLiuShui)!!.setSelect(params?.yinDaoLiuShui)
        view.findViewById<RecordVerticalChooseView>(R.id.fuZhong)!!.setSelect(params?.fuZhong)
        view.findViewById<RecordVerticalChooseView>(R.id.touYun)!!.setSelect(params?.touYun)
        view.findViewById<RecordVerticalChooseView>(R.id.xinHuang)!!.setSelect(params?.xinHuang)
        view.findViewById<RecordVerticalChooseView>(R.id.xueYaDaYu)!!.setSelect(params?.xueYaDaYu)
        view.findViewById<RecordVerticalChooseView>(R.id.taiDongYiChang)!!.setSelect(params?.taiDongYiChang)
        view.findViewById<RecordVerticalChooseView>(R.id.yunZhouDaYu)!!.setSelect(params?.yunZhouDaYu)
        view.findViewById<RecordVerticalInputView>(R.id.wenTi)!!.setContent(params?.wenTi)
        view.findViewById<RecordVerticalInputView>(R.id.jianYi)!!.setContent(params?.jianYi)
        view.findViewById<RecordVerticalInputView>(R.id.biJi)!!.setContent(params?.biJi)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
