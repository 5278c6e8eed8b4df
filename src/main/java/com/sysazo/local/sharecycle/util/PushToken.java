/*
 * Holds the current push token in one static field shared by the static accessors and the
 * Companion. fetchToken asks Firebase Instance ID for the token asynchronously.
 * TokenCompleteListener writes the token back through Companion.setToken when the task succeeds.
 * Until then, or if the task fails, readers get the empty starting value.
 */
package com.sysazo.local.sharecycle.util;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PushToken {
    private static String token = "";
    public static final Companion Companion = new Companion(null);

    public static final String getToken() {
        return token;
    }

    /**
     * Unlike Companion.setToken, this accepts null.
     */
    public static final void setToken(String str) {
        token = str;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getToken() {
            return PushToken.token;
        }

        public final void setToken(String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            PushToken.token = str;
        }

        public final void fetchToken() {
            FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(firebaseInstanceId, "FirebaseInstanceId.getInstance()");
            // Returns at once, and the token is stored later, when the task completes.
            firebaseInstanceId.getInstanceId().addOnCompleteListener((OnCompleteListener<InstanceIdResult>) TokenCompleteListener.INSTANCE);
        }
    }
}
