/*
 * Wraps a GL external texture in a SurfaceTexture so that frames from a camera preview, a video
 * player or any producer given a Surface can be drawn by Rajawali. add creates the texture and
 * SurfaceTexture once and hooks up whichever source was passed to the constructor. update latches
 * the newest frame on each call. remove deletes the GL texture and releases the SurfaceTexture,
 * while reset releases both the Surface and the SurfaceTexture.
 */
package com.qf56.qfvr.sdk.vrlib;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import com.qf56.qfvr.sdk.Interface.VRSurfaceListener;
import com.qf56.qfvr.sdk.media.IPlayer;
import com.qf56.qfvr.sdk.utils.LogManager;

import java.io.IOException;

import org.rajawali3d.materials.textures.ATexture;

public class VRStreamingTexture extends ATexture {
    private final int GL_TEXTURE_EXTERNAL_OES;
    private Camera mCamera;
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    private VRSurfaceListener mSurfaceListener;
    private IPlayer mMediaPlayer;
    SurfaceTexture.OnFrameAvailableListener mOnFrameAvailableListener;

    /**
     * The copy gets only what ATexture's copy constructor carries; camera, listener and player
     * stay null.
     */
    public VRStreamingTexture(VRStreamingTexture streamingTexture) {
        super(streamingTexture);
        this.GL_TEXTURE_EXTERNAL_OES = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    public VRStreamingTexture(String textureName, Camera camera, SurfaceTexture.OnFrameAvailableListener listener) {
        super(TextureType.VIDEO_TEXTURE, textureName);
        this.GL_TEXTURE_EXTERNAL_OES = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        this.mCamera = camera;
        this.mOnFrameAvailableListener = listener;
        // Marks the texture as external OES so it is bound with that target.
        setGLTextureType(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    public VRStreamingTexture(String textureName, VRSurfaceListener listener) {
        super(TextureType.VIDEO_TEXTURE, textureName);
        this.GL_TEXTURE_EXTERNAL_OES = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        this.mSurfaceListener = listener;
        setGLTextureType(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    public VRStreamingTexture(String textureName, IPlayer mediaPlayer) {
        super(TextureType.VIDEO_TEXTURE, textureName);
        this.GL_TEXTURE_EXTERNAL_OES = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        this.mMediaPlayer = mediaPlayer;
        setGLTextureType(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    protected void add() throws TextureException {
        LogManager.i("VRStreamingTexture, add");
        // Runs once per SurfaceTexture; a second add does nothing until remove or reset clears it.
        if (this.mSurfaceTexture == null) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            int textureId = textures[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            // External OES textures take no mipmaps and only clamp-to-edge wrapping, hence these
            // filter and wrap settings.
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            setTextureId(textureId);
            LogManager.i("VRStreamingTexture, add, textureId = " + textureId);
            this.mSurfaceTexture = new SurfaceTexture(textureId);
            // For a player nothing more is attached here; the SurfaceTexture is only created.
            if (this.mMediaPlayer != null) {
                return;
            }
            // A camera takes priority over a surface listener; its preview IOException is rethrown
            // as TextureException.
            if (this.mCamera != null) {
                try {
                    this.mSurfaceTexture.setOnFrameAvailableListener(this.mOnFrameAvailableListener);
                    this.mCamera.setPreviewTexture(this.mSurfaceTexture);
                    return;
                } catch (IOException ioe) {
                    throw new TextureException(ioe);
                }
            } else if (this.mSurfaceListener != null) {
                // Any earlier Surface is released before a new one wraps the fresh SurfaceTexture
                // and goes to the listener.
                if (this.mSurface != null) {
                    this.mSurface.release();
                }
                this.mSurface = new Surface(this.mSurfaceTexture);
                this.mSurfaceListener.setSurface(this.mSurface);
            }
        }
    }

    public VRStreamingTexture clone() {
        return new VRStreamingTexture(this);
    }

    protected void remove() {
        LogManager.i("VRStreamingTexture, remove");
        GLES20.glDeleteTextures(1, new int[]{this.mTextureId}, 0);
        if (this.mSurfaceTexture != null) {
            this.mSurfaceTexture.release();
            // Clearing the field lets a later add build a fresh texture and SurfaceTexture.
            this.mSurfaceTexture = null;
        }
    }

    public void replace() {
    }

    protected void reset() {
        LogManager.i("VRStreamingTexture, reset");
        if (this.mSurface != null) {
            this.mSurface.release();
            this.mSurface = null;
        }
        if (this.mSurfaceTexture != null) {
            this.mSurfaceTexture.release();
            this.mSurfaceTexture = null;
        }
    }

    /**
     * updateTexImage must run on the thread that owns the GL context; before add it is skipped.
     */
    public void update() {
        if (this.mSurfaceTexture != null) {
            this.mSurfaceTexture.updateTexImage();
        }
    }
}
