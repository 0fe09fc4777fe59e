/*
 * A canvas that lists the game's key bindings as fixed text on a light blue background and hands
 * every key press to an optional listener.
 */
package privinia.en.mmd.view;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import privinia.en.mmd.interfaces.Listener;

/**
 * Shows the Controls of the game.
 */
public class Settings extends Canvas{

	
	/** Listener */
	private Listener listener = null;
	
	
	/**
	 * Called if a key is pressed.
	 */
	protected void keyPressed(int keyCode) {
		// The raw key code goes to the listener, which decides how to leave this screen. Without a
		// listener the key is dropped.
		if (listener != null){
			listener.somethingHappend(keyCode, this);
		} 
	}
	
	/**
	 * Paint.
	 * @param g Graphic
	 */
	protected void paint(Graphics g) {
		// A width above 160 pixels selects bold medium text, otherwise plain small text.
		if (this.getWidth() > 160){
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		} else {
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		}
		// Spacing uses the default font's height, and the first line starts one row down at
		// fontHeight+2.
		int fontHeight = Font.getDefaultFont().getHeight();

		g.setColor(200, 200, 255);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		g.setColor(0, 0, 0);
		
		g.drawString("0 => Cancel Game", 5, fontHeight + 2, Graphics.LEFT | Graphics.TOP);
		g.drawString("4, 6 => Choose Position", 5, 2*fontHeight + 2, Graphics.LEFT | Graphics.TOP);
		g.drawString("2, 8 => Choose Colour", 5, 3*fontHeight + 2, Graphics.LEFT | Graphics.TOP);
		g.drawString("5 => Accept", 5, 4*fontHeight + 2, Graphics.LEFT | Graphics.TOP);
		g.drawString("*, # => Scroll", 5, 5*fontHeight + 2, Graphics.LEFT | Graphics.TOP);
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

}
