/*
 * Base for the game's screens: builds a Stage whose Back or Escape key runs onExit when one is
 * set, a 1280x720 ExtendViewport, and a root table filling the stage for subclasses to add widgets
 * to. Subclasses supply init and call super.resize so the viewport follows the window.
 */
package com.calnotra.kosmosvoxel.screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.calnotra.kosmosvoxel.MainClass;

public abstract class StageScreen implements Screen {

    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;

    protected Stage stage;
    protected Screen screen;
    protected Runnable onExit;
    protected Table table;
    protected MainClass game;

    public StageScreen(MainClass game) {
        this.game = game;

        stage = new Stage() {
            @Override
            public boolean keyDown(int keyCode) {
                if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
                    if (onExit != null) {
                        onExit.run();
                        // The key is consumed only when onExit exists; otherwise false lets later
                        // input processors see it.
                        return true;
                    }
                }
                return false;
            }
        };

        OrthographicCamera stageCamera = new OrthographicCamera(WIDTH, HEIGHT);
        stageCamera.setToOrtho(false, WIDTH, HEIGHT);

        // ExtendViewport keeps at least 1280x720 world units and extends one side for other
        // shapes: a 1440x720 window gives a 1440x720 world.
        stage.setViewport(new ExtendViewport(WIDTH, HEIGHT, stageCamera));

        screen = this;

        table = new Table().pad(0);
        table.setFillParent(true);
        table.setWidth(stage.getViewport().getWorldWidth());
        table.setHeight(stage.getViewport().getWorldHeight());
        stage.addActor(table);
    }

    protected abstract void init();

    @Override
    public void resize(int width, int height) {
        // true recentres the stage camera on the new world size.
        stage.getViewport().update(width, height, true);
        table.setWidth(width);
        table.setHeight(height);
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    public Stage getStage() {
        return stage;
    }

}
