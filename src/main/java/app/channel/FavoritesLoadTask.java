package app.channel;

import android.os.AsyncTask;
import android.widget.Toast;

import com.gardera.bdixtv.FavoritesDatabase;
import com.gardera.bdixtv.PlayerActivity;
import com.gardera.bdixtv.R;

import java.util.List;

// AsyncTask class for loading the favorites from database and displaying to user
public class FavoritesLoadTask extends AsyncTask<Void, Void, List<FavoriteEntity>> {

    public final PlayerActivity activity;

    /**
     * Runs off the main thread. onPostExecute then updates the activity on the main thread.
     */
    @Override
    public List<FavoriteEntity> doInBackground(Void... voids) {
        // Method to get the List of all favorites from database

        FavoritesDatabase db = FavoritesDatabase.getInstance(activity.getApplicationContext()); // Get object of database
        List<FavoriteEntity> favorites = ((FavoriteDao_Impl) db.favoriteDao()).getAll(); // Get list of all Favorited item
        return favorites;
    }

    @Override
    public void onPostExecute(List<FavoriteEntity> favoriteEntities) {

        // This is assigned before the checks, so a null or empty result still replaces any earlier
        // list.
        activity.favoriteChannels = favoriteEntities;  // List for playing programming from Favorite list

        // Null and empty results get the same message, and neither one changes the button icon or
        // tag.
        if (activity.favoriteChannels == null) {                   // If Favorite channels null show error message
            Toast.makeText(activity, "No Favorite Channels.\nLong Press Channel to Add/Remove.", Toast.LENGTH_LONG).show();
        } else {
            // If Favorite Channels Empty, show toast
            if (activity.favoriteChannels.size() == 0) {
                Toast.makeText(activity, "No Favorite Channels.\nLong Press Channel to Add/Remove.", Toast.LENGTH_LONG).show();
            } else {
                // If favorites Channels found, display the list of Channels and alter the favorite icon
                activity.favoriteButton.setImageResource(R.drawable.ic_star_yellow);
                activity.showFavorites(activity.favoriteChannels);  // Show the List of Favorites to user
                // The tag is set only on this path, after the list has been shown.
                activity.favoriteButton.setTag("hidefav");
            }
        }
    }

    public FavoritesLoadTask(PlayerActivity activity) {
        this.activity = activity;

    }
}
