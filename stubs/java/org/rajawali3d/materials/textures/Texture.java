// Stand-in for Rajawali's Texture (the Rajawali served on Maven Central lacks the API the code
// calls): a named image texture holding its bitmap.
package org.rajawali3d.materials.textures;

import android.graphics.Bitmap;

public class Texture extends ATexture {
    private final Bitmap mBitmap;

    public Texture(String textureName, Bitmap bitmap) {
        super(TextureType.DIFFUSE, textureName);
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
