/*
 * Base activity that lets a local broadcast with action "local_broadcast_action_app_exit" close
 * activities that are in the background, and tells subclasses whether a resume is the first since
 * creation. The exit receiver is registered in onPause unless the activity is finishing, and
 * unregistered in onDestroy. A received broadcast only sets finishRequested, which onCreate and
 * onStart act on by calling finish. onResume passes firstResumePending to onFirstResume and then
 * clears it.
 */
package com.sysazo.local.sharecycle.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity {

    private boolean resumed = false;
    private boolean finishRequested = false;
    private boolean firstResumePending = false;
    private boolean wasCreated = false;

    /**
     * Only records the request, so a background activity closes at its next onStart, when it would
     * otherwise be shown again.
     */
    private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finishRequested = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // True only when the activity is recreated from a Bundle that onSaveInstanceState wrote
        // the key into.
        wasCreated = savedInstanceState == null ? false : savedInstanceState.getBoolean(SAVED_INSTANCE_KEY_CREATED);
        if (finishRequested) {
            finish();
            return;
        }
        // Makes the next onResume report a first resume; it is skipped when the activity is
        // already finishing.
        firstResumePending = true;
    }

    private static final String SAVED_INSTANCE_KEY_CREATED = "BaseActivity.SAVED_INSTANCE_KEY_CREATED";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVED_INSTANCE_KEY_CREATED, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (finishRequested) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // While a finish is pending, the hook is not called and firstResumePending stays set.
        if (finishRequested) {
            return;
        }
        onFirstResume(firstResumePending);
        firstResumePending = false;
    }

    /**
     * Subclass hook called from every onResume that is not cancelled by a pending finish;
     * firstResume is true only for the first such call after onCreate. The default does nothing.
     */
    protected void onFirstResume(boolean firstResume) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // A finishing activity does not register, so it is not asked to finish again.
        if (!isFinishing()) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver, new IntentFilter("local_broadcast_action_app_exit"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters whether or not onPause ever registered the receiver.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
    }
}
