// Stand-in for Rajawali's Matrix4 (the Rajawali served on Maven Central lacks the API the code
// calls): a 4x4 matrix stored column-major, as OpenGL and the head tracker give it. Angles are
// in degrees; rotations are right-handed.
package org.rajawali3d.math;

import org.rajawali3d.math.vector.Vector3;

public class Matrix4 {
    /** Element (row r, column c) is m[c * 4 + r]. */
    final double[] m = new double[16];

    public Matrix4() {
        identity();
    }

    public Matrix4 identity() {
        for (int i = 0; i < 16; i++) {
            m[i] = (i % 5 == 0) ? 1 : 0;
        }
        return this;
    }

    public Matrix4 setAll(float[] values) {
        for (int i = 0; i < 16; i++) {
            m[i] = values[i];
        }
        return this;
    }

    public float[] getFloatValues() {
        float[] values = new float[16];
        for (int i = 0; i < 16; i++) {
            values[i] = (float) m[i];
        }
        return values;
    }

    double get(int row, int col) {
        return m[col * 4 + row];
    }

    /** This matrix becomes a rotation of angle degrees about the axis. */
    public Matrix4 setToRotation(Vector3.Axis axis, double angle) {
        identity();
        double a = Math.toRadians(angle);
        double c = Math.cos(a);
        double s = Math.sin(a);
        // the two other axes, in right-handed order after the rotation axis
        int i = axis == Vector3.Axis.X ? 1 : axis == Vector3.Axis.Y ? 2 : 0;
        int j = axis == Vector3.Axis.X ? 2 : axis == Vector3.Axis.Y ? 0 : 1;
        m[i * 4 + i] = c;
        m[j * 4 + i] = -s;
        m[i * 4 + j] = s;
        m[j * 4 + j] = c;
        return this;
    }

    /** This = this x rotation(axis, angle): the rotation applies first, in this matrix's frame. */
    public Matrix4 rotate(Vector3.Axis axis, double angle) {
        return multiply(new Matrix4().setToRotation(axis, angle));
    }

    public Matrix4 multiply(Matrix4 other) {
        double[] r = new double[16];
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                double sum = 0;
                for (int k = 0; k < 4; k++) {
                    sum += get(row, k) * other.get(k, col);
                }
                r[col * 4 + row] = sum;
            }
        }
        System.arraycopy(r, 0, m, 0, 16);
        return this;
    }

    /** Inverts this matrix (Gauss-Jordan); a singular matrix is left as it is. */
    public Matrix4 inverse() {
        double[][] a = new double[4][8];
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                a[r][c] = get(r, c);
            }
            a[r][4 + r] = 1;
        }
        for (int col = 0; col < 4; col++) {
            int pivot = col;
            for (int r = col + 1; r < 4; r++) {
                if (Math.abs(a[r][col]) > Math.abs(a[pivot][col])) {
                    pivot = r;
                }
            }
            if (Math.abs(a[pivot][col]) < 1e-12) {
                return this;
            }
            double[] t = a[col];
            a[col] = a[pivot];
            a[pivot] = t;
            double p = a[col][col];
            for (int c = 0; c < 8; c++) {
                a[col][c] /= p;
            }
            for (int r = 0; r < 4; r++) {
                if (r != col && a[r][col] != 0) {
                    double f = a[r][col];
                    for (int c = 0; c < 8; c++) {
                        a[r][c] -= f * a[col][c];
                    }
                }
            }
        }
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                m[c * 4 + r] = a[r][4 + c];
            }
        }
        return this;
    }
}
