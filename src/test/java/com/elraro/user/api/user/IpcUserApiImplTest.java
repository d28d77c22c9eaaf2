/*
 * Checks that IpcUserApiImpl's session and address queries reach a command listener registered
 * with SkyApplication and that the listener's answers come back. Before any listener is added,
 * getSession returns null. After addCmdListener, getSession decodes the listener's bytes to "s-42"
 * and isPublicAddress turns the text "false" into false.
 */
package com.elraro.user.api.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.obbetia.framework.skysdk.ipc.SkyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** Account queries sent over the TV framework's IPC to the account service. */
@RunWith(RobolectricTestRunner.class)
public class IpcUserApiImplTest {

    /** The account service, as the test runs it: answers the session and the address kind. */
    private static class AccountService implements SkyApplication.SkyCmdConnectorListener {
        @Override
        public void onCmdConnectorInit() {
        }

        /**
         * Answers the two commands by name with UTF-8 text and returns null for any other command.
         */
        @Override
        public byte[] onHandler(String source, String cmd, byte[] data) {
            if ("com.elraro.user.get_session".equals(cmd)) {
                return "s-42".getBytes(StandardCharsets.UTF_8);
            }
            if ("com.elraro.user.account_is_public_address".equals(cmd)) {
                return "false".getBytes(StandardCharsets.UTF_8);
            }
            return null;
        }

        @Override
        public void onResult(String source, String cmd, byte[] data) {
        }

        @Override
        public String getCmdClassName() {
            return "com.elraro.user.UserService";
        }
    }

    @Test
    public void queriesReachTheAccountServiceAndItsAnswersComeBack() {
        // The api is built with a null argument; the test relies only on the listener added
        // through SkyApplication.
        IpcUserApiImpl api = new IpcUserApiImpl(null);
        // Asked before the listener is added, so no answer exists and null comes back.
        assertNull(api.getSession());

        AccountService service = new AccountService();
        SkyApplication.addCmdListener(service);
        assertEquals("s-42", api.getSession());
        assertFalse(api.isPublicAddress());
    }
}
