/*
 * Shared steps for the course tests: reaching the free video list, reading a TextView, running
 * delayed posts, picking out started services and finding a fragment's view. Each step works on
 * Robolectric's main looper and recorded intents, so it acts on what the previous step left
 * behind.
 */
package com.torbetro.hushi.course;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.AppTestBase;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.activity.VideoFilterActivityByCZ;

import java.time.Duration;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;

/** Steps the course tests share. */
abstract class CourseTestBase extends AppTestBase {

    /** From the start to the free video list (home tile "更多"), its rows loaded. */
    static RecyclerView openList() {
        MainActivity main = startToMain();
        // tv_more3 is the home tile's 更多 link, which opens VideoFilterActivityByCZ.
        main.findViewById(R.id.tv_more3).performClick();
        VideoFilterActivityByCZ list = next(VideoFilterActivityByCZ.class);
        RecyclerView rows = list.findViewById(R.id.easy_recyclerview);
        // The rows load asynchronously, so the test waits for at least one.
        waitFor("the course rows", () -> rows.getAdapter().getItemCount() > 0);
        return rows;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs posts delayed by half a second (the comment list's). */
    static void later() {
        // 600 ms covers the half-second delay with a margin, and settle then runs whatever those
        // posts queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
    }

    /** The first service started since the last call that matches. */
    static Intent startedService(Predicate<Intent> wanted) {
        Intent started;
        // Each getNextStartedService call consumes one intent, so non-matching services are
        // dropped for good. The loop returns null once the queue is empty.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !wanted.test(started));
        return started;
    }

    static View fragment(FragmentActivity screen, Class<?> type) {
        // Returns the view of the first fragment of that type. A fragment that has no view yields
        // null rather than an error.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
