/*
 * Poolable component pairing a mesh with its material; the inherited reset() leaves both fields as
 * they are.
 */
package com.calnotra.kosmosvoxel.entityframework.components;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.Material;

public final class MeshComponent extends BasePoolableComponent {
    
    /** 
     * Mesh entity
     */
    public Mesh mesh;
    
    /**
     * entity's material
     */
    public Material material;       
    
}
