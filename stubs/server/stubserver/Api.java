/*
 * Part of the stand-in for the app's backend (see StubServer): base of the handler classes, one per area,
 * with the reply envelopes of jobs.md 4.2 and the choice of items by profession type (tid) and class (cid).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

abstract class Api {

    /** Keys that name an item's profession type or class (as the app's beans call them). */
    private static final String[] TYPE_KEYS = {"tid", "typeid", "p_typeid"};
    private static final String[] CLASS_KEYS = {"cid", "classid", "p_classid"};

    final Store store;

    Api(Store store) {
        this.store = store;
    }

    /** {"result":0,"data":data} */
    static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("result", 0);
        reply.put("data", data);
        return reply;
    }

    /** {"result":code} */
    static JSONObject result(int code) {
        JSONObject reply = new JSONObject(true);
        reply.put("result", code);
        return reply;
    }

    /** The items of a list section that belong to type tid and class cid (an empty tid or cid matches all). */
    JSONArray select(String section, String tid, String cid) {
        JSONArray chosen = new JSONArray();
        for (Object o : store.list(section)) {
            JSONObject item = (JSONObject) o;
            if (matches(item, TYPE_KEYS, tid) && matches(item, CLASS_KEYS, cid)) chosen.add(item);
        }
        return chosen;
    }

    /** An item matches unless it names another value under one of the keys. */
    private static boolean matches(JSONObject item, String[] keys, String wanted) {
        if (wanted.isEmpty()) return true;
        for (String key : keys) {
            String value = item.getString(key);
            if (value != null && !value.isEmpty() && !value.equals(wanted)) return false;
        }
        return true;
    }

    /** The stored user with this id (the users section), or null. */
    JSONObject user(String uid) {
        return find("users", "id", uid);
    }

    /** The item of a list section whose key has this value, or null. */
    JSONObject find(String section, String key, String value) {
        for (Object o : store.list(section)) {
            JSONObject item = (JSONObject) o;
            if (value != null && value.equals(item.getString(key))) return item;
        }
        return null;
    }

    /** One more than the largest numeric value under key in the list. */
    static int nextId(JSONArray list, String key) {
        int max = 0;
        for (Object o : list) max = Math.max(max, ((JSONObject) o).getIntValue(key));
        return max + 1;
    }

    /** Stores a new user, not a student, with nothing filled in but the login (also the phone) and the password. */
    JSONObject addUser(String login, String password) {
        JSONArray users = store.list("users");
        JSONObject user = new JSONObject(true);
        user.put("id", String.valueOf(nextId(users, "id")));
        user.put("user_login", login);
        user.put("user_pass", password);
        for (String key : new String[]{"user_nicename", "avatar", "pay_pwd", "sign_up_name", "major", "birthday", "user_email"}) {
            user.put(key, "");
        }
        user.put("is_student", "0");
        user.put("is_alert", "0");
        user.put("phone", login);
        user.put("balance", "0");
        user.put("score", "0");
        user.put("sex", "0");
        users.add(user);
        return user;
    }
}
