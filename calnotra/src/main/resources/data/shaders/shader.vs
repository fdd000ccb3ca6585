// Terrain vertex shader, used as given by DefaultShader (no #defines are prepended).
attribute vec3 a_position;
attribute vec3 a_normal;
attribute vec4 a_color;
attribute vec2 a_texCoord0;

uniform mat4 u_projViewTrans;
uniform mat4 u_worldTrans;
uniform vec4 u_cameraPosition;
// Fog density: 0.04 in air, 0.5 under water.
uniform float u_fogstr;

varying vec4 v_color;
varying vec2 v_texCoord0;
varying float v_fog;

void main() {
	vec4 pos = u_worldTrans * vec4(a_position, 1.0);
	// The vertex colour carries tint, light and opacity; sides are a little darker than tops.
	v_color = vec4(a_color.rgb * (0.8 + 0.2 * abs(a_normal.y)), a_color.a);
	v_texCoord0 = a_texCoord0;
	// Squared exponential fog: half at about 55 units in air and 4.5 under water.
	float d = 0.3 * u_fogstr * distance(u_cameraPosition.xyz, pos.xyz);
	v_fog = 1.0 - exp(-d * d);
	gl_Position = u_projViewTrans * pos;
}
