/*
 * Builds the Room database by hand and caches it in a static field, so every caller after the
 * first gets the same object. It resolves the journal mode, packs the settings into a
 * DatabaseConfiguration, loads the FavoritesDatabase_Impl subclass by reflection and initializes
 * it. The DAO then comes from that subclass's favoriteDao().
 */
package com.gardera.bdixtv;

import android.app.ActivityManager;
import android.content.Context;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import app.channel.FavoriteDao;

import java.util.concurrent.Executor;

public abstract class FavoritesDatabase extends RoomDatabase {
    /**
     * Null until the first getInstance call succeeds; getInstance both fills and reads it.
     */
    public static FavoritesDatabase instance;
    public abstract FavoriteDao favoriteDao();

    private static final String dbName = "fav_db";
    public static FavoritesDatabase getInstance(Context context){

        if (instance == null) {
            // Only the application context is kept, so the cached database does not hold on to the
            // caller's activity.
            Context applicationContext = context.getApplicationContext();
            if (dbName.trim().length() == 0) {
                throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
            }
            RoomDatabase.JournalMode journalMode = RoomDatabase.JournalMode.AUTOMATIC;
            RoomDatabase.MigrationContainer migrations = new RoomDatabase.MigrationContainer();
            if (applicationContext == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            // One IO executor is passed for both queries and transactions.
            Executor executor = ArchTaskExecutor.getIOThreadExecutor();
            FrameworkSQLiteOpenHelperFactory helperFactory = new FrameworkSQLiteOpenHelperFactory();
            // JournalMode.resolve is not public: AUTOMATIC is write-ahead logging unless the device has low RAM
            ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
            // A device that reports low RAM gets TRUNCATE and others get WRITE_AHEAD_LOGGING; a
            // null ActivityManager also gives TRUNCATE.
            if (journalMode == RoomDatabase.JournalMode.AUTOMATIC) journalMode = activityManager != null && !activityManager.isLowRamDevice()
                    ? RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING : RoomDatabase.JournalMode.TRUNCATE;
            // The file name is dbName, so the data lives in a database file called fav_db.
            DatabaseConfiguration configuration = new DatabaseConfiguration(applicationContext, dbName, helperFactory, migrations, null, false,
                    journalMode, executor, executor, false, true, false, null);
            // Load the generated "<Class>_Impl" implementation by name
            String packageName = FavoritesDatabase.class.getPackage().getName();
            String canonicalName = FavoritesDatabase.class.getCanonicalName();
            // Example: package com.gardera.bdixtv with canonical name
            // com.gardera.bdixtv.FavoritesDatabase gives FavoritesDatabase_Impl, and nested
            // names get '_' in place of '.'. Renaming or moving that class breaks this lookup.
            String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                    .replace('.', '_') + "_Impl";
            Object database;
            try {
                // newInstance needs a public no-argument constructor, and each reflective failure
                // below becomes a RuntimeException naming the class.
                database = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("cannot find implementation for " + FavoritesDatabase.class.getCanonicalName()
                        + ". " + implName + " does not exist");
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot access the constructor" + FavoritesDatabase.class.getCanonicalName());
            } catch (InstantiationException e) {
                throw new RuntimeException("Failed to create an instance of " + FavoritesDatabase.class.getCanonicalName());
            }
            RoomDatabase roomDatabase = (RoomDatabase) database;
            // init builds the open helper through FavoritesDatabase_Impl.createOpenHelper with
            // this configuration.
            roomDatabase.init(configuration);
            // This is set only after init(configuration) returns, so a failure leaves instance null
            // and the next call tries again.
            instance = (FavoritesDatabase) roomDatabase;
        }
        // Once the instance is cached, the context argument is ignored.
        return instance;
    }
}
