/*
 * HOST RUNNER (dev only, not a test): the start command (README). Starts the stand-in server, then
 * runs the app in Robolectric as a device with no SIM card in this machine's time zone (TZ), lets
 * its own flow run from the launcher screen and prints what each screen shows. A channel name
 * (arguments, or -Dtap=NAME) is tapped on the channels screen; the player it opens is shown too.
 * PNGs of the screens go to target/screens/ where native graphics work here.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.gardera.bdixtv.R;
import com.gardera.bdixtv.SplashActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import tcking.github.com.giraffeplayer2.VideoView;

public final class StartApp {
    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length > 0) System.setProperty("tap", String.join(" ", args)); // the sandbox reloads this class
        StandInServer server = StandInServer.start(Paths.get("stubs/data"));
        StandInServer.trustStandInCertificate();
        Result result;
        try {
            result = new JUnitCore().run(Device.class);
        } finally {
            server.stop();
        }
        result.getFailures().forEach(f -> System.err.println(
                f.getException() instanceof AssertionError ? f.getMessage() : f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** One run of the app on a device, hosted by Robolectric. */
    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @ConscryptMode(ConscryptMode.Mode.OFF) // with it the JDK's TLS client fails here (EC curves unhandled)
    public static class Device {
        private final Application app = RuntimeEnvironment.getApplication();
        private final String tap = System.getProperty("tap", "").trim();
        private int toasts;
        private Dialog lastDialog;

        @Test
        public void run() throws Exception {
            Robolectric.setupContentProvider(PicassoProvider.class); // Android installs the manifest's providers
            shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
            System.out.println("device: no SIM card, time zone " + TimeZone.getDefault().getID());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            View retry = splash.findViewById(R.id.retry);
            Activity screen = open(splash, () -> retry.isShown() || ShadowToast.shownToastCount() > 0);
            if (screen == null || tap.isEmpty()) return;

            View item = all(screen.getWindow().getDecorView()).stream()
                    .filter(v -> v.getParent() instanceof RecyclerView && texts(v).contains(tap)).findFirst()
                    .orElseThrow(() -> new AssertionError("no channel \"" + tap + "\" on " + screen.getLocalClassName()));
            System.out.println("tap: " + tap);
            item.performClick();
            Activity player = open(screen, () -> false);
            if (player == null) return;
            VideoView video = player.findViewById(R.id.custom_player);
            YouTubePlayerFragment youTube = (YouTubePlayerFragment) player.getFragmentManager().findFragmentById(R.id.youtube_player);
            String played = until(() -> video.videoInfo != null ? "video player got " + video.videoInfo.uri
                    : youTube != null && youTube.player != null && youTube.player.loadedVideo != null
                    ? "YouTube player got video id " + youTube.player.loadedVideo : null, () -> false);
            System.out.println(played != null ? played : "the player got nothing to play");
        }

        /** Idles the main looper until get() gives a value (returned) or stop holds (null); 20 s at most. */
        private static <T> T until(Supplier<T> get, BooleanSupplier stop) throws InterruptedException {
            for (long deadline = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < deadline; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                T value = get.get();
                if (value != null) return value;
                if (stop.getAsBoolean()) break;
            }
            shadowOf(Looper.getMainLooper()).idle();
            return null;
        }

        /** Waits for the next screen, builds it from its Intent like Android would and prints it. */
        private Activity open(Activity current, BooleanSupplier stop) throws Exception {
            Intent intent = until(() -> shadowOf(app).getNextStartedActivity(), stop);
            if (intent == null) {
                show(current);
                System.out.println("no next screen was started");
                return null;
            }
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            long settled = System.currentTimeMillis() + 1000; // logos and the like come in
            until(() -> null, () -> System.currentTimeMillis() > settled);
            show(screen);
            return screen;
        }

        /** Title, lists (entries as displayed), tab strips, the retry button, new toast and dialog. */
        private void show(Activity screen) {
            System.out.println("== screen: " + screen.getLocalClassName());
            Toolbar toolbar = screen.findViewById(R.id.my_toolbar);
            if (toolbar != null) System.out.println("toolbar title: " + toolbar.getTitle());
            for (View v : all(screen.getWindow().getDecorView())) {
                if (!v.isShown()) continue;
                if (v instanceof RecyclerView list) System.out.println("list " + v.getResources().getResourceEntryName(v.getId())
                        + " (" + list.getAdapter().getItemCount() + " entries), shown: " + texts(list));
                if (v instanceof TabLayout tabs) System.out.println("tabs: " + texts(tabs));
                if (v.getId() == R.id.retry) System.out.println("button: " + ((TextView) v).getText());
            }
            if (ShadowToast.shownToastCount() > toasts) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            toasts = ShadowToast.shownToastCount();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != lastDialog && dialog instanceof AlertDialog && dialog.isShowing()) {
                System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
            }
            lastDialog = dialog;
            try { // target/screens/<screen>.png, where this machine's native graphics can draw it
                View decor = screen.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                Files.createDirectories(Paths.get("target/screens"));
                try (OutputStream out = new FileOutputStream("target/screens/" + screen.getLocalClassName() + ".png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } catch (Throwable e) {
                // no PNG here
            }
        }

        private static List<View> all(View v) {
            List<View> out = new ArrayList<>(List.of(v));
            for (int i = 0; v instanceof ViewGroup g && i < g.getChildCount(); i++) out.addAll(all(g.getChildAt(i)));
            return out;
        }

        private static List<String> texts(View root) {
            return all(root).stream().filter(v -> v instanceof TextView t && v.isShown() && t.getText().length() > 0)
                    .map(v -> ((TextView) v).getText().toString()).collect(Collectors.toList());
        }
    }
}
