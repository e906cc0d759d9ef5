// Stand-in for the app's music servers (they can't be had, and the app's addresses were emptied):
// a small HTTP/1.1 server on 127.0.0.1 answering search, hot words, config, song info, play and
// download addresses, audio and cover bytes from catalog.json. The keys and markers of its answers
// are the app's own, taken at run time from the app's own calls.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralverel.music.HotWordsCallback;
import com.ralverel.music.SearchSongCallback;
import com.ralverel.music.UpdateConfigCallback;
import com.ralverel.music.SongInfoCallback;
import com.ralverel.music.application.ApplicationReceiver;
import com.ralverel.music.notification.BitmapTarget;
import com.ralverel.music.notification.MediaSessionCallback;
import com.ralverel.music.notification.PlayerPrepareCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import listener.DialogShowListener;
import menu.MoreClickListener;

public class MusicServer implements AutoCloseable {
    /** SongInfoCallback's quality tokens, size markers and ids, by the catalog's quality number. */
    private static final String[][] QUALITIES = {
            {"301b1919", "6012041f0a0c0846111b19190553100406150c574513141b5646030a0646", "301b1919421413141b"},
            {"31181b", "6012041f0a0c084610181b0553100406150c574e045a0646030a0646", "31181b421f045a"},
            {"331a13", "6012041f0a0c0846121a130d53100406150c574e045a0646030a0646", "331a134a1f045a"},
            {"63191b", "6012041f0a0c084617150d53100406150c5742191b5646030a0646", "36154a13191b"}};

    /** The catalog's data; a test may change it. */
    public final JsonObject catalog;
    private final ServerSocket socket;
    private final Gson gson = new Gson();

    public MusicServer() throws IOException {
        catalog = gson.fromJson(new String(resource("catalog.json"), StandardCharsets.UTF_8), JsonObject.class);
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> serve(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /** The base address, ending in "/". */
    public String address() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = MusicServer.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    private void serve(Socket client) {
        try (client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = in.readLine().split(" ");
            long from = -1;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase(Locale.ROOT).startsWith("range: bytes=")) {
                    from = Long.parseLong(line.substring(13).split("-")[0]);
                }
            }
            String path = new URI(request[1]).getPath().substring(1);
            String[] parts = path.split("/");
            JsonObject song = parts.length > 1 ? song(parts[1]) : null;
            byte[] body;
            String type = "text/plain; charset=utf-8";
            if (path.isEmpty()) {
                body = null;
            } else if (path.equals("hot")) {
                List<String> words = new ArrayList<>();
                catalog.getAsJsonArray("hot").forEach(word -> words.add(word.getAsString()));
                body = text(String.join(HotWordsCallback.decodeHexXor(), words));
            } else if (path.equals("config")) {
                body = text(config());
            } else if (parts[0].equals("info") && parts.length == 2 && song != null) {
                body = text(info(song));
            } else if (parts[0].equals("play") && parts.length == 2 && song != null) {
                // The address with the first marker in place of the second: PlayerPrepareCallback swaps them back.
                body = text((address() + "audio/" + parts[1]).replace(PlayerPrepareCallback.decodeHexXorString("3b"),
                        PlayerPrepareCallback.decodeHexXorString("440f1659")));
            } else if (parts[0].equals("down") && parts.length == 3 && song != null && quality(song, parts[2]) != null) {
                body = text(address() + "audio/" + parts[1] + "/" + parts[2]);
            } else if ((parts[0].equals("audio") || parts[0].equals("cover")) && song != null) {
                body = resource(parts[0].equals("audio") ? "audio.mp3" : "cover.png");
                type = parts[0].equals("audio") ? "audio/mpeg" : "image/png";
            } else if (parts.length == 1) {
                body = text(search(path));
            } else {
                body = null;
            }
            respond(client.getOutputStream(), request[0], body, type, from);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static byte[] text(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static void respond(OutputStream out, String method, byte[] body, String type, long from) throws IOException {
        StringBuilder head = new StringBuilder();
        if (body == null) {
            body = text("not found");
            head.append("HTTP/1.1 404 Not Found\r\n");
        } else if (from >= 0) {
            head.append("HTTP/1.1 206 Partial Content\r\nContent-Range: bytes ").append(from).append('-')
                    .append(body.length - 1).append('/').append(body.length).append("\r\n");
        } else {
            head.append("HTTP/1.1 200 OK\r\n");
        }
        int start = (int) Math.min(Math.max(from, 0), body.length);
        head.append("Content-Type: ").append(type).append("\r\nAccept-Ranges: bytes\r\nContent-Length: ")
                .append(body.length - start).append("\r\nConnection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!method.equals("HEAD")) {
            out.write(body, start, body.length - start);
        }
        out.flush();
    }

    private JsonObject song(String id) {
        for (JsonElement song : catalog.getAsJsonArray("songs")) {
            if (song.getAsJsonObject().get("id").getAsString().equals(id)) {
                return song.getAsJsonObject();
            }
        }
        return null;
    }

    /** The song's size for a quality id of SongInfoCallback, or null where the song lacks it. */
    private static String quality(JsonObject song, String id) {
        for (int i = 0; i < QUALITIES.length; i++) {
            if (SongInfoCallback.decodeHexXorString(QUALITIES[i][2]).equals(id) && song.getAsJsonObject("qualities").has(String.valueOf(i))) {
                return song.getAsJsonObject("qualities").get(String.valueOf(i)).getAsString();
            }
        }
        return null;
    }

    /** The songs whose name or artist holds the words, in SearchSongCallback's shape. */
    private String search(String words) {
        List<Map<String, String>> rows = new ArrayList<>();
        String wanted = words.toLowerCase(Locale.ROOT);
        for (JsonElement element : catalog.getAsJsonArray("songs")) {
            JsonObject song = element.getAsJsonObject();
            if (!song.get("name").getAsString().toLowerCase(Locale.ROOT).contains(wanted)
                    && !song.get("artist").getAsString().toLowerCase(Locale.ROOT).contains(wanted)) {
                continue;
            }
            Map<String, String> row = new HashMap<>();
            row.put(SearchSongCallback.decodeHexChainXor("3d6e737b7b7d7e7a"), song.get("name").getAsString());
            row.put(SearchSongCallback.decodeHexChainXor("2f61746f6875"), song.get("artist").getAsString());
            row.put(SearchSongCallback.decodeHexChainXor("236a74687863697f"), SearchSongCallback.decodeHexChainXor("236a7468786e") + song.get("id").getAsString());
            StringBuilder detail = new StringBuilder();
            for (Map.Entry<String, JsonElement> quality : song.getAsJsonObject("qualities").entrySet()) {
                String[] hex = QUALITIES[Integer.parseInt(quality.getKey())];
                detail.append(SongInfoCallback.decodeHexXorString(hex[0])).append(SongInfoCallback.decodeHexXorString(hex[1]))
                        .append(quality.getValue().getAsString()).append(SongInfoCallback.decodeHexXorString("60"));
            }
            row.put(MoreClickListener.DETAIL, detail.toString());
            rows.add(row);
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put(SearchSongCallback.decodeHexChainXor("0f71636d776875"), rows);
        return gson.toJson(answer);
    }

    /** Song info and lyrics lines, in SongInfoCallback's shape. */
    private String info(JsonObject song) {
        Map<String, Object> data = new HashMap<>();
        data.put(BitmapTarget.decodeHexXorString("1e3d2028080e2d29"), song.get("name").getAsString());
        data.put(ApplicationReceiver.decryptString("296c7179595f7c78"), song.get("name").getAsString());
        data.put(BitmapTarget.decodeHexXorString("0c32273c3b26"), song.get("artist").getAsString());
        data.put(ApplicationReceiver.decryptString("3b63766d6a77"), song.get("artist").getAsString());
        data.put(ApplicationReceiver.decryptString("3b7d7e6768"), song.get("album").getAsString());
        data.put(BitmapTarget.decodeHexXorString("042c"), song.get("id").getAsString());
        data.put(MediaSessionCallback.COVER, address() + "cover/" + song.get("id").getAsString());
        List<Map<String, String>> lines = new ArrayList<>();
        for (JsonElement element : song.getAsJsonArray("lyrics")) {
            JsonArray line = element.getAsJsonArray();
            Map<String, String> unit = new HashMap<>();
            unit.put(SongInfoCallback.decodeHexXorString("76041d11"), line.get(0).getAsString());
            unit.put(SongInfoCallback.decodeHexXorString("6e1c1e12302c120213"), line.get(1).getAsString());
            lines.add(unit);
        }
        Map<String, Object> info = new HashMap<>();
        info.put(SongInfoCallback.decodeHexXorString("71051810171e1110"), data);
        info.put(SongInfoCallback.decodeHexXorString("6e0708161c031e"), lines);
        Map<String, Object> answer = new HashMap<>();
        answer.put(SongInfoCallback.decodeHexXorString("661c0c0c"), info);
        return gson.toJson(answer);
    }

    /** UpdateConfigCallback's shape: the update config, its inner text encrypted with UpdateConfigCallback's key and charset. */
    private String config() throws IOException {
        JsonObject plain = catalog.getAsJsonObject("config");
        Map<String, Object> config = new HashMap<>();
        config.put(UpdateConfigCallback.decodeHexChainXor("fe50364c5a0c7d442b44501a"), plain.get("version").getAsString());
        config.put(UpdateConfigCallback.decodeHexChainXor("fe5705785a0c7c6c0d446110"), plain.get("title").getAsString());
        config.put(UpdateConfigCallback.decodeHexChainXor("fe5705785a0c7f49294a613d"), plain.get("content").getAsString());
        config.put(UpdateConfigCallback.decodeHexChainXor("fe5705785a0c7c402f4a5116607612"), plain.get("positive").getAsString());
        config.put(UpdateConfigCallback.decodeHexChainXor("fe5705785a0c7c402f4a511660741c"), plain.get("negative").getAsString());
        config.put(UpdateConfigCallback.decodeHexChainXor("fe5705785a0c7c402f4a511660761b"), plain.get("neutral").getAsString());
        config.put(UpdateConfigCallback.decodeHexChainXor("fd732c7547147a5705785a0c"), plain.get("force").getAsBoolean() ? UpdateConfigCallback.decodeHexChainXor("fd73164f5f15") : "");
        config.put(DialogShowListener.LINK, address() + plain.get("link").getAsString());
        for (Map.Entry<String, JsonElement> item : plain.getAsJsonObject("drawer").entrySet()) {
            config.put(item.getKey(), address() + item.getValue().getAsString());
        }
        String charset = UpdateConfigCallback.decodeHexChainXor("5f2f23");
        byte[] key = UpdateConfigCallback.decodeHexChainXor("492a4a2d2c282125292e2d29").getBytes(charset);
        byte[] bytes = gson.toJson(config).getBytes(charset);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key[i % key.length];
        }
        String outer = UpdateConfigCallback.decodeHexChainXor("7c2f3f3f");
        return gson.toJson(Map.of(outer, Map.of(UpdateConfigCallback.decodeHexChainXor("7e252f23"), Map.of(outer, Base64.getEncoder().encodeToString(bytes)))));
    }
}
