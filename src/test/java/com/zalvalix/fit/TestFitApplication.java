package com.zalvalix.fit;

import androidx.work.impl.WorkManagerImpl;

import app.database.LocationsDatabase;

import java.lang.reflect.Field;

/**
 * FitApplication as each test's new process (robolectric.properties): Robolectric keeps one JVM for
 * all tests, so what a process would start without (WorkManager's instance, locations.db's shared
 * connection) is dropped before the application starts.
 */
public class TestFitApplication extends FitApplication {

    @Override
    public void onCreate() {
        try {
            WorkManagerImpl.setDelegate(null);
            Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        LocationsDatabase.database = null;
        LocationsDatabase.inUse = false;
        LocationsDatabase.openCount = 0;
        super.onCreate();
    }
}
