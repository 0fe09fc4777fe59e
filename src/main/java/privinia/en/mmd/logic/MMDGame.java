/*
 * Holds one game's secret code, the submitted tries and each try's score. newGame draws the code
 * and resets the board. addTry stores and scores one guess and advances curPos. The getters hand
 * the arrays themselves to the view.
 */
package privinia.en.mmd.logic;

import java.util.Random;

public class MMDGame {

	private byte colors = 6;
	private byte curPos = 0;
	private boolean doubleColors = false;
	private byte target[] = null;
	private byte tries[][] = null;
	private byte matches[][] = null;

	public void newGame(byte colors, byte targets, boolean doubleColors) {

		this.colors = colors;
		this.doubleColors = doubleColors;

		target = new byte[targets];
		// Both boards have 15 rows, so at most 15 tries fit.
		tries = new byte[15][targets];
		matches = new byte[15][2];

		Random rand = new Random();

		curPos = 0;
		int cur = 0;

		// Colors are 1..colors, leaving 0 for empty slots. Without doubleColors a duplicate draw
		// decrements i to redraw that slot, which only ends if colors is at least targets.
		for (byte i = 0; i < targets; i++) {

			cur = rand.nextInt(colors) + 1;

			for (byte j = 0; j <= i; j++) {

				if (!doubleColors && target[j] == cur) {
					i--;
					break;
				}

				if (j + 1 > i)
					target[j] = (byte) cur;
			}
		}
	}

	/**
	 * Stores the given array itself as row curPos, then scores a copy. matches[..][0] counts exact
	 * hits and [1] exact plus right-color hits. Matched guess slots become 0 and matched code
	 * slots 10, so nothing counts twice. For example, code 1 2 3 4 against guess 1 3 2 5 gives {1,
	 * 3}.
	 */
	public void addTry(byte[] oneTry) {
		tries[curPos] = oneTry;
		oneTry = new byte[tries[curPos].length];
		byte temp[] = new byte[target.length];

		for (byte i = 0; i < oneTry.length; i++) {
			oneTry[i] = tries[curPos][i];
			temp[i] = target[i];
		}

		byte l = 0;

		// Richtige Position
		for (byte i = 0; i < oneTry.length; i++) {
			if (oneTry[i] == temp[i]) { // Richtige Position
				matches[curPos][0]++;
				matches[curPos][1]++;

				oneTry[i] = 0;
				temp[i] = 10;

				l++; // Anzahl an Übereinstimmungen um wieviel es sich verkleinert
			}
		}

		// Richtige Farbe
		for (byte i = 0; i < oneTry.length; i++) {
			for (byte j = 0; j < oneTry.length; j++) {
				if (temp[i] == oneTry[j]) {
					matches[curPos][1]++;

					oneTry[j] = 0;
					temp[i] = 10;
				}
			}
		}

		curPos++;
	}

	public byte getColors() {
		return colors;
	}

	public boolean isDoubleColors() {
		return doubleColors;
	}

	public byte[][] getMatches() {
		return matches;
	}

	public byte[] getTarget() {
		return target;
	}

	public byte[][] getTries() {
		return tries;
	}

	public byte getCurPos() {
		return curPos;
	}

}
