/*
 * Shows the logged-in user's avatar, nickname, phone and real-name state. Cached values show
 * first, then refreshUserInfo replaces them with the server's answer; it runs again after every
 * return from a child screen. Clicks open the editor screens with distinct request codes. Every
 * result also goes to the ImagePicker, whose chosen path is uploaded. Any child that answers
 * RESULT_OK, and any finished upload, sets this screen's own result to RESULT_OK.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.common.request.ObtainUserInformationNetMaster;
import com.torbetro.hushi.common.request.PersonalAvaterNetMaster;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.tab5_my.bean.ObtainUserInformationBean;
import com.torbetro.hushi.util.BitmapUtilsGenerator;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.cz_refactor.image.ImagePicker;

/**
 * Account page (My tab header, and the end of the real-name review): avatar, nickname, phone and
 * the real-name information, each row opening its edit screen. A picked avatar is uploaded by
 * PersonalAvaterNetMaster and its name kept under "person_avatar". A change answers RESULT_OK, so
 * the My tab refreshes its header.
 */
public class AccountManagementActivity extends BaseActivity {

    /**
     * Request codes this screen checks; the ImagePicker receives the same onActivityResult calls
     * and handles its own requests.
     */
    private static final int NICK_NAME_CODE = 1;
    private static final int PHONE_CODE = 2;
    private static final int REAL_NAME_INFO_CODE = 3;

    private View llBack;
    private TextView tv_top_title;
    private View rl_avatar;
    private ImageView img_avatar;
    private View rl_nick_name;
    private View rl_phone;
    private View rl_real_name_info;
    private TextView tv_nick_name;
    private TextView tv_phone;
    private TextView tv_real_name_info_state;
    private ObtainUserInformationNetMaster obtainUserInformationNetMaster;
    private PersonalAvaterNetMaster personalAvaterNetMaster;
    private ImagePicker imagePicker;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_account_management);
        llBack = findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        rl_avatar = findViewById(R.id.rl_avatar);
        img_avatar = (ImageView) findViewById(R.id.img_avatar);
        rl_nick_name = findViewById(R.id.rl_nick_name);
        rl_phone = findViewById(R.id.rl_phone);
        rl_real_name_info = findViewById(R.id.rl_real_name_info);
        tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_real_name_info_state = (TextView) findViewById(R.id.tv_real_name_info_state);
        obtainUserInformationNetMaster = new ObtainUserInformationNetMaster(this);
        personalAvaterNetMaster = new PersonalAvaterNetMaster(this);
        // The picker is bound to the avatar row, and rl_avatar's click calls show() on it.
        imagePicker = new ImagePicker(this, rl_avatar);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("账号管理");
        // The User singleton's values are shown at once, so the rows are not blank while the
        // server request runs.
        User user = User.getInstance();
        tv_nick_name.setText(user.user_nicename);
        tv_phone.setText(user.phone);
        showAvatar();
        refreshUserInfo();
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        rl_avatar.setOnClickListener(this);
        // Only the picked file's path is used; the bitmap is ignored and the upload decides what
        // is shown.
        imagePicker.setOnImageSelectListener(new ImagePicker.OnImageSelectListener() {
            @Override
            public void onSelect(Bitmap bitmap, String path) {
                uploadAvatar(path);
            }
        });
        rl_nick_name.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        rl_real_name_info.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.rl_avatar:
                imagePicker.show();
                break;
            case R.id.rl_nick_name:
                // The current nickname goes to the editor under "datanick" as its starting text.
                skipForResult("datanick", tv_nick_name.getText().toString(), EditNickNameActivity.class, NICK_NAME_CODE);
                break;
            case R.id.rl_phone:
                skipForResult("dataphone", tv_phone.getText().toString(), EditPhoneActivity.class, PHONE_CODE);
                break;
            case R.id.rl_real_name_info:
                // The real-name screens save and come back instead of walking the whole wizard.
                SPUtil.saveBoolean(context, "isClosePage", true);
                skipForResult(RealNameInfoActivity.class, REAL_NAME_INFO_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first for every request code, so the picker can finish a camera or gallery
        // request it started.
        imagePicker.onActivityResult(requestCode, resultCode, data);
        // A successful phone edit must return "verifycode" equal to "0". Any other value,
        // including a missing extra (null), shows the failure toast even though the result is
        // RESULT_OK.
        if (requestCode == PHONE_CODE && resultCode == RESULT_OK && data != null
                && !"0".equals(data.getStringExtra("verifycode"))) {
            snakeBarToast("手机号修改失败！");
        }
        // Any child's RESULT_OK is passed on to whoever opened this screen, including the
        // failed-phone case above.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
        // Runs after every return, even a cancel, so the rows always match the server.
        refreshUserInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the picker can continue after its own permission request.
        imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void uploadAvatar(String path) {
        // The callback receives the avatar name the server stored, not a full URL.
        personalAvaterNetMaster.getAavatarPath(path, new CacheManager.SingleBeanResultObserver<String>() {
            @Override
            public void result(String avatar) {
                User.getInstance().avatar = avatar;
                // Stored so that showAvatar, and later screens reading "person_avatar", use the
                // new name.
                SPUtil.saveString(context, "person_avatar", avatar);
                showAvatar();
                setResult(RESULT_OK);
            }
        });
    }

    private void showAvatar() {
        // With no stored name nothing is loaded, and the image view keeps whatever the layout
        // gives it.
        String avatar = SPUtil.getString(context, "person_avatar", "");
        if (!TextUtils.isEmpty(avatar)) {
            // The full address is the avatar base URL followed by the stored name.
            BitmapUtilsGenerator.getInstance(context, R.drawable.default_circle_src).display(img_avatar, HttpConfig.USER_AVATAR_BASE_URL + avatar);
        }
    }

    /**
     * Reads the profile from the server into the rows, the User singleton and the preferences the
     * My tab reads.
     */
    private void refreshUserInfo() {
        // Logged-out users keep the cached values and no request is sent.
        if (!User.hasLogin(context)) {
            return;
        }
        obtainUserInformationNetMaster.getUserInfoData(new CacheManager.SingleBeanResultObserver<ObtainUserInformationBean>() {
            @Override
            public void result(ObtainUserInformationBean data) {
                // A null answer leaves the rows and the stored values as they were.
                if (data == null) {
                    return;
                }
                User user = User.getInstance();
                user.user_nicename = data.getUser_nicename();
                user.phone = data.getPhone();
                SPUtil.saveString(MApplication.context, "user_nickname", data.getUser_nicename());
                SPUtil.saveString(MApplication.context, "phone", data.getPhone());
                tv_nick_name.setText(data.getUser_nicename());
                tv_phone.setText(data.getPhone());
                // Rules for the real-name label: no authinfo shows 未填写; a no_pass_info of exactly
                // 审核失败 shows that text; any other state shows 已填写.
                if (data.getAuthinfo() == null) {
                    tv_real_name_info_state.setText("未填写");
                } else if ("审核失败".equals(data.getNo_pass_info())) {
                    tv_real_name_info_state.setText("审核失败");
                } else {
                    tv_real_name_info_state.setText("已填写");
                }
            }
        });
    }
}
