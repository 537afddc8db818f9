// Stand-in for the MaterialManager of the Rajawali build the code was made with (the served
// Rajawali has no removeRef): counts the objects using each material; a material that no object
// uses any more is let go.
package org.rajawali3d.materials;

import java.util.HashMap;
import java.util.Map;

public class MaterialManager {
    private static final MaterialManager instance = new MaterialManager();

    private final Map<Material, Integer> mRefs = new HashMap<Material, Integer>();

    public static MaterialManager getInstance() {
        return instance;
    }

    public synchronized void addRef(Material material) {
        Integer refs = mRefs.get(material);
        mRefs.put(material, refs == null ? 1 : refs + 1);
    }

    public synchronized void removeRef(Material material) {
        Integer refs = mRefs.get(material);
        if (refs == null) {
            return;
        }
        if (refs <= 1) {
            mRefs.remove(material);
        } else {
            mRefs.put(material, refs - 1);
        }
    }

}
