/*
 * Shows a titled, tabbed pager of knowledge pages. launch packs a title, a starting tab index and
 * a list of TitleBeen into the intent extras. initView unpacks them to set the title, build one
 * pager page per list entry and select the starting tab. The search icon opens
 * KnowledgeSearchActivity, and the presenter is created lazily with this activity as its view.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obrivex.gravida.extends_.clickWithTrigger
import android.view.View
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.KnowledgeMultiplePageAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.TitleBeen
import com.obrivex.gravida.entity.search.SearchArticleBeen
import com.obrivex.gravida.mvp.contract.KnowledgeMultipleContract
import com.obrivex.gravida.mvp.presenter.KnowledgeMultiplePresenterImpl
import com.obrivex.gravida.utils.LogUtils
import kotlinx.android.synthetic.main.activity_knowledge_multiple.*

class KnowledgeMultipleActivity : BaseMVPActivity<KnowledgeMultiplePresenterImpl>(), KnowledgeMultipleContract.View {

    override fun getLayoutId(): Int = R.layout.activity_knowledge_multiple

    override val mPresenter: KnowledgeMultiplePresenterImpl by lazy { KnowledgeMultiplePresenterImpl(this) }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        intent?.extras?.apply {
            tvTitle.text = getString("title")
            // The key must match the one written by launch, and each entry's id is logged before
            // the list goes to the adapter.
            val titleList: ArrayList<TitleBeen> = getParcelableArrayList("titleList")
            titleList.forEach { LogUtils.d("id->${it.id}", "KnowledgeMultipleActivity") }
            mViewPager.adapter = KnowledgeMultiplePageAdapter(supportFragmentManager, titleList)
            // The tab strip is bound only after the adapter is set so it can read the pages, and
            // the tab is selected last; a position missing from the extras reads as 0.
            mSlidingTabLayout.setViewPager(mViewPager)
            mSlidingTabLayout.currentTab = getInt("position")
        }
        // click handler of the search icon
        ivRight.clickWithTrigger { _: View -> KnowledgeSearchActivity.start(this) }
    }

    override fun showKnowledgeArticles(list: List<SearchArticleBeen>) {
    }

    companion object {
        fun launch(context: Context, title: String, position: Int, titleList: ArrayList<TitleBeen>) {
            context.startActivity(Intent(context.applicationContext, KnowledgeMultipleActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putString("title", title)
                    putInt("position", position)
                    putParcelableArrayList("titleList", titleList)
                })
            })
        }
    }

}
