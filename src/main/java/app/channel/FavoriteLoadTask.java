/*
 * Checks off the UI thread whether a channel id is among the saved favorites, then sets the star
 * icon of one list row to match. FavoritesAdapter starts one task per bind and passes the id as
 * the only execute argument. doInBackground does the lookup, and onPostExecute applies the result
 * on the UI thread.
 */
package app.channel;

import android.os.AsyncTask;

import com.gardera.bdixtv.FavoritesDatabase;
import com.gardera.bdixtv.R;

public class FavoriteLoadTask extends AsyncTask {
    public final FavoritesAdapter adapter;
    public final FavoritesAdapter.FavoriteViewHolder holder;

    public FavoriteLoadTask(FavoritesAdapter adapter, FavoritesAdapter.FavoriteViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // Only the first id is used. execute must receive a String[] with at least one element, or
        // the cast or the index fails.
        String[] ids = (String[]) params;
        FavoriteDao favoriteDao = FavoritesDatabase.getInstance(adapter.context).favoriteDao();
        String id = ids[0];
        FavoriteEntity fav = ((FavoriteDao_Impl) favoriteDao).findByFavoriteId(id);
        return fav;
    }

    @Override
    public void onPostExecute(Object object) {
        FavoriteEntity fav = (FavoriteEntity) object;
        // A null result means no saved favorite has that id.
        if (fav != null) {
            System.out.println(fav);
            // drawable for a saved favorite
            holder.favStar.setImageResource(R.drawable.ic_star_yellow);
        } else {
            // drawable for a channel that is not a favorite
            holder.favStar.setImageResource(R.drawable.ic_star_white);
        }
    }
}
