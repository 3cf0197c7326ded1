package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the app's backend server, which this project cannot have. It listens on
 * 127.0.0.1, answers each request path with the file of that path under the data folder it is
 * given (a media file), or else with the JSON in the file of path + ".json", answers an error body
 * where there is neither, and keeps the requests it got for the caller to read. An answer is
 * gzipped when the request accepts gzip.
 */
public class BackendServer {

    /** A request as the server got it: method, path and form fields (query and body). */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> fields;

        Request(String method, String path, Map<String, String> fields) {
            this.method = method;
            this.path = path;
            this.fields = fields;
        }
    }

    private final File dataFolder;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private HttpServer server;

    public BackendServer(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    /**
     * Starts on a free port of 127.0.0.1 and returns the server's base address.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        return getUrl();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public List<Request> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /**
     * The last request to path, or null when there was none.
     */
    public Request lastRequest(String path) {
        List<Request> all = getRequests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return all.get(i);
            }
        }
        return null;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> fields = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        parseForm(new String(readAll(exchange.getRequestBody()), "UTF-8"), fields);
        requests.add(new Request(exchange.getRequestMethod(), path, fields));

        File file = new File(dataFolder, path);
        if (!file.isFile()) {
            file = new File(dataFolder, path + ".json");
        }
        int status = 200;
        byte[] body;
        if (!path.contains("..") && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        } else {
            status = 404;
            body = ("{\"error\":-1,\"error_reason\":\"no answer for " + path + "\"}").getBytes("UTF-8");
        }
        String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accepted != null && accepted.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(body);
            }
            body = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> fields) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            fields.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) > -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }
}
