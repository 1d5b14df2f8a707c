package com.torbetro.hushi.misc;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

/** Small reads of what a screen shows, shared by the misc tests. */
final class MiscSteps {

    private MiscSteps() {
    }

    /**
     * The follow-our-account image a share result offers is already on the card, so ShareHelper offers no dialog
     * (under Robolectric that dialog's image sizing throws where a device decodes nothing).
     */
    static void followImageKept() {
        File image = new File(Environment.getExternalStorageDirectory() + "/"
                + RuntimeEnvironment.getApplication().getPackageName() + "/img_download/weixin_example.png");
        try {
            image.getParentFile().mkdirs();
            image.createNewFile();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
