/*
 * Host activity for the recording flow. It opens on DataSelectFragment, finishes when the bus
 * event GatherLogAlert@exit arrives, and also finishes once back navigation leaves no fragments.
 */
package com.obbetia.ai.ourex.diagnose.collect.view;

import android.os.Bundle;

import com.obbetia.ai.ourex.diagnose.comm.event.LiveBusOwner;
import com.obbetia.ai.ourex.diagnose.comm.view.activity.SingleViewActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

/**
 * 录制声音采集
 */
public class RecordersCollectActivity extends SingleViewActivity {
    /**
     * Bus observer tied to this activity and released in onDestroy.
     */
    private final LiveBusOwner liveBus = new LiveBusOwner(this);


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(new DataSelectFragment(), null, true);

        liveBus.observe("GatherLogAlert@exit", new Function1<Object, Unit>() {
            @Override
            public Unit invoke(Object o) {
                finish();
                return null;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // exit if no fragment
        if (getSupportFragmentManager().getFragments().size() == 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        liveBus.destroy();
    }
}
