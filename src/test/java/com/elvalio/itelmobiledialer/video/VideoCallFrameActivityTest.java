/*
 * Runs the activity through a full surface lifetime under Robolectric. It checks that a preview
 * frame reaches the encoder, that the surface view ends up on top, and that destroying the surface
 * releases the camera.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.MediaCodec;
import com.elvalio.itelmobiledialer.customview.CameraHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFrameActivityTest {

    @Test
    public void cameraFeedsTheEncoderWhileTheSurfaceLives() {
        // Registers one fake camera so that camera id 0 exists.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        var activity = Robolectric.setupActivity(VideoCallFrameActivity.class);
        var holder = shadowOf(VideoCallFrameActivity.localSurfaceView).getFakeSurfaceHolder();
        holder.getCallbacks().forEach(c -> c.surfaceCreated(holder));
        // The camera field is private and static, so the test reads it by reflection.
        var camera = shadowOf((Camera) ReflectionHelpers.getStaticField(CameraHelper.class, "camera"));
        camera.invokePreviewCallback(new byte[100]);
        var info = new MediaCodec.BufferInfo();
        // The first output dequeue reports the format change, so the second carries the encoded
        // 100-byte frame.
        activity.encoder.dequeueOutputBuffer(info, 0); // the format change
        activity.encoder.dequeueOutputBuffer(info, 0);
        assertEquals(100, info.size);
        holder.getCallbacks().forEach(c -> c.surfaceChanged(holder, 0, 640, 480));
        assertTrue(VideoCallFrameActivity.localSurfaceView.isZOrderedOnTop());
        holder.getCallbacks().forEach(c -> c.surfaceDestroyed(holder));
        assertTrue(camera.isReleased() && !CameraHelper.isCameraOpen());
    }
}
