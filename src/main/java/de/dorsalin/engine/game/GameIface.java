package de.dorsalin.engine.game;

import de.dorsalin.engine.resolution.EngineDisplayMode;

import javax.media.opengl.GL;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLDrawable;
import javax.media.opengl.GLEventListener;
import javax.swing.JFrame;

/**
 * A game is itself the GL event listener; start() receives it and attaches it to the canvas.
 */
public interface GameIface extends GLEventListener
{

  /**
   * Gets the canvas used for OpenGL drawing.
   * @return Instance of the GLCanvas object
   */
  public GLCanvas getOGLCanvas();

  
  /**
   * Gets the main frame of the game.
   * @return instance of JFrame as the main frame of the game
   */
  public JFrame getMainFrame();
  
  
  /**
   * Sets a display mode for this game.
   * @param p_displayMode instance of EngineDisplayMode with all display relevant settings
   */
  public void setDisplayMode(EngineDisplayMode p_displayMode);
  
  
  /**
   * Switching on/off OGL FPS displaying.
   * Note that this switches not the FPS limit!
   * @param p_b_enable true to display the frame rate
   */
  public void setDisplayFPS(boolean p_b_enable);
  
  
  /**
   * Get current FPS drawing option state.
   * @return true, if FPS will be drawn, false otherwise
   */
  public boolean isSetDisplayFPS();
  
  
  /**
   * Turns on OpenGL's back face culling. Back face culling is off unless this
   * method is called.
   */
  public void enableBackFaceCulling();
  
 
  /**
   * Initializes the camera with the given parameters before starting the main loop.
   * This method MUST be called before the start() method is called!
   * @param p_camX camera position in x direction in world coords
   * @param p_camY camera position in y direction in world coords
   * @param p_camZ camera position in z direction in world coords
   * @param p_f_rotX camera rotation about x axis in world coords
   * @param p_f_rotY camera rotation about y axis in world coords
   * @param p_f_near near clipping plane
   * @param p_f_far far clipping plane
   */
  public void initCamera(float p_camX, float p_camY, float p_camZ, float p_f_rotX, float p_f_rotY, 
      float p_f_near, float p_f_far);
  
  
  /**
   * IMPORTANT: this method is called be the init() method, before the game loop
   * is setup from the game class (init OGL related resources, i.e. textures, display lists, etc...)
   * @param p_glDrawable The current GLAutoDrawable - this need by OGL functions
   * @param p_gl GL interface instance
   * @param p_i_width viewing width 
   * @param p_i_height viewing height
   */
  public void initResources(GLDrawable p_glDrawable, GL p_gl, int p_i_width, int p_i_height);
  
  
  /**
   * IMPORTANT: this method is called at every frame update (every loop);
   * this is the point, where to perform all time related updates!
   * @param p_l_elapsedTime the time passed during one loop (needed if you want to
   *                        move something - without speed moves in relation to the 
   *                        actual frame rate! so it gets faster, the faster the system runs!)
   */
  public void update(long p_l_elapsedTime);

  
  /**
   * IMPORTANT: this method is called at every frame update (every loop);
   * here you define how objects are to be drawn and how they look (textures, alpha settings, etc.)
   * @param p_gl the GL interface instance
   */
  public void draw(GL p_gl);
  
  
  /**
   * Starts the game.
   */
  public void start(GameIface p_gameIface);
  

  /**
   * Stops the animator and exits the application.
   */
  public void stop();

  
  /**
   * Resets the elapsed time for the game loop. Should be called every time after the loading
   * screen has been displayed or another heavy block of code has been executed, to reset
   * the elapsed time to a useful point of time. If not, the time passed will be pretty high
   * the first time, leading to wrong timing informations and reactions.
   */
  public void resetElapsedTime();
  
}
