/*
 * Shows a splash image scaled to fit the window with a red title centred over it, while
 * game-screen assets queued in the constructor load a step at a time from render. When
 * Assets.update reports loading done, it registers the basic and energy block bundles, builds
 * block items, adds an FPS line to the debug overlay, prints every block id and replaces itself
 * with a GameScreen. The done flag makes that switch happen once.
 */
package com.calnotra.kosmosvoxel.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.calnotra.kosmosvoxel.Assets;
import com.calnotra.kosmosvoxel.Loader;
import com.calnotra.kosmosvoxel.MainClass;
import com.calnotra.kosmosvoxel.block.BasicBlockBundle;
import com.calnotra.kosmosvoxel.block.Block;
import com.calnotra.kosmosvoxel.block.BlockInitializer;
import com.calnotra.kosmosvoxel.block.BlockTypes;
import com.calnotra.kosmosvoxel.debug.Debug;
import com.calnotra.kosmosvoxel.extensions.energy.block.EnergyBlockBundle;
import com.calnotra.kosmosvoxel.inventory.ItemTypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SplashScreen extends StageScreen {

    private boolean done;

    private boolean blockInitialized = false;
    /**
     * Field initialisers run before the constructor body, so font and glyphLayout already exist
     * when the constructor calls init.
     */
    private SpriteBatch batch = new SpriteBatch();
    private BitmapFont font = new BitmapFont();
    private final String splashTitle = "The Other Cosmos";
    private GlyphLayout glyphLayout = new GlyphLayout();

    public SplashScreen(MainClass game) {
        super(game);

        init();

        done = false;
        Loader.loadGameScreenAssets();
    }

    @Override
    public void init() {
        Table table = new Table();
        table.setFillParent(true);

        Image splash = new Image(Assets.get(Assets.Textures.SPLASH));
        splash.setScaling(Scaling.fit);
        table.add(splash).expand().fill();

        stage.addActor(table);

        font.setColor(Color.RED);
        // Laying out the title once here gives render its width and height for centring.
        glyphLayout.setText(font, splashTitle);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(Math.min(delta, GameScreen.GUI_FIXED_STEP));
        stage.draw();

        batch.begin();
        // Centres the title: with a 1280-wide window and a 200-wide layout, x = 640 - 100 = 540;
        // the screen size is halved with integer division.
        font.draw(batch, glyphLayout, (Gdx.graphics.getWidth() / 2 - glyphLayout.width /2), (Gdx.graphics.getHeight() / 2 - glyphLayout.height / 2));
        batch.end();

        // Switch to the game once all queued assets are loaded
        if (Assets.update(100) && !done) {
            done = true;
            
            initBlocks();
            game.setScreen(new GameScreen(game), true);


        }
    }

    private void initBlocks() {

        // Block registration runs only once per screen, while the console listing below runs on
        // every call.
        if (!blockInitialized) {
            blockInitialized = true;

            BlockInitializer bi = new BasicBlockBundle();
            bi.initBlocks();

            bi = new EnergyBlockBundle();
            bi.initBlocks();

            // Runs after both bundles have registered their blocks.
            ItemTypes.initBlockItems();

            // The overlay callback prints in red and returns the next line position so later
            // entries stack below it.
            Debug.addItemRender((di) -> {
                di.setRedColor();
                di.printLine("FPS: " + Gdx.graphics.getFramesPerSecond());
                return di.getNextLine();
            });
        }
        listBlocksToConsola();
    }

    private void listBlocksToConsola() {
        Byte[] ids = BlockTypes.getAllBlockIds();
        // Arrays.asList gives a fixed-size view over the array, which Collections.sort may reorder
        // in place; Byte ids sort as signed values, so any negative id prints before 0.
        List<Byte> idsList = Arrays.asList(ids);
        Collections.sort(idsList);
        for (Byte id : idsList) {
            Block b = BlockTypes.getBlockById(id);
            System.out.println(String.format("%d: %s", b.getId(), b.getClass().getName()));
        }
    }

    @Override
    public void show() {
    }

    @Override
    public void dispose() {
        stage.dispose();
        Assets.unload(Assets.Textures.SPLASH);
        Assets.finishLoading();
        font.dispose();
        batch.dispose();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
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

}
