/*
 * Runs a boss fight in the active room. The boss is the character whose id is the room's script id
 * plus "_boss"; it stays disabled, drawn inside a translucent green cube, while any bomb character
 * is still enabled. update is meant to be called every frame: it creates the boss's bombs once,
 * counts the enabled bombs, and enables the boss when none are left. After the boss's vulnerable
 * time has passed, the bombs are scattered around it again. reset clears the flags and timer so
 * the next room starts over.
 */
package extra;

import com.sun.opengl.util.GLUT;

import de.dorsalin.adventure.entity.character.NonPlayerCharacter;
import de.dorsalin.adventure.main.ShootOut3DMain;
import de.dorsalin.engine.effect.sound.SampledSound;
import de.dorsalin.engine.enums.BoundingVolume;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.collision.BoundingBox;
import de.dorsalin.engine.geometry.modelloader.ms3d.ModelMS3DAscii;

import java.util.Random;

import javax.media.opengl.GL;

public class BossManager
{
  private SampledSound soundIncoming = new SampledSound("./incoming.wav", false);
  /**
   * Grows only while no bombs are left, and goes back to zero when bombs respawn or on reset.
   */
  long cumulatedTime = 0;
  private Random random = null;
  private boolean bombsInitialized = false;
  private boolean firstLoop = true;

  private GLUT glut = null;

  public BossManager()
  {
    this.random = new Random();
    this.glut = new GLUT();
  }

  public void update(final long elapsedTime)
  {
    // The first call after construction or reset only clears this flag, so bombs are created no
    // earlier than the second update.
    if (this.firstLoop)
    {
      this.firstLoop = false;
      // TODO: find a better way to initiailze!
      return;
    }

    final String levelName = ShootOut3DMain.getInstance().getActiveChapter().getActiveRoom().getScriptId();
    // For a room with script id "lab", the boss is looked up as "lab_boss".
    final NonPlayerCharacter boss = ShootOut3DMain.getInstance().getActiveChapter().getActiveRoom().getCharacter(levelName + "_boss");

    if (boss == null)
    {
      return;
    }

    if (!this.bombsInitialized)
    {
      initBombs(boss);
      this.bombsInitialized = true;
    }

    int bombsLeft = 0;
    // Every enabled character in the active room whose id contains "_bomb" counts, including bombs
    // not made by initBombs.
    for (final NonPlayerCharacter npc : ShootOut3DMain.getInstance().getActiveChapter().getActiveRoom().getCharacters())
    {

      if (npc.isEnabled() && npc.getScriptId().contains("_bomb"))
      {
        bombsLeft++;
      }
    }

    if (bombsLeft <= 0)
    {
      // all bombs where bombed, enable boss!
      boss.setEnabled(true);

      this.cumulatedTime += elapsedTime;

      // For example, with a vulnerable time of 300 and steps of 100, the bombs respawn on the
      // third step with no bombs left.
      if (this.cumulatedTime >= boss.getTimeVulnerable())
      {
        this.cumulatedTime = 0;
        reinitBombs(boss);
      }

    }
    else
    {
      boss.setEnabled(false);
    }

  }

  private void initBombs(final NonPlayerCharacter boss)
  {
    // If the boss is not in the room, nothing is added and no respawn happens, yet update still
    // marks the bombs as initialized.
    if (ShootOut3DMain.getInstance().getActiveChapter().getActiveRoom().getCharacters().contains(boss))
    {
      for (int i = 0; i < boss.getNumberOfBombs(); i++)
      {
        final ModelMS3DAscii mesh = new ModelMS3DAscii(BoundingVolume.BOX);
        mesh.load("./models/ms3d/borg_rocket/borg_rocket.txt", 0.007f);
        mesh.setTexUnit0("./models/ms3d/borg_rocket/borg_tex.png", true);

        final NonPlayerCharacter bomb = new NonPlayerCharacter(mesh);
        // Ids such as "lab_bomb0" and "lab_bomb1" match the "_bomb" test that update and
        // reinitBombs rely on.
        bomb.setScriptId(boss.getRoom().getScriptId() + "_bomb" + i);
        ShootOut3DMain.getInstance().getActiveChapter().getActiveRoom().addCharacter(bomb);
      }
      boss.getRoom().update(0);
    }
    else
    {
      // boss is missing, this character must have already been defeated
      return;
    }

    reinitBombs(boss);

  }

  private void reinitBombs(NonPlayerCharacter boss)
  {

    final Point3D bossPosition = boss.getMesh().getPosition();
    for (final NonPlayerCharacter npc : ShootOut3DMain.getInstance().getActiveChapter().getActiveRoom().getCharacters())
    {

      if (!npc.getScriptId().contains("_bomb"))
      {
        continue;
      }

      final boolean positiveX = this.random.nextBoolean();
      final boolean positiveZ = this.random.nextBoolean();
      final int signX = positiveX ? 1 : -1;
      final int signZ = positiveZ ? 1 : -1;

      // nextInt(6) returns 0 to 5 and is given a random sign, so X and Z offsets are whole numbers
      // from -5 to 5. Y is lowered by between 0 and just under 5.
      npc.getMesh().setPosX(bossPosition.x + (this.random.nextInt(6) * signX));
      npc.getMesh().setPosY(bossPosition.y - 5 * this.random.nextFloat());
      npc.getMesh().setPosZ(bossPosition.z + (this.random.nextInt(6) * signZ));
      npc.getMesh().setDrawingEnabled(true);
      npc.setEnabled(true);
      // Hit points and bomb stats are copied from the boss on every respawn, so destroyed bombs
      // return at full strength.
      npc.setHitPoints(boss.getBombHitPoints());
      npc.setBombDamage(boss.getBombDamage());
      npc.setBombSpeed(boss.getBombSpeed());
    }
    boss.getRoom().update(0);
    this.soundIncoming.play();
  }

  public void draw(GL gl)
  {
    final String levelName = ShootOut3DMain.getInstance().getActiveChapter().getActiveRoom().getScriptId();
    final NonPlayerCharacter boss = ShootOut3DMain.getInstance().getActiveChapter().getActiveRoom().getCharacter(levelName + "_boss");

    if (boss == null)
    {
      return;
    }

    if (boss.isEnabled())
    {
      return;
    }

    // This cast assumes the boss mesh uses a box bounding volume.
    final BoundingBox shield = (BoundingBox) boss.getMesh().getBoundingVolume();

    // The lighting and color-buffer attributes are pushed here and popped in reverse order at the
    // end.
    gl.glPushAttrib(GL.GL_LIGHTING_BIT);
    final float[] color =
    {
      0.0f, 0.6f, 0.0f, 0.4f
    };

    gl.glDisable(GL.GL_LIGHTING);
    gl.glColor4fv(color, 0);

    gl.glPushAttrib(GL.GL_COLOR_BUFFER_BIT);
    gl.glEnable(GL.GL_BLEND);

    // Depth writes are off while the translucent cube is drawn, and turned back on right after.
    gl.glDepthMask(false);
    gl.glPushMatrix();
    gl.glTranslatef(shield.getCenter().getX(), shield.getCenter().getY(), shield.getCenter().getZ());
    gl.glRotatef(boss.getMesh().getRotX(), 1.0f, 0.0f, 0.0f);
    gl.glRotatef(boss.getMesh().getRotY(), 0.0f, 1.0f, 0.0f);
    gl.glRotatef(boss.getMesh().getRotZ(), 0.0f, 0.0f, 1.0f);

    // The cube is 10 percent larger than the box, so a length of 2 gives a side of 2.2.
    this.glut.glutSolidCube(shield.getLength() * 1.1f);
    gl.glPopMatrix();
    gl.glDepthMask(true);
    gl.glDisable(GL.GL_BLEND);
    gl.glPopAttrib();
    gl.glEnable(GL.GL_LIGHTING);
    gl.glPopAttrib();
  }

  public void reset()
  {
    this.bombsInitialized = false;
    this.cumulatedTime = 0;
    this.firstLoop = true;
  }

}
