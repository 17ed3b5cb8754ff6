// Stand-in for the video player library's view (not served here): keeps the video info it was given.
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {
    public p videoInfo;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView a(p videoInfo) {
        this.videoInfo = videoInfo;
        return this;
    }

    public GiraffePlayer getPlayer() {
        return new GiraffePlayer(videoInfo);
    }
}
