/*
 * Plain component holding an entity's camera, with no reset hook, unlike the BasePoolableComponent
 * subclasses.
 */
package com.calnotra.kosmosvoxel.entityframework.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Camera;

public final class CameraComponent implements Component {
	
	/** 
	 * entity's camera
	 */
	public Camera camera; 
	
}
