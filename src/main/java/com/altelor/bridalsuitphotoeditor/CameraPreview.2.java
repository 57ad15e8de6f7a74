package com.altelor.bridalsuitphotoeditor;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Preview surface for the given Camera, which must be open before this view is created.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private Camera camera;
	private SurfaceHolder holder;

	public CameraPreview(Context context, Camera camera) {
		super(context);

		this.camera = camera;
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {

		// stopPreview is called only when there is no surface, and the code still goes on to set
		// the display.
		if (this.holder.getSurface() == null){
		camera.stopPreview();
		}
		try {
			camera.setPreviewDisplay(this.holder);
			this.holder.setFixedSize(width, height);
			// Rotates the preview 90 degrees, which suits a portrait layout.
			camera.setDisplayOrientation(90);
			camera.startPreview();
			
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
