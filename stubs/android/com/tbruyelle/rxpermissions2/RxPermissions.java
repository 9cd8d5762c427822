// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): request(...) emits true once every
// permission is granted. Permissions already granted answer at once; otherwise a headless fragment on
// the host asks the system and emits the answer from onRequestPermissionsResult.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = RxPermissions.class.getName();

    private final Context context;
    private final FragmentManager fragmentManager;

    public RxPermissions(@NonNull FragmentActivity activity) {
        context = activity;
        fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(@NonNull Fragment fragment) {
        context = fragment.requireContext();
        fragmentManager = fragment.getChildFragmentManager();
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                if (allGranted(permissions)) return Observable.just(true);
                return requester().ask(permissions);
            }
        });
    }

    private boolean allGranted(String... permissions) {
        if (Build.VERSION.SDK_INT < 23) return true;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    private Requester requester() {
        Requester r = (Requester) fragmentManager.findFragmentByTag(TAG);
        if (r == null) {
            r = new Requester();
            fragmentManager.beginTransaction().add(r, TAG).commitNow();
        }
        return r;
    }

    /** Headless fragment that receives the system's answer. */
    public static class Requester extends Fragment {

        private PublishSubject<Boolean> pending;

        /**
         * Each call asks the system for every permission passed, including ones already granted,
         * and holds a single pending subject, so a second request before the answer replaces it
         * and the earlier subscriber gets nothing. The library asks only for permissions not yet
         * granted and keeps one subject per permission, shared between callers.
         */
        Observable<Boolean> ask(String[] permissions) {
            pending = PublishSubject.create();
            requestPermissions(permissions, 42);
            return pending;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != 42 || pending == null) return;
            boolean granted = grantResults.length > 0;
            for (int g : grantResults) granted &= g == PackageManager.PERMISSION_GRANTED;
            PublishSubject<Boolean> subject = pending;
            pending = null;
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
