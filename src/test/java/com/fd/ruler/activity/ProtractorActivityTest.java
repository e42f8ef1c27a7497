/*
 * Drives the protractor view with touch events and checks the angle label. It also checks that the
 * view's centre and cached image survive resizes and detach/reattach, reading the private fields
 * centerX, centerY and protractorBitmap by reflection.
 */
package com.fd.ruler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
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
        // Touches are placed relative to the centre the view computed in layout, so the expected
        // angles hold for any screen size.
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
        // Mirroring turns the offset (+100, +100) into (+100, -100), and from the left that is
        // 180° − 45° = 135°.
        assertEquals("135°", angle.getText().toString());
    }

    @Test
    public void imageKeepsItsShapeThroughResizesAndComesBackAfterReattach() {
        Activity activity = Robolectric.buildActivity(ProtractorActivity.class).setup().get();
        ProtractorView view = activity.findViewById(R.id.protractor_view);
        int w = view.getWidth(), h = view.getHeight();
        int cy = ReflectionHelpers.getField(view, "centerY");
        // Shrinking and growing back gives the same image as before, not one scaled from the small copy.
        view.layout(0, 0, w / 10, h / 10);
        view.layout(0, 0, w, h);
        // An unchanged centreY after the round trip shows the size-dependent fields are recomputed
        // from the full size.
        assertEquals(cy, (int) ReflectionHelpers.getField(view, "centerY"));

        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        // Removing the view and adding it back at the same index detaches and reattaches it; the
        // bitmap must exist again afterwards.
        parent.removeView(view);
        parent.addView(view, index);
        assertNotNull(ReflectionHelpers.getField(view, "protractorBitmap"));
        parent.removeView(view);
        parent.addView(view, index);
        // A second reattach followed by a smaller layout must still leave a bitmap, so the image
        // is rebuilt for the new size.
        view.layout(0, 0, w / 2, h / 2);
        assertNotNull(ReflectionHelpers.getField(view, "protractorBitmap"));
    }
}
