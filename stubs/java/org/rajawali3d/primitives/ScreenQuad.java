// Stand-in for Rajawali's ScreenQuad (the Rajawali served on Maven Central lacks the API the code
// calls): a flat quad filling the view, for plane playback. No geometry is built.
package org.rajawali3d.primitives;

import org.rajawali3d.Object3D;

public class ScreenQuad extends Object3D {
}
