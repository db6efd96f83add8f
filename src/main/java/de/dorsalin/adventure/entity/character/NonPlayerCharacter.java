package de.dorsalin.adventure.entity.character;

import de.dorsalin.engine.geometry.AbstractMesh;

/**
 * Class that represents a non playable character.
 * The character is very configurable. 
 * He can place themselves, shoot bombs away, have a special reaction to projectiles and so on.
 */
public class NonPlayerCharacter extends AbstractCharacter {

	/**
	 * The amount of damage the player has to do to the character to be able to defeat him.
	 */
	private int hitPoints = 100;
	
	/**
	 * The hit points each of the character's bombs is armed with.
	 */
	private int bombHitPoints = 3;
	
	/**
	 * The time (in milliseconds) the character is vulnerable to attacks by projectiles.
	 */
	private int timeVulnerable = 5000;
	
	/**
	 * The number of bombs the character drops.
	 */
	private int numberOfBombs = 5;
	
	/**
	 * The energy the player loses when one of the character's bombs reaches the ground.
	 */
	private int bombDamage = 5;
	
	/**
	 * The speed of the bombs (in simulation units).
	 */
	private float bombSpeed = 0.003f;
	
	public NonPlayerCharacter(AbstractMesh mesh)
	{
		// All combat values start at their field defaults: 100 hit points, 5 bombs, 5 damage, a
		// 5000 ms vulnerable window and a bomb speed of 0.003.
		super(mesh);
	}
	
	/**
	 * Decreases the current hit points of the character.
	 * @param amount The amount of hit points to subtract.
	 */
	public void decreaseHitPoints(int amount)
	{
		// There is no lower bound, so hit points can become negative. Callers decide what zero or
		// below means. A negative amount increases the hit points.
		hitPoints -= amount;
	}
	
	/**
	 * Sets the current hit points of the character.
	 * @param hp The new hit points.
	 */
	public void setHitPoints(int hp)
	{
		// The value is stored as given, without range checks.
		hitPoints = hp;
	}
	
	/**
	 * Returns the current hit points of the character.
	 * @return The current hit points of the character.
	 */
	public int getHitPoints()
	{
		return hitPoints;
	}
	
	/**
	 * Sets the time the character is vulnerable to throwing 
	 * bombs at.
	 * @param timeVul The time the character is vulnerable (in 
	 * milliseconds).
	 */
	public void setTimeVulnerable(int timeVul)
	{
		timeVulnerable = timeVul;
	}
	
	/**
	 * Returns the time the character is vulnerable to throw 
	 * bombs at.
	 * @return timeVul The time the character is vulnerable (in 
	 * milliseconds).
	 */
	public int getTimeVulnerable()
	{
		return timeVulnerable;
	}
	
	/**
	 * Returns the number of bombs.
	 * @return The number of bombs.
	 */
	public int getNumberOfBombs() {
		return numberOfBombs;
	}

	/**
	 * Sets the number of bombs the character drops.
	 * @param numberOfBombs The number of bombs to set.
	 */
	public void setNumberOfBombs(int numberOfBombs) {
		// No validation, so zero or negative counts are stored unchanged.
		this.numberOfBombs = numberOfBombs;
	}

	/**
	 * Returns the hit points each of the character's bombs is armed with.
	 * @return The hit points of each bomb.
	 */
	public int getBombHitPoints() {
		return bombHitPoints;
	}

	/**
	 * Sets the hit points each of the character's bombs is armed with.
	 * @param bombHitPoints The hit points of each bomb.
	 */
	public void setBombHitPoints(int bombHitPoints) {
		this.bombHitPoints = bombHitPoints;
	}

	/**
	 * Returns the damage one single bomb causes to the player.
	 * @return The damage one single bomb causes to the player.
	 */
	public int getBombDamage() {
		return bombDamage;
	}

	/**
	 * Sets the damage one single bomb causes to the player.
	 * @param bombDamage The new damage a single bomb causes.
	 */
	public void setBombDamage(int bombDamage) {
		this.bombDamage = bombDamage;
	}

	/**
	 * Returns the speed of the bombs the character shoots.
	 * @return The speed of the bombs the character shoots.
	 */
	public float getBombSpeed() {
		return bombSpeed;
	}

	/**
	 * Sets the speed of the bombs the character shoots.
	 * @param bombSpeed The new speed of the bombs.
	 */
	public void setBombSpeed(float bombSpeed) {
		this.bombSpeed = bombSpeed;
	}
}
