package com.norrivio.physolymp.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norrivio.physolymp.model.Credentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStorageTest {

    @Test
    public void credentialsAreNullUntilAllSixValuesAreSaved() {
        AppStorage storage = AppStorage.getInstance(RuntimeEnvironment.getApplication());
        storage.clearStorage();
        storage.saveEmail("ann@example.org");
        storage.saveName("Ann");
        assertNull(storage.getCredentials());

        storage.saveCredentials("7", "ann@example.org", "Ann", "", "tok", "email");
        Credentials credentials = storage.getCredentials();
        assertEquals("7", credentials.getId());
        assertEquals("tok", credentials.getToken());
        assertEquals("email", credentials.getType());
    }
}
