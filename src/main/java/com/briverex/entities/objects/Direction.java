package com.briverex.entities.objects;

/**
 * A move's direction code: 1 up, 2 down, 3 right, 4 left.
 */
public class Direction {
	
	private int direction;
	
	public Direction(int direction) {
		this.direction = direction;
	}
	
	public int getDirection() {
		return direction;
	}
}
