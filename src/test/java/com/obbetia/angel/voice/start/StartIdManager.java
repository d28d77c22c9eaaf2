package com.obbetia.angel.voice.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import com.selsarix.os.idmanager.service.IdApplication;

/** Starts the ID manager, a program of its own: IdApplication, then IdManagerService (see StartProgram). */
@Config(application = IdApplication.class)
@RunWith(StartProgram.Runner.class)
public class StartIdManager {
    static final String ID_APP = "com.selsarix.os.idmanager.service.IdApplication";

    @Test
    public void idManager() {
        StartProgram.report();
        StartProgram.start("com.selsarix.os.idmanager.service.IdManagerService");
    }
}
