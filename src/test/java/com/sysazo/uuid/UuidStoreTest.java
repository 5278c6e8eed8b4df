package com.sysazo.uuid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;

import com.sysazo.local.sharecycle.domain.repository.UuidRepository;
import com.sysazo.local.sharecycle.usecase.DeviceIdUseCase;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UuidStoreTest {

    private static final String AUTHORITY = "com.sysazo.local.sharecycle.uuid_integration_private";

    @Test
    public void sameUuidAfterProviderRestart_newUuidAfterClearing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // start the provider declared in the manifest, as Android does before the app runs (its class sets NotIntegration)
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(AUTHORITY);
        // getLocalContentProvider gives the instance only because the provider runs in the same
        // process.
        assertTrue(client.getLocalContentProvider() instanceof com.sysazo.local.sharecycle.domain.repository.local.UuidProvider);
        client.close();

        dropMemoryCache();
        String uuid = uuidAsTheAppAsks(context);
        assertTrue(uuid, uuid.startsWith("DCNS"));

        // restart: a new provider instance over the same database, and a manager without its memory cache
        Robolectric.setupContentProvider(com.sysazo.local.sharecycle.domain.repository.local.UuidProvider.class, AUTHORITY);
        dropMemoryCache();
        assertEquals(uuid, uuidAsTheAppAsks(context));

        // clearing the table (as UuidStore.setUuid does before it inserts) makes a new one
        context.getContentResolver().delete(Uri.parse("content://" + AUTHORITY + "/"), null, null);
        dropMemoryCache();
        String fresh = uuidAsTheAppAsks(context);
        assertNotEquals(uuid, fresh);
        // UuidStore.getUuid reads the value the use case just stored.
        assertEquals(fresh, UuidStore.getUuid(context));
    }

    private static String uuidAsTheAppAsks(Context context) {
        return new DeviceIdUseCase(new UuidRepository()).getUuid(context);
    }

    /** what a new process does: UuidManager keeps the UUID in a static field */
    private static void dropMemoryCache() throws Exception {
        Field cached = UuidManager.class.getDeclaredField("cachedUuid");
        cached.setAccessible(true);
        // Static field, so the receiver is null; the value set is null too.
        cached.set(null, null);
    }
}
