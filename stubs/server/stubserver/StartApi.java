/*
 * Part of the stand-in for the app's backend (see StubServer): the endpoints of the start path and the home
 * page (jobs.md section 1, job 8): the profession tree, the device record, the app version, the Tinker patch
 * info of service.example and the home page data.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

class StartApi extends Api {

    StartApi(Store store) {
        super(store);
    }

    /** HttpConfig.Type, paper/getType: the profession tree {type, class, paper_type}. */
    Object type(Request req) {
        return ok(store.object("profession"));
    }

    /** URL_DEVICE_SAVE, data/device_save (device_code, model_number): the same device_id for the same device_code. */
    Object deviceSave(Request req) {
        String code = req.get("device_code");
        JSONObject devices = store.object("devices");
        JSONObject device = devices.getJSONObject(code);
        if (device == null) {
            device = new JSONObject(true);
            device.put("device_id", String.valueOf(devices.size() + 1));
            device.put("device_code", code);
            devices.put(code, device);
        }
        device.put("model_number", req.get("model_number"));
        JSONObject data = new JSONObject(true);
        data.put("device_id", device.getString("device_id"));
        return ok(data);
    }

    /** GET_APP_VERSION_INFO, index/getPatch: the version record, bare. */
    Object appVersion(Request req) {
        return store.object("app_version");
    }

    /** Tinker patch info (channel, targetVersionCode): {"result":1} unless a patch for that version is stored. */
    Object patchInfo(Request req) {
        JSONObject patch = store.object("patch");
        String url = patch.getString("patchurl");
        if (url == null || url.isEmpty() || !req.get("targetVersionCode").equals(patch.getString("targetVersionCode"))) {
            return result(1);
        }
        return ok(patch);
    }

    /** HOME_PAGE_NEW_DATA_URL, Index/getIndexInfos (uid, tid, cid, phone, device_id, network, [select]). */
    Object indexInfos(Request req) {
        String tid = req.get("tid");
        String cid = req.get("cid");
        JSONObject data = new JSONObject(true);
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(store.string("exam_date")));
        data.put("examtime", String.valueOf(Math.max(0, days)));
        data.put("bannerlist", select("banners", tid, cid));
        data.put("freeSub", withValue(select("courses", tid, cid), "is_free", "1"));
        data.put("binfo", lives(select("lives", tid, cid), req.get("phone")));
        data.put("paperlist", withValue(select("papers", tid, cid), "p_type", "2"));
        JSONArray articles = select("articles", tid, cid);
        data.put("article_hy", withValue(articles, "atype", "1"));
        data.put("article_gg", withValue(articles, "atype", "2"));
        data.put("article_zn", withValue(articles, "atype", "3"));
        JSONArray ginfo = new JSONArray();
        for (Object o : select("guides", tid, cid)) {
            JSONObject id = new JSONObject(true);
            id.put("id", ((JSONObject) o).getString("id"));
            ginfo.add(id);
        }
        data.put("ginfo", ginfo);
        // the home page never shows it (fillCustomUI is not called)
        data.put("custom_list", new JSONArray());
        return ok(data);
    }

    private static JSONArray withValue(JSONArray items, String key, String value) {
        JSONArray chosen = new JSONArray();
        for (Object o : items) {
            if (value.equals(((JSONObject) o).getString(key))) chosen.add(o);
        }
        return chosen;
    }

    /** Copies of the live lessons with isbespoke: "已预约" when live_bookings holds {lid, phone} for this phone. */
    private JSONArray lives(JSONArray items, String phone) {
        JSONArray result = new JSONArray();
        for (Object o : items) {
            JSONObject live = ((JSONObject) o).clone();
            boolean booked = false;
            for (Object b : store.list("live_bookings")) {
                JSONObject booking = (JSONObject) b;
                booked |= !phone.isEmpty() && phone.equals(booking.getString("phone"))
                        && live.getString("id").equals(booking.getString("lid"));
            }
            live.put("isbespoke", booked ? "已预约" : "未预约");
            result.add(live);
        }
        return result;
    }
}
