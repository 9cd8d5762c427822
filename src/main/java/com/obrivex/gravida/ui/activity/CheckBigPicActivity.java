/*
 * Supplies activity_check_big_pic as its layout through getLayoutId, while initView adds no setup
 * of its own.
 */
package com.obrivex.gravida.ui.activity;

import android.os.Bundle;

import com.obrivex.gravida.R;
import com.obrivex.gravida.base.baseui.baseactivity.BaseInitActivity;

import org.jetbrains.annotations.Nullable;

public final class CheckBigPicActivity extends BaseInitActivity{

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
    }


    public static final class Companion {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_big_pic;
    }



}
