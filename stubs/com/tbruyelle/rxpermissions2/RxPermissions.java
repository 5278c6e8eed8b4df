// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry here serves: only the members this project calls.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Asks for runtime permissions and emits the answers. Already-granted permissions are answered at once;
 * the others are asked for through a headless {@link RxPermissionsFragment} added to the activity, and answered
 * when Android calls its onRequestPermissionsResult. Subscribe on the main thread.
 */
public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final Activity activity;
    private final RxPermissionsFragment fragment;

    /** Adds the headless fragment at once, on the constructing (main) thread, as RxPermissions 0.9 does. */
    public RxPermissions(Activity activity) {
        this.activity = activity;
        this.fragment = fragment();
    }

    /** One {@link Permission} per name, in the order given. */
    @SuppressWarnings("unchecked")
    public Observable<Permission> requestEach(final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.requestEach needs at least one permission");
        }
        return Observable.defer(() -> {
            Observable<Permission>[] answers = new Observable[permissions.length];
            List<String> toAsk = new ArrayList<>();
            List<Integer> toAskAt = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                String name = permissions[i];
                if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                    answers[i] = Observable.just(new Permission(name, true, false));
                } else {
                    toAsk.add(name);
                    toAskAt.add(i);
                }
            }
            if (!toAsk.isEmpty()) {
                // All the missing ones in one request: Android shows one dialog at a time.
                List<Observable<Permission>> asked = fragment.request(toAsk);
                for (int j = 0; j < asked.size(); j++) {
                    answers[toAskAt.get(j)] = asked.get(j);
                }
            }
            return Observable.concatArray(answers);
        });
    }

    /** A single {@link Permission} combining the answers for all the names (see {@link Permission#Permission(List)}). */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return requestEach(permissions).toList().map(Permission::new).toObservable();
    }

    /** The activity's headless fragment, added if absent. */
    private RxPermissionsFragment fragment() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }
}
