/*
 * Plays streaming video either on a sphere around the camera or on a flat screen quad, inside a
 * Cardboard-style renderer, and steers the view by gyroscope, touch drags, or both. initScene
 * builds one material around the streaming texture and gives it to both meshes. onRender pulls new
 * frames into that texture, and onPreRender picks the part of a packed 3D frame each eye samples.
 * onDrawEye smooths the head transform and applies the orientation for the current HeadTrackModel.
 * Touch deltas collect in updateRotation and become degrees only at draw time. planePlay and
 * vr360Play swap the meshes in scene 0, and reset releases material references before the base
 * reset.
 */
package com.qf56.qfvr.sdk.vrlib;

import android.content.Context;

import com.qf56.qfvr.sdk.Interface.VRSurfaceListener;
import com.qf56.qfvr.sdk.rajawali.RajawaliCardboardRenderer;
import com.qf56.qfvr.sdk.utils.LogManager;
import com.qf56.qfvr.sdk.widget.VideoType;

import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.MaterialManager;
import org.rajawali3d.materials.textures.ATexture;
import org.rajawali3d.math.Matrix4;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.primitives.ScreenQuad;
import org.rajawali3d.primitives.VRSphere;
import org.rajawali3d.renderer.RajawaliSideBySideRenderer;

public class VRVideoRender extends RajawaliCardboardRenderer implements ScaleAble {
    private static final String TAG = "VRVideoRender";

    /**
     * Only mRadius / 10, that is 50, is used, as the sphere radius in initScene.
     */
    private final int mRadius = 500;
    private final String mTextureName = "pelmeNexTexture";

    private VRStreamingTexture mVideoTexture = null;
    private Material mMaterial;
    private VRSphere sphere;
    private ScreenQuad quad;
    private VideoType mVideoType = VideoType.VRVideoType_Normal;

    /**
     * Yaw and pitch in degrees, recomputed from the accumulated touch deltas on each TOUCH or MIX
     * frame.
     */
    private double mYaw = 0;
    private double mPitch = 0;
    /**
     * Raw drag totals from updateRotation; onDrawEye turns them into degrees as total * 180 / (500
     * * PI), so a total of about 1570.8 gives 180 degrees.
     */
    private float mAcumuladoY;
    private float mAcumuladoX;

    /**
     * Reused on every frame instead of allocating a matrix and quaternion per draw.
     */
    private Matrix4 eyeMatrix = new Matrix4();
    private Quaternion eyeQuaternion = new Quaternion();

    private HeadTrackModel mTrackModel = HeadTrackModel.GYROSCOPE;

    private VRSurfaceListener mSurfaceListener;

    private boolean mTouchEnable = true;

    /**
     * True while the quad is shown; updateRotation and updateScale ignore input while it is set.
     */
    private boolean mIsPlanePlay = false;

    private RenderScaleHelper mScaleHelper = new RenderScaleHelper();


    public VRVideoRender(Context context) {
        // Hands the base renderer the application context rather than the context passed in.
        super(context.getApplicationContext());
    }

    /* Moves the current camera orientation onto the sphere and resets the camera */
    private void fix() {
        // Each mode rebases the view: GYROSCOPE moves the camera's orientation onto the sphere,
        // TOUCH zeroes the camera and all touch state, and MIX does both.
        switch (mTrackModel) {
            case GYROSCOPE:
                Quaternion quaternion = new Quaternion();
                getCurrentCamera().getOrientation(quaternion);
                // getYaw, getPitch and getRoll give radians, so they are turned into degrees for
                // fromEuler, with yaw and roll negated and pitch kept.
                quaternion.fromEuler(-Math.toDegrees(quaternion.getYaw(false)), Math.toDegrees(quaternion.getPitch(false)), -Math.toDegrees(quaternion.getRoll(false)));
                getCurrentCamera().setOrientation(new Quaternion());
                if (sphere != null) {
                    sphere.setOrientation(quaternion);
                }
                break;
            case TOUCH:
                getCurrentCamera().setOrientation(new Quaternion());
                mPitch = 0;
                mYaw = 0;
                mAcumuladoY = 0;
                mAcumuladoX = 0;
                break;
            case MIX:
                quaternion = new Quaternion();
                getCurrentCamera().getOrientation(quaternion);
                quaternion.fromEuler(-Math.toDegrees(quaternion.getYaw(false)), Math.toDegrees(quaternion.getPitch(false)), -Math.toDegrees(quaternion.getRoll(false)));
                getCurrentCamera().setOrientation(new Quaternion());
                mPitch = 0;
                mYaw = 0;
                mAcumuladoY = 0;
                mAcumuladoX = 0;
                if (sphere != null) {
                    sphere.setOrientation(quaternion);
                }
                break;
        }
    }

    /**
     * Clears only the sphere's rotation; the camera and the touch totals are left as they are.
     */
    private void resetSceneModel() {
        Quaternion quaternion = new Quaternion();
        if (sphere != null) {
            sphere.setOrientation(quaternion);
        }
    }

    public HeadTrackModel getHeadTrackModel() {
        return mTrackModel;
    }

    public boolean getTouchEnable() {
        return mTouchEnable;
    }

    @Override
    public void initScene() {
        LogManager.i("VRVideoRender, initScene");
        // The listener is read here, so setVRSurfaceListener must be called before initScene for
        // it to reach the texture.
        mVideoTexture = new VRStreamingTexture(mTextureName, mSurfaceListener);
        mVideoTexture.enableOffset(true);

        mMaterial = new Material();
        // A colour influence of 0 means the fragment colour comes from the video texture alone.
        mMaterial.setColorInfluence(0);

        if (mMaterial != null) {
            try {
                mMaterial.addTexture(mVideoTexture);
            } catch (ATexture.TextureException e) {
                e.printStackTrace();
            }
        }

        // The quad is built and shares the material, but only the sphere is added to the scene;
        // planePlay swaps them later.
        quad = new ScreenQuad();
        quad.setBackSided(true);
        quad.setScaleY(-1);
        quad.setMaterial(mMaterial);

        // 64 and 32 are the sphere's segment counts along its two directions.
        sphere = new VRSphere(mRadius / 10, 64, 32);
        sphere.setScaleX(-1);
        sphere.setMaterial(mMaterial);

        getCurrentScene().addChild(sphere);
        getCurrentCamera().setPosition(Vector3.ZERO);
        getCurrentCamera().setFieldOfView(75);
        super.initScene();
    }

    @Override
    protected boolean isRenderSideBySide() {
        // Forces the two-eye path for both packed 3D types, even when the base class would render
        // a single view.
        return super.isRenderSideBySide() || mVideoType == VideoType.VRVideoType_LeftRight3D ||
                mVideoType == VideoType.VRVideoType_UpDown3D;
    }

    /**
     * Filter history for onDrawEye, created on the first frame.
     */
    protected float[] oldEye = null;
    protected double oldYaw;
    protected double oldPitch;

    @Override
    public void onDrawEye(float[] eyeTransform) {
        if (null == oldEye) {
            oldEye = new float[16];
        }

        eyeTransform = LowPassFilter.getInstance().filter(oldEye, eyeTransform);
        // Stores a copy, so a later change to the array that was passed in cannot alter the next
        // frame's filter input.
        oldEye = eyeTransform.clone();

        switch (mTrackModel) {
            case GYROSCOPE:
                super.onDrawEye(eyeTransform);
                break;
            case TOUCH:
                mYaw = mAcumuladoX * 180 / (500 * Math.PI);
                mPitch = mAcumuladoY * 180 / (500 * Math.PI);
                // The history stores these smoothed values before the wrap below, so wrapping
                // never makes the filter jump between 359 and 0 degrees.
                mYaw = LowPassFilter.getInstance().filter(oldYaw, mYaw);
                mPitch = LowPassFilter.getInstance().filter(oldPitch, mPitch);
                oldYaw = mYaw;
                oldPitch = mPitch;

                // Java's % keeps the sign, so the angles end in the open range (-360, 360).
                mYaw %= 360.0f;
                mPitch %= 360.0f;

                // Yaw turns about Y, then pitch about X, which keeps the drag axes independent.
                eyeMatrix.setToRotation(Vector3.Axis.Y, mYaw);
                eyeMatrix.rotate(Vector3.Axis.X, mPitch);

                eyeQuaternion.fromMatrix(eyeMatrix);

                // Side-by-side output goes through setCameraOrientation; a single view sets the
                // camera directly.
                if (isRenderSideBySide()) {
                    setCameraOrientation(eyeQuaternion);
                } else {
                    getCurrentCamera().setOrientation(eyeQuaternion);
                }
                break;
            case MIX:
                mYaw = mAcumuladoX * 180 / (500 * Math.PI);
                mPitch = mAcumuladoY * 180 / (500 * Math.PI);
                mYaw = LowPassFilter.getInstance().filter(oldYaw, mYaw);
                mPitch = LowPassFilter.getInstance().filter(oldPitch, mPitch);
                oldYaw = mYaw;
                oldPitch = mPitch;

                mYaw %= 360.0f;
                mPitch %= 360.0f;

                // In MIX the camera follows the filtered sensor matrix, and the touch angles turn
                // the sphere instead.
                eyeMatrix.setAll(eyeTransform);
                eyeQuaternion.fromMatrix(eyeMatrix);

                if (isRenderSideBySide()) {
                    setCameraOrientation(eyeQuaternion);
                } else {
                    getCurrentCamera().setOrientation(eyeQuaternion);
                }

                Quaternion quaternion = new Quaternion();
                getCurrentCamera().getOrientation(quaternion);
                Vector3 axis = quaternion.getXAxis();
                axis.z = -axis.z;
                final Vector3 y = new Vector3(0, 1, 0);
                // The sphere turns by yaw about world Y, then by -pitch about the camera's X axis
                // with its z sign flipped.
                sphere.rotateAround(y, mYaw, false);
                sphere.rotateAround(axis, -mPitch, true);
                break;
        }
    }

    public void setVideoType(VideoType mVideoType) {
        this.mVideoType = mVideoType;
    }

    public void setVRSurfaceListener(VRSurfaceListener mSurfaceListener) {
        this.mSurfaceListener = mSurfaceListener;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onPreRender(final RajawaliSideBySideRenderer.RenderType renderType) {
        // For LeftRight3D each eye samples half the frame along U (repeat 0.5), and for UpDown3D
        // half along V. Mono types get the full frame with offset 0 and repeat 1.
        if (renderType == RajawaliSideBySideRenderer.RenderType.RenderType_Left) {
            if (null != mMaterial && null != mVideoTexture) {
                if (mVideoType == VideoType.VRVideoType_LeftRight3D) {
                    mVideoTexture.setOffsetU(0.0f);
                    mVideoTexture.setRepeatU(0.5f);

                    mVideoTexture.setOffsetV(0.0f);
                    mVideoTexture.setRepeatV(1.0f);
                } else if (mVideoType == VideoType.VRVideoType_UpDown3D) {
                    mVideoTexture.setOffsetU(0.0f);
                    mVideoTexture.setRepeatU(1.0f);

                    mVideoTexture.setOffsetV(0.0f);
                    mVideoTexture.setRepeatV(0.5f);
                } else {
                    mVideoTexture.setOffsetU(0.0f);
                    mVideoTexture.setRepeatU(1.0f);

                    mVideoTexture.setOffsetV(0.0f);
                    mVideoTexture.setRepeatV(1.0f);
                }
            }
        } else if (renderType == RajawaliSideBySideRenderer.RenderType.RenderType_Right) {
            if (null != mMaterial && null != mVideoTexture) {
                if (mVideoType == VideoType.VRVideoType_LeftRight3D) {
                    // The right eye uses U offset 1 with repeat 0.5, while the left eye uses
                    // offset 0.
                    mVideoTexture.setOffsetU(1.0f);
                    mVideoTexture.setRepeatU(0.5f);

                    mVideoTexture.setOffsetV(0.0f);
                    mVideoTexture.setRepeatV(1.0f);
                } else if (mVideoType == VideoType.VRVideoType_UpDown3D) {
                    mVideoTexture.setOffsetU(0.0f);
                    mVideoTexture.setRepeatU(1.0f);

                    mVideoTexture.setOffsetV(1.0f);
                    mVideoTexture.setRepeatV(0.5f);
                } else {
                    mVideoTexture.setOffsetU(0.0f);
                    mVideoTexture.setRepeatU(1.0f);

                    mVideoTexture.setOffsetV(0.0f);
                    mVideoTexture.setRepeatV(1.0f);
                }
            }
        } else {
            if (null != mMaterial && null != mVideoTexture) {
                mVideoTexture.setOffsetU(0.0f);
                mVideoTexture.setRepeatU(1.0f);

                mVideoTexture.setOffsetV(0.0f);
                mVideoTexture.setRepeatV(1.0f);
            }
        }
    }

    @Override
    protected void onRender(final double deltaTime) {
        super.onRender(deltaTime);
        // mVideoTexture is created only in initScene, and this call pulls the newest video frame
        // into it on each render.
        mVideoTexture.update();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 开启平面播放模拟
    public void planePlay() {
        mIsPlanePlay = true;
        // Both meshes must already exist, so this depends on initScene having run.
        getScene(0).removeChild(sphere);
        getScene(0).addChild(quad);
    }

    public void positionRefix(final boolean isResolveDeletePosition) {
        // True re-centres according to the tracking mode; false clears the sphere rotation and the
        // touch state but leaves the camera orientation alone.
        if (isResolveDeletePosition) {
            fix();
        } else {
            resetSceneModel();
            mPitch = 0;
            mYaw = 0;
            mAcumuladoX = 0;
            mAcumuladoY = 0;
        }
    }

    @Override
    public void reset() {
        // Clearing this flag lets the scene be built again after the base reset.
        mSceneInitialized = false;
        if (sphere != null && getScene(0) != null) {
            getScene(0).removeChild(sphere);
        }
        if (quad != null && getScene(0) != null) {
            getScene(0).removeChild(quad);
        }
        if (sphere != null) {
            // Both meshes hold the same material, so one reference is removed for each mesh.
            MaterialManager.getInstance().removeRef(sphere.getMaterial());
        }
        if (quad != null) {
            MaterialManager.getInstance().removeRef(quad.getMaterial());
        }
        super.reset();
    }

    @Override
    public void resetFiledView() {
        // The scale helper does the work, using this renderer.
        mScaleHelper.resetFiledView(this);
    }

    public void setHeadTrackModel(HeadTrackModel mTrackModel) {
        // The sphere rotation is cleared only when the mode actually changes, so setting the same
        // mode keeps the current view.
        if (this.mTrackModel != mTrackModel) {
            resetSceneModel();
        }
        this.mTrackModel = mTrackModel;
    }

    public void setTouchEnable(final boolean mTouchEnable) {
        this.mTouchEnable = mTouchEnable;
    }

    public void updateRotation(final float x, final float y) {
        // Drags made while touch is off or in plane mode are dropped, not queued for later.
        if (mTouchEnable && !mIsPlanePlay) {
            mAcumuladoX += x;
            mAcumuladoY += y;
        }
    }

    @Override
    public void updateScale(final double scale) {
        // Pinch scaling is gated by the same conditions as rotation.
        if (mTouchEnable && !mIsPlanePlay) {
            mScaleHelper.updateScale(this, scale);
        }
    }

    // 开启VR全景播放
    public void vr360Play() {
        mIsPlanePlay = false;
        // Reverses planePlay and lets touch input rotate and scale again.
        getScene(0).removeChild(quad);
        getScene(0).addChild(sphere);
    }
}
