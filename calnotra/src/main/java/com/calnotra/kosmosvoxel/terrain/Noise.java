/*
 * Wraps a seeded SimplexNoise and turns its samples into integers in a [low, high] range taken
 * from NoiseParameters. 2D values come straight from multi-octave noise; 3D values pass through
 * select, which lifts samples at or above THRESHOLD toward 1. Persistence, frequency, power and
 * octaves are mutable state shared by every sample, so each setter changes all later results.
 * generatePixmap renders a 2D height map as a greyscale PNG.
 */
package com.calnotra.kosmosvoxel.terrain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.MathUtils;
import com.calnotra.kosmosvoxel.settings.ProceduralSettings;
import com.calnotra.kosmosvoxel.terrain.types.NoiseParameters;
import com.calnotra.kosmosvoxel.terrain.types.TerrainType;

public class Noise {

    /**
     * Output range; lowHighConversion sends -1 to low and 1 to high.
     */
    private float low;
    private float high;
    private float persistence;
    private float frequency;
    private float power;
    private int octaves;

    private SimplexNoise simplexNoise;

    /**
     * Split point in select; samples below it keep their value, the rest are pulled toward 1.
     */
    public float THRESHOLD = 0.2f;

    public Noise(NoiseParameters noiseParameters, int seed) {
        low = noiseParameters.getLow();
        high = noiseParameters.getHigh();
        persistence = noiseParameters.getPersistence();
        frequency = noiseParameters.getFrequency();
        power = noiseParameters.getPower();
        octaves = noiseParameters.getOctaves();

        simplexNoise = new SimplexNoise();
        simplexNoise.seed(seed);
    }

    private float lowHighConversion(float value) {
        // Linear map: for TERRAIN (0, 63), v = 0.5 gives 0.5 * 31.5 + 31.5 = 47.25.
        return value * (high - low) / 2f + (high + low) / 2f;
    }

    public int get2DValue(int x, int y) {
        // The float result is truncated toward zero by the int cast.
        return (int) lowHighConversion(simplexNoise.generate2D(octaves, x, y, persistence, frequency));
    }

    public int get3DValue(int x, int y, int z) {
        return (int) lowHighConversion(select(x, y, z, THRESHOLD));
    }


    public byte[] generateHeightMapForImage(int w, int h) {


        float[][] noise = new float[w][h];
        for(int i = 0; i < w; i++) {
            for(int j = 0; j < h; j++) {
                // Values are truncated to whole numbers before being kept in the float grid.
                noise[i][j] = (int) lowHighConversion( simplexNoise.generate2D(octaves, i, j, persistence, frequency));
            }
        }


        // Row-major order, index y * w + x, which matches Pixmap's pixel layout.
        byte bytes[] = new byte[h*w];

        int idx = 0;
        for(int y = 0; y < h; y++) {
            for(int x = 0; x < w; x++) {
                bytes[idx++] = (byte) noise[x][y];
            }
        }

        return bytes;
    }

    public Pixmap generatePixmap(int width, int height, String name) {
        byte[] bytes = generateHeightMapForImage(width, height);

        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        int idx = 0;
        for(int i = 0; i < bytes.length; i++) {
            byte val = bytes[i];
            // Grey pixel: R, G and B get the same byte; a height of 200 is stored as byte -56 and
            // read back as 200.
            pixmap.getPixels().put(idx++, val);
            pixmap.getPixels().put(idx++, val);
            pixmap.getPixels().put(idx++, val);
            // Alpha 0xFF, fully opaque.
            pixmap.getPixels().put(idx++, (byte) -1);
        }
        // Writes name.png to Gdx local storage as a side effect.
        PixmapIO.writePNG(Gdx.files.local(name + ".png"), pixmap);
        return pixmap;
    }

    private float select(float x, float y, float threshold) {
        float controlValue = turbulence(x, y);
        if(controlValue < threshold)
            return controlValue;
        else
            return MathUtils.lerp(controlValue, 1, 0.3f);
    }

    private float turbulence(float x, float y) {
        float yDistort = y + noise(x, y) * power;
        return noise(x, yDistort);
    }

    private float noise(float x, float y) {
        // Uses fixed 14 octaves and 0.7 persistence instead of the fields; only frequency is
        // shared.
        return simplexNoise.generate2D(14, x, y, 0.7f, frequency);

    }
    
    //3D

    public float select(float x, float y, float z, float threshold) {
        // Example: control 0.5 is not below 0.2, so it becomes 0.5 + 0.3 * (1 - 0.5) = 0.65.
        float controlValue = turbulence(x, y, z);
        if(controlValue < threshold)
            return controlValue;
        else
            return MathUtils.lerp(controlValue, 1, 0.3f);
    }

    private float turbulence(float x, float y, float z) {
        float yDistort = y + noise(x, y, z) * power;
        return noise(x, y, z);
    }

    private float noise(float x, float y, float z) {
        return simplexNoise.generate3D(octaves, x, y, z, persistence, frequency);
    }

    /**
     * Replaces the four shaping values; low and high stay as set at construction.
     */
    public void setParametersByTerrainType(TerrainType terrainType) {
        persistence = terrainType.getPersistance();
        frequency = terrainType.getFrequency();
        power = terrainType.getPower();
        octaves = terrainType.getOctaves();
    }

    public void setParameters(float persistance, float frequency, float power, int octaves) {
        this.persistence = persistance;
        this.frequency = frequency;
        this.power = power;
        this.octaves = octaves;
    }

    public void setParametrByCustomSettings() {
        persistence = ProceduralSettings.getPersistance();
        frequency = ProceduralSettings.getFrequency();
        power = ProceduralSettings.getPower();
        octaves = ProceduralSettings.getOctaves();
    }

}
