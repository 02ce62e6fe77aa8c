package com.garnevio.dexuan.jobs;

import com.garnevio.dexuan.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The job tests' base: each test gets a fresh stand-in shop server (its URL in `base`) and an AppDriver `d`. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppDriver d;
    protected String base;

    @Before
    public void startApp() {
        base = AppDriver.startServer();
        d = new AppDriver();
    }

    @After
    public void stopApp() {
        d.close();
        AppDriver.stopServer();
    }
}
