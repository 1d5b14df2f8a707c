/*
 * Error paths of the profile screens, driven through ProfileJobsTest's static helpers and the same
 * spinner property. Each test enters invalid or missing input or a value another account already
 * has, then checks the tip text. Finally it queries the server with data or post to show that
 * nothing was stored or changed. Further tests check how the review handles missing steps and a
 * student's education, and which "me" tab entries need a login.
 */
package com.torbetro.hushi.profile;

import static com.torbetro.hushi.profile.ProfileJobsTest.click;
import static com.torbetro.hushi.profile.ProfileJobsTest.data;
import static com.torbetro.hushi.profile.ProfileJobsTest.lastTipText;
import static com.torbetro.hushi.profile.ProfileJobsTest.me;
import static com.torbetro.hushi.profile.ProfileJobsTest.meTab;
import static com.torbetro.hushi.profile.ProfileJobsTest.returnResult;
import static com.torbetro.hushi.profile.ProfileJobsTest.select;
import static com.torbetro.hushi.profile.ProfileJobsTest.start;
import static com.torbetro.hushi.profile.ProfileJobsTest.text;
import static com.torbetro.hushi.profile.ProfileJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.AppTestBase;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.FeedbackActivity;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.tab5_my.activity.AccountManagementActivity;
import com.torbetro.hushi.tab5_my.activity.AppUseHelpActivity;
import com.torbetro.hushi.tab5_my.activity.CertificateDetailsActivity;
import com.torbetro.hushi.tab5_my.activity.EditNickNameActivity;
import com.torbetro.hushi.tab5_my.activity.EditPhoneActivity;
import com.torbetro.hushi.tab5_my.activity.EducationBackgroundActivity;
import com.torbetro.hushi.tab5_my.activity.InformationPreviewActivity;
import com.torbetro.hushi.tab5_my.activity.RealNameAuthenticationActivity;
import com.torbetro.hushi.tab5_my.activity.RealNameInfoActivity;
import com.torbetro.hushi.tab5_my.activity.WorkBackgroundActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Rules and error paths of the profile jobs: form checks, taken nickname and phone, the review's steps, login gates. */
public class ProfileRulesTest extends AppTestBase {

    @BeforeClass
    public static void realSpinners() {
        // Delegating keeps both classes changing the same JVM-wide property in the same way.
        ProfileJobsTest.realSpinners();
    }

    @AfterClass
    public static void defaultSpinners() {
        ProfileJobsTest.defaultSpinners();
    }

    @Test
    public void idNumberOfTheWrongFormIsRefusedAndNothingIsSent() {
        logIn("13800000002", "123456");
        RealNameAuthenticationActivity form = start(RealNameAuthenticationActivity.class);
        type(form, R.id.et_name, "王小明");
        type(form, R.id.et_phone, "13912345678");
        // Seventeen characters trip the length rule. The next attempt has the right length but
        // fails the format rule, and the last one passes the ID rules but fails the Chinese-only
        // name rule.
        type(form, R.id.et_ID_number, "11010519491231002");
        click(form, R.id.tv_next_step);
        assertEquals("您填写的身份证号码非18位！", lastTipText());
        type(form, R.id.et_ID_number, "110105194912310021");
        click(form, R.id.tv_next_step);
        assertEquals("请正确填写您的身份证号", lastTipText());
        type(form, R.id.et_ID_number, "11010519491231002X");
        type(form, R.id.et_name, "Wang");
        click(form, R.id.tv_next_step);
        assertEquals("姓名只能输入中文", lastTipText());
        // After three refused attempts, the server's true_name is still empty.
        assertEquals("", data(HttpConfig.URL_OBTAIN_REAL_NAME_CERTIFICATE, "uid=2").getString("true_name"));
    }

    @Test
    public void emptyRequiredFieldsAreRefusedBeforeAnyRequest() {
        logIn("13800000002", "123456");
        RealNameAuthenticationActivity form = start(RealNameAuthenticationActivity.class);
        // On a blank form, the first rule checked is the empty name.
        click(form, R.id.tv_next_step);
        assertEquals("姓名不能为空！", lastTipText());
        EducationBackgroundActivity edu = start(EducationBackgroundActivity.class);
        type(edu, R.id.et_graduate_school, "郑州护理学校");
        click(edu, R.id.tv_next_step);
        assertEquals("请选择学历！", lastTipText());
        // Once an education level is chosen, the next missing field reported is the graduation
        // time.
        select(edu, R.id.nice_spinner_education, 3);
        click(edu, R.id.tv_next_step);
        assertEquals("请选择毕业时间！", lastTipText());
        WorkBackgroundActivity work = start(WorkBackgroundActivity.class);
        type(work, R.id.et_unit_name, "市人民医院");
        click(work, R.id.tv_next_step);
        assertEquals("请选择单位性质！", lastTipText());
        CertificateDetailsActivity cert = start(CertificateDetailsActivity.class);
        type(cert, R.id.et_auth_type, "护士执业证书");
        click(cert, R.id.tv_next_step);
        assertEquals("请填写完整的证书信息！", lastTipText());
        FeedbackActivity feedback = start(FeedbackActivity.class);
        click(feedback, R.id.lin_submit_button);
        assertEquals("反馈内容不能为空", lastTipText());
        // These server reads confirm that none of the refused forms sent a request; the
        // certificate list is still an empty array.
        assertEquals("", data(HttpConfig.URL_OBTAIN_EDUCATIONAL_BACKGROUND, "uid=2").getString("education"));
        assertEquals("", data(HttpConfig.URL_OBTAIN_WORK_BACKGROUND, "uid=2").getString("company"));
        assertEquals("[]", JSON.parseObject(post(HttpConfig.URL_OBTAIN_CERTIFICATE_INFORMATION, "uid=2")).getString("data"));
    }

    @Test
    public void nicknameOrPhoneOfAnotherAccountIsNotTaken() {
        logIn("13800000001", "123456");
        AccountManagementActivity account = start(AccountManagementActivity.class);
        click(account, R.id.rl_nick_name);
        EditNickNameActivity nick = next(EditNickNameActivity.class);
        // This nickname belongs to another account. The server refuses it, the edit screen stays
        // open, and the stored name is unchanged.
        type(nick, R.id.et_nick_name, "新学员");
        click(nick, R.id.btn_save_nick_name);
        waitFor("the refusal", () -> "修改失败！".equals(lastTipText()));
        assertFalse(nick.isFinishing());
        assertEquals("小护士", data(HttpConfig.USER_DATA, "uid=1").getString("user_nicename"));
        // Thirteen characters are typed, and after the tip the field holds only the first twelve.
        type(nick, R.id.et_nick_name, "一二三四五六七八九十一二三");
        click(nick, R.id.btn_save_nick_name);
        assertEquals("昵称最多12个汉字！", lastTipText());
        assertEquals("一二三四五六七八九十一二", text(nick, R.id.et_nick_name));

        click(account, R.id.rl_phone);
        EditPhoneActivity phone = next(EditPhoneActivity.class);
        // This phone belongs to user 2. The phone screen still finishes and hands back a result,
        // and the account page then shows the failure tip and keeps the old number.
        type(phone, R.id.et_nick_name, "13800000002");
        click(phone, R.id.btn_save_nick_name);
        returnResult(account, phone);
        assertEquals("手机号修改失败！", lastTipText());
        assertEquals("13800000001", text(account, R.id.tv_phone));
    }

    @Test
    public void reviewAsksForTheMissingStepsAndSkipsWorkForStudents() {
        logIn("13800000002", "123456");
        RealNameInfoActivity info = start(RealNameInfoActivity.class);
        click(info, R.id.tv_next_step);
        assertEquals("请填写实名信息！", lastTipText());
        // The real-name and education steps are stored straight on the server, and the screen is
        // started again so that it reloads them.
        post(HttpConfig.URL_MODIFY_REAL_NAME_CERTIFICATE, "uid=2&truename=" + enc("王小明")
                + "&idcard=11010519491231002X&phones=13912345678&livecity=" + enc("河南省郑州市金水区"));
        // A graduation time of student status makes the review accept a missing work step and show
        // none in the work field.
        post(HttpConfig.URL_MODIFY_EDUCATIONAL_BACKGROUND, "uid=2&edu=" + enc("大专") + "&school=" + enc("郑州护理学校")
                + "&gradtime=" + enc("在读学生"));
        info = start(RealNameInfoActivity.class);
        assertEquals("未完善", text(info, R.id.tv_work_state));
        click(info, R.id.tv_next_step);
        InformationPreviewActivity preview = next(InformationPreviewActivity.class);
        waitFor("the review", () -> text(preview, R.id.tv_content_0).equals("王小明"));
        assertEquals("在读学生", text(preview, R.id.tv_content_6));
        assertEquals("无", text(preview, R.id.tv_content_7));
    }

    @Test
    public void accountPagesNeedALoginButHelpDoesNot() {
        MainActivity main = meTab();
        // While logged out, the header shows the not-logged-in text, and tapping it shows a login
        // tip and opens login.
        assertEquals("未登录", text(main, R.id.tv_user_name));
        me(main, R.id.lin_header_view).performClick();
        settle();
        assertEquals("请您先登录", lastTipText());
        next(LoginActivity.class);
        ListView options = (ListView) me(main, R.id.listview);
        // Options entry 1 opens login while logged out, but entry 8, help, opens without one.
        options.performItemClick(null, 1, 1);
        next(LoginActivity.class);
        options.performItemClick(null, 8, 8);
        next(AppUseHelpActivity.class);
    }
}
