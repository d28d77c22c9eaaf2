package com.obbetia.ai.ourex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The vendor's authentication server: its stand-in starts nothing and refuses, so the call returns. */
@RunWith(RobolectricTestRunner.class)
public class HuwenAuthenticationTest {

    @Test(timeout = 10000)
    public void startRefusesAndReturns() {
        new HuwenAuthentication().start_huwen_authentication_server();
    }
}
