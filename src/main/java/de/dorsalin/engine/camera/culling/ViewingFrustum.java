/*
 * Derives the six clipping planes of the current view from OpenGL's projection and modelview
 * matrices, each stored as a unit-normal plane that callers fetch through the getters after
 * calling update. The planes are recomputed only on update, so they hold the previous frame's
 * values until it is called again with the new matrices in place.
 */
package de.dorsalin.engine.camera.culling;

import javax.media.opengl.GL;

public class ViewingFrustum {
	
	/**
	 * Created once in the constructor and overwritten in place on each update, so references
	 * obtained from the getters stay valid and see the new values.
	 */
	private FrustumPlane frontPlane = null, backPlane = null, rightPlane = null, 
				leftPlane = null, topPlane = null, bottomPlane = null;
	
	public ViewingFrustum() {
		frontPlane = new FrustumPlane(); 
		backPlane = new FrustumPlane(); 
		rightPlane = new FrustumPlane(); 
		leftPlane = new FrustumPlane(); 
		topPlane = new FrustumPlane(); 
		bottomPlane = new FrustumPlane();	
	}
	
	public FrustumPlane getBackPlane(){
		return backPlane;
	}
	
	public FrustumPlane getBottomPlane(){
		return bottomPlane;
	}
	
	public FrustumPlane getFrontPlane(){
		return frontPlane;
	}
	
	public FrustumPlane getLeftPlane(){
		return leftPlane;
	}
	
	public FrustumPlane getRightPlane(){
		return rightPlane;
	}
	
	public FrustumPlane getTopPlane(){
		return topPlane;
	}
	
	private void calculatePlanes(GL gl) {
        //Get The Current PROJECTION Matrix From OpenGL
        float []projection = new float[16];
        //Get The Current MODELVIEW Matrix From OpenGL
        float []modelview = new float[16];
        gl.glGetFloatv( GL.GL_MODELVIEW_MATRIX, modelview, 0 );
        gl.glGetFloatv( GL.GL_PROJECTION_MATRIX, projection, 0 );

        float [] multResult = new float[16];
        //Combine The Two Matrices (Multiply Projection By Modelview)
        gl.glPushMatrix();
        // Loads projection, multiplies by modelview and reads the product back, all between push
        // and pop so the caller's matrix survives; the read-back holds the product only when
        // modelview is the current matrix mode.
        gl.glLoadMatrixf( projection, 0);
        gl.glMultMatrixf( modelview, 0);
        gl.glGetFloatv( GL.GL_MODELVIEW_MATRIX, multResult, 0 );
        gl.glPopMatrix();

        //Extract the RIGHT clipping plane
        float a = multResult[ 3] - multResult[ 0];
        // The arrays are column-major, so indices 3, 7, 11, 15 form the fourth row; each plane is
        // that row plus or minus the row for x (0, 4, 8, 12), y (1, 5, 9, 13) or z (2, 6, 10, 14).
        float b = multResult[ 7] - multResult[ 4];
        float c = multResult[11] - multResult[ 8];
        float d = multResult[15] - multResult[12];
        rightPlane.setPlaneCoefficients(a, b, c, d);
        
        //Extract the LEFT clipping plane
        a = multResult[ 3] + multResult[ 0];
        b = multResult[ 7] + multResult[ 4];
        c = multResult[11] + multResult[ 8];
        d = multResult[15] + multResult[12];
        leftPlane.setPlaneCoefficients(a, b, c, d);

        //Extract the BOTTOM clipping plane
        a = multResult[ 3] + multResult[ 1];
        b = multResult[ 7] + multResult[ 5];
        c = multResult[11] + multResult[ 9];
        d = multResult[15] + multResult[13];
        bottomPlane.setPlaneCoefficients(a, b, c, d);

        //Extract the TOP clipping plane
        a = multResult[ 3] - multResult[ 1];
        b = multResult[ 7] - multResult[ 5];
        c = multResult[11] - multResult[ 9];
        d = multResult[15] - multResult[13];
        topPlane.setPlaneCoefficients(a, b, c, d);
        
        //Extract the FAR clipping plane
        a = multResult[ 3] - multResult[ 2];
        b = multResult[ 7] - multResult[ 6];
        c = multResult[11] - multResult[10];
        d = multResult[15] - multResult[14];
        backPlane.setPlaneCoefficients(a, b, c, d);

        //Extract the NEAR clipping plane
        a = multResult[ 3] + multResult[ 2];
        b = multResult[ 7] + multResult[ 6];
        c = multResult[11] + multResult[10];
        d = multResult[15] + multResult[14];
        frontPlane.setPlaneCoefficients(a, b, c, d);
	}
	
	public void update(GL gl){
		calculatePlanes(gl);
	}

}
