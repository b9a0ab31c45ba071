package com.obberex.worldcup2018b;

import org.junit.After;
import org.junit.Before;

import stubserver.StubServer;

/** A test against the replacement server, started afresh for each test. */
public abstract class ServerTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
