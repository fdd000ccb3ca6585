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
	vec4 color = texture2D(u_diffuseTexture, v_texCoord0) * v_color;
	if (color.a <= u_alphaTest)
		discard;
	gl_FragColor = vec4(mix(color.rgb, u_fogColor.rgb, v_fog), color.a);
}
