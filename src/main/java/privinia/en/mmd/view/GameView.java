/*
 * Draws and drives one game on a Canvas. setGame resets the view state and prerenders the board
 * frame into back. paint layers the chooser row, a five-row window of tries with hit pegs, and a
 * result image over that frame. keyPressed edits the chooser, submits tries to MMDGame and scrolls
 * the window. code records the outcome, which MMD reads once END reaches the listener.
 * setPointSize has to be called before setGame, because setGame lays out the frame from pointSize.
 */
package privinia.en.mmd.view;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import privinia.en.mmd.interfaces.Listener;
import privinia.en.mmd.logic.MMDGame;

public class GameView extends Canvas {

	private byte pointSize = 0;
	/**
	 * Index of the lowest try shown in the five-row window, kept within 0..max-5.
	 */
	private byte position = 0;
	private byte curSelection = 0;
	private byte code = 0; // 0 = fortsetzen ; 1 = verloren ; 2 = gewonnen
	private byte max = 12;
	/**
	 * Left x of the board, chosen so the n+2 slots of pointSize+4 pixels are centered.
	 */
	private short middle = 0;
	/**
	 * One color per peg, each in 1..getColors(). After a loss it refers to the target array.
	 */
	private byte choice[] = null;
	private Image gameOver = null;
	private Image richtig = null;
	private Image back = null;
	private Font font = null;
	private MMDGame game = null;
	private Listener listener = null;

	public GameView() {
		try {
			gameOver = Image.createImage(getClass().getResourceAsStream("/privinia/en/mmd/images/GameOver.PNG"));
			richtig = Image.createImage(getClass().getResourceAsStream("/privinia/en/mmd/images/Richtig.PNG"));

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected void paint(Graphics g) {
		int temp = 0;
		// The prerendered frame covers the whole screen, so drawing it also clears the previous
		// frame.
		g.drawImage(back, 0, 0, 0);
		g.setFont(font);

		// Candidates-Chooser
		for (int i = 0; i < choice.length; i++) {
			setBallColor(choice[i], g);

			// Peg i sits in slot i+1. Slot 0 and the last slot belong to the frame sides and the
			// hit pegs. With middle 0 and pointSize 36, peg 0 starts at x = 42.
			temp = middle + 2 + (pointSize + 4) * (i + 1);

			g.fillArc(temp, getHeight() - pointSize - 10, pointSize, pointSize, 0, 360);

			// Glitzer
			g.setColor(255, 255, 255);
			// The shine offset pointSize/(i+2) shrinks toward the right, so each ball's highlight
			// sits differently.
			g.fillArc(temp + (pointSize / (i + 2)), getHeight() - pointSize - 10 + (pointSize / 5), pointSize / 3, pointSize / 3, 0, 360);

			g.setColor(0, 0, 0);
			g.drawArc(temp, getHeight() - pointSize - 10, pointSize, pointSize, 0, 360);
			g.drawArc(temp + (pointSize / (i + 2)), getHeight() - pointSize + (pointSize / 5) - 10, pointSize / 3, pointSize / 3, 0, 360);

			// Only the selected peg gets yellow arrows. The others keep the black just set for the
			// outline.
			if (i == curSelection)
				g.setColor(175, 175, 0);

			// obere Pfeile
			g.fillTriangle(temp, getHeight() - pointSize - 12, temp + pointSize, getHeight() - pointSize - 12, temp + pointSize / 2, getHeight() - pointSize - 18);
			// untere Pfeile
			g.fillTriangle(temp, getHeight() - 8, temp + pointSize, getHeight() - 8, temp + pointSize / 2, getHeight() - 2);
		}
		// Ende Kandidaten-Chooser

		int k = 2;

		// Versuche
		for (int i = position; i < (position + 5); i++) {
			// Nummer
			g.setColor(255, 255, 255);
			// k counts rows upward from 2, one above the chooser, so try number position+1 is
			// lowest and later tries rise above it. The number is centered over slot 0.
			g.drawString(String.valueOf(i + 1), middle + ((pointSize - (g.getFont().stringWidth(String.valueOf((i + 1))))) / 2), getHeight() - ((pointSize + 2) * (k)) - 20, 0);

			// Kugeln
			for (int j = 0; j < choice.length; j++) {
				temp = middle + 2 + (pointSize + 4) * (j + 1);

				// 0 marks a row with no try yet, drawn as a small black hole instead of a ball.
				if (game.getTries()[i][j] == 0) {
					g.setColor(0, 0, 0);
					g.fillArc(temp + pointSize / 4, getHeight() - ((pointSize + 2) * (k)) - 20 + pointSize / 4, pointSize / 2, pointSize / 2, 0, 360);

				} else {
					setBallColor(game.getTries()[i][j], g);
					g.fillArc(temp, getHeight() - ((pointSize + 2) * (k)) - 20, pointSize, pointSize, 0, 360);

					// Glitzer
					g.setColor(255, 255, 255);
					// The shine drop pointSize/(8-k) grows with each higher row, as k runs from 2
					// to 6.
					g.fillArc(temp + (pointSize / (j + 2)), getHeight() - ((pointSize + 2) * (k)) - 20 + (pointSize / (8 - k)), pointSize / 3, pointSize / 3, 0, 360);

					g.setColor(0, 0, 0);
					g.drawArc(temp, getHeight() - ((pointSize + 2) * (k)) - 20, pointSize, pointSize, 0, 360);
					g.drawArc(temp + (pointSize / (j + 2)), getHeight() - ((pointSize + 2) * (k)) - 20 + (pointSize / (8 - k)), pointSize / 3, pointSize / 3, 0, 360);
				}
			}

			// Trefferanzeige
			temp = middle + 2 + (pointSize + 4) * (game.getTarget().length + 1);
			// The first matches[i][0] pegs are red for exact hits. White pegs follow up to
			// matches[i][1], which already includes the exact ones. For example, {1, 3} draws one
			// red, two white and then stops.
			for (int j = 0; j < game.getTarget().length; j++) {
				if (j < game.getMatches()[i][0])
					g.setColor(255, 0, 0);

				else if (j < game.getMatches()[i][1])
					g.setColor(255, 255, 255);

				else
					break;
				
				// Pegs 0..3 fill two columns (j/2) of two rows (j%2). Peg index 4 gets an offset
				// of its own.
				if (j == 4)
					g.fillArc(temp + (pointSize / 4), getHeight() - ((pointSize + 2) * (k)) - 20 + (pointSize / 4), pointSize / 3, pointSize / 3, 0, 360);
				
				else
					g.fillArc(temp + (((j / 2) * pointSize) / 2), getHeight() - ((pointSize + 2) * (k)) - 20 + ((j % 2 == 0) ? 0 : (pointSize / 2)), pointSize / 3, pointSize / 3, 0, 360);
			}
			k++;
		}
		// Ende Versuche

		if (code == 1) {
			// The result images are centered over the whole board.
			g.drawImage(gameOver, (getWidth() - gameOver.getWidth()) / 2, (getHeight() - gameOver.getHeight()) / 2, 0);

		} else if (code == 2) {
			g.drawImage(richtig, (getWidth() - richtig.getWidth()) / 2, (getHeight() - richtig.getHeight()) / 2, 0);
		}
	}

	/**
	 * Maps color numbers 1..9 to RGB. Any other value keeps the color already set.
	 */
	private void setBallColor(int ballColor, Graphics g) {
		if (ballColor == 1) {
			g.setColor(255, 100, 100);

		} else if (ballColor == 2) {
			g.setColor(100, 255, 100);

		} else if (ballColor == 3) {
			g.setColor(100, 100, 255);

		} else if (ballColor == 4) {
			g.setColor(255, 255, 100);

		} else if (ballColor == 5) {
			g.setColor(255, 100, 255);

		} else if (ballColor == 6) {
			g.setColor(100, 255, 255);

		} else if (ballColor == 7) {
			g.setColor(255, 255, 255);

		} else if (ballColor == 8) {
			g.setColor(175, 175, 175);

		} else if (ballColor == 9) {
			g.setColor(0, 0, 0);
		}
	}

	protected void keyPressed(int key) {

		// While code is 0, keys edit and submit. After a loss or win only 5, FIRE or 0 react,
		// reporting END.
		if (code == 0) {
			// Auswahl der Kugelfarbe. Schnelle Richtungswechsel
			if (key == KEY_NUM4 || getGameAction(key) == LEFT) {
				// Left and right wrap around the peg count, while up and down cycle the color
				// through 1..getColors().
				curSelection = (byte) (--curSelection < 0 ? game.getTarget().length - 1 : curSelection);

			} else if (key == KEY_NUM6 || getGameAction(key) == RIGHT) {
				curSelection = (byte) (++curSelection == game.getTarget().length ? 0 : curSelection);

			} else if (key == KEY_NUM2 || getGameAction(key) == UP) {
				choice[curSelection] = (byte) (++choice[curSelection] > game.getColors() ? 1 : choice[curSelection]);

			} else if (key == KEY_NUM8 || getGameAction(key) == DOWN) {
				choice[curSelection] = (byte) (--choice[curSelection] < 1 ? game.getColors() : choice[curSelection]);

			} else if (key == KEY_NUM5 || getGameAction(key) == FIRE) {

				// Versuch hinzufügen
				if (game.getCurPos() != max) {
					// Copies choice because addTry keeps the array it gets as the stored row.
					// Without the copy, later chooser edits would change past tries.
					byte temp[] = new byte[choice.length];
					for (int i = 0; i < temp.length; i++)
						temp[i] = choice[i];
					game.addTry(temp);
					// Scrolls so the newest try is the top row of the window. After 7 tries
					// position is 2, which shows tries 3 to 7.
					position =  (byte) (game.getCurPos() - 5);
					position = position < 0 ? 0 : position;

					// Sieg
					if (game.getMatches()[game.getCurPos() - 1][0] == game.getTarget().length) {
						code = 2;
					}
				}

				// Wenn vorbei, und noch nicht gewonnen
				if (position == (max - 5) && code != 2) { 
					choice = game.getTarget();
					code = 1;
				}

			} else if (key == KEY_NUM0 && listener != null) {
				// Listener
				listener.somethingHappend(Listener.END, this);
			}

			repaint();
		} else if (key == KEY_NUM5 || getGameAction(key) == FIRE || key == KEY_NUM0) {
			if (listener != null)
				listener.somethingHappend(Listener.END, this);
		}

		// Scroll keys work in any state. 7, 9 and * move toward earlier tries, and 1, 3 and #
		// toward later ones, clamped to 0..max-5.
		if (key == KEY_NUM7 || key == KEY_NUM9 || key == KEY_STAR) {
			position = --position < 0 ? 0 : position;
			repaint();

		} else if (key == KEY_NUM1 || key == KEY_NUM3 || key == KEY_POUND) {
			position = ++position >(max - 5) ? (byte) (max - 5) : position;
			repaint();
		}
	}

	public MMDGame getGame() {
		return game;
	}

	/**
	 * Resets per-game state and starts the chooser at colors 1..n. middle centers n+2 slots: width
	 * 240, 4 pegs and size 36 give (240 - 24 - 216) / 2 = 0.
	 */
	public void setGame(MMDGame game) {
		this.game = game;
		code = 0;
		position = 0;
		curSelection = 0;
		choice = new byte[game.getTarget().length];

		for (int i = 0; i < choice.length; i++)
			choice[i] = (byte) (i + 1);

		middle = (short) ((getWidth() - ((choice.length + 2) * 4) - (pointSize * (choice.length + 2))) / 2);

		// Rücksetzten
		back = Image.createImage(getWidth(), getHeight());
		Graphics g = back.getGraphics();

		g.setColor(200, 200, 255); // Hintergrund
		g.fillRect(0, 0, getWidth(), getHeight());

		g.setColor(0, 0, 0);

		g.fillTriangle(middle, getHeight() - pointSize - 20, middle + pointSize + 4, getHeight() - pointSize - 20, middle + pointSize + 4, getHeight());
		g.fillTriangle(middle + pointSize + 4 + (pointSize + 4) * choice.length, getHeight() - pointSize - 20, middle + pointSize + 4 + (pointSize + 4)
				* (choice.length + 1), getHeight() - pointSize - 20, middle + pointSize + 4 + (pointSize + 4) * choice.length, getHeight());

		g.fillTriangle(middle, getHeight() - pointSize - 16 - (pointSize + 4) * 5, middle + pointSize + 4, getHeight() - pointSize - 16 - (pointSize + 4) * 5, middle
				+ pointSize + 4, getHeight() - pointSize * 2 - 20 - (pointSize + 4) * 5);
		g.fillTriangle(middle + (choice.length + 1) * (4 + pointSize), getHeight() - pointSize - 16 - (pointSize + 4) * 5, middle + (choice.length + 1)
				* (4 + pointSize) + pointSize + 4, getHeight() - pointSize - 16 - (pointSize + 4) * 5, middle + (choice.length + 1) * (4 + pointSize),
				getHeight() - pointSize * 2 - 20 - (pointSize + 4) * 5);

		g.fillRect(middle, getHeight() - pointSize - 16 - (pointSize + 4) * 5, pointSize + 4, (pointSize + 4) * 5 - 4);
		g.fillRect(middle + (pointSize + 4) + (pointSize + 4) * choice.length, getHeight() - pointSize - 16 - (pointSize + 4) * 5, pointSize + 4, (pointSize + 4) * 5
				- 4);
		g.setColor(150, 0, 0);
		// The red area spans the n middle slots from above the top try row down to the bottom
		// edge.
		g.fillRect(middle + pointSize + 4, getHeight() - pointSize - 16 - (pointSize + 4) * 5, (pointSize + 4) * choice.length, pointSize + 16 + (pointSize + 4) * 5);

		g.fillRoundRect(middle + pointSize / 2 + 4, getHeight() - pointSize - 20, pointSize, pointSize + 20, pointSize, pointSize + 20);
		g.fillRoundRect(middle + pointSize / 2 + 4 + (pointSize + 4) * choice.length, getHeight() - pointSize - 20, pointSize, pointSize + 20, pointSize, pointSize + 20);

		g.fillRect(middle + pointSize + 4, getHeight() - pointSize - 16 - (pointSize + 4) * 6, (pointSize + 4) * choice.length, pointSize + 4);

		g.setColor(0, 0, 50);
		g.fillArc(middle + pointSize + 4, getHeight() - pointSize - 16 - (pointSize + 4) * 7, pointSize, (pointSize + 4) * 2, 180, 90);
		g.fillArc(middle + (pointSize + 4) * choice.length, getHeight() - pointSize - 16 - (pointSize + 4) * 7, pointSize, (pointSize + 4) * 2, 270, 90);

		g.fillRect(middle + pointSize / 2 + pointSize + 4, getHeight() - pointSize - 16 - (pointSize + 4) * 6, (pointSize + 4) * (choice.length - 1), pointSize + 4);

		g.setColor(0, 0, 0);
		g.setColor(255, 255, 255);
		// Draws a white arc every 5 pixels across the top band: the 180-degree quarter on the
		// first half and the 270-degree quarter on the second.
		for (int i = 0; i < (pointSize + 4) * (choice.length - 1); i += 5) {
			if (i < ((pointSize + 4) * (choice.length - 1)) / 2) {
				g.drawArc(middle + pointSize + 4 + i, getHeight() - pointSize - 16 - (pointSize + 4) * 7, pointSize, (pointSize + 4) * 2, 180, 90);
			} else {
				g.drawArc(middle + pointSize + 4 + i, getHeight() - pointSize - 16 - (pointSize + 4) * 7, pointSize, (pointSize + 4) * 2, 270, 90);
			}
		}

		// Ende Rücksetzten
	}

	public byte getPointSize() {
		return pointSize;
	}

	/**
	 * Uses bold medium text for the row numbers, falling back to small plain when that font is
	 * taller than a ball.
	 */
	public void setPointSize(byte pointSize) {
		this.pointSize = pointSize;

		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

		if (font.getHeight() > pointSize)
			font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}

	public byte getPosition() {
		return position;
	}

	public void setPosition(byte position) {
		this.position = position;
	}

	public Listener getListener() {
		return listener;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public byte getCode() {
		return code;
	}

	public void setCode(byte code) {
		this.code = code;
	}

	public byte getMax() {
		return max;
	}

	/**
	 * paint reads rows up to max - 1 of MMDGame's 15, so max must stay at most 15 and at least 5.
	 */
	public void setMax(byte max) {
		this.max = max;
	}

}
