/*
 * Plays the game through GameStateManager's key and draw calls, reaching into the current
 * FourByFour state by reflection to plant boards and read the score. Each test first presses Enter
 * to leave the opening GameOver screen, because the board helpers only work while a FourByFour is
 * current. Boards are written and read as int grids indexed [column][row], so a column's four
 * values read top to bottom.
 */
package com.briverex.gamestate;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briverex.entities.objects.Cell;
import com.briverex.gamestate.states.FourByFour;
import com.briverex.gamestate.states.GameOver;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Drives the game through GameStateManager as the start class does. Boards are table[i][j]:
 * column i, row j.
 */
public class GameStateManagerTest {
	
	private final Canvas source = new Canvas();
	private final GameStateManager gsm = new GameStateManager();
	
	/**
	 * Sends a press followed by a release, as a real keystroke would; the Canvas exists only
	 * because a KeyEvent needs a component as its source.
	 */
	private void key(int code) {
		gsm.keyPressed(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		gsm.keyReleased(new KeyEvent(source, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}
	
	private void draw() {
		gsm.draw(new BufferedImage(500, 600, BufferedImage.TYPE_INT_RGB).createGraphics());
	}
	
	/**
	 * Reads a private field of the current state; Field.get throws if that state is not a
	 * FourByFour, such as while GameOver is showing.
	 */
	private Object field(String name) throws Exception {
		Field f = FourByFour.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(gsm.states[gsm.currentState]);
	}
	
	/**
	 * Copies the Cell values into ints so the assertions compare numbers rather than Cell objects.
	 */
	private int[][] board() throws Exception {
		Cell[][] table = (Cell[][]) field("table");
		int[][] values = new int[4][4];
		for(int i=0; i<4; i++) {
			for(int j=0; j<4; j++) {
				values[i][j] = table[i][j].getValue();
			}
		}
		return values;
	}
	
	private void setBoard(int[][] values) throws Exception {
		Cell[][] table = (Cell[][]) field("table");
		for(int i=0; i<4; i++) {
			for(int j=0; j<4; j++) {
				table[i][j].setValue(values[i][j]);
			}
		}
	}
	
	private int points() throws Exception {
		return (int) field("points");
	}
	
	/**
	 * Counts the non-zero cells, meaning the tiles on the board.
	 */
	private int tiles() throws Exception {
		return (int) Arrays.stream(board()).flatMapToInt(Arrays::stream).filter(v -> v != 0).count();
	}
	
	@Test
	public void startsOnGameOver() {
		assertEquals(States.GameOver.getValue(), gsm.currentState);
		assertInstanceOf(GameOver.class, gsm.states[gsm.currentState]);
	}
	
	@Test
	public void enterStartsNewBoardAndArrowOnGameOverDoesNothing() throws Exception {
		key(KeyEvent.VK_UP);
		assertInstanceOf(GameOver.class, gsm.states[gsm.currentState]);
		key(KeyEvent.VK_ENTER);
		assertInstanceOf(FourByFour.class, gsm.states[gsm.currentState]);
		int tiles = tiles();
		assertTrue(tiles == 1 || tiles == 2);
		assertTrue(Arrays.stream(board()).flatMapToInt(Arrays::stream).allMatch(v -> v == 0 || v == 2 || v == 4));
		assertEquals(0, points());
	}
	
	@Test
	public void upMergesColumnAndScoresAndOtherKeysDoNothing() throws Exception {
		key(KeyEvent.VK_ENTER);
		// Column 0 is 4,4,8,8; moving up gives 8 then 16 and scores 8+16=24, and the three tiles
		// expected are those two plus one new tile.
		setBoard(new int[][] {{4, 4, 8, 8}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
		key(KeyEvent.VK_A);
		assertArrayEquals(new int[] {4, 4, 8, 8}, board()[0]);
		key(KeyEvent.VK_UP);
		assertEquals(8, board()[0][0]);
		assertEquals(16, board()[0][1]);
		assertEquals(24, points());
		assertEquals(3, tiles());
	}
	
	@Test
	public void fullBoardEndsGameAndEnterRestarts() throws Exception {
		key(KeyEvent.VK_ENTER);
		// No cell is empty and no two neighbours are equal, so the next draw is expected to switch
		// to GameOver.
		setBoard(new int[][] {{2, 4, 2, 4}, {4, 2, 4, 2}, {2, 4, 2, 4}, {4, 2, 4, 2}});
		draw();
		assertInstanceOf(GameOver.class, gsm.states[gsm.currentState]);
		key(KeyEvent.VK_ENTER);
		assertInstanceOf(FourByFour.class, gsm.states[gsm.currentState]);
		assertEquals(0, points());
	}
	
	@Test
	public void eachDirectionMergesTowardItsEdge() throws Exception {
		key(KeyEvent.VK_ENTER);
		int[] keys = {KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT};
		int[][] starts = {{0, 1, 0, 2}, {0, 1, 0, 2}, {1, 0, 2, 0}, {1, 0, 2, 0}};
		// Each pair of 2s lines up along the key's axis, so the 4 must land at that edge: column 0
		// row 0 for up, row 3 for down, and row 0 at column 0 for left or column 3 for right.
		int[][] edges = {{0, 0}, {0, 3}, {0, 0}, {3, 0}};
		for(int d=0; d<4; d++) {
			int[][] values = new int[4][4];
			values[starts[d][0]][starts[d][1]] = 2;
			values[starts[d][2]][starts[d][3]] = 2;
			setBoard(values);
			int before = points();
			key(keys[d]);
			assertEquals(4, board()[edges[d][0]][edges[d][1]], "key " + keys[d]);
			assertEquals(before + 4, points());
		}
	}
	
	@Test
	public void mergesAcrossGapsButNotTwiceInOneMove() throws Exception {
		key(KeyEvent.VK_ENTER);
		// Column 0 gives 16,16 because the new 16 may not merge again in the same move; column 1
		// joins across its gap into a 4, so 16+4=20 points.
		setBoard(new int[][] {{8, 8, 0, 16}, {2, 0, 0, 2}, {0, 0, 0, 0}, {0, 0, 0, 0}});
		key(KeyEvent.VK_UP);
		assertEquals(16, board()[0][0]);
		assertEquals(16, board()[0][1]);
		assertEquals(4, board()[1][0]);
		assertEquals(20, points());
	}
	
	@Test
	public void boardWithOneMoveLeftIsNotOver() throws Exception {
		key(KeyEvent.VK_ENTER);
		// One equal pair in a column, then in a row, then one empty cell
		int[][][] boards = {
				{{2, 4, 2, 4}, {4, 2, 4, 2}, {2, 4, 2, 4}, {4, 2, 8, 8}},
				{{2, 4, 2, 4}, {4, 2, 4, 2}, {2, 4, 2, 8}, {4, 2, 4, 8}},
				{{2, 4, 2, 4}, {4, 2, 4, 2}, {2, 4, 2, 4}, {4, 2, 4, 0}}};
		for(int[][] values : boards) {
			setBoard(values);
			draw();
			assertInstanceOf(FourByFour.class, gsm.states[gsm.currentState]);
		}
	}
}
