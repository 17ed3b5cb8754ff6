// Stand-in for the video player library's player (not served here): no video is decoded; start()
// marks it playing and makes it the manager's current player.
package tcking.github.com.giraffeplayer2;

public class GiraffePlayer {
    public final p videoInfo;
    public boolean playing;

    GiraffePlayer(p videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void start() {
        playing = true;
        j.c().current = this;
    }

    /** Back press: false, there is nothing to undo (no full screen). */
    public boolean f() {
        return false;
    }
}
