/*
 * Declares the MVP roles for listing pregnancy tools; unlike the network contracts, the model
 * hands a bare List of ToolsIm to its Observer with no NetBaseEntity wrapper, and the view shows
 * that list.
 */
package com.obrivex.gravida.ui.tool.pregnancy;

import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.ui.tool.entity.ToolsIm;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PregnancyToolsContract {

    interface View extends BaseContract.BaseView {

        void showPregnancyTools(@NotNull List<ToolsIm> toolsIms);

    }

    interface Model extends BaseContract.BaseModel {

        void loadPregnancyTools(@NotNull Observer<List<ToolsIm>> observer);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
