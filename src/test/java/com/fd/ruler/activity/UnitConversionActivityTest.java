/*
 * Checks that the conversion list shows four types in a fixed order, and that tapping each row
 * starts its own conversion screen, matched by class name.
 */
package com.fd.ruler.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fd.ruler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitConversionActivityTest {

    @Test
    public void eachTypeOpensItsConversionScreen() {
        UnitConversionActivity activity = Robolectric.buildActivity(UnitConversionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_conversion_types);
        String[] names = {"长度", "重量", "体积", "密度"};
        Class<?>[] screens = {LengthConversionActivity.class, WeightConversionActivity.class,
                VolumeConversionActivity.class, DensityConversionActivity.class};
        // A child count of four means every row was laid out, so getChildAt can reach each one.
        assertEquals(names.length, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
            list.getChildAt(i).performClick();
            // getNextStartedActivity consumes the intent, so each pass of the loop sees only the
            // screen started by its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
