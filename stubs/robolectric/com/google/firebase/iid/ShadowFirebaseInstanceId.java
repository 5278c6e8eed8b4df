// Stand-in for Firebase's instance ID service (FirebaseInstanceId.getInstanceId), which has no Google Play services to
// answer it under Robolectric: it makes an ID and a token for the app once, at random, and gives them again on every
// later call.
// Registered for all tests by `shadows=` in robolectric.properties.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = FirebaseInstanceId.class, isInAndroidSdk = false)
public class ShadowFirebaseInstanceId {

    private InstanceIdResult result;

    @Implementation
    protected synchronized Task<InstanceIdResult> getInstanceId() {
        if (result == null) {
            String id = UUID.randomUUID().toString();
            String token = id + ":" + UUID.randomUUID();
            result = new InstanceIdResult() {
                @Override
                public String getId() {
                    return id;
                }

                @Override
                public String getToken() {
                    return token;
                }
            };
        }
        return Tasks.forResult(result);
    }
}
