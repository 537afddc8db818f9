// Stand-in for Rajawali's ATexture (the Rajawali served on Maven Central lacks the API the code
// calls): a texture's name, type, GL ids and how it is mapped (offset and repeat in U and V).
// Nothing is uploaded to a GPU.
package org.rajawali3d.materials.textures;

import android.opengl.GLES20;

public abstract class ATexture {
    public enum TextureType { DIFFUSE, VIDEO_TEXTURE }

    protected int mGLTextureType = GLES20.GL_TEXTURE_2D;
    protected int mTextureId = -1;
    protected String mTextureName;
    protected TextureType mTextureType;
    protected boolean mShouldRecycle;
    protected boolean mEnableOffset;
    protected float mOffsetU;
    protected float mOffsetV;
    protected float mRepeatU = 1;
    protected float mRepeatV = 1;

    protected ATexture(TextureType textureType, String textureName) {
        mTextureType = textureType;
        mTextureName = textureName;
    }

    protected ATexture(ATexture other) {
        mGLTextureType = other.mGLTextureType;
        mTextureId = other.mTextureId;
        mTextureName = other.mTextureName;
        mTextureType = other.mTextureType;
        mShouldRecycle = other.mShouldRecycle;
        mEnableOffset = other.mEnableOffset;
        mOffsetU = other.mOffsetU;
        mOffsetV = other.mOffsetV;
        mRepeatU = other.mRepeatU;
        mRepeatV = other.mRepeatV;
    }

    public void setGLTextureType(int glTextureType) {
        mGLTextureType = glTextureType;
    }

    public void setTextureId(int textureId) {
        mTextureId = textureId;
    }

    /** true: the bitmap may be recycled once it is on the GPU (it never goes there here). */
    public void shouldRecycle(boolean shouldRecycle) {
        mShouldRecycle = shouldRecycle;
    }

    public void enableOffset(boolean enable) {
        mEnableOffset = enable;
    }

    public void setOffsetU(float offsetU) {
        mOffsetU = offsetU;
    }

    public void setOffsetV(float offsetV) {
        mOffsetV = offsetV;
    }

    public void setRepeatU(float repeatU) {
        mRepeatU = repeatU;
    }

    public void setRepeatV(float repeatV) {
        mRepeatV = repeatV;
    }

    public static class TextureException extends Exception {
        public TextureException(String message) {
            super(message);
        }

        public TextureException(Throwable cause) {
            super(cause);
        }
    }
}
