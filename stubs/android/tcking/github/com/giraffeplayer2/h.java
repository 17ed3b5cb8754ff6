// Stand-in for the video player library's option (not served here): one named player option.
package tcking.github.com.giraffeplayer2;

public class h {
    public final int category;
    public final String name;
    public final Object value;

    private h(int category, String name, Object value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }

    public static h a(int category, String name, String value) {
        return new h(category, name, value);
    }

    public static h a(int category, String name, long value) {
        return new h(category, name, value);
    }
}
