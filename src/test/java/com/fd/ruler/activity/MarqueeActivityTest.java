package com.fd.ruler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fd.ruler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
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
        input.setText("  生日快乐  ");
        click(R.id.btn_confirm);
        assertEquals("生日快乐", tv.getText().toString());
        input.setText("   ");
        click(R.id.btn_confirm);
        assertEquals("生日快乐", tv.getText().toString());
    }

    @Test
    public void sizeIsProgressPlus16spAndColourFollowsButton() {
        ((SeekBar) activity.findViewById(R.id.sb_text_size)).setProgress(24);
        float sp = activity.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(40 * sp, tv.getTextSize(), 0.01f);
        click(R.id.btn_color_red);
        assertEquals(0xFFFF0000, tv.getCurrentTextColor());
        click(R.id.btn_color_purple);
        assertEquals(0xFFFF00FF, tv.getCurrentTextColor());
        click(R.id.btn_color_white);
        assertEquals(0xFFFFFFFF, tv.getCurrentTextColor());
    }

    @Test
    public void directionButtonsAreExclusiveAndDriveTheAnimation() {
        assertTrue(selected(R.id.btn_left));
        Animation left = tv.getAnimation();
        assertNotNull(left);

        click(R.id.btn_right);
        assertTrue(selected(R.id.btn_right));
        assertFalse(selected(R.id.btn_left));
        assertNotNull(tv.getAnimation());
        assertTrue(tv.getAnimation() != left);
        ((SeekBar) activity.findViewById(R.id.sb_scroll_speed)).setProgress(10);
        assertEquals(100, tv.getAnimation().getDuration());

        click(R.id.btn_center);
        assertTrue(selected(R.id.btn_center));
        assertFalse(selected(R.id.btn_right));
        assertNull(tv.getAnimation());
    }
}
