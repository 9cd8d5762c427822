/*
 * Binds a list of SeniorPackageBeen rows to one layout, showing cover, title, article count and a
 * toggle label whose text follows asBuy. Tapping the toggle flips asBuy unless tag is 9997,
 * redraws every row, then passes the bean and position to onRightImgClick. Tapping the row goes to
 * onItemClick.
 */
package com.obrivex.gravida.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseadapter.CommonAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.SeniorPackageBeen
import com.obrivex.gravida.extends_.loadGlide
import com.obrivex.gravida.extends_.clickWithTrigger

class SeniorPackageAdapter(
    context: Context,
    dataList: MutableList<SeniorPackageBeen>,
    val tag: Int,
    val onItemClick: (SeniorPackageBeen, Int) -> Unit,
    val onRightImgClick: (SeniorPackageBeen, Int) -> Unit
) : CommonAdapter<SeniorPackageBeen>(context, dataList) {
    /**
     * Every position maps to this one layout id, so bindItem takes its single when branch for each
     * row.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_senior_package

    override fun bindItem(holder: ViewHolder, position: Int) {
        when(getItemViewType(position)){
            R.layout.item_senior_package->{
                dataList[position].let { bean->
                    holder.findView<ImageView>(R.id.ivLeft).loadGlide(bean.cover)
                    // isSelect is reset from asBuy on every bind, so an isSelect value set
                    // elsewhere is overwritten before the label is chosen.
                    bean.isSelect = bean.asBuy
                    val ivRight = holder.findView<TextView>(R.id.ivRight)
                    // tag 9999 hides the subscribe button
                    if (tag==9999){
                        ivRight.visibility = View.GONE
                    }else{
                        if (bean.isSelect){
                            ivRight.text ="取消订阅"
                        }else{
                            ivRight.text ="订阅"
                        }

                        ivRight.clickWithTrigger {
                            // with tag 9997 the subscription state is left unchanged
                            if (tag!=9997){
                                // Both flags flip together, and the next bind copies asBuy into
                                // isSelect again, so the state holds. For example, asBuy false
                                // becomes true and the label switches to the cancel text.
                                bean.asBuy = !bean.asBuy
                                bean.isSelect  = bean.asBuy
                            }

                            // Rebinding every row is what redraws this label with the new state,
                            // before the callback runs.
                            notifyDataSetChanged()
                            onRightImgClick?.invoke(bean,position)
                        }
                        ivRight.visibility = View.VISIBLE
                    }
                    holder.setText(R.id.tvTitle,bean.specialName)
                    holder.setText(R.id.tvPackageName,"${bean.articleNum}个知识点")
                    holder.itemView.clickWithTrigger {
                        onItemClick(bean,position)
                    }
                }
            }
        }
    }

}
