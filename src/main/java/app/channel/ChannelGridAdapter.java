/*
 * Shows ChannelItem entries in a RecyclerView grid where each cell is a third of the screen wide
 * and holds the channel's decoded logo and name. onCreateViewHolder inflates and sizes a cell, and
 * ChannelViewHolder keeps its two views. onBindViewHolder then loads the logo with Picasso and
 * sets the name for the given position. The channels list is held by reference, so changes to it
 * show only after the adapter is notified.
 */
package app.channel;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.gardera.bdixtv.R;

import java.util.ArrayList;

public class ChannelGridAdapter extends RecyclerView.Adapter {
    public Context context;

    public ArrayList<ChannelItem> channels;

    public ChannelGridAdapter(Context context, ArrayList<ChannelItem> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.grid_item, parent, false);

        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Each cell is (screen width − 58dp) / 3 wide. For example, 1080px at density 3 gives
        // (1080 − 174) / 3 = 302px. Of the 58dp, 36dp covers the 12dp right margin on each of
        // three cells and 22dp is left over.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams((screenWidth - dpToPx(58)) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.setMargins(0, 0, dpToPx(12), dpToPx(12));
        itemView.setLayoutParams(params);
        return new ChannelViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelViewHolder vh = (ChannelViewHolder) holder;
        ChannelItem channelItem = channels.get(position);

        // The same default drawable is used while loading and on failure, so a cell recycled from
        // another channel does not keep showing the old logo.
        RequestCreator requestCreator = Picasso.get().load(channelItem.getLogo());
        requestCreator.placeholder(R.drawable.defaultchicon);
        requestCreator.error(R.drawable.defaultchicon);
        requestCreator.into(vh.logoView, null);
        vh.nameView.setText(channelItem.getName());
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView logoView;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            nameView =  itemView.findViewById(R.id.channelName);
            logoView =  itemView.findViewById(R.id.channelLogo);

        }
    }

    /**
     * Converts dp to pixels with the system display density, rounding to the nearest pixel by
     * adding 0.5 before truncating. For example, 12dp at density 2.75 gives 33 + 0.5 = 33.5, which
     * truncates to 33.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
