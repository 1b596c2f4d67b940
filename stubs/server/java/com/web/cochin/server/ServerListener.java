// Part of the replacement server (stubs/): a JUnit listener that starts it before the tests run,
// in the host JVM, once for the whole run.
package com.web.cochin.server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class ServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        ReplacementServer.start();
    }
}
