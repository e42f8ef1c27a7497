package com.fd.ruler.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.fd.ruler.R;
import com.fd.ruler.view.ProtractorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProtractorActivityTest {

    @Test
    public void dragShowsAngleFromLeftAndMirrorsTouchesBelowCentre() {
        Activity activity = Robolectric.buildActivity(ProtractorActivity.class).setup().get();
        ProtractorView view = activity.findViewById(R.id.protractor_view);
        TextView angle = activity.findViewById(R.id.tv_angle);
        int cx = ReflectionHelpers.getField(view, "centerX");
        int cy = ReflectionHelpers.getField(view, "centerY");
        assertEquals("0°", angle.getText().toString());

        // Up-left of the centre is 45° measured from the left.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx - 100, cy - 100, 0));
        assertEquals("45°", angle.getText().toString());
        // Straight up is 90°.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, cx, cy - 100, 0));
        assertEquals("90°", angle.getText().toString());
        // Down-right is mirrored above the centre: up-right, 135°.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, cx + 100, cy + 100, 0));
        assertEquals("135°", angle.getText().toString());
    }
}
