package server;

import static org.junit.Assert.assertEquals;

import core.CryptoHelper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CatalogueServerTest {
    private CatalogueServer server;

    @Before
    public void start() throws Exception {
        server = new CatalogueServer(0);
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private String post(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.getPort() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private JSONObject frames(String frameIds) throws Exception {
        return new JSONObject(post("api/frames", "package_name", "love_red", "frame_type", "0",
                "total_frame", "10", "frame_ids", frameIds));
    }

    @Test
    public void framesArePagedPastTheGivenIds() throws Exception {
        JSONArray first = frames("").getJSONArray("frames");
        assertEquals(10, first.length());
        assertEquals(1101, first.getJSONObject(0).getInt("frame_id"));
        String path = new String(new CryptoHelper("YOUR_INIT_VECTOR", "YOUR_SALT")
                .decrypt(first.getJSONObject(0).getString("frame_path"))).trim();
        assertEquals("images/frames/frame_red.png", path);
        HttpURLConnection image = (HttpURLConnection) new URL("http://localhost:" + server.getPort() + "/" + path).openConnection();
        assertEquals(200, image.getResponseCode());

        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < first.length(); i++) {
            ids.append(first.getJSONObject(i).getInt("frame_id")).append(",");
        }
        JSONArray second = frames(ids.toString()).getJSONArray("frames");
        assertEquals(2, second.length());
        assertEquals(1111, second.getJSONObject(0).getInt("frame_id"));

        JSONObject exhausted = frames(ids + "1111,1112,");
        assertEquals(0, exhausted.getInt("success"));
        assertEquals("No more frames", exhausted.getString("msg"));
    }

    @Test
    public void stickersAreEncodedAndSkipTheGivenIds() throws Exception {
        JSONObject page = new JSONObject(new String(Base64.getDecoder().decode(post("api/stickers",
                "sticker_package", "hearts", "tot_sticker", "12", "stkr_ids", "[101, 102]")), StandardCharsets.UTF_8));
        assertEquals(12, page.getJSONArray("result").length());
        assertEquals(103, page.getJSONArray("result").getJSONObject(0).getInt("sticker_id"));
    }
}
