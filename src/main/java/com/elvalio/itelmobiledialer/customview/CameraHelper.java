/*
 * Wraps one android.hardware.Camera held in a static field, so every helper instance and the
 * static checks share the same device. openCamera must run first, because configureCamera,
 * setEncoder, setPreviewDisplay, startPreview and stopCamera all use that field. stopCamera stops,
 * releases and clears it, and isCameraOpen then reports false until the next open.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraHelper {

    // Static: the open camera outlives its helper.
    private static Camera camera;

    public CameraHelper(Context context) {
    }

    public static boolean isCameraOpen() {
        return camera != null;
    }

    public static boolean hasCamera(int cameraId) {
        // Camera ids run from zero to the count minus one, so with two cameras id 1 passes and id
        // 2 fails.
        return cameraId < Camera.getNumberOfCameras();
    }

    public boolean openCamera(int cameraId, int orientation) {
        try {
            camera = Camera.open(cameraId);
            camera.setDisplayOrientation(orientation);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean configureCamera(int width, int height) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void setEncoder(MediaCodec encoder) {
        // Each preview frame is copied whole into a free encoder input buffer and stamped with the
        // current time in microseconds.
        camera.setPreviewCallback((data, cam) -> {
            // No free buffer: the frame is dropped.
            int index = encoder.dequeueInputBuffer(0);
            if (index >= 0) {
                encoder.getInputBuffer(index).put(data);
                encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
            }
        });
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void stopCamera() {
        camera.stopPreview();
        camera.release();
        camera = null;
    }
}
