/*
 * Base presenter that tracks RxJava subscriptions in one CompositeDisposable, uploads files
 * through its model while reporting progress to the view, and provides two observer bases.
 * CommonObserver unwraps NetBaseEntity replies, sending success results to onSuccess/onResult and
 * other codes to the view's error display, and registers each subscription with both the presenter
 * and the view. HistoryObserver passes raw values to onResult and errors to onFailure without
 * touching the view. Subclasses supply mModel; the view is fixed at construction.
 */
package com.obrivex.gravida.base.basemvp

import com.dratetix.lib_base.MultipleFileIm
import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.entity.response.UpLoadFielBeen
import com.obrivex.gravida.utils.LogUtils
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BasePresenterImpl<V : BaseContract.BaseView, M : BaseContract.BaseModel>
    (val mView: V) : BaseContract.BasePresenter {



    private val compositeDisposable by lazy { CompositeDisposable() }

    /**
     * Disposes every tracked subscription. A disposed CompositeDisposable disposes anything added
     * afterwards at once, so subscriptions this presenter makes after init are cancelled
     * immediately.
     */
    override fun init() {
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }

    open fun addDisposable(d: Disposable) {

        compositeDisposable.add(d)
    }

    abstract val mModel: M

    /**
     * Open accessor over mModel so a subclass can return a different model.
     */
    open val model: M get() = mModel

    val view get() = mView

    /**
     * Uploads the files and hands the view the collected results; an unmapped type produces no
     * callbacks at all, so no progress is shown.
     */
    open fun  upLoadImages( imgs: List<MultipleFileIm>, type: Int){
        val uploadFielarry=ArrayList<UpLoadFielBeen>()

        mModel.uploadFiles(object :Observer<UpLoadFielBeen>{
            override fun onNext( t: UpLoadFielBeen) {
                uploadFielarry.add(t)
            }

            override fun onComplete() {
                // The view is told only when every input produced a result. The model skips
                // non-local or empty-path entries, so a list containing any of them never reaches
                // showUploadResult; the progress is closed either way.
                if(uploadFielarry.size == imgs.size ) {
                        mView.showUploadResult(uploadFielarry, type)
                }
                mView.onRefreshComplete()
            }

            // Any failure, including one failed file, only logs and closes the progress; results
            // gathered so far are discarded.
            override fun onError(e: Throwable) {
                LogUtils.d("onError->${e.message}", "BasePresenterImpl")
                mView.onRefreshComplete()
            }

            // Registering here lets init cancel an upload that is still running.
            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
                LogUtils.d("onSubscribe", "BasePresenterImpl")
                mView.showUploadProgress()
            }
        },imgs,type)
    }

    /**
     * Inner class so it can reach mView and addDisposable of the enclosing presenter.
     */
    open inner abstract class CommonObserver<T> :Observer<NetBaseEntity<T>>{
        override fun onNext(t: NetBaseEntity<T>) {
            LogUtils.d("resCode->${t.resCode}", "BasePresenterImpl")

            // Only resCode "0x200" counts as success. An exception thrown in onSuccess or in a
            // view callback is caught and logged, so it does not reach onError, and
            // onRefreshComplete still comes from onComplete.
            try {
                when (t.resCode) {
                    "0x200" -> {

                        if (t.result != null) {

                            onSuccess(t.result!!)

                        } else {
                            // A success reply with no result hides loading instead of calling
                            // onSuccess.
                            mView.hideLoading()

                        }
                    }

                    else -> {

                        // Any other code goes to the view together with the server's message.
                        mView.showError(t.resCode, t.errMsg)
                      
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.d("异常->${e?.printStackTrace()}", "BasePresenterImpl")

            }
        }

        override fun onComplete() {

            mView.onRefreshComplete()


        }

        /**
         * Network or mapping errors only close the refresh; they never reach showError.
         */
        override fun onError(e: Throwable) {
            LogUtils.d("onError->${e?.message}", "BasePresenterImpl")

            mView.onRefreshComplete()


        }

        /**
         * Registered twice, so either the presenter's init or the view can cancel it.
         */
        override fun onSubscribe(d: Disposable) {

            d.apply {
                addDisposable(this)
                mView.addDisposable(this)
            }
        }

        /**
         * The default onSuccess forwards to onResult, so a subclass overrides whichever hook it
         * needs.
         */
        open fun onSuccess(t: T) = onResult(t)

        open fun onResult(t: T) {}

    }

    /**
     * For observables not wrapped in NetBaseEntity; completion is ignored and nothing is shown on
     * the view.
     */
    open inner abstract class  HistoryObserver<T>:Observer<T>{
        override fun onError(e: Throwable) {

            onFailure(e)

        }

        override fun onComplete() {
        }

        override fun onNext(t: T) {
            onResult(t)
        }

        override fun onSubscribe(d: Disposable) {
            addDisposable(d)
        }
        abstract fun onResult(value: T)
        /**
         * Empty by default, so errors go unreported unless a subclass overrides it.
         */
        open fun onFailure(e: Throwable) {}

    }

}
