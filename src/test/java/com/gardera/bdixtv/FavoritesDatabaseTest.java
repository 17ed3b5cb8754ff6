package com.gardera.bdixtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.channel.FavoriteDao_Impl;
import app.channel.FavoriteEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FavoritesDatabaseTest {

    static <T> T offMainThread(Callable<T> query) throws Exception {
        return Executors.newSingleThreadExecutor().submit(query).get(10, TimeUnit.SECONDS);
    }

    @Test
    public void findsStoredFavoriteAndNullForUnknownId() throws Exception {
        FavoritesDatabase.instance = null;
        FavoritesDatabase db = FavoritesDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO Favorites (favoriteId, favoriteName, favoriteLogo, favoriteFeatured, favoriteselected) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"7", "Cooking Seven", "logo.png", "0", 1});
        FavoriteDao_Impl dao = (FavoriteDao_Impl) db.favoriteDao();

        FavoriteEntity found = offMainThread(() -> dao.findByFavoriteId("7"));
        assertEquals("Cooking Seven", found.favoriteName);
        assertEquals(true, found.favoriteSelected);
        assertNull(offMainThread(() -> dao.findByFavoriteId("8")));
    }
}
