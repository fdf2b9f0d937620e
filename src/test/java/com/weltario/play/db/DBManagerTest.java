/*
 * Checks DBManager's DAO against a real SQLite database under Robolectric. A UserConfig row
 * written with newOrUpdate reads back field by field, a second write under the same id replaces
 * the row instead of adding one, and an unknown id reads as null. Setup hands DBManager the same
 * NutsDatabaseHelper the test later queries with raw SQL, so the row count sees the database the
 * DAO wrote to.
 */
package com.weltario.play.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.weltario.play.bean.UserConfig;
import com.weltario.play.utils.NutsDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
    private NutsDatabaseHelper helper;

    @Before
    public void openAsTheSdkDoes() {
        Context context = RuntimeEnvironment.getApplication();
        helper = new NutsDatabaseHelper(context);
        // init must run before getInstance().getDao is used. Robolectric gives each test a fresh
        // application, so no rows carry over between tests.
        DBManager.init(context, helper);
    }

    @Test
    public void aRowIsWrittenReadBackAndReplaced() {
        UserConfig user = new UserConfig();
        user.setId("1");
        user.setUsername("player01");
        user.setUserID(1234);
        user.setLogout(true);
        DBManager.getInstance().getDao(UserConfig.class).newOrUpdate(user);

        UserConfig read = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
        assertEquals("player01", read.getUsername());
        assertEquals(1234, read.getUserID());
        assertTrue(read.isLogout());
        // A field that was never set reads back as null.
        assertNull(read.getTicket());

        read.setTicket("T-1");
        DBManager.getInstance().getDao(UserConfig.class).newOrUpdate(read);
        assertEquals("T-1", DBManager.getInstance().getDao(UserConfig.class).queryById("1").getTicket());
        // Counted with raw SQL, because the DAO alone cannot show whether the second write updated
        // the row or inserted another.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM userconfig", null)) {
            cursor.moveToFirst();
            assertEquals(1, cursor.getInt(0));
        }
    }

    @Test
    public void anAbsentIdReadsNull() {
        assertNull(DBManager.getInstance().getDao(UserConfig.class).queryById("2"));
    }
}
