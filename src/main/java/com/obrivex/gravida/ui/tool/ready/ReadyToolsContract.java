/*
 * Declares the MVP roles for listing preparation-stage tools; the model gives its Observer a bare
 * List of ToolsIm with no NetBaseEntity wrapper, and the view displays that list as it is.
 */
package com.obrivex.gravida.ui.tool.ready;

import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.ui.tool.entity.ToolsIm;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ReadyToolsContract {

    interface View extends BaseContract.BaseView {

        void showReadyTools(@NotNull List<ToolsIm> toolsIms);

    }

    interface Model extends BaseContract.BaseModel {

        void loadReadyTools(@NotNull Observer<List<ToolsIm>> observer);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
