// Stand-in for Rajawali's Vector3 (the Rajawali served on Maven Central lacks the API the code
// calls): a 3D vector and the axis names.
package org.rajawali3d.math.vector;

public class Vector3 {
    public static final Vector3 ZERO = new Vector3(0, 0, 0);

    public enum Axis { X, Y, Z }

    public double x;
    public double y;
    public double z;

    public Vector3() {
    }

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3(Vector3 other) {
        this(other.x, other.y, other.z);
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }
}
