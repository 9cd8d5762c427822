/*
 * Binds the knowledge home view to a lazily built KnowledgeModelImpl and adds no methods of its
 * own, so all its behaviour comes from BasePresenterImpl.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.mvp.contract.KnowledgeContract
import com.obrivex.gravida.mvp.model.KnowledgeModelImpl

/**
 * 知识首页 Presenter 实现类
 */
class KnowledgePresenterImpl(view: KnowledgeContract.View) :
    BasePresenterImpl<KnowledgeContract.View, KnowledgeContract.Model>(view), KnowledgeContract.Presenter {

    override val mModel: KnowledgeContract.Model by lazy { KnowledgeModelImpl() }
}
