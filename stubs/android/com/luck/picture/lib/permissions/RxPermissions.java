// Stand-in for PictureSelector's RxPermissions (com.luck.picture.lib.permissions): the same
// request(...) as com.tbruyelle.rxpermissions2.RxPermissions, which it hands the work to.
package com.luck.picture.lib.permissions;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

public class RxPermissions {

    private final com.tbruyelle.rxpermissions2.RxPermissions delegate;

    public RxPermissions(@NonNull Activity activity) {
        delegate = new com.tbruyelle.rxpermissions2.RxPermissions((FragmentActivity) activity);
    }

    public Observable<Boolean> request(String... permissions) {
        return delegate.request(permissions);
    }
}
