/*
 * Collects on-screen debug text and timing counters in static registries, and writes log and
 * console messages. Constructing a Debug creates the logger, both maps, the sprite batch and the
 * font, and resets the id counter. The static methods read those static fields, so one instance
 * must exist before any of them is called. Callers register DebugItemRender callbacks by id, or
 * time named sections with start and stop calls. Each render() call then draws every callback into
 * one batch, handing each the line the previous one returned.
 */
package com.calnotra.kosmosvoxel.debug;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.PerformanceCounter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Debug {
	
	/**
	 * Render callbacks keyed by the id that addItemRender returns; an entry stays until
	 * removeItemRender or clear.
	 */
	private static ConcurrentHashMap<Integer, DebugItemRender> renderList;
	private static Logger logger;
	private static boolean showInfoOnScreen;
	/**
	 * Next id to hand out; it only grows, so removed ids are not reused until a new Debug resets
	 * it.
	 */
	private static int idCounter;
	
	private static ConcurrentHashMap<String, PerformanceCounter> performanceCounterList;
		
	/**
	 * @var debugBatch
	 * For rendering debug informations
	 */
	private SpriteBatch debugBatch;
	private BitmapFont font;
			
	/**
	 * Every static field is reassigned here, so a second instance drops all items and counters
	 * registered before it.
	 */
	public Debug(boolean showInfoOnScreen) {
		logger = new Logger("debug");			
		
		debugBatch = new SpriteBatch();
        font = new BitmapFont();
        
		renderList = new ConcurrentHashMap<>();
		performanceCounterList = new ConcurrentHashMap<>();
		Debug.showInfoOnScreen = showInfoOnScreen;
		idCounter = 0;
	}
	
	/**
	 * Hide debug informations on screen
	 */
	public static void hideInfoOnScreen() {
		showInfoOnScreen = false;
	}
	
	/**
	 * Show debug informations on screen
	 */
	public static void showInfoOnScreen() {
		showInfoOnScreen = true;
	}
	
	/**
	 * Add information to debug panel
	 * 
	 * @param name Name of the item
	 */
	public static PerformanceCounter addPerformanceItemRender(String name) {
		final PerformanceCounter performance = new PerformanceCounter(name);
		performanceCounterList.put(name, performance);
		addItemRender((DebugItem debugItem) -> {		
			debugItem.setRedColor();
			StringBuilder str = new StringBuilder();
			str.append(performance.name).append(": ");
			str.append("[avg: ").append(performance.time.average);
			str.append(", max: ").append(performance.time.max);
			str.append(", min: ").append(performance.time.min);
			str.append(", load: ").append(performance.load.average);
			str.append("]");
			debugItem.printLine(str.toString());
			
			// Tells render() to start the next item one line below this one.
			return debugItem.getNextLine();
		});
		return performance;
	}
	
	/**
	 * An unknown name creates and registers its counter on first start, so no separate setup call
	 * is needed.
	 */
	public static void startPerformanceTest(String name) {
		if (performanceCounterList.containsKey(name)) {
			performanceCounterList.get(name).start();
		} else {
			addPerformanceItemRender(name).start();
		}
	}
	
	/**
	 * Names never started are ignored; tick() after stop() folds the measured time into the
	 * figures shown on screen.
	 */
	public static void stopPerformanceTest(String name) {
		if (performanceCounterList.containsKey(name)) {
			performanceCounterList.get(name).stop();
			performanceCounterList.get(name).tick();
		}
	}
	
	/**
	 * Returns the id to pass to removeItemRender, or -1 for a null item, which registers nothing.
	 */
	public static int addItemRender(final DebugItemRender item) {
		if (item != null) {
			renderList.put(idCounter, item);
			return idCounter++;
		}
		return -1;
	}
	
	public static void removeItemRender(int id) {
		if (id != -1) {
			renderList.remove(id);
		}
	}
	
	/**
	 *  Render the debug informations on screen if is enabled
	 */
	public void render() {
		// While hidden nothing is drawn, but items and counters stay registered and keep counting.
		if (!showInfoOnScreen)			
			return;
		int line = 0;
		debugBatch.begin();
		for (final Map.Entry<Integer, DebugItemRender> itemRender : renderList.entrySet()) {
			line = itemRender.getValue().render(line >= 0 ? new DebugItem(debugBatch, font, line) : new DebugItem(debugBatch, font));
		}
		debugBatch.end();
	}
	
	public static void log(String message) {
		logger.debug(message);
	}
	
	public static void logException(Exception e) {
		logger.debug("Exception:", e);
	}
	
	/**
	 * Prints all messages back to back with no separator, then one newline.
	 */
	public static void console(Object... messages) {
		for (final Object message : messages) {
			System.out.print(message);
		}
		System.out.println();
	}
		
	public static void consoleException(Exception e) {
		e.printStackTrace();
	}
	
	public static void logError(String message) {
		logger.error(message);		
	}
	
	public static void logInfo(String message) {
		logger.info(message);
	}
	
	/**
	 * Drops every item and counter but keeps idCounter, so later ids continue from its current
	 * value.
	 */
	public static void clear() {
		renderList.clear();
		performanceCounterList.clear();
	}
}
