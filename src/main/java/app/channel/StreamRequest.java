/*
 * Request subclass built from a method, a URL and two listeners. It fills its values and headers
 * from the PlayerActivity it is given. j() reads the activity's channel and link positions when it
 * is called, not at construction, so those positions must still be valid at that moment.
 */
package app.channel;

import c.a.b.q;
import c.a.b.w.l;

import com.gardera.bdixtv.PlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class StreamRequest extends l {

    public final PlayerActivity activity;
    public final String issue;

    public StreamRequest(PlayerActivity activity, int method, String url, q.b_2 listener, q.a_2 errorListener, String issue) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.issue = issue;
    }

    @Override
    public Map<String, String> j() {
        Map<String, String> params = new HashMap<>();
        // ch_id carries the decoded URL of the current channel. An out-of-range position throws
        // here.
        params.put("ch_id", activity.channels.get(activity.channelPosition).getUrl());
        LinkItem linkItem = activity.links.get(activity.linkPosition);
        params.put("li_id", linkItem.decode(linkItem.encodedId));
        // issue is sent exactly as it was passed to the constructor.
        params.put("issue", issue);
        return params;
    }

    @Override
    public Map<String, String> i() {
        Map<String, String> headers = new HashMap<>();
        // i() returns a single entry that sets X-Requested-With to the app's package name.
        headers.put("X-Requested-With", activity.getPackageName());
        return headers;
    }
}
