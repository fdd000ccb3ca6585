/*
 * Builds a modal, movable dialog that edits the static ProceduralSettings and rebuilds the game
 * world from them. The constructor calls init, which fills one Table with rows in a fixed order.
 * Each section builder creates its widgets, seeds them from the stored settings and appends them,
 * and setVisibility then hides the biome-only rows when biomes are off. Slider listeners only
 * rewrite the value labels beside them, and the two checkbox groups change visibility live, so
 * nothing is written back until Generate is clicked. Then proceduralSetting copies the widget
 * values into ProceduralSettings, and resetGame tears down the current screen, physics and
 * generators and opens a new GameScreen.
 */
package com.calnotra.kosmosvoxel.gui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calnotra.kosmosvoxel.GameFactory;
import com.calnotra.kosmosvoxel.MainClass;
import com.calnotra.kosmosvoxel.map.generators.BiomeGenerator;
import com.calnotra.kosmosvoxel.map.generators.ModelGenerator;
import com.calnotra.kosmosvoxel.physics.Physics;
import com.calnotra.kosmosvoxel.screen.GameScreen;
import com.calnotra.kosmosvoxel.settings.ProceduralSettings;

/**
 * Extends Window so the whole dialog is one actor; the edited values live only in the widget
 * fields until proceduralSetting reads them.
 */
public class ProceduralSettingsWindow extends Window {

    private GameScreen screen;
    /**
     * Used by resetGame to swap out the current screen for a fresh GameScreen.
     */
    private MainClass game;

    /**
     * Each slider is paired with a Label that its ChangeListener rewrites; the label is display
     * only, and proceduralSetting reads the slider, never the label.
     */
    private Slider persistanceSlider;
    private Label persistanceVal;
    private Slider frequencySlider;
    private Label frequencyVal;
    private Slider powerSlider;
    private Label powerVal;
    private Slider octavesSlider;
    private Label octavesVal;

    /**
     * Kept mutually exclusive by their click listeners in blockSelection; only checkBiome is saved
     * to the settings.
     */
    private CheckBox checkBiome;
    private CheckBox checkHumidity;

    /**
     * The five biome type boxes: choosing By Humidity unchecks and hides them, and switching back
     * to By Biome checks all of them again.
     */
    private CheckBox checkIce;
    private CheckBox checkCold;
    private CheckBox checkForrest;
    private CheckBox checkGrass;

    private CheckBox checkDesert;

    /**
     * The building, tree, river and creature groups are biome-only: setVisibility hides each one's
     * box, slider and value label at open time when biomes are off, and the pair listeners in
     * blockSelection toggle them afterwards.
     */
    private CheckBox checkBuilding;
    private Slider buildingSlider;
    private Label buildingVal;

    private CheckBox checkTree;
    private Slider treeSlider;
    private Label treeVal;

    /**
     * When checked, the four noise sliders and their value labels are hidden.
     */
    private CheckBox checkTerrainType;
    private CheckBox checkRiver;
    private Slider riverSlider;
    private Label riverVal;

    private CheckBox checkCreature;
    private Slider creatureSlider;
    private Label creatureVal;

    /**
     * Modal, so while the window is open, input to other actors on the stage is blocked; init runs
     * after super so the skinned Window exists before rows are added.
     */
    public ProceduralSettingsWindow(GameScreen screen, MainClass game, Skin skin) {
        super("Procedural Settings", skin);
        this.game = game;
        this.screen = screen;
        setMovable(true);
        setModal(true);
        init(skin);
    }

    /**
     * Builds the layout; the call order is the visual order from top to bottom, and it also
     * matters for initialisation.
     */
    private void init(Skin skin) {
        setWidth(600);
        setHeight(650);

        Table left = new Table(skin);
        // One table holds every row; each builder appends its own rows and ends them with row() so
        // the next section starts on a new line.
        this.add(left).expand().fill().width(800);

        // terrainTypeSettings creates the four noise sliders that terrainSettings only places, so
        // it must run first or terrainSettings would add null actors.
        terrainTypeSettings(skin, left);
        terrainSettings(skin, left);
        blockSelection(skin, left);
        buildingSettings(skin, left);
        treeSettings(skin, left);
        riverSettings(skin, left);
        creatureSettings(skin, left);
        regenerateButton(skin, left);
        // Runs last because it dereferences the building, tree, river and creature widgets that
        // the builders above create.
        setVisibility();
    }

    /**
     * Reads the stored biome flag, not checkBiome, though the two start equal; the five biome type
     * boxes and the row captions are left as they are.
     */
    private void setVisibility() {
        checkBuilding.setVisible(ProceduralSettings.isBiomes());
        checkTree.setVisible(ProceduralSettings.isBiomes());
        checkRiver.setVisible(ProceduralSettings.isBiomes());
        checkCreature.setVisible(ProceduralSettings.isBiomes());
        buildingSlider.setVisible(ProceduralSettings.isBiomes());
        treeSlider.setVisible(ProceduralSettings.isBiomes());
        riverSlider.setVisible(ProceduralSettings.isBiomes());
        creatureSlider.setVisible(ProceduralSettings.isBiomes());
        buildingVal.setVisible(ProceduralSettings.isBiomes());
        treeVal.setVisible(ProceduralSettings.isBiomes());
        riverVal.setVisible(ProceduralSettings.isBiomes());
        creatureVal.setVisible(ProceduralSettings.isBiomes());
    }

    /**
     * Appends a spacer row, the creature toggle row, then the density row: caption, a 1 to 100
     * slider in whole steps, and a percent label.
     */
    private void creatureSettings(Skin skin, Table left) {
        left.row();
        left.add("");
        left.row();

        checkCreature = new CheckBox("  ", skin);
        checkCreature.setChecked(ProceduralSettings.isCreatures());

        addText(left, "Generate creatures:");
        left.add(checkCreature).left().padLeft(60);

        left.row();

        // setValue clamps the stored density into 1..100, and since the listener is attached
        // afterwards, seeding does not run it.
        creatureSlider = new Slider(1, 100, 1, false, skin);
        creatureSlider.setValue(ProceduralSettings.getCreaturesDensity());
        // The label is set again from the stored setting right below. So from the start it shows
        // the stored int (for example "40%"), not the slider's float text ("40.0").
        creatureVal = new Label(String.valueOf(creatureSlider.getValue()), skin);
        creatureVal.setText(ProceduralSettings.getCreaturesDensity() + "%");

        creatureSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The slider steps by whole numbers, so the value shows as the int it is stored
                // as, "100%" rather than the float's "100.0" cut to "100.".
                String value = String.valueOf((int) creatureSlider.getValue());
                // Values never exceed three digits (100), so the four-character cut never trims
                // here; a value of 57 shows as 57%.
                creatureVal.setText(value.length() > 4 ? value.substring(0, 4) + "%" : (value + "%"));
            }
        });
        left.add("Creatures density:").width(1).left().padLeft(10);
        left.add(creatureSlider).width(250).right().padLeft(70);
        left.add(creatureVal).width(50).padLeft(10);
        left.row();
    }

    /**
     * Same shape as the creature section, but the slider is a count from 100 to 900, so its label
     * has no percent sign.
     */
    private void riverSettings(Skin skin, Table left) {
        left.row();
        left.add("");
        left.row();

        checkRiver = new CheckBox("  ", skin);
        checkRiver.setChecked(ProceduralSettings.isRivers());

        addText(left, "Generate rivers:");
        left.add(checkRiver).left().padLeft(30);

        left.row();

        riverSlider = new Slider(100, 900, 1, false, skin);
        riverSlider.setValue(ProceduralSettings.getRiversDensity());
        riverVal = new Label(String.valueOf(riverSlider.getValue()), skin);
        // Seeded from the stored int so it reads 250 rather than the slider's float text 250.0.
        riverVal.setText(ProceduralSettings.getRiversDensity() + "");

        riverSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                String value = String.valueOf((int) riverSlider.getValue());
                // The int cast drops the .0, so 250.0 shows as 250; with at most three digits the
                // cut to four characters never applies.
                riverVal.setText(value.length() > 4 ? value.substring(0, 4) : value);
            }
        });
        left.add("Number of rivers:").width(1).left().padLeft(10);
        left.add(riverSlider).width(250).right().padLeft(30);
        left.add(riverVal).width(50).padLeft(10);
        left.row();
    }

    /**
     * Creates the terrain-type box and all four noise sliders with their labels, but adds only the
     * checkbox row to the table; terrainSettings places the sliders later.
     */
    private void terrainTypeSettings(Skin skin, Table left) {
        checkTerrainType = new CheckBox("  ", skin);
        checkTerrainType.setChecked(ProceduralSettings.isTerrainType());
        // Persistence ranges from 0.1 to 2 in steps of 0.01.
        persistanceSlider = new Slider(0.1f, 2, 0.01f, false, skin);
        persistanceSlider.setValue(ProceduralSettings.getPersistance());
        persistanceVal = new Label(String.valueOf(persistanceSlider.getValue()), skin);
        persistanceVal.setText(ProceduralSettings.getPersistance() + "");

        persistanceSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                String value = String.valueOf(persistanceSlider.getValue());
                // Float text is cut to four characters: a value whose text is 0.35000002 shows as
                // 0.35, while 1.5 stays 1.5.
                persistanceVal.setText(value.length() > 4 ? value.substring(0, 4) : value);
            }
        });

        frequencySlider = new Slider(0.003f, 0.2f, 0.001f, false, skin);
        frequencySlider.setValue(ProceduralSettings.getFrequency());
        frequencyVal = new Label(String.valueOf(frequencySlider.getValue()), skin);
        frequencyVal.setText(ProceduralSettings.getFrequency() + "");

        frequencySlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                String value = String.valueOf(frequencySlider.getValue());
                // Frequency keeps one more character because its steps are thousandths: 0.0123
                // cuts to 0.012, where four characters would leave only 0.01.
                frequencyVal.setText(value.length() > 5 ? value.substring(0, 5) : value);
            }
        });

        powerSlider = new Slider(0.05f, 5, 0.01f, false, skin);
        powerSlider.setValue(ProceduralSettings.getPower());
        powerVal = new Label(String.valueOf(powerSlider.getValue()), skin);
        powerVal.setText(ProceduralSettings.getPower() + "");

        powerSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                String value = String.valueOf(powerSlider.getValue());
                powerVal.setText(value.length() > 4 ? value.substring(0, 4) : value);
            }
        });

        // Octaves run from 1 to 5 in whole steps; proceduralSetting stores the value as an int.
        octavesSlider = new Slider(1, 5, 1, false, skin);
        octavesSlider.setValue(ProceduralSettings.getOctaves());
        // Unlike the other labels, this one is not reset from the stored int, so it shows the
        // float text, for example 3.0, and the listener keeps that form.
        octavesVal = new Label(String.valueOf(octavesSlider.getValue()), skin);

        octavesSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                String value = String.valueOf(octavesSlider.getValue());
                octavesVal.setText(value.length() > 4 ? value.substring(0, 4) : value);
            }
        });
        // Initial visibility follows the stored flag; after that, the click listener below drives
        // it from the checkbox.
        persistanceSlider.setVisible(!ProceduralSettings.isTerrainType());
        frequencySlider.setVisible(!ProceduralSettings.isTerrainType());
        powerSlider.setVisible(!ProceduralSettings.isTerrainType());
        octavesSlider.setVisible(!ProceduralSettings.isTerrainType());
        persistanceVal.setVisible(!ProceduralSettings.isTerrainType());
        frequencyVal.setVisible(!ProceduralSettings.isTerrainType());
        powerVal.setVisible(!ProceduralSettings.isTerrainType());
        octavesVal.setVisible(!ProceduralSettings.isTerrainType());
        // Button registers its own click handling in its constructor, so that runs first and
        // isChecked() here already gives the toggled state: checking the box hides the sliders,
        // and unchecking it shows them again.
        checkTerrainType.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                persistanceSlider.setVisible(!checkTerrainType.isChecked());
                frequencySlider.setVisible(!checkTerrainType.isChecked());
                powerSlider.setVisible(!checkTerrainType.isChecked());
                octavesSlider.setVisible(!checkTerrainType.isChecked());
                persistanceVal.setVisible(!checkTerrainType.isChecked());
                frequencyVal.setVisible(!checkTerrainType.isChecked());
                powerVal.setVisible(!checkTerrainType.isChecked());
                octavesVal.setVisible(!checkTerrainType.isChecked());
            }
        });

        addText(left, "Use terrain types:");
        left.add(checkTerrainType).left().padLeft(40);
        left.row();
    }

    /**
     * Same shape as creatureSettings: a spacer row, the toggle row, then a 1 to 100 density slider
     * with a percent label.
     */
    private void treeSettings(Skin skin, Table left) {
        left.row();
        left.add("");
        left.row();

        checkTree = new CheckBox("  ", skin);
        checkTree.setChecked(ProceduralSettings.isTrees());

        addText(left, "Generate trees:");
        left.add(checkTree).left().padLeft(30);

        left.row();

        treeSlider = new Slider(1, 100, 1, false, skin);
        treeSlider.setValue(ProceduralSettings.getTreesDensity());
        treeVal = new Label(String.valueOf(treeSlider.getValue()), skin);
        treeVal.setText(ProceduralSettings.getTreesDensity() + "%");

        treeSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                String value = String.valueOf((int) treeSlider.getValue());
                // The int cast drops the .0, so 40.0 shows as 40%; at most three digits means the
                // cut never trims.
                treeVal.setText(value.length() > 4 ? value.substring(0, 4) + "%" : (value + "%"));
            }
        });
        left.add("Tree density:").width(1).left().padLeft(10);
        left.add(treeSlider).width(290).right().padLeft(10);
        left.add(treeVal).width(50).padLeft(10);
        left.row();
    }

    /**
     * The building count runs from 0 to 500; of the count and density sliders here, it is the only
     * one whose minimum is zero.
     */
    private void buildingSettings(Skin skin, Table left) {
        left.row();
        left.add("");
        left.row();

        checkBuilding = new CheckBox("  ", skin);
        checkBuilding.setChecked(ProceduralSettings.isBuildings());

        addText(left, "Generate building:");
        left.add(checkBuilding).left().padLeft(50);

        left.row();

        buildingSlider = new Slider(0, 500, 1, false, skin);
        buildingSlider.setValue(ProceduralSettings.getNumOfBuildings());
        buildingVal = new Label(String.valueOf(buildingSlider.getValue()), skin);
        // Seeded from the stored int so it shows 120 rather than 120.0.
        buildingVal.setText(ProceduralSettings.getNumOfBuildings() + "");

        buildingSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                String value = String.valueOf((int) buildingSlider.getValue());
                buildingVal.setText(value.length() > 4 ? value.substring(0, 4) : value);
            }
        });
        left.add("Number of buildings:").width(1).left().padLeft(10);
        left.add(buildingSlider).width(230).right().padLeft(60);
        left.add(buildingVal).width(50).padLeft(10);
        left.row();
    }

    /**
     * Adds two spacer rows, then puts the Generate button in the second column after an empty
     * first cell.
     */
    private void regenerateButton(Skin skin, Table left) {
        TextButton regenerateButton = new TextButton("Generate", skin);
        // A click saves the widget values and rebuilds the world through onRegenerateClick.
        regenerateButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                onRegenerateClick();
            }
        });
        left.row();
        left.add("");
        left.row();
        left.add("");
        left.add(regenerateButton);
    }


    /**
     * Builds the By Biome / By Humidity pair and the five biome type boxes. The pair listeners
     * also refer to checkBuilding and the other biome-only fields, which are still null while this
     * runs; that works only because clicks arrive after init has built them all.
     */
    private void blockSelection(Skin skin, Table left) {
        left.row();
        left.add("");
        left.row();

        checkIce = new CheckBox("    Ice ", skin);
        checkCold = new CheckBox("    Cold ", skin);
        checkForrest = new CheckBox("    Forrest ", skin);
        checkGrass = new CheckBox("    Grass ", skin);
        checkDesert = new CheckBox("    Desert ", skin);

        // Seeded from the stored flags; the visibility of these five boxes is not set at open
        // time.
        checkIce.setChecked(ProceduralSettings.isIce());
        checkCold.setChecked(ProceduralSettings.isCold());
        checkForrest.setChecked(ProceduralSettings.isForrest());
        checkGrass.setChecked(ProceduralSettings.isGrass());
        checkDesert.setChecked(ProceduralSettings.isDesert());

        checkBiome = new CheckBox("    By Biome ", skin);
        checkHumidity = new CheckBox("    By Humidity ", skin);

        checkBiome.setChecked(ProceduralSettings.isBiomes());
        checkHumidity.setChecked(ProceduralSettings.isHumidity());

        // By Biome and By Humidity act as a radio pair. Forcing this box back to checked means
        // clicking the active option leaves it selected instead of clearing both. Switching to
        // biomes re-enables all five biome types and reveals the biome-only rows; clicking By
        // Biome while it is already selected keeps the biome types as the user left them.
        checkBiome.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Read before the changes below: true only when By Humidity was active, so this
                // click is a real switch.
                boolean switching = checkHumidity.isChecked();
                checkBiome.setChecked(true);
                checkHumidity.setChecked(false);

                if (switching) {
                    checkIce.setChecked(true);
                    checkCold.setChecked(true);
                    checkForrest.setChecked(true);
                    checkGrass.setChecked(true);
                    checkDesert.setChecked(true);
                }

                checkIce.setVisible(true);
                checkCold.setVisible(true);
                checkForrest.setVisible(true);
                checkGrass.setVisible(true);
                checkDesert.setVisible(true);

                checkBuilding.setVisible(true);
                checkTree.setVisible(true);
                checkRiver.setVisible(true);
                checkCreature.setVisible(true);

                buildingSlider.setVisible(true);
                treeSlider.setVisible(true);
                riverSlider.setVisible(true);
                creatureSlider.setVisible(true);

                buildingVal.setVisible(true);
                treeVal.setVisible(true);
                riverVal.setVisible(true);
                creatureVal.setVisible(true);
            }
        });

        // Selecting humidity clears all five biome types as well as hiding them, so
        // proceduralSetting saves them as false; clicking it again while it is active gives the
        // same result, because every step here is unconditional.
        checkHumidity.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                checkHumidity.setChecked(true);
                checkBiome.setChecked(false);

                checkIce.setChecked(false);
                checkCold.setChecked(false);
                checkForrest.setChecked(false);
                checkGrass.setChecked(false);
                checkDesert.setChecked(false);

                checkIce.setVisible(false);
                checkCold.setVisible(false);
                checkForrest.setVisible(false);
                checkGrass.setVisible(false);
                checkDesert.setVisible(false);

                checkBuilding.setVisible(false);
                checkTree.setVisible(false);
                checkRiver.setVisible(false);
                checkCreature.setVisible(false);

                buildingSlider.setVisible(false);
                treeSlider.setVisible(false);
                riverSlider.setVisible(false);
                creatureSlider.setVisible(false);

                buildingVal.setVisible(false);
                treeVal.setVisible(false);
                riverVal.setVisible(false);
                creatureVal.setVisible(false);
            }
        });

        // Lays out three rows: the pair under one caption, then Ice and Cold under the Biomes
        // caption, then Forrest, Grass and Desert, each in a cell of width 1.
        addText(left, "Block selection:");
        left.add(checkBiome).width(1);
        left.add(checkHumidity).width(1).padRight(100);
        left.row();
        addText(left, "Biomes:");
        left.add(checkIce).width(1);
        left.add(checkCold).width(1).padRight(100);
        left.row();
        left.add(checkForrest).width(1);
        left.add(checkGrass).width(1);
        left.add(checkDesert).width(1).padRight(100);
        left.row();
    }

    /**
     * Places the noise sliders built earlier by terrainTypeSettings, one row each: caption, a
     * 300-wide slider, and its value label.
     */
    private void terrainSettings(Skin skin, Table left) {
        addText(left, "Persistance:");
        addSlider(left, persistanceSlider);
        addValue(left, persistanceVal);
        left.row();

        addText(left, "Frequency:");
        addSlider(left, frequencySlider);
        addValue(left, frequencyVal);
        left.row();

        addText(left, "Power:");
        addSlider(left, powerSlider);
        addValue(left, powerVal);
        left.row();

        addText(left, "Octaves:");
        addSlider(left, octavesSlider);
        addValue(left, octavesVal);
        left.row();
    }

    private void addSlider(Table left, Slider slider) {
        left.add(slider).width(300);
    }

    /**
     * The caption cell is 90 wide with 10 of left padding and serves as the first column of most
     * rows.
     */
    private void addText(Table left, String text) {
        left.add(text).width(90).padLeft(10);
    }

    private void addValue(Table left, Label label) {
        left.add(label).width(90).padLeft(10);
    }

    /**
     * Settings are stored before resetGame, so every rebuild step runs after the new values are in
     * ProceduralSettings.
     */
    private void onRegenerateClick() {
        proceduralSetting();
        resetGame();
    }

    /**
     * Public and reads no widgets, so it rebuilds with whatever ProceduralSettings currently
     * holds.
     */
    public void resetGame() {
        // The current screen is cleared first; world, physics and generator state are reset next,
        // and the new GameScreen is created only after all of them.
        game.setScreen(null, true);
        GameFactory.regenerate();
        Physics.disposeAndInit();
        BiomeGenerator.clear();
        ModelGenerator.clear();
        game.setScreen(new GameScreen(game), true);
    }

    /**
     * Copies each widget into ProceduralSettings. Sliders with whole steps are cast to int, so an
     * octaves value of 3.0 is stored as 3.
     */
    private void proceduralSetting() {
        ProceduralSettings.setPersistance(persistanceSlider.getValue());
        ProceduralSettings.setFrequency(frequencySlider.getValue());
        ProceduralSettings.setPower(powerSlider.getValue());
        ProceduralSettings.setOctaves((int) octavesSlider.getValue());
        // Only the By Biome box is written; while the pair listeners keep the two exclusive, false
        // here means By Humidity was chosen.
        ProceduralSettings.setBiomes(checkBiome.isChecked());
        ProceduralSettings.setIce(checkIce.isChecked());
        ProceduralSettings.setCold(checkCold.isChecked());
        ProceduralSettings.setForrest(checkForrest.isChecked());
        ProceduralSettings.setGrass(checkGrass.isChecked());
        ProceduralSettings.setDesert(checkDesert.isChecked());
        ProceduralSettings.setTrees(checkTree.isChecked());
        ProceduralSettings.setTreesDensity((int) treeSlider.getValue());
        ProceduralSettings.setBuildings(checkBuilding.isChecked());
        ProceduralSettings.setNumOfBuildings((int) buildingSlider.getValue());
        ProceduralSettings.setTerrainType(checkTerrainType.isChecked());
        ProceduralSettings.setRivers(checkRiver.isChecked());
        ProceduralSettings.setRiversDensity((int) riverSlider.getValue());
        ProceduralSettings.setCreatures(checkCreature.isChecked());
        ProceduralSettings.setCreaturesDensity((int) creatureSlider.getValue());
        ProceduralSettings.setCustomSetting(true);
        // The terrain is now built from these settings instead of flat.
        GameFactory.getSettings().getTerrainSettings().setFlat(false);
    }
}
