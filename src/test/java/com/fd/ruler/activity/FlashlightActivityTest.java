/*
 * Tests the flashlight screen against Robolectric's camera2 CameraManager shadow. The shadow lets
 * the test register camera ids with or without a flash unit and read back the torch mode set on
 * each. Cameras are registered before the activity is built, and the lamp image is tapped to
 * switch the torch.
 */
package com.fd.ruler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;

import com.fd.ruler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlashlightActivityTest {

    /**
     * Only FLASH_INFO_AVAILABLE is set on the characteristics, and that is the only property each
     * test varies between cameras.
     */
    private static void addCamera(ShadowCameraManager cameras, String id, boolean flash) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        cameras.addCamera(id, characteristics);
    }

    private static ShadowCameraManager cameras() {
        return shadowOf((CameraManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CAMERA_SERVICE));
    }

    @Test
    public void tapTogglesTorchOfFirstFlashCameraAndLeavingTurnsItOff() {
        ShadowCameraManager cameras = cameras();
        // Camera 0 has no flash, so the torch must go to camera 1, the first camera with a flash,
        // not the first camera listed.
        addCamera(cameras, "0", false);
        addCamera(cameras, "1", true);
        ActivityController<FlashlightActivity> controller =
                Robolectric.buildActivity(FlashlightActivity.class).setup();
        View lamp = controller.get().findViewById(R.id.iv_flashlight);
        View beam = controller.get().findViewById(R.id.iv_light_beam);

        lamp.performClick();
        assertTrue(cameras.getTorchMode("1"));
        assertEquals(View.VISIBLE, beam.getVisibility());
        lamp.performClick();
        assertFalse(cameras.getTorchMode("1"));
        assertEquals(View.INVISIBLE, beam.getVisibility());

        // Switching the torch on and then pausing must turn it off and hide the beam, with no tap
        // in between.
        lamp.performClick();
        controller.pause();
        assertFalse(cameras.getTorchMode("1"));
        assertEquals(View.INVISIBLE, beam.getVisibility());
    }

    @Test
    public void noFlashShowsToast() {
        // With only a flashless camera, a tap shows a toast instead.
        addCamera(cameras(), "0", false);
        Robolectric.buildActivity(FlashlightActivity.class).setup().get()
                .findViewById(R.id.iv_flashlight).performClick();
        assertEquals("设备没有闪光灯，无法使用手电筒", ShadowToast.getTextOfLatestToast());
    }
}
