/*
 * Names the three screens and fixes each one's slot index in the manager.
 */
package com.briverex.gamestate;

public enum States {
	Menu(0),
	FourByFour(1),
	GameOver(2);
	
	int value;
	
	States(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
