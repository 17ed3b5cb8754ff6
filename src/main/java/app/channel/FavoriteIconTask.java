package app.channel;

import android.os.AsyncTask;
import android.widget.ImageView;

import com.gardera.bdixtv.FavoritesDatabase;
import com.gardera.bdixtv.R;

// AsyncTask class for checking if item is in Favorites
public class FavoriteIconTask extends AsyncTask<String, Void, FavoriteEntity> {

    public final ChannelAdapter adapterItem;
    public final ChannelAdapter.ChannelViewHolder viewHolder;

    @Override
    public FavoriteEntity doInBackground(String... favoriteIDS) {
        FavoriteDao dao = FavoritesDatabase.getInstance(adapterItem.context).favoriteDao();
        // The cast relies on favoriteDao() returning a FavoriteDao_Impl, as FavoritesDatabase_Impl
        // does. A null result means no matching row.
        FavoriteEntity entity = ((FavoriteDao_Impl) dao).findByFavoriteId(favoriteIDS[0]);
        return entity;
    }

    @Override // Set Favorite Status by changing Icon when post Execute
    public void onPostExecute(FavoriteEntity entity) {
        // Yellow star if the channel is a favorite, white star otherwise

        if (entity != null) {
            System.out.println(entity);
            viewHolder.favoriteIcon.setImageResource(R.drawable.ic_star_yellow);

        }
        else
        {
            viewHolder.favoriteIcon.setImageResource(R.drawable.ic_star_white);
        }

    }

    public FavoriteIconTask(ChannelAdapter adapterItem, ChannelAdapter.ChannelViewHolder view) {
        this.adapterItem = adapterItem;
        this.viewHolder = view;
    }
}
