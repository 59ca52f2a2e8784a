package com.briverex.gamestate;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

/**
 * One screen of the game. GameStateManager only constructs states, so the constructor calls init().
 */
public abstract class GameState {
	
	public GameState(GameStateManager gsm) {
		init();
	}
	
	public abstract void init();
	
	protected abstract void update();
	
	protected abstract void draw(Graphics2D g);
	
	protected abstract void keyPressed(KeyEvent e);
	
	protected abstract void keyReleased(KeyEvent e);
}
