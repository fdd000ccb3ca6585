package com.calnotra.kosmosvoxel.map.generators;

import com.badlogic.gdx.math.GridPoint2;
import com.calnotra.kosmosvoxel.map.BuildingPlace;
import com.calnotra.kosmosvoxel.map.Room;
import com.calnotra.kosmosvoxel.settings.ProceduralSettings;
import com.calnotra.kosmosvoxel.terrain.types.TerrainType;
import com.calnotra.kosmosvoxel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class which is taking care about building generating. It also creates
 * these for our game to use.
 * 
 *
 */
public class BuildingGenerator {

	// Sizes
	public static final int HEIGHT = 6;
	public static final int MAX_WIDTH = 40;
	public static final int MAX_HEIGHT = 40;
	public static final int MINIMUM_HEIGHT = 25;
	public static final int MINIMUM_WIDTH = 25;

    // ids of blocks
	public static final int WALL_OUT = 1;
	public static final int WINDOW = 7;
	public static final int HALL = 9;
	public static final int WALL_IN = 2;
	public static final int ROOM = 8;
	public static final int DOOR = 6;
	public static final int ROOF = 5;
	
	/**
	 * Only places that overlap no earlier place are kept here.
	 */
	private static List<BuildingPlace> buildingPlaces = new ArrayList<>(); // all building places loaded

	/**
	 * This method takes care about creating our building places. 
	 */
	public static void init() {
		// The places of an earlier init are dropped. With buildings off the list stays empty, so
		// getBuildingPlace returns null everywhere.
		buildingPlaces.clear();
		if (!ProceduralSettings.isBuildings()) {
			return;
		}
		int numOfBuildings;
		if(ProceduralSettings.isCustomSetting()){
			numOfBuildings=ProceduralSettings.getNumOfBuildings();
		} else {
			numOfBuildings=Utils.randomRange(100, 200);
		}
		
		// This is a number of attempts: overlapping candidates are dropped, so fewer buildings may
		// be placed.
		for (int i = 0; i < numOfBuildings; i++) {
			GridPoint2 firstPoint = new GridPoint2(Utils.randomRange(-1000, 1000), Utils.randomRange(-1000, 1000));
			int width = Utils.randomRange(MINIMUM_WIDTH, MAX_WIDTH);
			int height = Utils.randomRange(MINIMUM_HEIGHT, MAX_HEIGHT);
			BuildingPlace buildingPlace = new BuildingPlace(firstPoint, width, height);
			if (checkCollisions(buildingPlace)) {
				buildingPlaces.add(buildingPlace);
			}
		}
	}
	
	private static boolean checkCollisions(BuildingPlace newBuildingPlace) {
		for (BuildingPlace buildingPlace : buildingPlaces) {
			// Containment is tested both ways, so either place lying in the other counts as a
			// collision.
			if (buildingPlace.isInBuilding(newBuildingPlace) || newBuildingPlace.isInBuilding(buildingPlace)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Method which creates a random scheme of building using {@code int[][]}.
	 * 
	 * @return Scheme
	 */
	public static int[][] createBuilding() {
		int width = Utils.randomRange(MINIMUM_WIDTH, MAX_WIDTH);
		int height = Utils.randomRange(MINIMUM_HEIGHT, MAX_HEIGHT);
		return createBuilding(width, height);
	}
	
	/**
	 * Method which creates a scheme of building using int[][].
	 *
	 * @return Scheme
	 */
	public static int[][] createBuilding(int width, int height) {
		
		// Indexed as [x][y]: width is the first dimension, height the second.
		int[][] building = new int[width][height];
		
		for (int i = 0; i < building.length; i++) {
			for (int j = 0; j < building[0].length; j++) {
				// Border cells become outer wall; interior 0 marks cells not yet given to the hall
				// or a room.
				if (i == 0 || j == 0 || j == building[0].length - 1 || i == building.length - 1) {
					building[i][j] = WALL_OUT; // It's wall of building
				} else {
					building[i][j] = 0; // Space in building for hallway and rooms
				}
			}
		}
		// The hall must come first: rooms are then parsed only from cells still 0.
		createHall(building);
		parseToRooms(building);

		return building;
	}
	
	protected static void createHall(int[][] scheme) {
		
		// Sides 1 and 2 run the hall along y from either end, sides 3 and 4 along x.
		final int side = Utils.randomRange(1, 4); // On which side hallway should start .. north, east, south, west
		final int hallWidth = 3; // Width of hallway, constant
		
		// Some basic settings
		int hallStart; // Where hallway starts
		int length; // length of hallway
		GridPoint2 dir2; // Direction of hallways lines
		if (side <= 2) { // Hallway is on the left or right side
			// The hall spans offsets 0 to 3 toward dir2, so the start must stay within 6 to
			// length-7; for 25 cells that is 6 to 18.
			hallStart = Utils.randomRange(hallWidth * 2, scheme.length - hallWidth * 2 - 1);
			length = scheme[0].length;
			dir2 = new GridPoint2(Utils.randomRange(0, 1) == 1 ? -1 : 1, 0);
		} else { // Hallway is on the top or bottom side
			hallStart = Utils.randomRange(hallWidth * 2, scheme[0].length - hallWidth * 2 - 1);
			length = scheme.length;
			dir2 = new GridPoint2(0, Utils.randomRange(0, 1) == 1 ? -1 : 1);
		}
		
		// Main variables using in cycle
		int x = 0, y = 0;
		GridPoint2 dir = new GridPoint2(0, 0); // Direction of hallway
		
		// Setting x, y start and hallway direction
		switch (side) {
		case 1:
			x = hallStart;
			y = 0;
			dir = new GridPoint2(0, 1);
			break;
		case 2:
			x = hallStart;
			y = scheme[0].length - 1;
			dir = new GridPoint2(0, -1);
			break;
		case 3:
			x = 0;
			y = hallStart;
			dir = new GridPoint2(1, 0);
			break;
		case 4:
			x = scheme.length - 1;
			y = hallStart;
			dir = new GridPoint2(-1, 0);
			break;
		}
		
		// Creating main hallway
		int numOfHall = Utils.randomRange(1, length / 10); // Number of created hallway
		for (int i = 0; i < length; i++) {
			
			// Each step lays wall at offset 0, hall at 1 and 2, wall at 3; hall cells on the outer
			// border become DOOR, giving the entrances.
			scheme[x][y] = WALL_IN; // Line of wall
			
			// Creating hall line
			for (int h = 1 ; h < hallWidth; h++) {
				GridPoint2 p = new GridPoint2(x + dir2.x * h, y + dir2.y * h);
				if (p.x == 0 || p.x == (scheme.length - 1) || p.y == 0 || p.y == (scheme[0].length - 1)) {
					scheme[p.x][p.y] = DOOR;
				} else {
					scheme[p.x][p.y] = HALL;
				}
			}
	
			scheme[x + dir2.x * hallWidth][y + dir2.y * hallWidth] = WALL_IN; // Line of wall
			
			// Branches only in the middle stretch, e.g. for length 30 only at steps 5 to 25.
			if (i > (length * 0.15) && i < (length * 0.85) && numOfHall != 0) {
				if (Utils.randomRange(0, 4) == 0) {
					numOfHall--;


					// Unit step perpendicular to the main hall, flipped below when the branch goes
					// the other way.
					GridPoint2 newHalDir = new GridPoint2(Math.abs(dir.y), Math.abs(dir.x)); 
					GridPoint2 newHalStart, crossHall; // Start point of creating another hallway
					
					if (Utils.randomRange(0, 1) == 0) {
						// The branch starts on the wall facing its direction; crossHall is the
						// wall opposite it.
						newHalStart = new GridPoint2(Math.max(x, x + dir2.x * hallWidth), Math.max(y,  y + dir2.y * hallWidth));
						crossHall = new GridPoint2(Math.min(x, x + dir2.x * hallWidth), Math.min(y, y + dir2.y * hallWidth));
					} else {
						newHalDir.x *= -1;
						newHalDir.y *= -1;
						newHalStart = new GridPoint2(Math.min(x, x + dir2.x * hallWidth), Math.min(y,  y + dir2.y * hallWidth));
						crossHall = new GridPoint2(Math.max(x, x + dir2.x * hallWidth), Math.max(y, y + dir2.y * hallWidth));

					}

					appendHall(scheme, newHalStart, newHalDir, dir, hallWidth);
					
					// Either the branch crosses the main hall or the opposite wall is closed for
					// hallWidth cells.
					if (Utils.randomRange(0, 1) == 0) {
						newHalDir.x *= -1;
						newHalDir.y *= -1;
						// A copy is passed because appendHall moves the point it is given.
						appendHall(scheme, new GridPoint2(crossHall), newHalDir, dir, hallWidth);
					} else {
						for (int cl = 0; cl < hallWidth; cl ++) {
							scheme[crossHall.x][crossHall.y] = WALL_IN;
							crossHall.x += dir.x;
							crossHall.y += dir.y;
						}
					}
					
					// Advances over the branch opening writing only hall cells, so the main hall's
					// walls don't close it again.
					for (int cont = 0; cont < hallWidth - 1; cont ++) {
						
						x += dir.x;
						y += dir.y;
		
						for (int h = 1 ; h < hallWidth; h++) {
							scheme[x + dir2.x * h][y + dir2.y * h] = HALL;
						}
					}
					// Keeps i in step with the extra cells x and y just advanced.
					i += hallWidth - 1;
				}
			}
			x += dir.x;
			y += dir.y;
		}
		
	}
	
	/**
	 * Walks from start along dir until the border or out of range; dir must be a nonzero unit step
	 * or this never ends. start is moved in place.
	 */
	protected static void appendHall(int[][] building, GridPoint2 start, GridPoint2 dir, GridPoint2 opossiteHall, int hallWidth) {
		while (true) {
			building[start.x][start.y] = WALL_IN;
			
			// Creating hall line
			for (int h = 1 ; h < hallWidth; h++) {
				GridPoint2 p = new GridPoint2(start.x + opossiteHall.x * h, start.y + opossiteHall.y * h);
				if (p.x == 0 || p.x == (building.length - 1) || p.y == 0 || p.y == (building[0].length - 1)) {
					building[p.x][p.y] = DOOR;
				} else {
					building[p.x][p.y] = HALL;
				}
			}
			
			// On the border line the far wall is not written.
			if (start.x == 0 || start.x == (building.length - 1) || start.y == 0 || start.y == (building[0].length - 1)) { // We are on building wall
				break;
			}
			int hallX = start.x + opossiteHall.x * hallWidth;
			int hallY = start.y + opossiteHall.y * hallWidth;
			if (hallX < 0 || hallX >= building.length || hallY < 0 || hallY >= building[0].length) {
				break;
			}
			building[hallX][hallY] = WALL_IN;
			start.x += dir.x;
			start.y += dir.y;
		}
	}
	
	protected static void parseToRooms(int[][] scheme) {
		
		// At first lets create all rooms
		List<Room> rooms = new ArrayList<>();
		for (int i = 0; i < scheme.length; i++) {
			for (int j = 0; j < scheme[0].length; j++) {
				if (scheme[i][j] == 0) {
					rooms.add(new Room(scheme, new GridPoint2(i, j))); // Creating room. Rooms are parsing theirs neighbors.
				}
			}
		}
		
		// Parsing through all rooms to get unactive rooms, and parse the rooms.
		boolean allActive = false;
		// Inactive rooms are replaced by the rooms they yield until every room is active.
		while (!allActive) { // All rooms are not active
			allActive = true;
			for (int i = 0; i < rooms.size(); i++) {
				if (!rooms.get(i).isActive()) {
					allActive = false;
					rooms.addAll(rooms.get(i).getAllRooms());
					// Stepping back revisits the shifted index; rooms appended at the end are
					// checked in the same pass.
					rooms.remove(i);
					i--;
				}
			}
		}
		
		// Parsing through all rooms, if they are reached (do they have a door?)
		boolean allReach = false;
		// Doors and windows are added repeatedly until every room reports reachable.
		while (!allReach) { // Some rooms are not reached
			allReach = true;
			for (Room room : rooms) {
				if (!room.isReach()) {
					allReach = false;
					room.createDoorAndWindow();
				}
			}
		}
	}
	
	/**
	 * Takes position on x, z in the world and position in building
	 * if it is inside it. If not, then it just return null.
	 * 
	 * @param x
	 * @param z
	 * @param height
	 * @return
	 */
	public static BuildingPlace getBuildingPlace(float x, float z, float height, TerrainType terrainType) { //TODO: Can we check on generation?
		// The first enabled place containing the point wins; setY is still called on every
		// containing place checked before it.
		for (BuildingPlace buildingPlace : buildingPlaces) {
			if (buildingPlace.isInBuilding((int) x, (int) z)) {
				buildingPlace.setY(x, z, (int) height, terrainType);
				if (buildingPlace.isEnabled()) {
					return buildingPlace;
				}
			} 
		}
		return null;
	}
	
}
