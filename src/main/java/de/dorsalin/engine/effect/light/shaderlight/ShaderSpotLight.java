/*
 * Spot light fixed to slot 7 that loads a GLSL program at construction and binds it after the
 * fixed-function setup, passing texture unit 0 and its slot number as uniforms. release undoes
 * this in reverse order: the shader first, then the pushed lighting attributes.
 */
package de.dorsalin.engine.effect.light.shaderlight;

import de.dorsalin.engine.effect.glslshader.GPUProgram;
import de.dorsalin.engine.effect.light.ogllight.SpotLight;

import javax.media.opengl.GL;

@Deprecated
public class ShaderSpotLight extends SpotLight {

    private GPUProgram shaderProg = null;

    public ShaderSpotLight() {
        super(7);
        shaderProg = new GPUProgram("shader/spotlight.vert", "shader/spotlight.frag");
        shaderProg.init();
    }

    @Override
    public void bind(GL gl) {
        super.bind(gl);

        shaderProg.bind(gl);
        shaderProg.passUniform1i(gl, "texture0", 0);
        shaderProg.passUniform1i(gl, "lightNr", this.lightNumber);
    }

    @Override
    public void release(GL gl) {
        shaderProg.release(gl);
        super.release(gl);
    }

}
