package com.calnotra.kosmosvoxel.terrain;

import java.util.Random;

/**
 * Seeded simplex noise in 2D and 3D, summed over octaves. seed must run before the first sample:
 * it builds the permutation the gradients are picked from, so equal seeds give equal noise.
 */
public class SimplexNoise {

    private static final int[][] GRADIENTS = { { 1, 1, 0 }, { -1, 1, 0 }, { 1, -1, 0 }, { -1, -1, 0 },
            { 1, 0, 1 }, { -1, 0, 1 }, { 1, 0, -1 }, { -1, 0, -1 }, { 0, 1, 1 }, { 0, -1, 1 }, { 0, 1, -1 },
            { 0, -1, -1 } };

    private static final float F2 = (float) (0.5 * (Math.sqrt(3) - 1));
    private static final float G2 = (float) ((3 - Math.sqrt(3)) / 6);
    private static final float F3 = 1f / 3f;
    private static final float G3 = 1f / 6f;

    /**
     * A shuffle of 0..255, stored twice so index sums up to 511 need no wrapping.
     */
    private final int[] perm = new int[512];

    public void seed(int seed) {
        int[] p = new int[256];
        for (int i = 0; i < 256; i++) {
            p[i] = i;
        }
        Random random = new Random(seed);
        for (int i = 255; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int tmp = p[i];
            p[i] = p[j];
            p[j] = tmp;
        }
        for (int i = 0; i < 512; i++) {
            perm[i] = p[i & 255];
        }
    }

    /**
     * Sums the octaves: each doubles the frequency of the one before and scales the amplitude by
     * persistence. The sum is divided by the total amplitude, so the result stays in [-1, 1].
     */
    public float generate2D(int octaves, float x, float y, float persistence, float frequency) {
        float total = 0;
        float amplitude = 1;
        float maxAmplitude = 0;
        for (int i = 0; i < octaves; i++) {
            total += noise(x * frequency, y * frequency) * amplitude;
            maxAmplitude += amplitude;
            amplitude *= persistence;
            frequency *= 2;
        }
        return total / maxAmplitude;
    }

    /**
     * The 3D counterpart of generate2D, with the same octave rule and range.
     */
    public float generate3D(int octaves, float x, float y, float z, float persistence, float frequency) {
        float total = 0;
        float amplitude = 1;
        float maxAmplitude = 0;
        for (int i = 0; i < octaves; i++) {
            total += noise(x * frequency, y * frequency, z * frequency) * amplitude;
            maxAmplitude += amplitude;
            amplitude *= persistence;
            frequency *= 2;
        }
        return total / maxAmplitude;
    }

    /**
     * One octave of 2D simplex noise in [-1, 1]: the sum of the three corners of the enclosing
     * triangle, each a gradient falling off with distance.
     */
    private float noise(float x, float y) {
        // Skew to find the simplex cell, then unskew its origin back to (x, y) space.
        float s = (x + y) * F2;
        int i = floor(x + s);
        int j = floor(y + s);
        float t = (i + j) * G2;
        float x0 = x - (i - t);
        float y0 = y - (j - t);
        // The lower triangle (x0 > y0) is walked x first, the upper one y first.
        int i1 = x0 > y0 ? 1 : 0;
        int j1 = 1 - i1;
        float x1 = x0 - i1 + G2;
        float y1 = y0 - j1 + G2;
        float x2 = x0 - 1 + 2 * G2;
        float y2 = y0 - 1 + 2 * G2;
        int ii = i & 255;
        int jj = j & 255;
        float n0 = corner(perm[ii + perm[jj]], x0, y0, 0, 0.5f);
        float n1 = corner(perm[ii + i1 + perm[jj + j1]], x1, y1, 0, 0.5f);
        float n2 = corner(perm[ii + 1 + perm[jj + 1]], x2, y2, 0, 0.5f);
        return 70 * (n0 + n1 + n2);
    }

    /**
     * One octave of 3D simplex noise in [-1, 1], from the four corners of the enclosing
     * tetrahedron.
     */
    private float noise(float x, float y, float z) {
        float s = (x + y + z) * F3;
        int i = floor(x + s);
        int j = floor(y + s);
        int k = floor(z + s);
        float t = (i + j + k) * G3;
        float x0 = x - (i - t);
        float y0 = y - (j - t);
        float z0 = z - (k - t);
        // The order of x0, y0, z0 picks which of the six tetrahedra holds the point: the second
        // corner steps along the largest offset, the third along the two largest.
        int i1, j1, k1, i2, j2, k2;
        if (x0 >= y0) {
            if (y0 >= z0) {
                i1 = 1; j1 = 0; k1 = 0; i2 = 1; j2 = 1; k2 = 0;
            } else if (x0 >= z0) {
                i1 = 1; j1 = 0; k1 = 0; i2 = 1; j2 = 0; k2 = 1;
            } else {
                i1 = 0; j1 = 0; k1 = 1; i2 = 1; j2 = 0; k2 = 1;
            }
        } else {
            if (y0 < z0) {
                i1 = 0; j1 = 0; k1 = 1; i2 = 0; j2 = 1; k2 = 1;
            } else if (x0 < z0) {
                i1 = 0; j1 = 1; k1 = 0; i2 = 0; j2 = 1; k2 = 1;
            } else {
                i1 = 0; j1 = 1; k1 = 0; i2 = 1; j2 = 1; k2 = 0;
            }
        }
        float x1 = x0 - i1 + G3;
        float y1 = y0 - j1 + G3;
        float z1 = z0 - k1 + G3;
        float x2 = x0 - i2 + 2 * G3;
        float y2 = y0 - j2 + 2 * G3;
        float z2 = z0 - k2 + 2 * G3;
        float x3 = x0 - 1 + 3 * G3;
        float y3 = y0 - 1 + 3 * G3;
        float z3 = z0 - 1 + 3 * G3;
        int ii = i & 255;
        int jj = j & 255;
        int kk = k & 255;
        float n0 = corner(perm[ii + perm[jj + perm[kk]]], x0, y0, z0, 0.6f);
        float n1 = corner(perm[ii + i1 + perm[jj + j1 + perm[kk + k1]]], x1, y1, z1, 0.6f);
        float n2 = corner(perm[ii + i2 + perm[jj + j2 + perm[kk + k2]]], x2, y2, z2, 0.6f);
        float n3 = corner(perm[ii + 1 + perm[jj + 1 + perm[kk + 1]]], x3, y3, z3, 0.6f);
        return 32 * (n0 + n1 + n2 + n3);
    }

    /**
     * A corner's share: its gradient dotted with the offset, weighted by (r2 - d^2)^4, and 0 once
     * the squared distance d^2 reaches r2. In 2D the gradient's z is ignored (z is 0).
     */
    private static float corner(int hash, float x, float y, float z, float r2) {
        float t = r2 - x * x - y * y - z * z;
        if (t < 0) {
            return 0;
        }
        int[] g = GRADIENTS[hash % 12];
        t *= t;
        return t * t * (g[0] * x + g[1] * y + g[2] * z);
    }

    private static int floor(float value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
    }
}
