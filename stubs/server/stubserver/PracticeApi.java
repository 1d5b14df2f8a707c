/*
 * Part of the stand-in for the app's backend (see StubServer): practice and papers and the study records
 * (jobs.md 2.G jobs 49-60 and 2.H jobs 61-65). Papers and their questions with the right answers come from
 * the papers, paper_chapters and questions sections; a submitted paper is scored against the stored answers
 * and kept in paper_results, which the last result, the rankings, the wrong answers and the answer records
 * read. Practice history (paper_history), feedback (question_feedback), favourites (collects), tasks,
 * leave requests (leaves) and the video history (browsed_videos, written by RECORD_BROWSED_VIDEO_URL) are
 * kept the same way; what is deleted is gone from the next list.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class PracticeApi extends Api {

    /** Items per page of the paged lists (p = 1, 2, ...). */
    private static final int PAGE_SIZE = 10;

    PracticeApi(Store store) {
        super(store);
    }

    // ---------------------------------------------------------------- papers and questions

    /**
     * TEST_PAPER_WITH_PAGE, paper/getPaperAndroid (sid, tid, cid, p): the papers of one kind for the type
     * and class. sid is SelfTestingFragment's kind: 1 历年真题 (p_type 2), 2 模拟考试 (p_type 0), 3-5 the
     * p_type of the same number.
     */
    Object papers(Request req) {
        String sid = req.get("sid");
        String pType = "1".equals(sid) ? "2" : "2".equals(sid) ? "0" : sid;
        JSONArray chosen = new JSONArray();
        for (Object o : select("papers", req.get("tid"), req.get("cid"))) {
            if (pType.equals(((JSONObject) o).getString("p_type"))) chosen.add(o);
        }
        return ok(page(chosen, req.get("p")));
    }

    /** URL_CHAPTER_GROUP, paper/getPaperChapter (tid, cid): the chapter groups of the type and class. */
    Object chapterGroups(Request req) {
        String tid = req.get("tid");
        String cid = req.get("cid");
        JSONArray chosen = new JSONArray();
        for (Object o : store.list("paper_chapters")) {
            JSONObject group = (JSONObject) o;
            if ((tid.isEmpty() || tid.equals(group.getString("g_typeid")))
                    && (cid.isEmpty() || cid.equals(group.getString("g_classid")))) {
                chosen.add(group);
            }
        }
        return ok(chosen);
    }

    /** URL_CHAPTER_CHILD_LIST, paper/getPaperChapterList (gid): the papers of one chapter group. */
    Object chapterPapers(Request req) {
        JSONArray chosen = new JSONArray();
        for (Object o : store.list("papers")) {
            JSONObject paper = (JSONObject) o;
            if (req.get("gid").equals(paper.getString("group_id"))) chosen.add(paper);
        }
        return ok(chosen);
    }

    /** QUESTION, paper/getExams (p_id): the paper's questions, each with its right answer e_result. */
    Object questions(Request req) {
        return ok(questionsOf(req.get("p_id")));
    }

    /** PAPER_ITEM_QUESTION_FEEDBACK, paper/feedback (uid, eid, content): stores the report. */
    Object feedback(Request req) {
        if (user(req.get("uid")) == null || req.get("eid").isEmpty()) return result(1);
        JSONObject report = new JSONObject(true);
        report.put("id", nextId("question_feedback"));
        report.put("uid", req.get("uid"));
        report.put("eid", req.get("eid"));
        report.put("content", req.get("content"));
        report.put("createtime", System.currentTimeMillis());
        store.list("question_feedback").add(report);
        return result(0);
    }

    /** URL_PAPER_SHARE_NEW_2017_7_5, index/getShareLinkPaperNew (tid): the share info for the type, bare. */
    Object paperShare(Request req) {
        JSONArray shares = select("paper_shares", req.get("tid"), "");
        return shares.isEmpty() ? new JSONObject() : shares.getJSONObject(0);
    }

    // ---------------------------------------------------------------- answering and results

    /**
     * SUBMIT_PAPER_NEW, user/setUserAnswerNew (uid, pid, condition={"examid":"answer",...}, use_time, ...):
     * scores the answers against the stored ones (a multiple-choice answer in another order is right; a
     * question with no answer is not done), stores the record and answers the ranking (bfb as text, e.g.
     * "50%"). 301 when the score cannot be stored: no such user (a guest sends "0") or no such paper.
     */
    Object submit(Request req) {
        String uid = req.get("uid");
        String pid = req.get("pid");
        JSONArray questions = questionsOf(pid);
        if (user(uid) == null || questions.isEmpty()) return result(301);
        JSONObject answers;
        try {
            answers = req.get("condition").isEmpty() ? new JSONObject() : JSON.parseObject(req.get("condition"));
        } catch (JSONException e) {
            answers = new JSONObject();
        }
        int score = 0;
        int trueCount = 0;
        int errorCount = 0;
        int emptyCount = 0;
        JSONArray errorExams = new JSONArray();
        for (Object o : questions) {
            JSONObject question = (JSONObject) o;
            String answer = letters(answers.getString(question.getString("examid")));
            if (answer.isEmpty()) {
                emptyCount++;
                errorExams.add(question.getIntValue("examid"));
            } else if (answer.equals(letters(question.getString("e_result")))) {
                trueCount++;
                score += intOf(question.getString("e_fenzhi"), 1);
            } else {
                errorCount++;
                errorExams.add(question.getIntValue("examid"));
            }
        }
        JSONObject record = new JSONObject(true);
        record.put("id", nextId("paper_results"));
        record.put("uid", uid);
        record.put("paperid", pid);
        record.put("score", score);
        record.put("total_count", questions.size());
        record.put("true_count", trueCount);
        record.put("error_count", errorCount);
        record.put("empty_count", emptyCount);
        record.put("use_time", intOf(req.get("use_time"), 0));
        record.put("answer_time", System.currentTimeMillis());
        record.put("error_exam", errorExams);
        record.put("condition", answers);
        store.list("paper_results").add(record);

        int[] rank = rank(record);
        JSONObject data = new JSONObject(true);
        data.put("total_pm", rank[1]);
        data.put("my_pm", rank[0]);
        data.put("bfb", (rank[1] == 0 ? 0 : Math.round(100f * (rank[1] - rank[0]) / rank[1])) + "%");
        return ok(data);
    }

    /** GET_LAST_ANSWER_PAPER_URL, paper/getLastResult (uid): the user's latest answered paper; 1 when none. */
    Object lastResult(Request req) {
        JSONObject last = null;
        for (Object o : store.list("paper_results")) {
            JSONObject record = (JSONObject) o;
            if (req.get("uid").equals(record.getString("uid"))) last = record;
        }
        JSONObject paper = last == null ? null : paper(last.getString("paperid"));
        if (paper == null) return result(1);
        JSONObject data = recordWithPaper(last, paper);
        int[] rank = rank(last);
        data.put("my_pm", rank[0]);
        data.put("total_pm", rank[1]);
        data.put("p_time", intOf(paper.getString("p_time"), 0));
        return ok(data);
    }

    /** ANSWER_RECORD_OF_ERROR_URL, user/getErrorExams (uid, pid): the wrong and unanswered examids of the latest answer. */
    Object errorExams(Request req) {
        JSONObject last = null;
        for (Object o : store.list("paper_results")) {
            JSONObject record = (JSONObject) o;
            if (req.get("uid").equals(record.getString("uid")) && req.get("pid").equals(record.getString("paperid"))) {
                last = record;
            }
        }
        if (last == null) return result(1);
        JSONObject data = new JSONObject(true);
        data.put("examid", last.getJSONArray("error_exam"));
        return ok(data);
    }

    /** TOP_PAPER, paper/getPaperOrder (uid): for each paper the user answered, the best score and its rank. */
    Object topPapers(Request req) {
        JSONArray data = new JSONArray();
        for (Map.Entry<String, JSONObject> entry : bestOfUser(req.get("uid")).entrySet()) {
            JSONObject paper = paper(entry.getKey());
            if (paper == null) continue;
            JSONObject best = entry.getValue();
            JSONObject item = new JSONObject(true);
            item.put("p_title", paper.getString("p_title"));
            item.put("paiming", String.valueOf(rank(best)[0]));
            item.put("score", best.getString("score"));
            item.put("use_time", best.getString("use_time"));
            item.put("paperid", entry.getKey());
            data.add(item);
        }
        return ok(data);
    }

    /** TOP_DETAIL, paper/getRanking (pid): each user's best score on the paper, best first. */
    Object ranking(Request req) {
        List<JSONObject> bests = new ArrayList<>(bestPerUser(req.get("pid")).values());
        bests.sort((a, b) -> better(a, b) ? -1 : better(b, a) ? 1 : 0);
        JSONArray data = new JSONArray();
        for (JSONObject best : bests) {
            JSONObject u = user(best.getString("uid"));
            JSONObject item = new JSONObject(true);
            item.put("username", u == null ? "" : u.getString("user_nicename"));
            item.put("score", best.getString("score"));
            data.add(item);
        }
        return ok(data);
    }

    /** COLLECTION_TOPIC, user/getCollect (uid): the favourite questions, one item per paper. */
    Object collects(Request req) {
        Map<String, List<String>> byPaper = new LinkedHashMap<>();
        for (Object o : store.list("collects")) {
            JSONObject collect = (JSONObject) o;
            if (!req.get("uid").equals(collect.getString("uid"))) continue;
            byPaper.computeIfAbsent(collect.getString("paperid"), k -> new ArrayList<>()).add(collect.getString("examid"));
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, List<String>> entry : byPaper.entrySet()) {
            JSONObject paper = paper(entry.getKey());
            if (paper == null) continue;
            JSONObject item = new JSONObject(true);
            item.put("p_title", paper.getString("p_title"));
            item.put("e_count", String.valueOf(entry.getValue().size()));
            item.put("examid", String.join(",", entry.getValue()));
            item.put("paperid", entry.getKey());
            item.put("uid", req.get("uid"));
            item.put("p_time", paper.getString("p_time"));
            data.add(item);
        }
        return ok(data);
    }

    // ---------------------------------------------------------------- answer records and practice history

    /** WRONG_TOPIC_RECORD, user/getResutl (uid, p): the user's answer records, newest first. */
    Object answerRecords(Request req) {
        JSONArray records = new JSONArray();
        for (Object o : store.list("paper_results")) {
            JSONObject record = (JSONObject) o;
            JSONObject paper = paper(record.getString("paperid"));
            if (!req.get("uid").equals(record.getString("uid")) || paper == null) continue;
            JSONObject item = recordWithPaper(record, paper);
            item.put("answer_time", record.getString("answer_time"));
            records.add(0, item);
        }
        return ok(page(records, req.get("p")));
    }

    /** ANSWER_RECORD_DETAIL_URL, user/getResultlInfo (rid): one answer record with its paper. */
    Object answerRecordDetail(Request req) {
        JSONObject record = byId("paper_results", req.get("rid"));
        JSONObject paper = record == null ? null : paper(record.getString("paperid"));
        if (paper == null) return result(1);
        JSONObject data = recordWithPaper(record, paper);
        data.put("p_id", record.getString("paperid"));
        data.put("memid", record.getString("uid"));
        data.put("p_time", intOf(paper.getString("p_time"), 0));
        return ok(data);
    }

    /** DELETE_ANSWER_RECORD, user/delUserResult (rid = comma list, act one|all): 1 when none of them exists. */
    Object deleteAnswerRecords(Request req) {
        return removeIds("paper_results", req.get("rid"));
    }

    /** SET_PAPER_HISTORY_URL, user/setPaperHistory (uid, pid): the practised paper moves to the top of the history. */
    Object setPaperHistory(Request req) {
        if (user(req.get("uid")) == null || paper(req.get("pid")) == null) return result(1);
        JSONArray history = store.list("paper_history");
        for (int i = history.size() - 1; i >= 0; i--) {
            JSONObject item = history.getJSONObject(i);
            if (req.get("uid").equals(item.getString("uid")) && req.get("pid").equals(item.getString("pid"))) {
                history.remove(i);
            }
        }
        JSONObject item = new JSONObject(true);
        item.put("id", nextId("paper_history"));
        item.put("uid", req.get("uid"));
        item.put("pid", req.get("pid"));
        item.put("createtime", System.currentTimeMillis());
        history.add(item);
        return result(0);
    }

    /** GET_PAPER_HISTORY_URL, user/getPaperHistory (uid, p): the practised papers, newest first. */
    Object paperHistory(Request req) {
        JSONArray items = new JSONArray();
        for (Object o : store.list("paper_history")) {
            JSONObject history = (JSONObject) o;
            JSONObject paper = paper(history.getString("pid"));
            if (!req.get("uid").equals(history.getString("uid")) || paper == null) continue;
            JSONObject item = new JSONObject(true);
            item.put("id", history.getString("id"));
            item.put("pid", history.getString("pid"));
            item.put("p_title", paper.getString("p_title"));
            item.put("p_time", paper.getString("p_time"));
            item.put("totalnum", questionsOf(history.getString("pid")).size());
            item.put("show_analysis", paper.getIntValue("show_analysis"));
            item.put("is_remind", paper.getIntValue("is_remind"));
            item.put("pass_info", paper.getString("pass_info"));
            item.put("nopass_info", paper.getString("nopass_info"));
            item.put("good_info", paper.getString("good_info"));
            item.put("createtime", history.getLongValue("createtime"));
            items.add(0, item);
        }
        return ok(page(items, req.get("p")));
    }

    /** DELETE_PAPER_HISTORY_URL, user/delPaperHistory (hid = comma list): 1 when none of them exists. */
    Object deletePaperHistory(Request req) {
        return removeIds("paper_history", req.get("hid"));
    }

    // ---------------------------------------------------------------- video history

    /**
     * GET_BROWSED_VIDEO_RECORD_NO_GROUP_URL, videos/getUserVideosHistory (uid, p): one item per course the
     * user watched, latest first: hid (the id of its latest record), the course, the chapter last watched,
     * the chapters watched (chlist) and how many of the course's chapters that is.
     */
    Object videoHistory(Request req) {
        return ok(page(videoGroups(req.get("uid")), req.get("p")));
    }

    /** GET_LIST_OF_BROWSED_VIDEOS_URL, videos/getUserVideosRecord (uid): the same groups, unpaged. */
    Object videoRecords(Request req) {
        return ok(videoGroups(req.get("uid")));
    }

    /** DELETE_BROWSED_VIDEO_RECORD_NO_GROUP_URL, videos/delVideosHistory (hid = comma list): drops those courses' records. */
    Object deleteVideoHistory(Request req) {
        boolean removed = false;
        for (String hid : req.get("hid").split(",")) {
            JSONObject record = byId("browsed_videos", hid.trim());
            if (record != null) {
                removed |= removeVideos(record.getString("uid"), courseOf(record), null);
            }
        }
        return result(removed ? 0 : 1);
    }

    /**
     * DELETE_BROWSED_VIDEO_URL, videos/delUserVideosRecord (act one|all, rid, chid = comma list): drops the
     * chapters of the list from the records of the user that record rid belongs to.
     */
    Object deleteVideoRecords(Request req) {
        JSONObject record = byId("browsed_videos", req.get("rid"));
        if (record == null) return result(1);
        Set<String> chids = new HashSet<>(Arrays.asList(req.get("chid").split(",")));
        return result(removeVideos(record.getString("uid"), null, chids) ? 0 : 1);
    }

    /** CLEAR_BROWSED_VIDEOS_URL, videos/delAllUserVideos (uid): drops every record of the user. */
    Object clearVideoRecords(Request req) {
        return result(removeVideos(req.get("uid"), null, null) ? 0 : 1);
    }

    // ---------------------------------------------------------------- tasks and leave

    /** TASK, user/getMyRenwu (userid): the student's tasks. */
    Object tasks(Request req) {
        JSONArray data = new JSONArray();
        for (Object o : store.list("tasks")) {
            JSONObject task = (JSONObject) o;
            if (req.get("userid").equals(task.getString("uid"))) data.add(task);
        }
        return ok(data);
    }

    /** LEAVE, user/myLeave (note, userid): stores the request as not yet reviewed (qj_check "1"). */
    Object leave(Request req) {
        if (user(req.get("userid")) == null || req.get("note").trim().isEmpty()) return result(1);
        JSONObject item = new JSONObject(true);
        item.put("rid", nextId("leaves"));
        item.put("uid", req.get("userid"));
        item.put("r_date", String.valueOf(System.currentTimeMillis() / 1000));
        item.put("note", req.get("note"));
        item.put("qj_check", "1");
        store.list("leaves").add(item);
        return result(0);
    }

    /** LEAVERECORD, user/getLeave (userid): the student's leave requests, newest first, as a bare array. */
    Object leaveRecords(Request req) {
        JSONArray data = new JSONArray();
        for (Object o : store.list("leaves")) {
            JSONObject item = (JSONObject) o;
            if (req.get("userid").equals(item.getString("uid"))) data.add(0, item);
        }
        return data;
    }

    // ---------------------------------------------------------------- helpers

    private JSONObject paper(String pid) {
        return find("papers", "p_id", pid);
    }

    private JSONArray questionsOf(String pid) {
        JSONArray chosen = new JSONArray();
        for (Object o : store.list("questions")) {
            JSONObject question = (JSONObject) o;
            if (question.getString("paperid").equals(pid)) chosen.add(question);
        }
        return chosen;
    }

    /** An answer as its sorted option letters: "C A" and "AC" both give "AC"; null gives "". */
    private static String letters(String answer) {
        if (answer == null) return "";
        char[] chars = answer.replaceAll("[^A-Za-z]", "").toUpperCase().toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }

    private static int intOf(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** A record's counts with its paper's settings, as the result beans read them. */
    private static JSONObject recordWithPaper(JSONObject record, JSONObject paper) {
        JSONObject item = new JSONObject(true);
        item.put("id", record.getString("id"));
        item.put("paperid", record.getString("paperid"));
        item.put("p_title", paper.getString("p_title"));
        item.put("p_time", paper.getString("p_time"));
        item.put("score", record.getString("score"));
        item.put("total_count", record.getIntValue("total_count"));
        item.put("true_count", record.getIntValue("true_count"));
        item.put("error_count", record.getIntValue("error_count"));
        item.put("empty_count", record.getIntValue("empty_count"));
        item.put("use_time", record.getIntValue("use_time"));
        item.put("answer_time", record.getLongValue("answer_time"));
        item.put("show_analysis", paper.getIntValue("show_analysis"));
        item.put("is_remind", paper.getIntValue("is_remind"));
        item.put("pass_info", paper.getString("pass_info"));
        item.put("nopass_info", paper.getString("nopass_info"));
        item.put("good_info", paper.getString("good_info"));
        return item;
    }

    /** a ranks before b: higher score, or the same score in less time. */
    private static boolean better(JSONObject a, JSONObject b) {
        int scoreA = a.getIntValue("score");
        int scoreB = b.getIntValue("score");
        return scoreA > scoreB || scoreA == scoreB && a.getIntValue("use_time") < b.getIntValue("use_time");
    }

    /** Each user's best record of the paper. */
    private Map<String, JSONObject> bestPerUser(String pid) {
        Map<String, JSONObject> best = new LinkedHashMap<>();
        for (Object o : store.list("paper_results")) {
            JSONObject record = (JSONObject) o;
            if (!pid.equals(record.getString("paperid"))) continue;
            JSONObject known = best.get(record.getString("uid"));
            if (known == null || better(record, known)) best.put(record.getString("uid"), record);
        }
        return best;
    }

    /** The user's best record of each paper answered. */
    private Map<String, JSONObject> bestOfUser(String uid) {
        Map<String, JSONObject> best = new LinkedHashMap<>();
        for (Object o : store.list("paper_results")) {
            JSONObject record = (JSONObject) o;
            if (!uid.equals(record.getString("uid"))) continue;
            JSONObject known = best.get(record.getString("paperid"));
            if (known == null || better(record, known)) best.put(record.getString("paperid"), record);
        }
        return best;
    }

    /** {rank, number of users ranked}: the record against the other users' best records of its paper. */
    private int[] rank(JSONObject record) {
        int place = 1;
        int total = 1;
        for (Map.Entry<String, JSONObject> entry : bestPerUser(record.getString("paperid")).entrySet()) {
            if (entry.getKey().equals(record.getString("uid"))) continue;
            total++;
            if (better(entry.getValue(), record)) place++;
        }
        return new int[]{place, total};
    }

    /** Page p (1-based, default 1) of a list. */
    private static JSONArray page(JSONArray items, String p) {
        int pageNo = Math.max(1, intOf(p, 1));
        JSONArray page = new JSONArray();
        for (int i = (pageNo - 1) * PAGE_SIZE; i < items.size() && i < pageNo * PAGE_SIZE; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private JSONObject byId(String section, String id) {
        for (Object o : store.list(section)) {
            JSONObject item = (JSONObject) o;
            if (id.equals(idOf(item))) return item;
        }
        return null;
    }

    /** The id of an item: "id", "hid" for video records, "rid" for leave requests. */
    private static String idOf(JSONObject item) {
        return item.containsKey("id") ? item.getString("id") : item.containsKey("hid") ? item.getString("hid") : item.getString("rid");
    }

    /** A new id for a section: one more than the largest id in it. */
    private String nextId(String section) {
        int max = 0;
        for (Object o : store.list(section)) {
            max = Math.max(max, intOf(String.valueOf(idOf((JSONObject) o)), 0));
        }
        return String.valueOf(max + 1);
    }

    /** Removes the items with the ids of a comma list: {"result":0} when any was removed, else 1. */
    private JSONObject removeIds(String section, String ids) {
        Set<String> wanted = new HashSet<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) wanted.add(id.trim());
        }
        JSONArray items = store.list(section);
        int before = items.size();
        items.removeIf(o -> wanted.contains(idOf((JSONObject) o)));
        JSONObject reply = result(items.size() < before ? 0 : 1);
        reply.put("data", "");
        return reply;
    }

    /** The course (sid) of a video record; the record of RECORD_BROWSED_VIDEO_URL names it vid. */
    private static String courseOf(JSONObject record) {
        return record.containsKey("sid") ? record.getString("sid") : record.getString("vid");
    }

    /** A user's video records, the one watched last (add_time, ms) first. */
    private List<JSONObject> videoRecordsOf(String uid) {
        List<JSONObject> records = new ArrayList<>();
        for (Object o : store.list("browsed_videos")) {
            JSONObject record = (JSONObject) o;
            if (uid.equals(record.getString("uid"))) records.add(record);
        }
        records.sort((a, b) -> Long.compare(b.getLongValue("add_time"), a.getLongValue("add_time")));
        return records;
    }

    /** Removes a user's video records, of one course (sid) and/or of some chapters (chids) when given. */
    private boolean removeVideos(String uid, String sid, Set<String> chids) {
        return store.list("browsed_videos").removeIf(o -> {
            JSONObject record = (JSONObject) o;
            return uid.equals(record.getString("uid"))
                    && (sid == null || sid.equals(courseOf(record)))
                    && (chids == null || chids.contains(record.getString("chid")));
        });
    }

    /** The user's video records grouped by course, the course watched last first. */
    private JSONArray videoGroups(String uid) {
        Map<String, List<JSONObject>> byCourse = new LinkedHashMap<>();
        for (JSONObject record : videoRecordsOf(uid)) {
            byCourse.computeIfAbsent(courseOf(record), k -> new ArrayList<>()).add(record);
        }
        JSONArray groups = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> entry : byCourse.entrySet()) {
            JSONObject course = null;
            for (Object o : store.list("courses")) {
                if (entry.getKey().equals(((JSONObject) o).getString("sid"))) course = (JSONObject) o;
            }
            if (course == null) continue;
            JSONObject latest = entry.getValue().get(0);
            JSONArray chlist = new JSONArray();
            Set<String> seen = new HashSet<>();
            for (JSONObject record : entry.getValue()) {
                if (!seen.add(record.getString("chid"))) continue;
                JSONObject chapter = chapter(record.getString("chid"));
                JSONObject item = new JSONObject(true);
                item.put("chid", record.getIntValue("chid"));
                item.put("ctitle", chapter == null ? record.getString("ctitle") : chapter.getString("ctitle"));
                item.put("rid", record.getIntValue("hid"));
                item.put("paths", chapter == null ? "" : chapter.getString("paths"));
                chlist.add(item);
            }
            int total = 0;
            for (Object o : store.list("chapters")) {
                if (entry.getKey().equals(((JSONObject) o).getString("sid"))) total++;
            }
            JSONObject group = new JSONObject(true);
            group.put("hid", latest.getString("hid"));
            group.put("uid", uid);
            group.put("sid", entry.getKey());
            group.put("vid", entry.getKey());
            group.put("stitle", course.getString("stitle"));
            group.put("s_thumb", course.getString("avatar"));
            group.put("is_cc", course.getString("is_cc"));
            group.put("is_share", course.getIntValue("is_share"));
            group.put("chid", latest.getString("chid"));
            group.put("chlist", chlist);
            group.put("chlistnum", String.valueOf(chlist.size()));
            group.put("totalchlistnum", String.valueOf(Math.max(total, chlist.size())));
            groups.add(group);
        }
        return groups;
    }

    private JSONObject chapter(String chid) {
        return find("chapters", "chid", chid);
    }
}
