/*
 * Drives the Mine, Compass, History and Service screens under Robolectric and checks which screen
 * or system action each tap launches, plus how the history list orders and deletes records. Each
 * test starts its activity through start, which runs the full lifecycle and drains the main looper
 * so posted work has run before any assertion. startedBy and startedByTab reduce the next intent
 * the shadow activity recorded to a short string, so assertions compare plain names. Each call
 * takes that intent off the queue, so calls in a row read successive launches.
 */
package com.fd.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fd.ruler.activity.CompassActivity;
import com.fd.ruler.activity.HistoryActivity;
import com.fd.ruler.activity.MineActivity;
import com.fd.ruler.activity.ServiceActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The standalone screens the tabs and rows open: Mine, Compass, History and Service. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * Moves the activity through create, start, resume and visible, then idles the main looper so
     * anything posted during setup, such as list population, has already run.
     */
    private static <T extends Activity> T start(Class<T> cls) {
        T activity = Robolectric.buildActivity(cls).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicks the view and returns the simple class name when the intent names a component,
     * otherwise the action and data, e.g. "android.intent.action.DIAL tel:..." for an implicit
     * intent. If the click started nothing, getNextStartedActivity returns null and the next line
     * throws.
     */
    private static String startedBy(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                .replace("com.fd.ruler.activity.", "") : intent.getAction() + " " + intent.getData();
    }

    /**
     * Selecting a bottom-bar item is expected to start an explicit activity, so the component is
     * read without a null check.
     */
    private static String startedByTab(Activity activity, int navId) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(navId);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName().replace("com.fd.ruler.activity.", "");
    }

    @Test
    public void mineActivityFeedbackAndComplaintOpenTheFeedbackForm() {
        MineActivity mine = start(MineActivity.class);
        assertEquals("FeedbackActivity", startedBy(mine, R.id.tv_feedback));
        assertEquals("FeedbackActivity", startedBy(mine, R.id.tv_complaint));
        assertEquals("ServiceActivity", startedBy(mine, R.id.tv_contact_service));
    }

    @Test
    public void compassActivityShowsCompassAndItsBarStartsTheOtherScreens() {
        CompassActivity compass = start(CompassActivity.class);
        assertTrue(compass.findViewById(R.id.compass_needle).isShown());
        // The compass item is expected to be preselected on its own screen, so selecting each of
        // the other three items starts a new activity.
        assertEquals(R.id.nav_compass,
                ((BottomNavigationView) compass.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        assertEquals("MainActivity", startedByTab(compass, R.id.nav_home));
        assertEquals("HistoryActivity", startedByTab(compass, R.id.nav_footprint));
        assertEquals("MineActivity", startedByTab(compass, R.id.nav_mine));
    }

    @Test
    public void historyActivityListsRulerRecordsNewestFirstAndDeletesTheChosenOne() {
        // Seeds the preference file the history screen reads: a size of 3 and, for index i, x =
        // i+1, y = 10*(i+1) and time = 1000*i, so record 2 (3, 30) has the latest time and should
        // be listed first.
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("RulerMeasurements", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit().putInt("history_size", 3);
        for (int i = 0; i < 3; i++) {
            editor.putFloat("x_" + i, i + 1).putFloat("y_" + i, 10 * (i + 1)).putLong("time_" + i, 1000L * i);
        }
        // commit writes synchronously, so the records are in place before the activity starts and
        // reads them.
        editor.commit();
        HistoryActivity history = start(HistoryActivity.class);
        ListView list = history.findViewById(R.id.listView_history);
        // populateItems lays out the adapter's rows as children, which getChildAt needs.
        shadowOf(list).populateItems();
        assertEquals(3, list.getCount());
        assertEquals("水平: 3.00 cm\n垂直: 30.00 cm",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_measurement)).getText().toString());

        // This first delete runs with no row selected; the later size of 2 shows it removed
        // nothing.
        history.findViewById(R.id.btn_delete).performClick();
        shadowOf(list).populateItems();
        // Deleting the newest row (x = 3) should leave indexes 0 and 1 compacted with x 1 and 2,
        // and the newest remaining record, 2.00 / 20.00, shown first.
        list.getChildAt(0).performClick();
        history.findViewById(R.id.btn_delete).performClick();
        assertEquals("已删除选中的记录", ShadowToast.getTextOfLatestToast());
        assertEquals(2, prefs.getInt("history_size", 0));
        assertEquals(1f, prefs.getFloat("x_0", 0), 0f);
        assertEquals(2f, prefs.getFloat("x_1", 0), 0f);
        shadowOf(list).populateItems();
        assertEquals("水平: 2.00 cm\n垂直: 20.00 cm",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_measurement)).getText().toString());
    }

    @Test
    public void serviceRowsStartDialAndMailAndBackFinishes() {
        ServiceActivity service = start(ServiceActivity.class);
        String phone = ((TextView) service.findViewById(R.id.tv_phone)).getText().toString();
        String email = ((TextView) service.findViewById(R.id.tv_email)).getText().toString();
        // The expected strings are built from the displayed phone and email, so the test follows
        // whatever values the layout shows.
        assertEquals("android.intent.action.DIAL tel:" + phone, startedBy(service, R.id.ll_phone));
        assertEquals("android.intent.action.SENDTO mailto:" + email, startedBy(service, R.id.ll_email));
        service.findViewById(R.id.btn_back).performClick();
        assertTrue(service.isFinishing());
    }
}
