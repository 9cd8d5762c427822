/*
 * Base model-view-presenter contract: the model uploads a list of files for a businessType and
 * reports each result through an RxJava Observer, the presenter exposes an init hook, and the view
 * shows loading, refresh and upload states, collects Disposables and displays errors. Concrete
 * contracts extend these three nested interfaces.
 */
package com.obrivex.gravida.base.basemvp;

import com.dratetix.lib_base.MultipleFileIm;
import com.obrivex.gravida.entity.response.UpLoadFielBeen;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BaseContract {

  interface BaseModel {

    void uploadFiles(@NotNull Observer<UpLoadFielBeen> observer, @NotNull List<? extends MultipleFileIm> list, int businessType);
  }

  interface  BasePresenter {
    void init();
  }


  interface BaseView {

    void showLoading();

    void showLoadingDialog();

    void showUploadProgress();

    void hideLoading();

    void onRefresh();

    void onRefreshComplete();

    /**
     * Receives the upload results together with a businessType, the same kind of value uploadFiles
     * takes.
     */
    void showUploadResult(@NotNull List<UpLoadFielBeen> resultBeanList, int businessType);

    void addDisposable(@NotNull Disposable disposable);

    void showError(@Nullable String errorMsg, @Nullable String errorCode);
  }
}
