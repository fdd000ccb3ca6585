/*
 * Draws lines of debug text with a shared batch and font, stacking each line a fixed height below
 * or above the last, starting near the screen's top-left corner. Debug.render creates one per
 * callback and reads getNextLine back to chain the callbacks.
 */
package com.calnotra.kosmosvoxel.debug;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * @class DebugItem
 * 
 * Defines render position and size behavior of item
 */
public class DebugItem {
	
	private SpriteBatch batch;
	private BitmapFont font;
	/**
	 * Anchor point in screen pixels and the vertical gap between lines.
	 */
	private float x, y, lineHeight;
	private int lineCounter;
	/**
	 * -1 stacks lines downward from the anchor, 1 stacks them upward.
	 */
	private int lineDirection;
	
	public DebugItem(SpriteBatch batch, BitmapFont font) {
		this(batch, font, 0);
	}
	
	/**
	 * 
	 * @param batch SpriteBatch used for correct rendering
	 * @param lineCounter Line 
	 */
	public DebugItem(SpriteBatch batch, BitmapFont font, int lineCounter) {
		this.batch = batch;
		this.font = font;
		// reset() zeroes lineCounter, so the given start line must be assigned after it.
		reset();
		this.lineCounter = lineCounter;
	}
	
	/**
	 * Reset values to default
	 */
	public void reset() {
		// The font is shared between items, so each item starts white and a colour set by an
		// earlier item does not carry over.
		setWhiteColor();
		this.x = 5;
		this.y = Gdx.graphics.getHeight() - 5;
		this.lineHeight = 20;
		lineCounter = 0;
		lineDirection = -1;
	}
	
	public void lineDown() {
		lineDirection = -1;
	}
	
	public void lineUp() {
		lineDirection = 1;
	}
	
	public void setRedColor() {
		font.setColor(Color.RED);
	}
	
	public void setBlackColor() {
		font.setColor(Color.BLACK);		
	}
	
	public void setWhiteColor() {
		font.setColor(Color.WHITE);
	}
	
	public void setBlueColor() {	
		font.setColor(Color.BLUE);
	}
	
	public void setColor(float r, float g, float b, float a) {
		font.setColor(r, g, b, a);
	}
	
	public void setColor(Color color) {
        font.setColor(color);
    }
	
	/**
	 * Set absolute position
	 * @param x X
	 * @param y Y
	 */
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Set line height
	 * @param lineHeight
	 */
	public void setLineHeight(float lineHeight) {
		this.lineHeight = lineHeight;
	}
	
	/**
	 * Start line plus lines printed so far; a DebugItemRender returns this as its result.
	 */
	public int getNextLine() {
		return lineCounter;
	}
	
	public void printLine(Object... messages) {		
		// A skipped call does not advance the line counter.
		if (lineHeight <= 0 || x < 0 || y < 0 || messages.length == 0)
			return;
		// The pieces of one call sit side by side, each draw's width shifting the next. With
		// lineCounter 2, height 20 and downward stacking, text lands 40 below y.
		float xOffset = 0;
		for (final Object message : messages) {
			if (message != null) 
				xOffset += font.draw(batch, message.toString(), x + xOffset, y + (lineDirection * lineCounter * lineHeight)).width;
		}
		lineCounter++;
	}	
	
}
