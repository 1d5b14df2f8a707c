/*
 * Part of the stand-in for the app's backend (see StubServer): the study circle (jobs.md 2.I, jobs 66-75).
 * Posts (circle_posts), replies (circle_replies) and follows (circle_follows) are stored; a post's author
 * name, avatar and major, its reply count, its adopted answer and whether the asker follows it are read
 * from the other sections when it is sent. A reward post takes its cash from the author's balance or
 * its credits from the author's score; adopting a reply hands them to the reply's author. Pictures of a
 * new post are kept in memory and served at /data/upload/circle/.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

class StudyCircleApi extends Api {

    /** Codes of the delete endpoints: not the author, nothing to delete. */
    private static final int NO_PERMISSION = 2111;
    private static final int DELETE_FAILED = 2211;
    /** Codes of publishing: balance too low (data = balance), score too low (data = score). */
    private static final int LOW_BALANCE = 1011;
    private static final int LOW_SCORE = 1012;

    StudyCircleApi(Store store) {
        super(store);
    }

    /** STUDY_CIRCLE_DING_LIST, user/getTopStudyCircle: the pinned posts (top 1), newest first. */
    Object pinned(Request req) {
        JSONArray list = new JSONArray();
        for (JSONObject post : postsNewestFirst()) {
            if (post.getIntValue("top") == 1) list.add(view(post, ""));
        }
        return ok(list);
    }

    /** STUDY_CIRCLE_STATE_LIST_WITH_PAGE, user/getStudyCircleAndroid (uid, p): every post, newest first. */
    Object all(Request req) {
        return listed(req, Filter.ALL);
    }

    /** …MY_JOIN_RED_BAG_WITH_PAGE, user/getJoinStudyCircleHAndroid (uid, p): reward posts uid replied to. */
    Object joinedReward(Request req) {
        return listed(req, Filter.JOINED_REWARD);
    }

    /** …MY_PUBLISH_RED_BAG_WITH_PAGE, user/getStudyCircleHAndroid (uid, p): uid's reward posts. */
    Object publishedReward(Request req) {
        return listed(req, Filter.PUBLISHED_REWARD);
    }

    /** …MY_PUBLISH_NONAME_WITH_PAGE, user/getStudyCircleNAndroid (uid, p): uid's free posts. */
    Object publishedFree(Request req) {
        return listed(req, Filter.PUBLISHED_FREE);
    }

    /** …MY_JOIN_NONAME_WITH_PAGE, user/getJoinStudyCircleNAndroid (uid, p): free posts uid replied to. */
    Object joinedFree(Request req) {
        return listed(req, Filter.JOINED_FREE);
    }

    /** STUDY_CIRCLE_MY_ASK_URL, user/getStudyCircleAll (uid, p): uid's posts. */
    Object myAsks(Request req) {
        return listed(req, Filter.PUBLISHED);
    }

    /** STUDY_CIRCLE_MY_JOIN_URL, user/getJoinStudyCircle (uid, p): the posts uid replied to. */
    Object myReplies(Request req) {
        return listed(req, Filter.JOINED);
    }

    /** STUDY_CIRCLE_MY_FOCUS_URL, user/getAttentionCircle (uid, p): the posts uid follows. */
    Object myFollows(Request req) {
        return listed(req, Filter.FOLLOWED);
    }

    /**
     * STUDY_CIRCLE_ASK_DETAIL_NEW, user/getStudyCircleInfoNew (aid[, uid]): {info: the post, rlist: its
     * replies, oldest first}; each call counts one more look. 1 for an unknown post.
     */
    Object detail(Request req) {
        JSONObject post = post(req.get("aid"));
        if (post == null) return result(1);
        post.put("look_count", post.getIntValue("look_count") + 1);
        JSONArray replies = new JSONArray();
        for (Object o : store.list("circle_replies")) {
            JSONObject reply = (JSONObject) o;
            if (reply.getString("aid").equals(post.getString("id"))) replies.add(replyView(reply, post));
        }
        JSONObject data = new JSONObject(true);
        data.put("info", view(post, req.get("uid")));
        data.put("rlist", replies);
        return ok(data);
    }

    /** STUDY_CIRCLE_REPLAY, user/replyStudyCircle (userid, replyinfo, aid): 0 stored, 1 unknown user or post, or empty text. */
    Object reply(Request req) {
        return addReply(req.get("userid"), req.get("replyinfo"), req.get("aid"), "", "0");
    }

    /**
     * STUDYCIRCLE_ANSWER_REPLYER_URL, user/replyStudyCircleNew (userid, replyinfo, aid, to_uid, parentid):
     * a reply to the reply parentid, addressed to to_uid; 0 stored, 1 as reply or an unknown parent.
     */
    Object replyToReply(Request req) {
        JSONObject parent = find("circle_replies", "id", req.get("parentid"));
        if (parent == null || !parent.getString("aid").equals(req.get("aid"))) return result(1);
        return addReply(req.get("userid"), req.get("replyinfo"), req.get("aid"), req.get("to_uid"), req.get("parentid"));
    }

    /** FABULOUS_URL, user/setCircleLikes (id): one more like on the reply (each call counts, as the app counts each); 1 unknown reply. */
    Object like(Request req) {
        JSONObject reply = find("circle_replies", "id", req.get("id"));
        if (reply == null) return result(1);
        reply.put("likes", reply.getIntValue("likes") + 1);
        return result(0);
    }

    /**
     * STUDY_CIRCLE_TAKE_ADVICE, user/adoptReply (id): the reply becomes the post's answer and its author
     * gets the post's reward (cash to the balance, credits to the score). 1 for an unknown reply, a post
     * that has an answer already, or a reply by the post's own author (only the author sees the button).
     */
    Object adopt(Request req) {
        JSONObject reply = find("circle_replies", "id", req.get("id"));
        JSONObject post = reply == null ? null : post(reply.getString("aid"));
        if (post == null || post.getIntValue("adoptid") > 0 || reply.getString("uid").equals(post.getString("uid"))) {
            return result(1);
        }
        post.put("adoptid", reply.getIntValue("id"));
        post.put("adopttime", System.currentTimeMillis());
        JSONObject replier = user(reply.getString("uid"));
        if (replier != null) {
            if (post.getIntValue("asktype") == 1 && post.getDoubleValue("money") > 0) {
                BigDecimal money = post.getBigDecimal("money");
                BigDecimal balance = balance(replier).add(money);
                replier.put("balance", balance.stripTrailingZeros().toPlainString());
                addAccountFlow(replier, "hba", money, balance);
            } else if (post.getIntValue("asktype") == 2 && post.getIntValue("score") > 0) {
                int score = post.getIntValue("score");
                replier.put("score", String.valueOf(replier.getIntValue("score") + score));
                addScoreRecord(replier, "add", "1", score);
            }
        }
        return result(0);
    }

    /** STUDYCIRCLE_FOCUS_POST_URL, user/attentionCircle (aid, uid): uid follows the post; 0 (also when already), 1 unknown post or user. */
    Object follow(Request req) {
        if (post(req.get("aid")) == null || user(req.get("uid")) == null) return result(1);
        if (!follows(req.get("aid"), req.get("uid"))) {
            JSONObject follow = new JSONObject(true);
            follow.put("aid", req.get("aid"));
            follow.put("uid", req.get("uid"));
            store.list("circle_follows").add(follow);
        }
        return result(0);
    }

    /** STUDYCIRCLE_CANCEL_POST_URL, user/delAttentionCircle (aid, uid): uid no longer follows the post; 0. */
    Object unfollow(Request req) {
        JSONArray follows = store.list("circle_follows");
        for (int i = follows.size() - 1; i >= 0; i--) {
            JSONObject follow = follows.getJSONObject(i);
            if (follow.getString("aid").equals(req.get("aid")) && follow.getString("uid").equals(req.get("uid"))) {
                follows.remove(i);
            }
        }
        return result(0);
    }

    /** STUDY_CIRCLE_STATE_DEL, circles/delStudyCircle (uid, cid): the post with its replies and follows; 0, 2111 not the author, 2211 no such post. */
    Object deletePost(Request req) {
        JSONObject post = post(req.get("cid"));
        if (post == null) return result(DELETE_FAILED);
        if (!post.getString("uid").equals(req.get("uid"))) return result(NO_PERMISSION);
        store.list("circle_posts").remove(post);
        removeAll("circle_replies", "aid", post.getString("id"));
        removeAll("circle_follows", "aid", post.getString("id"));
        return result(0);
    }

    /** STUDY_CIRCLE_REPLY_DEL, circles/delStudyCircleReply (uid, rid): 0, 2111 not the reply's author, 2211 no such reply. */
    Object deleteReply(Request req) {
        JSONObject reply = find("circle_replies", "id", req.get("rid"));
        if (reply == null) return result(DELETE_FAILED);
        if (!reply.getString("uid").equals(req.get("uid"))) return result(NO_PERMISSION);
        store.list("circle_replies").remove(reply);
        return result(0);
    }

    /** CHECK_USER_NICENAME, user/checkUserNicename (uid): 1 the user has a nickname, 0 not (or unknown user). */
    Object checkNickname(Request req) {
        JSONObject user = user(req.get("uid"));
        String name = user == null ? null : user.getString("user_nicename");
        return result(name != null && !name.trim().isEmpty() ? 1 : 0);
    }

    /** SET_USER_NICENAME, user/setUserNicename (uid, nice_name): 0 stored, 1 unknown user or empty name. */
    Object setNickname(Request req) {
        JSONObject user = user(req.get("uid"));
        String name = req.get("nice_name").trim();
        if (user == null || name.isEmpty()) return result(1);
        user.put("user_nicename", name);
        return result(0);
    }

    /**
     * STUDY_CIRCLE_STATE_PUBLISH, user/sendStudyCircleAdr (multipart: userid, type 0 free / 1 cash / 2
     * credits, info, from, money or score, address, uploadfile[i] pictures): 0 with data {balance, score}
     * after the reward is taken; 1 unknown user, empty text or a reward that is not a positive amount;
     * 1011 (data: balance) or 1012 (data: score) when the user has too little.
     */
    Object publish(Request req) {
        JSONObject user = user(req.get("userid"));
        String info = req.get("info").trim();
        int type;
        try {
            type = Integer.parseInt(req.get("type"));
        } catch (NumberFormatException e) {
            return result(1);
        }
        if (user == null || info.isEmpty() || type < 0 || type > 2) return result(1);
        BigDecimal money = BigDecimal.ZERO;
        int score = 0;
        try {
            if (type == 1) money = new BigDecimal(req.get("money"));
            if (type == 2) score = Integer.parseInt(req.get("score"));
        } catch (NumberFormatException e) {
            return result(1);
        }
        if ((type == 1 && money.signum() <= 0) || (type == 2 && score <= 0)) return result(1);
        BigDecimal balance = balance(user);
        if (type == 1 && balance.compareTo(money) < 0) {
            JSONObject reply = result(LOW_BALANCE);
            reply.put("data", balance.doubleValue());
            return reply;
        }
        if (type == 2 && user.getIntValue("score") < score) {
            JSONObject reply = result(LOW_SCORE);
            reply.put("data", user.getIntValue("score"));
            return reply;
        }
        if (type == 1) {
            balance = balance.subtract(money);
            user.put("balance", balance.stripTrailingZeros().toPlainString());
            addAccountFlow(user, "hbd", money, balance);
        } else if (type == 2) {
            user.put("score", String.valueOf(user.getIntValue("score") - score));
            addScoreRecord(user, "del", "3", score);
        }

        JSONArray posts = store.list("circle_posts");
        int id = nextId(posts, "id");
        JSONArray pictures = new JSONArray();
        for (int i = 0; req.files.containsKey("uploadfile[" + i + "]"); i++) {
            Request.Upload upload = req.files.get("uploadfile[" + i + "]");
            String name = "circle/" + id + "_" + i + (upload.filename.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
            store.putUpload(name, upload.data);
            pictures.add("/data/upload/" + name);
        }
        JSONObject post = new JSONObject(true);
        post.put("id", id);
        post.put("uid", user.getIntValue("id"));
        post.put("title", info);
        post.put("createtime", System.currentTimeMillis());
        post.put("send_addr", req.get("address"));
        post.put("from", req.get("from"));
        post.put("look_count", 0);
        post.put("asktype", type);
        post.put("money", money.doubleValue());
        post.put("score", score);
        post.put("picarr", pictures);
        post.put("adoptid", 0);
        post.put("top", 0);
        posts.add(post);

        JSONObject data = new JSONObject(true);
        data.put("balance", user.getDoubleValue("balance"));
        data.put("score", user.getIntValue("score"));
        return ok(data);
    }

    private enum Filter { ALL, PUBLISHED, PUBLISHED_REWARD, PUBLISHED_FREE, JOINED, JOINED_REWARD, JOINED_FREE, FOLLOWED }

    /** The posts that pass the filter for uid, newest first, page p. */
    private Object listed(Request req, Filter filter) {
        String uid = req.get("uid");
        JSONArray list = new JSONArray();
        for (JSONObject post : postsNewestFirst()) {
            boolean reward = post.getIntValue("asktype") != 0;
            boolean mine = post.getString("uid").equals(uid);
            boolean joined = repliedBy(post.getString("id"), uid);
            boolean pass;
            switch (filter) {
                case PUBLISHED: pass = mine; break;
                case PUBLISHED_REWARD: pass = mine && reward; break;
                case PUBLISHED_FREE: pass = mine && !reward; break;
                case JOINED: pass = joined; break;
                case JOINED_REWARD: pass = joined && reward; break;
                case JOINED_FREE: pass = joined && !reward; break;
                case FOLLOWED: pass = follows(post.getString("id"), uid); break;
                default: pass = true;
            }
            if (pass) list.add(view(post, uid));
        }
        return ok(ShopApi.page(list, req.get("p")));
    }

    private Object addReply(String uid, String text, String aid, String toUid, String parentId) {
        if (user(uid) == null || post(aid) == null || text.trim().isEmpty()) return result(1);
        JSONArray replies = store.list("circle_replies");
        JSONObject reply = new JSONObject(true);
        reply.put("id", nextId(replies, "id"));
        reply.put("aid", Integer.parseInt(aid));
        reply.put("uid", Integer.parseInt(uid));
        reply.put("replyinfo", text);
        reply.put("replytime", System.currentTimeMillis());
        reply.put("likes", 0);
        reply.put("parentid", parentId.isEmpty() ? 0 : Integer.parseInt(parentId));
        reply.put("to_uid", toUid);
        replies.add(reply);
        return result(0);
    }

    /** A post as the app reads it (StudyCircleListItemBean); attention is whether asker follows it. */
    private JSONObject view(JSONObject post, String asker) {
        JSONObject author = user(post.getString("uid"));
        JSONObject out = new JSONObject(true);
        out.put("id", post.getIntValue("id"));
        out.put("uid", post.getIntValue("uid"));
        out.put("uname", author == null ? "" : author.getString("user_nicename"));
        out.put("avatar", author == null ? "" : author.getString("avatar"));
        out.put("major", author == null ? "" : author.getString("major"));
        out.put("title", post.getString("title"));
        out.put("createtime", post.getLongValue("createtime"));
        out.put("send_addr", post.getString("send_addr"));
        out.put("look_count", post.getIntValue("look_count"));
        int replyCount = 0;
        for (Object o : store.list("circle_replies")) {
            if (((JSONObject) o).getString("aid").equals(post.getString("id"))) replyCount++;
        }
        out.put("replycounts", replyCount);
        JSONObject adopted = find("circle_replies", "id", post.getString("adoptid"));
        out.put("adoptid", post.getIntValue("adoptid"));
        out.put("adoptinfo", adopted == null ? "" : adopted.getString("replyinfo"));
        out.put("asktype", post.getIntValue("asktype"));
        out.put("money", post.getDoubleValue("money"));
        out.put("score", post.getIntValue("score"));
        out.put("picarr", post.getJSONArray("picarr") == null ? new JSONArray() : post.getJSONArray("picarr"));
        out.put("attention", follows(post.getString("id"), asker) ? 1 : 0);
        return out;
    }

    /** A reply as the app reads it (ReplyItemBean). */
    private JSONObject replyView(JSONObject reply, JSONObject post) {
        JSONObject author = user(reply.getString("uid"));
        JSONObject to = user(reply.getString("to_uid") == null ? "" : reply.getString("to_uid"));
        JSONObject out = new JSONObject(true);
        out.put("id", reply.getIntValue("id"));
        out.put("uid", reply.getIntValue("uid"));
        out.put("uname", author == null ? "" : author.getString("user_nicename"));
        out.put("avatar", author == null ? "" : author.getString("avatar"));
        out.put("major", author == null ? "" : author.getString("major"));
        out.put("replyinfo", reply.getString("replyinfo"));
        out.put("replytime", reply.getLongValue("replytime"));
        out.put("likes", reply.getIntValue("likes"));
        boolean adopted = reply.getIntValue("id") == post.getIntValue("adoptid");
        out.put("adopt", adopted ? 1 : 0);
        if (adopted) out.put("adopttime", post.getLongValue("adopttime"));
        out.put("parentid", reply.getIntValue("parentid"));
        out.put("to_uname", to == null ? "" : to.getString("user_nicename"));
        out.put("aid", reply.getIntValue("aid"));
        return out;
    }

    private JSONObject[] postsNewestFirst() {
        JSONArray posts = store.list("circle_posts");
        JSONObject[] sorted = new JSONObject[posts.size()];
        for (int i = 0; i < sorted.length; i++) sorted[i] = posts.getJSONObject(i);
        java.util.Arrays.sort(sorted, (a, b) -> Long.compare(b.getLongValue("createtime"), a.getLongValue("createtime")));
        return sorted;
    }

    private static BigDecimal balance(JSONObject user) {
        BigDecimal balance = user.getBigDecimal("balance");
        return balance == null ? BigDecimal.ZERO : balance;
    }

    private JSONObject post(String id) {
        return find("circle_posts", "id", id);
    }

    private boolean repliedBy(String aid, String uid) {
        for (Object o : store.list("circle_replies")) {
            JSONObject reply = (JSONObject) o;
            if (reply.getString("aid").equals(aid) && reply.getString("uid").equals(uid)) return true;
        }
        return false;
    }

    private boolean follows(String aid, String uid) {
        for (Object o : store.list("circle_follows")) {
            JSONObject follow = (JSONObject) o;
            if (follow.getString("aid").equals(aid) && follow.getString("uid").equals(uid)) return true;
        }
        return false;
    }

    private void removeAll(String section, String key, String value) {
        JSONArray items = store.list(section);
        for (int i = items.size() - 1; i >= 0; i--) {
            if (value.equals(items.getJSONObject(i).getString(key))) items.remove(i);
        }
    }

    /** A line of the wallet's account flow (tstatus hbd: red bag sent, hba: red bag received). */
    private void addAccountFlow(JSONObject user, String status, BigDecimal money, BigDecimal balance) {
        JSONArray flow = store.list("account_flow");
        JSONObject line = new JSONObject(true);
        line.put("t_id", String.valueOf(nextId(flow, "t_id")));
        line.put("uid", user.getString("id"));
        line.put("tstatus", status);
        line.put("money", money.stripTrailingZeros().toPlainString());
        line.put("balance", balance.stripTrailingZeros().toPlainString());
        line.put("tradetime", String.valueOf(System.currentTimeMillis()));
        line.put("wyid", "");
        flow.add(line);
    }

    /** A line of the credit records (stype 1: adopted answer, 3: spent on a post). */
    private void addScoreRecord(JSONObject user, String status, String type, int score) {
        JSONObject line = new JSONObject(true);
        line.put("uid", user.getString("id"));
        line.put("score", String.valueOf(score));
        line.put("sstatus", status);
        line.put("stype", type);
        line.put("stime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        line.put("add", "add".equals(status) ? String.valueOf(score) : "");
        line.put("del", "add".equals(status) ? "" : String.valueOf(score));
        store.list("score_records").add(line);
    }
}
