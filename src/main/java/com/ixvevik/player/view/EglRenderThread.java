/*
 * Runs an OpenGL ES rendering loop on its own thread, drawing into an EGL window surface built
 * from the SurfaceTexture passed to the constructor. The constructor starts the thread at once.
 * run() sets up EGL on that thread, calls initRenderer, then repeatedly calls renderFrame and
 * swaps buffers when it reports a drawn frame. Once stop clears the running flag, run() calls
 * releaseRenderer and tears EGL down, all on the same thread. Subclasses supply drawing, pausing
 * and the output texture. They also get the recorded surface sizes and a lock with a condition.
 */
package com.ixvevik.player.view;

import android.graphics.SurfaceTexture;
import android.opengl.GLUtils;

import com.ixvevik.player.MGLogUtil.MGLog;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public abstract class EglRenderThread implements Runnable
{
    /**
     * Used as the native window for the EGL window surface.
     */
    protected final SurfaceTexture surfaceTexture;
    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLSurface eglSurface;
    private EGLContext eglContext;
    public static String TAG="TextureSurfaceRenderer";

    // 表面尺寸参数
    protected int width;
    protected int height;
    protected int renderWidth = 0;
    protected int renderHeight = 0;
    /**
     * Set by setSize when the size changes. Nothing in this class clears it.
     */
    protected boolean sizeDirty = false;

    private Thread renderThread = null;
    protected Lock lock = new ReentrantLock();
    protected Condition lockCondition = lock.newCondition();
    private boolean running = false;

    /**
     * The render size copies the new size when it differs from the last one, or while either
     * render dimension is still 0. A first call of 1920x1080 sets all four fields. While sizeDirty
     * stays true, every call copies.
     */
    public void setSize(int width, int height)
    {
        if(this.width != width || this.height != height)
            sizeDirty = true;

        this.width = width;
        this.height = height;

        if(sizeDirty || renderWidth == 0 || renderHeight == 0)
        {
            renderWidth = width;
            renderHeight = height;
        }
    }

    public abstract void setPaused(boolean paused);
    protected abstract boolean renderFrame();
    protected abstract void initRenderer();
    protected abstract void releaseRenderer();

    public abstract SurfaceTexture getOutputTexture();

    /**
     * The thread starts here, so run() can begin before any subclass constructor has finished.
     */
    public EglRenderThread(SurfaceTexture surfaceTexture)
    {
        this.surfaceTexture = surfaceTexture;
        MGLog.i(TAG, "surfaceTexture obj="+ surfaceTexture.toString());
        // Set before start() so the loop in run() is entered.
        running = true;
        renderThread = new Thread(this);
        renderThread.start();
    }

    /**
     * Returns without waiting. The loop exits after its current pass, and cleanup then runs on the
     * render thread.
     */
    public void stop()
    {
        running = false;
        stopThread();
    }

    public SurfaceTexture getSurfaceTexture()
    {
        return surfaceTexture;
    }

    private EGLContext createContext(EGL10 egl, EGLDisplay eglDisplay, EGLConfig eglConfig)
    {
        // EGL_CONTEXT_CLIENT_VERSION = 2
        int[] attrib_list = {0x3098, 2, EGL10.EGL_NONE};
        return egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
    }

    /**
     * The order is initialize the display, choose a config, create the window surface, create the
     * context, and make it current. Surface and make-current failures are only printed, so run()
     * carries on. An exception from chooseEglConfig escapes run() before initRenderer.
     */
    private void initEgl()
    {
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        egl.eglInitialize(eglDisplay, version);
        EGLConfig eglConfig = chooseEglConfig();
        eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, surfaceTexture, null);
        eglContext = createContext(egl, eglDisplay, eglConfig);
        try{
            if(eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE)
                throw new RuntimeException("GL error:" + GLUtils.getEGLErrorString(egl.eglGetError()));
            if(!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext))
                throw new RuntimeException("GL Make current Error" + GLUtils.getEGLErrorString(egl.eglGetError()));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unbinds the context and surface before destroying them, and terminates the display last.
     */
    private void destroyEgl()
    {
        egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(eglDisplay, eglSurface);
        egl.eglDestroyContext(eglDisplay, eglContext);
        egl.eglTerminate(eglDisplay);
        MGLog.i(TAG, "OpenGL deinit OK.");
    }

    /**
     * Requests at most one matching config. Returns null when none match, and that null is then
     * passed to surface creation.
     */
    private EGLConfig chooseEglConfig()
    {
        int[] configsCount = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        int[] configSpec = getConfigAttribs();
        if(!egl.eglChooseConfig(eglDisplay, configSpec, configs, 1, configsCount))
            throw new IllegalArgumentException("Failed to choose config:" + GLUtils.getEGLErrorString(egl.eglGetError()));
        return configsCount[0] > 0 ? configs[0] : null;
    }

    /**
     * Asks for 8 bits per RGBA channel with no depth or stencil buffer.
     */
    private int[] getConfigAttribs()
    {
        return new int[]{
                EGL10.EGL_RENDERABLE_TYPE, 4,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_NONE
        };
    }

    /**
     * Interrupting ends a pending sleep in run(). Nulling the field makes later calls do nothing.
     */
    private void stopThread()
    {
        if(renderThread != null && renderThread.isAlive())
        {
            renderThread.interrupt();
            renderThread = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        running = false;
        stopThread();
    }

    @Override
    public void run()
    {
        initEgl();
        initRenderer();

        MGLog.i(TAG, "OpenGL init OK. start draw...");

        while(running)
        {
            // True means a frame was drawn, so the back buffer is presented.
            if(renderFrame())
            {
                egl.eglSwapBuffers(eglDisplay, eglSurface);
            }
            else
            {
                try {
                    // Idles 10 ms when nothing was drawn. An interrupt from stopThread cuts this
                    // short, the exception is printed, and the loop rechecks running.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        MGLog.i(TAG, "OpenGL fini begin...");
        // The renderer is released while its context is still current, before EGL is destroyed.
        releaseRenderer();
        destroyEgl();
        MGLog.i(TAG, "OpenGL  fini suc");
    }
}
