package com.obbetia.angel.voice.home.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.home.main.bean.response.VoiceHomeTemplate;
import com.obbetia.angel.voice.home.main.tab.VoiceMainMenuLayout;
import com.obbetia.angel.voice.home.main.template.core.BaseTemplateViewHolder;
import com.obbetia.angel.voice.home.main.template.CardTemplateCreatorInterface;
import com.obbetia.angel.voice.home.main.template.impl.one.OneCardTemplateCreator;
import com.obbetia.angel.voice.home.main.util.VoiceMainSp;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The home page asks the skill center for its menus and templates, shows the first menu's page and
 * keeps the answer, so the next start shows it from the cache without asking; a start by a too
 * short press of the voice key shows the hint toast; a template bound again shows its new bots and
 * their queries.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMainActivityTest {
    /** menu icons as the server names them; here a local picture */
    private static final String ICONS = "\"iconUrlFocus\":\"res:///" + R.drawable.ic_setting_common_head
            + "\",\"iconUrlSelect\":\"res:///" + R.drawable.ic_setting_common_head
            + "\",\"iconUrlUnselect\":\"res:///" + R.drawable.ic_setting_common_head + "\",";
    private static final String SKILL_CENTER = "{\"errorCode\":0,\"lastHomeVersion\":\"7\",\"type\":["
            + "{" + ICONS + "\"typeId\":\"11\",\"typeName\":\"推荐\",\"template\":{\"templateType\":\"1\",\"pageTitle\":\"为你推荐\","
            + "\"botList\":[{\"title\":\"天气\",\"queryList\":[{\"query\":\"今天天气怎么样\",\"action\":\"\"}]}]}},"
            + "{" + ICONS + "\"typeId\":\"12\",\"typeName\":\"影视\",\"template\":{\"templateType\":\"2\",\"pageTitle\":\"看电影\","
            + "\"botList\":[{\"title\":\"电影\",\"queryList\":[{\"query\":\"我想看电影\",\"action\":\"\"}]}]}}]}";

    private final MockWebServer server = new MockWebServer();

    @Before
    public void skillCenterServer() throws Exception {
        // a fresh program's single-thread pool: an earlier test's VoiceService start leaves its licence lookup waiting
        // there for a server config that never loads
        org.robolectric.util.ReflectionHelpers.setStaticField(com.obbetia.angel.voice.alarmclock.ThreadManager.class, "sSinglePool", null);
        // and the cache of its preferences reads and writes on that pool
        org.robolectric.util.ReflectionHelpers.setField(VoiceMainSp.getInstance(), "spCache", new com.obbetia.angel.voice.utils.cache.SharedPreferencesCache(
                org.robolectric.util.ReflectionHelpers.getField(VoiceMainSp.getInstance(), "mainRequestSp")));
        // the page's usage reports go to the same host and may come first: each path gets its own answer
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().contains("skillCenter") ? SKILL_CENTER : "{}");
            }
        });
        server.start();
        // the shared toast is one a process: one left by an earlier test would swallow this test's toast
        org.robolectric.util.ReflectionHelpers.setStaticField(com.obbetia.angel.voice.home.dialog.CommonToastUtil.class, "mToast", null);
        // nothing kept from an earlier start: the page has to ask the server
        Field sp = VoiceMainSp.class.getDeclaredField("mainRequestSp");
        sp.setAccessible(true);
        ((SharedPreferences) sp.get(VoiceMainSp.getInstance())).edit().clear().commit();
        // the app's host setting sends the main API host to this server
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + server.url("/") + "\"]}");
        ChangeUrlIntercept.isSet = true;
        // the voice service is not running in this test
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.obbetia.angel.voice.service.start");
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // a slow machine may take seconds to load the page's classes and answer
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homePageFromTheSkillCenterThenFromTheCache() throws Exception {
        VoiceMainActivity home = Robolectric.buildActivity(VoiceMainActivity.class).setup().get();
        TextView title = home.findViewById(R.id.page_title);
        ViewGroup templates = home.findViewById(R.id.template_view);
        VoiceMainMenuLayout menu = home.findViewById(R.id.menu);
        waitFor(() -> templates.getChildCount() > 0 && menu.getSelectMenuData() != null);

        RecordedRequest request;
        do {
            // usage reports of the page go to the same host
            request = server.takeRequest(1, TimeUnit.SECONDS);
        } while (request != null && request.getPath().contains("dataLog"));
        assertEquals("/xiaowei/voiceHome/skillCenter?lastHomeVersion=0", request.getPath());
        assertEquals("推荐", menu.getSelectMenuData().getMenuName());
        assertEquals("影视", menu.getPositionMenu(1).getMenuName());
        assertEquals("为你推荐", title.getText().toString());
        assertEquals(1, templates.getChildCount());

        // the answer is kept; the next start reads it from there
        waitFor(() -> VoiceMainSp.getInstance().hasMainRequestCacheData());
        assertTrue(VoiceMainSp.getInstance().hasMainRequestCacheData());
        assertEquals(7, VoiceMainSp.getInstance().getLastHomeVersion());
        VoiceMainActivity again = Robolectric.buildActivity(VoiceMainActivity.class).setup().get();
        ViewGroup againTemplates = again.findViewById(R.id.template_view);
        waitFor(() -> againTemplates.getChildCount() > 0);
        assertEquals(1, againTemplates.getChildCount());
        // the server heard only the usage reports since the first start
        for (RecordedRequest other; (other = server.takeRequest(10, TimeUnit.MILLISECONDS)) != null; ) {
            assertFalse(other.getPath(), other.getPath().contains("skillCenter"));
        }
    }

    @Test
    public void shortPressStartShowsTheHintToast() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceMainActivity.class)
                .putExtra("triggerMethod", "startByTouchMistake").putExtra("voice_main_type", "t_shortpress");
        VoiceMainActivity home = Robolectric.buildActivity(VoiceMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // other toasts may follow it (the page's own notices), so every shown toast is looked at
        boolean shown = false;
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView tip = toast.getView() == null ? null : toast.getView().findViewById(R.id.home_main_mistake_tip);
            shown |= tip != null && home.getString(R.string.home_main_mistake_tip).equals(tip.getText().toString());
        }
        assertTrue(shown);
    }

    @Test
    public void aTemplateBoundAgainShowsItsNewBots() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(page);
        page.setContentView(container);
        CardTemplateCreatorInterface creator = new OneCardTemplateCreator();
        BaseTemplateViewHolder holder = creator.createViewHolder(page, container, null);
        container.addView(holder.itemView);
        RecyclerView bots = holder.itemView.findViewById(R.id.template_list);
        holder.bindData(creator.createTemplateViewEntry(new Gson().fromJson("{\"templateType\":\"1\","
                + "\"botList\":[{\"title\":\"天气\",\"queryList\":[]}]}", VoiceHomeTemplate.class)));
        waitFor(() -> bots.getChildCount() == 1);
        assertEquals(1, bots.getChildCount());

        // the same template again, now with two bots; the first card's holder shows its queries now
        holder.bindData(creator.createTemplateViewEntry(new Gson().fromJson("{\"templateType\":\"1\","
                + "\"botList\":[{\"title\":\"天气\",\"queryList\":[{\"query\":\"今天\"}]},{\"title\":\"电影\",\"queryList\":[]}]}",
                VoiceHomeTemplate.class)));
        waitFor(() -> bots.getChildCount() == 2);
        assertEquals(2, bots.getChildCount());
        ViewGroup queries = bots.getChildAt(0).findViewById(R.id.query_list_container);
        assertEquals(View.VISIBLE, queries.getVisibility());
        assertEquals(View.INVISIBLE, queries.getChildAt(1).getVisibility());

        // and again with more queries: the rows hidden before show them
        holder.bindData(creator.createTemplateViewEntry(new Gson().fromJson("{\"templateType\":\"1\",\"botList\":[{\"title\":\"天气\","
                + "\"queryList\":[{\"query\":\"今天\"},{\"query\":\"明天\"}]},{\"title\":\"电影\",\"queryList\":[]}]}",
                VoiceHomeTemplate.class)));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup more = bots.getChildAt(0).findViewById(R.id.query_list_container);
        assertEquals(View.VISIBLE, more.getChildAt(1).getVisibility());
        assertEquals("明天", ((TextView) more.getChildAt(1).findViewById(R.id.query_text)).getText().toString());
    }
}
