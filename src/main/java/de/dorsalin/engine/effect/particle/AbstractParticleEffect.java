package de.dorsalin.engine.effect.particle;

import com.sun.opengl.util.texture.Texture;

import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.util.Tools;

import java.util.Random;

import javax.media.opengl.GL;

/**
 * Ist eine abstrakte Partikeleffekt-Klasse von den sich andere (spezielle) Effekte besser ableiten lassen.
 *
 */
public abstract class AbstractParticleEffect {
    protected boolean enabled = true;
    protected boolean stopParticleGeneration = false;
    protected Random random = null;
    protected ParticleContainer particleContainer = null;
    protected Texture texture = null;
    private String texPath = null;
    protected float x = 0;
    protected float y = 0;
    protected float z = 0;
    protected float particleSize = 0;
    protected long maxPartAge = 1000;
    protected long creationInterval = 0;
    protected long cumulatedTime = 0;

    /**
     * Ein neues Partikeleffekt-Objekt erstellen
     *
     * @param x                X-Koordinate des Partikeleffekts
     * @param y                Y-Koordinate des Partikeleffekts
     * @param z                Z-Koordinate des Partikeleffekts
     * @param size             Die maximale Größe eines Partikels
     * @param numberOfParticle Die Partikelanzahl, die der Effekt maximal umfassen darf
     * @param maxPartAge       Zeit die ein Partikel maximal lebt
     * @param creationIntervall       Intervall in dem neue Partikel erzeugt werden
     */
    public AbstractParticleEffect(float x, float y, float z, float size, int numberOfParticle, long maxPartAge, long creationIntervall) {
        this.x = x;
        this.y = y;
        this.z = z;

        this.particleSize = size;
        random = new Random();
        particleContainer = new ParticleContainer(numberOfParticle);
        this.maxPartAge = maxPartAge;
        this.creationInterval = creationIntervall;
    }

    /**
     * Gibt (in Millisekunden) das Maximalalter eines Partikel zurück
     *
     * @return Das Maximalalter in Millisekunden
     */
    public long getMaxPartAge() {
        return maxPartAge;
    }

    /**
     * Gibt die Partikelgröße (in Einheiten) zurück
     *
     * @return Die Partikelgröße
     */
    public float getParticleSize() {
        return particleSize;
    }

    /**
     * Gibt an wie häufig ein neues Partikel spawnen soll
     *
     * @return Intervall als long-Wert in Millisekunden
     */
    public long getCreationInterval() {
        return creationInterval;
    }

    /**
     * Gibt die maximale Partikelanzahl zurück
     *
     * @return Die maximale Partikelanzahl
     */
    public int getMaxParticleCount() {
        return particleContainer.getMaximumParticles();
    }

    /**
     * Neue Position des Emitters setzen
     *
     * @param position Ein neues Point3D-Objekt mit der Position des Emitters
     */
    public void setPosition(Point3D position) {
        this.x = position.getX();
        this.y = position.getY();
        this.z = position.getZ();
    }

    /**
     * Setzt die Position des Emitters
     *
     * @param x Die x-Koordinate
     * @param y Die y-Koordinate
     * @param z Die z-Koordinate
     */
    public void setPosition(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Gibt die Position des Emitters zurück
     *
     * @return Ein neues Point3D-Objekt mit der Position des Emitters
     */
    public Point3D getPosition() {
        // Returns a fresh object, so changing it does not move the emitter.
        return new Point3D(x, y, z);
    }

    /**
     * Setzt die Textur des Partikels. Eine Textur ist nicht zwingend notwendig
     *
     * @param path pfad der Textur
     */
    public void setTexture(String path) {
        this.texPath = path;
        texture = Tools.createTexture(path, true, true, true);
    }

    /**
     * Gibt den Pfad einer Textur zurück
     *
     * @return Der Pfad der Textur
     */
    public String getTexturePath() {
        return texPath;
    }

    /** Partikel erzeugen */
    protected abstract void generateParticles();

    /**
     * Gibt an ob das Partikischsystem aktiviert ist
     *
     * @param enable true = Partikelsystem arbeitet, false = Partikelsystem arbeitet nicht
     */
    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * Zeichnet die Partikel am Bildschirm
     *
     * @param gl Das GL-Objekt
     */
    public synchronized void draw(GL gl) {
        if (enabled) {
            stopParticleGeneration = false;
            for (AbstractParticle part : particleContainer.getParticles()) {
                //Partikel zeichnen, wenn Partikelsystem aktiviert ist
                part.draw(gl, x, y, z, texture);
            }
        } else {
            stopParticleGeneration = true;
            for (AbstractParticle part : particleContainer.getParticles()) {
                //keine neuen Partikel erzeugen, jedoch bereits spawnene zeichnen
                part.draw(gl, x, y, z, texture);
            }
        }
    }

    /**
     * Aktualisiert den Effekt bspw. um neue Partikel zu erzeugen und die Partikel neu zu berechnen
     *
     * @param elapsedTime Die bereits vergangene Zeit in Millisekunden
     */
    public synchronized void update(long elapsedTime) {
        cumulatedTime += elapsedTime;
        // An interval of 0 passes this check on every update.
        if (cumulatedTime >= creationInterval) {
            //verbleibende Zeit als erzeugt markieren
            if (creationInterval > 0) {
                // For an interval of 50 and 130 accumulated ms two particles are due and 30 ms
                // carry over to the next update.
                long numberOfParticlesToCreate = cumulatedTime / creationInterval; //wie viele Partikel erstellt werden sollen
                // The time is consumed even when generation is stopped or the container is full,
                // so due particles are dropped rather than queued.
                cumulatedTime -= creationInterval * numberOfParticlesToCreate;

                //Partikel erstellen wenn Partikelsystem enabled ist
                if (!stopParticleGeneration) {
                    for (int i = 0; i < numberOfParticlesToCreate; i++)
                        if (particleContainer.getParticleCount() < particleContainer.getMaximumParticles()) {
                            generateParticles();
                        }
                }
            } else if (particleContainer.getParticleCount() != particleContainer.getMaximumParticles())
                generateParticles();
        }
        // Ageing and moving the particles happens on every update, regardless of generation.
        particleContainer.update(elapsedTime);
    }
}
