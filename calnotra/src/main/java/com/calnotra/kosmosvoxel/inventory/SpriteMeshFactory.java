/*
 * Turns a sprite region into a 3D model by reading the sprite's pixels from the texture data, in
 * one of two ways. generateBoxPerPixelModel emits a colored cube for each pixel whose alpha is
 * above alphaThreshold. generateAssembledModel builds one textured front quad and one back quad,
 * then adds a thin side strip on each pixel edge that borders a transparent pixel or the region
 * boundary. Its quads are gathered as four VertexInfo entries each in vertexes and then fed to a
 * ModelBuilder. Both methods load the pixmap into pixels for hasPixel, and both share the scratch
 * color.
 */
package com.calnotra.kosmosvoxel.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder.VertexInfo;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.g3d.utils.shapebuilders.BoxShapeBuilder;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.calnotra.kosmosvoxel.utils.Utils;

public class SpriteMeshFactory {
	
	/**
	 * The side of a pixel that is exposed; addEdge picks the corner set and the normal from it.
	 */
	private enum Edge { 
		top,  
		left, 
		bottom,
		right
	}
	
	private final Color color = new Color();
	private TextureRegion tex;
	/**
	 * Alpha must be strictly greater than this, so with 0 any pixel that is not fully transparent
	 * counts as solid.
	 */
	private int alphaThreshold = 0;
	private float depth = 1/16f;
	
	private Pixmap pixels;
	private int width, height;
	
	public SpriteMeshFactory (TextureRegion tex) {
		// Depth becomes one pixel of a sprite scaled to unit width: a 16-px-wide region gives
		// 1/16, so 16 cubes of that size span exactly 1 unit.
		this(tex, 1f / tex.getRegionWidth());
	}
	
	public SpriteMeshFactory(TextureRegion tex, float depth) {
		this.tex = tex;
		this.depth = depth;
	}
	
	public ModelInstance generateBoxPerPixelModel() {
		TextureData textureData = tex.getTexture().getTextureData();
		// prepare must come before consumePixmap; the pixmap is kept in pixels so hasPixel can
		// read it during the loops.
		textureData.prepare();
		Pixmap pixmap = textureData.consumePixmap();
		pixels = pixmap;
		
		width = tex.getRegionWidth();
		height = tex.getRegionHeight();
		
		// Half the model's extent, used to center it on the origin: width 16 and depth 1/16 give
		// centerX 0.5, so x starts at -0.5.
		float centerX = width * depth * 0.5f;
		float centerY = height * depth * 0.5f;
		Color outColor = color;
		
		ModelBuilder mb = new ModelBuilder();
		mb.begin();
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				// Region offsets are added because the pixmap holds the whole texture, not just
				// this sprite.
				if (hasPixel(x + tex.getRegionX(), y + tex.getRegionY(), outColor)) {
					// Each solid pixel becomes its own part, with a diffuse attribute that takes
					// the color's current values, so outColor can be overwritten on the next
					// pixel. y is negated because pixmap rows grow downward while model y grows
					// upward.
					BoxShapeBuilder.build(
							mb.part("box", GL20.GL_TRIANGLES,
									Usage.Position | Usage.ColorUnpacked | Usage.Normal,
									new Material(ColorAttribute.createDiffuse(outColor))),
							x * depth - centerX, -y * depth + centerY, 0, depth, depth, depth);
				}
			}
		}
		
		Model model = mb.end();
		
		pixmap.dispose();
		
		return new ModelInstance(model);
	}
	
	/**
	 * Unpacks the RGBA8888 value at (x, y) into outColor and tests its alpha; x and y are texture
	 * coordinates, already offset by the region.
	 */
	private boolean hasPixel(int x, int y, Color outColor) {
		Color.rgba8888ToColor(outColor, pixels.getPixel(x, y));
		return outColor.a > alphaThreshold;
	}
	
	public ModelInstance generateAssembledModel() {
		// Quads of an earlier call must not be built again.
		vertexes.clear();
		TextureData textureData = tex.getTexture().getTextureData();
		textureData.prepare();
		Pixmap pixmap = textureData.consumePixmap();
		pixels = pixmap;
		
		width = tex.getRegionWidth();
		height = tex.getRegionHeight();

		// Front face: a unit square centered on the origin at z 0, built from its bottom edge plus
		// an offset, with UVs (0,0), (1,0), (1,1), (0,1) that map the whole region onto it.
		addQuad(new Vector3(-0.5f, -0.5f, 0), new Vector3(0.5f, -0.5f, 0), Utils.Vectors3.up.cpy(), Utils.Vectors3.back.cpy(), Utils.Vectors2.zero.cpy(), Utils.Vectors2.one.cpy(), true);
		// Back face at z -depth; its first edge runs up the left side, and the unflipped UV order
		// follows that changed vertex order.
		addQuad(new Vector3(-0.5f, -0.5f, -depth), new Vector3(-0.5f, 0.5f, -depth), Utils.Vectors3.right.cpy(), Utils.Vectors3.forward.cpy(), Utils.Vectors2.zero.cpy(), Utils.Vectors2.one.cpy(), false);
		
		Color tmp = color;
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				final int xx = x + tex.getRegionX();
				final int yy = y + tex.getRegionY();
				
				// Edges between two solid pixels get no strip, since neither side can be seen
				// there.
				if (hasPixel(xx, yy, tmp)) {
					// Prints a character map of the region to standard output, C for solid and B
					// for transparent, one text row per pixel row.
					System.out.print("C");
					
					// Testing the region border first short-circuits the read, so a pixel outside
					// the region, which belongs to another sprite in the texture, is never
					// sampled.
					if (x == 0 || !hasPixel(xx-1, yy, tmp)) {
						addEdge(x, y, Edge.left);
					}
					
					if (x == width - 1 || !hasPixel(xx+1, yy, tmp)) {
						addEdge(x, y, Edge.right);
					}
					
					if (y == 0 || !hasPixel(xx, yy-1, tmp)) {
						addEdge(x, y, Edge.bottom);
					}
					
					if (y == height - 1 || !hasPixel(xx, yy+1, tmp)) {
						addEdge(x, y, Edge.top);
					}
				} else {
					System.out.print("B");
				}
			}
			
			System.out.println();
		}
		
		pixmap.dispose();
		
		// Alpha blending lets the transparent parts of the front and back quads show what lies
		// behind.
		Material material = new Material(new Attribute[]{new TextureAttribute(TextureAttribute.createDiffuse(tex)), new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA)});
		MeshPartBuilder.VertexInfo[] verts = vertexes.shrink();
		
		ModelBuilder mb = new ModelBuilder();
		mb.begin();
		MeshPartBuilder part = mb.part("MeshPart", GL20.GL_TRIANGLES,
				Usage.Position | Usage.Normal | Usage.TextureCoordinates, material);
		
		// every four consecutive vertices form one quad
		MeshPartBuilder.VertexInfo v1, v2, v3, v4;
		// i starts at -1 and is pre-incremented, so each pass reads four indices and leaves i on
		// the last one: with 8 vertices the passes read 0..3 and 4..7, then i is 7 and fails i <
		// 7.
		for (int i = -1; i < verts.length - 1; ) {
			v1 = verts[++i];
			v2 = verts[++i];
			v3 = verts[++i];
			v4 = verts[++i];
			
			part.rect(v1, v2, v3, v4);
		}
		
		Model model = mb.end();
		
		return new ModelInstance(model);
	}
	 

	/**
	 * Builds a parallelogram from its first edge and an offset: P3 is P2 + secondRelative and P4
	 * is P1 + secondRelative, and all four share the normal. flipUvs decides whether the UV
	 * rectangle is walked along x or along y first, matching the direction of the first edge.
	 */
	private void addQuad(Vector3 firstEdgeP1, Vector3 firstEdgeP2, Vector3 secondRelative, Vector3 normal, Vector2 UV1, Vector2 UV2, boolean flipUvs) {
		Vector2 uv1, uv2, uv3, uv4;
		if (flipUvs) {
			uv1 = new Vector2(UV1.x, UV1.y);
			uv2 = new Vector2(UV2.x, UV1.y);
			uv3 = new Vector2(UV2.x, UV2.y);
			uv4 = new Vector2(UV1.x, UV2.y);
		} else {
			uv1 = new Vector2(UV1.x, UV1.y);
			uv2 = new Vector2(UV1.x, UV2.y);
			uv3 = new Vector2(UV2.x, UV2.y);
			uv4 = new Vector2(UV2.x, UV1.y);
		}
		
		Vector3 eP3 = firstEdgeP2.cpy().add(secondRelative);
		Vector3 eP4 = firstEdgeP1.cpy().add(secondRelative);
		
		VertexInfo v1 = new VertexInfo().set(firstEdgeP1, normal, null, uv1);
		VertexInfo v2 = new VertexInfo().set(firstEdgeP2, normal, null, uv2);
		VertexInfo v3 = new VertexInfo().set(eP3, normal, null, uv3);
		VertexInfo v4 = new VertexInfo().set(eP4, normal, null, uv4);
		
		vertexes.addAll(v1, v2, v3, v4);
	}
	
	private void addEdge(int X, int Y, Edge edge) {
		// One pixel's size in model units, so the model spans 1 unit in x and in y whatever the
		// region size.
		Vector3 size = new Vector3(1f / width, 1f / height, 0);
		Vector2 uv = new Vector2(X * size.x, Y * size.y);
		
		// The pixel's lower corner, shifted so the sprite is centered on the origin: width 16 and
		// X 3 give 3/16 - 0.5 = -0.3125.
		Vector3 P1 = new Vector3(uv.cpy().sub(0.5f, 0.5f), 0);
		// uv now points at the pixel's center: (0.21875, 0.34375) for X 3, Y 5 on a 16 by 16
		// region.
		uv.add(size.x * 0.5f, size.y * 0.5f);
		
		Vector3 P2 = P1.cpy();
		Vector3 P3 = P1.cpy();
		Vector3 P4 = P1.cpy();
		
		// The z range runs from -depth to 0, matching the back and front quads. The x/y extent is
		// one pixel, 1/width by 1/height.
		setupMesh(P1.x, P1.y, -depth);
		
		Vector3 normal;
		// The add* call overwrites P1..P4 with the four corners of the chosen side in rect order,
		// and the normal points out of that side.
		if (edge == Edge.top) {
			addTop(P1, P2, P3, P4);
			normal = Utils.Vectors3.up.cpy();
		} else if (edge == Edge.left) {
			addLeft(P1, P2, P3, P4);
			normal = Utils.Vectors3.left.cpy();
		} else if (edge == Edge.bottom) {
			addBottom(P1, P2, P3, P4);
			normal = Utils.Vectors3.down.cpy();
		} else {
			addRight(P1, P2, P3, P4);
			normal = Utils.Vectors3.right.cpy();
		}
		
		// Passing uv as both corners gives all four vertices the same texel, the pixel's center,
		// so the strip takes that pixel's color without bleeding from its neighbors.
		addQuad(P1, P2, P3, P4, normal, uv, uv, true);
	}
	
	/**
	 * Scratch corners refilled by setupMesh on each addEdge; the entries are the pointVector
	 * fields, so the add* methods copy values out instead of keeping these vectors.
	 */
	private final Vector3[] points = new Vector3[8];
	
	private final Vector3 pointVector0 = new Vector3();
	private final Vector3 pointVector1 = new Vector3();
	private final Vector3 pointVector2 = new Vector3();
	private final Vector3 pointVector3 = new Vector3();
	private final Vector3 pointVector4 = new Vector3();
	private final Vector3 pointVector5 = new Vector3();
	private final Vector3 pointVector6 = new Vector3();
	private final Vector3 pointVector7 = new Vector3();
	private final Array<VertexInfo> vertexes = new Array<VertexInfo>(VertexInfo.class);
	
	/**
	 * Corners 0..3 lie at z + depth and corners 4..7 at z, over one pixel in x and y. Each add*
	 * picks four of them in the order used for rect.
	 */
	private void setupMesh (float x, float y, float z) {
		points[0] = pointVector0.set( x , y , z + depth);
		points[1] = pointVector1.set(x + 1f / width , y , z + depth);
		points[2] = pointVector2.set(x + 1f / width ,y + 1f / height , z + depth);
		points[3] = pointVector3.set(x,  y + 1f / height , z + depth);
		points[4] = pointVector4.set(x + 1f / width , y ,  z);
		points[5] = pointVector5.set(x, y,  z);
		points[6] = pointVector6.set(x,  y + 1f / height ,  z);
		points[7] = pointVector7.set(x + 1f / width ,  y + 1f / height ,  z);
	}

	private void addFront (Vector3 p1, Vector3 p2, Vector3 p3, Vector3 p4) {
		p1.set(points[0].x, points[0].y, points[0].z);
		p2.set(points[1].x, points[1].y, points[1].z);
		p3.set(points[2].x, points[2].y, points[2].z);
		p4.set(points[3].x, points[3].y, points[3].z);
	}
	
	private void addBack (Vector3 p1, Vector3 p2, Vector3 p3, Vector3 p4) {
		p1.set(points[4].x, points[4].y, points[4].z);
		p2.set(points[5].x, points[5].y, points[5].z);
		p3.set(points[6].x, points[6].y, points[6].z);
		p4.set(points[7].x, points[7].y, points[7].z);
	}

	/**
	 * Corners 1, 4, 7 and 2 all share x + 1/width, so this quad is the pixel's right side spanning
	 * the full depth.
	 */
	private void addRight (Vector3 p1, Vector3 p2, Vector3 p3, Vector3 p4) {
		p1.set(points[1].x, points[1].y, points[1].z);
		p2.set(points[4].x, points[4].y, points[4].z);
		p3.set(points[7].x, points[7].y, points[7].z);
		p4.set(points[2].x, points[2].y, points[2].z);
	}
	
	/**
	 * Corners 5, 0, 3 and 6 share x, giving the left side.
	 */
	private void addLeft (Vector3 p1, Vector3 p2, Vector3 p3, Vector3 p4) {
		p1.set(points[5].x, points[5].y, points[5].z);
		p2.set(points[0].x, points[0].y, points[0].z);
		p3.set(points[3].x, points[3].y, points[3].z);
		p4.set(points[6].x, points[6].y, points[6].z);
	}
	
	/**
	 * Corners 5, 4, 1 and 0 share y, giving the bottom side.
	 */
	private void addBottom (Vector3 p1, Vector3 p2, Vector3 p3, Vector3 p4) {
		p1.set(points[5].x, points[5].y, points[5].z);
		p2.set(points[4].x, points[4].y, points[4].z);
		p3.set(points[1].x, points[1].y, points[1].z);
		p4.set(points[0].x, points[0].y, points[0].z);
	}

	/**
	 * Corners 3, 2, 7 and 6 share y + 1/height, giving the top side.
	 */
	private void addTop (Vector3 p1, Vector3 p2, Vector3 p3, Vector3 p4) {
		p1.set(points[3].x, points[3].y, points[3].z);
		p2.set(points[2].x, points[2].y, points[2].z);
		p3.set(points[7].x, points[7].y, points[7].z);
		p4.set(points[6].x, points[6].y, points[6].z);
	}
		
	/**
	 * Same UV layout as the other addQuad, but takes all four corners directly instead of deriving
	 * two from an offset; used for the edge strips.
	 */
	private void addQuad(Vector3 P1, Vector3 P2, Vector3 P3, Vector3 P4, Vector3 normal, Vector2 UV1, Vector2 UV2, boolean flipUvs) {
		Vector2 uv1, uv2, uv3, uv4;
		if (flipUvs) {
			uv1 = new Vector2(UV1.x, UV1.y);
			uv2 = new Vector2(UV2.x, UV1.y);
			uv3 = new Vector2(UV2.x, UV2.y);
			uv4 = new Vector2(UV1.x, UV2.y);
		} else {
			uv1 = new Vector2(UV1.x, UV1.y);
			uv2 = new Vector2(UV1.x, UV2.y);
			uv3 = new Vector2(UV2.x, UV2.y);
			uv4 = new Vector2(UV2.x, UV1.y);
		}
		
		VertexInfo v1 = new VertexInfo().set(P1, normal, null, uv1);
		VertexInfo v2 = new VertexInfo().set(P2, normal, null, uv2);
		VertexInfo v3 = new VertexInfo().set(P3, normal, null, uv3);
		VertexInfo v4 = new VertexInfo().set(P4, normal, null, uv4);
		
		vertexes.addAll(v1, v2, v3, v4);
	}
}
