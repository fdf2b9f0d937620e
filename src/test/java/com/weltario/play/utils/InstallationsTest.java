/*
 * Checks under Robolectric that Installations.id is stable: two calls on the same application
 * context give the same string, and that string plus "@android" is over 30 characters long, the
 * length the note below ties to guests.
 */
package com.weltario.play.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallationsTest {

    @Test
    public void theInstallIdStaysAndMakesAGuestAccountNameTheServerTellsApart() {
        Application context = RuntimeEnvironment.getApplication();
        String id = Installations.id(context);
        assertEquals(id, Installations.id(context));
        // NutsLoginSupport takes "<id>@android" longer than 30 characters for an unbound guest
        assertTrue((id + "@android").length() > 30);
    }
}
