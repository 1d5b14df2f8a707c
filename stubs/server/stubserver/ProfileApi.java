/*
 * Part of the stand-in for the app's backend (see StubServer): the profile (jobs.md 2.K, jobs 83-91).
 * Nickname, phone, major and avatar live on the user's record (users); the real-name, education and
 * work information on one record per user (user_auth); certificates (certificates) and feedback
 * (feedback) in their own lists. What a form saves is what the next fetch and the review return.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ProfileApi extends Api {

    /** Code of a nickname change: another account uses the name. */
    private static final int NICKNAME_TAKEN = 2;
    /** Codes of a phone change: number used by another account, not a mobile number. */
    private static final int PHONE_TAKEN = 6001;
    private static final int PHONE_INVALID = 6002;

    private static final String[] REAL_NAME_KEYS = {"true_name", "id_card", "phones", "livecity"};
    private static final String[] EDUCATION_KEYS = {"education", "graduation", "grad_time"};
    private static final String[] WORK_KEYS = {"company", "category", "property", "position_name"};
    private static final String[] CERTIFICATE_KEYS = {"authtype", "authlevel", "authtime", "authnum", "authimg"};

    ProfileApi(Store store) {
        super(store);
    }

    /**
     * USER_DATA, user/getUserInfo (uid): {birthday, phone, sex, user_email, user_nicename, major, authinfo,
     * no_pass_info}; authinfo is null until a real name was sent, then {true_name, is_check}. 1 unknown user.
     */
    Object userInfo(Request req) {
        JSONObject user = user(req.get("uid"));
        if (user == null) return result(1);
        JSONObject data = new JSONObject(true);
        for (String key : new String[]{"birthday", "phone", "sex", "user_email", "user_nicename", "major"}) {
            data.put(key, text(user, key));
        }
        JSONObject auth = auth(user.getString("id"), false);
        JSONObject authinfo = null;
        if (auth != null && !text(auth, "true_name").isEmpty()) {
            authinfo = new JSONObject(true);
            authinfo.put("true_name", text(auth, "true_name"));
            authinfo.put("is_check", text(auth, "is_check"));
        }
        data.put("authinfo", authinfo);
        data.put("no_pass_info", auth == null ? "" : text(auth, "no_pass_info"));
        return ok(data);
    }

    /** URL_OBTAIN_REAL_NAME_CERTIFICATE, authen/getUserTrueInfo (uid): {true_name, id_card, phones, livecity} ("" when not sent). */
    Object realName(Request req) {
        return ok(fields(auth(req.get("uid"), false), REAL_NAME_KEYS));
    }

    /** URL_MODIFY_REAL_NAME_CERTIFICATE, authen/setUserTrueInfo (truename, idcard, phones, livecity, uid): 0, 1 unknown user or no name. */
    Object setRealName(Request req) {
        if (user(req.get("uid")) == null || req.get("truename").trim().isEmpty()) return result(1);
        JSONObject auth = auth(req.get("uid"), true);
        auth.put("true_name", req.get("truename").trim());
        auth.put("id_card", req.get("idcard").trim());
        auth.put("phones", req.get("phones").trim());
        auth.put("livecity", req.get("livecity").trim());
        return result(0);
    }

    /** URL_OBTAIN_EDUCATIONAL_BACKGROUND, authen/getEducationInfo (uid): {education, graduation, grad_time}. */
    Object education(Request req) {
        return ok(fields(auth(req.get("uid"), false), EDUCATION_KEYS));
    }

    /** URL_MODIFY_EDUCATIONAL_BACKGROUND, authen/setEducationInfo (uid, edu, school, gradtime): 0, 1 unknown user. */
    Object setEducation(Request req) {
        if (user(req.get("uid")) == null) return result(1);
        JSONObject auth = auth(req.get("uid"), true);
        auth.put("education", req.get("edu").trim());
        auth.put("graduation", req.get("school").trim());
        auth.put("grad_time", req.get("gradtime").trim());
        return result(0);
    }

    /** URL_OBTAIN_WORK_BACKGROUND, authen/getCompanyInfo (uid): {company, category, property, position_name}. */
    Object work(Request req) {
        return ok(fields(auth(req.get("uid"), false), WORK_KEYS));
    }

    /** URL_MODIFY_WORK_BACKGROUND, authen/setCompanyInfo (uid, company, property, category, position_name): 0, 1 unknown user. */
    Object setWork(Request req) {
        if (user(req.get("uid")) == null) return result(1);
        JSONObject auth = auth(req.get("uid"), true);
        for (String key : WORK_KEYS) auth.put(key, req.get(key).trim());
        return result(0);
    }

    /** URL_OBTAIN_CERTIFICATE_INFORMATION, authen/getCertificateInfo (uid): the user's certificates, oldest first. */
    Object certificates(Request req) {
        return ok(certificatesOf(req.get("uid")));
    }

    /** URL_MODIFY_CERTIFICATE_INFORMATION, authen/setCertificateInfoAndroid (uid, authtype, authlevel, authtime, authnum, authimg): adds one; 0, 1 unknown user or no type. */
    Object addCertificate(Request req) {
        if (user(req.get("uid")) == null || req.get("authtype").trim().isEmpty()) return result(1);
        JSONObject certificate = new JSONObject(true);
        certificate.put("uid", req.get("uid"));
        for (String key : CERTIFICATE_KEYS) certificate.put(key, req.get(key).trim());
        store.list("certificates").add(certificate);
        return result(0);
    }

    /** URL_AUTH_INFO, authen/getUserAuthInfo (uid): everything the forms saved, with certificate[], for the review. */
    Object authInfo(Request req) {
        JSONObject auth = auth(req.get("uid"), false);
        JSONObject data = new JSONObject(true);
        data.putAll(fields(auth, REAL_NAME_KEYS));
        data.putAll(fields(auth, EDUCATION_KEYS));
        data.putAll(fields(auth, WORK_KEYS));
        data.put("certificate", certificatesOf(req.get("uid")));
        return ok(data);
    }

    /** URL_MODIFY_USERIS_CHECK, authen/setUserIsCheck (uid): the information goes to review (is_check 1); 0, 1 unknown user or no real name yet. */
    Object submitForReview(Request req) {
        JSONObject auth = auth(req.get("uid"), false);
        if (user(req.get("uid")) == null || auth == null || text(auth, "true_name").isEmpty()) return result(1);
        auth.put("is_check", "1");
        auth.put("no_pass_info", "");
        return result(0);
    }

    /** URL_MODIFY_NICK_NAME, authen/setUserNicename (nicename, uid): 0, 1 unknown user or empty name, 2 another account uses it. */
    Object setNickname(Request req) {
        String name = req.get("nicename").trim();
        for (Object o : store.list("users")) {
            JSONObject other = (JSONObject) o;
            if (!other.getString("id").equals(req.get("uid")) && name.equals(other.getString("user_nicename"))) {
                return result(NICKNAME_TAKEN);
            }
        }
        return setOnUser(req.get("uid"), "user_nicename", name);
    }

    /** URL_MODIFY_PHONE, authen/setUserPhone (phone, uid): 0, 6001 another account has it, 6002 not an 11-digit mobile number, 1 unknown user. */
    Object setPhone(Request req) {
        JSONObject user = user(req.get("uid"));
        String phone = req.get("phone").trim();
        if (user == null) return result(1);
        if (!phone.matches("1\\d{10}")) return result(PHONE_INVALID);
        for (Object o : store.list("users")) {
            JSONObject other = (JSONObject) o;
            if (other != user && (phone.equals(other.getString("phone")) || phone.equals(other.getString("user_login")))) {
                return result(PHONE_TAKEN);
            }
        }
        user.put("phone", phone);
        return result(0);
    }

    /** URL_OBTAIN_NICK_NAME, authen/getUserNicename (uid): the nickname as data. */
    Object nickname(Request req) {
        return onUser(req.get("uid"), "user_nicename");
    }

    /** URL_OBTAIN_PHONE, authen/getUserPhone (uid): the phone as data. */
    Object phone(Request req) {
        return onUser(req.get("uid"), "phone");
    }

    /** URL_OBTAIN_MAJOR, authen/getUserMajor (uid): the major as data. */
    Object major(Request req) {
        return onUser(req.get("uid"), "major");
    }

    /** URL_MODIFY_MAJOR, authen/setUserMajor (major, uid): 0, 1 unknown user or empty major. */
    Object setMajor(Request req) {
        return setOnUser(req.get("uid"), "major", req.get("major").trim());
    }

    /**
     * PERSON_UPLOAD_AVATAR, user/avatarUpdateAndroid (uid, uploadfile picture): keeps the picture, served at
     * /data/upload/avatar/ + its file name, as the avatar and answers that name as data; 1 unknown user or
     * no picture.
     */
    Object uploadAvatar(Request req) {
        JSONObject user = user(req.get("uid"));
        Request.Upload upload = req.files.get("uploadfile");
        if (user == null || upload == null) return result(1);
        String name = upload.filename.substring(upload.filename.lastIndexOf('/') + 1);
        store.putUpload("avatar/" + name, upload.data);
        user.put("avatar", name);
        return ok(name);
    }

    /** REISTPHONE, user/myBtsys (userid, phone): 0 the number belongs to an enrolled student (is_student 1), 1 not. */
    Object verifyStudentPhone(Request req) {
        String phone = req.get("phone").trim();
        for (Object o : store.list("users")) {
            JSONObject user = (JSONObject) o;
            if (!phone.isEmpty() && phone.equals(user.getString("phone")) && "1".equals(user.getString("is_student"))) {
                return result(0);
            }
        }
        return result(1);
    }

    /** FEEDBACK, user/question (info, userid): stores the text; 0, 1 unknown user, empty or over 200 characters. */
    Object feedback(Request req) {
        String info = req.get("info").trim();
        if (user(req.get("userid")) == null || info.isEmpty() || info.length() > 200) return result(1);
        JSONArray list = store.list("feedback");
        JSONObject item = new JSONObject(true);
        item.put("id", nextId(list, "id"));
        item.put("uid", req.get("userid"));
        item.put("info", info);
        item.put("time", System.currentTimeMillis());
        list.add(item);
        return result(0);
    }

    /** The user's record of user_auth; create makes an empty one when there is none. */
    private JSONObject auth(String uid, boolean create) {
        for (Object o : store.list("user_auth")) {
            JSONObject auth = (JSONObject) o;
            if (uid.equals(auth.getString("uid"))) return auth;
        }
        if (!create) return null;
        JSONObject auth = new JSONObject(true);
        auth.put("uid", uid);
        auth.put("is_check", "0");
        auth.put("no_pass_info", "");
        store.list("user_auth").add(auth);
        return auth;
    }

    private JSONArray certificatesOf(String uid) {
        JSONArray list = new JSONArray();
        for (Object o : store.list("certificates")) {
            JSONObject certificate = (JSONObject) o;
            if (uid.equals(certificate.getString("uid"))) list.add(fields(certificate, CERTIFICATE_KEYS));
        }
        return list;
    }

    /** The keys of a record, "" for what it lacks (or for every key when there is no record). */
    private static JSONObject fields(JSONObject record, String[] keys) {
        JSONObject out = new JSONObject(true);
        for (String key : keys) out.put(key, record == null ? "" : text(record, key));
        return out;
    }

    private static String text(JSONObject record, String key) {
        String value = record.getString(key);
        return value == null ? "" : value;
    }

    private Object onUser(String uid, String key) {
        JSONObject user = user(uid);
        return user == null ? result(1) : ok(text(user, key));
    }

    private Object setOnUser(String uid, String key, String value) {
        JSONObject user = user(uid);
        if (user == null || value.isEmpty()) return result(1);
        user.put(key, value);
        return result(0);
    }
}
