/*
 * Tests the magnifier and mirror camera screens against Robolectric's shadow of the legacy Camera
 * API. setUp resets the shadow's camera list to a single back camera at id 0 before each test;
 * tests add a front camera or grant the camera permission as they need. Results are read from the
 * shadow: the last opened camera id, the preview and release flags, and the Parameters object the
 * shadow keeps for each id.
 */
package com.fd.ruler.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fd.ruler.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraScreensTest {

    @Before
    public void setUp() {
        // The camera info table is static in the shadow, so without clearing it cameras added by
        // one test would show up in the next.
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /**
     * Granting at application level means the permission check passes at start, so the screen does
     * not show its explanation dialog.
     */
    private static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void magnifierAppliesAndShowsZoomPreviewsAndReleasesOnPause() {
        grantCamera();
        // The shadow keeps one Parameters per camera id across opens: give camera 0 a zoom range.
        Camera.Parameters params = Camera.open(0).getParameters();
        // With max-zoom 3, zoom indexes run from 0 to 3, and zoom-ratios gives their ratios in
        // hundredths: 1.0x, 1.5x, 2.0x and 4.0x. Progress 2 should therefore read 2.0x.
        params.set("zoom-supported", "true");
        params.set("max-zoom", 3);
        params.set("zoom-ratios", "100,150,200,400");
        ActivityController<MagnifierActivity> controller =
                Robolectric.buildActivity(MagnifierActivity.class).setup();
        MagnifierActivity activity = controller.get();

        SeekBar bar = activity.findViewById(R.id.zoom_seek_bar);
        // One seek-bar step per zoom index, so the bar's max should equal max-zoom.
        assertEquals(3, bar.getMax());
        bar.setProgress(2);
        assertEquals(2, params.getZoom());
        assertEquals("放大倍数: 2.0x",
                ((TextView) activity.findViewById(R.id.zoom_level_text)).getText().toString());

        FakeSurfaceHolder holder = shadowOf(
                (android.view.SurfaceView) activity.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        // The fake holder never creates a surface on its own, so the test fires the callbacks
        // itself to let the screen start its preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        // Reads the private field by name; renaming that field in MagnifierActivity breaks this
        // line only when the test runs.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        assertSame(holder, shadowOf(camera).getPreviewDisplay());
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void mirrorOpensTheFrontCameraOrTellsThereIsNone() {
        grantCamera();
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        // With a front camera at id 1, the mirror should open that id and not the back camera at
        // 0.
        Robolectric.buildActivity(MirrorActivity.class).setup();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        // This screen sees only the back camera. The last-opened id stays at 1 from the previous
        // launch, which shows it opened nothing instead of falling back to camera 0.
        Robolectric.buildActivity(MirrorActivity.class).setup();
        assertEquals("未检测到前置摄像头", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId()); // the back camera was not opened
    }

    /** Taps allow in the explanation dialog and answers the system prompt. */
    private static void answerPrompt(MagnifierActivity activity, boolean grant) {
        // No permission was granted here, so the screen is expected to show its explanation dialog
        // first.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btn_allow).performClick();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        } else {
            shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        }
        // Robolectric does not answer the system prompt, so the test calls the callback itself
        // with the request code and permissions the screen asked for.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void deniedPermissionOpensNoCameraAndGrantedOneOpensIt() {
        // Opening id 7 first sets a marker: any camera the screen opens would replace 7 as the
        // last opened id.
        Camera.open(7); // any camera the screen opens changes the last opened id
        ActivityController<MagnifierActivity> controller =
                Robolectric.buildActivity(MagnifierActivity.class).setup();
        answerPrompt(controller.get(), false);
        // Pausing and resuming after the denial runs the resume path again; the toast and the
        // unchanged id 7 show that no camera was opened.
        controller.pause().resume();
        assertEquals("未获得相机权限，无法使用放大镜", ShadowToast.getTextOfLatestToast());
        assertEquals(7, ShadowCamera.getLastOpenedCameraId());

        // A fresh screen that is granted the permission should open camera 0, the only camera set
        // up.
        answerPrompt(Robolectric.buildActivity(MagnifierActivity.class).setup().get(), true);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }
}
