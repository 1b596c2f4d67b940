// Part of the replacement server (stubs/): the list of endpoint groups it answers.
package com.web.cochin.server;

final class Endpoints {
    private Endpoints() {
    }

    static void registerAll(ReplacementServer server) {
        InfoEndpoints.register(server);
    }
}
