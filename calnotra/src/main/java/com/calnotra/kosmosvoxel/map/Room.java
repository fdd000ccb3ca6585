/*
 * Carves a building floor plan held in a shared int grid into rooms. Constructing a Room fills its
 * rectangle with ROOM cells. When a side is longer than ten cells, it also draws a divider line of
 * value 4 across the rectangle and constructs a child room on each side. So the whole split tree
 * is built inside the first constructor call, and every room writes into the same scheme array.
 * Rooms that were split are marked inactive. createDoorAndWindow, called later on a room, scans
 * the ring of cells around its rectangle, turns inner-wall cells into a two-cell door, centres
 * windows on outer walls and then places furniture.
 */
package com.calnotra.kosmosvoxel.map;

import com.badlogic.gdx.math.GridPoint2;
import com.calnotra.kosmosvoxel.map.generators.BuildingGenerator;
import com.calnotra.kosmosvoxel.terrain.BlockPos;
import com.calnotra.kosmosvoxel.terrain.types.FurnitureType;
import com.calnotra.kosmosvoxel.terrain.types.RoomType;
import com.calnotra.kosmosvoxel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Room {
    /**
     * Smallest side a split may leave: the divider is drawn at least this many cells from each
     * edge.
     */
    private static final int minRoomSize = 4;
    /**
     * A side longer than this triggers a split; sides of up to 10 cells stay whole.
     */
    private static final int maxRoomSize = 10;
    /**
     * Length of a full window; a side too short for it gets a window of half this length instead.
     */
    private static int windowSize = 4;
    /**
     * Cleared when this room splits, so only the unsplit leaves of the tree keep true.
     */
    private boolean active = true;
    /**
     * Set only by createDoor once a door has been cut.
     */
    private boolean reach;
    /**
     * Corner cell of the rectangle: x indexes the first array dimension (rows, counted by height),
     * y the second (columns, counted by width).
     */
    private GridPoint2 pos;
    private int width, height;
    private int[][] scheme;
    /**
     * Holds the two direct children after a split and stays empty otherwise.
     */
    private List<Room> rooms;

    public Room(int[][] scheme, GridPoint2 start) {
        // Width and height of 0 make the other constructor measure the room with calcSize.
        this(scheme, start, 0, 0);
    }

    public Room(int[][] scheme, GridPoint2 start, int width, int height) {
        this.pos = start;
        this.rooms = new ArrayList<>();
        this.scheme = scheme;
        this.width = width;
        this.height = height;
        // Passing 0 for both width and height asks calcSize to measure the free run of cells from
        // start; any other pair is taken as given.
        if (width == 0 && height == 0) {
            calcSize(start);
        }
        // The rectangle is printed before split, so a divider of 4s overwrites ROOM cells, and
        // each child then reprints only its own half.
        this.print(scheme);
        // Recursion happens here: both children are fully built, and possibly split again, before
        // this constructor returns.
        split();
    }

    /**
     * Calculates size of room
     *
     * @param start starting position
     */
    private void calcSize(GridPoint2 start) {
        int i = start.x, j = start.y;
        // Counts cells equal to 0 along row start.x for width and down column start.y for height;
        // each scan stops at the first non-zero cell, so one must exist before the array edge on
        // both axes.
        for (; scheme[i][j] == 0; j++) {
            width++;
        }
        i = start.x;
        j = start.y;
        for (; scheme[i][j] == 0; i++) {
            height++;
        }
    }

    /**
     * Creates door and window in room
     */
    public void createDoorAndWindow() {
        // One candidate list per side, in the order filled below: row above, column to the right,
        // row below, column to the left.
        List<List<GridPoint2>> possibleWindows = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            possibleWindows.add(new ArrayList<>());
        }
        List<GridPoint2> possibleDoors = new ArrayList<>();
        List<GridPoint2> wall = new ArrayList<>();

        // The ring just outside the rectangle is scanned, so pos.x and pos.y must be at least 1
        // and the rectangle must end at least one cell before the array edge.
        for (int i = pos.y; i < pos.y + width; i++) {
            windowAndDoorSwitch(possibleWindows.get(0), possibleDoors, wall, pos.x - 1, i);
        }
        for (int i = pos.x; i < pos.x + height; i++) {
            windowAndDoorSwitch(possibleWindows.get(1), possibleDoors, wall, i, pos.y + width);
        }
        for (int i = pos.y; i < pos.y + width; i++) {
            windowAndDoorSwitch(possibleWindows.get(2), possibleDoors, wall, pos.x + height, i);
        }
        for (int i = pos.x; i < pos.x + height; i++) {
            windowAndDoorSwitch(possibleWindows.get(3), possibleDoors, wall, i, pos.y - 1);
        }
        // The door comes first because it rewrites the 4-valued dividers to WALL_IN; windows use
        // only the WALL_OUT cells gathered above, and furniture comes last so it can avoid the new
        // door cells.
        createDoor(possibleDoors, wall);
        createWindow(possibleWindows, wall);
        applyRoomType();
    }

    /**
     * Creates 2 block tall door in wall
     *
     * @param possibleDoors possible door positions
     * @param wall          position of wall that need to change into door
     */
    private void createDoor(List<GridPoint2> possibleDoors, List<GridPoint2> wall) {
        // With fewer than two inner-wall cells no door is made: reach stays false and the divider
        // cells keep value 4.
        if (possibleDoors.size() < 2) {
            return;
        }
        int steps = 0;
        GridPoint2 door1, door2;
        // Draws a random pair of consecutive candidates and redraws while they share neither x nor
        // y, so the loop runs at most 31 times.
        do {
            steps++;
            // The upper bound is size - 2 so that r + 1 is still a valid index.
            int r = Utils.randomRange(0, possibleDoors.size() - 2);
            door1 = possibleDoors.get(r);
            door2 = possibleDoors.get(r + 1);
        } while ((door1.x != door2.x && door1.y != door2.y) && steps <= 30);
        scheme[door1.x][door1.y] = BuildingGenerator.DOOR;
        scheme[door2.x][door2.y] = BuildingGenerator.DOOR;
        // Every divider cell in this room's ring becomes an inner wall, so a neighbouring room
        // scanned later sees it as a door candidate instead of a 4.
        for (GridPoint2 g : wall) {
            scheme[g.x][g.y] = BuildingGenerator.WALL_IN;
        }
        reach = true;
    }

    /**
     * Creates 4x1 or 2x1 window on each side
     *
     * @param possibleWindows possible window positions order by side
     * @param wall            position of wall that need to change into window
     */
    private void createWindow(List<List<GridPoint2>> possibleWindows, List<GridPoint2> wall) {
        for (int i = 0; i < possibleWindows.size(); i++) {
            List<GridPoint2> side = possibleWindows.get(i);
            // Worked sizes with windowSize 4: a side of 8 outer-wall cells gets indices 2 to 5
            // (8/2 - 2 up to 8/2 + 1), a side of 5 falls back to the half window at indices 1 and
            // 2, and a side under 4 gets none; the +2 margin keeps wall cells at both ends.
            if (side.size() >= windowSize + 2) {
                for (int j = 0; j < windowSize; j++) {
                    GridPoint2 window = side.get(side.size() / 2 + j - windowSize / 2);
                    scheme[window.x][window.y] = BuildingGenerator.WINDOW;
                }
            } else if (side.size() >= windowSize / 2 + 2) {
                for (int j = 0; j < windowSize / 2; j++) {
                    GridPoint2 window = side.get(side.size() / 2 + j - (windowSize / 2) / 2);
                    scheme[window.x][window.y] = BuildingGenerator.WINDOW;
                }
            }
        }
    }

    /**
     * Separates block into different possible lists
     *
     * @param possibleWindows possible windows values
     * @param possibleDoors   possible door values
     * @param wall            possible wall values
     * @param x               x coordinate
     * @param y               y coordinate
     */
    public void windowAndDoorSwitch(List<GridPoint2> possibleWindows, List<GridPoint2> possibleDoors, List<GridPoint2> wall, int x, int y) {
        // The three tests are independent, and a cell matching none of them is not collected.
        if (scheme[x][y] == BuildingGenerator.WALL_OUT) {
            possibleWindows.add(new GridPoint2(x, y));
        }
        if (scheme[x][y] == BuildingGenerator.WALL_IN) {
            possibleDoors.add(new GridPoint2(x, y));
        }
        // 4 is the value the split methods write for dividers; these cells are gathered so
        // createDoor can convert them.
        if (scheme[x][y] == 4) {
            wall.add(new GridPoint2(x, y));
        }
    }

    /**
     * Chooses split by height or width
     */
    private void split() {
        // When both sides are oversized, a coin flip from randomRange(0, 1) picks the axis;
        // otherwise the oversized side is cut, and a room of up to 10 by 10 stays unsplit and
        // active.
        if (width > maxRoomSize && height > maxRoomSize) {
            if (Utils.randomRange(0, 1) == 0) {
                splitByWidth();
            } else {
                splitByHeight();
            }
        } else if (width > maxRoomSize) {
            splitByWidth();
        } else if (height > maxRoomSize) {
            splitByHeight();
        }
    }

    /**
     * Split current room into 2 rooms by width
     */
    private void splitByWidth() {
        // The divider column keeps at least 4 cells on each side. Example: pos.y 2 and width 12
        // give bounds 6 and 9; divide 7 leaves a left room of width 5 (columns 2 to 6), the
        // divider at column 7 and a right room of width 12 - 5 - 1 = 6 (columns 8 to 13).
        int divide = Utils.randomRange(pos.y + minRoomSize, pos.y + width - minRoomSize - 1);
        for (int i = pos.x; i < height + pos.x; i++) {
            scheme[i][divide] = 4;
        }
        active = false;
        // new GridPoint2(pos) gives the first child its own corner object rather than sharing this
        // room's.
        Room room1 = new Room(scheme, new GridPoint2(pos), divide - pos.y, height), room2 = new Room(scheme, new GridPoint2(pos.x, divide + 1), width - (divide - pos.y) - 1, height);
        rooms.add(room1);
        rooms.add(room2);
    }

    /**
     * Split current room into 2 rooms by height
     */
    private void splitByHeight() {
        // Same arithmetic on rows. Example: pos.x 0 and height 11 give bounds 4 and 6; divide 5
        // yields a room of height 5 in rows 0 to 4, the divider in row 5 and a room of height 5 in
        // rows 6 to 10.
        int divide = Utils.randomRange(pos.x + minRoomSize, pos.x + height - minRoomSize - 1);
        for (int j = pos.y; j < width + pos.y; j++) {
            scheme[divide][j] = 4;
        }
        active = false;
        Room room1 = new Room(scheme, new GridPoint2(pos), width, divide - pos.x), room2 = new Room(scheme, new GridPoint2(divide + 1, pos.y), width, height - (divide - pos.x) - 1);
        rooms.add(room1);
        rooms.add(room2);
    }

    /**
     * Return rooms created by splitting this room
     *
     * @return rooms created by splitting this room
     */
    public List<Room> getAllRooms() {
        // Only the two direct children are returned; deeper rooms are reached through each child's
        // own list.
        return rooms;
    }

    /**
     * Creates new room in array
     *
     * @param scheme array to create room
     */
    public void print(int[][] scheme) {
        // Writes into the scheme parameter rather than the field, but the constructor passes the
        // same array.
        for (int i = pos.x; i < height + pos.x; i++) {
            for (int j = pos.y; j < width + pos.y; j++) {
                scheme[i][j] = BuildingGenerator.ROOM;
            }
        }
    }

    /**
     * Applies room type and equipment
     */
    private void applyRoomType() {
        // A NONE result leaves the room without furniture.
        RoomType randomRoom = RoomType.getByChance();
        if (randomRoom == RoomType.NONE) {
            return;
        }
        // The front pass walks down the rows of the first column (pos.y); the back pass does the
        // same on the last column. The right pass walks along the first row and the left pass
        // along the last row. Each pass places a piece by offsets from its block positions: x for
        // rows and z for columns.
        for (int i = pos.x; i < pos.x + height; i++) {
            FurnitureType furniture = randomRoom.getFront();
            // A null piece returns from the whole method, so any later passes are skipped as well.
            if(furniture == null){
                return;
            }
            // A piece is tried when randomRange(0, 100) is at most its density.
            if(Utils.randomRange(0,100) <= furniture.getDensity()) {
                boolean reset = false;
                for (BlockPos blockPos : furniture.getBlockPoses()) {
                    int x = i + blockPos.getPos().x;
                    int y = pos.y + blockPos.getPos().z;
                    // A block is written only onto an in-grid ROOM cell whose neighbour on the
                    // wall side (column y - 1) is not a door, which keeps doorways clear.
                    if (x < scheme.length && y < scheme[0].length && scheme[x][y] == BuildingGenerator.ROOM && scheme[x][ y - 1] != BuildingGenerator.DOOR) {
                        scheme[x][y] = blockPos.getId();
                    } else {
                        reset = true;
                    }
                }
                // If any block failed, cells now holding that block's id are set back to ROOM, so
                // a piece is not left partly placed.
                if (reset) {
                    for (BlockPos blockPos : furniture.getBlockPoses()) {
                        int x = i + blockPos.getPos().x;
                        int y = pos.y + blockPos.getPos().z;
                        if (x < scheme.length && y < scheme[0].length && scheme[x][y] == blockPos.getId()) {
                            scheme[x][y] = BuildingGenerator.ROOM;
                        }
                    }
                }
                // Skips past the piece's extent whether or not it was kept; with the loop's own
                // increment, the next try starts getMaxX + 1 rows further on.
                i += furniture.getMaxX();
            }
        }
        for (int i = pos.x; i < pos.x + height; i++) {
            FurnitureType furniture = randomRoom.getBack();
            if(furniture == null){
                return;
            }
            if(Utils.randomRange(0,100) <= furniture.getDensity()) {
                boolean reset = false;
                for (BlockPos blockPos : furniture.getBlockPoses()) {
                    int x = i + blockPos.getPos().x;
                    // The back pass anchors offsets at the last column, pos.y + width - 1, and
                    // checks the door beyond it at y + 1.
                    int y = pos.y + blockPos.getPos().z + width - 1;
                    if (x < scheme.length && y + 1 < scheme[0].length && scheme[x][y] == BuildingGenerator.ROOM && scheme[x][y + 1] != BuildingGenerator.DOOR) {
                        scheme[x][y] = blockPos.getId();
                    } else {
                        reset = true;
                    }
                }
                if (reset) {
                    for (BlockPos blockPos : furniture.getBlockPoses()) {
                        int x = i + blockPos.getPos().x;
                        int y = pos.y + blockPos.getPos().z + width - 1;
                        if (x < scheme.length && y + 1 < scheme[0].length && scheme[x][y] == blockPos.getId()) {
                            scheme[x][y] = BuildingGenerator.ROOM;
                        }
                    }
                }
                i += furniture.getMaxX();
            }
        }
        for (int i = pos.y; i < pos.y + width; i++) {
            FurnitureType furniture = randomRoom.getRight();
            if(furniture == null){
                return;
            }
            if(Utils.randomRange(0,100) <= furniture.getDensity()) {
                boolean reset = false;
                for (BlockPos blockPos : furniture.getBlockPoses()) {
                    int x = pos.x + blockPos.getPos().x;
                    int y = i + blockPos.getPos().z;
                    // Here the wall side is the row above, x - 1.
                    if (x < scheme.length && y < scheme[0].length && scheme[x][y] == BuildingGenerator.ROOM && scheme[x - 1][y] != BuildingGenerator.DOOR) {
                        scheme[x][y] = blockPos.getId();
                    } else {
                        reset = true;
                    }
                }
                if (reset) {
                    for (BlockPos blockPos : furniture.getBlockPoses()) {
                        int x = pos.x + blockPos.getPos().x;
                        int y = i + blockPos.getPos().z;
                        if (x < scheme.length && y < scheme[0].length && scheme[x][y] == blockPos.getId()) {
                            scheme[x][y] = BuildingGenerator.ROOM;
                        }
                    }
                }
                // Passes that walk along a row skip by getMaxY instead of getMaxX.
                i += furniture.getMaxY();
            }
        }
        for (int i = pos.y; i < pos.y + width; i++) {
            FurnitureType furniture = randomRoom.getLeft();
            if(furniture == null){
                return;
            }
            if(Utils.randomRange(0,100) <= furniture.getDensity()) {
                boolean reset = false;
                for (BlockPos blockPos : furniture.getBlockPoses()) {
                    // The left pass anchors at the last row, pos.x + height - 1, and checks the
                    // door in row x + 1.
                    int x = pos.x + blockPos.getPos().x + height - 1;
                    int y = i + blockPos.getPos().z;
                    if (x + 1 < scheme.length && y < scheme[0].length && scheme[x][y] == BuildingGenerator.ROOM && scheme[x + 1][y] != BuildingGenerator.DOOR) {
                        scheme[x][y] = blockPos.getId();
                    } else {
                        reset = true;
                    }
                }
                if (reset) {
                    for (BlockPos blockPos : furniture.getBlockPoses()) {
                        int x = pos.x + blockPos.getPos().x + height - 1;
                        int y = i + blockPos.getPos().z;
                        if (x + 1 < scheme.length && y < scheme[0].length && scheme[x][y] == blockPos.getId()) {
                            scheme[x][y] = BuildingGenerator.ROOM;
                        }
                    }
                }
                i += furniture.getMaxY();
            }
        }
    }

    /**
     * Return true if room is active (cant be divided into more rooms)
     *
     * @return true if room is active
     */
    public boolean isActive() {
        return active;
    }


    /**
     * Return true if room reaches other room with door
     *
     * @return true if room reaches other one
     */
    public boolean isReach() {
        return reach;
    }
}
