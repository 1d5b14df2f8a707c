/*
 * Shared Robolectric steps for the practice tests: each step clicks views directly, then advances
 * the main looper so posted work and newly started screens take effect before the next lookup.
 * Screens the app starts are read from the queue of started intents and rebuilt with Robolectric.
 * List rows and screen text are read only after a forced measure and layout at a fixed size, so
 * that views exist and are bound. Every step ends with settle, next, waitFor or a timed idle, and
 * the step after it relies on that.
 */
package com.torbetro.hushi.practice;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torbetro.hushi.AppTestBase;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.activity.PaperActivity;
import com.torbetro.hushi.activity.QuestionActivityNew;
import com.torbetro.hushi.activity.TestPaperActivityByCZ;
import com.torbetro.hushi.view.LazyViewPager;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps of the practice and study record tests: tiles, lists, answering, dialogs and what a screen shows. */
public abstract class PracticeTestBase extends AppTestBase {

    /** Taps a function tile of the home page (0-3 on its first page) and starts the screen it opens. */
    protected static <T extends Activity> T tapHomeTile(MainActivity main, int tile, Class<T> type) {
        // The tile index selects one of these four wrappers; any value outside 0-3 throws
        // ArrayIndexOutOfBoundsException.
        int[] wrappers = {R.id.ll_wrapper1, R.id.ll_wrapper2, R.id.ll_wrapper3, R.id.ll_wrapper4};
        main.findViewById(wrappers[tile]).performClick();
        // After the tile, rippleview_root is clicked too, and the clock is advanced 400 ms so that
        // delayed callbacks posted by the clicks run before next looks for the started screen.
        main.findViewById(R.id.rippleview_root).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return next(type);
    }

    /** The question bank's mock exam list (its second grid entry), once its two papers have arrived. */
    protected static RecyclerView mockExams() {
        // Tile 2 opens the paper bank, whose grid adapter is set later, so the wait must come
        // before clicking grid position 1.
        PaperActivity bank = tapHomeTile(startToMain(), 2, PaperActivity.class);
        GridView grid = bank.findViewById(R.id.gridview);
        waitFor("the grid", () -> grid.getAdapter() != null);
        clickItem(grid, 1);
        RecyclerView papers = next(TestPaperActivityByCZ.class).findViewById(R.id.easy_recyclerview);
        // The wait ends only at exactly two papers; any other count fails the wait instead of
        // returning a partly filled list.
        waitFor("the mock exams", () -> papers.getAdapter().getItemCount() == 2);
        return papers;
    }

    /** Starts the last activity of the given class the app started (others, like tips, are passed over). */
    protected static <T extends Activity> T launched(Class<T> type) {
        settle();
        Intent found = null;
        // Every queued start on the application is drained, not only the matching one. Later calls
        // therefore never see these intents, and the last match wins when the class was started
        // more than once.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(type.getName())) found = i;
        }
        assertNotNull("no " + type.getSimpleName() + " was started", found);
        // setup() runs the create, start and resume steps with the found intent, so the activity
        // reads the same extras the app sent.
        T activity = Robolectric.buildActivity(type, found).setup().get();
        settle();
        return activity;
    }

    /** Opens a paper with the extras the paper lists send. */
    protected static QuestionActivityNew openPaper(String id, String title, String minutes, int mode) {
        // p_time goes in as a String and answer_mode as an int; these are the extra types
        // openPaper passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionActivityNew.class)
                .putExtra("paperid", id).putExtra("p_title", title).putExtra("p_time", minutes)
                .putExtra("show_analysis", 1).putExtra("answer_mode", mode).putExtra("is_remind", 0);
        QuestionActivityNew paper = Robolectric.buildActivity(QuestionActivityNew.class, intent).setup().get();
        // The paper counts as loaded once the screen text shows the counter for question 1.
        waitFor("the questions", () -> text(paper).contains("1 / 共"));
        return paper;
    }

    /** Answers question index of the paper by tapping the option letters in order. */
    protected static void answer(QuestionActivityNew paper, int index, String letters) {
        LazyViewPager pager = paper.findViewById(R.id.pager_questions);
        // Setting the item does not make that page child 0, because the pager keeps several pages
        // as children.
        pager.setCurrentItem(index);
        settle();
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = pager.getChildAt(i).findViewById(R.id.tv_question_title);
            // The page is matched by its title prefix; for example, index 0 matches a title
            // starting with "1. ".
            if (title != null && title.getText().toString().startsWith((index + 1) + ". ")) page = pager.getChildAt(i);
        }
        assertNotNull("question " + (index + 1) + " is not shown", page);
        // Letters must be uppercase A-E. 'C' - 'A' = 2 selects tv_C, and any other character
        // indexes outside this array and throws.
        int[] ids = {R.id.tv_A, R.id.tv_B, R.id.tv_C, R.id.tv_D, R.id.tv_E};
        for (char c : letters.toCharArray()) {
            page.findViewById(ids[c - 'A']).performClick();
        }
        // A 200 ms idle lets delayed handling posted by the option clicks run before the caller
        // reads the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Clicks a view of the page of the question shown. */
    protected static void clickIn(QuestionActivityNew paper, int id) {
        LazyViewPager pager = paper.findViewById(R.id.pager_questions);
        // Every page the pager holds that contains the id gets a click, not only the current one.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View view = pager.getChildAt(i).findViewById(id);
            if (view != null) view.performClick();
        }
    }

    /** A row of a list, laid out. */
    protected static View row(RecyclerView list, int position) {
        // Measuring at an exact 480x1600 and laying out makes the RecyclerView create and bind
        // holders for the positions that fit. A position outside that area has no holder, and
        // .itemView then throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    protected static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
        settle();
    }

    protected static void clickItem(AdapterView<?> list, int position) {
        // The item view is built fresh from the adapter with no convertView, and the position
        // doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** Clicks the shown text view with this text. */
    protected static void clickText(Activity activity, String text) {
        TextView view = shownText(activity.getWindow().getDecorView(), text);
        assertNotNull("no " + text, view);
        view.performClick();
        settle();
    }

    /** The message of the latest tip dialog (the app's toasts are tip dialogs too), "" when none. */
    protected static String dialogMessage() {
        // Both the absence of a dialog and a dialog without tv_title give "", so the caller cannot
        // tell the two apart.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.tv_title);
        return message == null ? "" : message.getText().toString();
    }

    protected static void dialogButton(int id) {
        // A dialog must have been shown and must contain the id; otherwise a NullPointerException
        // is thrown.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    /**
     * The latest dialog must be a MaterialDialog; any other kind throws ClassCastException.
     */
    protected static void materialButton(DialogAction which) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(which).performClick();
        settle();
    }

    /** The texts of the shown views of a screen laid out, one a line. */
    protected static String text(Activity activity) {
        // The decor is laid out 2400 tall, taller than the list in row, so that more of a long
        // screen is measured and its texts count as shown.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 2400);
        return shownTexts(decor, "\n");
    }
}
