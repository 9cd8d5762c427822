/*
 * Loads one page of knowledge articles for a gene type. loadArticles puts the view into its
 * loading state first, then asks the model to search. On success it passes only the records list
 * of the paged response to the view and drops the rest of it.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.search.SearchArticleBeen
import com.obrivex.gravida.mvp.contract.KnowledgeMultipleContract
import com.obrivex.gravida.mvp.model.KnowledgeMultipleModelImpl

/**
 * 知识文章列表 Presenter 实现类
 */
class KnowledgeMultiplePresenterImpl(view: KnowledgeMultipleContract.View) :
    BasePresenterImpl<KnowledgeMultipleContract.View, KnowledgeMultipleContract.Model>(view), KnowledgeMultipleContract.Presenter {

    override val mModel: KnowledgeMultipleContract.Model by lazy { KnowledgeMultipleModelImpl() }

    /**
     * 加载文章列表
     */
    fun loadArticles(geneTypeId: String, page: Int) {
        mView.showLoading()
        mModel.searchKnowledgeArticles(object : CommonObserver<NetBaseListBeen<SearchArticleBeen>>() {
            override fun onSuccess(result: NetBaseListBeen<SearchArticleBeen>) {
                // The page number is not sent back with the records, so the view must track which
                // page it asked for.
                mView.showKnowledgeArticles(result.records)
            }
        }, geneTypeId, page)
    }
}
