#ifdef GL_ES
precision mediump float;
#endif

uniform sampler2D u_diffuseTexture;
uniform vec4 u_fogColor;
uniform float u_alphaTest;

varying vec4 v_color;
varying vec2 v_texCoord0;
varying float v_fog;

void main() {
	// Vertex alpha is the block's opacity: it makes water and glass translucent. Blocks of opacity
	// 0 (torch, wires, energy parts) let light through but are drawn with their texture's alpha.
	vec4 color = texture2D(u_diffuseTexture, v_texCoord0) * vec4(v_color.rgb, v_color.a > 0.0 ? v_color.a : 1.0);
	if (color.a <= u_alphaTest)
		discard;
	gl_FragColor = vec4(mix(color.rgb, u_fogColor.rgb, v_fog), color.a);
}
