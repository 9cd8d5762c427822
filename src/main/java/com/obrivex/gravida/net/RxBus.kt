package com.obrivex.gravida.net

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import com.trello.rxlifecycle3.LifecycleProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.ConcurrentHashMap

class RxBus private constructor() {
    /**
     * Serialized so post() from several threads delivers events one at a time. PublishSubject
     * keeps nothing: observers only get events posted after they subscribe.
     */
    private val mBus: Subject<Any> by lazy { PublishSubject.create<Any>().toSerialized() }
    private val mStickyEventMap: MutableMap<Class<*>, Any> by lazy { ConcurrentHashMap<Class<*>, Any>() }

    /**
     * 注册事件总线
     * @param owner 生命周期 owner
     * @param eventType 事件类型
     * @param <T> update类型
     * @return Observable
    </T> */
    fun <T> observeEvent(owner: LifecycleOwner, eventType: Class<T>): Observable<T> {
        val provider: LifecycleProvider<Lifecycle.Event> = AndroidLifecycle.createLifecycleProvider(owner)
        // ofType passes instances of eventType and its subclasses. The binding ends the
        // subscription at the lifecycle event opposite to the one in which it was made; results
        // arrive on the main thread. It subscribes on the caller's thread, so an event posted
        // after this call reaches it.
        return this.mBus.ofType(eventType)
                .compose(provider.bindToLifecycle<T>()) // 管理订阅与解除
                .unsubscribeOn(Schedulers.io()) // unsubscribe In Thread
                .observeOn(AndroidSchedulers.mainThread()) // update class In UI Thread
    }

    /**
     * 触发事件
     * @param event object
     */
    fun post(event: Any) {
        this.mBus.onNext(event)
    }

    /**
     * 接收粘性事件
     * @param eventType 事件类型
     * @param <T> update类型
     * @return Observable
    </T> */
    fun <T> toObservableSticky(eventType: Class<T>): Observable<T> {
        // The stored event is read when this method runs, not on each subscribe, so later changes
        // to the map are not seen by the returned Observable.
        synchronized(mStickyEventMap) {
            val observable = mBus.ofType(eventType)
            val event = mStickyEventMap[eventType]

            return if (null != event)
                // Each subscriber gets the sticky event once, followed by live events. The created
                // source never completes, so neither does the merge.
                Observable.merge(observable, Observable.create<T> { subscriber -> subscriber.onNext(eventType.cast(event)) })
            else
                observable
        }
    }


    companion object {

        @Volatile
        private var instance: RxBus? = null

        /**
         * 获取单例
         * @return RxBus
         */
        fun getInstance(): RxBus {
            if (null == instance) {
                synchronized(this) {
                    if (null == instance) {
                        instance =  RxBus()
                    }
                }
            }
            return instance!!
        }

    }
}
