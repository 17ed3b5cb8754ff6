/*
 * Holds one channel as four encoded strings and decodes each one only when it is read through its
 * getter. The encoded forms are what get parcelled, so an item passed between components is
 * restored exactly. decodeUrl is the one decoder shared by the URL, name, logo and alternate
 * fields.
 */
package app.channel;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class ChannelItem implements Parcelable {
    public String encodedUrl;
    public String encodedName;
    public String encodedLogo;
    public String encodedAlternate;
    /**
     * Not written to or read from the parcel, so it comes back as false after a round trip.
     */
    public boolean selected;

    public ChannelItem(String encodedUrl, String encodedName, String encodedLogo, String encodedAlternate) {
        this.encodedUrl = encodedUrl;
        this.encodedName = encodedName;
        this.encodedLogo = encodedLogo;
        this.encodedAlternate = encodedAlternate;
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them. Changing one order
     * without the other shifts every field.
     */
    public ChannelItem(Parcel in) {
        encodedUrl = in.readString();
        encodedName = in.readString();
        encodedLogo= in.readString();
        encodedAlternate = in.readString();
    }

    public static final Creator<ChannelItem> CREATOR = new Creator<ChannelItem>() {
        @Override
        public ChannelItem createFromParcel(Parcel in) {
            return new ChannelItem(in);
        }

        @Override
        public ChannelItem[] newArray(int size) {
            return new ChannelItem[size];
        }
    };

    public String getUrl() {
        return decodeUrl(encodedUrl);
    }

    /**
     * Turns three marker tokens back into plain characters, then Base64-decodes the result into a
     * string using the platform default charset. A null argument throws NullPointerException.
     * Input that is not valid Base64 after the substitution makes Base64.decode throw
     * IllegalArgumentException. Neither exception is caught here.
     */
    public static String decodeUrl(String url) {
        url = url.replace("!Bef", "R");
        url = url.replace("@bfg", "ak");
        url = url.replace("@jko", "Ax");
        byte[] decoded = Base64.decode(url.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        return new String(decoded);
    }

    public String getLogo() {
        return decodeUrl(encodedLogo);
    }
    public String getName() {
        return decodeUrl(encodedName);
    }

    public String getAlternate() {
        return decodeUrl(encodedAlternate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(encodedUrl);
        parcel.writeString(encodedName);
        parcel.writeString(encodedLogo);
        parcel.writeString(encodedAlternate);
    }
}
