package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import core.CryptoHelper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the catalogue server the app fetches its data from. It serves, on the loopback
 * address, the catalogue kept in stubs/host/catalogue (catalogue.json and the images under
 * images/): POST form fields in, JSON out, each answer computed from the request. The answers the
 * app passes through util.ResponseDecoder are sent Base64-encoded, the others as plain JSON. Image
 * paths are sent encrypted with the protocol's codec, as the app decrypts them; the images
 * themselves are served by GET at those paths. Run it alone with the port as the argument.
 */
public class CatalogueServer {
    private static final String CATALOGUE_DIR = "stubs/host/catalogue";
    private final HttpServer http;
    private final Path dir;
    private final JSONObject catalogue;
    private final CryptoHelper cipher = new CryptoHelper("YOUR_INIT_VECTOR", "YOUR_SALT");

    /** Computes the JSON answer to one request from its form fields. */
    private interface Endpoint {
        JSONObject answer(Map<String, String> form) throws Exception;
    }

    public CatalogueServer(int port) throws IOException, JSONException {
        dir = new File(CATALOGUE_DIR).getAbsoluteFile().toPath().normalize();
        catalogue = new JSONObject(new String(Files.readAllBytes(dir.resolve("catalogue.json")), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        post("/api/catalog", true, this::catalog);
        post("/api/categories", false, this::categories);
        post("/api/packages", true, this::packages);
        post("/api/frames", false, this::frames);
        post("/api/stickers", true, this::stickers);
        post("/api/store/packages", true, this::storePackages);
        post("/api/store/stickers", true, this::stickers);
        http.createContext("/images/", this::image);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The port it listens on (the one given, or the one chosen for port 0). */
    public int getPort() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        CatalogueServer server = new CatalogueServer(Integer.parseInt(args[0]));
        server.start();
        System.out.println("Catalogue server on http://localhost:" + server.getPort() + "/");
    }

    private void post(String path, boolean encoded, Endpoint endpoint) {
        http.createContext(path, exchange -> {
            int status = 200;
            String text;
            try {
                text = endpoint.answer(readForm(exchange)).toString();
                if (encoded) {
                    text = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                status = 400;
                text = String.valueOf(e);
            }
            send(exchange, status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        });
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void image(HttpExchange exchange) throws IOException {
        Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(dir.resolve("images")) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file));
    }

    private static JSONObject failure(String msg) throws JSONException {
        return new JSONObject().put("success", 0).put("msg", msg);
    }

    /** The ad config with its placements, and up to no_apps listed apps. */
    private JSONObject catalog(Map<String, String> form) throws Exception {
        JSONObject result = new JSONObject(catalogue.getJSONObject("config").toString());
        result.put("placement_list", catalogue.getJSONArray("placements"));
        JSONArray apps = catalogue.getJSONArray("apps");
        int limit = form.containsKey("no_apps") ? Integer.parseInt(form.get("no_apps")) : apps.length();
        JSONArray appList = new JSONArray();
        for (int i = 0; i < apps.length() && i < limit; i++) {
            JSONObject app = new JSONObject(apps.getJSONObject(i).toString());
            appList.put(app.put("app_icon", cipher.encrypt(app.getString("app_icon"))));
        }
        return new JSONObject().put("success", 1).put("is_app_bg", catalogue.getInt("is_app_bg"))
                .put("result", result).put("app_list", appList);
    }

    /** The categories of frame_type (none is an empty list). */
    private JSONObject categories(Map<String, String> form) throws Exception {
        int frameType = Integer.parseInt(form.get("frame_type"));
        JSONArray list = new JSONArray();
        JSONArray all = catalogue.getJSONArray("categories");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (c.getInt("frame_type") == frameType) {
                list.put(new JSONObject().put("category_id", c.getInt("category_id"))
                        .put("category_name", c.getString("category_name"))
                        .put("category_image", cipher.encrypt(c.getString("category_image"))));
            }
        }
        return new JSONObject().put("success", 1).put("category_applist", list);
    }

    /** The packages of applist_category_id in frame_type (none is an empty list). */
    private JSONObject packages(Map<String, String> form) throws Exception {
        int frameType = Integer.parseInt(form.get("frame_type"));
        int categoryId = Integer.parseInt(form.get("applist_category_id"));
        JSONArray list = new JSONArray();
        JSONArray all = catalogue.getJSONArray("packages");
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = new JSONObject(all.getJSONObject(i).toString());
            if (p.getInt("frame_type") == frameType && p.getInt("applist_category_id") == categoryId) {
                list.put(p.put("package_image_path", cipher.encrypt(p.getString("package_image_path"))));
            }
        }
        return new JSONObject().put("success", 1).put("package_list", list);
    }

    /**
     * A page of the frames of package_name in frame_type: total_frame of them, past frame_ids. A
     * first page may be empty; a next page (frame_ids given) with none left is "No more frames".
     */
    private JSONObject frames(Map<String, String> form) throws Exception {
        String packageName = form.get("package_name");
        int frameType = Integer.parseInt(form.get("frame_type"));
        boolean known = false;
        JSONArray packages = catalogue.getJSONArray("packages");
        for (int i = 0; i < packages.length(); i++) {
            JSONObject p = packages.getJSONObject(i);
            known |= p.getString("package_name").equals(packageName) && p.getInt("frame_type") == frameType;
        }
        JSONArray page = new JSONArray();
        if (known) {
            int size = Integer.parseInt(form.get("total_frame"));
            Set<String> skip = ids(form.get("frame_ids"));
            JSONArray all = catalogue.getJSONArray("frames");
            for (int i = 0; i < all.length() && page.length() < size; i++) {
                JSONObject f = all.getJSONObject(i);
                if (f.getString("package_name").equals(packageName) && !skip.contains(String.valueOf(f.getInt("frame_id")))) {
                    page.put(new JSONObject().put("frame_id", f.getInt("frame_id"))
                            .put("frame_name", f.getString("frame_name"))
                            .put("frame_path", cipher.encrypt(f.getString("image"))));
                }
            }
        }
        return page.length() == 0 && !ids(form.get("frame_ids")).isEmpty() ? failure("No more frames")
                : new JSONObject().put("success", 1).put("frames", page);
    }

    /**
     * A page of the stickers of sticker_package: tot_sticker of them, past stkr_ids (if given). A
     * pack that has no stickers yet answers success 1 with an empty page.
     */
    private JSONObject stickers(Map<String, String> form) throws Exception {
        String packageKey = form.get("sticker_package");
        int size = Integer.parseInt(form.get("tot_sticker"));
        Set<String> skip = ids(form.get("stkr_ids"));
        JSONArray page = new JSONArray();
        boolean noneYet = false;
        JSONArray packs = catalogue.getJSONArray("sticker_packs");
        for (int i = 0; i < packs.length(); i++) {
            if (!packs.getJSONObject(i).getString("sticker_package").equals(packageKey)) {
                continue;
            }
            JSONArray all = packs.getJSONObject(i).getJSONArray("stickers");
            noneYet = all.length() == 0;
            for (int j = 0; j < all.length() && page.length() < size; j++) {
                JSONObject s = all.getJSONObject(j);
                if (!skip.contains(String.valueOf(s.getInt("sticker_id")))) {
                    page.put(new JSONObject().put("sticker_id", s.getInt("sticker_id"))
                            .put("sticker_image_name", s.getString("sticker_image_name"))
                            .put("sticker_image_path", cipher.encrypt(s.getString("image"))));
                }
            }
        }
        return page.length() == 0 && !noneYet ? failure("No more stickers")
                : new JSONObject().put("success", 1).put("result", page);
    }

    /** The store's sticker packs, with the encrypted folder their covers are in. */
    private JSONObject storePackages(Map<String, String> form) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray packs = catalogue.getJSONArray("sticker_packs");
        for (int i = 0; i < packs.length(); i++) {
            JSONObject p = packs.getJSONObject(i);
            list.put(new JSONObject().put("sticker_pkg_id", p.getInt("sticker_pkg_id"))
                    .put("sticker_package", p.getString("sticker_package"))
                    .put("sticker_pkg_name", p.getString("sticker_pkg_name"))
                    .put("sticker_pkg_title", p.getString("sticker_pkg_title"))
                    .put("sticker_count", p.getJSONArray("stickers").length())
                    .put("sticker_pkg_image", p.getString("sticker_pkg_image")));
        }
        // The app reads the folder before it looks at success, so every answer carries it.
        JSONObject answer = list.length() == 0 ? failure("No sticker packs found")
                : new JSONObject().put("success", 1).put("result", list);
        return answer.put("sticker_folder_path", cipher.encrypt(catalogue.getString("sticker_folder_path")));
    }

    /** The ids in a list the app sends: "3,7," or "[3, 7]"; none for null. */
    private static Set<String> ids(String list) {
        Set<String> ids = new HashSet<>();
        if (list != null) {
            for (String id : list.replace("[", "").replace("]", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }
}
