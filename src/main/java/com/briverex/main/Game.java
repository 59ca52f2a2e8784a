package com.briverex.main;

import com.briverex.gamestate.GameStateManager;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The start: a 500x600 window whose game loop draws the GameStateManager's current state about 60
 * times a second into one off-screen image, and hands key input on to it.
 */
public class Game extends JPanel implements Runnable, KeyListener {
	
	private GameStateManager gsm;
	
	public Game() {
		setPreferredSize(new Dimension(500, 600));
		setFocusable(true);
	}
	
	public static void main(String[] args) {
		JFrame frame = new JFrame("4x4");
		Game game = new Game();
		frame.setContentPane(game);
		frame.setResizable(false);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
		game.requestFocusInWindow();
		new Thread(game).start();
	}
	
	public void run() {
		BufferedImage image = new BufferedImage(500, 600, BufferedImage.TYPE_INT_RGB);
		// Un solo Graphics2D per tutta la partita: GameOver scrive sopra l'ultimo frame
		Graphics2D g = image.createGraphics();
		gsm = new GameStateManager();
		addKeyListener(this);
		while(true) {
			gsm.update();
			gsm.draw(g);
			Graphics screen = getGraphics();
			if(screen != null) {
				screen.drawImage(image, 0, 0, null);
				screen.dispose();
			}
			try {
				Thread.sleep(1000 / 60);
			}catch(InterruptedException e) {
				return;
			}
		}
	}
	
	public void keyPressed(KeyEvent e) {
		gsm.keyPressed(e);
	}
	
	public void keyReleased(KeyEvent e) {
		gsm.keyReleased(e);
	}
	
	public void keyTyped(KeyEvent e) {}
}
