/*
 * Exercises the decibel meter from a fresh screen in each test. The controller field builds and
 * sets up the activity when JUnit creates the test instance, so every test begins with the
 * permission explanation dialog showing. allowThenAnswer taps allow, checks that the screen asked
 * only for RECORD_AUDIO, grants it when asked to, and calls onRequestPermissionsResult directly,
 * because Robolectric gives no prompt answer itself. The granted test lets the reading loop run in
 * real time, stops it by destroying the activity, then drains the main looper before reading the
 * labels.
 */
package com.fd.ruler.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fd.ruler.R;
import com.fd.ruler.view.DecibelPointerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Decibel screen: the permission dialog, then simulated readings with running stats and band. */
@RunWith(RobolectricTestRunner.class)
public class DecibelMeterActivityTest {
    private static final String[] MIC = {Manifest.permission.RECORD_AUDIO};

    private final ActivityController<DecibelMeterActivity> controller =
            Robolectric.buildActivity(DecibelMeterActivity.class).setup();
    private final DecibelMeterActivity activity = controller.get();

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Parses the leading integer of a label such as "57 dB"; a label whose first word is not a
     * number throws NumberFormatException.
     */
    private int number(int id) {
        return Integer.parseInt(text(id).split(" ")[0]);
    }

    /** Taps allow in the explanation dialog and answers the system prompt. */
    private void allowThenAnswer(int result) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_allow).performClick();
        assertFalse(dialog.isShowing());
        assertArrayEquals(MIC, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Only a grant changes the application's permission state; a denial is passed on
            // through the callback alone.
            shadowOf(activity.getApplication()).grantPermissions(MIC);
        }
        // The request code is fixed at 101 here rather than read from the recorded request, so it
        // has to match the code the screen uses.
        activity.onRequestPermissionsResult(101, MIC, new int[]{result});
    }

    @Test
    public void denyInDialogShowsMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_deny).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("请授予麦克风权限以使用分贝仪功能", text(R.id.tv_range_info));
    }

    @Test
    public void denyAtSystemPromptShowsMessage() {
        allowThenAnswer(PackageManager.PERMISSION_DENIED);
        assertEquals("未获得麦克风权限，无法使用分贝仪功能", text(R.id.tv_range_info));
        assertEquals("0 dB", text(R.id.tv_max_value));
    }

    @Test
    public void allowShowsReadingsStatsAndBand() throws InterruptedException {
        allowThenAnswer(PackageManager.PERMISSION_GRANTED);
        // Sleeps in real time so the background loop produces readings. destroy stops the loop,
        // and the second sleep plus idle let the last UI updates it posted reach the labels.
        Thread.sleep(450);
        controller.destroy(); // ends the reading loop
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idle();

        int value = number(R.id.tv_decibel_value);
        int min = number(R.id.tv_min_value), avg = number(R.id.tv_avg_value), max = number(R.id.tv_max_value);
        // These bounds hold for any sequence of readings, so the test passes whatever values the
        // simulation draws.
        assertTrue(min + " " + avg + " " + max, min <= avg && avg <= max && max < 120);
        assertTrue(min <= value && value <= max);
        // Each band's top is inclusive: 40 stays in band 0 and 41 moves to band 1, and 65 lands in
        // band 2. value ≤ max < 120 was checked above, so the loop never runs past index 5.
        int[] tops = {40, 60, 70, 90, 110, 120};
        String[] bands = {"0-40分贝:安静图书馆", "41-60分贝:声音温和不刺耳", "61-70分贝:略有嘈杂的超市购物区",
                "71-90分贝:明显噪音类似于吸尘器工作", "91-110分贝:噪音强烈会使人烦躁", "110及以上分贝:长时间损失听力"};
        int band = 0;
        while (value > tops[band]) band++;
        assertEquals(bands[band], text(R.id.tv_range_info));
    }

    @Test
    public void pointerDrawsAgainAfterReattach() {
        // Removing the view and adding it back at the same index runs a detach and attach cycle;
        // after that, setting a value must still leave the view's pointerBitmap field non-null.
        DecibelPointerView pointer = activity.findViewById(R.id.decibel_pointer_view);
        ViewGroup parent = (ViewGroup) pointer.getParent();
        int index = parent.indexOfChild(pointer);
        parent.removeView(pointer);
        parent.addView(pointer, index);
        pointer.setDecibelValue(60);
        assertNotNull(ReflectionHelpers.getField(pointer, "pointerBitmap"));
    }
}
