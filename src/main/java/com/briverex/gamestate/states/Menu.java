/*
 * A screen that does nothing itself: its constructor hands control straight to GameOver, and its
 * methods are empty.
 */
package com.briverex.gamestate.states;

import com.briverex.gamestate.GameState;
import com.briverex.gamestate.GameStateManager;
import com.briverex.gamestate.States;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

public class Menu extends GameState{

	public Menu(GameStateManager gsm) {
		super(gsm);
		// Inside GameStateManager's constructor this leaves GameOver current; when built through
		// loadState, currentState is reset to Menu afterwards.
		gsm.setState(States.GameOver);
	}
	
	private BufferedImage startButton;
	
	public void init() {
		
	}
	
	protected void update() {
		
	}
	
	protected void draw(Graphics2D g) {
		
	}
	
	protected void keyPressed(KeyEvent e) {
		
	}
	
	protected void keyReleased(KeyEvent e) {
		
	}
	
	protected void finalize(Object[] o) {
		/*
		 * 
		 * nothing to do
		 * 
		 */
	}
}
