// Stand-in for the video player library's video info (not served here): what to play and how.
package tcking.github.com.giraffeplayer2;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class p {
    public final Uri uri;
    public String title;
    public int aspectRatio;
    public boolean showTopBar;
    public final List<h> options = new ArrayList<>();

    public p(Uri uri) {
        this.uri = uri;
    }

    public p a(String title) {
        this.title = title;
        return this;
    }

    public p a(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public p a(h option) {
        options.add(option);
        return this;
    }

    public p a(boolean showTopBar) {
        this.showTopBar = showTopBar;
        return this;
    }
}
