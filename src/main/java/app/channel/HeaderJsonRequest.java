/*
 * Passes the method, URL, JSON body and both listeners to the superclass, and keeps the
 * PlayerActivity and a channel index so that i() can build a string map from that channel's entry
 * in activity.linkItems each time it is called.
 */
package app.channel;

import c.a.b.q;
import c.a.b.w.i;

import com.gardera.bdixtv.PlayerActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HeaderJsonRequest extends i {
    public final PlayerActivity activity;
    public final int channelIndex;

    public HeaderJsonRequest(PlayerActivity playerActivity, int method, String url, JSONObject jsonRequest, q.b_2 listener,
                      q.a_2 errorListener, int channelIndex) {
        super(method, url, jsonRequest, listener, errorListener);
        this.activity = playerActivity;
        this.channelIndex = channelIndex;
    }

    // Request headers taken from the link's "key|value||key|value" header data
    @Override
    public Map<String, String> i() {
        Map<String, String> paramx = new HashMap<>();

        if (activity.linkItems.get(channelIndex).getHeaderData() != null && !activity.linkItems.get(channelIndex).getHeaderData().trim().isEmpty()) {
            // Pairs are split on "||" and keys from values on "|", so "A|1||B|2" gives {A=1, B=2};
            // a repeated key keeps its last value.
            String[] arrayNew = activity.linkItems.get(channelIndex).getHeaderData().split("\\|\\|");
            for (String keyValue : arrayNew) {

                // The -1 limit keeps an empty value, so "A|" gives ["A", ""]; a pair with no "|"
                // has no valuesNew[1] and throws.
                String[] valuesNew = keyValue.split("\\|", -1);
                paramx.put(valuesNew[0], valuesNew[1]);

            }

        }

        return paramx;
    }

}
