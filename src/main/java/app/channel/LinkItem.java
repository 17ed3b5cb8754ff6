/*
 * Carries a link's twelve string fields between components as a Parcelable. Parcelling writes and
 * reads the strings in one fixed order. The selected flag is not written, so a copy read from a
 * Parcel starts unselected. url, webheaders and playerheaders have no getter here and are read
 * directly.
 */
package app.channel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stream source of a channel. Values arrive encoded like ChannelItem's and the getters decode
 * them with the same rule.
 */
public class LinkItem implements Parcelable {
    public String url;
    public String channel_id;
    public String linkname;
    public String streamurl;
    public String type;
    public String token_url;
    public String token_auth;
    public String user_agent;
    public String webheaders;
    public String webparams;
    public String playerheaders;
    public String pattern;
    /**
     * Not part of the parcel; it starts as false on every instance from either constructor.
     */
    public boolean selected;

    public LinkItem(String url, String channel_id, String linkname, String streamurl, String type, String token_url,
                    String token_auth, String user_agent, String webheaders, String webparams, String playerheaders,
                    String pattern) {
        this.url = url;
        this.channel_id = channel_id;
        this.linkname = linkname;
        this.streamurl = streamurl;
        this.type = type;
        this.token_url = token_url;
        this.token_auth = token_auth;
        this.user_agent = user_agent;
        this.webheaders = webheaders;
        this.webparams = webparams;
        this.playerheaders = playerheaders;
        this.pattern = pattern;
    }

    /**
     * The argument order must match writeToParcel exactly, because Java evaluates the twelve
     * readString calls left to right. Swapping two fields in either place would swap their values
     * after a round trip.
     */
    public LinkItem(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    public static final Creator<LinkItem> CREATOR = new Creator<LinkItem>() {
        @Override
        public LinkItem createFromParcel(Parcel in) {
            return new LinkItem(in);
        }

        @Override
        public LinkItem[] newArray(int size) {
            return new LinkItem[size];
        }
    };

    /**
     * Delegates to ChannelItem so links and channels decode with one rule.
     */
    public final String decodeUrl(String url) {
        return ChannelItem.decodeUrl(url);
    }

    public String getChannelId() {
        return decodeUrl(channel_id);
    }

    public String getName() {
        return decodeUrl(linkname);
    }

    public String getTitle() {
        return getName();
    }

    public String getUrl() {
        return decodeUrl(streamurl);
    }

    public String getType() {
        return decodeUrl(type);
    }

    /**
     * Several getters read fields whose names differ: getSecondaryUrl reads token_url,
     * getCredentials reads token_auth, getExtra reads webparams and getJsonKey reads pattern.
     */
    public String getSecondaryUrl() {
        return decodeUrl(token_url);
    }

    public String getCredentials() {
        return decodeUrl(token_auth);
    }

    public String getUserAgent() {
        return decodeUrl(user_agent);
    }

    public String getExtra() {
        return decodeUrl(webparams);
    }

    public String getJsonKey() {
        return decodeUrl(pattern);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Null fields are written too; Parcel.writeString accepts null, and readString gives it
        // back as null.
        for (String value : new String[]{url, channel_id, linkname, streamurl, type, token_url, token_auth,
                user_agent, webheaders, webparams, playerheaders, pattern}) {
            parcel.writeString(value);
        }
    }
}
