/*
 * Lists saved favorites, each with a logo and name. The selected entry shows a loading indicator,
 * and every row has a star showing whether the entry is stored as a favorite. selectFavorite moves
 * the single selection and saves its index through PrefsStore. onBindViewHolder shows the
 * indicator from favoriteSelected and starts a FavoriteLoadTask that sets the star later. The
 * favorites list is held by reference and changed in place by selectFavorite.
 */
package app.channel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.gardera.bdixtv.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class FavoritesAdapter extends RecyclerView.Adapter {
    public Context context;
    public PrefsStore prefs;

    public List<FavoriteEntity> favorites;

    public FavoritesAdapter(Context context, List<FavoriteEntity> favorites) {
        this.context = context;
        this.favorites = favorites;
        this.prefs = new PrefsStore();
    }

    /**
     * Clears the flag on the index last saved in preferences, saves the new index, marks the new
     * entry and redraws every row. For example, with five favorites and saved position 2,
     * selectFavorite(4) clears entry 2, stores 4 and flags entry 4. With one or no entries, the
     * saved index is left unchanged. An out-of-range index throws inside the try and is only
     * printed.
     */
    public void selectFavorite(int index) {
        try {
            if (favorites.size() > 1) {
                // A saved index from an earlier, longer list may now be past the end, so it is
                // skipped rather than read.
                if (prefs.getFavoritePosition(context) < favorites.size()) {
                    favorites.get(prefs.getFavoritePosition(context)).favoriteSelected = false;
                }
                prefs.setFavoritePosition(context, index);
            }
            favorites.get(index).favoriteSelected = true;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.list_item, parent, false);
        return new FavoriteViewHolder(itemView);
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavoriteViewHolder vh = (FavoriteViewHolder) holder;
        FavoriteEntity channelItem = favorites.get(position);

        // The logo string is loaded as stored, with no decoding step, unlike the channel adapters.
        RequestCreator requestCreator = Picasso.get().load(channelItem.favoriteLogo);
        requestCreator.placeholder(R.drawable.defaultchicon);
        requestCreator.error(R.drawable.defaultchicon);
        requestCreator.into(vh.logoView, null);
        vh.nameView.setText(channelItem.favoriteName);


        // INVISIBLE rather than GONE keeps each row the same size whether or not the indicator
        // shows.
        if (channelItem.favoriteSelected) {
            vh.loader.setVisibility(View.VISIBLE);
        } else {
            vh.loader.setVisibility(View.INVISIBLE);
        }
        // The star is set by the task when its lookup finishes, not here. Until then, a recycled
        // row still shows the star from its previous binding.
        new FavoriteLoadTask(this, vh).execute(new String[]{channelItem.favoriteId});

    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView logoView;
        public ImageView favStar;
        public AVLoadingIndicatorView loader;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            nameView =  itemView.findViewById(R.id.channelName);
            logoView =  itemView.findViewById(R.id.channelLogoss);
            favStar =  itemView.findViewById(R.id.favoritestat);
            loader = itemView.findViewById(R.id.playicon);
        }

    }
}
