/*
 * Drives the length, weight, volume and density conversion screens through their RecyclerView of
 * unit rows. start builds a screen and keeps its list in rv. row idles the main looper before
 * reading, so adapter updates posted after a confirm are bound. enter taps a row, types into the
 * dialog it opens and confirms. Tests then read the other rows to check that every unit was
 * recomputed from the one entered. The 1200dp-tall screen keeps all unit rows laid out, because
 * findViewHolderForAdapterPosition returns null for rows that are not on screen.
 */
package com.fd.ruler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fd.ruler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/** The four conversion screens: tap a unit row, enter a value, every row is recomputed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ConversionActivityTest {
    /**
     * Set by start; every helper reads the list of the screen started last.
     */
    private RecyclerView rv;

    private void start(Class<? extends Activity> cls, int rvId) {
        rv = Robolectric.buildActivity(cls).setup().get().findViewById(rvId);
    }

    private String row(int position, int viewId) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView
                .findViewById(viewId)).getText().toString();
    }

    /** Taps a row and types the input into its dialog; returns the dialog after confirming. */
    private Dialog enter(int position, String input) {
        // Assumes the row is bound; a null holder here means the screen is too short for that
        // position.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText(input);
        dialog.findViewById(R.id.btn_confirm).performClick();
        return dialog;
    }

    @Test
    public void length_centimetresConvertToEveryUnit() {
        start(LengthConversionActivity.class, R.id.rv_length_units);
        assertEquals("厘米(cm)", row(1, R.id.tv_unit));
        // Entering 100 cm closes the dialog, so the input was accepted. The expected values follow
        // from 1 m: 1000.00 mm, 100.00 cm, 1.00 m, 0.001 km, 39.3701 in, 3.2808 ft and 1.0936 yd,
        // followed by two smaller values.
        assertFalse(enter(1, "100").isShowing());
        String[] expected = {"1000.00", "100.00", "1.00", "0.001", "39.3701", "3.2808", "1.0936",
                "0.0006", "0.0005"};
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], row(i, R.id.tv_value));
        // the dialog opens prefilled with the row's value
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("输入米(m)的值", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("1.00", ((EditText) dialog.findViewById(R.id.dialog_input)).getText().toString());
    }

    @Test
    public void length_emptyOrNonNumericKeepsDialogOpenAndValues() {
        start(LengthConversionActivity.class, R.id.rv_length_units);
        // An empty entry and a lone "." both leave the dialog open, and row 2 still shows its
        // starting 0.00, so neither changed any value.
        assertTrue(enter(1, "").isShowing());
        assertTrue(enter(1, ".").isShowing());
        assertEquals("0.00", row(2, R.id.tv_value));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void weight_poundInOuncesAndKilograms_badInputToasts() {
        start(WeightConversionActivity.class, R.id.rv_weight_units);
        // Whitespace only and a lone minus produce two different toasts, so blank input and
        // unparsable input are handled separately. Entering 1 at row 6 then gives 16.00 at row 5,
        // 0.4536 at row 2 and 453592.00 at row 0, which are the figures for one pound.
        assertTrue(enter(6, " ").isShowing());
        assertEquals("请输入有效数值", ShadowToast.getTextOfLatestToast());
        assertTrue(enter(6, "-").isShowing());
        assertEquals("请输入正确的数值格式", ShadowToast.getTextOfLatestToast());
        assertFalse(enter(6, "1").isShowing());
        assertEquals("16.00", row(5, R.id.tv_value));
        assertEquals("0.4536", row(2, R.id.tv_value));
        assertEquals("453592.00", row(0, R.id.tv_value));
    }

    @Test
    public void weight_prefilledValueConfirmsUnderCommaDecimalLocale() {
        // A German default locale uses a comma for decimals; the test checks that the screen still
        // shows 1.50 with a dot and accepts its own prefilled text. The default locale is restored
        // in finally so later tests are not affected.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            start(WeightConversionActivity.class, R.id.rv_weight_units);
            enter(1, "1.5");
            // 1.5 entered at row 1 gives 1500.00 at row 0, a factor of 1000 between the two rows.
            assertEquals("1.50", row(1, R.id.tv_value));
            rv.findViewHolderForAdapterPosition(1).itemView.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Confirming the unchanged prefilled text must close the dialog and leave row 0 at
            // 1500.00, which shows the prefill parsed back to 1.5.
            dialog.findViewById(R.id.btn_confirm).performClick();
            assertFalse(dialog.isShowing());
            assertEquals("1500.00", row(0, R.id.tv_value));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void inputDialogTakes85PercentOfScreenWidth() {
        Class<?>[] screens = {LengthConversionActivity.class, WeightConversionActivity.class,
                VolumeConversionActivity.class, DensityConversionActivity.class};
        int[] lists = {R.id.rv_length_units, R.id.rv_weight_units, R.id.rv_volume_units,
                R.id.rv_density_units};
        for (int i = 0; i < screens.length; i++) {
            start(screens[i].asSubclass(Activity.class), lists[i]);
            rv.findViewHolderForAdapterPosition(0).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The width is in pixels, and the cast truncates, e.g. a 360 px display gives
            // int(306.0) = 306 px.
            int screenWidth = rv.getResources().getDisplayMetrics().widthPixels;
            // The screen's simple name is the assertion message, so a failure names which screen's
            // dialog had the wrong width.
            assertEquals(screens[i].getSimpleName(), (int) (screenWidth * 0.85),
                    ShadowDialog.getLatestDialog().getWindow().getDecorView().getWidth());
        }
    }

    @Test
    public void volume_litresThroughCubicMetres() {
        start(VolumeConversionActivity.class, R.id.rv_volume_units);
        // Entering 2 at row 3 gives 2000.00 at row 4, 0.002 at row 2 and 0.5283 at row 5, which is
        // 2 × 0.26417.
        enter(3, "2");
        assertEquals("2000.00", row(4, R.id.tv_value));
        assertEquals("0.002", row(2, R.id.tv_value));
        assertEquals("0.5283", row(5, R.id.tv_value));
    }

    @Test
    public void density_gramPerCm3EqualsGramPerMl() {
        start(DensityConversionActivity.class, R.id.rv_density_units);
        // Entering 1 at row 1 gives 1000.00 at row 0 and 1.00 at row 2, so rows 1 and 2 are equal
        // units, and 62.4278 and 8.3454 at rows 3 and 4.
        enter(1, "1");
        assertEquals("1000.00", row(0, R.id.tv_value));
        assertEquals("1.00", row(2, R.id.tv_value));
        assertEquals("62.4278", row(3, R.id.tv_value));
        assertEquals("8.3454", row(4, R.id.tv_value));
    }
}
