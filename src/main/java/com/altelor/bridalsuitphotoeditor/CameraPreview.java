package com.altelor.bridalsuitphotoeditor;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Hosts the live camera preview; the Camera must already be open when passed in.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        holder=getHolder();
        holder.addCallback(this);
        // SURFACE_TYPE_PUSH_BUFFERS is required for camera preview on older Android versions and
        // ignored on newer ones.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            // A running preview is stopped before it is set up again, and the preview display
            // must be attached before startPreview. Any failure is only printed, leaving the
            // preview blank.
            camera.stopPreview();
            camera.setPreviewDisplay(this.holder);
            this.holder.setFixedSize(width, height);
            // Rotates the preview 90 degrees for a portrait screen.
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
