package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's HTTP backend (https://service.example/, every call in app/net/api).
 * A plain HTTP server on 127.0.0.1 that answers {@code POST|PUT /<endpoint>} with the file
 * {@code <data>/<endpoint>.json} (or, when {@code <data>/<endpoint>.http} holds a status code, that
 * HTTP status with an empty body), and a missing file with the app's "no data" reply (code 101).
 * A request for a later page (field {@code page} above 1) is answered from {@code <endpoint>.page<N>.json}
 * (no such file: "no data"). A request whose Authorization token is a line of {@code <data>/expired-tokens.txt}
 * is refused with HTTP 401, except {@code refreshaccesstoken}, which answers from its file; the new token
 * it hands out is not on the list, so the server takes it.
 * The text {@code {{base}}} in a reply is replaced by the server's own URL, so image URLs in the
 * data point back at it, and {@code {{enc:TEXT}}} by TEXT in the app's encoding ({@link #encode},
 * the same as the kit's EncodeUtils/DecodeUtils: Base64 of the UTF-8 bytes): {@code GET /<path>} serves {@code <data>/<path>}. Every request it got
 * (method, endpoint, fields, file parts, Authorization header) is kept for tests to read.
 * Point the app at it with the system property app.baseUrl = {@link #baseUrl()}.
 */
public class StubServer {

    /** The reply for an endpoint with no data file: the code the app reads as "no data". */
    public static final String NO_DATA = "{\"code\":101,\"msg\":\"no data\"}";

    /** One request as the server received it. */
    public static class Request {
        public final String method;
        public final String endpoint;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final List<FilePart> files = new ArrayList<>();
        public final String authorization;

        Request(String method, String endpoint, String authorization) {
            this.method = method;
            this.endpoint = endpoint;
            this.authorization = authorization;
        }

        @Override
        public String toString() {
            return method + " " + endpoint + " " + fields + (files.isEmpty() ? "" : " files=" + files);
        }
    }

    /** One file part of a multipart request. */
    public static class FilePart {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] content;

        FilePart(String name, String fileName, String contentType, byte[] content) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.content = content;
        }

        @Override
        public String toString() {
            return name + "=" + fileName + "(" + content.length + " bytes)";
        }
    }

    private static final Pattern ENCODED = Pattern.compile("\\{\\{enc:(.*?)}}");
    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    private final File dataDir;
    private final HttpServer server;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final AtomicInteger inFlight = new AtomicInteger();

    private StubServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
    }

    /** Starts a server on a free port of 127.0.0.1 answering from dataDir. */
    public static StubServer start(File dataDir) throws IOException {
        return start(dataDir, 0);
    }

    public static StubServer start(File dataDir, int port) throws IOException {
        StubServer stubServer = new StubServer(dataDir, port);
        stubServer.server.start();
        return stubServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** "http://127.0.0.1:port/", the value for the app.baseUrl property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public File dataDir() {
        return dataDir;
    }

    /** Writes the reply for an endpoint into the data folder. */
    public void reply(String endpoint, String json) throws IOException {
        File file = new File(dataDir, endpoint + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** All requests so far, oldest first. */
    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The latest request to endpoint, or null. */
    public Request lastRequest(String endpoint) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).endpoint.equals(endpoint)) {
                return requests.get(i);
            }
        }
        return null;
    }

    /** Requests being answered right now. */
    public int inFlight() {
        return inFlight.get();
    }

    private void handle(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            String method = exchange.getRequestMethod();
            // The app's paths may carry a leading "/" or trailing blanks ("join/noticeinfo ").
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "").trim();
            if ("GET".equals(method)) {
                serveFile(exchange, path);
                return;
            }
            Request request = new Request(method, path, exchange.getRequestHeaders().getFirst("Authorization"));
            readBody(exchange, request);
            requests.add(request);
            File status = new File(dataDir, path + ".http");
            if (status.isFile()) {
                int code = Integer.parseInt(new String(Files.readAllBytes(status.toPath()), StandardCharsets.UTF_8).trim());
                exchange.sendResponseHeaders(code, -1);
                return;
            }
            if (!"refreshaccesstoken".equals(path) && expired(request.authorization)) {
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            String page = request.fields.get("page");
            boolean later = page != null && page.matches("\\d+") && Integer.parseInt(page) > 1;
            File file = new File(dataDir, path + (later ? ".page" + page : "") + ".json");
            String reply = file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : NO_DATA;
            send(exchange, 200, "application/json; charset=utf-8", fill(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
            inFlight.decrementAndGet();
        }
    }

    /** Whether the data folder's expired-tokens.txt names the header's token (its "Bearer " taken off). */
    private boolean expired(String authorization) throws IOException {
        File list = new File(dataDir, "expired-tokens.txt");
        if (authorization == null || !list.isFile()) {
            return false;
        }
        String token = authorization.replaceFirst("^(Bearer )+", "").trim();
        for (String line : Files.readAllLines(list.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().equals(token)) {
                return true;
            }
        }
        return false;
    }

    private String fill(String reply) {
        Matcher m = ENCODED.matcher(reply.replace("{{base}}", baseUrl()));
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(encode(m.group(1))));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** The app's encoding of data carried between app and server (kit EncodeUtils). */
    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Reverses {@link #encode} (kit DecodeUtils). */
    public static String decode(String text) {
        return new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        File file = new File(dataDir, path);
        if (path.isEmpty() || path.contains("..") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readBody(HttpExchange exchange, Request request) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null) {
            return;
        }
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) {
                readMultipart(body, m.group(1), request);
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            String text = new String(body, StandardCharsets.UTF_8);
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                request.fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
    }

    private static void readMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        if (pos < 0) {
            return;
        }
        pos += delimiter.length;
        while (pos + 2 <= body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headerStart = pos + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            if (headerEnd < 0) {
                return;
            }
            int contentEnd = indexOf(body, nextDelimiter, headerEnd + 4);
            if (contentEnd < 0) {
                return;
            }
            String name = null;
            String fileName = null;
            String contentType = null;
            for (String line : new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    String value = line.substring(line.indexOf(':') + 1);
                    Matcher n = NAME.matcher(value);
                    if (n.find()) {
                        name = n.group(1);
                    }
                    Matcher f = FILE_NAME.matcher(value);
                    if (f.find()) {
                        fileName = f.group(1);
                    }
                } else if (lower.startsWith("content-type:")) {
                    contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            byte[] content = new byte[contentEnd - (headerEnd + 4)];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            if (fileName != null) {
                request.files.add(new FilePart(name, fileName, contentType, content));
            } else if (name != null) {
                request.fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = contentEnd + nextDelimiter.length;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server on its own: {@code StubServer <dataDir> [port]}. */
    public static void main(String[] args) throws Exception {
        StubServer stubServer = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("stand-in server at " + stubServer.baseUrl() + " answering from " + args[0]);
        Thread.currentThread().join();
    }
}
