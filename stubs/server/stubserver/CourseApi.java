/*
 * Part of the stand-in for the app's backend (see StubServer): the endpoints of the recorded-course
 * jobs (jobs.md 15-25): the free video list and its majors, the share gate of a course, the share
 * info, a course's chapters, the browsed-video records, chapter comments, the books and courses
 * linked to a course, a custom course's detail, and the video and share logs.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class CourseApi extends Api {

    CourseApi(Store store) {
        super(store);
    }

    /** TEACHER_VEDIO_ITEMS_WITH_PAGE, videos/getVideosAndroid (tid, cid, mid, p): the courses of the class and major. */
    Object videos(Request req) {
        String mid = req.get("mid");
        boolean allMajors = mid.isEmpty() || mid.equals("0") || mid.equals("null");
        JSONArray chosen = new JSONArray();
        for (Object o : select("courses", req.get("tid"), req.get("cid"))) {
            JSONObject course = (JSONObject) o;
            if (allMajors || mid.equals(course.getString("mid"))) {
                JSONObject item = course.clone();
                item.put("id", Integer.parseInt(course.getString("sid")));
                chosen.add(item);
            }
        }
        JSONObject reply = ok(ShopApi.page(chosen, req.get("p")));
        reply.put("result", "0");
        return reply;
    }

    /** VIDEO_FILTER_URL, paper/getMajor (tid, cid): the majors the courses of a class are sorted by. */
    Object majors(Request req) {
        return ok(select("video_majors", req.get("tid"), req.get("cid")));
    }

    /** SHARE_DONE_QUERY, videos/getShare (device, vid): 3006 while a course that must be shared was not shared from this device. */
    Object shareDone(Request req) {
        JSONObject course = course(req.get("vid"));
        if (course != null && "1".equals(course.getString("is_share")) && !shared(req.get("device"), req.get("vid"))) {
            return result(3006);
        }
        return result(0);
    }

    /** SHARE_ALREADY_TELL_SERVER, videos/setShare (device, vid): records the share. */
    Object setShare(Request req) {
        if (course(req.get("vid")) == null) {
            return result(1);
        }
        if (!shared(req.get("device"), req.get("vid"))) {
            JSONObject share = new JSONObject(true);
            share.put("device", req.get("device"));
            share.put("vid", req.get("vid"));
            store.list("video_shares").add(share);
        }
        return result(0);
    }

    private boolean shared(String device, String vid) {
        for (Object o : store.list("video_shares")) {
            JSONObject share = (JSONObject) o;
            if (share.getString("device").equals(device) && share.getString("vid").equals(vid)) return true;
        }
        return false;
    }

    /** SHARE_INFO_URL, index/getShareLink ([sid]): the bare share info of a course, or of the app without sid. */
    Object shareLink(Request req) {
        JSONObject base = store.object("share_link");
        JSONObject info = base.clone();
        JSONObject course = course(req.get("sid"));
        if (course != null) {
            info.put("linkurl", base.getString("linkurl") + "?sid=" + course.getString("sid"));
            info.put("sharetitle", course.getString("stitle"));
            info.put("shareinfo", course.getString("tname") + "主讲，共" + course.getString("counts") + "讲");
        }
        return info;
    }

    /** CHAPTER_VEDIO_ITEMS, videos/getChapters (sid): the chapters of a course, with their comment counts. */
    Object chapters(Request req) {
        JSONArray chosen = new JSONArray();
        for (Object o : store.list("chapters")) {
            JSONObject chapter = (JSONObject) o;
            if (chapter.getString("sid").equals(req.get("sid"))) {
                JSONObject item = chapter.clone();
                item.put("commentsnum", comments(chapter.getString("sid"), chapter.getString("chid")).size());
                chosen.add(item);
            }
        }
        JSONObject reply = ok(chosen);
        reply.put("result", "0");
        return reply;
    }

    /** RECORD_BROWSED_VIDEO_URL, videos/setUserVideosRecord (uid, vid, chid): one record per user and chapter, its time renewed. */
    Object recordBrowsed(Request req) {
        JSONObject course = course(req.get("vid"));
        JSONObject chapter = chapter(req.get("vid"), req.get("chid"));
        if (user(req.get("uid")) == null || course == null || chapter == null) {
            return result(1);
        }
        JSONArray records = store.list("browsed_videos");
        JSONObject record = null;
        int lastHid = 0;
        for (Object o : records) {
            JSONObject r = (JSONObject) o;
            lastHid = Math.max(lastHid, r.getIntValue("hid"));
            if (r.getString("uid").equals(req.get("uid")) && r.getString("sid").equals(req.get("vid"))
                    && r.getString("chid").equals(req.get("chid"))) {
                record = r;
            }
        }
        if (record == null) {
            record = new JSONObject(true);
            record.put("hid", String.valueOf(lastHid + 1));
            record.put("uid", req.get("uid"));
            record.put("sid", req.get("vid"));
            record.put("vid", req.get("vid"));
            record.put("chid", req.get("chid"));
            record.put("ctitle", chapter.getString("ctitle"));
            record.put("stitle", course.getString("stitle"));
            record.put("s_thumb", course.getString("avatar"));
            record.put("is_cc", course.getString("is_cc"));
            records.add(record);
        }
        record.put("add_time", System.currentTimeMillis());
        return result(0);
    }

    /** CHAPTER_VIDEO_COMMENTS_URL, videos/getComment (vid, chid): the chapter's comments, newest first. */
    Object comments(Request req) {
        JSONArray list = comments(req.get("vid"), req.get("chid"));
        JSONArray newestFirst = new JSONArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        return ok(newestFirst);
    }

    /** CHAPTER_VIDEO_COMMENTS_SEND_URL, videos/sendComment (vid, chid, info, uid): 1 for an unknown user or chapter or an empty text. */
    Object sendComment(Request req) {
        JSONObject user = user(req.get("uid"));
        if (user == null || chapter(req.get("vid"), req.get("chid")) == null || req.get("info").trim().isEmpty()) {
            return result(1);
        }
        JSONObject comment = new JSONObject(true);
        comment.put("vid", req.get("vid"));
        comment.put("chid", req.get("chid"));
        comment.put("uid", req.get("uid"));
        comment.put("user_nicename", user.getString("user_nicename"));
        comment.put("avatar", user.getString("avatar"));
        comment.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        comment.put("content", req.get("info"));
        store.list("video_comments").add(comment);
        return result(0);
    }

    private JSONArray comments(String vid, String chid) {
        JSONArray chosen = new JSONArray();
        for (Object o : store.list("video_comments")) {
            JSONObject comment = (JSONObject) o;
            if (comment.getString("vid").equals(vid) && comment.getString("chid").equals(chid)) chosen.add(comment);
        }
        return chosen;
    }

    /** GET_VIDEO_LINKED_BOOKS_LIST_URL, schedule/get_shop_book (sid, p): the books the course names in book_ids. */
    Object linkedBooks(Request req) {
        return ok(ShopApi.page(linked(req.get("sid"), "book_ids", "books", "book_id"), req.get("p")));
    }

    /** GET_VIDEO_LINKED_GOOD_LESSON_LIST_URL, schedule/get_custom (sid, p): the custom courses the course names in custom_ids. */
    Object linkedCourses(Request req) {
        return ok(ShopApi.page(linked(req.get("sid"), "custom_ids", "custom_courses", "d_id"), req.get("p")));
    }

    private JSONArray linked(String sid, String idsKey, String section, String idKey) {
        JSONArray chosen = new JSONArray();
        JSONObject course = course(sid);
        JSONArray ids = course == null ? null : course.getJSONArray(idsKey);
        if (ids == null) return chosen;
        for (Object o : store.list(section)) {
            JSONObject item = (JSONObject) o;
            if (ids.contains(item.getString(idKey))) chosen.add(item);
        }
        return chosen;
    }

    /** COURSE_DETAIL_MODIFY, user/getCustomInfoNew (did): a custom course with its detail; 1 for an unknown course. */
    Object customCourseDetail(Request req) {
        JSONObject course = null;
        for (Object o : store.list("custom_courses")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("d_id").equals(req.get("did"))) course = c;
        }
        if (course == null) {
            return result(1);
        }
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"d_id", "d_title", "d_price", "d_date", "thumb", "tname"}) {
            info.put(key, course.getString(key));
        }
        info.put("d_typeid", course.getString("tid"));
        for (Object o : store.list("custom_course_details")) {
            JSONObject detail = (JSONObject) o;
            if (detail.getString("d_id").equals(req.get("did"))) info.putAll(detail);
        }
        JSONObject data = new JSONObject(true);
        data.put("info", info);
        data.put("c_list", new JSONArray());
        JSONObject reply = ok(data);
        reply.put("result", "0");
        return reply;
    }

    /** URL_VIDEO_INFO_SAVE, data/video_log_save (video_type, video_id + the common fields): kept in video_logs. */
    Object videoLog(Request req) {
        return log(req, "video_logs", "video_type", "video_id");
    }

    /** URL_SHARE_INFO_SAVE, data/share_log (is_ok, cat + the common fields): kept in share_logs. */
    Object shareLog(Request req) {
        return log(req, "share_logs", "is_ok", "cat");
    }

    private Object log(Request req, String section, String... own) {
        JSONObject log = new JSONObject(true);
        for (String key : own) {
            log.put(key, req.get(key));
        }
        for (String key : new String[]{"time_start", "time_end", "device_id", "uid", "network"}) {
            log.put(key, req.get(key));
        }
        store.list(section).add(log);
        return ok(new JSONObject());
    }

    private JSONObject course(String sid) {
        return find("courses", "sid", sid);
    }

    private JSONObject chapter(String sid, String chid) {
        for (Object o : store.list("chapters")) {
            JSONObject chapter = (JSONObject) o;
            if (chapter.getString("sid").equals(sid) && chapter.getString("chid").equals(chid)) return chapter;
        }
        return null;
    }
}
