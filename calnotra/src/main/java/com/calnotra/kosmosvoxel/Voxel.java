/*
 * Sets up and drives the game's per-frame loop: the constructor wires rendering, inventory
 * windows, crafting and storage handlers and the player, then render is called once per frame.
 * Each frame updates the player and nearby creatures and syncs the inventory and
 * procedural-settings windows with the player's flags. It then draws sky, chunk meshes and actor
 * models, and afterwards advances chunks, physics, entities and the skybox in fixed 1/60 s steps
 * drawn from an accumulator. The chunk renderer, fog attributes and the custom shader program are
 * created in setup and reused by the draw path. setupProceduralWindow must run before render or
 * resize, since both use that window.
 */
package com.calnotra.kosmosvoxel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.calnotra.kosmosvoxel.block.types.ChestLeftBackBlock;
import com.calnotra.kosmosvoxel.block.types.ChestLeftFrontBlock;
import com.calnotra.kosmosvoxel.block.types.ChestLeftLeftBlock;
import com.calnotra.kosmosvoxel.block.types.ChestLeftRightBlock;
import com.calnotra.kosmosvoxel.block.types.ChestRightBackBlock;
import com.calnotra.kosmosvoxel.block.types.ChestRightFrontBlock;
import com.calnotra.kosmosvoxel.block.types.ChestRightLeftBlock;
import com.calnotra.kosmosvoxel.block.types.ChestRightRightBlock;
import com.calnotra.kosmosvoxel.block.types.CraftingBlock;
import com.calnotra.kosmosvoxel.block.types.FurnaceBlock;
import com.calnotra.kosmosvoxel.block.types.LoamBlock;
import com.calnotra.kosmosvoxel.crafting.CraftingWorkbenchesController;
import com.calnotra.kosmosvoxel.crafting.FurnaceCraftingWorkbench;
import com.calnotra.kosmosvoxel.crafting.StandardCraftingWorkbench;
import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.entityframework.EntityManager;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.BatteryBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.PowerDistributionBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.ResistorBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.WireBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.logic.AndGateBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.logic.NotGateBlock;
import com.calnotra.kosmosvoxel.extensions.energy.block.types.logic.OrGateBlock;
import com.calnotra.kosmosvoxel.gui.ProceduralSettingsWindow;
import com.calnotra.kosmosvoxel.gui.SlotActor;
import com.calnotra.kosmosvoxel.gui.crafting.FurnaceWorkbenchActor;
import com.calnotra.kosmosvoxel.gui.crafting.StandardWorkbenchActor;
import com.calnotra.kosmosvoxel.gui.inventory.ChestInventoryActor;
import com.calnotra.kosmosvoxel.gui.inventory.HoldableInventoryActor;
import com.calnotra.kosmosvoxel.gui.inventory.PlayerInventoryActor;
import com.calnotra.kosmosvoxel.inventory.HoldableInventory;
import com.calnotra.kosmosvoxel.inventory.IInventory;
import com.calnotra.kosmosvoxel.inventory.Inventory;
import com.calnotra.kosmosvoxel.inventory.ItemTypes;
import com.calnotra.kosmosvoxel.inventory.Items.Item;
import com.calnotra.kosmosvoxel.inventory.StorageController;
import com.calnotra.kosmosvoxel.map.World;
import com.calnotra.kosmosvoxel.map.generators.ModelGenerator;
import com.calnotra.kosmosvoxel.map.renderables.MeshRenderableProvider;
import com.calnotra.kosmosvoxel.physics.Creature;
import com.calnotra.kosmosvoxel.physics.InputController;
import com.calnotra.kosmosvoxel.physics.Physics;
import com.calnotra.kosmosvoxel.physics.Player;
import com.calnotra.kosmosvoxel.screen.GameScreen;

public class Voxel {
    private final Debug debug = GameFactory.getDebug();
    private Stage stage;
    private final PerspectiveCamera camera;
    private final World world;
    private Environment environment;
    private Environment modelEnvironment;
    private ModelBatch voxelBatch;
    private ModelBatch modelBatch;
    private IInventory holdableInventory;
    private PlayerInventoryActor inventoryActor;
    private ProceduralSettingsWindow proceduralSettingsWindow;
    private HoldableInventoryActor holdableInventoryActor;
    private SpriteBatch hudBatch;
    /**
     * Caps the fixed steps run in one frame; after a 1 s stall 60 steps are owed but only 20 run,
     * and the rest stays in accum for later frames.
     */
    public final static int MAX_UPDATE_ITERATIONS = 20;
    /**
     * Simulation step of about 0.0167 s, used for physics, entities and skybox rotation whatever
     * the real frame rate is.
     */
    public final static float fixedTimeStep = 1 / 60f;
    private final InputMultiplexer inputMultiplexer;
    /**
     * Frame time not yet simulated, carried across render calls; each frame adds delta and each
     * fixed step subtracts fixedTimeStep.
     */
    private float accum = 0;
    private ModelInstance skybox;
    private ModelBatch skyboxRender;

    /**
     * Compiled once in setupRendering and passed to every DefaultShader the voxel batch creates,
     * so the fog strength uniform set in renderVoxelBatch reaches the chunk meshes.
     */
    private ShaderProgram shaderProgram;

    /**
     * The skins of the inventory windows and of the procedural settings window; dispose frees them.
     */
    private Skin skin;
    private Skin proceduralSkin;

    /**
     * Mutable: setSkyColor changes it in place.
     */
    private Color skyFog = new Color(0f, 0f, 0f, 1f);
    private Color waterFog = new Color(0.043137256f, 0.05490196f, 0.16078432f, 1f);

    /**
     * Put in the chunk environment while the player is above water; its colour is updated together
     * with skyFog by setSkyColor.
     */
    private ColorAttribute skyFogColorAttribute = new ColorAttribute(ColorAttribute.Fog, skyFog);
    /**
     * Put in the chunk environment while the player is in water.
     */
    private ColorAttribute fogColorAttribute = new ColorAttribute(ColorAttribute.Fog, waterFog);

    /**
     * setup runs from here, so the stage, camera and multiplexer must already be usable; the world
     * comes from GameFactory and must be a World or the cast throws.
     */
    public Voxel(Stage stage, PerspectiveCamera camera, InputMultiplexer inputMultiplexer) {
        this.stage = stage;
        this.camera = camera;
        this.inputMultiplexer = inputMultiplexer;
        this.world = (World) GameFactory.getWorld();
        setup();
    }

    /**
     * Drawing happens before the fixed-step loop, so a frame shows the state left by earlier
     * steps; queued inputs are dispatched only after this frame's steps.
     */
    public void render(float delta) {
        // Also update player
        world.updatePlayer();
        // update creatures
        updateModels(delta);
        // Show or hide the inventory
        if (!inventoryActor.isVisible() && world.getPlayer().isInInventory()) {
            inventoryActor.setVisible(true);
        } else if (inventoryActor.isVisible() && !world.getPlayer().isInInventory()) {
            inventoryActor.setVisible(false);
        }
        // Show or hide the procedural settings window
        if (!proceduralSettingsWindow.isVisible() && world.getPlayer().isInProceduralSetting()) {
            proceduralSettingsWindow.setVisible(true);
        } else if (proceduralSettingsWindow.isVisible() && !world.getPlayer().isInProceduralSetting()) {
            proceduralSettingsWindow.setVisible(false);
        }
        // Position holdable inventory
        holdableInventoryActor.setPosition(stage.getWidth() * 0.5f - holdableInventoryActor.getWidth() * 0.5f,
                holdableInventoryActor.getHeight() * 0.5f);
        // Accumulate frame time
        accum += delta;
        int iterations = 0;

        renderModelBatches();

        world.getPlayer().renderSelection(camera, modelBatch);

        debug.render();

        // Strict comparison and the cap bound the work: with accum 0.04 the loop runs at 0.04 and
        // about 0.0233, then stops at about 0.0067, which carries to the next frame.
        while (accum > fixedTimeStep && iterations < MAX_UPDATE_ITERATIONS) {
            // Chunk loading follows the camera once per fixed step, not once per frame.
            world.updateChunks(camera.position);
            // Update physics and entities
            tickPhysics(fixedTimeStep);
            EntityManager.engine.update(fixedTimeStep);
            // Update skybox
            skybox.transform.rotate(Vector3.X, fixedTimeStep / 2).setTranslation(camera.position);
            accum -= fixedTimeStep;
            iterations++;
        }

        // Send queued inputs to input processors/receivers
        world.updateInputs();

        InputController.update();

    }

    /**
     * Uses the variable frame delta, not the fixed step, and updates only the creatures
     * ModelGenerator returns for the camera position that are also visible from it.
     */
    private void updateModels(float delta) {
        for (Creature creature : ModelGenerator.getCreatures(camera.position)) {
            if (creature.isVisible(camera.position)) {
                creature.update(delta);
            }
        }
    }

    /**
     * The sky is skipped under water, then chunks and then actor models are drawn over it.
     */
    private void renderModelBatches() {
        // Render skybox
        if (!world.getPlayer().isInWater()) {
            skyboxRender.begin(camera);
            skyboxRender.render(skybox);
            skyboxRender.end();
        }

        // Render voxel
        renderVoxelBatch();

        // Render models
        renderModels();
    }

    /**
     * Under water the fog is stronger (0.5 against 0.04) and uses the water colour, and the clear
     * colour is set to the same colour so the background matches the fog.
     */
    private void renderVoxelBatch() {
        if (world.getPlayer().isInWater()) {
            shaderProgram.begin();
            shaderProgram.setUniformf("u_fogstr", 0.5f);
            environment.set(fogColorAttribute);
            Gdx.gl.glClearColor(waterFog.r, waterFog.g, waterFog.b, waterFog.a);
        } else {
            shaderProgram.begin();
            shaderProgram.setUniformf("u_fogstr", 0.04f);
            environment.set(skyFogColorAttribute);
        }

        voxelBatch.begin(camera);

        // Render all together
        MeshRenderableProvider provider = world.getChunkManager().setupMeshRenderableProvider(camera);
        // The same provider is rendered twice, once per channel, so opaque chunk geometry is
        // queued before alpha geometry.
        provider.setActiveChannel(MeshRenderableProvider.ChannelType.NORMAL);
        voxelBatch.render(provider, environment);

        // Overlay all alpha blending
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
        provider.setActiveChannel(MeshRenderableProvider.ChannelType.ALPHA);
        voxelBatch.render(provider, environment);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);


        voxelBatch.end();
    }

    private void renderModels() {
        modelBatch.begin(camera);
        world.renderActors(modelBatch, modelEnvironment);
        modelBatch.end();
    }

    /**
     * The material must exist before setupRendering, and the renderable provider must be set
     * before the initial chunks are loaded at the end; the inventory closures read
     * world.getPlayer() only when invoked, so registering them before the player is added is fine.
     */
    public void setup() {
        Material material = setupMaterialAndEnvironment();

        setupRendering(material);

        setupInventory();

        setupCameraController();

        // TODO: Skybox
        Material skyboxMaterial = new Material(ColorAttribute.createDiffuse(Color.GREEN));
        ModelBuilder modelBuilder = new ModelBuilder();
        // A 10-unit green box that the fixed-step loop keeps centred on the camera.
        Model box = modelBuilder.createBox(10f, 10f, 10f, skyboxMaterial, VertexAttributes.Usage.Position | VertexAttributes.Usage.ColorUnpacked | VertexAttributes.Usage.TextureCoordinates);
        skybox = new ModelInstance(box);

        // Init models
        modelBatch = new ModelBatch();

        // Load in the chunks right and left
        world.getChunkManager().loadInitChunks(camera.position);
    }

    /**
     * With pedantic on, setting a uniform the program lacks throws, so the shaders must declare
     * u_fogstr; a compile failure throws with the shader log.
     */
    private ShaderProgram setupShaders() {
        ShaderProgram.pedantic = true;

        ShaderProgram program = new ShaderProgram(Gdx.files.internal("data/shaders/shader.vs"), Gdx.files.internal("data/shaders/shader.fs"));

        if (!program.isCompiled())
            throw new GdxRuntimeException("Couldn't compile shader: " + program.getLog());
        else
            Debug.log(program.isCompiled() ? "Shaders compiled ok" : "Shaders didn't compile ok: " + program.getLog());

        return program;
    }

    private void setupRendering(Material material) {
        Gdx.gl.glEnable(GL20.GL_CULL_FACE);
        Gdx.gl.glCullFace(GL20.GL_BACK);

        // Must be assigned before any shader is created, because the provider below reads this
        // field.
        this.shaderProgram = setupShaders();

        // Uses the same terrain texture as the opaque material and adds blending and an alpha test
        // of 0; it is the second entry given to MeshRenderableProvider.
        Material alphamat = new Material("AlphaMaterial1", new Attribute[] {new TextureAttribute(TextureAttribute.Diffuse, Assets.Atlases.TERRAIN.get().getTextures().first()), new BlendingAttribute(1f), new FloatAttribute(FloatAttribute.AlphaTest, 0f)});

        voxelBatch = new ModelBatch();

        // Each shader the batch needs is a DefaultShader built on the shared program, so all chunk
        // renderables get the custom fog shader.
        voxelBatch = new ModelBatch(new DefaultShaderProvider() {
            @Override
            protected Shader createShader(Renderable renderable) {
                Gdx.app.log("DefaultShaderProvider", "Creating new shader");
                return new DefaultShader(renderable, new DefaultShader.Config(), shaderProgram);
            }
        });


        world.getChunkManager().setRenderableProvider(new MeshRenderableProvider(camera, new Material[] {material, alphamat}));

        skyboxRender = new ModelBatch();
        hudBatch = new SpriteBatch();
    }

    /**
     * The chunk environment starts empty because renderVoxelBatch sets its fog each frame; actor
     * models get a separate environment with 0.8 ambient light.
     */
    private Material setupMaterialAndEnvironment() {
        // Setup the environment
        environment = new Environment();

        modelEnvironment = new Environment();
        modelEnvironment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.8f, 0.8f, 0.8f, 1f));

        // One place for material
        return new Material("Material1", new Attribute[] {new TextureAttribute(TextureAttribute.Diffuse, Assets.Atlases.TERRAIN.get().getTextures().first())});
    }

    /**
     * camera.update(true) follows physics so the view and frustum match the camera as physics left
     * it before the next chunk update and draw.
     */
    private void tickPhysics(float delta) {
        Physics.update(delta);
        camera.update(true);
    }

    /**
     * The player is bound to the camera, keyboard and mouse handling goes through InputController
     * on the multiplexer, and the cursor is captured.
     */
    private void setupCameraController() {
        Player player = new Player(camera, true);
        this.world.addPlayer(player);
        this.inputMultiplexer.addProcessor(new InputController());
        Gdx.input.setCursorCatched(true);
    }

    private void setupInventory() {
        // The stage takes input so the inventory windows get clicks and drags.
        Gdx.input.setInputProcessor(stage);

        generateRandomItems();

        skin = new Skin(Gdx.files.internal("data/atlases/uiskin.json"));
        // One DragAndDrop shared by all windows so items can be dragged between the player,
        // hotbar, workbench and chest windows; the drag actor is offset by half its size from the
        // pointer.
        DragAndDrop dragAndDrop = new DragAndDrop();
        dragAndDrop.setDragTime(20);
        dragAndDrop.setDragActorPosition(-SlotActor.DRAG_ACTOR_SIZE / 2, SlotActor.DRAG_ACTOR_SIZE / 2);

        // Shared close action: clearing the player's inventory flag makes render hide the player
        // inventory on the next frame.
        ClickListener closeInventoryListener = new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
            world.getPlayer().setInInventory(false);
        }};

        // Each factory builds the block's logic object and a window factory; opening a window also
        // sets the inventory flag, so render shows the player inventory beside it.
        CraftingWorkbenchesController.registerWorkbenchForBlockType(CraftingBlock.ID,
                StandardCraftingWorkbench::new, wb -> {
            StandardWorkbenchActor actor = new StandardWorkbenchActor(stage, (StandardCraftingWorkbench) wb,
                    dragAndDrop, skin, closeInventoryListener);
            world.getPlayer().setInInventory(true);
            return actor;
        });

        CraftingWorkbenchesController.registerWorkbenchForBlockType(FurnaceBlock.ID,
                FurnaceCraftingWorkbench::new, wb -> {
            FurnaceWorkbenchActor actor = new FurnaceWorkbenchActor(stage, (FurnaceCraftingWorkbench) wb,
                    dragAndDrop, skin, closeInventoryListener);
            world.getPlayer().setInInventory(true);
            return actor;
        });

        // All eight chest orientation IDs share one storage registration backed by a plain
        // Inventory.
        StorageController.registerStorageForBlockType(
                new int[] { ChestLeftBackBlock.ID, ChestLeftFrontBlock.ID, ChestLeftLeftBlock.ID, ChestLeftRightBlock.ID, ChestRightBackBlock.ID, ChestRightLeftBlock.ID, ChestRightFrontBlock.ID, ChestRightRightBlock.ID },
                Inventory::new,
                storage -> {
                    ChestInventoryActor actor = new ChestInventoryActor(stage, storage,
                            dragAndDrop, skin, closeInventoryListener);
                    world.getPlayer().setInInventory(true);
                    return actor;
        });

        // The hotbar inventory must be a HoldableInventory, since it is cast for init and
        // randomize, and init runs before randomize.
        holdableInventory = GameFactory.getInventoryManager().getHoldableInventory();
        inventoryActor = new PlayerInventoryActor(stage, GameFactory.getInventoryManager(),
                dragAndDrop, skin, closeInventoryListener);
        ((HoldableInventory) holdableInventory).init();
        ((HoldableInventory) holdableInventory).randomize();
        holdableInventoryActor = new HoldableInventoryActor(stage, holdableInventory, dragAndDrop, skin);

        // Starts at the left edge, vertically centred on the screen; resize later recentres it in
        // the viewport.
        inventoryActor.setPosition(0, Gdx.graphics.getHeight() * 0.5f - inventoryActor.getHeight() * 0.5f);

        stage.addActor(inventoryActor);
        stage.addActor(holdableInventoryActor);
    }

    /**
     * Fills the main inventory with 6 to 20 random stacks, both bounds inclusive, each of 1 up to
     * the item's max stack size, then fixed items and 100 of each energy and loam block.
     */
    private void generateRandomItems() {
        IInventory inventory = GameFactory.getInventoryManager().getMainInventory();
        int numberOfItems = MathUtils.random(6, 20);

        for (int i = 0; i < numberOfItems; i++) {
            Item item = ItemTypes.getRandomTexturedItem();
            inventory.store(item, MathUtils.random(1, item.getMaxStackSize()));
        }

        inventory.store(ItemTypes.Items.diamond, 20);
        inventory.store(ItemTypes.Items.gold_apple, 2);
        inventory.store(ItemTypes.Items.gold_apple, 2);
        inventory.store(ItemTypes.Items.iron_ingot, 4);
        inventory.store(ItemTypes.Items.apple, 10);
        inventory.store(ItemTypes.Items.diamond, 10);
        inventory.store(ItemTypes.Items.gold_sword, 1);
        inventory.store(ItemTypes.Items.gold_sword, 1);
        inventory.store(ItemTypes.Items.stick, 1);
        inventory.store(ItemTypes.Items.diamond, 40);
        inventory.store(ItemTypes.Items.diamond, 10);
        inventory.store(ItemTypes.Items.stick, 1);

        inventory.store(ItemTypes.getItemById(CraftingBlock.ID), 3);
        inventory.store(ItemTypes.getItemById(FurnaceBlock.ID), 3);
        inventory.store(ItemTypes.getItemById(ChestLeftBackBlock.ID), 3);

        inventory.store(ItemTypes.getItemById(WireBlock.ID), 100);
        inventory.store(ItemTypes.getItemById(BatteryBlock.ID), 100);
        inventory.store(ItemTypes.getItemById(ResistorBlock.ID), 100);
        inventory.store(ItemTypes.getItemById(AndGateBlock.ID), 100);
        inventory.store(ItemTypes.getItemById(OrGateBlock.ID), 100);
        inventory.store(ItemTypes.getItemById(NotGateBlock.ID), 100);
        inventory.store(ItemTypes.getItemById(PowerDistributionBlock.ID), 100);
        inventory.store(ItemTypes.getItemById(LoamBlock.ID), 100);

    }

    /**
     * Reclaims input for the stage and loads a separate skin for this window; render, resize and
     * dispose all use the window or its skin.
     */
    public void setupProceduralWindow(MainClass game, GameScreen screen) {
        Gdx.input.setInputProcessor(stage);

        proceduralSkin = new Skin(Gdx.files.internal("data/atlases/uiskin.json"));

        proceduralSettingsWindow = new ProceduralSettingsWindow(screen, game, proceduralSkin);

        stage.addActor(proceduralSettingsWindow);
    }

    /**
     * Afterwards render and resize must not run, since the inventory actors are null and the
     * batches, shader, sky box and skins are disposed. The flag is cleared so it does not carry
     * into a later session.
     */
    public void dispose() {
        inventoryActor.remove();
        holdableInventoryActor.remove();
        inventoryActor = null;
        holdableInventoryActor = null;
        world.getPlayer().setInInventory(false);
        voxelBatch.dispose();
        modelBatch.dispose();
        skyboxRender.dispose();
        hudBatch.dispose();
        skybox.model.dispose();
        shaderProgram.dispose();
        skin.dispose();
        proceduralSkin.dispose();
    }

    public void setSkyColor(float r, float g, float b, float a) {
        // Both the Color and the attribute's own colour are set, so the next above-water frame
        // uses the new fog and sky colour.
        skyFog.set(r, g, b, a);
        skyFogColorAttribute.color.set(skyFog);
    }

    public void reset() {
        // Does nothing when the procedural window was never created.
        if (proceduralSettingsWindow != null)
            proceduralSettingsWindow.resetGame();
    }

    public void resize() {
        // Centres both windows in the viewport's world size; a 400 wide window in a 1280 wide
        // world gets x = 440.
        proceduralSettingsWindow.setPosition(stage.getViewport().getWorldWidth() * 0.5f - proceduralSettingsWindow.getWidth() * 0.5f,
                stage.getViewport().getWorldHeight() * 0.5f - proceduralSettingsWindow.getHeight() * 0.5f);
        inventoryActor.setPosition(stage.getViewport().getWorldWidth() * 0.5f - inventoryActor.getWidth() * 0.5f,
                stage.getViewport().getWorldHeight() * 0.5f - inventoryActor.getHeight() * 0.5f);
    }
}
