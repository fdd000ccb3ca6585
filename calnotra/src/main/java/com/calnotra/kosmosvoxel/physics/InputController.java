/*
 * Collects libGDX input events into static state that game code polls from anywhere. The callbacks
 * record key and button states, mouse position, movement and scroll. The static queries compare
 * the current arrays with copies taken at the last update call to report presses and releases as
 * edges. The constructor allocates every shared array, so one instance must exist before any
 * query. update must run once per frame after that frame's queries, or edges would never be seen
 * and per-frame flags would carry over.
 */
package com.calnotra.kosmosvoxel.physics;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;

public class InputController implements InputProcessor {
    public enum ScrollDirection {
        UP, DOWN, IDLE
    }

    /**
     * Key codes must be below 256 and button indices below 5, as both callbacks and queries index
     * these arrays directly.
     */
    private final static int NUMBER_OF_KEYS = 256;
    private final static int NUMBER_OF_BUTTONS = 5;
    private static boolean keys[];
    private static boolean lastKeys[];
    private static boolean buttons[];
    private static boolean lastButtons[];
    private static boolean mouseMoving;
    private static ScrollDirection scrolling;
    private static int mouseClickedButton;
    private static Vector2 mousePosition;

    public InputController() {
        InputController.keys = new boolean[NUMBER_OF_KEYS];
        InputController.lastKeys = new boolean[NUMBER_OF_KEYS];
        InputController.buttons = new boolean[NUMBER_OF_BUTTONS];
        InputController.lastButtons = new boolean[NUMBER_OF_BUTTONS];
        InputController.mouseMoving = false;
        InputController.mousePosition = new Vector2();
        InputController.scrolling = ScrollDirection.IDLE;
        InputController.mouseClickedButton = -1;
    }

    /**
     * Makes the current state the baseline for the next frame's edge checks and clears the flags
     * that only describe one frame.
     */
    public static void update() {
        for (int i = 0; i < NUMBER_OF_KEYS; i++) {
            lastKeys[i] = keys[i];
        }
        for (int i = 0; i < NUMBER_OF_BUTTONS; i++) {
            lastButtons[i] = buttons[i];
        }
        mouseMoving = false;
        scrolling = ScrollDirection.IDLE;
        mouseClickedButton = -1;
    }

    /**
     * True only on the first frame the key is held: pressed now but not at the last update.
     */
    public static boolean isKeyDown(int keycode) {
        return keyPressed(keycode) && !lastKeys[keycode];
    }

    public static boolean isKeyUp(int keycode) {
        return !keyPressed(keycode) && lastKeys[keycode];
    }

    public static boolean keyPressed(int keycode) {
        return keys[keycode];
    }

    public static boolean isMouseClick() {
        return isMouseButtonDown(Input.Buttons.LEFT)
                || isMouseButtonDown(Input.Buttons.RIGHT)
                || isMouseButtonDown(Input.Buttons.MIDDLE);
    }
    public static int getMouseClickedButton() {
        return mouseClickedButton;
    }

    public static boolean isMouseButtonDown(int buttoncode) {
        return buttonPressed(buttoncode) && !lastButtons[buttoncode];
    }

    public static boolean isMouseButtonUp(int buttoncode) {
        return !buttonPressed(buttoncode) && lastButtons[buttoncode];
    }

    public static boolean buttonPressed(int buttoncode) {
        // Each query records its button here. isMouseClick checks LEFT, RIGHT, then MIDDLE and
        // stops at the first new press. So a new right click leaves 1 here, and no new click
        // leaves MIDDLE rather than -1.
        mouseClickedButton = buttoncode;
        return buttons[buttoncode];
    }

    public static boolean isMouseMoving() {
        return mouseMoving;
    }

    public static boolean isScrolling() {
        return scrolling != ScrollDirection.IDLE;
    }
    public static ScrollDirection getScrollingDir() {
        return scrolling;
    }

    public static final Vector2 getMousePosition () {
        return mousePosition;
    }

    /**
     * Returning false leaves every event unhandled, so other processors in a chain still receive
     * it.
     */
    @Override
    public boolean keyDown(int keycode) {
        keys[keycode] = true;
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        keys[keycode] = false;
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        mousePosition.set(screenX, screenY);
        buttons[button] = true;
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        mousePosition.set(screenX, screenY);
        buttons[button] = false;
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        mouseMoving = true;
        mousePosition.set(screenX, screenY);
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        // A positive amountY means DOWN, a negative one UP, and zero IDLE.
        scrolling = amountY > 0 ? ScrollDirection.DOWN : amountY < 0 ? ScrollDirection.UP : ScrollDirection.IDLE;
        return false;
    }
}
