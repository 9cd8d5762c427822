/*
 * Loads local tools and tool groups, both as plain lists of ToolsLocalBeen with no NetBaseEntity
 * wrapper, and shows them through separate group and list methods in the view.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.ToolsLocalBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * mvp contract
 */
public interface ToolsContract {

    interface Model extends BaseContract.BaseModel {

        void loadLocalTools(@NotNull final Observer<List<ToolsLocalBeen>> callback);

        void loadToolGroups(@NotNull final Observer<List<ToolsLocalBeen>> callback);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }

    interface View extends BaseContract.BaseView {

        void showToolGroups(@NotNull final List<ToolsLocalBeen> content);

        void showToolList(@NotNull final List<ToolsLocalBeen> content);
    }
}
