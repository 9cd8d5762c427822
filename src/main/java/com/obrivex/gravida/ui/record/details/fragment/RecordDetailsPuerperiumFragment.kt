/*
 * Shows one puerperium follow-up record as a form, bound to the inherited params object. initView
 * restores each field, and collectParams writes the widgets back into the same object. Free text
 * comes from content or plain EditText text, and options come from selectContent. One choice,
 * qiTaQingKuang, controls an extra description field. Its listener shows or hides that field as
 * the user picks, and collectParams keeps the description only when the choice is "有".
 */
package com.obrivex.gravida.ui.record.details.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.obrivex.gravida.R
import com.obrivex.gravida.entity.RQRecordParam
import com.obrivex.gravida.widget.record.OptionsItem
import com.obrivex.gravida.widget.record.RecordVerticalChooseView
import kotlinx.android.synthetic.main.fragment_record_details_puerperium.*

/**
 * 产褥期详情
 */
class RecordDetailsPuerperiumFragment : BaseRecordDetailsFragment() {


    companion object {
        /**
         * A null params is allowed. It is stored under the "params" argument key, so that key must
         * match wherever the arguments are read.
         */
        fun newInstance(params: RQRecordParam.AllRecordParam?): Fragment {
            val fragment = RecordDetailsPuerperiumFragment()
            val bundle = Bundle()
            bundle.putParcelable("params", params)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_record_details_puerperium

    override fun lazyLoad() {

    }

    // Mutates the shared params object and returns the same instance rather than a copy.
    override fun collectParams(): RQRecordParam.AllRecordParam {
        params.weiYangFangShi = weiYangFangShi.selectContent
        // This field is read as raw EditText text, so an empty field gives "" rather than null,
        // unlike the content-based fields.
        params.shouChiBuRu = shouChiBuRu.text.toString()
        params.yinDaoLiuXueTianShu = yinDaoLiuXueTianShu.content
        params.shiFangJieGuo = shiFangJieGuo.selectContent
        params.shiFangJieGuoMiaoShu = shiFangJieGuoMiaoShu.content
        params.jianChaJieGuoMiaoShu = jianChaJieGuoMiaoShu.content
        params.jianChaJieGuo = jianChaJieGuo.selectContent
        params.tiZhong = tiZhong.content
        params.yueJingHuiFu = yueJingHuiFu.selectContent
        params.biYun = biYun.selectContent
        params.biYunFangFa = biYunFangFa.selectContent


        params.qiTaQingKuang = qiTaQingKuang.selectContent
        // The description is kept only for "有" and is otherwise set to null. Text typed earlier
        // and then hidden by choosing another option is therefore not saved.
        if (params.qiTaQingKuang == "有") {
            params.qiTaQingKuangMiaoShu = qiTaQingKuangMiaoShu.content
        } else {
            params.qiTaQingKuangMiaoShu = null
        }
        params.fuTong = fuTong.selectContent
        params.faRe = faRe.selectContent
        params.yinDaoFenMiWuChou = yinDaoFenMiWuChou.selectContent
        params.ruFangHongZhong = ruFangHongZhong.selectContent
        params.shangKouYuHe = shangKouYuHe.selectContent
        params.qingXuDiLuo = qingXuDiLuo.selectContent
        // Like shouChiBuRu, these three free-text fields are read as raw text, so an empty field
        // is stored as "".
        params.wenTi = wenTi.text.toString()
        params.jianYi = jianYi.text.toString()
        params.biJi = biJi.text.toString()
        return params
    }

    // The listener is registered first, and the stored values are restored after it.
    override fun initView(view: View) {

        // A tap here toggles the description field's visibility, as does restoring the stored choice below. The "有" check must match the
        // one in collectParams, or the visible field and the saved value drift apart.
        qiTaQingKuang.setOnItemClickListener(object : RecordVerticalChooseView.OnItemClickListener {
            override fun onItemClick(item: OptionsItem) {
                if (item.name == "有") {
                    qiTaQingKuangMiaoShu.visibility = View.VISIBLE
                } else {
                    qiTaQingKuangMiaoShu.visibility = View.GONE
                }
            }
        })

        weiYangFangShi.setSelect(params.weiYangFangShi)
        shouChiBuRu.setText(params.shouChiBuRu)
        yinDaoLiuXueTianShu.content = params.yinDaoLiuXueTianShu
        shiFangJieGuo.setSelect(params.shiFangJieGuo)
        shiFangJieGuoMiaoShu.content = params.shiFangJieGuoMiaoShu
        jianChaJieGuoMiaoShu.content = params.jianChaJieGuoMiaoShu
        jianChaJieGuo.setSelect(params.jianChaJieGuo)
        tiZhong.content = params.tiZhong
        yueJingHuiFu.setSelect(params.yueJingHuiFu)
        biYun.setSelect(params.biYun)
        biYunFangFa.setSelect(params.biYunFangFa)
        // The description text is restored even when it is about to be hidden, so switching back
        // to "有" shows the earlier text again.
        qiTaQingKuangMiaoShu.content = params.qiTaQingKuangMiaoShu
        qiTaQingKuang.setSelect(params.qiTaQingKuang)
        // Visibility is set here straight from the stored value, so the first render does not
        // depend on the click listener running.
        qiTaQingKuangMiaoShu.visibility = if (params.qiTaQingKuang == "有") View.VISIBLE else View.GONE
        fuTong.setSelect(params.fuTong)
        faRe.setSelect(params.faRe)
        yinDaoFenMiWuChou.setSelect(params.yinDaoFenMiWuChou)
        ruFangHongZhong.setSelect(params.ruFangHongZhong)
        shangKouYuHe.setSelect(params.shangKouYuHe)
        qingXuDiLuo.setSelect(params.qingXuDiLuo)
        // The stored text may be null. setText on an EditText with a null CharSequence leaves the
        // field empty.
        wenTi.setText(params.wenTi)
        jianYi.setText(params.jianYi)
        biJi.setText(params.biJi)

    }

}
