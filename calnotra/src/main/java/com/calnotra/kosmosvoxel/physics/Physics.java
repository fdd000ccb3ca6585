/*
 * Holds one static Bullet dynamics world for the whole program. init or fullInit builds the
 * broadphase, dispatcher, solver and world. After that, ground meshes become static triangle-mesh
 * bodies and a camera is attached as a capsule character. Each frame, callers pass input to
 * movePlayer and then call update, which sets the character's gravity, steps the world and moves
 * the camera to the capsule. Adding or removing ground and stepping share one lock object.
 * addCamera must run before movePlayer, warpPlayer or update, because they use the character
 * controller directly; rayPick also needs the camera.
 */
package com.calnotra.kosmosvoxel.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.physics.bullet.collision.ClosestRayResultCallback;
import com.badlogic.gdx.physics.bullet.collision.btAxisSweep3;
import com.badlogic.gdx.physics.bullet.collision.btBroadphaseProxy;
import com.badlogic.gdx.physics.bullet.collision.btBvhTriangleMeshShape;
import com.badlogic.gdx.physics.bullet.collision.btCapsuleShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionDispatcher;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.collision.btDefaultCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.collision.btGhostPairCallback;
import com.badlogic.gdx.physics.bullet.collision.btPairCachingGhostObject;
import com.badlogic.gdx.physics.bullet.dynamics.InternalTickCallback;
import com.badlogic.gdx.physics.bullet.dynamics.btDiscreteDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btKinematicCharacterController;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody.btRigidBodyConstructionInfo;
import com.badlogic.gdx.physics.bullet.dynamics.btSequentialImpulseConstraintSolver;
import com.badlogic.gdx.physics.bullet.linearmath.btDefaultMotionState;
import com.badlogic.gdx.physics.bullet.linearmath.btMotionState;
import com.badlogic.gdx.utils.Array;
import com.calnotra.kosmosvoxel.BoxMesh;
import com.calnotra.kosmosvoxel.map.Chunk;
import com.calnotra.kosmosvoxel.utils.Pair;

import java.util.HashMap;
import java.util.UUID;

public class Physics
{
	/**
	 * Lock that keeps addGroundMesh and removeMesh from changing bodies while update steps the
	 * world; fullInit replaces it with a new object.
	 */
	private static Object syncObject = new Object();
	private static Vector3 gravity = new Vector3(0, -9.81f, 0);

	private static btDefaultCollisionConfiguration collisionConfiguration;
	private static btCollisionDispatcher dispatcher;
	private static btSequentialImpulseConstraintSolver solver;
	private static btDiscreteDynamicsWorld collisionWorld;
	private static Array<Pair<btRigidBody, BoxMesh>> dynamicBodies;

	/**
	 * Maps each ground mesh to its body so removeMesh can find the body from the mesh alone.
	 */
	private static HashMap<Mesh, btRigidBody> meshes;

	private static HashMap<Chunk, BoxMesh> chunkMeshMap;

	private static WorldInternalTickCallback worldInternalTickCallback;

	/**
	 * entities, constructions, shapes and states are appended together by addGroundMesh, so index
	 * i in each belongs to the same ground body; removeMesh depends on this alignment.
	 */
	private static Array<btRigidBody> entities = new Array<btRigidBody>(btRigidBody.class);
	private static Array<btRigidBodyConstructionInfo> constructions = new Array<btRigidBodyConstructionInfo>(
			btRigidBodyConstructionInfo.class);

	public static Camera camera;
	private static boolean usePhysicsForCamera;
	private static Vector3 tmp = new Vector3();
	private static Vector3 tmp2 = new Vector3();

	private static Array<btMotionState> states = new Array<btMotionState>(btMotionState.class);
	private static Array<btCollisionShape> shapes = new Array<btCollisionShape>(btCollisionShape.class);

	private static Array<btKinematicCharacterController> controllers = new Array<btKinematicCharacterController>(
			btKinematicCharacterController.class);
	private static btKinematicCharacterController characterController;

	private static btPairCachingGhostObject playerGhostObject;
	private static btAxisSweep3 btSweep3;
	private static int numberOfTicks;
	/**
	 * Capsule position after the previous update, compared with the new one to decide whether to
	 * apply head bob.
	 */
	private static Vector3 previousPosition = new Vector3();

	private static ModelBuilder modelBuilder = new ModelBuilder();

	private static boolean flight = false;

	private static boolean playerInWater = false;

	public static void init()
	{
		// Rebuilds only if some core part is missing, so repeated calls after a full setup do
		// nothing.
		if (btSweep3 == null || collisionConfiguration == null || dispatcher == null || solver == null
				|| collisionWorld == null || dynamicBodies == null || meshes == null || worldInternalTickCallback == null)
			fullInit();
	}

	public static void fullInit()
	{
		// Must run before any Bullet object is created; the first argument enables the reference
		// counting that the dispose calls in disposeAndInit and removeMesh rely on.
		Bullet.init(true, true);

		syncObject = new Object();
		gravity = new Vector3(0, -9.81f, 0);

		entities = new Array<btRigidBody>(btRigidBody.class);
		constructions = new Array<btRigidBodyConstructionInfo>(btRigidBodyConstructionInfo.class);

		tmp = new Vector3();
		tmp2 = new Vector3();

		states = new Array<btMotionState>(btMotionState.class);
		shapes = new Array<btCollisionShape>(btCollisionShape.class);

		previousPosition = new Vector3();
		modelBuilder = new ModelBuilder();

		flight = false;
		playerInWater = false;

		// The axis-sweep broadphase covers only -1000 to 1000 on each axis, so bodies outside that
		// box are out of its range.
		btSweep3 = new btAxisSweep3(new Vector3(-1000, -1000, -1000), new Vector3(1000, 1000, 1000));

		collisionConfiguration = new btDefaultCollisionConfiguration();
		dispatcher = new btCollisionDispatcher(collisionConfiguration);

		solver = new btSequentialImpulseConstraintSolver();

		collisionWorld = new btDiscreteDynamicsWorld(dispatcher, btSweep3, solver, collisionConfiguration);

		collisionWorld.setGravity(gravity);
		collisionWorld.getDispatchInfo().setAllowedCcdPenetration(0.0001f);

		dynamicBodies = new Array(Pair.class);

		meshes = new HashMap<>();

		chunkMeshMap = new HashMap<>();

		// Passing the world with true in the constructor attaches the callback to it.
		worldInternalTickCallback = new WorldInternalTickCallback(collisionWorld);

	}

	public static void disposeAndInit()
	{
		// The world, its parts and its ground bodies are disposed. The new world starts empty, so
		// ground meshes and the player have to be added again.
		collisionWorld.dispose();
		for (btRigidBody body : entities) body.dispose();
		// With reference counting on, this also frees the shapes and motion states.
		for (btRigidBodyConstructionInfo construction : constructions) construction.dispose();
		// The world is disposed first because it refers to the solver, dispatcher, configuration
		// and broadphase freed after it.
		solver.dispose();
		dispatcher.dispose();
		collisionConfiguration.dispose();
		btSweep3.dispose();

		fullInit();
	}

	public static void movePlayer(Vector3 force, boolean jump)
	{
		// In water the caller's force vector is scaled in place, so (10, 0, 0) becomes (3, 0, 0)
		// and the caller sees the changed vector.
		if (playerInWater){
			if (jump){
				// Jumping in water sets the rising speed to the jump speed (no ground needed), so
				// the player rises while jumping.
				characterController.jump(Vector3.Zero);
			}
			else {
				// A weak downward pull of 0.1 lets the player sink slowly while not jumping.
				characterController.setGravity(new Vector3(0, -0.1f, 0));
			}
			force.scl(0.3f);
		}
		else {
			if (jump){
				// The jump speed is set again on every jump, and on land canJump only allows a
				// jump from the ground.
				characterController.setJumpSpeed(8.f);
				if (characterController.canJump()) characterController.jump(Vector3.Zero);
			}
		}
		characterController.setWalkDirection(force);
	}

	public static void warpPlayer(Vector3 position){
		// Moves the character straight to the position without sweeping through the world in
		// between.
		characterController.warp(position);
	}

	public static btDiscreteDynamicsWorld getCollisionWorld()
	{
		return collisionWorld;
	}

	public static void toggleFlight()
	{
		flight = !flight;
	}

	public static void setPlayerInWater(boolean water)
	{
		playerInWater = water;
	}

	/**
	 * Receives a call on each internal simulation tick; onInternalTick currently does nothing.
	 */
	static class WorldInternalTickCallback extends InternalTickCallback
	{
		WorldInternalTickCallback(final btDynamicsWorld dynamicsWorld)
		{
			super(dynamicsWorld, true);
		}

		@Override
		public void onInternalTick(final btDynamicsWorld dynamicsWorld, final float timeStep)
		{
		}
	}

	/*
	 * Adds the ground mesh to be used as an collision object.
	 */
	public static void addGroundMesh(Mesh mesh, Matrix4 mat, boolean nonColliadable)
	{

		synchronized (Physics.syncObject)
		{
			modelBuilder.begin();
			// The builder only wraps the mesh as a triangle MeshPart under a random unique id; the
			// model returned by end() is not kept.
			MeshPart mp = modelBuilder.part(UUID.randomUUID().toString(), mesh, GL20.GL_TRIANGLES, null);

			modelBuilder.end();

			Array<MeshPart> meshParts = new Array<>(MeshPart.class);
			meshParts.add(mp);

			// Builds a bounding-volume tree over the mesh's triangles, which suits static ground.
			btBvhTriangleMeshShape groundShape = new btBvhTriangleMeshShape(meshParts);

			shapes.add(groundShape);
			btMotionState groundMotionState = new btDefaultMotionState();

			states.add(groundMotionState);
			groundMotionState.setWorldTransform(mat);

			// Zero mass and zero inertia make the body static, so the solver never moves it.
			btRigidBodyConstructionInfo groundBodyConstructionInfo = new btRigidBodyConstructionInfo(0.0f,
					groundMotionState, groundShape, new Vector3(0, 0, 0));
			constructions.add(groundBodyConstructionInfo);

			groundBodyConstructionInfo.setFriction(0);
			btRigidBody body = new btRigidBody(groundBodyConstructionInfo);

			// Collidable ground joins the Static group, which the player's mask (Default | Static)
			// includes. Non-collidable ground joins group 64, which that mask excludes, so the
			// player passes through it. Both masks include Character, so rayPick, which casts in
			// the Character group, hits both kinds.
			if (!nonColliadable)
				collisionWorld.addRigidBody(body, (short) btBroadphaseProxy.CollisionFilterGroups.StaticFilter,
						(short) (btBroadphaseProxy.CollisionFilterGroups.DefaultFilter | btBroadphaseProxy.CollisionFilterGroups.CharacterFilter));
			else
				collisionWorld.addRigidBody(body, (short) 64,
						(short) (btBroadphaseProxy.CollisionFilterGroups.DefaultFilter | btBroadphaseProxy.CollisionFilterGroups.CharacterFilter));
			entities.add(body);

			meshes.put(mesh, body);
		}
	}

	public static void addRigidBody(btRigidBody body)
	{
		collisionWorld.addRigidBody(body);
	}

	public static void addRigidBody(btRigidBody body, short collisionFilterGroup, short collisionFilterMask)
	{
		collisionWorld.addRigidBody(body, collisionFilterGroup, collisionFilterMask);
	}

	public static void removeMesh(Mesh mesh)
	{
		synchronized (Physics.syncObject)
		{
			// Only meshes added through addGroundMesh are in the map, so other meshes are skipped
			// here.
			btRigidBody toRemove = meshes.remove(mesh);
			if (toRemove != null && !toRemove.isDisposed()) {
				collisionWorld.removeRigidBody(toRemove);
				toRemove.dispose();
				// The lists are filled in step by addGroundMesh. With reference counting on, the
				// construction info's dispose also frees the shape and motion state.
				int index = entities.indexOf(toRemove, true);
				constructions.removeIndex(index).dispose();
				shapes.removeIndex(index);
				states.removeIndex(index);
				entities.removeIndex(index);
			}
			if (chunkMeshMap.containsValue(mesh))
				chunkMeshMap.values().remove(mesh);
		}
	}

	/**
	 * Each call creates and adds a new ghost object and controller; earlier ones stay in the world
	 * and in controllers.
	 */
	public static void addCamera(Camera c, boolean enabled)
	{
		camera = c;
		usePhysicsForCamera = enabled;

		playerGhostObject = new btPairCachingGhostObject();
		Matrix4 tmpMat = new Matrix4().setToTranslation(camera.position);
		playerGhostObject.setWorldTransform(tmpMat);

		// The ghost pair callback keeps the ghost object's overlapping pairs current, which the
		// character controller reads to resolve collisions.
		btSweep3.getOverlappingPairCache().setInternalGhostPairCallback(new btGhostPairCallback());

		// Radius 0.45 and cylinder height 0.9 give a capsule 1.8 tall, 0.9 from centre to top; the
		// controller's step height is 0.25.
		btCapsuleShape capsule = new btCapsuleShape(0.45f, 0.9f);
		playerGhostObject.setCollisionShape(capsule);
		playerGhostObject.setCollisionFlags(btCollisionObject.CollisionFlags.CF_CHARACTER_OBJECT);
		characterController = new btKinematicCharacterController(playerGhostObject, capsule, .25f, Vector3.Y);
		// The controller turns the ghost from Bullet's default Z up to Y up, which lays the capsule
		// on its side; this stands it up again.
		playerGhostObject.setWorldTransform(tmpMat);

		// the player collides with default and static objects only
		collisionWorld.addCollisionObject(playerGhostObject, (short) btBroadphaseProxy.CollisionFilterGroups.CharacterFilter,
				(short) (btBroadphaseProxy.CollisionFilterGroups.DefaultFilter | btBroadphaseProxy.CollisionFilterGroups.StaticFilter));
		collisionWorld.addAction(characterController);
		controllers.add(characterController);
	}

	public static void update(float delta)
	{
		// Gravity is re-evaluated once per update. Normal gravity 9.4 is restored only when
		// neither flight nor water is active. From 9.4, flight sets 0 and water sets 0.2, and
		// water wins when both are on. The water gravity set in movePlayer (0.1) differs from
		// 9.4, so this method leaves it alone while the player stays in water.
		if (characterController.getGravity().y != -9.4f){
			if (!flight && !playerInWater)
				characterController.setGravity(new Vector3(0, -9.4f, 0));
		}
		else {
			if (flight)
				characterController.setGravity(Vector3.Zero);
			if (playerInWater)
				characterController.setGravity(new Vector3(0, -0.2f, 0));
		}
		synchronized (Physics.syncObject)
		{
			// Bullet splits delta into fixed substeps (1/60 s by default), at most 5 per call, so
			// time beyond 5/60 s in one update is dropped.
			collisionWorld.stepSimulation(delta, 5);
		}

		numberOfTicks++;

		if (camera != null && usePhysicsForCamera)
		{
			// The ghost's translation is the capsule centre.
			playerGhostObject.getWorldTransform().getTranslation(tmp);

			double headBob = 0;
			float mov = tmp.dst(previousPosition);
			// Head bob applies only on land and only when the capsule moved more than 0.01 since
			// the last update.
			if (!playerInWater && (mov > 0.01f || mov < -0.01f))
				headBob = 0.05 * MathUtils.sin((float) (numberOfTicks * .50 * MathUtils.PI / 7.0));
			// The eye sits 0.7 above the capsule centre, 0.2 below its top, plus the bob.
			tmp2.set(tmp.x, (float) (tmp.y + headBob + 0.7f), tmp.z);
			camera.position.set(tmp2);
			previousPosition.set(tmp);
		}

	}

	/**
	 * Casts a ray 8 units long from the camera through screen point (x, y). It returns true and
	 * fills outHit and outNormal with the closest hit, and always writes the unit pick direction
	 * into direction.
	 */
	public static boolean rayPick(float x, float y, Vector3 outHit, Vector3 outNormal, Vector3 direction)
	{
		ClosestRayResultCallback ray = new ClosestRayResultCallback(Vector3.Zero, Vector3.Z);
		Ray pickRay = camera.getPickRay(x, y);

		Vector3 tmp3 = new Vector3();
		Vector3 tmp4 = new Vector3();

		// The direction is copied before it is scaled below, so the caller gets unit length.
		direction.set(pickRay.direction);

		tmp3.set(pickRay.origin);
		// The end point is origin + 8 * direction; the scale changes pickRay.direction in place.
		tmp4.set(pickRay.direction.scl(8).add(tmp3));

		ray.setCollisionObject(null);
		ray.setClosestHitFraction(1f);
		// With group Character, the ray skips the player's own capsule, whose mask lacks
		// Character, but hits ground bodies, whose masks include it.
		ray.setCollisionFilterGroup((short) btBroadphaseProxy.CollisionFilterGroups.CharacterFilter);

		ray.setRayFromWorld(tmp3);
		ray.setRayToWorld(tmp4);
		collisionWorld.rayTest(tmp3, tmp4, ray);

		if (ray.hasHit())
		{
			ray.getHitPointWorld(outHit);
			ray.getHitNormalWorld(outNormal);
			// The callback is a native object, so it is disposed on both the hit and miss paths.
			ray.dispose();
			return true;
		}
		ray.dispose();
		return false;
	}

	public static boolean rayPick(Vector3 outHit, Vector3 outNormal, Vector3 direction)
	{
		// Picks at the screen centre; integer division rounds odd sizes down.
		return rayPick(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, outHit, outNormal, direction);

	}
}
