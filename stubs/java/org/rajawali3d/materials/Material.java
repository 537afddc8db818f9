// Stand-in for Rajawali's Material (the Rajawali served on Maven Central lacks the API the code
// calls): the textures an object is drawn with and how much its plain colour counts. No shader
// is built.
package org.rajawali3d.materials;

import org.rajawali3d.materials.textures.ATexture;

import java.util.ArrayList;
import java.util.List;

public class Material {
    private final List<ATexture> mTextures = new ArrayList<ATexture>();
    private float mColorInfluence = 1;

    public void setColorInfluence(float influence) {
        mColorInfluence = influence;
    }

    /** Adding a texture that is already on this material is refused. */
    public void addTexture(ATexture texture) throws ATexture.TextureException {
        if (mTextures.contains(texture)) {
            throw new ATexture.TextureException("texture already added");
        }
        mTextures.add(texture);
    }

    public void removeTexture(ATexture texture) {
        mTextures.remove(texture);
    }

    public List<ATexture> getTextureList() {
        return new ArrayList<ATexture>(mTextures);
    }
}
