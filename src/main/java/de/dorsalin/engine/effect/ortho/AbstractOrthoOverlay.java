/*
 * Holds the colour shared by the overlay renderers, white unless one is given.
 */
package de.dorsalin.engine.effect.ortho;

import de.dorsalin.engine.material.Color4f;

public abstract class AbstractOrthoOverlay {
    private Color4f color = null;

    public AbstractOrthoOverlay() {
        this.color = new Color4f(1f, 1f, 1f, 1f);
    }

    public AbstractOrthoOverlay(Color4f color) {
        // Keeps the caller's object itself, so later setColor calls write into that object.
        this.color = color;
    }

    public void setColor(Color4f color) {
        this.color.setColor(color);
    }

    public Color4f getColor() {
        return this.color;
    }
}
