/*
 * Keeps nine floats as a private copy and offers an inverse and a normalized inverse. Each is
 * returned as a new object, so the original never changes.
 */
package matrix;

/**
 * A 3x3 matrix held as the nine values of android.graphics.Matrix (row by row).
 */
public class MatrixValues {

    private final float[] values;

    public MatrixValues(float[] values) {
        // The array is copied, so later changes to the caller's array cannot alter this matrix. An
        // array shorter than nine makes inverse throw ArrayIndexOutOfBoundsException.
        this.values = values.clone();
    }

    public float[] getValues() {
        return values.clone();
    }

    /**
     * The inverse matrix, through the adjugate and the determinant.
     */
    public MatrixValues inverse() {
        float[] m = values;
        // Adjugate, row by row. For example, the translation [1,0,10, 0,1,20, 0,0,1] gives
        // [1,0,-10, 0,1,-20, 0,0,1] with determinant 1.
        float[] r = {
                m[4] * m[8] - m[5] * m[7], m[2] * m[7] - m[1] * m[8], m[1] * m[5] - m[2] * m[4],
                m[5] * m[6] - m[3] * m[8], m[0] * m[8] - m[2] * m[6], m[2] * m[3] - m[0] * m[5],
                m[3] * m[7] - m[4] * m[6], m[1] * m[6] - m[0] * m[7], m[0] * m[4] - m[1] * m[3]};
        // Cofactor expansion along the first row. A singular matrix gives det 0, and the float
        // division then yields Infinity or NaN rather than an exception.
        float det = m[0] * r[0] + m[1] * r[3] + m[2] * r[6];
        for (int i = 0; i < 9; i++) {
            r[i] /= det;
        }
        return new MatrixValues(r);
    }

    /**
     * The matrix bringing view coordinates back to the bitmap's own (normal) space: the inverse, scaled
     * so that its last value is 1.
     */
    public MatrixValues normalize() {
        float[] r = inverse().values;
        // For an affine matrix this is already 1; the inverse of a scale by 2 is [0.5,0,0,
        // 0,0.5,0, 0,0,1]. Only a perspective matrix is actually rescaled, and a last value of 0
        // gives Infinity or NaN.
        float last = r[8];
        for (int i = 0; i < 9; i++) {
            r[i] /= last;
        }
        return new MatrixValues(r);
    }
}
