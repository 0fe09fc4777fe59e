/*
 * Checks MMDGame's scoring of one guess against fixed codes, where each peg matches at most once,
 * so repeated colours are never counted twice.
 */
package privinia.en.mmd.logic;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class MMDGameTest {

	@Test
	public void repeatedColoursInTheGuessOrTheCodeCountOncePerPeg() {
		// code, guess, right place, right place or colour
		byte[][][] tries = {
				{{1, 2, 3, 4}, {1, 1, 1, 1}, {1, 1}},
				{{1, 2, 3, 4}, {2, 2, 1, 1}, {1, 2}},
				{{1, 1, 2, 2}, {2, 2, 1, 1}, {0, 4}},
				{{1, 1, 2, 3}, {1, 4, 1, 1}, {1, 2}},
				{{1, 1, 1, 2}, {2, 1, 3, 3}, {1, 2}}};
		for (byte[][] t : tries) {
			MMDGame game = new MMDGame();
			game.newGame((byte) 9, (byte) 4, true);
			System.arraycopy(t[0], 0, game.getTarget(), 0, 4);
			game.addTry(t[1]);
			// For example, code 1123 against guess 1411 matches only the first place, and the
			// code's two 1s pair with just two of the guess's 1s, giving {1, 2}.
			assertArrayEquals(t[2], game.getMatches()[0]);
		}
	}
}
