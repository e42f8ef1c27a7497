/*
 * Drives the ruler with touch drags, then checks the cm reading and what pausing stores in the
 * RulerMeasurements preferences. setUp builds and resumes the activity and grabs the view, the
 * label and the preferences. Pausing after a move saves one record: history_size is the count, and
 * x_i, y_i and time_i are stored at the next free index.
 */
package com.fd.ruler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.widget.TextView;

import com.fd.ruler.R;
import com.fd.ruler.view.RulerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RulerActivityTest {
    private ActivityController<RulerActivity> controller;
    private RulerView ruler;
    private TextView value;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(RulerActivity.class).setup();
        ruler = controller.get().findViewById(R.id.ruler_view);
        value = controller.get().findViewById(R.id.tv_scale_value);
        prefs = controller.get().getSharedPreferences("RulerMeasurements", Context.MODE_PRIVATE);
    }

    /**
     * All three events use y = 5 because only x matters. The line ends at the final touch x.
     */
    private void drag(float fromX, float toX) {
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 5, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 5, 0));
    }

    @Test
    public void showsStartingReadingThenDraggedReadingInCm() {
        // The line starts at a quarter of the width, 50px per cm.
        assertEquals(String.format("%.2f cm", ruler.getWidth() / 200f), value.getText().toString());
        // The line jumps to the touch at 150 px rather than moving 50 px from its start: 150 / 50
        // = 3.00 cm.
        drag(100, 150);
        assertEquals("3.00 cm", value.getText().toString());
        // A drag past the right edge stops at the edge.
        drag(10, ruler.getWidth() + 500);
        // The position is clamped to the view width w, so the reading is w / 50 cm.
        assertEquals(String.format("%.2f cm", ruler.getWidth() / 50f), value.getText().toString());
    }

    @Test
    public void resetReturnsToZeroAndDiscardsTheMeasurement() {
        drag(100, 150);
        controller.get().findViewById(R.id.reset_container).performClick();
        assertEquals("0.00 cm", value.getText().toString());
        // Pausing after the reset writes no record, so history_size keeps its default of 0.
        controller.pause();
        assertEquals(0, prefs.getInt("history_size", 0));
    }

    @Test
    public void leavingAfterAMoveAppendsOneRecordInHistoryFormat() {
        // A seeded count of 2 puts the new record at index 2 and raises the count to 3.
        prefs.edit().putInt("history_size", 2).apply();
        long before = System.currentTimeMillis();
        drag(100, 123);
        // 123 px / 50 = 2.46 cm.
        assertEquals("2.46 cm", value.getText().toString());
        controller.pause();
        assertEquals(3, prefs.getInt("history_size", 0));
        assertEquals(2.46f, prefs.getFloat("x_2", -1), 1e-4);
        assertEquals(0f, prefs.getFloat("y_2", -1), 0);
        long time = prefs.getLong("time_2", 0);
        assertTrue(time >= before && time <= System.currentTimeMillis());
        // Leaving again without moving the line stores nothing more.
        controller.resume().pause();
        assertEquals(3, prefs.getInt("history_size", 0));
    }
}
