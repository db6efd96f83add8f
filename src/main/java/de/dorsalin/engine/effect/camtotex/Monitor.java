/*
 * Shows a scene view on a flat quad by rendering the meshes and particle effects from one of
 * several stored camera perspectives into a square texture. Perspectives live in a map keyed by
 * int: the constructor stores the base one under 0, addPerspective adds others, and setPerspective
 * chooses which one updateMonitorTexture reads. Once updateInterval is reached and the quad is not
 * culled, update calls updateMonitorTexture. That method saves the GL matrices, draws the scene
 * into the lower-left texRes square, copies it into texture0, then clears the framebuffer and
 * restores the camera's viewport, matrices and frustum.
 */
package de.dorsalin.engine.effect.camtotex;

import com.sun.opengl.util.texture.TextureIO;

import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.camera.CameraPerspective;
import de.dorsalin.engine.effect.particle.ParticleEffectContainer;
import de.dorsalin.engine.geometry.AbstractMesh;
import de.dorsalin.engine.geometry.MeshContainer;
import de.dorsalin.engine.geometry.MeshDL;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.Triangle;

import java.util.HashMap;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

/**
 * Describes a monitor with various camera perspectives. The perspective is set
 * manually.
 * 
 * @deprecated
 */
@Deprecated
public class Monitor extends MeshDL {

  /**
   * Source of the meshes drawn into the texture; the monitor skips itself if it is in this
   * container.
   */
  private MeshContainer meshContainer = null;
  /**
   * May be null, in which case particle effects are left out of the texture.
   */
  private ParticleEffectContainer effectContainer = null;
  
  private int monitorWidth = 0;
  private int monitorHeight = 0;
  /**
   * Side length in pixels of the rendered square and of the copied texture.
   */
  private int texRes = 0;
  private int updateInterval = 0;
  /**
   * Time accumulated since the last refresh; it is reset to zero, not reduced, when it reaches
   * updateInterval.
   */
  private int cumulatedTime = 0;
  
  private GLU glu = null;
  /**
   * Perspectives by id; id 0 always holds the constructor's perspective, because addPerspective
   * refuses 0.
   */
  private HashMap<Integer,CameraPerspective> cameraPerspectives = null;
  /**
   * Starts at 0, so the base perspective is active until setPerspective selects another.
   */
  private int currCamPerspecID = 0;
  
  /**
   * persp becomes perspective 0 and is active at once; moniWidth and moniHeight size the quad, not
   * the texture.
   */
  public Monitor(MeshContainer meshCont, ParticleEffectContainer effectCont, int moniWidth, int moniHeight, int texRes, int updtInterv, CameraPerspective persp) {
    super(false);
    // Empty texture object whose image is supplied only by the copy in updateMonitorTexture.
    super.texture0 = TextureIO.newTexture(GL.GL_TEXTURE_2D);
    glu = new GLU();
    meshContainer = meshCont;
    effectContainer = effectCont;
    monitorWidth = moniWidth;
    monitorHeight = moniHeight;
    this.texRes = texRes;
    this.updateInterval = updtInterv;
    createMonitorQuad();
    this.cameraPerspectives = new HashMap<Integer,CameraPerspective>();
    cameraPerspectives.put(0, persp);
  }
  
  /**
   * Creates the quad used for the monitor.
   */
  private void createMonitorQuad() {
    // The quad is centred on the origin in z = 0: a 4 x 3 monitor spans x -2..2 and y -1.5..1.5,
    // with texture coordinates 0..1 over each axis.
    Point3D p1 = new Point3D(-monitorWidth/2f,-monitorHeight/2f,0);
    p1.setTexCoords(0f, 0f);
    Point3D p2 = new Point3D(monitorWidth/2f,-monitorHeight/2f,0);
    p2.setTexCoords(1f, 0f);
    Point3D p3 = new Point3D(monitorWidth/2f,monitorHeight/2f,0);
    p3.setTexCoords(1f, 1f);
    
    // Vertices run bottom-left, bottom-right, top-right, which is counter-clockwise when seen from
    // +z.
    Triangle triangle1 = new Triangle(p1,p2,p3);
    
    p1 = new Point3D(monitorWidth/2f,monitorHeight/2f,0);
    p1.setTexCoords(1f, 1f);
    p2 = new Point3D(-monitorWidth/2f,monitorHeight/2f,0);
    p2.setTexCoords(0f, 1f);
    p3 = new Point3D(-monitorWidth/2f,-monitorHeight/2f,0);
    p3.setTexCoords(0f, 0f);
    
    Triangle triangle2 = new Triangle(p1,p2,p3);
    
    super.addFace(triangle1);
    super.addFace(triangle2);
    super.finishModel();
  }
  
  /**
   * Adds a new camera perspective for the monitor.
   * @param setting the new camera setting
   * @param id the number of the setting. Must not be 0, because 0 is reserved for the base camera setting.
   */
  public void addPerspective(CameraPerspective setting, int id) {
    // Adding under an existing non-zero id replaces that perspective, while id 0 is rejected with
    // a RuntimeException.
    if( id == 0 )
      throw new RuntimeException("The camera perspective 0 is reserved for the base camera setting. Use another one,  please.");
    else
      cameraPerspectives.put(id, setting);
  }
  
  /**
   * Sets the active camera perspective.
   * @param id the id of the camera perspective
   */
  public void setPerspective(int id) {
    // An unknown id throws and leaves the current perspective unchanged.
    if( cameraPerspectives.containsKey(id) )
      currCamPerspecID = id;
    else
      throw new RuntimeException("The specified camera perspective id does not exist.");
  }
  
  public int getCurrentPerspectiveID() {
    return currCamPerspecID;
  }
  
  public CameraPerspective getCurrentPerspective() {
    // Returns whatever is stored under the current id, which is the constructor's perspective
    // until another is selected.
    return cameraPerspectives.get(currCamPerspecID);
  }
  
  @Override
  public void update(long elapsedTime) {
    super.update(elapsedTime);
    cumulatedTime += elapsedTime;
    // With an interval of 100 and steps of 60, refreshes happen on every second step, at 120, 240
    // and so on, because the excess is discarded.
    if( cumulatedTime >= updateInterval ) {
      cumulatedTime = 0;
      // Outside the frustum the refresh is skipped, and because the timer is already reset the
      // next try waits a full interval; a monitor without a bounding volume is never skipped.
      if( super.boundingVolume != null && (!super.boundingVolume.isWithinFrustum(Camera.getInstance().getFrustum())) ) {
        return;
      }
      updateMonitorTexture();
    }
  }
  
  /**
   * Updates the texture for the monitor.
   */
  protected void updateMonitorTexture() {
    GL gl = GLU.getCurrentGL();
    float[] origModelviewMatrix = new float[16];
    float[] origProjectionMatrix = new float[16];
    
    // Saved so the main camera's matrices can be reloaded exactly after the off-screen pass.
    gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX , origModelviewMatrix , 0);
    gl.glGetFloatv(GL.GL_PROJECTION_MATRIX , origProjectionMatrix , 0);
    
    gl.glMatrixMode(GL.GL_PROJECTION);
    gl.glLoadIdentity();
    
    // Aspect ratio 1 because the target area is square.
    glu.gluPerspective(getCurrentPerspective().getFieldOfView(), 1f, getCurrentPerspective().getNearPlane(), getCurrentPerspective().getFarPlane());
    
    gl.glMatrixMode(GL.GL_MODELVIEW);
    gl.glLoadIdentity();

    // The stored angles and position are applied unchanged, with rotations before translation, so
    // a perspective's position must already hold the view offset.
    gl.glRotatef(cameraPerspectives.get(currCamPerspecID).getRotX(), 1f, 0f, 0f);
    gl.glRotatef(cameraPerspectives.get(currCamPerspecID).getRotY(), 0f, 1f, 0f);
    float x = cameraPerspectives.get(currCamPerspecID).getPosition().x;
    float y = cameraPerspectives.get(currCamPerspecID).getPosition().y;
    float z = cameraPerspectives.get(currCamPerspecID).getPosition().z;
    gl.glTranslatef(x, y, z);
    
    // Renders into the lower-left texRes x texRes square of the framebuffer, the part copied
    // below; texRes must fit inside the window.
    gl.glViewport(0, 0, texRes, texRes);
    
    // Recomputes the frustum from this perspective's matrices so the culling in the loop tests
    // against it; it is recomputed for the main camera at the end.
    Camera.getInstance().getFrustum().update(gl);
    
    // =============== render objects ===============
    for( AbstractMesh mesh : meshContainer.getMeshes() ) {
      // Skipping itself keeps the monitor out of its own texture.
      if( mesh == this )
        continue;
      // Meshes without a bounding volume are always drawn.
      if( mesh.getBoundingVolume() != null ) {
        if( mesh.getBoundingVolume().isWithinFrustum(Camera.getInstance().getFrustum()) ) {
          mesh.draw(gl);
        }
      } else {
        mesh.draw(gl);
      }
    }
      
    if( effectContainer != null )
      effectContainer.draw(gl);
    // =============== render objects ===============
    
    // copy screen to texture
    gl.glActiveTexture(GL.GL_TEXTURE0);
    super.texture0.bind();
    // Both filters are set to linear because the copy fills only level 0; the default minification
    // filter needs mipmaps, so without this the texture would be incomplete.
    super.texture0.setTexParameteri(GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
    super.texture0.setTexParameteri(GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
    gl.glCopyTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_RGB, 0, 0, texRes, texRes, 0);
          
    // restore original view settings
    gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
    // The viewport comes from the camera rather than from saved GL state.
    gl.glViewport( Camera.getInstance().getViewPort().getX(),
                         Camera.getInstance().getViewPort().getY(),
                         Camera.getInstance().getViewPort().getWidth(),
                         Camera.getInstance().getViewPort().getHeight() );
    gl.glMatrixMode(GL.GL_PROJECTION);
    gl.glLoadMatrixf(origProjectionMatrix, 0);
    // MODELVIEW is loaded last and stays the selected matrix mode afterwards.
    gl.glMatrixMode( GL.GL_MODELVIEW );
    gl.glLoadMatrixf(origModelviewMatrix, 0);
    Camera.getInstance().getFrustum().update(gl);
  }
  
  
  /**
   * Draws the mesh to the opengl scene.
   * @param gl the gl-device to draw with
   */
  @Deprecated
  protected void forceDraw(GL gl) {
    // Calls the parent's enable, specialized-draw and disable steps directly, in that order,
    // rather than going through draw.
    super.enableRenderOptions(gl);
    super.specializedDraw(gl);
    super.disableRenderOptions(gl);
  }

}
