package com.briverex.entities.objects;

/**
 * One tile of the board; 0 marks an empty cell.
 */
public class Cell {
	
	private int value;
	
	public Cell(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	public void setValue(int value) {
		this.value = value;
	}
}
