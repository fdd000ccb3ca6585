/*
 * Keeps the procedural generation options as process-wide static fields with getters and setters,
 * so every caller reads and changes one shared set of values without an instance. It covers custom
 * noise parameters, map type flags, and on/off switches paired with counts or densities for trees,
 * buildings, rivers and creatures. Setters store values as given, with no range checks.
 */
package com.calnotra.kosmosvoxel.settings;

public class ProceduralSettings {

    //---------------------Tvorenie Terrainu---------------------//
    private static boolean customSetting = false;

    //Custom Noise
    private static float persistance = 0.3f;
    /**
     * Noise defaults repeat those of TerrainSettings, but the two are stored separately, so
     * changing one does not change the other.
     */
    private static float frequency = 0.005f;
    private static float power = 0.3f;
    /**
     * Octave count; the setter accepts any int, including zero or negatives.
     */
    private static int octaves = 3;

    //Nastavenie typu mapy
    private static boolean biomes = true;
    /**
     * The map type flags are independent booleans: nothing here keeps only one set, and ice alone
     * starts true.
     */
    private static boolean ice = true;
    private static boolean cold = false;
    private static boolean forrest = false;
    private static boolean grass = false;
    private static boolean desert = false;

    //Nastavenie stromov
    private static boolean trees = true;
    /**
     * Each on/off flag is paired with an int read through its own getter; switching the flag off
     * does not reset the int.
     */
    private static int treesDensity = 1;

   
    //Nastavenie generacie budov
    private static boolean buildings = true;
    private static int numOfBuildings = 100;

    //Nastavenie typu terenu
    private static boolean terrainType = false;

    //Nastavenie rieky
    private static boolean rivers = true;
    /**
     * Starts at 200, far above the tree and creature densities, which start at 1.
     */
    private static int riversDensity = 200;

    //Nastavenie zvierat
    private static boolean creatures = true;
    private static int creaturesDensity = 1;

 
    
    //---------------------Getters and Setters---------------------//
    public static boolean isCustomSetting() {
        return customSetting;
    }

    /**
     * customSetting is only stored and returned here; nothing in this class makes the noise
     * getters depend on it.
     */
    public static void setCustomSetting(boolean customSetting) {
        ProceduralSettings.customSetting = customSetting;
    }

    public static float getPersistance() {
        return persistance;
    }

    public static void setPersistance(float persistance) {
        ProceduralSettings.persistance = persistance;
    }

    public static float getFrequency() {
        return frequency;
    }

    public static void setFrequency(float frequency) {
        ProceduralSettings.frequency = frequency;
    }

    public static float getPower() {
        return power;
    }

    public static void setPower(float power) {
        ProceduralSettings.power = power;
    }

    public static int getOctaves() {
        return octaves;
    }

    public static void setOctaves(int octaves) {
        ProceduralSettings.octaves = octaves;
    }

    public static boolean isBiomes() {
        return biomes;
    }
    /**
     * Derived from biomes rather than stored: isHumidity is always the opposite of isBiomes, so
     * setBiomes(false) makes it return true, and it has no setter of its own.
     */
    public static boolean isHumidity() {
        return !biomes;
    }
    
    public static void setBiomes(boolean biomes) {
        ProceduralSettings.biomes = biomes;
    }    

    public static boolean isIce() {
        return ice;
    }

    public static void setIce(boolean ice) {
        ProceduralSettings.ice = ice;
    }

    public static boolean isCold() {
        return cold;
    }

    public static void setCold(boolean cold) {
        ProceduralSettings.cold = cold;
    }

    public static boolean isForrest() {
        return forrest;
    }

    public static void setForrest(boolean forrest) {
        ProceduralSettings.forrest = forrest;
    }

    public static boolean isGrass() {
        return grass;
    }

    public static void setGrass(boolean grass) {
        ProceduralSettings.grass = grass;
    }

    public static boolean isDesert() {
        return desert;
    }

    public static void setDesert(boolean desert) {
        ProceduralSettings.desert = desert;
    }

    public static boolean isTrees() {
        return trees;
    }

    public static void setTrees(boolean trees) {
        ProceduralSettings.trees = trees;
    }

    public static int getTreesDensity() {
        return treesDensity;
    }

    public static void setTreesDensity(int treesDensity) {
        ProceduralSettings.treesDensity = treesDensity;
    }

    public static boolean isBuildings() {
        return buildings;
    }

    public static void setBuildings(boolean buildings) {
        ProceduralSettings.buildings = buildings;
    }

    public static int getNumOfBuildings() {
        return numOfBuildings;
    }

    public static void setNumOfBuildings(int numOfBuildings) {
        ProceduralSettings.numOfBuildings = numOfBuildings;
    }

    public static boolean isTerrainType() {
        return terrainType;
    }

    public static void setTerrainType(boolean terrainType) {
        ProceduralSettings.terrainType = terrainType;
    }

    public static boolean isRivers() {
        return rivers;
    }

    public static void setRivers(boolean rivers) {
        ProceduralSettings.rivers = rivers;
    }

    public static int getRiversDensity() {
        return riversDensity;
    }

    public static void setRiversDensity(int riversDensity) {
        ProceduralSettings.riversDensity = riversDensity;
    }

    public static boolean isCreatures() {
        return creatures;
    }

    public static void setCreatures(boolean creatures) {
        ProceduralSettings.creatures = creatures;
    }

    public static int getCreaturesDensity() {
        return creaturesDensity;
    }

    public static void setCreaturesDensity(int creaturesDensity) {
        ProceduralSettings.creaturesDensity = creaturesDensity;
    }
    
    

}
