/*
 * Shows channels in a three-column grid and narrows them by a text query through Filterable. The
 * constructor keeps a separate copy of the starting list in originalChannels. Filtering always
 * searches that copy, so a narrower query can later be widened again. Results replace the contents
 * of channels, which is the same list object the caller passed in, and binding reads from that
 * list.
 */
package app.channel;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.gardera.bdixtv.R;

import java.util.ArrayList;

public class FilteredChannelAdapter extends RecyclerView.Adapter implements Filterable {
    public Context context;
    public ArrayList<ChannelItem> channels;
    /**
     * A snapshot of channels taken at construction. Items added to the caller's list later are not
     * searched.
     */
    public ArrayList<ChannelItem> originalChannels;

    public FilteredChannelAdapter(Context context, ArrayList<ChannelItem> channels) {
        this.context = context;
        this.channels = channels;
        originalChannels = new ArrayList<>();
        originalChannels.addAll(channels);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.grid_item, parent, false);
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Cells are (screen width − 22dp) / 3 wide, with 6dp of padding on each side instead of a
        // right margin. At 1080px and density 3 that is (1080 − 66) / 3 = 338px.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams((screenWidth - dpToPx(22)) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, dpToPx(12));
        itemView.setLayoutParams(params);
        itemView.setPadding(dpToPx(6), 0, dpToPx(6), 0);
        return new FilteredChannelViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilteredChannelViewHolder vh = (FilteredChannelViewHolder) holder;
        ChannelItem channelItem = channels.get(position);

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

    public class FilteredChannelViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView logoView;

        public FilteredChannelViewHolder(View itemView) {
            super(itemView);
            nameView =  itemView.findViewById(R.id.channelName);
            logoView =  itemView.findViewById(R.id.channelLogo);
        }

    }

    /** Narrows channels, in place, to the original channels whose decoded name holds the query, ignoring case. */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<ChannelItem> matches = new ArrayList<>();
                for (ChannelItem channel : originalChannels) {
                    // A match is a case-insensitive substring test on the decoded name, lowercased
                    // with the default locale. An empty query matches every channel and so
                    // restores the full list.
                    if (channel.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        matches.add(channel);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                channels.clear();
                channels.addAll((ArrayList<ChannelItem>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Same dp-to-pixel conversion as the grid adapter: dp times the system density, rounded to the
     * nearest pixel.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
