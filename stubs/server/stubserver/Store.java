/*
 * Part of the stand-in for the app's backend (see StubServer): the server's state, one JSON object loaded
 * from the data file (System property stubserver.data, default stubs/server/data.json). Each top-level key
 * is one section (profession, courses, papers, devices, ...); requests read and change the sections, and
 * reload() puts back the file's state.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

class Store {

    private final File file;
    private JSONObject db;
    /** Pictures uploaded while the server runs, by their name under /data/upload/ (kept in memory only). */
    private final Map<String, byte[]> uploads = new HashMap<>();

    Store(File file) {
        this.file = file;
        reload();
    }

    synchronized void reload() {
        try {
            db = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + file.getAbsolutePath(), e);
        }
        uploads.clear();
    }

    /** Keeps an uploaded picture, served at /data/upload/ + name. */
    synchronized void putUpload(String name, byte[] data) {
        uploads.put(name, data);
    }

    /** An uploaded picture by its name under /data/upload/, or null. */
    synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    /** The pictures served at /data/upload/: the folder upload/ beside the data file. */
    File uploadDir() {
        return new File(file.getAbsoluteFile().getParentFile(), "upload");
    }

    /** A section holding an object; an absent one is created empty. */
    synchronized JSONObject object(String key) {
        JSONObject section = db.getJSONObject(key);
        if (section == null) {
            section = new JSONObject(true);
            db.put(key, section);
        }
        return section;
    }

    /** A section holding a list; an absent one is created empty. */
    synchronized JSONArray list(String key) {
        JSONArray section = db.getJSONArray(key);
        if (section == null) {
            section = new JSONArray();
            db.put(key, section);
        }
        return section;
    }

    synchronized String string(String key) {
        return db.getString(key);
    }
}
