package com.caltevex.comehelpme;

import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.ConnectWebservice;

import java.io.IOException;

import server.StandInServer;

/**
 * Test helper: the stand-in server of the app's backend, started once per JVM, emptied for each
 * test, with the app's REST base (Urls.BASE_URL) and zx bootstrap address pointed at it.
 */
public final class TestServer {

    private TestServer() {
    }

    /** Call from @Before: the running server with no records but the seed. */
    public static StandInServer start() {
        try {
            StandInServer server = StandInServer.start();
            server.reset();
            Urls.BASE_URL = server.baseUrl();
            ConnectWebservice.FENLIU_URL = server.zxUrl();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
