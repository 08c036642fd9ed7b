/*
 * Drives the local camera preview and the video encoder from the lifecycle of a surface shown by
 * VideoCallFrameActivity. When the surface is created, it opens and configures a camera through
 * CameraHelper if none is open. It then builds the encoder, hands it to the camera and starts the
 * preview into the surface, and any failure finishes the activity. When the surface is destroyed,
 * it stops the camera and then stops and releases the encoder. State is shared through the
 * activity's cameraHelper and encoder fields and the static cameraId and localSurfaceView.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraHelper;
import com.elvalio.mobiledialer.paris_plus_1518340905341_20906.R;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {

    final VideoCallFrameActivity activity;

    VideoSurfaceCallback(VideoCallFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        Log.i("encodingCallback", "surfaceCreated");
        // Camera setup is skipped when a helper exists and a camera is already open, so only the
        // encoder is recreated and reattached.
        if (activity.cameraHelper == null || !CameraHelper.isCameraOpen()) {
            activity.cameraHelper = new CameraHelper(activity.getApplicationContext());

            // Use camera 1 if the device has it, otherwise fall back to camera 0 and hide the switch button
            if (CameraHelper.hasCamera(1)) {
                // The camera choice is written to a static field shared by the activity class, not
                // stored per instance.
                VideoCallFrameActivity.cameraId = 1;
            } else {
                VideoCallFrameActivity.cameraId = 0;
                activity.findViewById(R.id.cameraSwitchButton).setVisibility(View.GONE);
            }

            // The camera is opened and then configured to frameWidth by frameHeight; either
            // failure finishes the activity and returns before any encoder is created.
            if (!activity.cameraHelper.openCamera(VideoCallFrameActivity.cameraId,
                    VideoCallFrameActivity.cameraOrientation)) {
                Log.e("Camera", "Failed to open camera");
                activity.finish();
                return;
            }
            if (!activity.cameraHelper.configureCamera(activity.frameWidth, activity.frameHeight)) {
                Log.e("Camera", "Failed to access camera");
                activity.finish();
                return;
            }
        }

        // A new encoder is created on every surface creation, even when the open camera was
        // reused.
        activity.encoder = activity.createEncoder();
        if (activity.encoder == null) {
            Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
            Toast.makeText(activity.getApplicationContext(),
                    "Video not available! Encoder is null.", Toast.LENGTH_LONG)
                    .show();
            activity.finish();
            return;
        }
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");
        try {
            // The encoder and display are attached before startPreview; any exception from these
            // three calls is printed and finishes the activity.
            activity.cameraHelper.setEncoder(activity.encoder);
            activity.cameraHelper.setPreviewDisplay(holder);

            activity.cameraHelper.startPreview();
        } catch (final Exception e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
        // Keeps the local preview drawn above other surfaces, and this is applied again on each
        // format or size change.
        VideoCallFrameActivity.localSurfaceView.setZOrderOnTop(true);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");
        try {
            // The camera is stopped before the encoder is stopped and released, and each step is
            // skipped when its field is null; an exception ends the activity through
            // finishWithError with an empty message.
            if (activity.cameraHelper != null) {
                activity.cameraHelper.stopCamera();
            }
            if (activity.encoder != null) {
                activity.encoder.stop();
                activity.encoder.release();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            VideoCallFrameActivity.finishWithError(activity, "");
        }
    }
}
