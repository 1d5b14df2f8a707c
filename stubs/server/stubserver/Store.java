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

class Store {

    private final File file;
    private JSONObject db;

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
