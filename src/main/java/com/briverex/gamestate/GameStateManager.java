/*
 * Routes each update, draw and key event to the screen object stored at states[currentState], and
 * changes screens by nulling the old slot and then constructing a fresh screen object. Slots are
 * indexed by the values in States. Because a screen is rebuilt on every switch, whatever it held
 * is lost when it is left. Update and draw exceptions are printed; key exceptions are dropped.
 */
package com.briverex.gamestate;

import com.briverex.gamestate.states.FourByFour;
import com.briverex.gamestate.states.GameOver;
import com.briverex.gamestate.states.Menu;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

public class GameStateManager {
	
	public GameState[] states;
	public int currentState;
	
	private Object[] nullFinalize = {"null"};
	public static int numGameStates;
	
	public GameStateManager() {
		numGameStates = States.values().length;
		states = new GameState[numGameStates];
		currentState = States.Menu.getValue();
		// The Menu constructor itself calls setState(GameOver), so by this point currentState is
		// already 2 and slot 2 holds a GameOver.
		states[States.Menu.getValue()] = new Menu(this);
		if(currentState == 743932) {
			System.exit(0);
		}
	}
	
	//Cambia lo stato del gioco (menù, 4x4, game over...)
	public void setState(States state) {
		// The old slot is nulled even when the same state is requested; loadState then rebuilds
		// it.
		unloadState(currentState);
		currentState = state.getValue();
		loadState(state);
	}
	
	//Inizializza una nuova gameState
	private void loadState(States state) {
		if(state == States.Menu) {
			states[state.getValue()] = new Menu(this);
			// This runs after the constructor returns, so any setState the constructor made (as
			// Menu's does) is overridden here.
			currentState = state.getValue();
		}
		
		if(state == States.FourByFour) {
			states[state.getValue()] = new FourByFour(this);
			currentState = state.getValue();
		}
		
		if(state == States.GameOver) {
			states[state.getValue()] = new GameOver(this);
			currentState = state.getValue();
		}
	}
	
	//Distrugge lo stato di gioco
	private void unloadState(int state) {
		states[state] = null;
	}
	
	public void update() {
		try {
			// A null slot raises a NullPointerException, which is caught and printed.
			states[currentState].update();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void draw(Graphics2D g) {
		try {
			states[currentState].draw(g);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void keyPressed(KeyEvent e) {
		try {
			states[currentState].keyPressed(e);
		}catch(Exception ex) {}
	}
	
	public void keyReleased(KeyEvent e) {
		try {
			states[currentState].keyReleased(e);
		}catch(Exception ex) {}
	}
}
