/*
 * Parcelable pair of a tab title and the URL its page loads. It is passed to WebViewFragment
 * inside the fragment's argument Bundle.
 */
package app.channel;

import android.os.Parcel;
import android.os.Parcelable;

public class TabItem implements Parcelable {
    public String title;
    public String url;

    public TabItem(String title, String url) {
        this.title = title;
        this.url = url;
    }

    /**
     * Reads title and then url, matching the write order in writeToParcel. Either value may be
     * null, because writeString and readString carry nulls.
     */
    protected TabItem(Parcel in) {
        title = in.readString();
        url = in.readString();
    }

    public static final Creator<TabItem> CREATOR = new Creator<TabItem>() {
        @Override
        public TabItem createFromParcel(Parcel in) {
            return new TabItem(in);
        }

        @Override
        public TabItem[] newArray(int size) {
            return new TabItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }
}
