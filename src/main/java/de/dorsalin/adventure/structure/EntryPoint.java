/*
 * Holds a named spot in a room as a script id, a position and a rotation, all set once by the
 * constructor. There are no setters, so a new instance is needed to move it.
 */
package de.dorsalin.adventure.structure;

import de.dorsalin.engine.geometry.Point3D;

public class EntryPoint {

    private String scriptId = null;

    private Point3D position = null;

    private Point3D rotation = null;

    public EntryPoint(final String scriptId, final Point3D pos,
            final Point3D rot) {
        this.scriptId = scriptId;
        this.position = pos;
        this.rotation = rot;
    }

    public String getScriptId() {
        return this.scriptId;
    }

    public Point3D getPosition() {
        return this.position;
    }

    public Point3D getRotation() {
        return this.rotation;
    }

}
