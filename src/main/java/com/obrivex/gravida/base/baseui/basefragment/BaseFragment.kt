/*
 * Base fragment that inflates getLayoutId(), passes the new view to initView and runs lazyLoad at
 * most once per instance, as soon as a view exists and the user-visible hint is true. The check
 * runs both after view creation and on each visibility change, so whichever happens last triggers
 * the load. registerRxBus subscribes to MsgEvent posts and routes each one to onMessageEvent.
 */
package com.obrivex.gravida.base.baseui.basefragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.net.RxBus
import io.reactivex.functions.Consumer

abstract class BaseFragment : Fragment() {

    lateinit var mContext: Context

    private var isLoaded = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        loadIfVisible()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        loadIfVisible()
    }

    // lazyLoad runs once, when the view exists and the page is shown to the user.
    private fun loadIfVisible() {
        // In a pager the hint may turn true before onViewCreated. The view is still null then, so
        // the load waits and runs from onViewCreated instead.
        if (!isLoaded && view != null && userVisibleHint) {
            isLoaded = true
            lazyLoad()
        }
    }

    //布局id
    abstract fun getLayoutId(): Int

    //初始化
    open fun initView(view: View) {
    }

    //页面可见时加载数据
    open fun lazyLoad() {
    }

    @SuppressLint("CheckResult")
    fun registerRxBus() {
        // The base class never calls this itself. A subclass that wants MsgEvents must call it,
        // and each call subscribes again.
        RxBus.getInstance().observeEvent(this, MsgEvent::class.java)
            .subscribe(Consumer<MsgEvent> {
                // A handler exception is logged here so the subscription stays active.
                try {
                    onMessageEvent(it)
                } catch (e: Exception) {
                    Log.e("BaseFragment", "onMessageEvent failed", e)
                }
            }, Consumer<Throwable> { Log.e("BaseFragment", "MsgEvent stream error", it) })
    }

    open fun onMessageEvent(event: MsgEvent) {
    }
}
