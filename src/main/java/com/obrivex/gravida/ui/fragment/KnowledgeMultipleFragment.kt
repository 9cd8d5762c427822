/*
 * Shows a paged list of articles for one id, with rows separated by dividers. newInstance stores
 * the id in the fragment's arguments, and initView reads it back and wires up the list. lazyLoad
 * asks the presenter for page `current`. The presenter replies through showKnowledgeArticles,
 * which fills the list, moves `current` on and updates the refresh and status views. Tapping a row
 * opens ArticleDetailsActivity with that row's id, title and contentType.
 */
package com.obrivex.gravida.ui.fragment

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.KnowledgeMultipleAdapter
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.entity.search.SearchArticleBeen
import com.obrivex.gravida.extends_.finishAll
import com.obrivex.gravida.mvp.contract.KnowledgeMultipleContract
import com.obrivex.gravida.mvp.presenter.KnowledgeMultiplePresenterImpl
import com.obrivex.gravida.ui.activity.ArticleDetailsActivity
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import kotlinx.android.synthetic.main.fragment_knowledge_multiple.*

class KnowledgeMultipleFragment : BaseMVPFragment<KnowledgeMultiplePresenterImpl>(), KnowledgeMultipleContract.View {
    companion object{
        /**
         * The id travels in the argument bundle under the key "id", which initView reads back.
         */
        fun newInstance(id:String): KnowledgeMultipleFragment {
            val fragment = KnowledgeMultipleFragment()
            val bundle = Bundle()
            bundle.putString("id",id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override val mPresenter: KnowledgeMultiplePresenterImpl by lazy { KnowledgeMultiplePresenterImpl(this) }

    override fun getLayoutId(): Int = R.layout.fragment_knowledge_multiple
    // Next page to request; it starts at 1 and only showKnowledgeArticles advances it.
    private var current:Int = 1
    private var id = ""

    private val dataList: MutableList<SearchArticleBeen> by lazy { arrayListOf<SearchArticleBeen>() }
    private val adapter: KnowledgeMultipleAdapter by lazy { KnowledgeMultipleAdapter(mContext,dataList){
        data, position ->
        ArticleDetailsActivity.start(mContext,data.id,data.title,data.contentType)
    } }

    override fun initView(view: View) {
        super.initView(view)
        // This needs the fragment to be built through newInstance, because arguments!! throws when
        // no bundle was set.
        id = arguments!!.getString("id")
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.addItemDecoration(
                SuperDividerItemDecoration.Builder(mContext)
                        .setDividerColor(ContextCompat.getColor(mContext,R.color.color_line))
                        .setDividerSize(1)
                        .setIncludeLast(true)
                        .build()
        )
        mRecyclerView.adapter = adapter
    }

    override fun lazyLoad() {
        mPresenter.loadArticles(id,current)
    }

    override fun showKnowledgeArticles(list: List<SearchArticleBeen>) {
        // Page 1 replaces the old rows. An empty first page shows the empty state and returns
        // without advancing current.
        if (current == 1){
            dataList.clear()
            if (list.isEmpty()){
                mMultipleStatusView?.showEmpty()
                mSmartRefreshLayout?.finishAll(true,false)
                return
            }
        }
        // Later pages are appended, so after pages 1 and 2 of 20 items each, current is 3 and the
        // list holds 40 rows.
        current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        // a full page of 20 items means more may follow
        mSmartRefreshLayout?.finishAll(true,list.size == 20)
        mMultipleStatusView?.showContent()
    }

}
