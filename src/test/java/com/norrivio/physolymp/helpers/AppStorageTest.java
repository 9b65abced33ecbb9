/*
 * Checks that AppStorage hands back credentials only once a full set is stored: after a clear,
 * saving just an email and a name still gives null. Once saveCredentials has written all six
 * values, getCredentials returns them.
 */
package com.norrivio.physolymp.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norrivio.physolymp.AppTestBase;
import com.norrivio.physolymp.model.Credentials;

import org.junit.Test;

public class AppStorageTest extends AppTestBase {

    @Test
    public void credentialsAreNullUntilAllSixValuesAreSaved() {
        AppStorage storage = storage();
        // Clearing first means values left by an earlier test cannot make getCredentials non-null.
        storage.clearStorage();
        storage.saveEmail("ann@example.org");
        storage.saveName("Ann");
        assertNull(storage.getCredentials());

        // The fourth value is empty, yet getCredentials still returns an object, so an empty
        // string counts as saved.
        storage.saveCredentials("7", "ann@example.org", "Ann", "", "tok", "email");
        Credentials credentials = storage.getCredentials();
        assertEquals("7", credentials.getId());
        assertEquals("tok", credentials.getToken());
        assertEquals("email", credentials.getType());
    }
}
