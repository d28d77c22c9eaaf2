/*
 * Tests the TV-Pi binding screen under Robolectric. A local MockWebServer plays the binding server
 * and answers three requests: the QR code, the bound-user list and the unbind. The dispatcher and
 * the test threads share two volatile flags. unbound records the wechatId of the unbind call and,
 * once set, empties every later list. bobBound puts a second user ahead of Ann. setUp must point
 * the stored host map at the server before any activity is built. The activity's requests finish
 * on other threads, so waitFor keeps pumping the main looper until the expected rows appear.
 */
package com.obbetia.angel.voice.tvpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.home.FakeVoiceService;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** TV-Pi binding: the QR code, the bound users from the binding server (a local one) and unbinding. */
@RunWith(RobolectricTestRunner.class)
public class TvPiActivityTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * The server's dispatcher thread writes it and the test thread reads it, hence volatile. It
     * stays null until an unbind request arrives.
     */
    private volatile String unbound;
    /**
     * The test thread sets it and the dispatcher reads it. When true, the list answer has Bob
     * (wx-2) at index 0 and Ann (wx-1) at index 1.
     */
    private volatile boolean bobBound;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Paths are matched by prefix, so query strings don't change the route. Any other
                // path gets a 404.
                if (path.startsWith("/tvpaiNew/bind/getBindQrcode")) {
                    return new MockResponse().setBody("{\"qrcodeUrl\":\"https://bind.example/tv?id=1\"}");
                } else if (path.startsWith("/tvpaiNew/bind/getBindList")) {
                    // With unbound null and bobBound false the answer is a one-element array
                    // holding Ann. After any unbind it is [] whatever bobBound says.
                    return new MockResponse().setBody(unbound != null ? "[]"
                            : "[" + (bobBound ? "{\"wechatId\":\"wx-2\",\"nickName\":\"Bob\",\"headImage\":\"\"}," : "")
                            + "{\"wechatId\":\"wx-1\",\"nickName\":\"Ann\",\"headImage\":\"\"}]");
                } else if (path.startsWith("/tvpaiNew/bind/getUnbindList")) {
                    // Records whose unbind the app asked for, which also turns later list answers
                    // empty.
                    unbound = request.getRequestUrl().queryParameter("wechatId");
                    return new MockResponse().setBody("{\"result\":\"success\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Maps the host key to this server's base URL, and the flag below is set with it, so the
        // app's requests for that host reach the local server.
        SkySpUtils.setHostsMap("{\"user-api.example\":[\"" + server.url("/") + "\"]}");
        ChangeUrlIntercept.isSet = true;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 100 rounds, idling the main looper and sleeping 50 ms each, about 5 s in all. On
     * timeout it returns quietly and leaves the failure to the asserts after it.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void showsTheQrCodeAndTheBoundUserAndUnbindsHer() throws Exception {
        new FakeVoiceService().install(RuntimeEnvironment.getApplication());
        TvPiActivity activity = Robolectric.buildActivity(TvPiActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_tvpi);
        ImageView qrCode = activity.findViewById(R.id.qr_code);
        // The list and the QR image arrive separately and asynchronously, so the wait ends only
        // when both the single row and the drawable are in.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && qrCode.getDrawable() != null);

        assertNotNull(qrCode.getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_net_error).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        // Measure and layout make the RecyclerView create its rows; without them
        // findViewHolderForAdapterPosition finds no holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TvPiVh row = (TvPiVh) list.findViewHolderForAdapterPosition(0);
        assertEquals("Ann", row.mTvPiName.getText().toString());

        // Tapping a row opens a confirmation dialog, and btn_quit on it confirms the unbind.
        row.itemView.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.btn_quit).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);

        // The server saw Ann's id, and the list that followed was empty, so the empty-state text
        // shows.
        assertEquals("wx-1", unbound);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty_name).getVisibility());
    }

    @Test
    public void aUserWhoBindsWhileTheDialogIsOpenDoesNotGetUnbound() throws Exception {
        new FakeVoiceService().install(RuntimeEnvironment.getApplication());
        TvPiActivity activity = Robolectric.buildActivity(TvPiActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_tvpi);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();

        // Bob binds from his phone while Ann's unbind dialog is open: the list reloads with him first
        bobBound = true;
        // After this broadcast the list grows to two rows with Ann at position 1, so the dialog
        // opened on position 0 has to unbind by the user it was opened for, not by position.
        activity.sendBroadcast(new android.content.Intent("com.obbetia.angel.voice.tvpi.action.NEWBINDUSER"));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        confirm.findViewById(R.id.btn_quit).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // wx-1 reaching the server shows the open dialog kept Ann even though the rows shifted,
        // and the row left at position 0 is Bob.
        assertEquals("wx-1", unbound);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("Bob", ((TvPiVh) list.findViewHolderForAdapterPosition(0)).mTvPiName.getText().toString());
    }
}
