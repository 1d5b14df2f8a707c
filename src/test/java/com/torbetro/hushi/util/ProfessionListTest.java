/*
 * Fetches the profession map through NiceSpinnerDataUtil.getData and waits for its callback. It
 * then checks the single nurse type and its two classes, in order. Finally it reads the same map
 * back from CacheManager and waits for that callback too. The cache is read second because it is
 * expected to hold what the fetch stored.
 */
package com.torbetro.hushi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.torbetro.hushi.AppTestBase;
import com.torbetro.hushi.professional_classification.ClassBean;
import com.torbetro.hushi.professional_classification.FinalClassInfoNode;
import com.torbetro.hushi.share.ParseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The profession tree that the start fetches (NiceSpinnerDataUtil) comes from the server and is cached. */
public class ProfessionListTest extends AppTestBase {

    /**
     * Written by the callbacks; the test goes on only once waitFor sees each one set.
     */
    private Map<String, FinalClassInfoNode> fetched;
    private Map<String, FinalClassInfoNode> cached;

    @Test
    public void professionTreeArrivesAndIsCached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NiceSpinnerDataUtil.getData(activity, new ParseListener<Map<String, FinalClassInfoNode>>() {
            @Override
            public void onSuccess(Map<String, FinalClassInfoNode> map) {
                fetched = map;
            }

            // onError records nothing, so a failed fetch leaves fetched null and is reported at
            // waitFor.
            @Override
            public void onError() {
            }
        });
        waitFor("the profession tree", () -> fetched != null);
        // only the nurse type survives TransferUtil, with its two classes from the data file
        assertEquals(1, fetched.size());
        FinalClassInfoNode nurse = fetched.get("11");
        assertEquals("护士", nurse.getTypeBean().getTname());
        List<String> classes = new ArrayList<>();
        for (ClassBean c : nurse.getClassBeanList()) {
            classes.add(c.getCname());
        }
        // ArrayList.toString gives the bracketed, comma-separated form, so this check also fixes
        // the order of the classes.
        assertEquals("[护士执业资格, 初级护师]", classes.toString());

        CacheManager.getInstance(activity).getClassNodeInfoMap(new CacheManager.SingleBeanResultObserver<Map<String, FinalClassInfoNode>>() {
            @Override
            public void result(Map<String, FinalClassInfoNode> map) {
                cached = map;
            }
        });
        waitFor("the cached tree", () -> cached != null);
        assertNotNull(cached.get("11"));
        assertEquals(2, cached.get("11").getClassBeanList().size());
    }
}
