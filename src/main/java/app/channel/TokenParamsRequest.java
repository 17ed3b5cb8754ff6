/*
 * Passes the method, URL and both listeners to the superclass, and keeps the PlayerActivity and a
 * channel index. j() turns that channel's decoded link into a seven-entry form map, and i() turns
 * its header data into a key/value map. Both read activity.linkItems at call time, so the index
 * must still be valid then.
 */
package app.channel;

import c.a.b.q;
import c.a.b.w.l;

import com.gardera.bdixtv.PlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class TokenParamsRequest extends l {

    public final PlayerActivity activity;
    public final int channelIndex;

    // Form parameters built from the decoded link; all but the first are encoded
    @Override
    public Map<String, String> j() {

        Map<String, String> params = new HashMap<>();

        LinkItem newItem = activity.linkItems.get(channelIndex);

        // Both conditions must hold, a non-null decoded link and non-blank header data; otherwise
        // the map comes back empty.
        if (newItem.decodeUrl(newItem.encodedUrl) != null && activity.linkItems.get(channelIndex).getHeaderData() != null && !activity.linkItems.get(channelIndex).getHeaderData().trim().isEmpty()) {
            LinkItem newItemX = activity.linkItems.get(channelIndex);
            // The decoded link must hold at least seven "||"-separated parts:
            // "t||a||s||d||k||u||o" fills test, av, step, data, tokenUrl, url and originateUrl in
            // that order, and fewer parts throw ArrayIndexOutOfBoundsException.
            String[] arrayNew = newItemX.decodeUrl(newItemX.encodedUrl).split("\\|\\|");
            params.put("test", arrayNew[0]);
            params.put("av", CipherUtil.encrypt(arrayNew[1]));
            params.put("step", CipherUtil.encrypt(arrayNew[2]));
            params.put("data", CipherUtil.encrypt(arrayNew[3]));
            params.put("tokenUrl", CipherUtil.encrypt(arrayNew[4]));
            params.put("url", CipherUtil.encrypt(arrayNew[5]));
            params.put("originateUrl", CipherUtil.encrypt(arrayNew[6]));
        }
        return params;
    }

    public TokenParamsRequest(PlayerActivity playerActivity, int method, String url, q.b_2 listener, q.a_2 errorListener,
                       int channelIndex) {
        super(method, url, listener, errorListener);
        this.activity = playerActivity;
        this.channelIndex = channelIndex;

    }


    // Request headers taken from the link's "key|value||key|value" header data
    @Override
    public Map<String, String> i() {
        Map<String, String> paramx = new HashMap<>();

        if (activity.linkItems.get(channelIndex).getHeaderData() != null && !activity.linkItems.get(channelIndex).getHeaderData().trim().isEmpty()) {
            // This is parsed the same way as in HeaderJsonRequest: "A|1||B|2" gives {A=1, B=2},
            // and each pair needs a "|".
            String[] arrayNew = activity.linkItems.get(channelIndex).getHeaderData().split("\\|\\|");
            for (String keyValue : arrayNew) {

                String[] valuesNew = keyValue.split("\\|", -1);
                paramx.put(valuesNew[0], valuesNew[1]);

            }

        }

        return paramx;
    }

}
