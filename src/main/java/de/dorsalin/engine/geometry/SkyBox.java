package de.dorsalin.engine.geometry;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureIO;

import de.dorsalin.engine.util.Tools;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

/**
 * Class representing a sky box
 *
 */
public class SkyBox extends MeshDL {
	private Texture texNorth = TextureIO.newTexture(GL.GL_TEXTURE_2D);

	private String texNorthPath = null;

	private Texture texSouth = TextureIO.newTexture(GL.GL_TEXTURE_2D);

	private String texSouthPath = null;

	private Texture texEast = TextureIO.newTexture(GL.GL_TEXTURE_2D);

	private String texEastPath = null;

	private Texture texWest = TextureIO.newTexture(GL.GL_TEXTURE_2D);

	private String texWestPath = null;

	private Texture texTop = TextureIO.newTexture(GL.GL_TEXTURE_2D);

	private String texTopPath = null;

	private Texture texBottom = TextureIO.newTexture(GL.GL_TEXTURE_2D);

	private String texBottomPath = null;

	private float height = 0;

	private float width = 0;

	private float length = 0;

	/**
	 * Creates a new SkyBox
	 * 
	 * @param height A value greater zero that determines the height of the sky box
	 * @param width  A value greater zero that determines the width of the sky box
	 * @param length A value greater zero that determines the length of the sky box
	 */
	public SkyBox(float height, float width, float length) {
		// A sky box is never smooth shaded.
		super(false);

		this.height = height;
		this.width = width;
		this.length = length;
	}

	/**
	 * Sets the path to the south texture
	 * 
	 * @param path The path to the south texture
	 */
	public void setTextureSouth(String path) {
		// The old texture is released before being replaced, so each setter needs a current GL
		// context.
		this.texSouth.dispose();

		this.texSouth = Tools.createTexture(path, true, false, false);

		// The path is stored only after the texture was created, so a failing load leaves the
		// previous path in place.
		this.texSouthPath = path;
	}

	/**
	 * Sets the path to the north texture
	 * 
	 * @param path The path to the north texture
	 */
	public void setTextureNorth(String path) {
		this.texNorth.dispose();

		this.texNorth = Tools.createTexture(path, true, false, false);

		this.texNorthPath = path;
	}

	/**
	 * Sets the path to the east texture
	 * 
	 * @param path The path to the east texture
	 */
	public void setTextureEast(String path) {
		this.texEast.dispose();

		// Unlike north and south, the side faces are flipped horizontally.
		this.texEast = Tools.createTexture(path, true, false, true);

		this.texEastPath = path;
	}

	/**
	 * Sets the path to the west texture
	 * 
	 * @param path The path to the west texture
	 */
	public void setTextureWest(String path) {
		this.texWest.dispose();

		this.texWest = Tools.createTexture(path, true, false, true);

		this.texWestPath = path;
	}

	/**
	 * Sets the path to the top texture
	 * 
	 * @param path The path to the top texture
	 */
	public void setTextureTop(String path) {
		this.texTop.dispose();

		this.texTop = Tools.createTexture(path, true, true, true);

		this.texTopPath = path;
	}

	/**
	 * Sets the path to the bottom texture
	 * 
	 * @param path The path to the bottom texture
	 */
	public void setTextureBottom(String path) {
		this.texBottom.dispose();

		this.texBottom = Tools.createTexture(path, true, false, false);

		this.texBottomPath = path;
	}

	/**
	 * Returns the path to the north texture
	 * 
	 * @return The path to the north texture
	 */
	public String getPathNorth() {

		return this.texNorthPath;
	}

	/**
	 * Returns the path to the south texture
	 * 
	 * @return The path to the south texture
	 */
	public String getPathSouth() {

		return this.texSouthPath;
	}

	/**
	 * Returns the path to the east texture
	 * 
	 * @return The path to the east texture
	 */
	public String getPathEast() {

		return this.texEastPath;
	}

	/**
	 * Returns the path to the west texture
	 * 
	 * @return The path to the west texture
	 */
	public String getPathWest() {

		return this.texWestPath;
	}

	/**
	 * Returns the path to the top texture
	 * 
	 * @return The path to the top texture
	 */
	public String getPathTop() {

		return this.texTopPath;
	}

	/**
	 * Returns the path to the bottom texture
	 * 
	 * @return The path to the bottom texture
	 */
	public String getPathBottom() {

		return this.texBottomPath;
	}

	public void finishModel() {
		GL gl = GLU.getCurrentGL();

		// Compiles all six faces into this mesh's display list, so the textures bound here are
		// recorded at compile time; texture setters called later are not seen until the model is
		// compiled again.
		gl.glNewList(getDisplayListId(), GL.GL_COMPILE);

		{

			this.texNorth.bind();
			gl.glBegin(GL.GL_QUADS);
			{
				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0, 0);
				// The box spans the full width and length centred on the origin, and its height
				// runs from 0 upward, so the floor sits at the origin.
				gl.glVertex3f(-this.width / 2, this.height, -this.length / 2);

				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0, 1);
				gl.glVertex3f(-this.width / 2, 0, -this.length / 2);

				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1, 1);
				gl.glVertex3f(this.width / 2, 0, -this.length / 2);

				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1, 0);
				gl.glVertex3f(this.width / 2, this.height, -this.length / 2);
			}
			gl.glEnd();

			this.texSouth.bind();
			gl.glBegin(GL.GL_QUADS);
			{
				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0, 0);
				gl.glVertex3f(-this.width / 2, this.height, this.length / 2);

				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1, 0);
				gl.glVertex3f(this.width / 2, this.height, this.length / 2);

				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1, 1);
				gl.glVertex3f(this.width / 2, 0, this.length / 2);

				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0, 1);
				gl.glVertex3f(-this.width / 2, 0, this.length / 2);
			}
			gl.glEnd();

			this.texWest.bind();
			gl.glBegin(GL.GL_QUADS);
			{
				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0, 0);
				gl.glVertex3f(-this.width / 2, this.height, this.length / 2);

				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0, 1);
				gl.glVertex3f(-this.width / 2, 0, this.length / 2);

				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1, 1);
				gl.glVertex3f(-this.width / 2, 0, -this.length / 2);

				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1, 0);
				gl.glVertex3f(-this.width / 2, this.height, -this.length / 2);
			}
			gl.glEnd();

			this.texEast.bind();
			gl.glBegin(GL.GL_QUADS);
			{
				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0, 0);
				gl.glVertex3f(this.width / 2, this.height, -this.length / 2);

				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0, 1);
				gl.glVertex3f(this.width / 2, 0, -this.length / 2);

				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1, 1);
				gl.glVertex3f(this.width / 2, 0, this.length / 2);

				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1, 0);
				gl.glVertex3f(this.width / 2, this.height, this.length / 2);
			}
			gl.glEnd();

			this.texTop.bind();
			gl.glBegin(GL.GL_QUADS);
			{
				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0, 0);
				gl.glVertex3f(-this.width / 2, this.height, this.length / 2);

				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0, 1);
				gl.glVertex3f(-this.width / 2, this.height, -this.length / 2);

				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1, 1);
				gl.glVertex3f(this.width / 2, this.height, -this.length / 2);

				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1, 0);
				gl.glVertex3f(this.width / 2, this.height, this.length / 2);
			}
			gl.glEnd();

			this.texBottom.bind();
			gl.glBegin(GL.GL_QUADS);
			{
				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0, 0);
				gl.glVertex3f(-this.width / 2, 0, this.length / 2);

				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1, 0);
				gl.glVertex3f(this.width / 2, 0, this.length / 2);

				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1, 1);
				gl.glVertex3f(this.width / 2, 0, -this.length / 2);

				gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0, 1);
				gl.glVertex3f(-this.width / 2, 0, -this.length / 2);
			}
			gl.glEnd();

		}
		gl.glEndList();

	}

	/**
	 * Initialising simply builds the display list, so the textures should be set before this is
	 * called.
	 */
	public void init() {

		finishModel();
	}

	public void draw(GL gl) {

		// Lighting and texture state are saved so the disable and enable calls here are undone by
		// the matching pops.
		gl.glPushAttrib(GL.GL_LIGHTING_BIT);
		{

			gl.glDisable(GL.GL_LIGHTING);
			gl.glPushAttrib(GL.GL_TEXTURE_BIT);
			{
				gl.glActiveTexture(GL.GL_TEXTURE0);
				gl.glEnable(GL.GL_TEXTURE_2D);

				// Depth writes are off while the box is drawn so it never hides geometry drawn
				// afterwards, regardless of its size.
				gl.glDepthMask(false);
				{
					// this means the skybox is always at the center of the
					// world
					gl.glPushMatrix();
					{
						// Loads the current modelview without its translation, so the box turns
						// with the camera but never moves relative to it.
						gl.glLoadMatrixf(Tools.removeTranslations(gl), 0);

						gl.glTranslatef(this.getPosX(), this.getPosY(), this.getPosZ());

						// The box is tinted by the material's diffuse colour, and the colour is
						// reset to white afterwards so later drawing is not tinted.
						gl.glColor4fv(getMaterial().getDiffuse().toArray(),0);

						gl.glCallList(this.getDisplayListId());

						gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
					}
					gl.glPopMatrix();

				}
				gl.glDepthMask(true);

				gl.glActiveTexture(GL.GL_TEXTURE0);
				gl.glDisable(GL.GL_TEXTURE_2D);
			}
			gl.glPopAttrib();

			gl.glEnable(GL.GL_LIGHTING);

		}
		gl.glPopAttrib();

	}

}
