/*
 * Shows play statistics: wins, defeats, cancelled games, an average number of trials, and award
 * pictures chosen by thresholds on those counts. The counters are filled in from outside through
 * the setters and addMiddle, and paint reads them each time it draws. Every key press is handed
 * raw to an optional listener.
 */
package privinia.en.mmd.view;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import privinia.en.mmd.interfaces.Listener;

/**
 * A Statistik.
 */
public class Stat extends Canvas {

	/** Listener */
	private Listener listener = null;
	
	/** Statistik */
	private int loose = 0;
	private int win = 0;
	private int cancel = 0;
	/**
	 * A running total built up by addMiddle. paint divides it by wins plus defeats to get the
	 * average.
	 */
	private int middle = 0;

	/**
	 * Called if a key is pressed.
	 */
	protected void keyPressed(int keyCode) {
		if (listener != null){
			listener.somethingHappend(keyCode, this);
		} 
	}
	
	/**
	 * Paint.
	 * @param g Graphic
	 */
	protected void paint(Graphics g) {
		if (this.getWidth() > 160){
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		} else {
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		}
		// Unlike the other info screens, row spacing here uses the height of the font just chosen.
		int fontHeight = g.getFont().getHeight();
		g.setColor(200, 200, 255);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		g.setColor(0, 0, 0);
		
		g.drawString("Victories: " + win, 5, 2, Graphics.LEFT | Graphics.TOP);
		g.drawString("Defeats: " + loose, 5, fontHeight + 2, Graphics.LEFT | Graphics.TOP);
		g.drawString("Cancel: " + cancel, 5, 2*fontHeight + 2, Graphics.LEFT | Graphics.TOP);
		// Integer division, with the divisor forced to 1 when there are no wins or defeats so it
		// cannot be zero. Cancelled games are not counted. For example, middle 47, win 5, loose 3
		// gives 47/8 = 5.
		g.drawString("Aver. Trials: " + middle/((loose == 0 && win == 0) ? 1 : (loose + win)), 5, 3*fontHeight + 2, Graphics.LEFT | Graphics.TOP);
		g.drawString("Awards:", 5, 4*fontHeight + 2, Graphics.LEFT | Graphics.TOP);
		
		
		// Images are loaded from resources on every paint. A single IOException handler covers the
		// whole block, so a failing image skips every award after it and only prints a stack
		// trace.
		try {
			// The trophy and the rose exclude each other. The trophy needs more than 10 wins and
			// win/10 above loose+cancel: 25 wins, 1 defeat and 0 cancels give 2 > 1. The rose
			// needs more than 10 defeats and loose/2 above win: 14 defeats and 6 wins give 7 > 6.
			if (win > 10 && win/10 > (loose + cancel)){
				g.drawImage(Image.createImage(this.getClass().getResourceAsStream("/privinia/de/mmd/images/Pokal.png"))
						, 5, 5*fontHeight + 2, Graphics.LEFT | Graphics.TOP);
				// Each caption is drawn 30 px below the top of its award image.
				g.drawString("1A Gamer", 5, 5*fontHeight + 2 + 30, Graphics.LEFT | Graphics.TOP);
			} else if (loose > 10 && loose/2 > win){
				g.drawImage(Image.createImage(this.getClass().getResourceAsStream("/privinia/de/mmd/images/Rose.png"))
						, 5, 5*fontHeight + 2, Graphics.LEFT | Graphics.TOP);
				g.drawString("Eternal 2.", 5, 5*fontHeight + 2 + 30, Graphics.LEFT | Graphics.TOP);
			}
			// This award is drawn in the right half of the screen and needs more than 250 finished
			// games.
			if (win + loose > 250){
				g.drawImage(Image.createImage(this.getClass().getResourceAsStream("/privinia/de/mmd/images/Preis.png"))
						, this.getWidth()/2 + 5, 5*fontHeight + 2, Graphics.LEFT | Graphics.TOP);
				g.drawString("Long Player", this.getWidth()/2 + 5, 5*fontHeight + 2 + 30, Graphics.LEFT | Graphics.TOP);
			}
			// A white 29 px circle is drawn behind this image. With integer division, 30 games
			// allow at most 2 cancels, since 30/10 = 3 must be greater than cancel.
			if (win + loose > 20 && (win + loose)/10 > cancel){
				g.setColor(255, 255, 255);
				g.fillRoundRect(5, 6*fontHeight + 2 + 30, 29, 29, 29, 29);				
				g.drawImage(Image.createImage(this.getClass().getResourceAsStream("/privinia/de/mmd/images/JingJang.png"))
						, 5, 6*fontHeight + 2 + 30, Graphics.LEFT | Graphics.TOP);
				g.setColor(0, 0, 0);
				g.drawString("Fairplay", 5, 6*fontHeight + 2 + 60, Graphics.LEFT | Graphics.TOP);
			}
			// The first test makes sure the divisor is above 15 before dividing. The average must
			// then be below 6: 100 trials over 20 games gives 5.
			if (loose + win > 15 && middle/(loose + win) < 6){
				g.drawImage(Image.createImage(this.getClass().getResourceAsStream("/privinia/de/mmd/images/Birne.png"))
						, this.getWidth()/2 + 5, 6*fontHeight + 2 + 30, Graphics.LEFT | Graphics.TOP);
				g.drawString("Fast-Thinker", this.getWidth()/2 + 5, 6*fontHeight + 2 + 60, Graphics.LEFT | Graphics.TOP);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the listener
	 */
	public Listener getListener() {
		return listener;
	}

	/**
	 * @param listener the listener to set
	 */
	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * @return the loose
	 */
	public int getLoose() {
		return loose;
	}

	/**
	 * @param loose the loose to set
	 */
	public void setLoose(int loose) {
		this.loose = loose;
	}

	/**
	 * @return the win
	 */
	public int getWin() {
		return win;
	}

	/**
	 * @param win the win to set
	 */
	public void setWin(int win) {
		this.win = win;
	}

	/**
	 * @return the cancel
	 */
	public int getCancel() {
		return cancel;
	}

	/**
	 * @param cancel the cancel to set
	 */
	public void setCancel(int cancel) {
		this.cancel = cancel;
	}

	/**
	 * @return the summed up trials
	 */
	public int getMiddle() {
		return middle;
	}

	/**
	 * @param endWeight the endWeight to add
	 */
	public void addMiddle(int endWeight) {
		// Adds to the total instead of replacing it, so each finished game's value is summed.
		this.middle += endWeight;
	}
	
	
}
