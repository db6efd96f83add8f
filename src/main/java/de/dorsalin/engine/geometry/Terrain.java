package de.dorsalin.engine.geometry;

import de.dorsalin.engine.enums.BoundingVolume;
import de.dorsalin.engine.util.Tools;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * <p>
 * Diese Klasse repräsentiert ein Terrain.
 * </p>
 * 
 */
public class Terrain extends AbstractGroundMesh {

	private String filePath = null;
	private int mapSize = 0;
	/**
	 * Wenn der Wert 1 ist, werden alle Vertices im abstand von einem Pixel
	 * erstelt (sehr detailiert).
	 * 
	 */
	private int terrainResolutionFactor = 0;

	private BufferedImage heightMap = null;

	/**
	 * 
	 * @param pathHeightMap
	 *            pfad zur HeightMap
	 * @param texPath
	 *            pfad zur Textur
	 * @param resFactor
	 *            die Aufloesung/Detail des Terrains (1 - sehr detailiert)
	 * @param smooth
	 */
	public Terrain(String pathHeightMap, String texPath, int resFactor,
			boolean smooth) {
		super(smooth);
		this.filePath = pathHeightMap;

		this.terrainResolutionFactor = resFactor;

		try {
			BufferedImage img = ImageIO.read(new File(pathHeightMap));
			this.heightMap = Tools.getRotatedAndHorizFlippedImage(img);

			// The map is treated as square: only the width is read and used for both dimensions.
			this.mapSize = this.heightMap.getWidth();
		} catch (IOException e) {
			throw new RuntimeException("Height map " + pathHeightMap + " could not be read.", e);
		}

		// A null or empty texture path leaves texture0 unset.
		if (texPath != null && !texPath.equals(""))
			this.texture0 = Tools.createTexture(texPath, true, true, true);

		// Dimensions must be set before createTerrain, which adds the faces; finishModel must run
		// last, after all faces exist.
		this.initDimension(this.mapSize, this.mapSize);

		this.createTerrain();
		this.finishModel();
	}

	/**
	 * 
	 * @param pathHeightMap
	 *            pfad zur HeightMap
	 * @param texPath
	 *            pfad zur Textur
	 * @param resFactor
	 *            die Aufloesung/Detail des Terrains (1 - sehr detailiert)
	 * @param smooth
	 * @param type
	 *            die BoundingVolumeArt
	 */
	public Terrain(String pathHeightMap, String texPath, int resFactor,
			boolean smooth, BoundingVolume type) {
		super(smooth, type);
		this.filePath = pathHeightMap;

		this.terrainResolutionFactor = resFactor;

		try {
			BufferedImage img = ImageIO.read(new File(pathHeightMap));
			this.heightMap = Tools.getRotatedAndHorizFlippedImage(img);

			this.mapSize = this.heightMap.getWidth();
		} catch (IOException e) {
			throw new RuntimeException("Height map " + pathHeightMap + " could not be read.", e);
		}

		// Unlike the other constructor, only null is tested here, so an empty path is still passed
		// to createTexture.
		if (texPath != null)
			this.texture0 = Tools.createTexture(texPath, true, true, true);

		this.initDimension(this.mapSize, this.mapSize);

		this.createTerrain();
		this.finishModel();
	}

	/**
	 * Gibt den pfad zur HeightMap zurueck.
	 */
	public String getFilePath() {
		return this.filePath;
	}

	/**
	 * Gibt die Hoehe an der angeforderten Stelle zurueck.
	 * 
	 * @param imgX
	 *            Koordinate X auf der HeightMap
	 * @param imgY
	 *            Koordinate Y auf der HeightMap
	 */
	private float getHeight(int imgX, int imgY) {
		int pixel = this.heightMap.getRGB(imgX, imgY);

		float red = (pixel >> 16) & 0xff;

		// Only the red channel is used as height, scaled by 0.1, so 0..255 maps to 0.0..25.5
		// units.
		return red * 0.10f;
	}

	/**
	 * Erzeugt das Terrain auf Grund der HightMap. Es wird in einem bestimmten
	 * horizontalen Abstand (
	 * {@link de.dorsalin.engine.geometry.Terrain#terrainResolutionFactor}) ein
	 * VertexNetz aufgebaut.
	 */
	private void createTerrain() {
		Point3D p1 = null;
		Point3D p2 = null;
		Point3D p3 = null;

		Triangle trig1 = null;
		Triangle trig2 = null;

		float x, y, z;

		// Cell step in texture space: one cell covers 1/(mapSize/resFactor) of the texture, e.g.
		// mapSize 256, resFactor 4 gives 64 cells and u = 1/64. Integer division, so resFactor 0
		// throws and a resFactor above mapSize divides by zero.
		float u = 1.0f / (this.mapSize / this.terrainResolutionFactor);
		float v = 1.0f / (this.mapSize / this.terrainResolutionFactor);

		int trigSize = this.terrainResolutionFactor;

		int xCounter = 0;
		int yCounter = 0;

		int uvIndexX = 0;
		int uvIndexY;

		// The loop stops one step short of the edge because each cell also samples xCounter +
		// trigSize; going further would read outside the height map.
		for (xCounter = 0; xCounter < this.mapSize - trigSize; xCounter += trigSize) {
			uvIndexY = 0;

			for (yCounter = 0; yCounter < this.mapSize - trigSize; yCounter += trigSize) {
				x = xCounter + this.getPosX();
				y = getHeight(xCounter, yCounter) + this.getPosY();
				z = yCounter + this.getPosZ();

				// Z is negated so that image rows run along negative Z; the later centring step
				// subtracts -mapSize/2 to match this sign.
				p1 = new Point3D(x, y, -z);

				x = xCounter + this.getPosX() + trigSize;
				y = getHeight(xCounter + trigSize, yCounter) + this.getPosY();
				z = yCounter + this.getPosZ();

				p2 = new Point3D(x, y, -z);

				x = xCounter + this.getPosX() + trigSize;
				y = getHeight(xCounter + trigSize, yCounter + trigSize)
						+ this.getPosY();
				z = yCounter + this.getPosZ() + trigSize;

				p3 = new Point3D(x, y, -z);

				// First triangle of the cell: corners (x,y), (x+step,y), (x+step,y+step). Its
				// texture coordinates must follow the same corner order.
				trig1 = new Triangle(p1, p2, p3);

				trig1.getVertex1().setTexCoords(uvIndexX * u, uvIndexY * v);
				trig1.getVertex2().setTexCoords((uvIndexX * u) + u, uvIndexY
						* v);
				trig1.getVertex3().setTexCoords((uvIndexX * u) + u, (uvIndexY
						* v)
						+ v);
				this.addFace(trig1);

				x = xCounter + this.getPosX() + trigSize;
				y = getHeight(xCounter + trigSize, yCounter + trigSize)
						+ this.getPosY();
				z = yCounter + this.getPosZ() + trigSize;
				p1 = new Point3D(x, y, -z);

				x = xCounter + this.getPosX();
				y = getHeight(xCounter, yCounter + trigSize) + this.getPosY();
				z = yCounter + this.getPosZ() + trigSize;

				p2 = new Point3D(x, y, -z);

				x = xCounter + this.getPosX();
				y = getHeight(xCounter, yCounter) + this.getPosY();
				z = yCounter + this.getPosZ();

				p3 = new Point3D(x, y, -z);

				// Second triangle closes the quad: (x+step,y+step), (x,y+step), (x,y). Together
				// with trig1 it shares the diagonal, so each cell yields two faces.
				trig2 = new Triangle(p1, p2, p3);

				trig2.getVertex1().setTexCoords((uvIndexX * u) + u, (uvIndexY
						* v) + v);
				trig2.getVertex2().setTexCoords(uvIndexX * u, (uvIndexY * v)
						+ v);
				trig2.getVertex3().setTexCoords(uvIndexX * u, uvIndexY * v);

				this.addFace(trig2);

				uvIndexY++;
			}

			uvIndexX++;
		}

		/*
		 * Terrain in das negative verschieben
		 */
		for (Triangle trig : this.getFaces()) {
			// Shifts the grid by half the map size in X and Z so that it is centred on the origin,
			// e.g. mapSize 256 moves x from 0..252 to -128..124.
			trig.getVertex1().subtract(this.mapSize / 2.0f, 0.0f,
					-this.mapSize / 2.0f);
			trig.getVertex2().subtract(this.mapSize / 2.0f, 0.0f,
					-this.mapSize / 2.0f);
			trig.getVertex3().subtract(this.mapSize / 2.0f, 0.0f,
					-this.mapSize / 2.0f);
		}

		System.out.println("Terrain-Faces: " + this.getFaces().size());
	}

	/**
	 * Gibt die Aufloesungsfaktor zurueck.
	 */
	public int getResolution() {
		return this.terrainResolutionFactor;
	}

}
