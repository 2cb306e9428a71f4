/*
 * A GLSurfaceView that renders with OpenGL ES 2.0 only on demand and hands setup, teardown and
 * per-frame drawing to an ArcCallback. InitArc and UninitArc post the callback's work to the GL
 * thread with queueEvent, then block the calling thread on a one-count latch until that work has
 * run, so the callback's GL calls happen on the thread that owns the context. Each frame is
 * cleared before the callback draws. A callback must be set with setArcCallback before InitArc or
 * UninitArc is called.
 */
package com.zendarel.migulivelianmai.advanced;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyGLSurfaceView extends GLSurfaceView {
    DemoRenderer mRenderer;
    private ArcCallback mCallback;
    /**
     * Written on the GL thread and read by the caller after the latch opens; the countDown/await
     * pair makes the write visible to the caller.
     */
    int ret = -1;

    public MyGLSurfaceView(Context context) {
        this(context, null);
    }

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Makes GLSurfaceView check for a GL error after each call and log every GL call.
        setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR | GLSurfaceView.DEBUG_LOG_GL_CALLS);
        mRenderer = new DemoRenderer();


        setEGLContextClientVersion(2);
        // 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no stencil; the
        // alpha channel goes with the translucent surface format set below.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        setRenderer(mRenderer);
        // Frames are drawn only when requestRender is called or the surface changes, not
        // continuously.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        // Stay paused until the owner resumes rendering.
        onPause();
    }

    /**
     * Initial Arc on the GL thread
     *
     * @return the result of the callback's InitArc
     */
    public int InitArc() {

        // Count of 1, released once by the runnable after the callback returns.
        final CountDownLatch barrier = new CountDownLatch(1);

        // Call queueEvent to run at GL thread
        queueEvent(new Runnable() {
            @Override
            public void run() {
                ret = mCallback.InitArc();
                barrier.countDown();
            }
        });

        // If the wait is interrupted, ret is returned as it stands: -1 if the GL thread has not
        // written it yet, or a value from an earlier call.
        try {
            // Wait until the GL thread has finished
            barrier.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Uninitial Arc on the GL thread
     */
    public void UninitArc() {

        final CountDownLatch barrier = new CountDownLatch(1);

        // Call queueEvent to run at GL thread
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mCallback.UninitArc();
                barrier.countDown();
            }
        });

        try {
            // Wait until the GL thread has finished
            barrier.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * InitArc's int is passed back to the caller of MyGLSurfaceView.InitArc; getDrawFrameCallback
     * runs once per drawn frame, after the clear.
     */
    public interface ArcCallback {
        int InitArc();

        void UninitArc();

        void getDrawFrameCallback();
    }

    public void setArcCallback(ArcCallback callback) {
        mCallback = callback;

    }

    class DemoRenderer implements GLSurfaceView.Renderer {


        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
            if (mCallback != null) {
                mCallback.getDrawFrameCallback();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // The viewport always covers the whole surface at its new size.
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Opaque black is the clear color used by every onDrawFrame.
            GLES20.glClearColor(0f, 0f, 0f, 1f);
        }
    }
}
