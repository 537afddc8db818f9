/*
 * Shows a bitmap on a sphere seen from its centre, or on a flat quad, and turns the view by
 * gyroscope, touch, or both, as the head-track model chooses. Touch deltas pile up through
 * updateRotation and become yaw and pitch on each frame in onDrawEye, while the head view from the
 * base renderer is first smoothed by LowPassFilter. For stereo pictures onPreRender crops the
 * shared texture to each eye's part. initScene builds the sphere, quad and material, so texture
 * swaps and mix-mode rotation act on the scene only after it has run.
 */
package com.qf56.qfvr.sdk.vrlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qf56.qfvr.sdk.rajawali.RajawaliCardboardRenderer;
import com.qf56.qfvr.sdk.widget.PictureType;

import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.MaterialManager;
import org.rajawali3d.materials.textures.ATexture;
import org.rajawali3d.materials.textures.Texture;
import org.rajawali3d.math.Matrix4;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.primitives.ScreenQuad;
import org.rajawali3d.primitives.VRSphere;

public class VRPictureRender extends RajawaliCardboardRenderer implements ScaleAble {
    private static final String TAG = "VRPictureRneder";
    /**
     * Touch deltas summed by updateRotation and read by onDrawEye in TOUCH and MIX mode; fix and
     * positionRefix set them back to zero.
     */
    private float mAcumuladoX;
    private float mAcumuladoY;
    private Bitmap mBitmap;
    private RenderScaleHelper mScaleHelper;
    private Material mMaterial;
    private final int mRadius;
    private Texture mTexture;
    private final String mTextureName;
    private boolean mTouchEnable;
    private ScreenQuad quad;
    private PictureType mPictureType;
    /**
     * These private fields hide the inherited eyeMatrix and eyeQuaternion, so super.onDrawEye
     * keeps using the base class's own pair.
     */
    private Matrix4 eyeMatrix;
    private Quaternion eyeQuaternion;
    private double mYaw;
    private double mPitch;
    /**
     * Last smoothed yaw and pitch, stored before the modulo wrap, so the next frame's filter
     * starts from the unwrapped value.
     */
    protected double oldYaw;
    protected double oldPitch;
    protected float[] oldEye;
    private VRSphere sphere;
    private HeadTrackModel mTrackModel;

    public VRPictureRender(Context context) {
        super(context.getApplicationContext());
        this.mRadius = 500;
        this.mTextureName = "sohuPicture";
        this.mYaw = 0.0;
        this.mPitch = 0.0;
        this.mTouchEnable = true;
        this.eyeMatrix = new Matrix4();
        this.eyeQuaternion = new Quaternion();
        this.mTrackModel = HeadTrackModel.GYROSCOPE;
        this.mScaleHelper = new RenderScaleHelper();
        this.mPictureType = PictureType.PictureType_Normal;
    }

    private void changeTexture(Bitmap bitmap) {
        // The old texture is removed first so the shared material does not keep the previous image
        // alongside the new one.
        if (this.mTexture != null) {
            this.mMaterial.removeTexture(this.mTexture);
        }
        this.mTexture = new Texture("image", bitmap);
        this.mTexture.shouldRecycle(true);
        // Offsets must be enabled for the per-eye setOffsetU/V and setRepeatU/V calls in
        // onPreRender to have an effect.
        this.mTexture.enableOffset(true);
        try {
            this.mMaterial.addTexture(this.mTexture);
        } catch (ATexture.TextureException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the current view the new starting point without the picture jumping. Gyroscope and mix
     * modes read the camera's orientation, rebuild it from its Euler angles with yaw and roll
     * negated, set the camera back to identity and give that rotation to the sphere instead. Touch
     * and mix modes also zero the touch angles and accumulated deltas.
     */
    private void fix() {
        Quaternion baseOrientation;
        switch (this.mTrackModel) {
            case GYROSCOPE:
                baseOrientation = new Quaternion();
                getCurrentCamera().getOrientation(baseOrientation);
                baseOrientation.fromEuler(-Math.toDegrees(baseOrientation.getYaw(false)), Math.toDegrees(baseOrientation.getPitch(false)), -Math.toDegrees(baseOrientation.getRoll(false)));
                getCurrentCamera().setOrientation(new Quaternion());
                if (this.sphere != null) {
                    this.sphere.setOrientation(baseOrientation);
                    return;
                }
                return;
            case TOUCH:
                getCurrentCamera().setOrientation(new Quaternion());
                this.mPitch = 0.0d;
                this.mYaw = 0.0d;
                this.mAcumuladoY = 0.0f;
                this.mAcumuladoX = 0.0f;
                return;
            case MIX:
                baseOrientation = new Quaternion();
                getCurrentCamera().getOrientation(baseOrientation);
                baseOrientation.fromEuler(-Math.toDegrees(baseOrientation.getYaw(false)), Math.toDegrees(baseOrientation.getPitch(false)), -Math.toDegrees(baseOrientation.getRoll(false)));
                getCurrentCamera().setOrientation(new Quaternion());
                this.mPitch = 0.0d;
                this.mYaw = 0.0d;
                this.mAcumuladoY = 0.0f;
                this.mAcumuladoX = 0.0f;
                if (this.sphere != null) {
                    this.sphere.setOrientation(baseOrientation);
                    return;
                }
                return;
            default:
                return;
        }
    }

    private void resetSceneModel() {
        Quaternion quaternion = new Quaternion();
        getCurrentCamera().setOrientation(quaternion);
        if (this.sphere != null) {
            this.sphere.setOrientation(quaternion);
        }
    }

    public HeadTrackModel getHeadTrackModel() {
        return this.mTrackModel;
    }

    public boolean getTouchEnable() {
        return this.mTouchEnable;
    }

    public void initScene() {
        this.sphere = new VRSphere(50.0f, 64, 32);
        // Mirrors the sphere on X so the picture, seen from inside, is not reversed.
        this.sphere.setScaleX(-1.0d);
        this.quad = new ScreenQuad();
        this.quad.setBackSided(true);
        this.quad.setScaleY(-1.0d);
        // A 32×32 placeholder stands in when no usable bitmap is set, so changeTexture always gets
        // a live bitmap.
        if (this.mBitmap == null || this.mBitmap.isRecycled()) {
            this.mBitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        }
        this.mMaterial = new Material();
        this.mMaterial.setColorInfluence(0.0f);
        changeTexture(this.mBitmap);
        this.sphere.setMaterial(this.mMaterial);
        this.quad.setMaterial(this.mMaterial);
        // Only the sphere enters the scene here; planePlay swaps in the quad, which shares the
        // same material.
        getCurrentScene().addChild(this.sphere);
        getCurrentCamera().setPosition(Vector3.ZERO);
        getCurrentCamera().setFieldOfView(75.0d);
        super.initScene();
    }

    protected boolean isRenderSideBySide() {
        // Left-right and up-down 3D pictures force side-by-side rendering even when binocular mode
        // is off.
        if (super.isRenderSideBySide() || this.mPictureType == PictureType.PictureType_LeftRight3D || this.mPictureType == PictureType.PictureType_UpDown3D) {
            return true;
        }
        return false;
    }

    public void onDrawEye(float[] eyeView) {
        if (this.oldEye == null) {
            this.oldEye = new float[16];
        }
        // The filter writes the blend into eyeView and returns it, keeping 85% of the previous
        // matrix; on the first frame the previous one is all zeros, so an element of 1.0 comes out
        // as 0.15.
        float[] filterView = LowPassFilter.getInstance().filter(this.oldEye, eyeView);
        // A copy is kept so the next frame's blend does not depend on the array the caller passed
        // in.
        this.oldEye = filterView.clone();
        switch (this.mTrackModel) {
            case GYROSCOPE:
                super.onDrawEye(filterView);
                return;
            case TOUCH:
                // accumulated touch distance converted to degrees
                this.mYaw = this.mAcumuladoX * 180.0f / (500 * Math.PI);
                this.mPitch = this.mAcumuladoY * 180.0f / (500 * Math.PI);
                // Gesture smoothing moves 80% of the way to the target each frame: from 0 toward
                // 10 it gives 8.
                this.mYaw = LowPassFilter.getInstance().filter(this.oldYaw, this.mYaw);
                this.mPitch = LowPassFilter.getInstance().filter(this.oldPitch, this.mPitch);
                this.oldYaw = this.mYaw;
                this.oldPitch = this.mPitch;
                // Java's % keeps the sign, so -370 wraps to -10 rather than 350.
                this.mYaw %= 360.0d;
                this.mPitch %= 360.0d;
                // Touch mode ignores the head view: the eye matrix is yaw about Y followed by
                // pitch about X.
                this.eyeMatrix.setToRotation(Vector3.Axis.Y, this.mYaw);
                this.eyeMatrix.rotate(Vector3.Axis.X, this.mPitch);
                this.eyeQuaternion.fromMatrix(this.eyeMatrix);
                if (isRenderSideBySide()) {
                    setCameraOrientation(this.eyeQuaternion);
                    return;
                } else {
                    getCurrentCamera().setOrientation(this.eyeQuaternion);
                    return;
                }
            // Mix mode lets the smoothed gyroscope drive the camera and applies the touch angles
            // to the sphere instead; it needs initScene to have created the sphere.
            case MIX:
                this.mYaw = this.mAcumuladoX * 180.0f / (500 * Math.PI);
                this.mPitch = this.mAcumuladoY * 180.0f / (500 * Math.PI);
                this.mYaw = LowPassFilter.getInstance().filter(this.oldYaw, this.mYaw);
                this.mPitch = LowPassFilter.getInstance().filter(this.oldPitch, this.mPitch);
                this.oldYaw = this.mYaw;
                this.oldPitch = this.mPitch;
                this.mYaw %= 360.0d;
                this.mPitch %= 360.0d;
                this.eyeMatrix.setAll(filterView);
                this.eyeQuaternion.fromMatrix(this.eyeMatrix);
                if (isRenderSideBySide()) {
                    setCameraOrientation(this.eyeQuaternion);
                } else {
                    getCurrentCamera().setOrientation(this.eyeQuaternion);
                }
                Vector3 xBase = getCurrentCamera().getOrientation(new Quaternion()).getXAxis();
                xBase.z = -xBase.z;
                // Yaw with append false replaces the sphere's orientation, then pitch about the
                // camera's x axis (z flipped) is appended, so the sphere is rebuilt from the
                // summed angles every frame.
                this.sphere.rotateAround(new Vector3(0.0d, 1.0d, 0.0d), this.mYaw, false);
                this.sphere.rotateAround(xBase, -this.mPitch, true);
                return;
            default:
                return;
        }
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Sets which part of the texture the next pass samples. Left-right 3D pictures give each eye
     * half of the width and up-down 3D pictures half of the height; other picture types and a
     * normal pass use the whole image.
     */
    protected void onPreRender(RenderType type) {
        if (type == RenderType.RenderType_Left) {
            // Nothing to adjust before initScene has built the material and texture.
            if (this.mMaterial == null || this.mTexture == null) {
                return;
            }
            if (this.mPictureType == PictureType.PictureType_LeftRight3D) {
                this.mTexture.setOffsetU(0.0f);
                this.mTexture.setRepeatU(0.5f);
                this.mTexture.setOffsetV(0.0f);
                this.mTexture.setRepeatV(1.0f);
                return;
            } else if (this.mPictureType == PictureType.PictureType_UpDown3D) {
                this.mTexture.setOffsetU(0.0f);
                this.mTexture.setRepeatU(1.0f);
                this.mTexture.setOffsetV(0.0f);
                this.mTexture.setRepeatV(0.5f);
                return;
            } else {
                this.mTexture.setOffsetU(0.0f);
                this.mTexture.setRepeatU(1.0f);
                this.mTexture.setOffsetV(0.0f);
                this.mTexture.setRepeatV(1.0f);
                return;
            }
        } else if (type == RenderType.RenderType_Right) {
            if (this.mMaterial == null || this.mTexture == null) {
                return;
            }
            if (this.mPictureType == PictureType.PictureType_LeftRight3D) {
                this.mTexture.setOffsetU(1.0f);
                this.mTexture.setRepeatU(0.5f);
                this.mTexture.setOffsetV(0.0f);
                this.mTexture.setRepeatV(1.0f);
                return;
            } else if (this.mPictureType == PictureType.PictureType_UpDown3D) {
                this.mTexture.setOffsetU(0.0f);
                this.mTexture.setRepeatU(1.0f);
                this.mTexture.setOffsetV(1.0f);
                this.mTexture.setRepeatV(0.5f);
                return;
            } else {
                this.mTexture.setOffsetU(0.0f);
                this.mTexture.setRepeatU(1.0f);
                this.mTexture.setOffsetV(0.0f);
                this.mTexture.setRepeatV(1.0f);
                return;
            }
        } else if (this.mMaterial != null && this.mTexture != null) {
            this.mTexture.setOffsetU(0.0f);
            this.mTexture.setRepeatU(1.0f);
            this.mTexture.setOffsetV(0.0f);
            this.mTexture.setRepeatV(1.0f);
        }
    }

    protected void onRender(double deltaTime) {
        super.onRender(deltaTime);
    }

    public void onResume() {
        super.onResume();
    }

    public void onSurfaceDestroyed() {
        super.onSurfaceDestroyed();
        // The bitmap is recycled and cleared, so the next initScene falls back to the placeholder
        // unless setImageBitmap supplies a new one.
        if (this.mBitmap != null) {
            this.mBitmap.recycle();
            this.mBitmap = null;
        }
    }

    /**
     * Swaps the sphere for the flat quad in the first scene; vr360Play does the reverse.
     */
    public void planePlay() {
        getScene(0).removeChild(this.sphere);
        getScene(0).addChild(this.quad);
    }

    /**
     * true keeps the current view as baseline through fix; false returns camera and sphere to
     * identity and clears the touch state. oldYaw and oldPitch are kept, so in touch mode the view
     * eases back to zero: 90 becomes 18, then 3.6.
     */
    public void positionRefix(boolean keepCurrentView) {
        if (keepCurrentView) {
            fix();
            return;
        }
        resetSceneModel();
        this.mPitch = 0.0d;
        this.mYaw = 0.0d;
        this.mAcumuladoX = 0.0f;
        this.mAcumuladoY = 0.0f;
    }

    public void reset() {
        // With the flag cleared, onResume skips the GL reset and restart until a scene is built
        // again; material references are dropped before the objects leave the scene.
        this.mSceneInitialized = false;
        if (this.sphere != null) {
            MaterialManager.getInstance().removeRef(this.sphere.getMaterial());
        }
        if (this.quad != null) {
            MaterialManager.getInstance().removeRef(this.quad.getMaterial());
        }
        if (this.sphere != null) {
            getScene(0).removeChild(this.sphere);
        }
        if (this.quad != null) {
            getScene(0).removeChild(this.quad);
        }
        super.reset();
    }

    public void resetFiledView() {
        this.mScaleHelper.resetFiledView(this);
    }

    public void setHeadTrackModel(HeadTrackModel trackModel) {
        // A real change resets camera and sphere to identity; setting the current mode again does
        // nothing.
        if (this.mTrackModel != trackModel) {
            resetSceneModel();
            this.mTrackModel = trackModel;
        }
    }

    /**
     * Before initScene the bitmap is only stored and picked up when the scene is built; afterwards
     * the texture is swapped at once.
     */
    public synchronized void setImageBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
        if (this.sphere != null && this.mMaterial != null) {
            changeTexture(this.mBitmap);
        }
    }

    public synchronized void setImageResource(int resId) {
        setImageBitmap(BitmapFactory.decodeResource(this.mContext.getResources(), resId));
    }

    public void setPictureType(PictureType type) {
        this.mPictureType = type;
    }

    public void setTouchEnable(boolean enable) {
        this.mTouchEnable = enable;
    }

    public void updateRotation(float deltaX, float deltaY) {
        // Deltas only add up here; onDrawEye turns the sums into angles on the next frame, in
        // TOUCH and MIX mode only.
        this.mAcumuladoX += deltaX;
        this.mAcumuladoY += deltaY;
    }

    public void updateScale(double scaleFactor) {
        if (this.mTouchEnable) {
            this.mScaleHelper.updateScale(this, scaleFactor);
        }
    }

    public void vr360Play() {
        getScene(0).removeChild(this.quad);
        getScene(0).addChild(this.sphere);
    }
}
