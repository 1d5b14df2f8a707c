/*
 * Part of the stand-in for the app's backend (see StubServer): live lessons and my classroom (jobs.md 2.E and
 * 2.F, jobs 35-48). Public live lessons (lives) are booked by phone (live_bookings, each also a reminder until
 * cancelled); a phone with no account gets one, its password the phone. Enrolled students (class_members)
 * see their classes' live rooms (class_lives), listening records (live_records), timetable (schedules),
 * recorded lessons (history_lessons) and may apply to change class (classes, class_changes). Stage tests
 * are the papers of p_type "1"; their records are the answers stored in paper_results.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

class LiveApi extends Api {

    /** How a live lesson's date and clock times are written (livetime + start_time / stop_time). */
    private static final DateTimeFormatter LIVE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** How listening records are timed. */
    private static final DateTimeFormatter RECORD_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final String BOOKED = "已预约";
    static final String NOT_BOOKED = "未预约";
    /** Stage tests among the papers (profession paper_type 阶段测试). */
    static final String STAGE_PAPER = "1";
    /** A class change waiting for the school's decision, and one waiting for its price difference. */
    static final String CHANGE_PENDING = "0";
    static final String CHANGE_UNPAID = "unpaid";

    LiveApi(Store store) {
        super(store);
    }

    // ---------------------------------------------------------------- public live lessons (jobs 35-43)

    /** LIVE_OPEN_URL_NEW, live/getBespokeLive_new (uid or "0", tid, cid, phone): the lessons not yet over, marked booked or not. */
    Object openLives(Request req) {
        JSONArray list = new JSONArray();
        for (Object o : select("lives", req.get("tid"), req.get("cid"))) {
            JSONObject live = (JSONObject) o;
            if (!ended(live)) list.add(withBooking(live, req.get("uid"), req.get("phone")));
        }
        return ok(list);
    }

    /**
     * LVIE_ORDER_ACTION_URL_NEW, index/setBespokeLive_new (bid, phone): books the lesson for the phone.
     * data.result_new 1 when an account was made for the phone (user_pass its password), else 0; booking
     * again keeps the one booking and turns its reminder on. {"result":1} for an unknown lesson or no phone.
     */
    Object book(Request req) {
        JSONObject live = find("lives", "id", req.get("bid"));
        String phone = req.get("phone").trim();
        if (live == null || phone.isEmpty()) return result(1);
        JSONObject data = new JSONObject(true);
        if (userByPhone(phone) == null) {
            addUser(phone, phone); // it logs in with the phone as user name and password
            data.put("result_new", 1);
            data.put("user_pass", phone);
        } else {
            data.put("result_new", 0);
            data.put("user_pass", "");
        }
        addBooking(live, phone);
        return ok(data);
    }

    /** LVIE_ORDER_ACTION_URL, Index/setBespokeLive (bid, phone): the older booking, without accounts; 0 booked, 1 unknown lesson or no phone. */
    Object bookOld(Request req) {
        JSONObject live = find("lives", "id", req.get("bid"));
        String phone = req.get("phone").trim();
        if (live == null || phone.isEmpty()) return result(1);
        addBooking(live, phone);
        return result(0);
    }

    /** OLD_LIVE_LESSON_URL, Index/getOldBespokeLive (cid): the lessons of the class that are over, latest first. */
    Object oldLives(Request req) {
        JSONArray list = new JSONArray();
        JSONArray lives = select("lives", "", req.get("cid"));
        for (int i = lives.size() - 1; i >= 0; i--) {
            if (ended(lives.getJSONObject(i))) list.add(lives.getJSONObject(i));
        }
        return ok(list);
    }

    /** MY_ORDERED_OPEN_LIVE_URL, user/getBespokeLive (uid, p): the lessons booked with the user's phone. */
    Object bookedLives(Request req) {
        JSONArray list = new JSONArray();
        for (Object o : store.list("lives")) {
            JSONObject live = withBooking((JSONObject) o, req.get("uid"), "");
            if (BOOKED.equals(live.getString("isbespoke"))) list.add(live);
        }
        return ok(ShopApi.page(list, req.get("p")));
    }

    /** GET_REMIND_URL, user/getRemind (uid, p): the user's reminders (bookings not cancelled) of lessons not yet started; r_id is the booking. */
    Object reminders(Request req) {
        JSONArray list = new JSONArray();
        JSONObject user = user(req.get("uid"));
        for (Object o : store.list("live_bookings")) {
            JSONObject booking = (JSONObject) o;
            JSONObject live = find("lives", "id", booking.getString("lid"));
            if (user == null || live == null || !"1".equals(booking.getString("remind"))
                    || !ownPhone(user, booking.getString("phone")) || started(live)) continue;
            JSONObject item = live.clone();
            item.put("r_id", booking.getString("id"));
            list.add(item);
        }
        return ok(ShopApi.page(list, req.get("p")));
    }

    /** CANCEL_REMIND_URL, user/delRemind (rid): 0 the reminder is off (the booking stays), 1 no such reminder. */
    Object cancelReminder(Request req) {
        JSONObject booking = find("live_bookings", "id", req.get("rid"));
        if (booking == null || !"1".equals(booking.getString("remind"))) return result(1);
        booking.put("remind", "0");
        return result(0);
    }

    /** LIVE_COURSE_SHARE_INFO_URL, Index/liveShare (lid): the share text of a public lesson or class live room, bare. */
    Object liveShare(Request req) {
        JSONObject live = find("lives", "id", req.get("lid"));
        if (live == null) live = find("class_lives", "id", req.get("lid"));
        JSONObject share = store.object("live_share");
        JSONObject info = new JSONObject(true);
        info.put("linkurl", share.getString("linkurl") + "?lid=" + req.get("lid"));
        info.put("linklogo", share.getString("linklogo"));
        info.put("sharetitle", live == null ? "直播课堂" : live.getString("livename"));
        info.put("shareinfo", live == null ? "" : "我正在观看《" + live.getString("livename") + "》");
        return info;
    }

    /** URL_GETSENSITIVE, Index/getSensitive: the words chat messages may not hold, a bare array. */
    Object sensitiveWords(Request req) {
        return store.list("sensitive_words");
    }

    // ---------------------------------------------------------------- my classroom (jobs 38-48)

    /**
     * GEESEE_LIVE_NEW_URL, live/getLiveIndex (uid, tid, cid): glist the live rooms of the user's classes,
     * clist the teacher-customised courses of the type and class.
     */
    Object classLives(Request req) {
        JSONArray glist = new JSONArray();
        for (Object o : store.list("class_lives")) {
            JSONObject room = (JSONObject) o;
            if (member(req.get("uid"), room.getString("class_id")) != null) glist.add(room);
        }
        JSONObject data = new JSONObject(true);
        data.put("glist", glist);
        data.put("clist", select("custom_courses", req.get("tid"), req.get("cid")));
        return ok(data);
    }

    /**
     * LIVE_SEEN_RECORD, live/setLiveRecord (uid, liveid = the room's id, name): records that the user entered
     * the room. Its stays are added as the room reports them, so a new record has none. 1 unknown user or room.
     */
    Object addLiveRecord(Request req) {
        if (user(req.get("uid")) == null || find("class_lives", "id", req.get("liveid")) == null) return result(1);
        JSONArray records = store.list("live_records");
        JSONObject record = new JSONObject(true);
        record.put("id", String.valueOf(nextId(records, "id")));
        record.put("uid", req.get("uid"));
        record.put("liveid", req.get("liveid"));
        record.put("name", req.get("name"));
        record.put("createtime", LocalDateTime.now().format(RECORD_TIME));
        record.put("stays", new JSONArray());
        records.add(record);
        return ok("");
    }

    /** URL_LIVE_RECORD_INFOCS, live/getLiveRecordInfocs (uid, liveid): the user's records of the room. */
    Object liveRecords(Request req) {
        JSONArray list = new JSONArray();
        for (Object o : store.list("live_records")) {
            JSONObject record = (JSONObject) o;
            if (record.getString("uid").equals(req.get("uid")) && record.getString("liveid").equals(req.get("liveid"))) {
                JSONObject item = new JSONObject(true);
                item.put("id", record.getString("id"));
                item.put("name", record.getString("name"));
                item.put("createtime", record.getString("createtime"));
                list.add(item);
            }
        }
        return ok(list);
    }

    /** LIVE_SINGLE_RECORD_DETAIL_LIST, live/getLiveRecordInfo (rid): the record's stays {joinTime, leaveTime}; 1 unknown record. */
    Object liveRecordStays(Request req) {
        JSONObject record = find("live_records", "id", req.get("rid"));
        if (record == null) return result(1);
        return ok(record.getJSONArray("stays"));
    }

    /** MYCURRICULUMSCHEDULE_URL, schedule/getscheduleb (uid): per class of the user {classInfo, courseInfo[]}, lessons in time order. */
    Object schedule(Request req) {
        JSONArray list = new JSONArray();
        for (JSONObject klass : classesOf(req.get("uid"))) {
            JSONObject info = new JSONObject(true);
            for (String key : new String[]{"nameClass", "time_from", "time_to", "time_long"}) info.put(key, klass.getString(key));
            JSONArray lessons = new JSONArray();
            for (Object o : store.list("schedules")) {
                JSONObject lesson = (JSONObject) o;
                if (!lesson.getString("class_id").equals(klass.getString("class_id"))) continue;
                JSONObject item = lesson.clone();
                item.remove("class_id");
                int at = 0;
                while (at < lessons.size() && lessons.getJSONObject(at).getLongValue("timeStart") <= item.getLongValue("timeStart")) at++;
                lessons.add(at, item);
            }
            JSONObject entry = new JSONObject(true);
            entry.put("classInfo", info);
            entry.put("courseInfo", lessons);
            list.add(entry);
        }
        return ok(list);
    }

    /** HISTORY_CLASS_URL, user/getHistorySubject (uid, phone): the recorded lessons of the user's classes, one list. */
    Object history(Request req) {
        JSONArray list = new JSONArray();
        for (JSONObject klass : classesOf(studentId(req))) list.addAll(lessonsOf(klass));
        return ok(list);
    }

    /** HISTORY_CLASS_URL_NEW_WITH_GROUP, user/getHistorySubjectNew (uid, phone): {title, list[]} per class of the user. */
    Object historyGroups(Request req) {
        JSONArray list = new JSONArray();
        for (JSONObject klass : classesOf(studentId(req))) {
            JSONObject group = new JSONObject(true);
            group.put("title", klass.getString("nameClass"));
            group.put("list", lessonsOf(klass));
            list.add(group);
        }
        return ok(list);
    }

    /** URL_GETPAPERSTAGE, paper/getPaperStage (tid, cid, p): the stage tests of the type and class. */
    Object stagePapers(Request req) {
        JSONArray list = new JSONArray();
        for (Object o : select("papers", req.get("tid"), req.get("cid"))) {
            if (STAGE_PAPER.equals(((JSONObject) o).getString("p_type"))) list.add(o);
        }
        return ok(ShopApi.page(list, req.get("p")));
    }

    /**
     * URL_GETPAPERSTAGEINFO, paper/getPaperStageInfo (uid, pid): the user's latest answer of the stage test
     * with its rank among all answers of it, and rlist all the user's answers of it, latest first (empty
     * when never answered). 1 unknown paper.
     */
    Object stagePaperInfo(Request req) {
        JSONObject paper = find("papers", "p_id", req.get("pid"));
        if (paper == null) return result(1);
        JSONArray rlist = new JSONArray();
        int total = 0;
        for (Object o : store.list("paper_results")) {
            JSONObject answer = (JSONObject) o;
            if (!req.get("pid").equals(answer.getString("paperid"))) continue;
            total++;
            if (req.get("uid").equals(answer.getString("uid"))) rlist.add(0, stageRecord(answer, paper));
        }
        JSONObject data = new JSONObject(true);
        if (!rlist.isEmpty()) {
            JSONObject last = rlist.getJSONObject(0);
            int better = 0;
            for (Object o : store.list("paper_results")) {
                JSONObject answer = (JSONObject) o;
                if (req.get("pid").equals(answer.getString("paperid")) && answer.getIntValue("score") > last.getIntValue("score")) better++;
            }
            data.putAll(last);
            for (String key : new String[]{"p_time", "show_analysis", "is_remind", "pass_info", "nopass_info", "good_info"}) {
                data.put(key, paper.get(key));
            }
            data.put("my_pm", better + 1);
            data.put("total_pm", total);
        }
        data.put("rlist", rlist);
        return ok(data);
    }

    /**
     * class_change on api.example (id = uid): {class_status, class_status_mes, is_message}. 0 no class to
     * change, 3 an application is waiting for the school, 4 may apply.
     */
    Object classChangeStatus(Request req) {
        JSONObject data = new JSONObject(true);
        if (classesOf(req.get("id")).isEmpty()) {
            data.put("class_status", 0);
            data.put("class_status_mes", "您还没有可以调整的班级");
        } else if (pendingChange(req.get("id")) != null) {
            data.put("class_status", 3);
            data.put("class_status_mes", "您的调班申请正在审核中，请耐心等待");
        } else {
            data.put("class_status", 4);
            data.put("class_status_mes", "");
        }
        data.put("is_message", data.getString("class_status_mes").isEmpty() ? 0 : 1);
        return ok(data);
    }

    /**
     * class_get on crms.school (id = uid): class_from the user's classes, class_to the other classes of their
     * professions. {"result":"1"} with empty lists for a user without classes.
     */
    Object classGet(Request req) {
        JSONArray from = new JSONArray();
        JSONArray to = new JSONArray();
        for (Object o : store.list("class_members")) {
            JSONObject member = (JSONObject) o;
            if (!member.getString("uid").equals(req.get("id"))) continue;
            JSONObject item = classInfo(find("classes", "class_id", member.getString("class_id")));
            item.put("customer_id", member.getString("customer_id"));
            item.put("crm_aknsea", member.getString("crm_aknsea"));
            from.add(item);
        }
        for (Object o : store.list("classes")) {
            JSONObject klass = (JSONObject) o;
            if (member(req.get("id"), klass.getString("class_id")) != null || !teachesSameProfession(from, klass)) continue;
            JSONObject item = classInfo(klass);
            item.put("professionId", klass.getString("professionId"));
            to.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("class_from", from);
        data.put("class_to", to);
        JSONObject reply = ok(data);
        reply.put("result", from.isEmpty() ? "1" : "0");
        return reply;
    }

    /**
     * class_submit on crms.school (id, customer_id, class_id_from, class_id_to, comment): applies to leave a
     * class of the user for another. When the new class costs more, whether_pay is 1 and class_price the
     * difference to pay (the application waits for it); else the application waits for the school.
     * {"result":"1"} for a class not the user's, an unknown class or one the user is in, or when an
     * application is already waiting for the school.
     */
    Object classSubmit(Request req) {
        JSONObject member = find("class_members", "customer_id", req.get("customer_id"));
        JSONObject from = find("classes", "class_id", req.get("class_id_from"));
        JSONObject to = find("classes", "class_id", req.get("class_id_to"));
        if (member == null || from == null || to == null || !member.getString("uid").equals(req.get("id"))
                || !member.getString("class_id").equals(req.get("class_id_from"))
                || member(req.get("id"), req.get("class_id_to")) != null || pendingChange(req.get("id")) != null) {
            JSONObject reply = ok(new JSONObject());
            reply.put("result", "1");
            return reply;
        }
        int priceFrom = from.getIntValue("class_price");
        int priceTo = to.getIntValue("class_price");
        int difference = Math.max(0, priceTo - priceFrom);
        JSONArray changes = store.list("class_changes");
        for (int i = changes.size() - 1; i >= 0; i--) {
            JSONObject old = changes.getJSONObject(i);
            if (old.getString("uid").equals(req.get("id")) && CHANGE_UNPAID.equals(old.getString("status"))) changes.remove(i);
        }
        JSONObject change = new JSONObject(true);
        change.put("id", String.valueOf(nextId(changes, "id")));
        change.put("uid", req.get("id"));
        change.put("customer_id", req.get("customer_id"));
        change.put("class_id_from", req.get("class_id_from"));
        change.put("class_id_to", req.get("class_id_to"));
        change.put("comment", req.get("comment"));
        change.put("class_price", difference);
        change.put("status", difference > 0 ? CHANGE_UNPAID : CHANGE_PENDING);
        change.put("createtime", LocalDateTime.now().format(RECORD_TIME));
        changes.add(change);
        JSONObject data = new JSONObject(true);
        data.put("whether_pay", difference > 0 ? 1 : 0);
        data.put("class_price", difference);
        data.put("class_from", price(priceFrom));
        data.put("class_to", price(priceTo));
        JSONObject reply = ok(data);
        reply.put("result", "0");
        return reply;
    }

    /**
     * charge on crms.school (id, customer_id, class_id_from, class_id_to, channel, comment): an unpaid charge
     * for the price difference of the user's class change waiting for it, bare; {"result":1} when there is
     * none. The path is m=charge&a=charge like the shop's CHARGE, so Routes hands requests that carry
     * class_id_to here.
     */
    Object classCharge(Request req) {
        for (Object o : store.list("class_changes")) {
            JSONObject change = (JSONObject) o;
            if (change.getString("uid").equals(req.get("id")) && CHANGE_UNPAID.equals(change.getString("status"))
                    && change.getString("customer_id").equals(req.get("customer_id"))
                    && change.getString("class_id_to").equals(req.get("class_id_to"))) {
                return ShopApi.newCharge(store, req.get("channel"), change.getLongValue("class_price") * 100,
                        "shift" + change.getString("id"));
            }
        }
        return result(1);
    }

    // ---------------------------------------------------------------- helpers

    private static LocalDateTime liveTime(JSONObject live, String clockKey) {
        return LocalDateTime.parse(live.getString("livetime") + " " + live.getString(clockKey), LIVE_TIME);
    }

    private static boolean started(JSONObject live) {
        return !LocalDateTime.now().isBefore(liveTime(live, "start_time"));
    }

    private static boolean ended(JSONObject live) {
        return LocalDateTime.now().isAfter(liveTime(live, "stop_time"));
    }

    /** A copy of the lesson with isbespoke: booked when a booking holds the phone or one of the user's phones. */
    private JSONObject withBooking(JSONObject live, String uid, String phone) {
        JSONObject user = user(uid);
        boolean booked = false;
        for (Object o : store.list("live_bookings")) {
            JSONObject booking = (JSONObject) o;
            if (!booking.getString("lid").equals(live.getString("id"))) continue;
            String bookedPhone = booking.getString("phone");
            booked |= (!phone.isEmpty() && phone.equals(bookedPhone)) || (user != null && ownPhone(user, bookedPhone));
        }
        JSONObject copy = live.clone();
        copy.put("isbespoke", booked ? BOOKED : NOT_BOOKED);
        return copy;
    }

    private void addBooking(JSONObject live, String phone) {
        JSONArray bookings = store.list("live_bookings");
        for (Object o : bookings) {
            JSONObject booking = (JSONObject) o;
            if (booking.getString("lid").equals(live.getString("id")) && booking.getString("phone").equals(phone)) {
                booking.put("remind", "1");
                return;
            }
        }
        JSONObject booking = new JSONObject(true);
        booking.put("id", String.valueOf(nextId(bookings, "id")));
        booking.put("lid", live.getString("id"));
        booking.put("phone", phone);
        booking.put("remind", "1");
        booking.put("createtime", LocalDateTime.now().format(RECORD_TIME));
        bookings.add(booking);
    }

    private static boolean ownPhone(JSONObject user, String phone) {
        return phone.equals(user.getString("user_login")) || phone.equals(user.getString("phone"));
    }

    private JSONObject userByPhone(String phone) {
        for (Object o : store.list("users")) {
            if (ownPhone((JSONObject) o, phone)) return (JSONObject) o;
        }
        return null;
    }


    /** The user's membership of the class, or null. */
    private JSONObject member(String uid, String classId) {
        for (Object o : store.list("class_members")) {
            JSONObject member = (JSONObject) o;
            if (member.getString("uid").equals(uid) && member.getString("class_id").equals(classId)) return member;
        }
        return null;
    }

    private java.util.List<JSONObject> classesOf(String uid) {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (Object o : store.list("class_members")) {
            JSONObject member = (JSONObject) o;
            if (!member.getString("uid").equals(uid)) continue;
            JSONObject klass = find("classes", "class_id", member.getString("class_id"));
            if (klass != null) list.add(klass);
        }
        return list;
    }

    /** The student asked about: uid, or the account of the phone when uid names none. */
    private String studentId(Request req) {
        if (user(req.get("uid")) != null) return req.get("uid");
        JSONObject user = req.get("phone").isEmpty() ? null : userByPhone(req.get("phone"));
        return user == null ? "" : user.getString("id");
    }

    private JSONArray lessonsOf(JSONObject klass) {
        JSONArray list = new JSONArray();
        for (Object o : store.list("history_lessons")) {
            JSONObject lesson = (JSONObject) o;
            if (!lesson.getString("class_id").equals(klass.getString("class_id"))) continue;
            JSONObject item = lesson.clone();
            item.remove("class_id");
            list.add(item);
        }
        return list;
    }

    private JSONObject pendingChange(String uid) {
        for (Object o : store.list("class_changes")) {
            JSONObject change = (JSONObject) o;
            if (change.getString("uid").equals(uid) && CHANGE_PENDING.equals(change.getString("status"))) return change;
        }
        return null;
    }

    private static JSONObject classInfo(JSONObject klass) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"class_id", "nameClass", "time_from", "time_long", "education_way", "education_people", "class_product"}) {
            item.put(key, klass.getString(key));
        }
        return item;
    }

    private boolean teachesSameProfession(JSONArray from, JSONObject klass) {
        for (Object o : from) {
            JSONObject mine = find("classes", "class_id", ((JSONObject) o).getString("class_id"));
            if (mine.getString("professionId").equals(klass.getString("professionId"))) return true;
        }
        return false;
    }

    private static JSONObject price(int yuan) {
        JSONObject price = new JSONObject(true);
        price.put("class_price", yuan);
        return price;
    }

    /** A stored answer of a paper (paper_results) as a stage-test record. answer_time in milliseconds. */
    private static JSONObject stageRecord(JSONObject answer, JSONObject paper) {
        JSONObject record = new JSONObject(true);
        record.put("id", answer.getIntValue("id"));
        record.put("paperid", answer.getIntValue("paperid"));
        record.put("memid", answer.getIntValue("uid"));
        record.put("p_title", paper.getString("p_title"));
        for (String key : new String[]{"score", "total_count", "true_count", "error_count", "empty_count", "use_time"}) {
            record.put(key, answer.getIntValue(key));
        }
        record.put("answer_time", answer.getLongValue("answer_time"));
        return record;
    }
}
