// Stand-in for Rajawali's Object3D (the Rajawali served on Maven Central lacks the API the code
// calls): a scene object with a material. It has no geometry and draws nothing.
package org.rajawali3d;

import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.MaterialManager;

public class Object3D extends ATransformable3D {
    private Material mMaterial;
    private boolean mBackSided;

    /** The material is registered with the MaterialManager, the one it replaces let go. */
    public void setMaterial(Material material) {
        if (mMaterial != null) {
            MaterialManager.getInstance().removeRef(mMaterial);
        }
        mMaterial = material;
        if (material != null) {
            MaterialManager.getInstance().addRef(material);
        }
    }

    public Material getMaterial() {
        return mMaterial;
    }

    /** true: the faces are seen from behind (inside). */
    public void setBackSided(boolean backSided) {
        mBackSided = backSided;
    }
}
