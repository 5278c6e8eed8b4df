// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry here serves: only the members this project calls.
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

/**
 * Headless fragment that {@link RxPermissions} adds to the activity: it asks Android for permissions and
 * turns {@link #onRequestPermissionsResult} into one {@link Permission} per name.
 */
public class RxPermissionsFragment extends Fragment {

    /** Answers still awaited, by permission name. AsyncSubject keeps the answer for a late subscriber. */
    private final Map<String, AsyncSubject<Permission>> pending = new HashMap<>();
    /** The names sent with each request code still awaiting its result. */
    private final Map<Integer, String[]> requests = new HashMap<>();
    private int lastRequestCode;

    public RxPermissionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across configuration changes, so an answer arriving after a rotation still reaches its subscriber.
        setRetainInstance(true);
    }

    /**
     * The answers for {@code names}, one per name, in order. The names not already awaited are asked for
     * together, in one system dialog.
     */
    List<Observable<Permission>> request(List<String> names) {
        List<Observable<Permission>> answers = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        for (String name : names) {
            AsyncSubject<Permission> answer = pending.get(name);
            if (answer == null) {
                answer = AsyncSubject.create();
                pending.put(name, answer);
                toAsk.add(name);
            }
            answers.add(answer);
        }
        if (!toAsk.isEmpty()) {
            String[] asked = toAsk.toArray(new String[0]);
            lastRequestCode = lastRequestCode % 255 + 1;
            requests.put(lastRequestCode, asked);
            requestPermissions(asked, lastRequestCode);
        }
        return answers;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String[] asked = requests.remove(requestCode);
        if (asked == null) {
            return;
        }
        if (permissions.length == 0) {
            // The request was interrupted (empty result arrays): what it asked for counts as denied.
            for (String name : asked) {
                answer(name, false);
            }
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            answer(permissions[i], i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }

    private void answer(String name, boolean granted) {
        AsyncSubject<Permission> answer = pending.remove(name);
        if (answer == null) {
            return;
        }
        boolean rationale = !granted && shouldShowRequestPermissionRationale(name);
        answer.onNext(new Permission(name, granted, rationale));
        answer.onComplete();
    }
}
