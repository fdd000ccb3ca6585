/*
 * Places a building on a rectangular site and answers, cell by cell, which block belongs there.
 * The site is a corner point, whose y holds world z, plus width and height. setY derives a base
 * height from terrain noise at the four corners and enables the site. getBuildingBlock then maps
 * world coordinates to walls, glass, doors, floors, furniture, roof or a sloping margin, using a
 * layout grid that getScheme builds on first use and caches.
 */
package com.calnotra.kosmosvoxel.map;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Rectangle;
import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.block.types.BrickBlock;
import com.calnotra.kosmosvoxel.block.types.DoorBottomLeftBlock;
import com.calnotra.kosmosvoxel.block.types.DoorBottomRightBlock;
import com.calnotra.kosmosvoxel.block.types.DoorTopLeftBlock;
import com.calnotra.kosmosvoxel.block.types.DoorTopRightBlock;
import com.calnotra.kosmosvoxel.block.types.GlassBlock;
import com.calnotra.kosmosvoxel.block.types.RockBlock;
import com.calnotra.kosmosvoxel.block.types.RoofBlock;
import com.calnotra.kosmosvoxel.block.types.StoneBlock;
import com.calnotra.kosmosvoxel.block.types.StrainBlock;
import com.calnotra.kosmosvoxel.map.generators.BuildingGenerator;
import com.calnotra.kosmosvoxel.terrain.types.FurnitureType;
import com.calnotra.kosmosvoxel.terrain.types.TerrainType;

public class BuildingPlace {

    private GridPoint2 point1;
    private int width;
    private int height;
    private int[][] scheme;
    /**
     * Base height: 0 means not yet set and -1 means the site was rejected, and setY acts only
     * while it is 0.
     */
    private int y = 0;
    private boolean enabled = false;

public BuildingPlace(GridPoint2 firstPoint, int width, int height) {
        this.point1 = firstPoint;
        this.width = width;
        this.height = height;
    }

    public int[][] getScheme() {
        if (scheme == null) {
            createScheme();
        }
        return scheme;
    }

    private void createScheme() {
        // With width 40 and height 30 the generator gets 29 by 19 and the grid is 41 by 31. Cells
        // 5 to 35 by 5 to 25 get 5, the layout lands at 6 to 34 by 6 to 24, and a five-cell border
        // of 0 remains outside.
        int[][] building = BuildingGenerator.createBuilding(width - 11, height - 11);
        scheme = new int[width + 1][height + 1];
        for (int i = 5; i < scheme.length - 5; i++) {
            for (int j = 5; j < scheme[0].length - 5; j++) {
                scheme[i][j] = 5;
            }
        }
        for (int i = 0; i < building.length; i++) {
            for (int j = 0; j < building[0].length; j++) {
                scheme[i + 6][j + 6] = building[i][j];
            }
        }
    }

    public boolean isInBuilding(int x, int z) {
        Rectangle rectangle = new Rectangle(point1.x, point1.y, width, height);
        return rectangle.contains(x, z);
    }

    /**
     * Reports overlap by testing only whether any of the other site's four corners falls inside
     * this rectangle.
     */
    public boolean isInBuilding(BuildingPlace buildingPlace) {
        Rectangle rectangle = new Rectangle(point1.x, point1.y, width, height);
        if (!rectangle.contains(buildingPlace.getPoint1().x, buildingPlace.getPoint1().y)) {
            if (!rectangle.contains(buildingPlace.getPoint1().x + buildingPlace.width, buildingPlace.getPoint1().y)) {
                if (!rectangle.contains(buildingPlace.getPoint1().x, buildingPlace.getPoint1().y + buildingPlace.height)) {
                    if (!rectangle.contains(buildingPlace.getPoint1().x + buildingPlace.width,
                            buildingPlace.getPoint1().y + buildingPlace.height)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public GridPoint2 getPoint1() {
        return point1;
    }

    /**
     * Acts only when y + 6 is below 63. Each corner height is refined three times by feeding the
     * previous noise result back in. A corner at or below water level, or more than 15 from the
     * integer average, rejects the site; for example, corners 70, 72, 68 and 91 average 75, and 91
     * is 16 away. Otherwise the base is that average, at least one above water level.
     */
    public void setY(float x, float z, int y, TerrainType terrainType) {
        if (this.y == 0) {
            if (y + 6 < 63) {
                int[] p = {y, y, y, y};
                for (int i = 0; i < 3; i++) {
                    p[0] = GameFactory.getNoiseManager().getHeight(point1.x, p[0], point1.y, terrainType);
                    p[1] = GameFactory.getNoiseManager().getHeight(point1.x + width, p[1], point1.y, terrainType);
                    p[2] = GameFactory.getNoiseManager().getHeight(point1.x, p[2], point1.y + height, terrainType);
                    p[3] = GameFactory.getNoiseManager().getHeight(point1.x + width, p[3], point1.y + height,
                            terrainType);
                }
                int min = 1000;
                int sum = 0;
                for (int m : p) {
                    sum += m;
                    if (m <= World.WATER_LEVEL) {
                        invalidate();
                        return;
                    }
                }
                sum = sum / p.length;
                for (int m : p) {
                    if (Math.abs(m - sum) > 15) {
                        invalidate();
                        return;
                    }
                }
                this.y = Math.max(World.WATER_LEVEL + 1, sum);
                enabled = true;
            }
        }
    }

    private void invalidate() {
        enabled = false;
        y = -1;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Works in grid and base-relative offsets and tests layers in order. Above offset 6,
     * non-margin cells go to getRoof; margin cells go to gradient; below the base is rock; then
     * the grid value picks the block. The grid is indexed directly, so coordinates must lie inside
     * the site.
     */
    public byte getBuildingBlock(int x, int y, int z) {
        int[][] building = getScheme();
        x = x - point1.x;
        z = z - point1.y;
        y = y - this.y;
        if (y > 6) {
            if (scheme[x][z] != 0) {
                return getRoof(x, y, z);
            }
        }
        if (scheme[x][z] == 0) {
            return gradient(x, y, z);
        }
        if (y < 0)
            return RockBlock.ID;
        int id = building[x][z];
        // Walls and windows return brick before the floor check, so they stay brick even at offset
        // 0.
        if (id == BuildingGenerator.WALL_OUT || id == BuildingGenerator.WALL_IN) {
            return BrickBlock.ID;
        } else if (id == BuildingGenerator.WINDOW) {
            // Glass fills offsets 3 and 4, with brick above and below.
            if (y < 3 || y > 4) {
                return BrickBlock.ID;
            }
            return GlassBlock.ID;
        } else if (id == BuildingGenerator.DOOR) {
            if (y > 2) {
                return BrickBlock.ID;
            }
            // The first cell of a door pair, whose neighbour in +x or +z is also a door, takes the
            // right-hand halves.
            boolean isLeft = (x + 1 < building.length && building[x + 1][z] == BuildingGenerator.DOOR)
                    || (z + 1 < building[0].length && building[x][z + 1] == BuildingGenerator.DOOR);
            if (y == 1) {
                if (isLeft) {
                    return DoorBottomRightBlock.ID;
                }
                return DoorBottomLeftBlock.ID;
            } else if (y == 2) {
                if (isLeft) {
                    return DoorTopRightBlock.ID;
                }
                return DoorTopLeftBlock.ID;
            }
        }
        // Door cells reach here only at offset 0, and every floor is stone except hall cells.
        if (y == 0) {
            if(id == BuildingGenerator.HALL) {
                return StrainBlock.ID;
            }
            else if(id == BuildingGenerator.ROOM) {
                return StoneBlock.ID;
            }
            else if(id == BuildingGenerator.DOOR) {
                return StoneBlock.ID;
            }
            else {
                return StoneBlock.ID;
            }
        }
        // Ids above 10 are returned as block ids up to the furniture height, and every other cell
        // gives 0.
        int furnitureHeight = FurnitureType.getHeightById(id);
        if (y <= furnitureHeight) {
            if (id > 10) {
                return (byte) id;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Slopes the margin by distance to the nearer edge. In a 41 by 31 grid, x 2 and z 10 give
     * distances 2 and 21; the nearer is 2, and |2 - 5| is 3, so offsets up to 6 return -1 and
     * higher ones return 0.
     */
    private byte gradient(int x, int y, int z) {
        int gradientX = x;
        int gradientZ = z;
        if (x > 5) {
            gradientX = scheme.length - x;
        }
        if (z > 5) {
            gradientZ = scheme[0].length - z;
        }
        int gradient = Math.min(gradientX, gradientZ);
        gradient = Math.abs(gradient - 5);
        if (y > gradient * 2) {
            return 0;
        }
        return -1;
    }

    /**
     * Slopes across the shorter side, mirroring that coordinate about its middle, starting at
     * offset 7, and doubling the offset when that side exceeds 26. With width 20 and height 30, x
     * 15 mirrors to 5, so offsets 7 and 8 give roof and offset 9 gives 0.
     */
    private byte getRoof(int x, int y, int z) {
        if (height > width) {
            if (x > width / 2) {
                x = Math.abs(x - width);
            }
            y = y - 7;
            if (width > 26) {
                y *= 2;
            }
            if (x - 4 >= y) {
                return RoofBlock.ID;
            } else if (x + 3 >= y) {
                return 0;
            }
        } else {
            if (z > height / 2) {
                z = Math.abs(z - height);
            }
            y = y - 7;
            if (height > 26) {
                y *= 2;
            }
            if (z - 4 >= y) {
                return RoofBlock.ID;
            } else if (z + 3 >= y) {
                return 0;
            }
        }
        return 0;
    }

    public boolean isUnder(int y) {
        if (y - this.y < 0) {
            return true;
        }
        return false;
    }
}
