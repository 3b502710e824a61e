// Stand-in for RxPermissions (not served): only the members this app calls.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Asks the Activity for runtime permissions (through a headless fragment) and emits the answers.
 * Permissions already held are answered at once without asking.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;
    private RxPermissionsFragment fragment;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    private RxPermissionsFragment getFragment() {
        if (fragment == null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RxPermissionsFragment();
                fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            }
        }
        return fragment;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One Permission per name, in the order given. */
    private Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new java.util.concurrent.Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                return ask(permissions);
            }
        });
    }

    /** A single Permission for all the names: granted only if every one is. */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        // With no names, this stub emits a single granted Permission whose name is empty, while
        // RxPermissions throws IllegalArgumentException when it is given no permission.
        return requestEach(permissions).toList().toObservable().map(new Function<List<Permission>, Permission>() {
            @Override
            public Permission apply(List<Permission> answers) {
                StringBuilder names = new StringBuilder();
                boolean granted = true;
                for (Permission answer : answers) {
                    if (names.length() > 0) {
                        names.append(", ");
                    }
                    names.append(answer.name);
                    granted &= answer.granted;
                }
                return new Permission(names.toString(), granted);
            }
        });
    }

    private Observable<Permission> ask(String... permissions) {
        List<Observable<Permission>> answers = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                answers.add(Observable.just(new Permission(permission, true)));
                continue;
            }
            // Here a permission that is not held is always asked for, while RxPermissions first
            // answers not granted, without asking, for a permission that device policy has
            // revoked.
            RxPermissionsFragment f = getFragment();
            boolean waiting = f.isWaiting(permission);
            answers.add(f.subjectFor(permission));
            if (!waiting) {
                toAsk.add(permission);
            }
        }
        if (!toAsk.isEmpty()) {
            getFragment().request(toAsk.toArray(new String[0]));
        }
        return Observable.concat(answers);
    }
}
