/*
 * Picks meshes with OpenGL selection mode. perfomPicking swaps in a one-pixel pick projection,
 * draws each pickable mesh under its list index as name, restores the projection and parses the
 * hit records into the shared hits list. getMeshInFront or getMeshAtBack then chooses a hit by
 * depth and clears the list. The meshes list must therefore be the same list, in the same order,
 * for both the draw and the lookup.
 */
package de.dorsalin.engine.geometry.collision.picking;

import com.sun.opengl.util.BufferUtil;

import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.geometry.AbstractMesh;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

public class OGLMeshPicker implements MeshPickerIface {
	
	/**
	 * Single shared instance, so the hits list is shared by all callers.
	 */
	private static OGLMeshPicker instance = new OGLMeshPicker();
	
	private List<OGLPickingHit> hits = null;

	private OGLMeshPicker() {
		hits = new ArrayList<OGLPickingHit>();
	}
	
	public static OGLMeshPicker getInstance(){
		return instance;
	}

	/**
	 * Needs a current GL context; the projection matrix is pushed here and popped before leaving
	 * select mode.
	 */
	private boolean perfomPicking(List<AbstractMesh> meshes, int screenX, int screenY){
		int viewport[];
		GLU glu = new GLU();
		GL gl = GLU.getCurrentGL();
		IntBuffer selectBuff = null;
			
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		
		viewport = new int[4];
		gl.glGetIntegerv(GL.GL_VIEWPORT, viewport, 0);
		// Window Y grows downward while GL's Y grows upward, so Y is flipped: with a height of
		// 600, screenY 100 becomes 500.
		glu.gluPickMatrix(screenX, viewport[3]-screenY, 1, 1, viewport, 0);
		
		// Uses the camera's perspective so that the pick region matches what was rendered.
		glu.gluPerspective(Camera.getInstance().getFieldOfView(), Camera.getInstance().getAspectRatio(), Camera.getInstance().getCurrentCamPerspective().getNearPlane(), Camera.getInstance().getCurrentCamPerspective().getFarPlane());
		gl.glMatrixMode(GL.GL_MODELVIEW);
		
		selectBuff = BufferUtil.newIntBuffer(1024);
		
		gl.glSelectBuffer(selectBuff.capacity(), selectBuff);
		
		gl.glRenderMode(GL.GL_SELECT);
		
		gl.glInitNames();
		
		for (int i = 0; i < meshes.size(); i++){
			// The name is the mesh's list index; non-pickable meshes still get a name but draw
			// nothing, so they produce no hit.
			gl.glPushName(i);
			if (meshes.get(i).isPickable()){
				meshes.get(i).specializedDraw(gl);
			}
			gl.glPopName();
		}
		
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL.GL_MODELVIEW);
		
		{
			// Switching back to render mode returns the hit count and fills selectBuff.
			int numHits = gl.glRenderMode(GL.GL_RENDER);
			if (numHits > 0){
				
				int index = 0;
				for (int i = 0; i < numHits; i++){
					// create OGLPickingHit, link to this list
					OGLPickingHit pickHit = new OGLPickingHit();
					// Reads four ints per record (name count, min depth, max depth, name),
					// matching the single name pushed per mesh.
					pickHit.setNameCount(selectBuff.get(index++));
					pickHit.setMinDepth(selectBuff.get(index++));
					pickHit.setMaxDepth(selectBuff.get(index++));
					pickHit.setID(selectBuff.get(index++));
					
					this.hits.add(pickHit);
				}
				return true;
			} else {
				//no hit
				return false;
			}
		}

	}
	
	public AbstractMesh getMesh(List<AbstractMesh> meshes, int screenX, int screenY) {
		//Currently use the mesh in front
		return getMeshInFront(meshes, screenX, screenY);
	}

	/**
	 * Returns the mesh whose hit has the smallest minimum depth, or null for an empty list or no
	 * hits.
	 */
	public AbstractMesh getMeshInFront(List<AbstractMesh> meshes, int screenX, int screenY){
		if (meshes.size() > 0){
			if (perfomPicking(meshes, screenX, screenY)){
				//use hits
				//find near or far
				// GL depths are unsigned, so they are compared as unsigned ints
				int minDepth = this.hits.get(0).getMinDepth();
				for (OGLPickingHit hit: this.hits){
					if (Integer.compareUnsigned(hit.getMinDepth(), minDepth) < 0) minDepth = hit.getMinDepth();
				}
				
				int meshIndex = -1;
				for (OGLPickingHit hit: this.hits){
					// The first hit with the winning depth decides the result; its ID is a list
					// index into meshes.
					if (hit.getMinDepth()==minDepth){
						meshIndex = hit.getID();
						break;
					}
				}
				this.hits.clear();
				return meshes.get(meshIndex);
				
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Like getMeshInFront, but here minDepth ends up holding the largest minimum depth, so the
	 * farthest mesh is returned.
	 */
	public AbstractMesh getMeshAtBack(List<AbstractMesh> meshes, int screenX, int screenY){
		if (meshes.size() > 0){
			if (perfomPicking(meshes, screenX, screenY)){
				//use hits
				
				//find near or far
				int minDepth = this.hits.get(0).getMinDepth();
				for (OGLPickingHit hit: this.hits){
					if (Integer.compareUnsigned(hit.getMinDepth(), minDepth) > 0) minDepth = hit.getMinDepth();
				}
				
				int meshIndex = -1;
				for (OGLPickingHit hit: this.hits){
					if (hit.getMinDepth()==minDepth){
						meshIndex = hit.getID();
						break;
					}
				}
				this.hits.clear();
				return meshes.get(meshIndex);
				
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

}
