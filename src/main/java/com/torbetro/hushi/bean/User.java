/*
 * Keeps one process-wide user profile and links it to shared preferences. getInstance hands out
 * the single object and replaces the static mContext on every call. setUser swaps in another
 * object, and parseUserFromJsonInSP uses it to restore the first user parsed from the stored
 * "userdata" JSON. The "isLogin" flag that hasLogin reads is separate from the in-memory id that
 * valid checks, and clearUserData resets both.
 */
package com.torbetro.hushi.bean;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.torbetro.hushi.util.JSONUtils;
import com.torbetro.hushi.util.SPUtil;

import java.util.List;

/*
 * 用户基本资料的实体类
 */
public class User {
    /**
     * Shared by every caller and reassigned by each getInstance call, so it holds the context from
     * the most recent call, or null after getInstance() with no argument.
     */
    public static Context mContext;
    /**
     * 用户创建时间
     */

    public String create_time;
    /**
     * 用户id
     */

    public String id;
    /**
     * 用户身份
     */

    public String identity;
    /**
     * 上次登陆IP
     */

    public String last_login_ip;
    /**
     * 上次登陆时间
     */

    public String last_login_time;
    /**
     * 用户积分
     */

    public String score;
    /**
     * 性别
     */

    public String sex;
    public String user_activation_key;
    /**
     * 用户账号
     */

    public String user_login;
    /**
     * 邮箱
     */

    public String user_email;
    /**
     * 用户昵称
     */

    public String user_nicename;
    /**
     * 密码
     */

    public String user_pass;
    /**
     * 账号状态
     */

    public String user_status;
    /**
     * 用户类型
     */

    public String user_type;
    /**
     * 用户站点
     */

    public String user_url;
    /**
     * 生日
     */

    public String birthday;
    /**
     * 手机号
     */

    public String phone;
    /**
     * 专业
     */

    public String major;
    /**
     * 是否学员
     */

    public String is_student;

    public String user_nickname;

    public int learndays;
    public int continuity;
    public String shift;
    public String is_alert;
    public String pay_pwd; //支付密码
    public String sign_up_name;
    public String balance;
    public String avatar;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Private, so outside code gets the object through getInstance or replaces it through setUser.
     */
    private User() {

    }

    /**
     * Created lazily by getInstance. After setUser(null), the next getInstance call builds a fresh
     * empty User.
     */
    private static User user = null;

    /**
     * @return getInstance(null)
     */

    public static User getInstance() {
        return getInstance(null);
    }

    /**
     * returns the shared User instance, creating it on first use
     *
     * @param context stored as application context when it is an Activity, otherwise stored as given
     * @return the shared User instance
     */

    public static User getInstance(Context context) {
        // Storing the application context instead of an Activity keeps this static field from
        // holding on to the Activity after it is gone.
        if (null != context && context instanceof Activity) {
            mContext = context.getApplicationContext();
        } else {
            mContext = context;
        }

        if (null == user) {
            user = new User();
        }
        return user;
    }

    /**
     * Replaces the shared instance outright, so later getInstance calls return user2. Passing null
     * makes the next call create a new empty User.
     */
    public static void setUser(User user2) {
        user = user2;
    }

    /**
     * clears the login flag, the shared preferences and the cached user fields
     */

    public void clearUserData() {
        // Runs first, while mContext still holds the context from the last getInstance(Context)
        // call; the argument-less getInstance calls below reset mContext to null.
        SPUtil.saveBoolean(mContext, "isLogin", false);
        User.getInstance();
        SPUtil.clearShareData();

        // remove clears fields on the shared object in place, so references that other code
        // already holds see the cleared values.
        User.getInstance().remove();
    }

    /**
     * checks whether the cached user has an id
     */

    public boolean valid() {
        // Reads the static shared instance rather than this, so it reports on whichever object
        // getInstance currently returns. A null or empty id gives false.
        return !TextUtils.isEmpty(user.id);
    }

    /**
     * Nulls the nineteen fields that toString lists, on the shared instance. learndays,
     * continuity, shift, is_alert, pay_pwd, sign_up_name, balance, avatar and user_nickname keep
     * their values.
     */
    public void remove() {
        user.create_time = null;
        user.id = null;
        user.identity = null;
        user.last_login_ip = null;
        user.last_login_time = null;
        user.score = null;
        user.sex = null;
        user.user_activation_key = null;
        user.user_login = null;
        user.user_email = null;
        user.user_nicename = null;
        user.user_pass = null;
        user.user_status = null;
        user.user_type = null;
        user.user_url = null;
        user.birthday = null;
        user.phone = null;
        user.major = null;
        user.is_student = null;
    }

    public String getId() {
        return id;
    }

    public String getUser_login() {
        return user_login;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param context restores the user from the json saved in shared preferences
     */

    public static void parseUserFromJsonInSP(Context context) {
        String userDataJson = SPUtil.getString(context, "userdata", "");
        if (userDataJson != "") {
            List<User> users = JSONUtils.json2Beans(userDataJson, User.class);
            // Only the first parsed element becomes the shared user. A null or empty list leaves
            // the current instance in place.
            if (users != null && users.size() != 0) {
                try {
                    User.setUser(users.get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads only the stored isLogin flag, which defaults to false, and ignores the cached id.
     */
    public static boolean hasLogin(Context context) {
        return SPUtil.getBoolean(context, "isLogin", false);
    }

    @Override
    public String toString() {
        return "User{" +
                "create_time='" + create_time + '\'' +
                ", id='" + id + '\'' +
                ", identity='" + identity + '\'' +
                ", last_login_ip='" + last_login_ip + '\'' +
                ", last_login_time='" + last_login_time + '\'' +
                ", score='" + score + '\'' +
                ", sex='" + sex + '\'' +
                ", user_activation_key='" + user_activation_key + '\'' +
                ", user_login='" + user_login + '\'' +
                ", user_email='" + user_email + '\'' +
                ", user_nickname='" + user_nicename + '\'' +
                ", user_pass='" + user_pass + '\'' +
                ", user_status='" + user_status + '\'' +
                ", user_type='" + user_type + '\'' +
                ", user_url='" + user_url + '\'' +
                ", birthday='" + birthday + '\'' +
                ", phone='" + phone + '\'' +
                ", major='" + major + '\'' +
                ", is_student='" + is_student + '\'' +
                '}';
    }

}
