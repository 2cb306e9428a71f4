/*
 * Defines the contract for a video rendering view: aspect-mode codes, video size and rotation
 * inputs, and surface lifecycle callbacks. The holder passed to those callbacks exposes the
 * surface, the render thread and the player.
 */
package com.ixvevik.player.view;

import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.ixvevik.player.IMGPlayer;

public interface RenderView {

	/**
	 * These are scale-mode codes for setAspectRatio. AspectRatioMeasurer treats an unknown code as
	 * ORIGINAL when choosing the ratio and as WRAP_CONTENT when sizing.
	 */
	static final int ASPECT_ORIGINAL     = 0;
	static final int ASPECT_FIT_PARENT   = 1;
	static final int ASPECT_WRAP_CONTENT = 2;
	static final int ASPECT_FILL_PARENT  = 3;
	static final int ASPECT_16_9         = 4;
	static final int ASPECT_4_3          = 5;

	/**
	 * The width and height arrive with each creation and change event.
	 */
	interface RenderCallback 
	{
		void onSurfaceCreated(@NonNull RenderHolder holder, int width, int height);
		void onSurfaceChanged(@NonNull RenderHolder holder, int format, int width, int height);
		void onSurfaceDestroyed(@NonNull RenderHolder holder);
	}

	/**
	 * The getters may return null, depending on which kind of surface backs the view.
	 */
	interface RenderHolder 
	{
        @NonNull
        RenderView getRenderView();

		@Nullable
		void setRenderer(EglRenderThread mStereoRenderer);

        void setPlayer(IMGPlayer player);

		@Nullable
		SurfaceHolder getSurfaceHolder();

		@Nullable
		Surface getSurface();

		@Nullable
		SurfaceTexture getSurfaceTexture();

		@Nullable
		EglRenderThread getRenderer();
	}

	void setAspectRatio(int scaleMode);

	void setVideoRotation(int rotation);

	void addRenderCallback(@NonNull RenderCallback callback);

	void setVideoSize(int videoWidth, int videoHeight);

	void setVideoSampleAspectRatio(int sarNum, int sarDen);

	void setSurfaceSize(int width, int height);

	void removeRenderCallback(@NonNull RenderCallback callback);

	boolean hasSurface();

	View getView();
}
