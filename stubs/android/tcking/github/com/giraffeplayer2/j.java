// Stand-in for the video player library's manager (not served here): knows the current player.
package tcking.github.com.giraffeplayer2;

public class j {
    private static final j instance = new j();
    GiraffePlayer current;

    public static j c() {
        return instance;
    }

    public GiraffePlayer d() {
        return current;
    }

    public void e() {
        if (current != null) {
            current.playing = false;
            current = null;
        }
    }
}
