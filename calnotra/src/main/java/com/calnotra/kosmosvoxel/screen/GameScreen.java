/*
 * Runs the in-game screen. The first resize builds a perspective camera and then calls init, which
 * prepares the terrain, tree, river and crafting systems, creates the Voxel world with a crosshair
 * GUI and routes input through a multiplexer. Each frame clears the screen with a sky tint taken
 * from the camera's heading, renders the world, then updates and draws the stage on top of it.
 * render and dispose rely on resize having run first, since camera and voxel are null until then.
 */
package com.calnotra.kosmosvoxel.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.MainClass;
import com.calnotra.kosmosvoxel.Voxel;
import com.calnotra.kosmosvoxel.crafting.CraftingManager;
import com.calnotra.kosmosvoxel.map.generators.RiverGenerator;
import com.calnotra.kosmosvoxel.map.generators.TerrainGenerator;
import com.calnotra.kosmosvoxel.map.generators.TreeGenerator;
import com.calnotra.kosmosvoxel.settings.GlobalSettings;

import java.nio.FloatBuffer;

public class GameScreen extends StageScreen {

    private PerspectiveCamera camera;

    private Voxel voxel;

    private GlobalSettings settings;
    private MainClass game;

    /**
     * Upper bound on the delta given to stage.act, about 0.033 s, so a 0.1 s hitch advances GUI
     * actions by only 1/30 s; SplashScreen uses the same cap.
     */
    public static final float GUI_FIXED_STEP = 1 / 30f;

    public GameScreen(MainClass game) {
        super(game);

        this.game = game;

        settings = GameFactory.getSettings().getGlobalSettings();
    }

    @Override
    public void render(float delta) {

        clearOpenGL();

        voxel.render(delta);

        stage.act(Math.min(delta, GUI_FIXED_STEP));
        stage.draw();
    }

    // Sky colour depends on the horizontal direction the camera faces
    private void clearOpenGL() {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        // Heading angle in degrees, 0 to 180 after abs, then halved and capped at 90. Example: the
        // start camera, turned 182 degrees from +z, faces about -z, so atan2 gives about 178, dif
        // becomes 89 and the tint is roughly (44.5, 89, 116)/255; facing +z gives dif 0 and pure
        // blue of 205/255.
        float dif = Math.abs(MathUtils.atan2(camera.direction.x, camera.direction.z) * MathUtils.radiansToDegrees);
        dif = Math.min(90, (dif / 2.0f));
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT );
        Gdx.gl.glClearColor( (dif / 2.0f ) / 255, (dif / 1.0f ) / 255,( 255 - dif - 50) / 255, 1 );
        // Passes the same tint to the world so it matches the cleared background.
        voxel.setSkyColor((dif / 2.0f ) / 255, (dif / 1.0f ) / 255,( 255 - dif - 50) / 255,1);

    }

    @Override
    public void resize(int width, int height) {
        super.resize( width, height);

        // voxel doubles as the first-resize marker; the camera must exist before init, because
        // Voxel is built with it.
        if (voxel == null) {
            createCamera(width, height);
            init();
        } else {
            camera.viewportWidth = width;
            camera.viewportHeight = height;
            voxel.resize();
        }
    }

    @Override
    public void init() {

        // Generators receive the terrain settings before the Voxel world that uses them is
        // created.
        TerrainGenerator.init(settings.getTerrain());
        TreeGenerator.init();
        RiverGenerator.init();
        CraftingManager.init();

        Image crosshair = new Image(Assets.Regions.CROSSHAIR.getDrawable());
        table.add(crosshair);

        final InputMultiplexer inputMultiplexer = new InputMultiplexer();
        voxel = new Voxel(stage, camera,inputMultiplexer);
        voxel.setupProceduralWindow(game, this);
        voxel.resize();

        // InputMultiplexer asks processors in the order added, so the stage comes after anything
        // Voxel registered while being built.
        inputMultiplexer.addProcessor(stage);
        Gdx.input.setInputProcessor(inputMultiplexer);

        enableAnisotropy();
    }

    private void enableAnisotropy() {
        FloatBuffer maxSupportRef = BufferUtils.newFloatBuffer(64);
        if (Gdx.gl20 != null) {
            Gdx.gl20.glGetFloatv(GL20.GL_MAX_TEXTURE_MAX_ANISOTROPY_EXT, maxSupportRef);
        } else {
            throw new GdxRuntimeException("GL20 not available");
        }
    }

    private void createCamera(int width, int height) {
        camera = new PerspectiveCamera(70, width, height);
        camera.near = 0.1f;
        camera.far = 200;
        camera.position.set(0, 140, 0);
        camera.lookAt(0, 140, 1);
        camera.rotate(camera.up, 182);
        camera.update();
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Assumes resize has already run, since voxel is only created there. The stage goes with it.
     */
    @Override
    public void dispose() {
        voxel.dispose();
        super.dispose();
    }

}
