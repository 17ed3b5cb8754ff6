// Stand-in for the push-notification SDK (not served here; the code names it only c.e.b1): holds
// the builder ApplicationClass configures and records what a(context, senderId, appId) was given.
// No server is contacted.
package c.e;

import android.content.Context;

public class b1 {
    public static f_2 B;
    public static Context context;
    public static String senderId;
    public static String appId;
    private static final Settings settings = new Settings();

    public enum n { None, InAppAlert, Notification }

    public static class f_2 {
        public Context a;
        public boolean g;
        public n j;
    }

    public static class Settings {
        public boolean i;
        public n j;
    }

    public static f_2 d(Context context) {
        f_2 builder = new f_2();
        builder.a = context;
        return builder;
    }

    public static Settings k() {
        return settings;
    }

    public static void a(Context context, String senderId, String appId) {
        b1.context = context;
        b1.senderId = senderId;
        b1.appId = appId;
    }
}
