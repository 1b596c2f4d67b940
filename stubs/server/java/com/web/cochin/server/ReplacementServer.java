// Replacement server: stands in for the app's web service (R.string.serverurl) and the fixed outside
// hosts the code names, which can't be reached here. Every answer is computed from the request and the
// data files under cochin-server/ (see Data); started by the tests (ServerListener) and by the start.
package com.web.cochin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class ReplacementServer {

    /** One endpoint: computes the answer to one request. */
    public interface Endpoint {
        Answer handle(Request request) throws Exception;
    }

    /** A decoded request: the form body and the query string together in params. */
    public static final class Request {
        public final String method, host, path;
        public final Map<String, String> params;

        Request(String method, String host, String path, Map<String, String> params) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** An answer: status, content type and body. */
    public static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Answer xml(String text) {
            return new Answer(200, "text/xml; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Answer json(String text) {
            return new Answer(200, "application/json", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Answer html(String text) {
            return new Answer(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        /** Image bytes go out as a plain stream: on the JVM an image/* type turns into an AWT producer. */
        public static Answer image(byte[] png) {
            return new Answer(200, "application/octet-stream", png);
        }

        public static Answer notFound(String what) {
            return new Answer(404, "text/plain", ("no such endpoint: " + what).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Builds the XML the app's handlers read: one wrapper element, fields in sequence. */
    public static final class Xml {
        private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        private final String wrapper;

        public Xml(String wrapper) {
            this.wrapper = wrapper;
            sb.append('<').append(wrapper).append('>');
        }

        /** An empty value goes out as NULL; markup characters go in CDATA, never as entity references. */
        public Xml field(String name, Object value) {
            String v = value == null ? "" : String.valueOf(value);
            if (v.isEmpty()) {
                v = "NULL";
            } else if (v.indexOf('&') >= 0 || v.indexOf('<') >= 0 || v.indexOf('>') >= 0) {
                v = "<![CDATA[" + v + "]]>";
            }
            sb.append('<').append(name).append('>').append(v).append("</").append(name).append('>');
            return this;
        }

        public Xml open(String element) {
            sb.append('<').append(element).append('>');
            return this;
        }

        public Xml close(String element) {
            sb.append("</").append(element).append('>');
            return this;
        }

        public Answer answer() {
            return Answer.xml(sb + "</" + wrapper + ">");
        }
    }

    public static final int PORT = Integer.getInteger("cochin.server.port", 80);
    private static ReplacementServer instance;
    /**
     * Tests: the php names or hosts here answer 500, as a failing server would, until removed. Kept in
     * the system properties, so that Robolectric's copy of this class, which the tests see, shares the
     * set with the running server's.
     */
    @SuppressWarnings("unchecked")
    public static final Set<String> FAILING = (Set<String>) System.getProperties()
            .computeIfAbsent("cochin.server.failing", k -> ConcurrentHashMap.newKeySet());

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;

    private ReplacementServer(HttpServer http) {
        this.http = http;
        Endpoints.registerAll(this);
    }

    /** Starts the server once per JVM; later calls return the running one. */
    public static synchronized ReplacementServer start() throws IOException {
        if (instance == null) {
            HttpServer http = bind();
            instance = new ReplacementServer(http);
            http.createContext("/", instance::serve);
            http.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "replacement-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
        }
        return instance;
    }

    private static HttpServer bind() throws IOException {
        // another build on this machine may hold the port for a while: wait for it
        for (int i = 0; ; i++) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
            } catch (BindException e) {
                if (i >= 600) {
                    throw e;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    /** Registers an endpoint by the php name the app appends to serverurl, or by an outside host name. */
    public void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    private void serve(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            Request request = new Request(ex.getRequestMethod(), host, path, params);
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (FAILING.contains(host) || FAILING.contains(name)) {
                throw new IOException("failing by request: " + name);
            }
            Endpoint endpoint = endpoints.get(host);
            if (endpoint == null) {
                endpoint = endpoints.get(name);
            }
            if (endpoint == null && path.matches("(?i).*\\.(png|jpe?g|gif)$")) {
                endpoint = endpoints.get("resize.php");
            }
            answer = endpoint == null ? Answer.notFound(host + path) : endpoint.handle(request);
        } catch (Exception e) {
            answer = new Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", answer.type);
        ex.sendResponseHeaders(answer.status, answer.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer.body);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("replacement server on port " + PORT);
        Thread.currentThread().join();
    }
}
