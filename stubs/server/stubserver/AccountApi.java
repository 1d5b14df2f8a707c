/*
 * Part of the stand-in for the app's backend (see StubServer): the account and home jobs (jobs.md 2.A,
 * 2.B): log in with password or SMS code, register, check a phone, reset and change the password, the
 * RongIM token, the chosen major, the exam guide and the daily sign-in. Users live in the users section
 * (a registered user logs in with the password given at registration; a reset or change replaces it),
 * sign-ins in sign_ins ({rid, uid, r_date in unix seconds}); each sign-in adds SIGN_IN_SCORE credits
 * to the user's score and a line to score_records (stype 0).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class AccountApi extends Api {

    /** Codes of LOGIN. */
    private static final int NO_USER = 1;
    private static final int WRONG_PASSWORD = 2;

    /** Codes of REGISTER. */
    private static final int ILLEGAL_NAME = 1;
    private static final int FORBIDDEN_NAME = 2;
    private static final int NAME_TAKEN = 3;
    private static final int PASSWORD_TOO_SHORT = 4;
    private static final List<String> FORBIDDEN_NAMES = Arrays.asList("admin", "administrator", "root", "system");

    /** Codes of FIND_PASSWORD and CHANGEPWD. */
    private static final int PWD_NO_USER = 201;
    private static final int PWD_WRONG_OLD = 202;
    private static final int PWD_MISMATCH = 203;
    private static final int PWD_BAD_FORMAT = 204;
    private static final int PWD_SAME_AS_OLD = 205;

    /** Code of QIAN_DAO when the user has signed in today already. */
    private static final int SIGNED_ALREADY = 10022;
    private static final int SIGN_IN_SCORE = 5;

    AccountApi(Store store) {
        super(store);
    }

    /** LOGIN, user/login (username, password): {"result":0,"data":[user]}, 1 no such user, 2 wrong password. */
    Object login(Request req) {
        JSONObject user = userByLogin(req.get("username"));
        if (user == null) return result(NO_USER);
        if (!user.getString("user_pass").equals(req.get("password"))) return result(WRONG_PASSWORD);
        return ok(asList(user));
    }

    /** VERIFICATION_LOGIN, user/loginCode (username; the SMS code is checked on the device): as LOGIN, 1 no such user. */
    Object loginCode(Request req) {
        JSONObject user = userByLogin(req.get("username"));
        if (user == null) return result(NO_USER);
        return ok(asList(user));
    }

    /**
     * REGISTER, user/register (username, password): stores a new user; 0, 1 characters other than
     * letters, digits and _, 2 a reserved name, 3 already registered, 4 password shorter than 5.
     */
    Object register(Request req) {
        String name = req.get("username").trim();
        String password = req.get("password");
        if (!name.matches("\\w+")) return result(ILLEGAL_NAME);
        if (FORBIDDEN_NAMES.contains(name.toLowerCase())) return result(FORBIDDEN_NAME);
        if (userByLogin(name) != null) return result(NAME_TAKEN);
        if (password.length() < 5) return result(PASSWORD_TOO_SHORT);
        addUser(name, password);
        return result(0);
    }

    /** CHECK_IF_PHONE_REGISTED_URL, user/checkUserPhone (phone): 0 registered, 1 free. */
    Object checkPhone(Request req) {
        return result(userByLogin(req.get("phone")) != null ? 0 : 1);
    }

    /** FIND_PASSWORD, user/forgetPwd (username, newpwd, newrepwd): 0, 201 no such user, 203 not the same twice, 204 not 6-12 without spaces. */
    Object resetPassword(Request req) {
        JSONObject user = userByLogin(req.get("username"));
        if (user == null) return result(PWD_NO_USER);
        int check = checkNewPassword(req);
        if (check != 0) return result(check);
        user.put("user_pass", req.get("newpwd"));
        return result(0);
    }

    /** CHANGEPWD, user/updatePwd (oldpwd, newpwd, newrepwd, uid): 0, 201 no such user, 202 wrong old password, 203, 204, 205 new equals old. */
    Object changePassword(Request req) {
        JSONObject user = user(req.get("uid"));
        if (user == null) return result(PWD_NO_USER);
        if (!user.getString("user_pass").equals(req.get("oldpwd"))) return result(PWD_WRONG_OLD);
        int check = checkNewPassword(req);
        if (check != 0) return result(check);
        if (req.get("newpwd").equals(req.get("oldpwd"))) return result(PWD_SAME_AS_OLD);
        user.put("user_pass", req.get("newpwd"));
        return result(0);
    }

    /** GETRONGYUNTOKEN, rong/getRongToken (userid): bare {"token": the user's IM token}, "" for an unknown user. */
    Object rongToken(Request req) {
        JSONObject reply = new JSONObject(true);
        reply.put("token", user(req.get("userid")) == null ? "" : "rong-" + req.get("userid"));
        return reply;
    }

    /** EDITOR_USER_MAJOR_URL, user/setUserType (uid, utype, usubject): the class name becomes the user's major; 0, 1 unknown user or empty. */
    Object setMajor(Request req) {
        JSONObject user = user(req.get("uid"));
        if (user == null || req.get("utype").isEmpty() || req.get("usubject").isEmpty()) return result(1);
        user.put("major", req.get("usubject"));
        return result(0);
    }

    /** EXAMINATION_GUIDE_URL, Index/getGuideInfo (id): the guide {title, conditions, bmtime, zhunkz, testtime, results}; 1 unknown id. */
    Object guide(Request req) {
        for (Object o : store.list("guides")) {
            JSONObject guide = (JSONObject) o;
            if (guide.getString("id").equals(req.get("id"))) return ok(guide);
        }
        return result(1);
    }

    /** REGISTER_QIAN_DAO, user/getRegistration (userid): bare array of the user's sign-ins {rid, r_date}, oldest first. */
    Object signIns(Request req) {
        JSONArray list = new JSONArray();
        for (JSONObject signIn : signInsOf(req.get("userid"))) {
            JSONObject item = new JSONObject(true);
            item.put("rid", signIn.getString("rid"));
            item.put("r_date", signIn.getString("r_date"));
            list.add(item);
        }
        return list;
    }

    /** QIAN_DAO, user/myRegistration (userid): signs the user in for today; 0, 10022 signed in today already, 1 unknown user. */
    Object signIn(Request req) {
        JSONObject user = user(req.get("userid"));
        if (user == null) return result(1);
        LocalDate today = LocalDate.now();
        for (JSONObject signIn : signInsOf(user.getString("id"))) {
            if (day(signIn).equals(today)) return result(SIGNED_ALREADY);
        }
        JSONArray signIns = store.list("sign_ins");
        JSONObject signIn = new JSONObject(true);
        signIn.put("rid", String.valueOf(nextId(signIns, "rid")));
        signIn.put("uid", user.getString("id"));
        signIn.put("r_date", String.valueOf(System.currentTimeMillis() / 1000));
        signIns.add(signIn);

        user.put("score", String.valueOf(user.getIntValue("score") + SIGN_IN_SCORE));
        JSONObject line = new JSONObject(true);
        line.put("uid", user.getString("id"));
        line.put("score", String.valueOf(SIGN_IN_SCORE));
        line.put("sstatus", "add");
        line.put("stype", "0");
        line.put("stime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        line.put("add", String.valueOf(SIGN_IN_SCORE));
        line.put("del", "");
        store.list("score_records").add(line);
        return result(0);
    }

    /** A new password must be typed the same twice and be 6 to 12 characters without spaces; 0 when it is. */
    private static int checkNewPassword(Request req) {
        String pwd = req.get("newpwd");
        if (!pwd.equals(req.get("newrepwd"))) return PWD_MISMATCH;
        if (pwd.length() < 6 || pwd.length() > 12 || pwd.contains(" ")) return PWD_BAD_FORMAT;
        return 0;
    }

    /** The user whose login name (the phone number) is this, or null. */
    private JSONObject userByLogin(String login) {
        return find("users", "user_login", login);
    }

    /** [the user] as the app reads it, without the password. */
    private static JSONArray asList(JSONObject user) {
        JSONObject copy = user.clone();
        copy.remove("user_pass");
        JSONArray list = new JSONArray();
        list.add(copy);
        return list;
    }

    private List<JSONObject> signInsOf(String uid) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : store.list("sign_ins")) {
            JSONObject signIn = (JSONObject) o;
            if (signIn.getString("uid").equals(uid)) list.add(signIn);
        }
        list.sort(Comparator.comparingLong(s -> s.getLongValue("r_date")));
        return list;
    }

    private static LocalDate day(JSONObject signIn) {
        return Instant.ofEpochSecond(signIn.getLongValue("r_date")).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
