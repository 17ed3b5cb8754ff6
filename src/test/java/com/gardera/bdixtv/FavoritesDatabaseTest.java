/*
 * Runs the favourites DAO against a real Room database, and the favourites adapter on top of it.
 * Rows are inserted with raw SQL and read back through findByFavoriteId. They are also shown as
 * star icons whose image depends on whether a stored row has the item's favoriteId. The second
 * test also checks that selecting an item stores its position even when the stored position lies
 * past the end of the list.
 */
package com.gardera.bdixtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.FrameLayout;

import app.channel.FavoriteDao_Impl;
import app.channel.FavoriteEntity;
import app.channel.FavoritesAdapter;
import app.channel.PrefsStore;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FavoritesDatabaseTest {

    static <T> T offMainThread(Callable<T> query) throws Exception {
        // Runs the query on a new worker thread and waits at most 10 seconds. A slower query fails
        // with TimeoutException, and an exception from the query is rethrown wrapped in
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(query).get(10, TimeUnit.SECONDS);
    }

    @Test
    public void findsStoredFavoriteAndNullForUnknownId() throws Exception {
        // Cleared so getInstance does not hand back a database from an earlier test.
        FavoritesDatabase.instance = null;
        FavoritesDatabase db = FavoritesDatabase.getInstance(RuntimeEnvironment.getApplication());
        // No id is given, so SQLite assigns one; favoriteselected 1 is read back by the DAO as
        // true.
        db.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO Favorites (favoriteId, favoriteName, favoriteLogo, favoriteFeatured, favoriteselected) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"7", "Cooking Seven", "logo.png", "0", 1});
        FavoriteDao_Impl dao = (FavoriteDao_Impl) db.favoriteDao();

        FavoriteEntity found = offMainThread(() -> dao.findByFavoriteId("7"));
        assertEquals("Cooking Seven", found.favoriteName);
        assertEquals(true, found.favoriteSelected);
        // No row has favoriteId "8", so the cursor is empty and the DAO returns null.
        assertNull(offMainThread(() -> dao.findByFavoriteId("8")));
    }

    @Test
    public void favoritesRowsShowStarOfStoredFavorite_selectingMarksAndStoresPastAStalePosition() {
        Context context = RuntimeEnvironment.getApplication();
        // Picasso takes its context from this provider, which Robolectric does not start by
        // itself; the rows load their images through Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
        FavoritesDatabase.instance = null;
        FavoritesDatabase.getInstance(context).getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO Favorites (favoriteId, favoriteName, favoriteLogo, favoriteFeatured, favoriteselected) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"2", "Sports Two", "logo.png", "1", 0});
        List<FavoriteEntity> favorites = new ArrayList<>();
        FavoritesAdapter adapter = new FavoritesAdapter(context, favorites);
        FavoritesAdapter.FavoriteViewHolder[] rows = new FavoritesAdapter.FavoriteViewHolder[2];
        for (int i = 0; i < 2; i++) {
            FavoriteEntity favorite = new FavoriteEntity();
            favorite.favoriteId = String.valueOf(i + 1);
            favorites.add(favorite);
            // Each holder is created with a throwaway parent and view type 0. It is bound right
            // after its entity is added, so position i always has an item.
            rows[i] = (FavoritesAdapter.FavoriteViewHolder) adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(rows[i], i);
        }
        // Stars arrive asynchronously, so the test waits for both images. Entity "2" matches the
        // stored favourite and shows yellow; entity "1" shows white.
        TestSupport.waitFor(() -> rows[0].favStar.getDrawable() != null && rows[1].favStar.getDrawable() != null);
        assertEquals(R.drawable.ic_star_white, shadowOf(rows[0].favStar.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_star_yellow, shadowOf(rows[1].favStar.getDrawable()).getCreatedFromResId());

        // A stored position of 5 lies past the two-item list; selecting position 1 must still mark
        // the item and overwrite the stored value with 1.
        new PrefsStore().setFavoritePosition(context, 5);
        adapter.selectFavorite(1);
        assertTrue(favorites.get(1).favoriteSelected);
        assertEquals(1, (int) new PrefsStore().getFavoritePosition(context));
    }
}
