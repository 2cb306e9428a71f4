/*
 * An external OES texture wrapped in a SurfaceTexture is the player's target. onFrameAvailable
 * only sets a flag; renderFrame then takes the frame with updateTexImage and draws it as one
 * full-screen quad through a small shader program. The volatile fields carry state between the
 * threads that call in; the others are used only from initRenderer, renderFrame and
 * releaseRenderer. releaseRenderer frees the output texture, then the GL texture, then the
 * program.
 */
package com.ixvevik.player.view;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.ixvevik.player.MGLogUtil.MGLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Sits between the player and a TextureRenderView: the player decodes into the output texture
 * made here, and each new frame is drawn onto the view's surface texture. While paused no frames
 * are drawn and the last one stays on screen.
 *
 * The render thread starts in the super constructor, so the fields below have no initialisers:
 * they are set on that thread by initRenderer.
 */
public class SurfaceStereoRenderer extends EglRenderThread implements SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "SurfaceStereoRenderer";

    /**
     * Each texture coordinate is multiplied by the matrix from getTransformMatrix, so any flip or
     * crop the producer reports is honoured.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";
    /**
     * The OES extension and samplerExternalOES are required to sample the external texture a
     * SurfaceTexture fills; a plain sampler2D cannot read it.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
            + "}\n";
    /** x, y, s, t of a full-screen triangle strip. */
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f,
    };

    /**
     * Volatile because onFrameAvailable, setPaused and getOutputTexture may run on other threads;
     * getOutputTexture returns null until initRenderer has run.
     */
    private volatile SurfaceTexture outputTexture;
    private volatile boolean frameAvailable;
    private volatile boolean paused;
    private int textureId;
    private int program;
    private float[] texMatrix;
    private FloatBuffer quad;

    public SurfaceStereoRenderer(SurfaceTexture surfaceTexture) {
        super(surfaceTexture);
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public SurfaceTexture getOutputTexture() {
        return outputTexture;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        frameAvailable = true;
    }

    @Override
    protected void initRenderer() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        // External textures accept only nearest or linear filtering and clamp-to-edge wrapping, so
        // these are the settings they can use.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);

        // Four bytes per float in a direct, native-order buffer, as glVertexAttribPointer reads it
        // from native memory; 16 floats give 64 bytes.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
        texMatrix = new float[16];

        // Created only once the GL texture exists, and published last, so no other thread sees it
        // before its listener is set.
        SurfaceTexture texture = new SurfaceTexture(textureId);
        texture.setOnFrameAvailableListener(this);
        outputTexture = texture;
        MGLog.i(TAG, "output texture " + textureId + " ready");
    }

    @Override
    protected boolean renderFrame() {
        // No new frame since the last call: nothing is drawn and false is returned.
        if (!frameAvailable) {
            return false;
        }
        // The flag is cleared before updateTexImage, so a frame that arrives during the update
        // sets it again and is picked up next time.
        frameAvailable = false;
        // The frame is always taken so the player is not held up; it is drawn only when not paused.
        outputTexture.updateTexImage();
        if (paused) {
            return false;
        }
        outputTexture.getTransformMatrix(texMatrix);

        // The viewport covers the whole render size, so the quad fills it whatever the video's
        // aspect.
        GLES20.glViewport(0, 0, renderWidth, renderHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);

        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        quad.position(0);
        // A 16-byte stride is one vertex of four floats; offset 0 starts the x,y pairs and offset
        // 2 the s,t pairs, so the second vertex's s,t begin at float 6.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // The sampler reads unit 0, the unit made active just above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        return true;
    }

    @Override
    protected void releaseRenderer() {
        if (outputTexture != null) {
            // The SurfaceTexture is released before the GL texture it wraps is deleted.
            outputTexture.release();
            outputTexture = null;
        }
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        GLES20.glDeleteProgram(program);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A failed compile is logged with the driver's info log, but the shader id is still
        // returned.
        if (status[0] == 0) {
            MGLog.e(TAG, "shader: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
