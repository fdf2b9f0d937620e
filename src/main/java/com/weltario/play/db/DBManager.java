/*
 * Keeps one DBManager per process in a static field and one Dao per bean class in a map, so every
 * caller asking for the same class shares the same Dao and database helper.
 */
package com.weltario.play.db;

import android.content.Context;

import com.weltario.play.db.core.Dao;
import com.weltario.play.utils.NutsDatabaseHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide access to the SDK's database; getInstance() stays null until init has run.
 */
public class DBManager {
    private static DBManager mDBManager;
    private final NutsDatabaseHelper helper;
    private final Map<Class<?>, Dao<?>> daos = new HashMap<>();

    private DBManager(NutsDatabaseHelper helper) {
        this.helper = helper;
    }

    /**
     * Always replaces the current instance and drops its cached Daos, so it should run once before
     * use.
     */
    public static void init(Context context, NutsDatabaseHelper helper) {
        mDBManager = new DBManager(helper);
    }

    public static DBManager getInstance() {
        return mDBManager;
    }

    /**
     * Opens the SDK's database on this context when nothing has opened it yet.
     */
    public static DBManager getInstance(Context context) {
        if (mDBManager == null) {
            init(context, new NutsDatabaseHelper(context.getApplicationContext()));
        }
        return mDBManager;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Dao<T> getDao(Class<T> clazz) {
        Dao<T> dao = (Dao<T>) daos.get(clazz);
        if (dao == null) {
            dao = new Dao<>(helper, clazz);
            daos.put(clazz, dao);
        }
        return dao;
    }
}
