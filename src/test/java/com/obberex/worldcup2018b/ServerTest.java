package com.obberex.worldcup2018b;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/** A test against the replacement server, started afresh for each test. */
public abstract class ServerTest {

    /**
     * serveVariant replaces this field, so read it at each use rather than keeping the old server.
     */
    protected StubServer server;

    /** A change to the data file's contents. */
    protected interface DataEdit {
        void apply(JSONObject data) throws JSONException;
    }

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Serves from here on the project's data file as the edit leaves it (kept in target/name). */
    protected void serveVariant(String name, DataEdit edit) throws Exception {
        // The path is relative, so tests must run from the project root.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()),
                StandardCharsets.UTF_8));
        edit.apply(data);
        File variant = new File("target/" + name + "/data.json");
        variant.getParentFile().mkdirs();
        Files.write(variant.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The old server is stopped first, and useAsProxy points the app's requests at the new
        // one.
        server.stop();
        server = StubServer.start(variant.getPath());
        server.useAsProxy();
    }
}
