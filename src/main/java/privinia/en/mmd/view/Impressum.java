/*
 * A canvas that paints a fixed block of credit text on a light blue background and hands every key
 * press to an optional listener, so the listener decides when to leave the screen.
 */
package privinia.en.mmd.view;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import privinia.en.mmd.interfaces.Listener;

/**
 * Shows information about the programmer.
 */
public class Impressum extends Canvas{

	
	/** Listener */
	private Listener listener = null;
	
	/**
	 * Called if a key is pressed.
	 */
	protected void keyPressed(int keyCode) {
		// The raw key code is passed on, not a game action; with no listener set, key presses are
		// ignored.
		if (listener != null){
			listener.somethingHappend(keyCode, this);
		} 
	}
	
	/**
	 * Paint.
	 * @param g Graphic
	 */
	protected void paint(Graphics g) {
		// Screens wider than 160 pixels get a bold medium font, narrower ones a plain small font.
		if (this.getWidth() > 160){
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
		} else {
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		}
		// Row spacing comes from the default font's height. Row n starts at n*fontHeight+2, so the
		// first row sits one line below the top edge.
		int fontHeight = Font.getDefaultFont().getHeight();

		// The whole canvas is filled first so that nothing from an earlier screen shows through.
		g.setColor(200, 200, 255);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		g.setColor(0, 0, 0);
		
		g.drawString("(C) Max Muster", 5, fontHeight + 2, Graphics.LEFT | Graphics.TOP);
		g.drawString("Musterstadt, Germany 2007", 5, 2*fontHeight + 2, Graphics.LEFT | Graphics.TOP);
		g.drawString("Visit:", 5, 3*fontHeight + 2, Graphics.LEFT | Graphics.TOP);
		g.drawString("www.author-site.example", 5, 4*fontHeight + 2, Graphics.LEFT | Graphics.TOP);
		g.drawString("www.author-blog.example", 5, 5*fontHeight + 2, Graphics.LEFT | Graphics.TOP);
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
