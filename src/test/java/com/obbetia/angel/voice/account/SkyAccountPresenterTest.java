package com.obbetia.angel.voice.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.elraro.user.standin.AccountServiceProvider;
import com.obbetia.angel.voice.constant.Constant;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The login state from the account service (its stand-in), told to LoginCallbacks, the account's rights, and the account broadcast. */
@RunWith(RobolectricTestRunner.class)
public class SkyAccountPresenterTest {

    @Before
    public void freshPresenters() {
        // as a new program has them: not yet created, no receiver registered on an earlier application
        ReflectionHelpers.setStaticField(SkyAccountPresenter.class, "sSkyAccountPresenter", null);
        ReflectionHelpers.setStaticField(SkyUserVipPresenter.class, "mSkyUserVipPresenter", null);
    }

    /**
     * Idles the main looper and sleeps 20 ms until the list holds size entries, giving up after
     * 1000 passes, about twenty seconds.
     */
    private static void settle(List<?> until, int size) throws InterruptedException {
        for (int i = 0; i < 1000 && until.size() < size; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void readsTheSignedInAccountAndFollowsASignOutBroadcastByTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(AccountServiceProvider.class, AccountServiceProvider.AUTHORITY);
        Uri account = Uri.parse("content://" + AccountServiceProvider.AUTHORITY + "/account");
        ContentValues login = new ContentValues();
        login.put("_type", "login");
        login.put("_info", "true");
        app.getContentResolver().insert(account, login);
        ContentValues info = new ContentValues();
        info.put("_type", "info");
        // external_info is itself a JSON string inside the JSON, hence the escaped quotes; its qq
        // entry supplies the third-party id.
        info.put("_info", "{\"open_id\":\"oid-7\",\"nick_name\":\"Ann\",\"external_info\":"
                + "\"[{\\\"external_flag\\\":\\\"qq\\\",\\\"login\\\":true,\\\"openId\\\":\\\"qq-1\\\",\\\"accessToken\\\":\\\"at\\\"}]\"}");
        app.getContentResolver().insert(account, info);

        List<Boolean[]> told = new ArrayList<>();
        SkyAccountPresenter presenter = SkyAccountPresenter.get(app);
        presenter.registerCallback((hasLogin, byAction) -> told.add(new Boolean[]{hasLogin, byAction}));
        presenter.registerAccountReceiver();
        // The first answer comes from reading the existing account: logged in, and not caused by
        // an action.
        settle(told, 1);

        assertTrue(presenter.hasLogin());
        assertEquals(Boolean.TRUE, told.get(0)[0]);
        assertEquals(Boolean.FALSE, told.get(0)[1]);
        UserInfo user = presenter.getUserInfo();
        assertEquals("oid-7", user.getUserId());
        assertEquals("Ann", user.getNickName());
        assertEquals("qq-1", user.getThirdUserId());
        // The qq entry is expected to appear as login_type 1 in the extend info; on failure the
        // message shows the whole value.
        assertTrue(user.getExtendInfo(), user.getExtendInfo().contains("\"login_type\":1"));

        // The account's rights from the order service (a local one that answers: not paid).
        MockWebServer server = new MockWebServer();
        // The extra key is expected to be left out of the stored rights, as the later comparison
        // shows.
        server.enqueue(new MockResponse().setBody("{\"vip\":false,\"infos\":[],\"vipStatus\":\"0\",\"extra\":1}"));
        server.start();
        // Maps the host name to the local server's URL, so the rights request reaches it.
        SkySpUtils.setHostsMap("{\"rpc.vendor.example\":[\"" + server.url("/") + "\"]}");
        ChangeUrlIntercept.isSet = true;
        SkyUserVipPresenter.get(app).refreshUserVipData();
        RecordedRequest rights = server.takeRequest(5, TimeUnit.SECONDS);
        List<String> vip = new ArrayList<>();
        // Polls the stored rights every 20 ms while idling the main looper, for up to 1000 passes.
        for (int i = 0; i < 1000 && vip.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!SkyUserVipPresenter.get(app).getVipData().isEmpty()) {
                vip.add(SkyUserVipPresenter.get(app).getVipData());
            }
            Thread.sleep(20);
        }
        // a payment (the movie service's broadcast) fetches the rights again
        server.enqueue(new MockResponse().setBody("{\"vip\":true,\"infos\":[],\"vipStatus\":\"1\"}"));
        // The payment broadcast makes the presenter fetch the rights again, and that request takes
        // the second queued response.
        app.sendBroadcast(new Intent("MOVIESERVICEPAY_SUC"));
        shadowOf(Looper.getMainLooper()).idle();
        RecordedRequest afterPay = server.takeRequest(5, TimeUnit.SECONDS);
        // Shut down before the assertions, so a failure does not leave the server running.
        server.shutdown();
        assertTrue(afterPay != null && afterPay.getPath().endsWith("/user/getRightsOfOtt"));
        assertTrue(rights.getPath(), rights.getPath().endsWith("/user/getRightsOfOtt"));
        // The request body carries the account's open id as a form field.
        assertTrue(rights.getBody().readUtf8().contains("selsarixOpenId=oid-7"));
        assertEquals("{\"vip\":false,\"infos\":[],\"vipStatus\":\"0\"}", vip.get(0));

        // A change the user did not make is not followed; the sign-out by the user is.
        app.getContentResolver().call(account, "logout", null, null);
        // The same broadcast without byUser is ignored, which is why exactly two answers are
        // expected in all.
        app.sendBroadcast(new Intent(Constant.ACTION_ACCOUNT_CHANGED));
        app.sendBroadcast(new Intent(Constant.ACTION_ACCOUNT_CHANGED).putExtra("byUser", true));
        settle(told, 2);

        assertEquals(2, told.size());
        // After sign-out the answer is logged out and caused by the user, and the user id becomes
        // empty.
        assertEquals(Boolean.FALSE, told.get(1)[0]);
        assertEquals(Boolean.TRUE, told.get(1)[1]);
        assertFalse(presenter.hasLogin());
        assertEquals("", presenter.getUserInfo().getUserId());
    }
}
