package de.dorsalin.engine.controller;

import de.dorsalin.engine.effect.light.PositionalLightIface;
import de.dorsalin.engine.geometry.Point3D;

public class LightSwingController implements ControllerIface {
	
	private PositionalLightIface light = null;
	private Point3D turningPoint = null;
	private float speed = 0, slope = 0;
	private boolean fromLightToTurningPoint = true;
	
	private boolean isLightOriginallyAboveTp = false, 
					isLightOriginallyFrontOfTp = false, 
					isLightOriginallyLeftTp = false;
	
	private Point3D originalLightPosition = null;
	
	/**
	 * The starting position and the side of the turning point it lies on are fixed here and decide
	 * the direction for both legs.
	 */
	public LightSwingController(PositionalLightIface light, Point3D turningPoint, float speed){
		// A copy, because the light hands out its live position, which moves with it.
		this.originalLightPosition = light.getPosition().clone();
		this.light = light;
		this.turningPoint = turningPoint;		
		this.speed = speed;
		
		isLightOriginallyAboveTp = isLightAboveTurningPoint();
		isLightOriginallyFrontOfTp = isLightInFrontTurningPoint();
		isLightOriginallyLeftTp = isLightLeftOfTurningPoint();
		slope = getSlope();
	}
	
	/**
	 * Rise over run from the start to the turning point, with the sign flipped to match the
	 * direction y is moved. Equal x values divide by zero.
	 */
	private float getSlope(){
		float slope = 0;
		
		if(isLightOriginallyLeftTp){ //x values increase
			slope = (turningPoint.getY() - light.getPosition().getY()) /
				(turningPoint.getX() - light.getPosition().getX());
			if(isLightOriginallyAboveTp){ // y values decrease
				slope = -slope;
			}
		} else { //x values decrease
			slope = (light.getPosition().getY() - turningPoint.getY()) /
				(light.getPosition().getX() - turningPoint.getX());
			if(!isLightOriginallyAboveTp){ // y values increase
				slope = -slope;
			}
		}
		
		return slope;
	}

	@Override
	public void update(long elapsedTime) {
		
		Point3D currLightPos = light.getPosition();
		
		// Each axis moves only while it has not yet passed its target, so an axis that arrives
		// first stops while the others go on.
		if(fromLightToTurningPoint){ //move from original position to turning point
			Point3D pos = currLightPos.clone();
			// Rounds before comparing so the float position can match the turning point; if a
			// step overshoots, the match may never happen, and the test below the axes flips.
			pos.cutMantissa();
			Point3D lastPos = currLightPos.clone();
			
			if(pos.equals(turningPoint)){
				fromLightToTurningPoint = false; //change animation direction
				return;
			}
			
			//X Coordinate
			if(isLightOriginallyLeftTp){ //x values increase
				if(turningPoint.getX() > light.getPosition().getX()){
					// For 0.01 speed and 16 ms elapsed, x moves 0.16 per update.
					light.setX(currLightPos.getX() + speed*elapsedTime);
				}
			} else { //x values decrease
				if(turningPoint.getX() < light.getPosition().getX()){
					light.setX(currLightPos.getX() - speed*elapsedTime);
				}
			}
			
			//Y Coordinate
			if(isLightOriginallyAboveTp){ // y values decrease
				if(turningPoint.getY() < light.getPosition().getY()){
					light.setY(currLightPos.getY() - speed*elapsedTime*slope);
				}
			} else { // y values increase
				if(turningPoint.getY() > light.getPosition().getY()){
					light.setY(currLightPos.getY() + speed*elapsedTime*slope);
				}
			}
			
			//Z Coordinate
			if(isLightOriginallyFrontOfTp){ // z values decrease
				if(turningPoint.getZ() < light.getPosition().getZ()){
					light.setZ(currLightPos.getZ() - speed*elapsedTime);
				}
			} else { // z values increase
				if(turningPoint.getZ() > light.getPosition().getZ()){
					light.setZ(currLightPos.getZ() + speed*elapsedTime);
				}
			}
			
			// No axis moved in a timed step, so each has reached or passed the turning point.
			if(elapsedTime > 0 && light.getPosition().equals(lastPos))
				fromLightToTurningPoint = false; //change animation direction
			
		} else { //move from turning point to original position
			
			Point3D pos = currLightPos.clone();
			pos.cutMantissa();
			Point3D lastPos = currLightPos.clone();
			
			// Compared against the copy of the position taken at construction.
			if(pos.equals(originalLightPosition)){
				fromLightToTurningPoint = true; //change animation direction
				return;
			}
			
			//X Coordinates
			if(isLightOriginallyLeftTp){ //x values decrease
				if(originalLightPosition.getX() < light.getPosition().getX()){
					light.setX(currLightPos.getX() - speed*elapsedTime);
				}
			} else { //x values increase
				if(originalLightPosition.getX() > light.getPosition().getX()){
					light.setX(currLightPos.getX() + speed*elapsedTime);
				}
			}
			
			//Y Coordinates
			if(isLightOriginallyAboveTp){ // y values increase
				if(originalLightPosition.getY() > light.getPosition().getY()){
					light.setY(currLightPos.getY() + speed*elapsedTime*slope);
				}
			} else { // y values decrease
				if(originalLightPosition.getY() < light.getPosition().getY()){
					light.setY(currLightPos.getY() - speed*elapsedTime*slope);
				}
			}
			
			//Z Coordinate
			if(isLightOriginallyFrontOfTp){ // z values increase
				if(originalLightPosition.getZ() > light.getPosition().getZ()){
					light.setZ(currLightPos.getZ() + speed*elapsedTime);
				}
			} else { // z values decrease
				if(originalLightPosition.getZ() < light.getPosition().getZ()){
					light.setZ(currLightPos.getZ() - speed*elapsedTime);
				}
			}
			
			// No axis moved in a timed step, so each has reached or passed the original position.
			if(elapsedTime > 0 && light.getPosition().equals(lastPos))
				fromLightToTurningPoint = true; //change animation direction
			
		}
	}
	
	private boolean isLightInFrontTurningPoint(){
		if(light.getPosition().getZ() > turningPoint.getZ()){
			return true;
		}
		return false;
	}
	
	private boolean isLightLeftOfTurningPoint(){
		if(light.getPosition().getX() < turningPoint.getX()){
			return true;
		}
		return false;
	}
	
	private boolean isLightAboveTurningPoint(){
		if(light.getPosition().getY() > turningPoint.getY()){
			return true;
		}
		return false;
	}

}
