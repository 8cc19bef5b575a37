// Stand-in for the Backendless REST sticker catalogue (api.backendless.com, not reachable here).
// Run from the project root: java stubs/server/StickerServer.java PORT
// GET <base>data/Stickers?pageSize=N&where=Language%20%3D%20%27X%27 answers the objects of stickers.json
// whose Language is X, at most N, with {server} replaced by this server's own address;
// GET /stickers/[<folder>/]<name>.png serves the PNGs in stubs/server/stickers/ (a category may have its own folder).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads stickers.json again on every catalogue request and treats each innermost brace pair as one
 * object, picked out by regex rather than parsed as JSON; any path that is neither the catalogue
 * nor an existing PNG gets a 404.
 */
public class StickerServer {
    static final Path DIR = Path.of("stubs", "server");
    static final Pattern OBJECT = Pattern.compile("\\{[^{}]*\\}");
    static final Pattern LANGUAGE = Pattern.compile("\"Language\"\\s*:\\s*\"([^\"]*)\"");
    static final Pattern WHERE = Pattern.compile("Language\\s*=\\s*'((?:[^']|'')*)'");
    static final Pattern PNG = Pattern.compile("/stickers/((?:[A-Za-z0-9_]+/)?[A-Za-z0-9_]+\\.png)");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String self = "http://127.0.0.1:" + port + "/";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Matcher png = PNG.matcher(path);
            if (path.endsWith("/data/Stickers")) {
                String json = Files.readString(DIR.resolve("stickers.json")).replace("{server}", self);
                send(exchange, 200, "application/json", catalogue(json, exchange.getRequestURI().getRawQuery())
                        .getBytes(StandardCharsets.UTF_8));
            } else if (png.matches() && Files.isRegularFile(DIR.resolve("stickers").resolve(png.group(1)))) {
                send(exchange, 200, "image/png", Files.readAllBytes(DIR.resolve("stickers").resolve(png.group(1))));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("StickerServer on " + self);
    }

    // The objects of that language, in file order, cut to pageSize.
    static String catalogue(String json, String query) {
        int pageSize = 10;
        String language = null;
        for (String param : query == null ? new String[0] : query.split("&")) {
            String[] kv = param.split("=", 2);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            if (kv[0].equals("pageSize")) {
                pageSize = Integer.parseInt(value);
            } else if (kv[0].equals("where")) {
                // Only a where clause of the exact form Language = '...' is understood, with
                // doubled quotes turned back into one. Backendless accepts fuller SQL-like
                // conditions, but any other clause here leaves language null, so no object
                // matches.
                Matcher m = WHERE.matcher(value);
                if (m.matches()) {
                    language = m.group(1).replace("''", "'");
                }
            }
        }
        List<String> found = new ArrayList<>();
        Matcher object = OBJECT.matcher(json);
        while (object.find() && found.size() < pageSize) {
            Matcher lang = LANGUAGE.matcher(object.group());
            if (lang.find() && lang.group(1).equals(language)) {
                found.add(object.group());
            }
        }
        return "[" + String.join(",", found) + "]";
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
