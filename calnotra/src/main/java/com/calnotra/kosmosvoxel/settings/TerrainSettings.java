/*
 * Mutable holder for terrain generation values: seed, visible radius, infinite and flat switches,
 * base block id, water level, and noise persistance, frequency, power, threshold and octaves. The
 * constructor sets every default, and defaultSettings simply returns a new instance. Because
 * libGDX Json creates objects through this no-arg constructor before filling fields, any field
 * absent from the config file keeps the default assigned here.
 */
package com.calnotra.kosmosvoxel.settings;

public class TerrainSettings {

    private int seed;
    private int visibleRadius;
    private boolean infinite;
    private boolean flat;
    private int madeFromBlockId;
    private int waterLevel;

    private float persistance, frequency, power, threshold;
    private int octaves;

    public TerrainSettings() {
        // The -1 seed and block id are kept as plain ints; nothing in this class treats them
        // specially.
        this.seed = -1;
        this.visibleRadius = 6;
        this.infinite = true;
        this.flat = true;
        this.madeFromBlockId = -1;
        this.waterLevel = 20;

        //Noise
        this.persistance = 0.3f;
        this.frequency = 0.005f;
        this.power = 0.3f;
        this.octaves = 3;

        // threshold has no counterpart in ProceduralSettings; the other four noise values share
        // its defaults.
        this.threshold = 0.2f;
    }

    public static TerrainSettings defaultSettings() {
        return new TerrainSettings();
    }

    public int getVisibleRadius() {
        return visibleRadius;
    }

    /**
     * Setters store values unchecked, so a radius of 0 or below is kept as given.
     */
    public void setVisibleRadius(int radius) {
        this.visibleRadius = radius;
    }

    public boolean isInfinite() {
        return infinite;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    public boolean isFlat() {
        return flat;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public int getWaterLevel() {
        return waterLevel;
    }

    public void setWaterLevel(int waterLevel) {
        this.waterLevel = waterLevel;
    }

    public float getPersistance() {
        return persistance;
    }

    public void setPersistance(float persistance) {
        this.persistance = persistance;
    }

    public float getFrequency() {
        return frequency;
    }

    public void setFrequency(float frequency) {
        this.frequency = frequency;
    }

    public float getPower() {
        return power;
    }

    public void setPower(float power) {
        this.power = power;
    }

    public int getOctaves() {
        return octaves;
    }

    public void setOctaves(int octaves) {
        this.octaves = octaves;
    }

    public float getThreshold() {
        return threshold;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public int getMadeFromBlockId() {
        return madeFromBlockId;
    }

    public void setMadeFromBlockId(int madeFromBlockId) {
        this.madeFromBlockId = madeFromBlockId;
    }

    public int getSeed() {
        return seed;
    }

    public void setSeed(int seed) {
        this.seed = seed;
    }
}
