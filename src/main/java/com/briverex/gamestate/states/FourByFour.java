/*
 * Plays one 4x4 game of merging tiles. Arrow keys slide and merge the board, a 2 or 4 is then
 * spawned, and each merged value is added to the score. init must run before the other methods
 * because it creates the board, loads the images and places the starting tiles. After painting,
 * draw calls checkMove, and when no move is left it asks the manager to switch to GameOver, which
 * discards this object. table is indexed [i][j], where i picks the screen x position and j the y
 * position.
 */
package com.briverex.gamestate.states;

import com.briverex.entities.objects.Cell;
import com.briverex.entities.objects.Direction;
import com.briverex.gamestate.GameState;
import com.briverex.gamestate.GameStateManager;
import com.briverex.gamestate.States;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Random;

import javax.imageio.ImageIO;

public class FourByFour extends GameState {
	
	private BufferedImage grid;
	
	/**
	 * One image per tile value; a value with no image here, such as 4096, is drawn as nothing.
	 */
	private BufferedImage zero, two, four, eight, sixteen, thirtyTwo, sixtyFour, oneHundredTwentyEight, twoHundredFiftySix, fiveHundredTwelve, oneThousandTwentyFour, twoThousandFortyEight;
	
	/**
	 * 0 marks an empty cell; null until init runs.
	 */
	private Cell[][] table;
	/**
	 * Each new FourByFour starts at 0, so a restart from GameOver resets the score.
	 */
	private int points;
	
	private Random rand;
	
	@SuppressWarnings("unused")
	private boolean isTranslated = false;
	
	private GameStateManager gsm;
	
	public FourByFour(GameStateManager gsm){
		super(gsm);
		this.gsm = gsm;
	}
	
	/**
	 * table must exist before buildDefaultTable fills it. A failed image load is printed and the
	 * board is still built.
	 */
	public void init() {
		table = new Cell[4][4];
		rand = new Random();
		try {
			loadImages();
		}catch(Exception e) {
			e.printStackTrace();
		}
		buildDefaultTable();
	}
	
	protected void update() {}
	
	/**
	 * The count is 0 only when no cell is empty and no two neighbours are equal. Example: a full
	 * board whose only equal pair is [0][0] and [0][1] gives 1. draw only tests for 0. Every cell
	 * is printed to standard output on each call, which means on every frame.
	 */
	private int checkMove() {
		int moves = 0;
		for(int i=0; i<4; i++) {
			for(int j=0; j<4; j++) {
				System.out.println("i: " + i + "; j: " + j + "; moves: " + moves + " - casella: " + table[i][j].getValue());
				if(table[i][j].getValue() == 0) {
					moves++;
				}
			}
		}
		
		// Neighbours along j, which sit one above the other on screen.
		for(int i=0; i<4; i++) {
			for(int j=0; j<3; j++) {
				if(table[i][j].getValue() == table[i][j+1].getValue()) {
					moves++;
				}
			}
		}
		
		// Neighbours along i, which sit side by side on screen.
		for(int i=0; i<3; i++) {
			for(int j=0; j<4; j++) {
				if(table[i][j].getValue() == table[i+1][j].getValue()) {
					moves++;
				}
			}
		}
		
		return moves;
	}
	
	/**
	 * If a resource is missing, getResource returns null and ImageIO.read throws
	 * IllegalArgumentException, which skips the loads after it.
	 */
	private void loadImages() throws Exception{
		grid = ImageIO.read(getClass().getResource("/assets/cells/grid.png"));
		zero = ImageIO.read(getClass().getResource("/assets/cells/void.png"));
		two = ImageIO.read(getClass().getResource("/assets/cells/two.png"));
		four = ImageIO.read(getClass().getResource("/assets/cells/four.png"));
		eight = ImageIO.read(getClass().getResource("/assets/cells/eight.png"));
		sixteen = ImageIO.read(getClass().getResource("/assets/cells/sixteen.png"));
		thirtyTwo = ImageIO.read(getClass().getResource("/assets/cells/thirtytwo.png"));
		sixtyFour = ImageIO.read(getClass().getResource("/assets/cells/sixtyfour.png"));
		oneHundredTwentyEight = ImageIO.read(getClass().getResource("/assets/cells/onehundred-twentyeight.png"));
		twoHundredFiftySix = ImageIO.read(getClass().getResource("/assets/cells/twohundred-fiftysix.png"));
		fiveHundredTwelve = ImageIO.read(getClass().getResource("/assets/cells/fivehundred-twelve.png"));
		oneThousandTwentyFour = ImageIO.read(getClass().getResource("/assets/cells/onethousand-twentyfour.png"));
		twoThousandFortyEight = ImageIO.read(getClass().getResource("/assets/cells/twothousand-fourtyeight.png"));
	}
	
	/**
	 * Works one line at a time in two phases, merging first and sliding second, then spawns a
	 * tile. Codes: 1 moves toward lower j, 2 toward higher j, 3 toward higher i, 4 toward lower i.
	 * Any other code only spawns.
	 */
	private void move(Direction direction) {		
		int i=0, j=0;
		int k=0;
		if(direction.getDirection() == 1) { //UP
			for(i=0; i<4; i++) {
				// jOK holds the index that already received a merge on this line this move, so no
				// tile merges twice. Example [2,2,4,0]: index 0 becomes 4 with jOK 0, so the 4 at
				// index 2 may not join it, and the slide gives [4,4,0,0].
				int jOK = -1;
				for(j=1; j<4; j++) {
					// Example [2,2,0,0]: index 0 becomes 4, index 1 becomes 0, and points rises by
					// 4, the new tile's value.
					if(table[i][j].getValue() == table[i][j-1].getValue() && table[i][j].getValue() != 0) {
						points += table[i][j].getValue() * 2; //punti
						table[i][j-1].setValue(table[i][j].getValue() * 2);
						table[i][j].setValue(0);
						jOK = j-1;
					}else if(j-2 >= 0) {
						// A merge two cells away needs the cell between to be empty. Example
						// [2,0,2,0] becomes [4,0,0,0].
						if(table[i][j].getValue() == table[i][j-2].getValue() && j-2 >= 0
								&& table[i][j-1].getValue() == 0 && j-2 != jOK && table[i][j].getValue() != 0) {
							points += table[i][j].getValue() * 2; //punti
							table[i][j-2].setValue(table[i][j].getValue() * 2);
							table[i][j].setValue(0);
							jOK = j-2;
						}else if(j-3 >= 0 && table[i][j].getValue() == table[i][j-3].getValue() && j-3 >= 0
								&& table[i][j-1].getValue() == 0 && table[i][j-2].getValue() == 0 && j-2 != jOK && j-3 != jOK && table[i][j].getValue() != 0) {
							points += table[i][j].getValue() * 2; //punti
							table[i][j-3].setValue(table[i][j].getValue() * 2);
							table[i][j].setValue(0);
							jOK = j-3;
						}
					}
				}
				
				// Each pass moves every cell to the nearest empty cell 1, 2 or 3 steps toward the
				// edge. Copying a zero changes nothing. Repeating the pass lets a tile move on
				// once the cells ahead of it have emptied.
				for(k=0; k<32; k++) {
					for(j=1; j<4; j++) {
						if(table[i][j-1].getValue() == 0) {
							table[i][j-1].setValue(table[i][j].getValue());
							table[i][j].setValue(0);
						}else if(j-2 >= 0) {
							if(table[i][j-2].getValue() == 0 && j-2 >= 0) {
								table[i][j-2].setValue(table[i][j].getValue());
								table[i][j].setValue(0);
							}else if(j-3 >= 0 && table[i][j-3].getValue() == 0 && j-3 >= 0) {
								table[i][j-3].setValue(table[i][j].getValue());
								table[i][j].setValue(0);
							}
						}
					}
				}
			}
		}else if(direction.getDirection() == 2) { //DOWN
			// Mirror of UP that scans from j=2 down to 0, so merges resolve from the j=3 edge.
			// Example [0,2,2,2] merges to [0,2,0,4] and slides to [0,0,2,4].
			for(i=0; i<4; i++) {
				int jOK = -1;
				for(j=2; j>=0; j--) {
					if(table[i][j].getValue() == table[i][j+1].getValue() && table[i][j].getValue() != 0) {
						points += table[i][j].getValue() * 2; //punti
						table[i][j+1].setValue(table[i][j].getValue() * 2);
						table[i][j].setValue(0);
						jOK = j+1;
					}else if(j+2 < 4) {
						if(table[i][j].getValue() == table[i][j+2].getValue() && j+2 < 4
								&& table[i][j+1].getValue() == 0 && j+2 != jOK && table[i][j].getValue() != 0) {
							points += table[i][j].getValue() * 2; //punti
							table[i][j+2].setValue(table[i][j].getValue() * 2);
							table[i][j].setValue(0);
							jOK = j+2;
						}else if(j+3 < 4 && table[i][j].getValue() == table[i][j+3].getValue() && j+3 < 4
								&& table[i][j+1].getValue() == 0 && table[i][j+2].getValue() == 0 && j+2 != jOK && j+3 != jOK && table[i][j].getValue() != 0) {
							points += table[i][j].getValue() * 2; //punti
							table[i][j+3].setValue(table[i][j].getValue() * 2);
							table[i][j].setValue(0);
							jOK = j+3;
						}
					}
				}
				
				for(k=0; k<32; k++) {
					for(j=2; j>=0; j--) {
						if(table[i][j+1].getValue() == 0) {
							table[i][j+1].setValue(table[i][j].getValue());
							table[i][j].setValue(0);
						}else if(j+2 < 4) {
							if(table[i][j+2].getValue() == 0 && j+2 < 4) {
								table[i][j+2].setValue(table[i][j].getValue());
								table[i][j].setValue(0);
							}else if(j+3 < 4 && table[i][j+3].getValue() == 0 && j+3 < 4) {
								table[i][j+3].setValue(table[i][j].getValue());
								table[i][j].setValue(0);
							}
						}
					}
				}
			}
		}else if(direction.getDirection() == 4) { //LEFT
			// Same as UP with the roles of i and j swapped, working on each j across i.
			for(j=0; j<4; j++) {
				int iOK = -1;
				for(i=1; i<4; i++) {
					if(table[i][j].getValue() == table[i-1][j].getValue() && table[i][j].getValue() != 0) {
						points += table[i][j].getValue() * 2; //punti
						table[i-1][j].setValue(table[i][j].getValue() * 2);
						table[i][j].setValue(0);
						iOK = i-1;
					}else if(i-2 >= 0) {
						if(table[i][j].getValue() == table[i-2][j].getValue() && i-2 >= 0
								&& table[i-1][j].getValue() == 0 && i-2 != iOK && table[i][j].getValue() != 0) {
							points += table[i][j].getValue() * 2; //punti
							table[i-2][j].setValue(table[i][j].getValue() * 2);
							table[i][j].setValue(0);
							iOK = i-2;
						}else if(i-3 >= 0 && table[i][j].getValue() == table[i-3][j].getValue() && i-3 >= 0
								&& table[i-1][j].getValue() == 0 && table[i-2][j].getValue() == 0 && i-2 != iOK && i-3 != iOK && table[i][j].getValue() != 0) {
							points += table[i][j].getValue() * 2; //punti
							table[i-3][j].setValue(table[i][j].getValue() * 2);
							table[i][j].setValue(0);
							iOK = i-3;
						}
					}
				}
				
				for(k=0; k<32; k++) {
					for(i=1; i<4; i++) {
						if(table[i-1][j].getValue() == 0) {
							table[i-1][j].setValue(table[i][j].getValue());
							table[i][j].setValue(0);
						}else if(i-2 >= 0) {
							if(table[i-2][j].getValue() == 0 && i-2 >= 0) {
								table[i-2][j].setValue(table[i][j].getValue());
								table[i][j].setValue(0);
							}else if(i-3 >= 0 && table[i-3][j].getValue() == 0 && i-3 >= 0) {
								table[i-3][j].setValue(table[i][j].getValue());
								table[i][j].setValue(0);
							}
						}
					}
				}
			}
		}else if(direction.getDirection() == 3) { //RIGHT
			// Mirror of LEFT that scans from i=2 down to 0 toward the i=3 edge.
			for(j=0; j<4; j++) {
				int iOK = -1;
				for(i=2; i>=0; i--) {
					if(table[i][j].getValue() == table[i+1][j].getValue() && table[i][j].getValue() != 0) {
						points += table[i][j].getValue() * 2; //punti
						table[i+1][j].setValue(table[i][j].getValue() * 2);
						table[i][j].setValue(0);
						iOK = i+1;
					}else if(i+2 < 4) {
						if(table[i][j].getValue() == table[i+2][j].getValue() && i+2 < 4
								&& table[i+1][j].getValue() == 0 && i+2 != iOK && table[i][j].getValue() != 0) {
							points += table[i][j].getValue() * 2; //punti
							table[i+2][j].setValue(table[i][j].getValue() * 2);
							table[i][j].setValue(0);
							iOK = i+2;
						}else if(i+3 < 4 && table[i][j].getValue() == table[i+3][j].getValue() && i+3 < 4
								&& table[i+1][j].getValue() == 0 && table[i+2][j].getValue() == 0 && i+2 != iOK && i+3 != iOK && table[i][j].getValue() != 0) {
							points += table[i][j].getValue() * 2; //punti
							table[i+3][j].setValue(table[i][j].getValue() * 2);
							table[i][j].setValue(0);
							iOK = i+3;
						}
					}
				}
				
				for(k=0; k<32; k++) {
					for(i=2; i>=0; i--) {
						if(table[i+1][j].getValue() == 0) {
							table[i+1][j].setValue(table[i][j].getValue());
							table[i][j].setValue(0);
						}else if(i+2 < 4) {
							if(table[i+2][j].getValue() == 0 && i+2 < 4) {
								table[i+2][j].setValue(table[i][j].getValue());
								table[i][j].setValue(0);
							}else if(i+3 < 4 && table[i+3][j].getValue() == 0 && i+3 < 4) {
								table[i+3][j].setValue(table[i][j].getValue());
								table[i][j].setValue(0);
							}
						}
					}
				}
			}
		}
		// Starting at -10, the cap allows 65547 attempts. A full board ends by the cap with no
		// tile added. With one empty cell each attempt hits it with chance 1/16.
		int genTimes = -10;
		boolean genSuccess = false;
		while(genSuccess  == false) {
			genSuccess = addRandomNumber();
			if(++genTimes > 65536) {
				break;
			}
		}
	}
	
	/**
	 * The two spawn calls are not retried, so if the second picks the first's cell the board
	 * starts with one tile.
	 */
	private void buildDefaultTable() {
		for(int i=0; i<4; i++) {
			for(int j=0; j<4; j++) {
				table[i][j] = new Cell(0);
			}
		}
		addRandomNumber();
		addRandomNumber();
	}
	
	/**
	 * Picks one random cell. If it is empty, it becomes 4 or 2 with equal chance and true is
	 * returned. An occupied cell leaves the board unchanged and returns false.
	 */
	private boolean addRandomNumber() {
		int cx = rand.nextInt(4);
		int cy = rand.nextInt(4);
		if(table[cx][cy].getValue() == 0) {
			boolean high = rand.nextBoolean();
			if(high) {
				table[cx][cy].setValue(4);
			}else {
				table[cx][cy].setValue(2);
			}
			return true;
		}
		return false;
	}
	
	protected void draw(Graphics2D g){
		g.setFont(new Font("Calibri", Font.BOLD, 40));
		g.setColor(new Color(68,68,68));
		// Clears the whole 500x600 area before painting the score, grid and cells.
		g.fillRect(0, 0, 500, 600);
		g.setColor(Color.white);
		g.drawString("Punti: " + points, 50, 50);
		g.drawImage(grid, 50, 100, null);
		for(int i=0; i<4; i++) {
			for(int j=0; j<4; j++) {
				if(table[i][j].getValue() == 0) {
					// x = 94*i + 54 and y = 94*j + 104: 90-pixel tiles with 4-pixel gaps over the
					// grid at (50,100). Example: i=1, j=2 gives (148, 292).
					g.drawImage(zero, 4*(i+1)+90*i+50, 4*(j+1)+90*j+100, null);
				}else if(table[i][j].getValue() == 2) {
					g.drawImage(two, 4*(i+1)+90*i+50, 4*(j+1)+90*j+100, null);
				}else if(table[i][j].getValue() == 4) {
					g.drawImage(four, 4*(i+1)+90*i+50, 4*(j+1)+90*j+100, null);
				}else if(table[i][j].getValue() == 8) {
					g.drawImage(eight, 4*(i+1)+90*i+50, 4*(j+1)+90*j+100, null);
				}else if(table[i][j].getValue() == 16) {
					g.drawImage(sixteen, 4*(i+1)+90*i+50, 4*(j+1)+90*j+100, null);
				}else if(table[i][j].getValue() == 32) {
					g.drawImage(thirtyTwo, 4*(i+1)+90*i+50, 4*(j+1)+90*j+100, null);
				}else if(table[i][j].getValue() == 64) {
					g.drawImage(sixtyFour, 4*(i+1)+90*i+50, 4*(j+1)+90*j+100, null);
				}else if(table[i][j].getValue() == 128) {
					g.drawImage(oneHundredTwentyEight, 4*(i+1)+90*i+50, 4*(j+1)+90*j+100, null);	
				}else if(table[i][j].getValue() == 256) {
					g.drawImage(twoHundredFiftySix, 4*(i+1)+90*i+50, 4*(j+1)+90*j+100, null);
				}else if(table[i][j].getValue() == 512) {
					g.drawImage(fiveHundredTwelve, 4*(i+1)+90*i+50, 4*(j+1)+90*j+100, null);
				}else if(table[i][j].getValue() == 1024) {
					g.drawImage(oneThousandTwentyFour, 4*(i+1)+90*i+50, 4*(j+1)+90*j+100, null);
				}else if(table[i][j].getValue() == 2048) {
					g.drawImage(twoThousandFortyEight, 4*(i+1)+90*i+50, 4*(j+1)+90*j+100, null);
				}
			}
		}
		// Runs after painting on every draw. setState nulls this object's slot, so the rest of
		// this call only returns.
		if(checkMove() == 0) {
			gsm.setState(States.GameOver);
		}
	}
	
	/**
	 * Maps UP to 1, DOWN to 2, LEFT to 4 and RIGHT to 3. Every press of an arrow key moves; other
	 * keys are ignored.
	 */
	protected void keyPressed(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_UP) {
			move(new Direction(1));
		}
		if(e.getKeyCode() == KeyEvent.VK_DOWN) {
			move(new Direction(2));
		}
		if(e.getKeyCode() == KeyEvent.VK_LEFT) {
			move(new Direction(4));
		}
		if(e.getKeyCode() == KeyEvent.VK_RIGHT) {
			move(new Direction(3));
		}
	}
	
	protected void keyReleased(KeyEvent e) {}
	
	/**
	 * Taking an Object[] makes this an overload, not the no-argument finalize that the garbage
	 * collector calls.
	 */
	protected void finalize(Object[] o) {
		/*
		 * 
		 * nothing to do
		 * 
		 */
	}
}
