/*
 * Poolable component with no fields, so only its presence on an entity carries meaning.
 */
package com.calnotra.kosmosvoxel.entityframework.components;

public final class LightComponent extends BasePoolableComponent {
}
