/*
 * Drives MainActivity under Robolectric through its real views. The tests switch bottom-navigation
 * tabs and click home cards, recent rows and Mine rows, then check which activity was started,
 * which toast or dialog appeared, and what the usage store holds. Each action is followed by
 * idling the main looper, so fragment transactions and posted callbacks finish before the
 * assertions run. Usage is checked directly in the ToolUsageRecords preferences through the
 * record_size and toolName_N keys. The compass test feeds synthetic accelerometer and magnetic
 * readings through the shadow sensor manager.
 */
package com.fd.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fd.ruler.activity.MainActivity;
import com.fd.ruler.fragment.HistoryFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The main screen as the app joins it: tabs, home cards, recent use, footprint, compass, mine. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Parallel arrays: selecting NAV[i] must show the fragment tagged TAGS[i] and hide the other
     * three.
     */
    private static final String[] TAGS = {"HomeFragment", "CompassFragment", "HistoryFragment", "MineFragment"};
    private static final int[] NAV = {R.id.nav_home, R.id.nav_compass, R.id.nav_footprint, R.id.nav_mine};
    private MainActivity activity;

    /**
     * Builds and resumes a fresh MainActivity; calling it again mid-test replaces the field with a
     * new instance that reads the same stored data.
     */
    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, such as fragment commits and
        // runOnUiThread callbacks, so assertions see their effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tab(int navId) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(navId);
        idle();
    }

    private Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Simple name of the next started activity, or its action for an implicit intent. */
    private String started() {
        // getNextStartedActivity consumes the intent, so each call reports the next start and
        // returns null once none is left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) return null;
        // An explicit intent for com.fd.ruler.activity.RulerActivity gives RulerActivity; an
        // implicit view of a link gives android.intent.action.VIEW followed by the URL.
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                .replace("com.fd.ruler.activity.", "") : intent.getAction() + " " + intent.getData();
    }

    /** Names shown in Home's recent-use rows, newest first (child 0 is the title). */
    private List<String> recentNames() {
        LinearLayout recent = activity.findViewById(R.id.ll_recent_use);
        List<String> names = new ArrayList<>();
        for (int i = 1; i < recent.getChildCount(); i++) {
            if (recent.getChildAt(i) instanceof LinearLayout) {
                // Relies on the row layout: child 1 is a group whose first child holds the tool
                // name.
                ViewGroup text = (ViewGroup) ((LinearLayout) recent.getChildAt(i)).getChildAt(1);
                names.add(((TextView) text.getChildAt(0)).getText().toString());
            }
        }
        return names;
    }

    private SharedPreferences usage() {
        // Tests read record_size and toolName_N from this store to check what was saved.
        return activity.getSharedPreferences("ToolUsageRecords", Context.MODE_PRIVATE);
    }

    @Test
    public void tabsShowTheirFragmentKeepInstancesAndBackReturnsHome() {
        start();
        assertTrue(fragment("HomeFragment").isVisible());
        // Round 0 records the fragment each tab shows; round 1 requires the same instance, so
        // switching tabs must not recreate fragments.
        Fragment[] first = new Fragment[4];
        for (int round = 0; round < 2; round++) {
            for (int t = 0; t < 4; t++) {
                tab(NAV[t]);
                for (int o = 0; o < 4; o++) {
                    Fragment f = fragment(TAGS[o]);
                    // Only the selected tab's fragment may be visible; a fragment that was never
                    // added counts as hidden.
                    assertEquals(TAGS[t] + " shown, " + TAGS[o], o == t, f != null && f.isVisible());
                }
                if (round == 0) first[t] = fragment(TAGS[t]);
                assertSame(first[t], fragment(TAGS[t]));
            }
        }
        // Mine is selected at this point, so the first back must return to Home rather than
        // finish.
        activity.onBackPressed();
        idle();
        assertTrue(fragment("HomeFragment").isVisible());
        assertFalse(fragment("MineFragment").isVisible());
        assertEquals(R.id.nav_home, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchToHistoryAddsOneFootprintFragment() {
        start();
        activity.switchToHistoryFragment();
        idle();
        int count = 0;
        // Counts every HistoryFragment the manager holds; a second add would make the count 2.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HistoryFragment) count++;
        }
        assertEquals(1, count);
        assertTrue(fragment("HistoryFragment").isVisible());
        assertFalse(fragment("HomeFragment").isVisible());
    }

    @Test
    public void homeViewRecreatedKeepsFourMeasureTools() {
        start();
        Fragment home = fragment("HomeFragment");
        // Detach followed by attach destroys and rebuilds the fragment's view, so the grid is
        // created a second time.
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        RecyclerView grid = activity.findViewById(R.id.rv_measure_tools);
        // The rebuilt grid must hold exactly four tools.
        assertEquals(4, grid.getAdapter().getItemCount());
    }

    @Test
    public void homeCardsStartToolsAndRecentUseKeepsFiveNewestThatReopen() {
        start();
        assertEquals(new ArrayList<String>(), recentNames());
        click(R.id.layout_height_measure);
        assertEquals("HeightMeasureActivity", started());
        click(R.id.layout_length_measure);
        assertEquals("LengthMeasureActivity", started());
        String[] measure = {"LevelMeterActivity", "DecibelMeterActivity", "RulerActivity", "ProtractorActivity"};
        RecyclerView grid = activity.findViewById(R.id.rv_measure_tools);
        // Grid positions 0 to 3 must open these four activities in order.
        for (int i = 0; i < measure.length; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            idle();
            assertEquals(measure[i], started());
        }
        String[] other = {"HangingCalibrationActivity", "UnitConversionActivity", "FlashlightActivity",
                "MagnifierActivity", "MarqueeActivity"};
        LinearLayout others = activity.findViewById(R.id.ll_other_tools);
        for (int i = 0; i < other.length; i++) {
            others.getChildAt(i).performClick();
            idle();
            assertEquals(other[i], started());
        }
        // Two top cards, four grid tools and five other tools: 2 + 4 + 5 = 11 stored records.
        assertEquals(11, usage().getInt("record_size", 0));
        // Only the five newest appear, newest first: the last five clicks in reverse order.
        assertEquals(List.of("跑马灯", "放大镜", "手电筒", "单位换算", "挂画校准"), recentNames());

        // A row reopens its tool; a restart reads the same rows back from storage.
        start();
        assertEquals(List.of("跑马灯", "放大镜", "手电筒", "单位换算", "挂画校准"), recentNames());
        ((LinearLayout) activity.findViewById(R.id.ll_recent_use)).getChildAt(4).performClick();
        // Child 4 is the fourth row after the title, 单位换算, so its tool must reopen.
        assertEquals("UnitConversionActivity", started());
    }

    @Test
    public void recentRowWithMissingSlotShowsPlaceholderAndStartsNothing() {
        // A stored size of 1 with no toolName_0 entry makes one record whose name is missing.
        RuntimeEnvironment.getApplication().getSharedPreferences("ToolUsageRecords", Context.MODE_PRIVATE)
                .edit().putInt("record_size", 1).commit();
        start();
        assertEquals(List.of("未知工具"), recentNames());
        ((LinearLayout) activity.findViewById(R.id.ll_recent_use)).getChildAt(1).performClick();
        // The placeholder row starts nothing and explains itself with a toast.
        assertEquals(null, started());
        assertEquals("未找到对应工具", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tutorialDialogOpensAndCloses() {
        start();
        click(R.id.layout_tutorial_entry);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void footprintDeleteRemovesChosenRecordAndHomeFollows() {
        start();
        // Three uses in order: 高度测量, 长度测量, then other tool 4, 跑马灯; they are stored oldest first
        // and listed newest first.
        click(R.id.layout_height_measure);
        click(R.id.layout_length_measure);
        ((LinearLayout) activity.findViewById(R.id.ll_other_tools)).getChildAt(4).performClick();
        tab(R.id.nav_footprint);
        View history = fragment("HistoryFragment").getView();
        ListView list = history.findViewById(R.id.listView_history);
        shadowOf(list).populateItems();
        // Newest first, so row 0 is 跑马灯.
        assertEquals(3, list.getCount());
        assertEquals("跑马灯", ((TextView) list.getChildAt(0).findViewById(R.id.tv_measurement)).getText());

        ImageButton delete = history.findViewById(R.id.btn_delete);
        // The first tap enters delete mode.
        delete.performClick();
        // With nothing chosen, the second tap only leaves delete mode.
        delete.performClick();
        assertEquals("未选择任何记录", ShadowToast.getTextOfLatestToast());
        assertEquals(3, usage().getInt("record_size", 0));

        delete.performClick();
        // Repopulated after re-entering delete mode, so the click hits the current row views.
        shadowOf(list).populateItems();
        // Row 1 in newest-first order is 长度测量.
        list.getChildAt(1).performClick();
        delete.performClick();
        idle();
        // The survivors are compacted to indexes 0 and 1 in oldest-first order: 高度测量 then 跑马灯.
        assertEquals(2, usage().getInt("record_size", 0));
        assertEquals("高度测量", usage().getString("toolName_0", null));
        assertEquals("跑马灯", usage().getString("toolName_1", null));
        assertEquals(2, list.getCount());
        // Home's recent rows follow the deletion, newest first.
        assertEquals(List.of("跑马灯", "高度测量"), recentNames());
    }

    @Test
    public void footprintSelectionIsDroppedWhenRecordsReload() {
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        click(R.id.layout_height_measure);
        click(R.id.layout_length_measure);
        tab(R.id.nav_footprint);
        View history = fragment("HistoryFragment").getView();
        ListView list = history.findViewById(R.id.listView_history);
        ImageButton delete = history.findViewById(R.id.btn_delete);
        delete.performClick();
        shadowOf(list).populateItems();
        list.getChildAt(1).performClick(); // 高度测量
        // Away to Home, another tool is used, and the screen comes back with the records reloaded.
        tab(R.id.nav_home);
        ((LinearLayout) activity.findViewById(R.id.ll_other_tools)).getChildAt(4).performClick();
        // Pausing and resuming reloads the records, which must clear the selection.
        controller.pause().resume();
        idle();
        tab(R.id.nav_footprint);
        // With the selection gone, this tap only leaves delete mode.
        delete.performClick();
        assertEquals(3, usage().getInt("record_size", 0));
        // After the reload the list reads 跑马灯, 长度测量, 高度测量 newest first, so a stale row-1 selection
        // would have removed 长度测量; toolName_1 still holding 长度测量 shows nothing was deleted.
        assertEquals("长度测量", usage().getString("toolName_1", null));
    }

    @Test
    public void compassTurnsNeedleAndSetsDegreeAndDirection() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSm = shadowOf(sm);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Both sensors are registered before start, so the compass can find them and listen to
        // them.
        shadowSm.addSensor(acc);
        shadowSm.addSensor(mag);
        start();
        tab(R.id.nav_compass);
        View compass = fragment("CompassFragment").getView();
        TextView degree = compass.findViewById(R.id.degree_text);
        TextView direction = compass.findViewById(R.id.direction_text);

        // One sensor alone gives no heading.
        sendMagnet(shadowSm, mag, 225);
        assertEquals("--°", degree.getText().toString());
        // A negative azimuth is turned into 0-360: 225° is south-west.
        shadowSm.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(acc).setValues(new float[]{0f, 0f, 9.81f}).build());
        idle();
        // Gravity along z alone means the phone lies flat; together with the earlier field this
        // yields azimuth 225.
        assertEquals("225.0°", degree.getText().toString());
        assertEquals("西南", direction.getText().toString());
        // The needle turns opposite to the heading: -225 degrees.
        assertEquals(-225f, compass.findViewById(R.id.compass_needle).getRotation(), 0.1f);
        // Within 22.5° below 360 counts as north again.
        sendMagnet(shadowSm, mag, 350);
        assertEquals("350.0°", degree.getText().toString());
        assertEquals("北", direction.getText().toString());
    }

    /** A field whose north lies at the given azimuth for a phone lying flat. */
    private static void sendMagnet(ShadowSensorManager sm, Sensor mag, double azimuth) {
        // The horizontal field has strength 30 and is rotated by the azimuth, with z fixed at -40;
        // for example 0 gives (0, 30, -40), a field pointing along the phone's top.
        double a = Math.toRadians(azimuth);
        sm.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(mag)
                .setValues(new float[]{(float) (-30 * Math.sin(a)), (float) (30 * Math.cos(a)), -40f})
                .build());
        idle();
    }

    @Test
    public void mineTabRowsStartTheirScreens() throws Exception {
        start();
        tab(R.id.nav_mine);
        // The label joins the fixed prefix with the build's version name, 1.0 here.
        assertEquals("版本号 1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText());
        int[] rows = {R.id.tv_my_record, R.id.tv_contact_service, R.id.tv_complaint, R.id.tv_feedback,
                R.id.tv_privacy, R.id.tv_user_agreement, R.id.tv_record_num, R.id.iv_avatar};
        String[] expected = {"HistoryActivity", "ServiceActivity", "FeedbackActivity", "FeedbackActivity",
                "android.intent.action.VIEW https://example.com/privacy",
                "android.intent.action.VIEW https://example.com/agreement",
                "android.intent.action.VIEW https://beian.miit.gov.cn/",
                "android.intent.action.PICK content://media/external/images/media"};
        // Each row must start exactly one intent, which started() consumes.
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            assertEquals(expected[i], started());
        }

        // A file placed in the internal cache must be gone after clearing.
        File cached = new File(activity.getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());
        click(R.id.tv_clear_cache);
        // Clearing runs on its own thread, so this polls up to 100 times at 20 ms, about 2 s,
        // idling each time so the posted toast can appear.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }
}
