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

import java.util.ArrayList;

/**
 * selectChannel sets the selected flag on the chosen channel and clears it on the one whose index
 * was stored before.
 */
public class ChannelAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<ChannelItem> channels;
    public PrefsStore selectionStore;

    public ChannelAdapter(Context c, ArrayList<ChannelItem> baseItems) {

        context = c;
        // The list is kept by reference, not copied, so later changes to it show after a notify
        // call.
        channels = baseItems;
        selectionStore = new PrefsStore();

    }


    public void selectChannel(final int checkedIndex) {

        // An out-of-range requested index throws in here. It is only printed, and any step already
        // done stays done. A stored index past the end (from a longer list) has no flag to clear.
        try {

            if (channels.size() > 1) {
                // The stored index must be read before the next line overwrites it. With a single
                // channel neither step runs, so the stored index stays unchanged.
                if (selectionStore.getChannelPosition(context) < channels.size()) {
                    channels.get(selectionStore.getChannelPosition(context)).selected = false;   // Clear the flag on the previously selected channel
                }
                selectionStore.setChannelPosition(context, checkedIndex);     // Set Channel position in Shared Preference
            }

            channels.get(checkedIndex).selected = true; // Mark the selected channel
            notifyDataSetChanged();  // Refresh the list


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates a ChannelViewHolder.
        ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
        final ChannelItem channelItem = channels.get(position);


        RequestCreator logoRequest = Picasso.get().load(channelItem.getLogo());
        logoRequest.placeholder(R.drawable.defaultchicon);
        logoRequest.error(R.drawable.defaultchicon);
        logoRequest.into(viewHolder.channelLogo, null);
        viewHolder.channelName.setText(channelItem.getName());

        // Both branches set the visibility because a recycled holder keeps the state of the row it
        // last showed.
        if (channelItem.selected) {
            viewHolder.loadingIndicator.setVisibility(View.VISIBLE);
        } else {

            //If Channel not Selected, make the View Invisible

                viewHolder.loadingIndicator.setVisibility(View.INVISIBLE);


        }

        // Look up whether the channel is a favorite and set its star icon
        new FavoriteIconTask(this, viewHolder).execute(channelItem.getUrl());


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        return new ChannelViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {

        public TextView channelName;
        public ImageView channelLogo, favoriteIcon;
        public AVLoadingIndicatorView loadingIndicator;
        public ChannelViewHolder(View itemView) {
            super(itemView);
            channelName = itemView.findViewById(R.id.channelName);
            channelLogo = itemView.findViewById(R.id.channelLogoss);
            favoriteIcon = itemView.findViewById(R.id.favoritestat);
            loadingIndicator = itemView.findViewById(R.id.playicon);
        }
    }
}
