/*
 * Exercises the marquee screen's controls: confirming input text, the text-size and speed seek
 * bars, the colour buttons and the three direction buttons. The activity and its marquee TextView
 * are instance fields, so JUnit builds a fresh screen for each test method. Native graphics mode
 * gives real text measurement and layout, which the width and centring checks need.
 */
package com.fd.ruler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fd.ruler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarqueeActivityTest {
    private final MarqueeActivity activity =
            Robolectric.buildActivity(MarqueeActivity.class).setup().get();
    private final TextView tv = activity.findViewById(R.id.tv_marquee);

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private boolean selected(int id) {
        return activity.findViewById(id).isSelected();
    }

    @Test
    public void confirmShowsTrimmedTextAndIgnoresBlank() {
        EditText input = activity.findViewById(R.id.et_input);
        // Surrounding spaces are trimmed, and an all-blank entry leaves the previous text showing.
        input.setText("  生日快乐  ");
        click(R.id.btn_confirm);
        assertEquals("生日快乐", tv.getText().toString());
        input.setText("   ");
        click(R.id.btn_confirm);
        assertEquals("生日快乐", tv.getText().toString());

        // A text wider than the display area is laid out whole, so its tail shows as it runs.
        ((SeekBar) activity.findViewById(R.id.sb_text_size)).setProgress(24);
        String longText = "Welcome, everything 20% off today";
        input.setText(longText);
        click(R.id.btn_confirm);
        // Idling runs layout, so the widths compared below are real.
        shadowOf(Looper.getMainLooper()).idle();
        View display = (View) tv.getParent();
        // The text must overflow its parent at this size, or the next check would prove nothing
        // about wide text.
        assertTrue(tv.getPaint().measureText(longText) > display.getWidth());
        assertTrue(tv.getWidth() >= tv.getPaint().measureText(longText));
    }

    @Test
    public void sizeIsProgressPlus16spAndColourFollowsButton() {
        ((SeekBar) activity.findViewById(R.id.sb_text_size)).setProgress(24);
        float sp = activity.getResources().getDisplayMetrics().scaledDensity;
        // Progress 24 plus 16 gives 40 sp, and getTextSize returns pixels, hence the scaledDensity
        // factor.
        assertEquals(40 * sp, tv.getTextSize(), 0.01f);
        click(R.id.btn_color_red);
        // Colours are full-alpha ARGB ints; the purple button sets red plus blue.
        assertEquals(0xFFFF0000, tv.getCurrentTextColor());
        click(R.id.btn_color_purple);
        assertEquals(0xFFFF00FF, tv.getCurrentTextColor());
        click(R.id.btn_color_white);
        assertEquals(0xFFFFFFFF, tv.getCurrentTextColor());
    }

    @Test
    public void directionButtonsAreExclusiveAndDriveTheAnimation() {
        // Left is selected and animating from the start, before any click.
        assertTrue(selected(R.id.btn_left));
        Animation left = tv.getAnimation();
        assertNotNull(left);

        click(R.id.btn_right);
        assertTrue(selected(R.id.btn_right));
        assertFalse(selected(R.id.btn_left));
        assertNotNull(tv.getAnimation());
        // Switching direction builds a new Animation instead of reusing the left one.
        assertTrue(tv.getAnimation() != left);
        ((SeekBar) activity.findViewById(R.id.sb_scroll_speed)).setProgress(10);
        // Speed progress 10 gives a 100 ms duration.
        assertEquals(100, tv.getAnimation().getDuration());

        click(R.id.btn_center);
        assertTrue(selected(R.id.btn_center));
        assertFalse(selected(R.id.btn_right));
        // Centre drops the animation and sets centre gravity; after layout, the view's left edge
        // sits at half of the parent's leftover width.
        assertNull(tv.getAnimation());
        assertEquals(Gravity.CENTER, tv.getGravity());
        shadowOf(Looper.getMainLooper()).idle();
        View display = (View) tv.getParent();
        assertEquals((display.getWidth() - tv.getWidth()) / 2, tv.getLeft());
    }
}
