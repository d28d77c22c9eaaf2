package veldatia.sal.impl.aosp.pack.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The installer's shell: exit code, standard output and error output of a command. */
public class ShellTest {

    @Test
    public void runsACommandAndGivesWhatItPrinted() {
        Shell.CommandResult result = Shell.execCommand("echo Success; echo oops >&2; exit 3", false, true);
        assertEquals(3, result.result);
        assertEquals("Success", result.successMsg);
        assertEquals("oops", result.errorMsg);

        Shell.CommandResult quiet = Shell.execCommand("echo Success", false, false);
        assertEquals(0, quiet.result);
        assertNull(quiet.successMsg);
    }
}
