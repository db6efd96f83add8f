/*
 * Contract for a light that can be enabled or disabled, bound around drawing, released afterwards
 * and finally destroyed.
 */
package de.dorsalin.engine.effect.light;

import javax.media.opengl.GL;

public interface LightIface {

    public void setEnabled(boolean enabled);

    public void bind(GL gl);

    public void release(GL gl);

    public void destroy();
}
