/*
 * Renders the scene from a derived camera into a square texture and shows that texture on a flat
 * two-triangle quad, giving a mirror surface. The constructor copies the main camera's position,
 * rotation and clip planes into a private perspective and builds the quad. Once updateInterval
 * worth of elapsed time has built up, update saves the GL matrices, draws every other mesh and the
 * particle effects into the lower-left texRes square, and copies that block into texture0. It then
 * clears the framebuffer and restores the camera's viewport, matrices and frustum, so anything
 * drawn earlier in the frame is erased.
 */
package de.dorsalin.engine.effect.camtotex;

import com.sun.opengl.util.GLUT;
import com.sun.opengl.util.texture.TextureIO;

import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.camera.CameraPerspective;
import de.dorsalin.engine.effect.particle.ParticleEffectContainer;
import de.dorsalin.engine.geometry.AbstractMesh;
import de.dorsalin.engine.geometry.MeshContainer;
import de.dorsalin.engine.geometry.MeshDL;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.Triangle;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

/**
 * A mirror which always reflects what is seen by the current camera
 * 
 * @deprecated
 */
@Deprecated
public class Mirror extends MeshDL {

  /**
   * Supplies the meshes drawn into the mirror texture; if the mirror itself is in this container
   * it is skipped during the refresh.
   */
  private MeshContainer meshContainer = null;
  private ParticleEffectContainer effectContainer = null;
  
  /**
   * Off-screen camera whose position and rotation are recomputed from the main camera and this
   * mesh on every refresh; its clip planes and field of view carry over between refreshes.
   */
  private CameraPerspective mirrorPerspec = null;
  private int mirrorWidth = 0;
  private int mirrorHeight = 0;
  /**
   * Side length in pixels of the square that is rendered into and then copied into the texture.
   */
  private int texRes = 0;
  /**
   * Refresh period and the time accumulated since the last refresh, in the units of update's
   * elapsedTime; with an interval of 0 the texture is redrawn on every update.
   */
  private int updateInterval = 0;
  private int cumulatedTime = 0;
  
  private GLU glu = null;
  private GLUT glut = null;
  
  
  /**
   * Reads the Camera singleton's position, rotations and current perspective, so the camera must
   * be set up before a mirror is built.
   */
  public Mirror(MeshContainer meshCont, ParticleEffectContainer effectCont, int mirrorWidth, int mirrorHeight, int texRes, int updtInterv) {
    super(false);
    // Starts as an empty 2D texture object whose image comes only from the copy in update, so the
    // quad shows no reflection until the first refresh.
    super.texture0 = TextureIO.newTexture(GL.GL_TEXTURE_2D);
    glu = new GLU();
    glut = new GLUT();
    meshContainer = meshCont;
    effectContainer = effectCont;
    mirrorPerspec = new CameraPerspective(  Camera.getInstance().getPosition().x,
                                                          Camera.getInstance().getPosition().y,
                                                          Camera.getInstance().getPosition().z,
                                                          Camera.getInstance().getRotX(),
                                                          Camera.getInstance().getRotY(),
                                                          Camera.getInstance().getCurrentCamPerspective().getNearPlane(),
                                                          Camera.getInstance().getCurrentCamPerspective().getFarPlane());
    this.mirrorWidth = mirrorWidth;
    this.mirrorHeight = mirrorHeight;
    this.texRes = texRes;
    this.updateInterval = updtInterv;
    createMirrorQuad();
    // Turns the quad half a turn about Y; update subtracts these 180 degrees again when it derives
    // the mirror camera's yaw.
    setRotY(super.rotY+180f);
  }
  
  /**
   * Creates the quad used for the mirror.
   */
  private void createMirrorQuad() {
    // The quad is centred on the origin in the z = 0 plane: a 4 x 2 mirror spans x -2..2 and y
    // -1..1, with texture coordinates 0..1 across each axis so the whole copied square maps onto
    // it.
    Point3D p1 = new Point3D(-mirrorWidth/2f,-mirrorHeight/2f,0);
    p1.setTexCoords(0f, 0f);
    Point3D p2 = new Point3D(mirrorWidth/2f,-mirrorHeight/2f,0);
    p2.setTexCoords(1f, 0f);
    Point3D p3 = new Point3D(mirrorWidth/2f,mirrorHeight/2f,0);
    p3.setTexCoords(1f, 1f);
    
    // Vertices are given top-right, bottom-right, bottom-left, which is the reverse of the winding
    // that the Monitor quad uses.
    Triangle triangle1 = new Triangle(p3,p2,p1);
    
    p1 = new Point3D(mirrorWidth/2f,mirrorHeight/2f,0);
    p1.setTexCoords(1f, 1f);
    p2 = new Point3D(-mirrorWidth/2f,mirrorHeight/2f,0);
    p2.setTexCoords(0f, 1f);
    p3 = new Point3D(-mirrorWidth/2f,-mirrorHeight/2f,0);
    p3.setTexCoords(0f, 0f);
    
    Triangle triangle2 = new Triangle(p3,p2,p1);
    
    super.addFace(triangle1);
    super.addFace(triangle2);
    super.finishModel();
  }
  
  @Override
  public void update(long elapsedTime) {
    super.update(elapsedTime);
    cumulatedTime += elapsedTime;
    if( cumulatedTime >= updateInterval ) {
      // Reset to zero rather than reduced by the interval, so any excess is dropped: with an
      // interval of 100 and steps of 60, refreshes fall at 120, 240 and so on.
      cumulatedTime = 0;
      // A mirror whose bounding volume lies outside the view frustum skips this refresh, and
      // because the timer is already reset the next try waits a full interval; a mirror without a
      // bounding volume is always refreshed.
      if( super.boundingVolume != null && (!super.boundingVolume.isWithinFrustum(Camera.getInstance().getFrustum())) ) {
        return;
      }
      GL gl = GLU.getCurrentGL();
      float[] origModelviewMatrix = new float[16];
      float[] origProjectionMatrix = new float[16];
      
      // Both matrices are saved because the refresh replaces them, and they are reloaded before
      // returning.
      gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX , origModelviewMatrix , 0);
      gl.glGetFloatv(GL.GL_PROJECTION_MATRIX , origProjectionMatrix , 0);
      
      // set camera for watching the mirror-objects
      mirrorPerspec.setPosition(Camera.getInstance().getPosition().x, -Camera.getInstance().getPosition().y, -super.posZ);
      // Folds rotX into 0..360 for angles down to -360; for example, -30 becomes 330.
      mirrorPerspec.setRotX(((super.rotX+360f)%360f));
      // Removes the constructor's 180-degree turn and then adds 180 back: a rotY of 180 gives (0 %
      // 360) + 180 = 180, and a rotY of 90 gives 270 + 180 = 450.
      mirrorPerspec.setRotY((((super.rotY-180f+360f)%360f)+180f));
      mirrorPerspec.setNearPlane(mirrorPerspec.getNearPlane());
      // The far plane is rebuilt from the near plane on each refresh, so it stays at near plus the
      // camera's far distance and does not grow.
      mirrorPerspec.setFarPlane(mirrorPerspec.getNearPlane() + Camera.getInstance().getCurrentCamPerspective().getFarPlane());
      
      gl.glMatrixMode(GL.GL_PROJECTION);
      gl.glLoadIdentity();
      
      // Aspect ratio 1 matches the square texRes x texRes target.
      glu.gluPerspective(mirrorPerspec.getFieldOfView(), 1f, mirrorPerspec.getNearPlane(), mirrorPerspec.getFarPlane());
      
      gl.glMatrixMode(GL.GL_MODELVIEW);
      gl.glLoadIdentity();
  
      gl.glRotatef(mirrorPerspec.getRotX(), 1f, 0f, 0f);
      gl.glRotatef(-mirrorPerspec.getRotY(), 0f, 1f, 0f);
      gl.glTranslatef(mirrorPerspec.getPosition().x, mirrorPerspec.getPosition().y, mirrorPerspec.getPosition().z);
      
      // The view is rendered into the lower-left texRes x texRes square copied below.
      gl.glViewport(0, 0, texRes, texRes);
      
      // Recomputes the shared frustum from the mirror's matrices so the culling in the loop below
      // tests against the mirror view; it is recomputed for the main camera at the end.
      Camera.getInstance().getFrustum().update(gl);
      // Front faces count as clockwise only for the mirror pass; the default CCW is set again
      // right after the effects are drawn.
      gl.glFrontFace(GL.GL_CW);
      // =============== render objects ===============
      for( AbstractMesh mesh : meshContainer.getMeshes() ) {
        // Skipping itself keeps the mirror from being drawn into its own texture.
        if( mesh == this )
          continue;
        // Meshes without a bounding volume are drawn unconditionally.
        if( mesh.getBoundingVolume() != null ) {
          if( mesh.getBoundingVolume().isWithinFrustum(Camera.getInstance().getFrustum()) ) {
            mesh.draw(gl);
          }
        } else {
          mesh.draw(gl);
        }
      }
      
      effectContainer.draw(gl);
      // =============== render objects ===============
      gl.glFrontFace(GL.GL_CCW);
      // copy screen to texture
      gl.glActiveTexture(GL.GL_TEXTURE0);
      super.texture0.bind();
      // Both filters are set to linear because the copy fills only level 0; the default
      // minification filter uses mipmaps, and without them the texture would be incomplete.
      super.texture0.setTexParameteri(GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
      super.texture0.setTexParameteri(GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
      // Copies the lower-left texRes x texRes block, so texRes should not exceed the window width
      // or height.
      gl.glCopyTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_RGB, 0, 0, texRes, texRes, 0);
      
      // restore original view settings
      gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
      // The viewport is taken from the camera rather than from saved GL state, and MODELVIEW is
      // loaded last, so it stays the selected matrix mode.
      gl.glViewport( Camera.getInstance().getViewPort().getX(),
                           Camera.getInstance().getViewPort().getY(),
                           Camera.getInstance().getViewPort().getWidth(),
                           Camera.getInstance().getViewPort().getHeight() );
      gl.glMatrixMode(GL.GL_PROJECTION);
      gl.glLoadMatrixf(origProjectionMatrix, 0);
      gl.glMatrixMode( GL.GL_MODELVIEW );
      gl.glLoadMatrixf(origModelviewMatrix, 0);
      Camera.getInstance().getFrustum().update(gl);
    }
  }

}
