// Stand-in for Rajawali's Quaternion (the Rajawali served on Maven Central lacks the API the code
// calls, e.g. getYaw(boolean)): a rotation as a quaternion (w, x, y, z). Angles given are in
// degrees, angles returned in radians. Euler angles: yaw about Y, pitch about X, roll about Z,
// applied as yaw x pitch x roll.
package org.rajawali3d.math;

import org.rajawali3d.math.vector.Vector3;

public class Quaternion {
    public double w = 1;
    public double x;
    public double y;
    public double z;

    public Quaternion() {
    }

    public Quaternion(double w, double x, double y, double z) {
        setAll(w, x, y, z);
    }

    public Quaternion setAll(double w, double x, double y, double z) {
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Quaternion setAll(Quaternion other) {
        return setAll(other.w, other.x, other.y, other.z);
    }

    public Quaternion normalize() {
        double n = Math.sqrt(w * w + x * x + y * y + z * z);
        if (n > 0) {
            setAll(w / n, x / n, y / n, z / n);
        }
        return this;
    }

    /** This = this x other: other's rotation applies first. */
    public Quaternion multiply(Quaternion o) {
        return setAll(w * o.w - x * o.x - y * o.y - z * o.z,
                w * o.x + x * o.w + y * o.z - z * o.y,
                w * o.y - x * o.z + y * o.w + z * o.x,
                w * o.z + x * o.y - y * o.x + z * o.w);
    }

    /** A rotation of angle degrees about the axis (a zero axis gives no rotation). */
    public Quaternion fromAngleAxis(Vector3 axis, double angle) {
        double len = axis.length();
        if (len == 0) {
            return setAll(1, 0, 0, 0);
        }
        double half = Math.toRadians(angle) / 2;
        double s = Math.sin(half) / len;
        return setAll(Math.cos(half), axis.x * s, axis.y * s, axis.z * s);
    }

    public Quaternion fromEuler(double yaw, double pitch, double roll) {
        Quaternion p = new Quaternion().fromAngleAxis(new Vector3(1, 0, 0), pitch);
        Quaternion r = new Quaternion().fromAngleAxis(new Vector3(0, 0, 1), roll);
        return fromAngleAxis(new Vector3(0, 1, 0), yaw).multiply(p).multiply(r);
    }

    /** The rotation part (upper 3x3) of the matrix. */
    public Quaternion fromMatrix(Matrix4 matrix) {
        double r00 = matrix.get(0, 0), r01 = matrix.get(0, 1), r02 = matrix.get(0, 2);
        double r10 = matrix.get(1, 0), r11 = matrix.get(1, 1), r12 = matrix.get(1, 2);
        double r20 = matrix.get(2, 0), r21 = matrix.get(2, 1), r22 = matrix.get(2, 2);
        double trace = r00 + r11 + r22;
        if (trace > 0) {
            double s = 2 * Math.sqrt(trace + 1);
            setAll(s / 4, (r21 - r12) / s, (r02 - r20) / s, (r10 - r01) / s);
        } else if (r00 > r11 && r00 > r22) {
            double s = 2 * Math.sqrt(1 + r00 - r11 - r22);
            setAll((r21 - r12) / s, s / 4, (r01 + r10) / s, (r02 + r20) / s);
        } else if (r11 > r22) {
            double s = 2 * Math.sqrt(1 + r11 - r00 - r22);
            setAll((r02 - r20) / s, (r01 + r10) / s, s / 4, (r12 + r21) / s);
        } else {
            double s = 2 * Math.sqrt(1 + r22 - r00 - r11);
            setAll((r10 - r01) / s, (r02 + r20) / s, (r12 + r21) / s, s / 4);
        }
        return normalize();
    }

    /** normalize: work on the unit quaternion of this one (this one is left as it is). */
    private Quaternion unit(boolean normalize) {
        return normalize ? new Quaternion(w, x, y, z).normalize() : this;
    }

    public double getYaw(boolean normalize) {
        Quaternion q = unit(normalize);
        return Math.atan2(2 * (q.x * q.z + q.w * q.y), 1 - 2 * (q.x * q.x + q.y * q.y));
    }

    public double getPitch(boolean normalize) {
        Quaternion q = unit(normalize);
        double s = 2 * (q.w * q.x - q.y * q.z);
        return Math.asin(Math.max(-1, Math.min(1, s)));
    }

    public double getRoll(boolean normalize) {
        Quaternion q = unit(normalize);
        return Math.atan2(2 * (q.x * q.y + q.w * q.z), 1 - 2 * (q.x * q.x + q.z * q.z));
    }

    /** Where this rotation takes the X axis. */
    public Vector3 getXAxis() {
        return new Vector3(1 - 2 * (y * y + z * z), 2 * (x * y + w * z), 2 * (x * z - w * y));
    }
}
