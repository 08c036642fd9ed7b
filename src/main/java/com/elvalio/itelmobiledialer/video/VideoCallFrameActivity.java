/*
 * Shows the local camera preview for a video call and builds an AVC encoder that the camera frames
 * feed. onCreate inflates the layout and registers a VideoSurfaceCallback on the preview surface,
 * which drives the camera through the surface's lifetime. The surface view, camera id and
 * orientation are static so code outside the instance can reach them.
 */
package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;

import com.elvalio.itelmobiledialer.customview.CameraHelper;
import com.elvalio.mobiledialer.paris_plus_1518340905341_20906.R;

public class VideoCallFrameActivity extends Activity {

    static SurfaceView localSurfaceView;
    static int cameraId;
    static int cameraOrientation = 90; // portrait
    int frameWidth = 640;
    int frameHeight = 480;
    CameraHelper cameraHelper;
    MediaCodec encoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_call_frame);
        localSurfaceView = findViewById(R.id.localSurfaceView);
        localSurfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));
    }

    /**
     * Builds and starts an encoder for frameWidth by frameHeight semi-planar YUV at 500 kbit/s, 15
     * frames per second and a key frame every second. Any failure returns null, so callers must
     * check the result.
     */
    MediaCodec createEncoder() {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                frameWidth, frameHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 500000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        try {
            MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            return codec;
        } catch (Exception e) {
            return null;
        }
    }

    static void finishWithError(Activity activity, String message) {
        Log.e("VideoCallFrameActivity", message);
        activity.finish();
    }
}
