/*
 * Binds in-process subclasses of CCTileService and CCSwitchService and calls their AIDL stubs the
 * way the control center host would. Each app service records the callbacks it receives. Host
 * stubs capture what the service pushes back through updateTiles or updateState. Each test sets
 * its host before making other calls and idles the main looper before the asserts, so any work
 * posted there has run.
 */
package com.selsarix.os.controlcenter.quicksettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The control center host drives an app's tile and switch services through their binders. */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingsTest {

    /** An app's tile service, as the library's caller writes it. */
    public static class AppTiles extends CCTileService {
        /**
         * Events are appended in the order the host's calls arrive, and the test compares that
         * order exactly.
         */
        final List<String> events = new ArrayList<>();

        @Override
        protected void onShow() {
            events.add("show");
        }

        @Override
        protected void onHide() {
            events.add("hide");
        }

        @Override
        protected void onClick(String itemId) {
            events.add("click " + itemId);
            // A click pushes a replacement tile with the same id through the host's updateCCTile,
            // so the host must already be set.
            updateTiles(Collections.singletonList(new CCTile.Builder("Voice on", itemId, 1).withUriIcon("file://on.png", "file://off.png").build()));
        }

        @Override
        protected List<CCTile> onGetTiles() {
            return Collections.singletonList(new CCTile.Builder("Voice", "voice", 1).withUriIcon("file://on.png", "file://off.png").build());
        }
    }

    /** An app's switch service, as the library's caller writes it. */
    public static class AppSwitches extends CCSwitchService {
        final Map<String, Boolean> states = new HashMap<>();

        @Override
        protected boolean onGetState(String id) {
            // An id never set reads as false, and comparing with Boolean.TRUE avoids unboxing a
            // null.
            return Boolean.TRUE.equals(states.get(id));
        }

        @Override
        protected void onSetState(String id, boolean on) {
            states.put(id, on);
            // The new state is stored before it is reported to the host, so a read made after the
            // notice sees the same value.
            updateState(id, on);
        }
    }

    @Test
    public void hostShowsAndClicksTiles() throws Exception {
        AppTiles service = Robolectric.buildService(AppTiles.class).create().get();
        // onBind returns the service's local stub, so asInterface gives it back directly and the
        // calls run in this thread.
        ICCTileService tiles = ICCTileService.Stub.asInterface(service.onBind(new Intent()));
        final List<CCTile> updated = new ArrayList<>();
        tiles.setHost(new ICCTileHost.Stub() {
            @Override
            public List<CCTile> getShowTiles() {
                return updated;
            }

            @Override
            public void updateCCTile(List<CCTile> list) {
                // addAll keeps every tile the service pushes; the test reads the first one.
                updated.addAll(list);
            }
        });

        List<CCTile> shown = tiles.getTiles();
        tiles.onShow();
        tiles.onClick("voice");
        tiles.onHide();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("voice", shown.get(0).getId());
        // Show, click and hide reached the service in exactly the order the host called them.
        assertEquals("[show, click voice, hide]", service.events.toString());
        assertEquals("Voice on", updated.get(0).getTitle().toString());
    }

    @Test
    public void hostSetsAndReadsSwitchState() throws Exception {
        AppSwitches service = Robolectric.buildService(AppSwitches.class).create().get();
        ICCSwitchService switches = ICCSwitchService.Stub.asInterface(service.onBind(new Intent()));
        final Map<String, Boolean> notified = new HashMap<>();
        switches.setHost(new ICCSwitchHost.Stub() {
            @Override
            public void notifyDynamicItemSwitchVal(String id, boolean value) {
                notified.put(id, value);
            }
        });

        switches.setDynamicItemSwitchVal("wakeup", true);
        shadowOf(Looper.getMainLooper()).idle();

        // The value read back is the one stored by onSetState, and the host was notified with the
        // same value.
        assertTrue(switches.getDynamicItemSwitchVal("wakeup"));
        assertEquals(Boolean.TRUE, notified.get("wakeup"));
    }
}
