package de.dorsalin.engine.game;

import com.sun.opengl.util.FPSAnimator;

import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.camera.CameraPerspective;
import de.dorsalin.engine.camera.CameraViewPort;
import de.dorsalin.engine.resolution.EngineDisplayMode;
import de.dorsalin.engine.resolution.ScreenResSelector;
import de.dorsalin.engine.util.FPSCounter;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;

import javax.media.opengl.DebugGL;
import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLDrawable;
import javax.swing.JFrame;

/**
 * Base class driving the JOGL callbacks: init, reshape and display, with the game supplying
 * initResources, update and draw.
 */
public abstract class AbstractBaseGame implements GameIface {

  // the game's main frame
  private JFrame mainFrame = null;

  // this class holds calculated frame rate values
  private FPSCounter fpsCounter = null;

  // the opengl canvas used for rendering
  private GLCanvas canvas = null;

  // the animator holding the OpenGL context and canvas object alltogether
  private FPSAnimator animator = null;

  // the display mode holds all settings of the display
  private EngineDisplayMode displayMode = null;
  
  // the maximum frame rate
  private int maxFps = 0;
  
  // should the frame rate be displayed onto screen?
  private boolean displayFps = false;
  
  // enable or disable backface culling
  private boolean backFaceCulling = false;
  
  // initial camera settings
  private CameraPerspective initialCamPerspec = null;

  // total time the game has been running
  private long totalRunningTime = 0;
  
  // the time the last frame started at
  private long lastFrameTime = 0;

  
  /**
   * The frame is created here but only sized and shown in start().
   */
  public AbstractBaseGame(String p_s_gameTitle, int p_i_maxFps) {
    mainFrame = new JFrame(p_s_gameTitle);
    maxFps = p_i_maxFps;
  }

  
  /**
   * INIT method of JOGL.
   * sets important values and calls initResource() abstract method (for initializing your own resources)
   */  
  @Override
  public void init(GLAutoDrawable p_glDrawable) {

    // get OpenGL handle first
    GL gl = p_glDrawable.getGL();
    
    // enabling OpenGL debugging
    p_glDrawable.setGL(new DebugGL(p_glDrawable.getGL()));

    // checking extension
    if(!gl.isExtensionAvailable("GL_ARB_occlusion_query"))
    {
      // This is only a warning; initialization goes on either way.
      System.err.println("OpenGL occlusion culling is not available. This can potentially drop render performance.");
    }

    // just before starting the game loop, initialize the FPS-Counter
    this.fpsCounter = new FPSCounter(20, 20);

    // setting basic OGL parameters
    gl.setSwapInterval(0);
    // back faces considered?
    gl.glFrontFace(GL.GL_CCW);
    // Read once here, so enableBackFaceCulling() only has effect if called before init().
    if(this.backFaceCulling)
    {
      gl.glEnable(GL.GL_CULL_FACE);
    }

    // Enables Depth Testing
    gl.glEnable(GL.GL_DEPTH_TEST);
    // LEQUAL lets geometry drawn again at equal depth, such as multipass effects, pass the depth
    // test.
    gl.glDepthFunc(GL.GL_LEQUAL);

    // enable smooth shading
    gl.glShadeModel(GL.GL_SMOOTH);
    // try to do the best quality regarding view angle
    gl.glHint(GL.GL_PERSPECTIVE_CORRECTION_HINT, GL.GL_NICEST);
    // Point smoothing hint; points are only smoothed if point smoothing is enabled elsewhere.
    gl.glHint(GL.GL_POINT_SMOOTH_HINT, GL.GL_NICEST);

    // set clear color to grey (0.4)
    gl.glClearColor(0.4f, 0.4f, 0.4f, 1.0f);
    
    // create and init camera viewport
    CameraViewPort cvp = new CameraViewPort(0, 0, p_glDrawable.getWidth(),
        p_glDrawable.getHeight());
    // initialize camera with given viewport parameters
    Camera.getInstance().init(this.initialCamPerspec, cvp);

    // own code
    this.initResources(p_glDrawable, gl, p_glDrawable.getWidth(), p_glDrawable.getHeight());

    // update values first time
    this.update(0);

    // initialize time counting (stop time measurement)
    this.lastFrameTime = System.currentTimeMillis();
  }

  
  /**
   * RESHAPE method of JOGL.
   * renders the given viewing dimension
   */  
  @Override
  public void reshape(GLAutoDrawable p_glDrawable, int p_i_x, int p_i_y, int p_i_width, int p_i_height) {
    // update camera viewport
    Camera.getInstance()
        .setAspectRatio((float) p_i_width / (float) Math.max(p_i_height, 1));
    // The aspect ratio divides by height, taken as at least 1 so a zero-height (minimised)
    // window keeps a finite projection.
    Camera.getInstance().getViewPort().setTo(p_i_x, p_i_y, p_i_width, p_i_height);
  }
  
  
  /**
   * DISPLAY method of JOGL.
   * renders OpenGL commands provided in abstract draw() method, executes update() method and measures
   * frame rate (screen update rate)
   */
  @Override
  public void display(GLAutoDrawable p_glDrawable) {

    // time handling
    long elapsedTime = System.currentTimeMillis() - this.lastFrameTime;
    // The start time moves forward by exactly the elapsed amount, e.g. a start at 1000 ms and a
    // frame at 1016 ms give 16 and a new start of 1016.
    this.lastFrameTime += elapsedTime;
    totalRunningTime += elapsedTime;
    
    // Read after init() set it, so this is the DebugGL wrapper.
    GL gl = p_glDrawable.getGL();

    // apply camera view
    Camera.getInstance().apply(gl);

    // Clears The Screen And The Depth Buffer
    gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

    // Enable light
    gl.glClearColor(0.4f, 0.4f, 0.4f, 1.0f);
    // Lighting is on only during draw(); the FPS text below is drawn unlit.
    gl.glEnable(GL.GL_LIGHTING);

    // Update runs after draw, so each frame shows the state from the previous update.
    this.draw(gl);  // draw it

    // The FPS counter relies on lighting being off here.
    gl.glDisable(GL.GL_LIGHTING);
    
    // update it every time
    this.update(elapsedTime);
    
    // also show the frame rate
    if(this.displayFps) 
    {
      // Fed the same elapsed time as update().
      this.fpsCounter.update(elapsedTime);
      this.fpsCounter.draw(gl);
    }
    
  }

  
  /**
   * DISPLAY-CHANGED method of JOGL (currently not used).
   */  
  @Override
  public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged) {
  }


  /**
   * Starts the game.
   */
  @Override
  public void start(GameIface p_gameIface) {

    // open resolution selection dialogue
    EngineDisplayMode dm = ScreenResSelector.showSelectionDialog();

    // The dialog result replaces any display mode set earlier, so a null result makes the check
    // below throw.
    this.setDisplayMode(dm);

    // Runs before any canvas or animator is made, so a failure leaves nothing started.
    if (this.displayMode == null) {
      throw new RuntimeException(
          "No display mode has been set. Please set a display mode for the game object by "
              + "calling the setDisplayMode() method.");
    }

    // configure OpenGL before intialization
    // set stencil bit size
    GLCapabilities caps = new GLCapabilities();
    // Eight stencil bits are requested before the canvas is made; they cannot be added afterwards.
    caps.setStencilBits(8);

    // create canvas first
    this.canvas = new GLCanvas(caps);
    // The listener passed in drives the callbacks; it is usually this game itself.
    this.canvas.addGLEventListener(p_gameIface);
    // Called before the frame is visible, so the focus request may have no effect.
    this.canvas.requestFocus();

    // create animator and connect to it
    this.animator = new FPSAnimator(this.canvas, this.maxFps, true);

    // setting frame size
    if (!(this.displayMode.isFullscreen())) {
      // Windowed mode takes the display mode's size; fullscreen uses the whole screen instead.
      this.mainFrame.setSize(this.displayMode.getDisplayMode().getWidth(),
          this.displayMode.getDisplayMode().getHeight());
    }
    this.mainFrame.add(this.canvas, BorderLayout.CENTER);
    // Closing the window ends the JVM without calling stop().
    this.mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    // if fullscreen, set frame to contain no decoration and set display mode
    if (this.displayMode.isFullscreen()) {
      // Decorations must be removed before the frame is made fullscreen and shown.
      this.mainFrame.setUndecorated(true);
      GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
          .setFullScreenWindow(this.mainFrame);
      // The display mode is switched only after the frame is fullscreen.
      GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setDisplayMode(
          this.displayMode.getDisplayMode());
    }

    // Shown before the animator starts so the canvas exists when the GL callbacks begin.
    this.mainFrame.setVisible(true);

    // The animator calls display() at up to maxFps frames per second.
    this.animator.start();
  }
  

  /**
   * Stops the animator and exits the application.
   */
  @Override
  public void stop() {
    // Stops rendering before exiting, so no frame is drawn during shutdown.
    this.animator.stop();
    // Exits the whole JVM, not just the game window. Called from a frame, so the exit runs on its
    // own thread: the canvas holds the AWT lock while drawing and AWT's shutdown hook waits for it.
    new Thread(new Runnable() {
      @Override
      public void run() {
        System.exit(0);
      }
    }).start();
  }

  
  /**
   * IMPORTANT: this method is called be the init() method, before the game loop
   * is setup from the game class (init OGL related resources, i.e. textures, display lists, etc...)
   * @param p_glDrawable The current GLAutoDrawable - this need by OGL functions
   * @param p_gl GL interface instance
   * @param p_i_width viewing width 
   * @param p_i_height viewing height
   */
  public abstract void initResources(GLDrawable p_glDrawable, GL p_gl, int p_i_width, int p_i_height);
  

  /**
   * IMPORTANT: this method is called at every frame update (every loop);
   * @param p_l_elapsedTime the time passed during one loop (needed if you want to
   *                        move something - without speed moves in relation to the 
   *                        actual frame rate! so it gets faster, the faster the system runs!)
   */
  public abstract void update(long p_l_elapsedTime);
  
  /**
   * IMPORTANT: this method is called at every frame update (every loop);
   * here you define how object are to be drawn and how they look (textures, alpha settings, etc.)
   * @param p_gl the GL interface instance
   */
  public abstract void draw(GL p_gl);

  /**
   * initializes the camera with the given parameters before starting the main loop.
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
      float p_f_near, float p_f_far)
  {
    // Only stored; used by init(), so it has to be called before start().
    this.initialCamPerspec = new CameraPerspective(p_camX, p_camY, p_camZ, p_f_rotX, p_f_rotY, p_f_near, p_f_far);
  }
  
  
  /**
   * Resets the elapsed time for the game loop. Should be called every time after the loading
   * screen has been displayed or another heavy block of code has been executed, to reset
   * the elapsed time to a useful point of time.
   */
  public void resetElapsedTime()
  {
    // The next frame then gets a small elapsed time instead of the time spent loading.
    this.lastFrameTime = System.currentTimeMillis();
  }
  
  /**
   * Gets the main frame of the game.
   * @return instance of JFrame as the main frame of the game
   */
  public JFrame getMainFrame() {
    // Created in the constructor, so it is never null.
    return this.mainFrame;
  }

  
  /**
   * gets the canvas used for OpenGL drawing
   * @return Instance of the GLCanvas object
   */
  public GLCanvas getOGLCanvas() {
    // Null until start() has created the canvas.
    return this.canvas;
  }


  /**
   * Sets a display mode for this game.
   * @param p_displayMode instance of EngineDisplayMode with all display relevant settings
   */
  public void setDisplayMode(EngineDisplayMode p_displayMode) {
    // start() overwrites this with the dialog's choice.
    this.displayMode = p_displayMode;
  }

  
  /**
   * Switching on/off OGL FPS displaying.
   * Note that this switches not the FPS limit!
   * @param p_b_enable true to display the frame rate
   */
  public void setDisplayFPS(boolean p_b_enable)
  {
    // Can be switched at any time; it is read every frame.
    this.displayFps = p_b_enable;
  }
  
  
  /**
   * Get current FPS drawing option state.
   * @return true, if FPS will be drawn, false otherwise
   */
  public boolean isSetDisplayFPS()
  {
    // Reports the flag only, not the FPS limit.
    return this.displayFps;
  }
  
  
  /**
   * Turns on OpenGL's back face culling. Back face culling is off unless this
   * method is called before the game is initialized.
   */
  public void enableBackFaceCulling()
  {
    // There is no way to turn culling off again through this class.
    this.backFaceCulling = true;
  }
  
}
