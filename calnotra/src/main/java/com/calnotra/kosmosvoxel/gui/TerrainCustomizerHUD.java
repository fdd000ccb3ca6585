/*
 * Shows a modal, movable window with five labelled sliders for terrain noise parameters:
 * persistance, frequency, power, octaves and threshold. Each slider has a value label that its
 * change listener rewrites. The Regenerate button copies the current slider values into a new
 * TerrainSettings, hands them to TerrainGenerator, and then asks GameFactory to rebuild the world.
 * The constructor does all the setup and attaches the window to the game screen's stage, so
 * building an instance is enough to show it.
 */
package com.calnotra.kosmosvoxel.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.map.generators.TerrainGenerator;
import com.calnotra.kosmosvoxel.screen.GameScreen;
import com.calnotra.kosmosvoxel.settings.TerrainSettings;

/**
 * TerrainCustomizerHUD
 * HUD for customizing terrain generator settings.
 */
public class TerrainCustomizerHUD {

    /** Game screen */
    private GameScreen game;

    /** HUD window */
    private Window window;

    /** Persistance slider */
    private Slider persistanceSlider;

    /** Persistance value label */
    private Label persistanceVal;

    /** Frequency slider */
    private Slider frequencySlider;

    /** Frequency value */
    private Label frequencyVal;

    /** Power slider */
    private Slider powerSlider;

    /** Power value */
    private Label powerVal;

    /** Octaves slider */
    private Slider octavesSlider;

    /** Octaves value */
    private Label octavesVal;

    /** Threshold slider */
    private Slider thresholdSlider;

    /** Threshold value */
    private Label thresholdVal;

    /**
     * Constructor
     * @param game game screen
     */
    public TerrainCustomizerHUD(GameScreen game) {
        // A new Skin is loaded from the internal asset on every construction, so each HUD gets its
        // own skin.
        Skin skin = new Skin(Gdx.files.internal("data/atlases/uiskin.json"));

        this.window = new Window("Terrain customizer", skin);
        this.window.setMovable(true);
        this.window.setModal(true);
        // The fixed 325 px width leaves room for the three column widths set below, which total 40
        // + 230 + 50 = 320 px.
        this.window.setWidth(325f);
        this.window.setHeight(225f);


        // The range is 0 to 5 in steps of 0.01, starting at 0.3.
        this.persistanceSlider = new Slider(0, 5, 0.01f, false, skin);
        this.persistanceSlider.setValue(0.3f);
        // The first label text is not truncated; it only gets cut once the slider changes.
        this.persistanceVal = new Label(String.valueOf(this.persistanceSlider.getValue()), skin);
        this.persistanceSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                String value = String.valueOf(TerrainCustomizerHUD.this.persistanceSlider.getValue());
                // The text is cut to 4 characters rather than rounded, so a float printed as
                // 1.2345 shows as 1.23. Values here stay below 10, so the integer digit is never
                // lost.
                TerrainCustomizerHUD.this.persistanceVal.setText(value.length() > 4 ? value.substring(0,4) : value);
            }
        });

        this.frequencySlider = new Slider(0, 1, 0.001f, false, skin);
        this.frequencySlider.setValue(0.005f);
        this.frequencyVal = new Label(String.valueOf(this.frequencySlider.getValue()), skin);
        this.frequencySlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                String value = String.valueOf(TerrainCustomizerHUD.this.frequencySlider.getValue());
                // The limit is 5 characters because the 0.001 step needs three decimals: 0.005
                // fits exactly, and 0.0099999 would read 0.009.
                TerrainCustomizerHUD.this.frequencyVal.setText(value.length() > 5 ? value.substring(0,5) : value);
            }
        });


        this.powerSlider = new Slider(0, 5, 0.01f, false, skin);
        this.powerSlider.setValue(0.3f);
        this.powerVal = new Label(String.valueOf(this.powerSlider.getValue()), skin);
        this.powerSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                String value = String.valueOf(TerrainCustomizerHUD.this.powerSlider.getValue());
                TerrainCustomizerHUD.this.powerVal.setText(value.length() > 4 ? value.substring(0,4) : value);
            }
        });


        // The step of 1 keeps this slider on whole numbers from 0 to 20, but the label still shows
        // the float form, such as "3.0" or "20.0", which stays within the 4-character cut.
        this.octavesSlider = new Slider(0, 20, 1, false, skin);
        this.octavesSlider.setValue(3);
        this.octavesVal = new Label(String.valueOf(this.octavesSlider.getValue()), skin);
        this.octavesSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                String value = String.valueOf(TerrainCustomizerHUD.this.octavesSlider.getValue());
                TerrainCustomizerHUD.this.octavesVal.setText(value.length() > 4 ? value.substring(0,4) : value);
            }
        });



        this.thresholdSlider = new Slider(0, 5, 0.01f, false, skin);
        this.thresholdSlider.setValue(0.2f);
        this.thresholdVal = new Label(String.valueOf(this.thresholdSlider.getValue()), skin);
        this.thresholdSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                String value = String.valueOf(TerrainCustomizerHUD.this.thresholdSlider.getValue());
                TerrainCustomizerHUD.this.thresholdVal.setText(value.length() > 4 ? value.substring(0,4) : value);
            }
        });


        TextButton regenerateButton = new TextButton("Regenerate", skin);
        regenerateButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onRegenerateClick(event, x, y);
            }
        });

        // The three columns are the short caption, the slider and the value label; every row below
        // fills them in that order.
        this.window.columnDefaults(0).width(40f);
        this.window.columnDefaults(1).width(230f);
        this.window.columnDefaults(2).width(50f);

        this.window.add("Per:");
        this.window.add(this.persistanceSlider);
        this.window.add(this.persistanceVal);
        this.window.row();

        this.window.add("Frq:");
        this.window.add(this.frequencySlider);
        this.window.add(this.frequencyVal);
        this.window.row();

        this.window.add("Pow:");
        this.window.add(this.powerSlider);
        this.window.add(this.powerVal);
        this.window.row();

        this.window.add("Oct:");
        this.window.add(this.octavesSlider);
        this.window.add(this.octavesVal);
        this.window.row();

        this.window.add("Tre:");
        this.window.add(this.thresholdSlider);
        this.window.add(this.thresholdVal);
        this.window.row();

        // The empty cell fills the caption column, so the button lands under the sliders.
        this.window.add("");
        this.window.add(regenerateButton).colspan(1);


        this.game = game;
        // This relies on game being non-null and already owning a stage when the HUD is built.
        this.game.getStage().addActor(this.window);
    }

    /**
     * On regenerate event
     */
    private void onRegenerateClick(InputEvent event, float x, float y) {
        // A new settings object is built on each click from the sliders' current values, so
        // nothing from an earlier click carries over.
        TerrainSettings ts = new TerrainSettings();
        ts.setPersistance(this.persistanceSlider.getValue());
        ts.setFrequency(this.frequencySlider.getValue());
        ts.setPower(this.powerSlider.getValue());
        // The cast truncates, so 3.0 becomes 3; the step of 1 keeps the value whole anyway.
        ts.setOctaves((int) this.octavesSlider.getValue());
        ts.setThreshold(this.thresholdSlider.getValue());

        // The new settings are pushed to the generator before regeneration is triggered.
        TerrainGenerator.reloadSettings(ts);
        GameFactory.regenerate();
    }
}
