/*
 * Tests of posting to the study circle through PublishStateActivity. openPublish opens the type
 * popup on the circle tab, where type_right gives a free question and type_left a reward question.
 * A reward goes through a payment-password dialog, then a confirmation, then a cost dialog. The
 * tests check both the texts the app shows and what the server stored, through listed and detail.
 * Going by the messages asserted here, user 1 starts with a balance of 100.00 and 50 credits, and
 * the next post gets id 8.
 */
package com.torbetro.hushi.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.activity.learn_circle.PublishStateActivity;
import com.torbetro.hushi.activity.wallet.RechargeActivity;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.tab5_my.AddPayPassActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Posting a question, free or with a cash or credit reward, and the checks before it (job 67). */
public class StudyCirclePublishTest extends CircleTestBase {

    /**
     * The first page of all posts, read to see whether a new post reached the server.
     */
    private static final String LIST = HttpConfig.STUDY_CIRCLE_STATE_LIST_WITH_PAGE;

    /** 发布 on the circle tab, then the free (type_right) or reward (type_left) choice. */
    private static PublishStateActivity openPublish(MainActivity main, int type) {
        // tv_save_wrapper is the publish button on the circle tab; settle lets its type popup
        // appear.
        circleView(main).findViewById(R.id.tv_save_wrapper).performClick();
        settle();
        popup().findViewById(type).performClick();
        return next(PublishStateActivity.class);
    }

    /** 发布 and then the payment password. */
    private static void publishAndPay(PublishStateActivity publish, String password) {
        publish.findViewById(R.id.tv_publish).performClick();
        settle();
        ((EditText) ((ViewGroup) dialog().findViewById(R.id.et_gpv)).getChildAt(0)).setText(password);
        settle();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_top_title)).getText().toString();
    }

    @Test
    public void postAFreeQuestionWithAPicture() throws IOException {
        MainActivity main = openCircle();
        PublishStateActivity publish = openPublish(main, R.id.type_right);
        assertEquals("普通提问", title(publish));
        ((EditText) publish.findViewById(R.id.et_content)).setText("静脉留置针一般可以保留几天？");
        RecyclerView pictures = publish.findViewById(R.id.rv_pictures);
        // The first cell of the empty picture list is the add cell, which opens the choose popup.
        pictures.getChildAt(0).performClick();
        popup().findViewById(R.id.layout_choose).performClick();
        pickPicture(publish);
        assertEquals(2, pictures.getAdapter().getItemCount()); // the picture and the add cell

        publish.findViewById(R.id.tv_publish).performClick();
        waitFor("the publishing", publish::isFinishing);
        RecyclerView list = circleList(main);
        // Row 1 is the top post after the pinned row, and "刚刚" marks it as just posted.
        waitFor("the new post on top", () -> rowTexts(list, 1).contains("|静脉留置针一般可以保留几天？|刚刚|"));
        assertEquals(1, ((GridView) row(list, 1).findViewById(R.id.gridView)).getAdapter().getCount());
        // The server names the upload after post id 8 and picture index 0.
        assertEquals("[\"/data/upload/circle/8_0.jpg\"]", detail(8).getJSONObject("info").getString("picarr"));
    }

    /** Delivers a picture as the system's picker, and then its crop screen, hand it back to the app. */
    private static void pickPicture(Activity activity) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A 40x30 bitmap is written as PNG to the cache dir to serve as the picked picture.
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The app must first ask for a pick, and the file's Uri is returned as its result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The app then starts a crop with EXTRA_OUTPUT; the test writes the bitmap to that path
        // itself and returns RESULT_OK with no data, so the app has to read the picture from the
        // output Uri.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        settle();
    }

    @Test
    public void postACashRewardQuestionAfterThePaymentPassword() {
        // User 1's payment password is set on the server before the app is opened.
        post(HttpConfig.SETTING_PAY_PASSWORD_URL, "uid=1&pwd=123456");
        MainActivity main = openCircle();
        PublishStateActivity publish = openPublish(main, R.id.type_left);
        assertEquals("悬赏提问", title(publish));
        ((EditText) publish.findViewById(R.id.et_content)).setText("导尿术的操作要点有哪些？");
        ((EditText) publish.findViewById(R.id.et_input_count)).setText("5");
        publishAndPay(publish, "111111");
        // A wrong password only shows this message and keeps the publish screen open.
        waitFor("the wrong password", () -> dialogTexts().contains("密码错误!"));
        publishAndPay(publish, "123456");
        waitFor("the confirmation", () -> dialogTexts().contains("您真土豪，您确认发布吗?"));
        tapInDialog("发布");
        // A balance of 100.00 minus 5 leaves 95.00.
        waitFor("the reward taken", () -> dialogTexts().contains("账户可用余额95.00元"));
        assertTrue(dialogTexts().contains("本次消费5元"));
        tapInDialog("确定");
        // After 确定 the publish screen is finishing.
        assertTrue(publish.isFinishing());
        RecyclerView list = circleList(main);
        // The reward shows as "5.0元红包" on the new top row.
        waitFor("the new post on top", () -> rowTexts(list, 1).contains("|5.0元红包|导尿术的操作要点有哪些？|"));
    }

    @Test
    public void aRewardWithoutAPaymentPasswordOpensItsSettingOnce() {
        PublishStateActivity publish = openPublish(openCircle(), R.id.type_left);
        ((EditText) publish.findViewById(R.id.et_content)).setText("护理程序包括哪几个步骤？");
        ((EditText) publish.findViewById(R.id.et_input_count)).setText("5");
        // No payment password is set for user 1 in this test.
        publish.findViewById(R.id.tv_publish).performClick();
        settle();
        assertTrue(dialogTexts().contains("检测到您尚未设置支付密码,无法发布红包提问!"));
        // Drains the screens started so far, so that the only one left afterwards comes from the
        // tap.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        tapInDialog("前去设置");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddPayPassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("openFlag"));
        // Exactly one screen is started by the tap.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anEmptyQuestionOrARewardAboveTheBalanceIsNotPosted() {
        post(HttpConfig.SETTING_PAY_PASSWORD_URL, "uid=1&pwd=123456");
        PublishStateActivity publish = openPublish(openCircle(), R.id.type_left);
        EditText amount = publish.findViewById(R.id.et_input_count);
        amount.setText("5");
        publish.findViewById(R.id.tv_publish).performClick();
        settle();
        // An amount without a description is refused before any password is asked.
        assertTrue(dialogTexts().contains("请输入问题描述!"));

        ((EditText) publish.findViewById(R.id.et_content)).setText("护理程序包括哪几个步骤？");
        // 200 is above the 100.00 balance; the password and the confirmation still come first, and
        // only then the refusal.
        amount.setText("200");
        publishAndPay(publish, "123456");
        tapInDialog("发布");
        waitFor("the low balance", () -> dialogTexts().contains("账户可用余额:100.00"));
        assertTrue(dialogTexts().contains("本次需消费200元"));
        tapInDialog("充值");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // 充值 starts RechargeActivity.
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());

        ((Spinner) publish.findViewById(R.id.nice_spinner)).setSelection(1); // 积分打赏
        settle();
        // A credit count that is not an integer is refused before the password is asked.
        amount.setText("1.5");
        publish.findViewById(R.id.tv_publish).performClick();
        settle();
        assertTrue(dialogTexts().contains("积分数量必须为整数!"));
        // 60 credits is more than the 50 user 1 has.
        amount.setText("60");
        publishAndPay(publish, "123456");
        waitFor("the low score", () -> dialogTexts().contains("账户可用积分:50"));
        assertTrue(dialogTexts().contains("可用积分不足"));
        assertFalse(publish.isFinishing());
        // Post 7 is still on top, so nothing was posted.
        assertEquals(7, (int) listed(LIST).get(0));

        amount.setText("10");
        publishAndPay(publish, "123456");
        // 50 credits minus 10 leaves 40.
        waitFor("the credits taken", () -> dialogTexts().contains("账户可用积分40个"));
        assertTrue(dialogTexts().contains("本次消耗10积分"));
        // The new post 8 is now first on the server's list.
        assertEquals(8, (int) listed(LIST).get(0));
    }

    @Test
    public void aFirstPostAsksForANickname() {
        // A fresh account is registered without a nickname.
        post(HttpConfig.REGISTER, "username=13900000009&password=123456");
        MainActivity main = openCircle("13900000009");
        View publishButton = circleView(main).findViewById(R.id.tv_save_wrapper);
        publishButton.performClick();
        settle();
        assertTrue(dialogTexts().contains("昵称不能为空，请填写昵称"));
        tapInDialog("确认");
        ((MaterialDialog) dialog()).getInputEditText().setText("小王");
        tapInDialog("确定");
        // The success text is looked for anywhere in the window, since it need not be in the
        // latest dialog.
        waitFor("the nickname stored", () -> texts(main.getWindow().getDecorView()).contains("填写昵称成功"));
        publishButton.performClick();
        settle();
        // With a nickname stored, the publish button now opens the question-type popup.
        assertNotNull(popup().findViewById(R.id.type_left)); // now the choice of question type
    }
}
