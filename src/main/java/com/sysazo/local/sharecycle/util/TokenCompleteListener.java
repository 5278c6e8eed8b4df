/*
 * Single shared listener for the Firebase instance-ID request started by PushToken's fetchToken.
 * On a successful task with a non-null result and token, it stores the token in PushToken. A
 * failed task, a null result or a null token leaves the previous value in place.
 */
package com.sysazo.local.sharecycle.util;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import kotlin.jvm.internal.Intrinsics;

final class TokenCompleteListener<TResult> implements OnCompleteListener<InstanceIdResult> {
    public static final TokenCompleteListener INSTANCE = new TokenCompleteListener<>();

    TokenCompleteListener() {
    }

    @Override
    public final void onComplete(Task<InstanceIdResult> task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        if (task.isSuccessful()) {
            InstanceIdResult result = task.getResult();
            if (result != null) {
                String token = result.getToken();
                if (token != null) {
                    PushToken.Companion.setToken(token);
                }
            }
        }
    }
}
