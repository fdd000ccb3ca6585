/*
 * Holds the preset settings for each Noise generator: the output range low..high plus the shaping
 * values persistence, frequency, power and octaves.
 */
package com.calnotra.kosmosvoxel.terrain.types;

public enum  NoiseParameters {

    //low, high, persistance, frequency, power, octaves
    TERRAIN (0, 63, 0.3f, 0.005f, 0.3f, 3),
    /**
     * Temperature and humidity span -10..110, a little wider than BiomeType's 0..100 bands.
     */
    TEMPERATURE (-10, 110,0.04f, 0.002f, 0.3f, 8),
    HUMIDITY (-10, 110,0.04f, 0.002f, 0.3f, 6),
    /**
     * NoiseManager divides by this high of 400 to turn a terrain-type sample into a blend factor.
     */
    TERRAIN_TYPE (0, 400,0.005f, 0.0005f, 0.2f, 12),
    RANDOM (0, 100,0.05f, 0.05f, 1f, 2);
    ;

    private final float low; //low, high, persistance, frequency
    private final float high;
    private final float persistence;
    private final float frequency;
    private final float power;
    private final int octaves;

    NoiseParameters(float low, float high, float persistence, float frequency, float power, int octaves) {
        this.low = low;
        this.high = high;
        this.persistence = persistence;
        this.frequency = frequency;
        this.power = power;
        this.octaves = octaves;
    }

    public float getLow() {
        return low;
    }

    public float getHigh() {
        return high;
    }

    public float getPersistence() {
        return persistence;
    }

    public float getFrequency() {
        return frequency;
    }

    public float getPower() {
        return power;
    }

    public int getOctaves() {
        return octaves;
    }
}
