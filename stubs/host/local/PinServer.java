// Stand-in for the pins API and the remote config host: a small HTTP server on 127.0.0.1 that serves
//   GET /v3/pidgets/boards/{user}/{board}/pins/  the board's pins from boards.tsv (404 for an unknown board),
//   GET /wallpaperzarnizar/config.json           the remote config (config.json),
//   GET /images/{id}.png                         a plain placeholder image in a colour of its own.
// start() points the app's https requests (its addresses are fixed) at it.
package local;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinServer {
    private static String base;

    /** Starts the server once, on a free port, and points the app at it. */
    public static synchronized String start() throws IOException {
        if (base == null) {
            Map<String, JSONArray> boards = new LinkedHashMap<>();
            String[] lines = read("boards.tsv").split("\n");
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            base = "http://127.0.0.1:" + server.getAddress().getPort();
            try {
                for (int id = 1; id <= lines.length; id++) {
                    String[] pin = lines[id - 1].split("\t");
                    boards.computeIfAbsent("/v3/pidgets/boards/" + pin[0] + "/" + pin[1] + "/pins/", path -> new JSONArray())
                            .put(new JSONObject().put("id", id).put("description", pin[2])
                                    .put("images", new JSONObject().put("564x", new JSONObject().put("url", base + "/images/" + id + ".png"))));
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
            String config = read("config.json");
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                try {
                    if (boards.containsKey(path)) {
                        send(exchange, "application/json", new JSONObject().put("data", new JSONObject().put("pins", boards.get(path))).toString().getBytes(StandardCharsets.UTF_8));
                    } else if (path.equals("/wallpaperzarnizar/config.json")) {
                        send(exchange, "application/json", config.getBytes(StandardCharsets.UTF_8));
                    } else if (path.matches("/images/\\d+\\.png")) {
                        exchange.getResponseHeaders().set("Cache-Control", "max-age=86400");
                        send(exchange, "image/png", image(Integer.parseInt(path.replaceAll("\\D", ""))));
                    } else {
                        exchange.sendResponseHeaders(404, -1);
                    }
                } catch (JSONException e) {
                    exchange.sendResponseHeaders(500, -1);
                }
                exchange.close();
            });
            server.start();
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // Every https URL, whatever its host, is sent as plain HTTP to this local
                    // server with only its path and query kept, so no TLS or host check happens as
                    // it would with the JDK's own https handler.
                    return new URL(base + url.getFile()).openConnection();
                }
            });
        }
        return base;
    }

    private static String read(String name) throws IOException {
        try (InputStream in = PinServer.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static byte[] image(int id) throws IOException {
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        int colour = java.awt.Color.HSBtoRGB(id * 0.37f, 0.5f, 0.8f);
        for (int x = 0; x < 90; x++) {
            for (int y = 0; y < 160; y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
