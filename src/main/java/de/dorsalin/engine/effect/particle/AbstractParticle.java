package de.dorsalin.engine.effect.particle;

import com.sun.opengl.util.texture.Texture;

import de.dorsalin.engine.geometry.Point3D;

import javax.media.opengl.GL;

/**
 * Das ist eine abstrakte Partikel-Klasse von der andere spezielle Partikeltypen geerbt werden können
 *
 */
public abstract class AbstractParticle {
    protected Point3D position = null;
    protected Point3D velocity = null;
    protected Point3D rotation = null;
    protected Point3D rotFactor = null;
    protected long currentAge = 0;
    protected long maximumAge = 0;
    protected float mass = 0;
    protected float size = 0;
    /**
     * The current colour starts as opaque black; it is the array handed to GL when drawing.
     */
    protected float[] color = {0, 0, 0, 1};
    private float[] startColor = {0, 0, 0, 1};
    private float[] endColor = {0, 0, 0, 1};

    /**
     * Erstellt ein neues Partikel mit der angegebenen Größe und dem angegebenen Maximalalter
     *
     * @param size   Die Größe des Partikels
     * @param maxAge Das Maximalalter des Partiels
     */
    public AbstractParticle(float size, long maxAge) {
        this.size = size;
        position = new Point3D();
        velocity = new Point3D();
        rotation = new Point3D();
        rotFactor = new Point3D();

        maximumAge = maxAge;
    }

    /**
     * Gibt an, was die Startfarbe sein soll
     *
     * @param red   Rotanteil
     * @param green Grünanteil
     * @param blue  Blauanteil
     * @param alpha Alphaanteil
     */
    public void setStartColor(float red, float green, float blue, float alpha) {
        startColor[0] = red;
        startColor[1] = green;
        startColor[2] = blue;
        startColor[3] = alpha;
        // Setting the start colour also resets the current colour, so a particle begins at its
        // start colour.
        color[0] = red;
        color[1] = green;
        color[2] = blue;
        color[3] = alpha;
    }

    /**
     * Gibt die Startfarbe als float-Array zurück
     *
     * @return Startfarbe
     */
    public float[] getStartColor() {
        // Returns the internal array, not a copy; writes through it change the particle.
        return startColor;
    }

    /**
     * Gibt an, was die Endfarbe sein soll
     *
     * @param red   Rotanteil
     * @param green Grünanteil
     * @param blue  Blauanteil
     * @param alpha Alphaanteil
     */
    public void setEndColor(float red, float green, float blue, float alpha) {
        endColor[0] = red;
        endColor[1] = green;
        endColor[2] = blue;
        endColor[3] = alpha;
    }

    /**
     * Gibt die Endfarbe als float-Array zurück
     *
     * @return Endfarbe
     */
    public float[] getEndColor() {
        return endColor;
    }

    /**
     * Setzt die aktuelle Farbe des Partikels
     *
     * @param red   die Rotintensität
     * @param green die Grünintensität
     * @param blue  die Blauintensität
     * @param alpha Der Alphakanal
     */
    public void setColor(float red, float green, float blue, float alpha) {
        color[0] = red;
        color[1] = green;
        color[2] = blue;
        color[3] = alpha;
    }

    /**
     * Gibt die aktuelle Farbe des Partikels als float-Array zurück
     *
     * @return Das float-Array mit der Partikelfarbe
     */
    public float[] getColor() {
        // Returns the live array, so callers can tint the particle by writing into it directly.
        return color;
    }

    /**
     * Setzt den Alphakanal
     *
     * @param alpha Der neue Alphawert
     */
    public void setAlpha(float alpha) {
        color[3] = alpha;
    }

    /**
     * Gibt den Alphakanal zurück
     *
     * @return Der Alphakanal
     */
    public float getAplha() {
        return color[3];
    }

    /**
     * Gibt die Größe des Partikels zurück
     *
     * @return Die Partikelgröße
     */
    public float getSize() {
        return size;
    }

    /**
     * Setzt die Partikelgröße
     *
     * @param size Partikelgröße
     */
    public void setSize(float size) {
        this.size = size;
    }

    /**
     * Gibt das aktuelle Alter des Partikels tzurück
     *
     * @return Das aktuelle Alter des Partikels
     */
    public long getCurrentAge() {
        return currentAge;
    }

    /**
     * Setzt das aktuelle Alter des Partikels
     *
     * @param age Das aktuelle Alter des Partikels
     */
    public void setCurrentAge(long age) {
        currentAge = age;
    }

    /**
     * Gibt die Masse des Partikels zurück
     *
     * @return Die Masse des Partikels
     */
    public float getMass() {
        return mass;
    }

    /**
     * Setzt die Masse des Partikels
     *
     * @param mass Die Masse des Partikels
     */
    public void setMass(float mass) {
        this.mass = mass;
    }

    /**
     * Gibt das Maximalalter des Partikels zurück
     *
     * @return Das Maximalalter des Partikels
     */
    public long getMaximumAge() {
        return maximumAge;
    }

    /**
     * Setzt das Maximalalter des Partikels
     *
     * @param maxAge Das Maximalalter des Partikels
     */
    public void setMaximumAge(long maxAge) {
        maximumAge = maxAge;
    }

    /**
     * Gibt die Position des Partikels zurück
     *
     * @return Die Position des Partikels
     */
    public Point3D getPosition() {
        return position;
    }

    /**
     * Setzt die Position des Partikels
     *
     * @param position Die neue Position des Partikels
     */
    public void setPosition(Point3D position) {
        // Copies the values into the existing object rather than keeping the caller's reference.
        this.position.setTo(position);
    }

    /**
     * Setzt die Position des Partikels
     *
     * @param x Die x-Koordinate des Partikels
     * @param y Die y-Koordinate des Partikels
     * @param z Die z-Koordinate des Partikels
     */
    public void setPosition(float x, float y, float z) {
        position.setTo(x, y, z);
    }

    /**
     * Gibt die aktuelle Geschwindigkeit des Partikels zurück
     *
     * @return Die Geschwindigkeit des Partikels
     */
    public Point3D getVelocity() {
        return velocity;
    }

    /**
     * Setzt die Geschwindigkeit des Partikels
     *
     * @param velocity Der neue Geschwindigkeitsvektor
     */
    public void setVelocity(Point3D velocity) {
        this.velocity.setTo(velocity);
    }

    /**
     * Setzt die Geschwindigkeit des Partikels
     *
     * @param x Die x-Komponente
     * @param y Die y-Komponente
     * @param z Die z-Komponente
     */
    public void setVelocity(float x, float y, float z) {
        velocity.setTo(x, y, z);
    }

    /**
     * Gibt die Rotation des Bilds zurück
     *
     * @return Ein Point3D-Objekt mit der Rotation des Bilds
     */
    public Point3D getRotation() {
        return rotation;
    }

    /**
     * Setzt die Rotation
     *
     * @param rot Ein Point3D-Objekt mit den neuen Rotationswinkel
     */
    public void setRotation(Point3D rot) {
        this.rotation.setTo(rot);
    }

    /**
     * Setzt die Rotation um die verschiedenen Achsen auf einen bestimmten Wert
     *
     * @param x Die Rotation um die x-Achse
     * @param y Die Rotation um die y-Achse
     * @param z Die Rotation um die z-Achse
     */
    public void setRotation(float x, float y, float z) {
        rotation.setTo(x, y, z);
    }

    /**
     * Gibt an mit welchen Faktoren die Rotation beim Zeichnen berechnet wird
     *
     * @param factor Es werden die in den Achsen x, y, z die jeweiligen Rotationsfaktoren gesetzt
     */
    public void setRotationFactor(Point3D factor) {
        // Unlike the other setters this keeps the caller's object itself, so later changes to it
        // affect the particle.
        rotFactor = factor;
    }

    /** Zeichnet das Partikel*/
    public abstract void draw(GL gl, float x, float y, float z, Texture texture);
}
