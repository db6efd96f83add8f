/*
 * Static helpers for a JOGL-based engine: degree-based trigonometry, clamping and rounding, face
 * normals, Matrix4f-to-array conversion, billboarding, image flips for texture loading, texture
 * and cube map creation, texture unit lookup, blend setup and screen/world picking. The billboard
 * begin and end methods must be called in pairs, because they push and pop the modelview matrix.
 * The ortho methods must also be paired, because they push and pop the projection matrix. The
 * picking methods read the viewport and matrices of the GL context current on the calling thread.
 * The image methods all write the shared affTrans and affOper fields, so those fields only hold
 * the last call's objects.
 */
package de.dorsalin.engine.util;

import com.sun.opengl.util.BufferUtil;
import com.sun.opengl.util.GLUT;
import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureIO;

import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.enums.BlendDestFactor;
import de.dorsalin.engine.enums.BlendSourceFactor;
import de.dorsalin.engine.geometry.Line3D;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.Triangle;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.FloatBuffer;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;
import javax.media.opengl.GLException;
import javax.media.opengl.glu.GLU;
import javax.vecmath.Matrix4f;

public class Tools{

	/**
	 * Scratch fields that every image method overwrites; nothing reads them between calls.
	 */
	private static AffineTransform affTrans = null;
	private static AffineTransformOp affOper = null;
	
	/**
	 * Used only by beginOrthoMode; the picking methods create their own local GLU.
	 */
	private static GLU glu = new GLU();
	private static GLUT glut = new GLUT();

	//	cos, sin & tan in degree
	public static float sin(float value){
		return (float)Math.sin(Math.toRadians(value));
	}
	public static float cos(float value){
		return (float)Math.cos(Math.toRadians(value));
	}
	public static float tan(float value){
		return (float)Math.tan(Math.toRadians(value));
	}
	
	
	/**
	 * Clamps by applying max first and min last, so cut(5, 0, 3) gives 3, and if min exceeds max
	 * the result is always max.
	 */
	public static float cut(float value, float min, float max){
		return Math.min(max, Math.max(min, value));
	}

	/**
	 * Scales by 10^decimal, rounds half up with Math.round, then scales back: round(1.2345f, 2)
	 * gives 123.45, then 123, then 1.23. A negative decimal rounds to tens or hundreds, so
	 * round(1234, -2) gives 1200.
	 */
	public static float round(float value, int decimal){
		return (float)Math.round(value * (Math.pow(10, decimal))) / (float)(Math.pow(10, decimal));
	}

	public static int getNearestPowerOfTwo(int number) {
		// Zero must be rejected because 0 >> 1 stays 0 and the loop below would never reach 1.
		if (number == 0) {
			throw new RuntimeException("The specified number must not be 0");
		}

		int powerOfTwo = 1;
		while (number != 1) {
			// A remaining value of 3 means the top two bits are both set, so the input is at least
			// 1.5 times the current power and rounds up. For example, 6 gives 6 to 3 with power 2,
			// then returns 8, while 5 gives 5 to 2 to 1 and returns 4.
			if (number == 3){
				return powerOfTwo << 2;
			} else {
				number >>= 1;
				powerOfTwo <<= 1;
			}
		}
		
		return powerOfTwo;
	}

	public static boolean isEqual(float a, float b, float tolerance){
		// Both bounds are strict, so a difference of exactly tolerance counts as unequal, and a
		// tolerance of 0 always returns false.
		if(a < b+tolerance && a > b-tolerance){
			return true;
		}

		return false;
	}

	/**
	 * Crosses (target1 - origin) with (target2 - origin) and normalizes the result, so swapping
	 * the two targets flips the normal. Collinear points give a zero-length cross product, which
	 * is then passed to normalize.
	 */
	public static Point3D getNormalVector(Point3D origin, Point3D target1, Point3D target2){
		Point3D normal = new Point3D();
		//direction vectors
		Point3D v0 = new Point3D();
		Point3D v1 = new Point3D();

		//calc
		v0 = Point3D.subtract(target1,origin);
		v1 = Point3D.subtract(target2,origin);
		normal.setToCrossProduct(v0,v1);
		normal.normalize();

		return normal;
	}

	/**
	 * Same as the point overload, with vertex1 as the origin and vertex2 and vertex3 as the
	 * targets.
	 */
	public static Point3D getNormalVector(Triangle trig){
		Point3D normal = new Point3D();
		//direction vectors
		Point3D v0 = new Point3D();
		Point3D v1 = new Point3D();

		//calc
		v0 = Point3D.subtract(trig.getVertex2(),trig.getVertex1());
		v1 = Point3D.subtract(trig.getVertex3(),trig.getVertex1());
		normal.setToCrossProduct(v0,v1);
		normal.normalize();

		return normal;
	}
	
	/**
	 * The unnormalized cross product's length equals twice the area of the triangle, which makes
	 * it useful for area weighting.
	 */
	public static Point3D getNormalVectorNotNormalized(Point3D origin, Point3D target1, Point3D target2){
		Point3D normal = new Point3D();
		//direction vectors
		Point3D v0 = new Point3D();
		Point3D v1 = new Point3D();

		//calc
		v0 = Point3D.subtract(target1,origin);
		v1 = Point3D.subtract(target2,origin);
		normal.setToCrossProduct(v0,v1);

		return normal;
	}

	/**
	 * Triangle form of the unnormalized normal, with vertex1 as the origin.
	 */
	public static Point3D getNormalVectorNotNormalized(Triangle trig){
		Point3D normal = new Point3D();
		//direction vectors
		Point3D v0 = new Point3D();
		Point3D v1 = new Point3D();

		//calc
		v0 = Point3D.subtract(trig.getVertex2(),trig.getVertex1());
		v1 = Point3D.subtract(trig.getVertex3(),trig.getVertex1());
		normal.setToCrossProduct(v0,v1);

		return normal;
	}
	
	
	/**
	 * Writes the matrix in column-major order, the layout glLoadMatrixf and glMultMatrixf expect:
	 * array[col*4 + row] = m[row][col]. The translation m03, m13 and m23 therefore lands at
	 * indices 12, 13 and 14.
	 */
	public static float[] matrixToFloatArray(Matrix4f matrix4f){
		float[] array = new float[16];
		
//		Column 1
		array[0] = matrix4f.m00;
		array[1] = matrix4f.m10;
		array[2] = matrix4f.m20;
		array[3] = matrix4f.m30;
//		Column 2
		array[4] = matrix4f.m01;
		array[5] = matrix4f.m11;
		array[6] = matrix4f.m21;
		array[7] = matrix4f.m31;
		//		Column 3
		array[8] = matrix4f.m02;
		array[9] = matrix4f.m12;
		array[10]= matrix4f.m22;
		array[11]= matrix4f.m32;
		//		Column 4
		array[12]= matrix4f.m03;
		array[13]= matrix4f.m13;
		array[14]= matrix4f.m23;
		array[15]= matrix4f.m33;
		
		return array;
	}
	
	/**
	 * Row numbers are 1-based, so row 1 is m00 to m03; any other value returns null.
	 */
	public static float[] getRow(int row, Matrix4f mat){
		switch (row) {
		case 1:		return new float[]{mat.m00, mat.m01, mat.m02, mat.m03};
		case 2:		return new float[]{mat.m10, mat.m11, mat.m12, mat.m13};
		case 3:		return new float[]{mat.m20, mat.m21, mat.m22, mat.m23};
		case 4:		return new float[]{mat.m30, mat.m31, mat.m32, mat.m33};
		default:	return null;
		}
	}

	public static float findMaximum(float... values){
		// An empty argument list returns -Float.MAX_VALUE unchanged, and any NaN makes the result
		// NaN because Math.max propagates it.
		float max = -Float.MAX_VALUE;

		for(float v:values){
			max = Math.max(v, max);
		}

		return max;
	}

	public static float findMinimum(float... values){
		// An empty argument list returns Float.MAX_VALUE.
		float min = Float.MAX_VALUE;

		for(float v:values){
			min = Math.min(v, min);
		}

		return min;
	}


	/**
	 * Pushes the modelview matrix, then replaces its upper-left 3x3 with identity, dropping
	 * rotation and scale but keeping translation. Geometry drawn afterwards faces the viewer, and
	 * billboardEnd must follow to pop the matrix.
	 */
	public static void billboardSphericalBegin(GL gl){
		float[] modelviewMatrix = new float[16];
		gl.glPushMatrix();
		gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX, modelviewMatrix, 0);
		
		// Index i*4+j is column i, row j, so this touches elements 0-2, 4-6 and 8-10 and never the
		// translation at 12-14.
		for(int i = 0; i < 3; i++){
			for(int j = 0; j < 3; j++){
				if(i == j){
					modelviewMatrix[i*4+j] = 1.0f;
				}else{
					modelviewMatrix[i*4+j] = 0;
				}
			}
		}
		
		gl.glLoadMatrixf(modelviewMatrix, 0);
	}

	//	y axis
	public static void billboardCylindricalBegin(GL gl){
		float[] modelviewMatrix = new float[16];
		gl.glPushMatrix();
		gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX, modelviewMatrix, 0);
		
		// Because i takes only 0 and 2, column 1 (elements 4-6) is kept, so the vertical axis
		// stays as transformed and the object only turns around it.
		for(int i = 0; i < 3; i+=2){
			for(int j = 0; j < 3; j++){
				if(i == j){
					modelviewMatrix[i*4+j] = 1.0f;
				}else{
					modelviewMatrix[i*4+j] = 0;
				}
			}
		}
		
		gl.glLoadMatrixf(modelviewMatrix, 0);
	}

	/**
	 * Pops the matrix pushed by either billboard begin method; calling it without one would
	 * underflow the modelview stack.
	 */
	public static void billboardEnd(GL gl){
		gl.glPopMatrix();
	}
	
	
	/**
	 * Returns an edited copy of the current modelview with elements 0, 2, 8 and 10 and the
	 * translation zeroed. Nothing is loaded back, so the GL matrix stays unchanged unless the
	 * caller loads the array.
	 */
	public static float[] removeTransformations(GL gl){
		float[] modelview = new float[16];
		gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX,  modelview, 0);
		modelview[0] = 0.0f;	modelview[2] = 0.0f;
		modelview[8] = 0.0f;	modelview[10] = 0.0f;
		
		modelview[12] = 0.0f;	modelview[13] = 0.0f;	modelview[14] = 0.0f;
		return modelview;
	}
	
	/**
	 * Zeroes only indices 12-14, the translation column in column-major order, keeping rotation
	 * and scale.
	 */
	public static float[] removeTranslations(GL gl){
		float[] modelview = new float[16];
		gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX,  modelview, 0);

		modelview[12] = 0.0f;	modelview[13] = 0.0f;	modelview[14] = 0.0f;
		return modelview;
	}
	/**
	 * Zeroes m00, m20, m02 and m22 (indices 0, 2, 8, 10) and keeps the translation; like the other
	 * remove methods, it only returns the array.
	 */
	public static float[] removeRotations(GL gl){
		float[] modelview = new float[16];
		gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX,  modelview, 0);
		modelview[0] = 0.0f;	modelview[2] = 0.0f;
		modelview[8] = 0.0f;	modelview[10] = 0.0f;
		
		return modelview;
	}
	
	
	public static BufferedImage getRotatedImage(BufferedImage img, float degrees){
		affTrans = new AffineTransform();
		// The pivot uses integer division, so for an odd width of 5 the centre is 2, not 2.5.
		affTrans.rotate(Math.toRadians(degrees), img.getWidth()/2, img.getHeight()/2);
		affOper = new AffineTransformOp(affTrans, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
		// Passing null makes filter allocate a new destination image, so the input image is left
		// untouched.
		img = affOper.filter(img, null);	

		return img;
	}

	public static BufferedImage getHorizontallyFlippedImage(BufferedImage img){
		// Transforms concatenate so the translate applies first: x goes to -(x - w) = w - x. With
		// width 100, x = 0 maps to 100, which keeps the result in positive coordinates.
		affTrans = AffineTransform.getScaleInstance(-1, 1);
		affTrans.translate(-img.getWidth(null), 0);
		affOper = new AffineTransformOp(affTrans, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
		img = affOper.filter(img, null);	

		return img;
	}

	public static BufferedImage getVerticallyFlippedImage(BufferedImage img){
		// By the same concatenation rule, y maps to h - y, mirroring rows top to bottom.
		affTrans = AffineTransform.getScaleInstance(1, -1);
		affTrans.translate(0, -img.getHeight(null));
		affOper = new AffineTransformOp(affTrans, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
		img = affOper.filter(img, null);	

		return img;
	}
	
	/**
	 * A 180 degree turn mirrors both axes and the horizontal flip undoes the x part, so the net
	 * effect is a top-to-bottom flip.
	 */
	public static BufferedImage getRotatedAndHorizFlippedImage(BufferedImage image){
		BufferedImage img = image;
	
		img = getRotatedImage(img, 180);
		img = getHorizontallyFlippedImage(img);
		
		return img;
	}

	/**
	 * When reading fails, a RuntimeException holding the read error is thrown.
	 */
	public static Texture createTexture(String texPath, boolean mipmap, boolean rotate, boolean flip){
		BufferedImage img = null;
		try {
			img = ImageIO.read(new File(texPath));
			// With both flags set, as in the two-argument overload, the image ends up flipped top
			// to bottom.
			if(rotate){
				img = getRotatedImage(img, 180);
			}
			if(flip){
				img = getHorizontallyFlippedImage(img);
			}
		} catch (IOException e1) {
			throw new RuntimeException("Texture " + texPath + " could not be read.", e1);
		}
		// Needs a current GL context; the mipmap flag asks TextureIO to build the mipmap chain.
		return TextureIO.newTexture(img, mipmap);
	}

	public static Texture createTexture(String path, boolean mipmap){
		return createTexture(path, mipmap, true, true);
	}

	/**
	 * Each face is uploaded in turn. If one fails, a RuntimeException holding the error is thrown.
	 */
	public static Texture createCubeMapTexture(String posX, String negX, String posY, String negY, String posZ, String negZ){
		Texture cubeMapTex = null;

		//	creating a cubemap texture
		cubeMapTex = TextureIO.newTexture(GL.GL_TEXTURE_CUBE_MAP);

		// Faces are uploaded in the order +X, -X, +Y, -Y, +Z, -Z, each to its own face target. A
		// null suffix lets TextureIO pick the reader from the file name, and true requests
		// mipmaps.
		try {
			cubeMapTex.updateImage(TextureIO.newTextureData(new File(posX), true, null), GL.GL_TEXTURE_CUBE_MAP_POSITIVE_X);
			cubeMapTex.updateImage(TextureIO.newTextureData(new File(negX), true, null), GL.GL_TEXTURE_CUBE_MAP_NEGATIVE_X);
			cubeMapTex.updateImage(TextureIO.newTextureData(new File(posY), true, null), GL.GL_TEXTURE_CUBE_MAP_POSITIVE_Y);
			cubeMapTex.updateImage(TextureIO.newTextureData(new File(negY), true, null), GL.GL_TEXTURE_CUBE_MAP_NEGATIVE_Y);
			cubeMapTex.updateImage(TextureIO.newTextureData(new File(posZ), true, null), GL.GL_TEXTURE_CUBE_MAP_POSITIVE_Z);
			cubeMapTex.updateImage(TextureIO.newTextureData(new File(negZ), true, null), GL.GL_TEXTURE_CUBE_MAP_NEGATIVE_Z);
		} catch (GLException e) {
			throw new RuntimeException("Cube map face could not be loaded.", e);
		} catch (IOException e) {
			throw new RuntimeException("Cube map face could not be read.", e);
		}

		return cubeMapTex;
	}

	/**
	 * Maps a unit count n from 1 to 32 to GL_TEXTURE(n-1), so 8 units give GL_TEXTURE7. Any other
	 * count, including 0 or more than 32, falls back to GL_TEXTURE0.
	 */
	public static int getLastTextureUnit(GL gl){
		int numberTexUnits = ExtensAvailChecker.getMaxNumTexUnits(gl);

		switch (numberTexUnits) {
		case 1:	return GL.GL_TEXTURE0;
		case 2:	return GL.GL_TEXTURE1;
		case 3:	return GL.GL_TEXTURE2;
		case 4:	return GL.GL_TEXTURE3;
		case 5:	return GL.GL_TEXTURE4;
		case 6:	return GL.GL_TEXTURE5;
		case 7:	return GL.GL_TEXTURE6;
		case 8:	return GL.GL_TEXTURE7;
		case 9:	return GL.GL_TEXTURE8;
		case 10:return GL.GL_TEXTURE9;
		case 11:return GL.GL_TEXTURE10;
		case 12:return GL.GL_TEXTURE11;
		case 13:return GL.GL_TEXTURE12;
		case 14:return GL.GL_TEXTURE13;
		case 15:return GL.GL_TEXTURE14;
		case 16:return GL.GL_TEXTURE15;
		case 17:return GL.GL_TEXTURE16;
		case 18:return GL.GL_TEXTURE17;
		case 19:return GL.GL_TEXTURE18;
		case 20:return GL.GL_TEXTURE19;
		case 21:return GL.GL_TEXTURE20;
		case 22:return GL.GL_TEXTURE21;
		case 23:return GL.GL_TEXTURE22;
		case 24:return GL.GL_TEXTURE23;
		case 25:return GL.GL_TEXTURE24;
		case 26:return GL.GL_TEXTURE25;
		case 27:return GL.GL_TEXTURE26;
		case 28:return GL.GL_TEXTURE27;
		case 29:return GL.GL_TEXTURE28;
		case 30:return GL.GL_TEXTURE29;
		case 31:return GL.GL_TEXTURE30;
		case 32:return GL.GL_TEXTURE31;
		}

		return GL.GL_TEXTURE0;	
	}
	
	public static int getTextureUnit(int number){
		// Values 0 to 31 map to GL_TEXTURE0 to GL_TEXTURE31; anything outside that range throws.
		if(number >= 0 && number <= 31){
			switch (number) {
			case 0:	return GL.GL_TEXTURE0;
			case 1:	return GL.GL_TEXTURE1;
			case 2:	return GL.GL_TEXTURE2;
			case 3:	return GL.GL_TEXTURE3;
			case 4:	return GL.GL_TEXTURE4;
			case 5:	return GL.GL_TEXTURE5;
			case 6:	return GL.GL_TEXTURE6;
			case 7:	return GL.GL_TEXTURE7;
			case 8:	return GL.GL_TEXTURE8;
			case 9:	return GL.GL_TEXTURE9;
			case 10:return GL.GL_TEXTURE10;
			case 11:return GL.GL_TEXTURE11;
			case 12:return GL.GL_TEXTURE12;
			case 13:return GL.GL_TEXTURE13;
			case 14:return GL.GL_TEXTURE14;
			case 15:return GL.GL_TEXTURE15;
			case 16:return GL.GL_TEXTURE16;
			case 17:return GL.GL_TEXTURE17;
			case 18:return GL.GL_TEXTURE18;
			case 19:return GL.GL_TEXTURE19;
			case 20:return GL.GL_TEXTURE20;
			case 21:return GL.GL_TEXTURE21;
			case 22:return GL.GL_TEXTURE22;
			case 23:return GL.GL_TEXTURE23;
			case 24:return GL.GL_TEXTURE24;
			case 25:return GL.GL_TEXTURE25;
			case 26:return GL.GL_TEXTURE26;
			case 27:return GL.GL_TEXTURE27;
			case 28:return GL.GL_TEXTURE28;
			case 29:return GL.GL_TEXTURE29;
			case 30:return GL.GL_TEXTURE30;
			case 31:return GL.GL_TEXTURE31;
			}
		}else{
			throw new RuntimeException("Illegal value for the texure unit (needs to be between 0 and 31).");
		}

		return GL.GL_TEXTURE0;	
	}

	public static void setGlobalAmbientLight(GL gl, float red, float green, float blue, float alpha){
		float[] globalAmbient = new float[]{red, green, blue, alpha};
		// The light model ambient term lights every lit surface regardless of individual light
		// sources.
		gl.glLightModelfv(GL.GL_LIGHT_MODEL_AMBIENT, globalAmbient, 0);
	}
	
	/**
	 * Passing null for either factor throws from the switch. Any enum constant without a case
	 * leaves -1, which is passed to glBlendFunc unchanged.
	 */
	public static void setUpBlendFunction(GL gl, BlendSourceFactor srcFact, BlendDestFactor destFact){
		int src = -1;
		int dest = -1;
		
		switch (srcFact) {
		case ZERO:
			src = GL.GL_ZERO;
			break;
		case ONE:
			src = GL.GL_ONE;
			break;
		case DEST_COLOR:
			src = GL.GL_DST_COLOR;
			break;
		case ONE_MINUS_DEST_COLOR:
			src = GL.GL_ONE_MINUS_DST_COLOR;
			break;
		case SOURCE_ALPHA:
			src = GL.GL_SRC_ALPHA;
			break;
		case ONE_MINUS_SOURCE_ALPHA:
			src = GL.GL_ONE_MINUS_SRC_ALPHA;
			break;
		case DEST_ALPHA:
			src = GL.GL_DST_ALPHA;
			break;
		case ONE_MINUS_DEST_ALPHA:
			src = GL.GL_ONE_MINUS_DST_ALPHA;
			break;
		case SOURCE_ALPHA_SATURATE:
			src = GL.GL_SRC_ALPHA_SATURATE;
			break;
		default:
			break;
		}
		
		switch (destFact) {
		case ZERO:
			dest = GL.GL_ZERO;
			break;
		case ONE:
			dest = GL.GL_ONE;
			break;
		case SOURCE_COLOR:
			dest = GL.GL_SRC_COLOR;
			break;
		case ONE_MINUS_SOURCE_COLOR:
			dest = GL.GL_ONE_MINUS_SRC_COLOR;
			break;
		case SOURCE_ALPHA:
			dest = GL.GL_SRC_ALPHA;
			break;
		case ONE_MINUS_SOURCE_ALPHA:
			dest = GL.GL_ONE_MINUS_SRC_ALPHA;
			break;
		case DEST_ALPHA:
			dest = GL.GL_DST_ALPHA;
			break;
		case ONE_MINUS_DEST_ALPHA:
			dest = GL.GL_ONE_MINUS_DST_ALPHA;
			break;
		default:
			break;
		}
		
		// This only sets the factors; blending takes effect once GL_BLEND is enabled.
		gl.glBlendFunc(src, dest);
	}

	// mouse picking
	public static Point3D getProjectedWorldCoords(int screenX, int screenY){
		// Reads from the context current on this thread, so it must run inside a GL callback.
		GL gl = GLU.getCurrentGL();
		GLU glu = new GLU();

		int[] viewport = new int[4];
		double[] mvmatrix = new double[16];
		double[] projmatrix = new double[16];
		int realY = 0;
		double[] wcoords = new double[3];

		gl.glGetIntegerv(GL.GL_VIEWPORT, viewport, 0);
		gl.glGetDoublev(GL.GL_MODELVIEW_MATRIX, mvmatrix, 0);
		gl.glGetDoublev(GL.GL_PROJECTION_MATRIX, projmatrix, 0);

		// Converts the top-left AWT origin to the bottom-left GL origin: with a viewport height of
		// 600, screenY 0 becomes 599.
		realY = viewport[3] - screenY - 1;

		FloatBuffer zDepth = BufferUtil.newFloatBuffer(1);
		// Reads the pixel's depth value in the 0 to 1 range. It must run after the scene is drawn
		// and before the depth buffer is cleared, or it returns the clear value.
		gl.glReadPixels(screenX, realY, 1, 1, GL.GL_DEPTH_COMPONENT, GL.GL_FLOAT, zDepth);

		// Unprojects the window point at that depth through the current modelview and projection,
		// giving coordinates in the current modelview's space.
		glu.gluUnProject(screenX,realY,zDepth.get(0),mvmatrix,0,projmatrix,0,viewport,0, wcoords, 0);
		
		return new Point3D((float)wcoords[0],(float)wcoords[1],(float)wcoords[2]);
	}

	public static Point3D getProjectedScreenCoords(Point3D worldCoords){
		GL gl = GLU.getCurrentGL();
		GLU glu = new GLU();

		int[] viewport = new int[4];
		double[] mvmatrix = new double[16];
		double[] projmatrix = new double[16];
		double[] screenCoords = new double[3];

		gl.glGetIntegerv(GL.GL_VIEWPORT, viewport, 0);
		gl.glGetDoublev(GL.GL_MODELVIEW_MATRIX, mvmatrix, 0);
		gl.glGetDoublev(GL.GL_PROJECTION_MATRIX, projmatrix, 0);
		glu.gluProject(worldCoords.x, worldCoords.y, worldCoords.z, mvmatrix, 0, projmatrix, 0, viewport, 0, screenCoords, 0);

		// y is truncated to int before flipping back to a top-left origin, while x stays
		// fractional; z is the window depth from 0 to 1.
		float realY = viewport[3] - (int) screenCoords[1] - 1;
		
		return new Point3D((float)screenCoords[0], realY, (float)screenCoords[2]);
	}


	public static Line3D createLineFromScreenCoords(int screenX, int screenY){
		GL gl = GLU.getCurrentGL();
		GLU glu = new GLU();
		
		int[] viewport = new int[4];
		double[] mvmatrix = new double[16];
		double[] projmatrix = new double[16];
		int realY = 0;
		double[] coordsAtNear = new double[3];
		double[] coordsAtFar = new double[3];
		
		gl.glGetIntegerv(GL.GL_VIEWPORT, viewport, 0);
		gl.glGetDoublev(GL.GL_MODELVIEW_MATRIX, mvmatrix, 0);
		gl.glGetDoublev(GL.GL_PROJECTION_MATRIX, projmatrix, 0);

		realY = viewport[3] - screenY - 1;
		
		// Unprojecting at depth 0 and 1 gives the near-plane and far-plane points under the
		// cursor. The line between them is a picking ray that needs no depth buffer read.
		glu.gluUnProject(screenX,realY,0,mvmatrix,0,projmatrix,0,viewport,0, coordsAtNear, 0);
		glu.gluUnProject(screenX,realY,1,mvmatrix,0,projmatrix,0,viewport,0, coordsAtFar, 0);
		
		Point3D near = new Point3D((float)coordsAtNear[0],(float)coordsAtNear[1],(float)coordsAtNear[2]);
		Point3D far = new Point3D((float)coordsAtFar[0],(float)coordsAtFar[1],(float)coordsAtFar[2]);
		
		return new Line3D(near, far);
	}
	
	/**
	 * Pushes the projection matrix and sets a 2D ortho sized to the camera's viewport, leaving
	 * matrix mode on modelview without resetting it. It must be paired with endOrthoMode.
	 */
	public static void beginOrthoMode(GL gl){
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		glu.gluOrtho2D(0.0, Camera.getInstance().getViewPort().getWidth(), 0.0, Camera.getInstance().getViewPort().getHeight());
		// Scale and translate apply to vertices as y goes to h - y, so y = 0 is the top edge and y
		// grows downward, like screen pixels.
		gl.glScalef(1.0f, -1.0f, 1.0f);
		gl.glTranslatef(0.0f, -Camera.getInstance().getViewPort().getHeight(), 0.0f);
		gl.glMatrixMode(GL.GL_MODELVIEW);
}
	
	public static void endOrthoMode(GL gl){
		// Pops the projection matrix pushed by beginOrthoMode and returns to modelview mode.
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL.GL_MODELVIEW);
	}
}
