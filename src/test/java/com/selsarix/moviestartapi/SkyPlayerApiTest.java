/*
 * Exercises SkyPlayerApi under Robolectric in three ways. The first test reads back the activity
 * intent that startPlayer fires and checks the JSON item it carries. The second answers
 * player-state queries through a SkyApplication command listener registered under the movie
 * service's class name. The third binds an in-process IMediaAidlInterface proxy, so state, stop
 * and release come from that service instead. Each test builds its own api with a listener that
 * ignores every callback, so only return values and recorded intents are checked.
 */
package com.selsarix.moviestartapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elraro.media.IMediaAidlInterface;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.util.SkyData;
import com.selsarix.moviestartapi.data.SkyPlayerParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

/**
 * The movie start API: startPlayer opens the platform's player with the play item; without the
 * player's AIDL service, a query goes to the movie service over the TV's command bus.
 */
@RunWith(RobolectricTestRunner.class)
public class SkyPlayerApiTest {

    @Test
    public void startPlayerOpensThePlatformPlayerWithTheItem() {
        Application app = RuntimeEnvironment.getApplication();
        SkyPlayerApi api = new SkyPlayerApi(app, (state, message) -> { });

        // The third argument shows up in the item as the string "true" under extra.need_history,
        // as the asserts below expect.
        assertTrue(api.startPlayer("evening news", "http://127.0.0.1/news.m3u8", true));

        // Robolectric records started activities and this pops the oldest one; if startPlayer had
        // started none, the result is null and the next line throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.elraro.movieplatform", "com.elraro.player.Player"), intent.getComponent());
        // One play item gives size 1 and startindex 0, and that item is stored under the key
        // "item0".
        assertEquals(1, intent.getIntExtra("size", 0));
        assertEquals(0, intent.getIntExtra("startindex", -1));
        // The item travels as a byte array, not a string, so it is decoded as UTF-8 before it is
        // parsed as JSON.
        JSONObject item = JSON.parseObject(new String(intent.getByteArrayExtra("item0"), StandardCharsets.UTF_8));
        assertEquals("MOVIE", item.getString("type"));
        assertEquals("evening news", item.getString("name"));
        assertEquals("http://127.0.0.1/news.m3u8", item.getString("url"));
        assertEquals("true", item.getJSONObject("extra").getString("need_history"));
        assertEquals("false", item.getJSONObject("extra").getString("needParse"));
    }

    @Test
    public void playerStateIsReadFromTheMovieServiceByName() {
        // A one-element array lets the anonymous listener read a value that the test changes
        // later; a plain local would have to be effectively final.
        final String[] answer = {"STATE_PLAYING"};
        SkyApplication.addCmdListener(new SkyApplication.SkyCmdConnectorListener() {
            @Override
            public void onCmdConnectorInit() {
            }

            @Override
            public byte[] onHandler(String source, String cmd, byte[] data) {
                SkyData ret = new SkyData();
                // The reply is a SkyData with a single "value" entry: the current answer for
                // get_player_state and an empty string for any other command.
                ret.add("value", "get_player_state".equals(cmd) ? answer[0] : "");
                return ret.toBytes();
            }

            @Override
            public void onResult(String source, String cmd, byte[] data) {
            }

            @Override
            public String getCmdClassName() {
                // The api's queries address the movie service by this class name, so this listener
                // only receives them while the name matches.
                return "com.elraro.movieplatform.service.MovieService";
            }
        });
        SkyPlayerApi api = new SkyPlayerApi(RuntimeEnvironment.getApplication(), (state, message) -> { });

        assertEquals(SkyPlayerParameter.SkyPlayerState.STATE_PLAYING, api.getPlayerState());
        answer[0] = "PLAYING";
        // The answer is mapped to the enum by its exact name; "PLAYING" matches no constant, and
        // the test expects null rather than an exception.
        assertNull(api.getPlayerState());
    }

    /**
     * The movie player's AIDL service, held in this process, answering the given player state and
     * reporting stop and release as done.
     */
    private static IBinder playerService(String state) {
        // attachInterface on a local Binder makes queryLocalInterface return the proxy, so the
        // api's Stub.asInterface gets the proxy directly and nothing is parceled.
        Binder binder = new Binder();
        IMediaAidlInterface player = (IMediaAidlInterface) Proxy.newProxyInstance(IMediaAidlInterface.class.getClassLoader(),
                new Class<?>[]{IMediaAidlInterface.class}, (proxy, method, args) -> {
                    if ("getPlayerState".equals(method.getName())) {
                        return state;
                    }
                    if ("stop".equals(method.getName()) || "release".equals(method.getName())) {
                        return true;
                    }
                    // Any other call returns null; a method with a primitive return type would
                    // then throw a NullPointerException when the proxy result is unboxed.
                    return "asBinder".equals(method.getName()) ? binder : null;
                });
        // This descriptor must equal the one the AIDL stub looks up, or the api would treat the
        // binder as a remote one.
        binder.attachInterface(player, "com.elraro.media.IMediaAidlInterface");
        return binder;
    }

    @Test
    public void stateStopAndReleaseAreReadFromThePlayerService() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName("com.elraro.movieplatform", "com.elraro.movieplatform.service.MediaService");
        // Robolectric hands this binder to any bindService whose intent equals this action and
        // package.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("selsarix.intent.movie.api").setPackage("com.elraro.movieplatform"), service, playerService("STATE_PAUSED"));
        SkyPlayerApi api = new SkyPlayerApi(app, (state, message) -> { });
        // Idling runs the queued onServiceConnected, so the api holds the service before the
        // asserts run.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            assertEquals(SkyPlayerParameter.SkyPlayerState.STATE_PAUSED, api.getPlayerState());
            assertTrue(api.stop());
            assertTrue(api.release());
        } finally {
            // Every bound connection is told of the disconnect even when an assert fails, so no
            // connection to the proxy outlives the test.
            for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
                connection.onServiceDisconnected(service);
            }
        }
    }
}
