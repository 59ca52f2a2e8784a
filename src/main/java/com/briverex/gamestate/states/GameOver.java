/*
 * Shows the game-over text and starts a new game when Enter is released, by asking the manager for
 * a fresh FourByFour.
 */
package com.briverex.gamestate.states;

import com.briverex.gamestate.GameState;
import com.briverex.gamestate.GameStateManager;
import com.briverex.gamestate.States;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

public class GameOver extends GameState{
	
	private GameStateManager gsm;
	
	public GameOver(GameStateManager gsm) {
		super(gsm);
		this.gsm = gsm;
	}
	
	public void init() {
		
	}
	
	protected void update() {
	
	}
	
	/**
	 * Draws only text, with no background fill, in whatever colour the Graphics2D already holds.
	 */
	protected void draw(Graphics2D g) {
		g.setFont(new Font("Calibri", Font.BOLD, 40));
		g.drawString("LOL HAI PERSO, RIAVVIA", 40, 520);
		g.drawString("Premi invio...", 40, 550);
	}
	
	protected void keyPressed(KeyEvent e) {
		
	}
	
	protected void keyReleased(KeyEvent e) {
		// Acts on release; keyPressed ignores every key.
		if(e.getKeyCode() == KeyEvent.VK_ENTER) {
			gsm.setState(States.FourByFour);
		}
	}
	
	protected void finalize(Object[] o) {
		/*
		 * 
		 * nothing to do
		 * 
		 */
	}
}
