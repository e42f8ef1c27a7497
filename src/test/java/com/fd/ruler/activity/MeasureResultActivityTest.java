/*
 * Builds each result screen from an intent carrying the same four extras, the first under the
 * screen's own key, then checks the labels and that the bottom button finishes the activity.
 */
package com.fd.ruler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fd.ruler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Both result screens show the measurement passed in as extras; each button closes them. */
@RunWith(RobolectricTestRunner.class)
public class MeasureResultActivityTest {

    private Activity start(Class<? extends Activity> cls, String firstKey) {
        // The values show rounding and sign: 152.26 rounds to 152.3, and the negative elevation
        // -12.34 is shown as 12.3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra(firstKey, 152.26f).putExtra("userHeight", 170f)
                .putExtra("elevationAngle", -12.34f).putExtra("depressionAngle", 5f);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void measureResultShowsExtras() {
        Activity a = start(MeasureResultActivity.class, "targetHeight");
        // Each value prints with one decimal, so the user height 170 shows as 170.0; the two
        // screens differ only in wording and spacing.
        assertEquals("目标高度:152.3厘米", text(a, R.id.tv_target_height));
        assertEquals("您的身高: 170.0厘米", text(a, R.id.tv_user_height));
        assertEquals("仰角角度:12.3°", text(a, R.id.tv_elevation_angle));
        assertEquals("俯角角度:5.0°", text(a, R.id.tv_depression_angle));
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void newMeasureResultShowsExtras() {
        Activity a = start(NewMeasureResultActivity.class, "targetLength");
        // The length screen reuses the tv_target_height id for its length label.
        assertEquals("目标长度: 152.3 厘米", text(a, R.id.tv_target_height));
        assertEquals("您的身高: 170.0 厘米", text(a, R.id.tv_user_height));
        assertEquals("仰角: 12.3°", text(a, R.id.tv_elevation_angle));
        assertEquals("俯角: 5.0°", text(a, R.id.tv_depression_angle));
        a.findViewById(R.id.btn_remeasure).performClick();
        // The close is detected only through isFinishing; no next activity is checked.
        assertTrue(a.isFinishing());
    }
}
