/*
 * Helpers shared by the screen tests. enc encodes text the way the API sends it, as Base64 of its
 * UTF-8 bytes on one line, and channel and link build items with every field encoded that way.
 * startServer runs the StandInServer on stubs/data and then trusts its certificate. waitFor runs
 * the main looper in a loop until a condition holds or ten seconds pass.
 */
package com.gardera.bdixtv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import app.channel.ChannelItem;
import app.channel.LinkItem;

import standin.StandInServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Builds data encoded the way the API sends it, and waits on the main looper. */
final class TestSupport {
    private TestSupport() {
    }

    static String enc(String plain) {
        // NO_WRAP keeps the result on one line; for example, enc("1") gives "MQ==".
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    static ChannelItem channel(String id, String name, String category) {
        // Every channel gets the same logo address, and only id, name and category vary.
        return new ChannelItem(enc(id), enc(name), enc("http://127.0.0.1:18080/logos/red.png"), enc(category));
    }

    /** type, stream url, user agent, token url, token auth, web params, pattern. */
    static LinkItem link(String channelId, String type, String streamUrl) {
        // The link id is "l" followed by the channel id and the name is "Link " followed by it, so
        // channel "1" gets "l1" and "Link 1".
        return new LinkItem(enc("l" + channelId), enc(channelId), enc("Link " + channelId), enc(streamUrl), enc(type),
                enc(""), enc(""), enc("UA"), enc(""), enc(""), enc(""), enc(""));
    }

    /** Starts the stand-in server on its data in stubs/data, trusting its certificate (the host's part). */
    static StandInServer startServer() throws IOException {
        StandInServer server = StandInServer.start(Paths.get("stubs/data"));
        // The certificate is trusted after the server has started.
        StandInServer.trustStandInCertificate();
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        // The condition is checked before each idle, so a condition that already holds returns at
        // once without running the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in time");
            }
            // Runs the tasks queued on the main looper, such as callbacks posted by background
            // work.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets background threads, such as network requests, make progress
                // between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
