/*
 * Lists stream links by name, showing the selected link in the accent color and the rest in the
 * primary color. selectLink moves the single selection flag and saves its index under the link key
 * in PrefsStore. onBindViewHolder reads each link's selected flag, so the notifyDataSetChanged
 * after a selection recolors every row.
 */
package app.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardera.bdixtv.R;

import java.util.ArrayList;

public class LinkAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<LinkItem> links;
    public PrefsStore prefs;


    public LinkAdapter(Context context, ArrayList<LinkItem> links) {
        this.context = context;
        this.links = links;
        this.prefs = new PrefsStore();
    }

    /**
     * Follows the same steps as favorite selection. It clears the previously saved index if that
     * index is still in range, saves the new one, flags the new link and redraws. With a single
     * link, the saved index is left unchanged but the link is still flagged. Failures such as an
     * out-of-range index are printed and otherwise ignored.
     */
    public void selectLink(int index) {
        try {
            if (links.size() > 1) {
                if (prefs.getLinkPosition(context) < links.size()) {
                    links.get(prefs.getLinkPosition(context)).selected = false;
                }
                prefs.setLinkPosition(context, index);
            }
            links.get(index).selected = true;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.link_item, parent, false);
        return new LinkViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinkViewHolder vh = (LinkViewHolder) holder;
        LinkItem link = links.get(position);
        vh.nameView.setText(link.getName());
        // Both branches set a color because a recycled holder keeps the color of the row it last
        // showed.
        if (link.selected) {
            vh.nameView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            vh.nameView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
    }

    @Override
    public int getItemCount() {
        return links.size();
    }

    public class LinkViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public LinkViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
        }
    }
}
