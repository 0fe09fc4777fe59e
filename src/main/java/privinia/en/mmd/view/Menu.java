package privinia.en.mmd.view;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A Menu.
 */
public class Menu extends Canvas {

	/** How many entrys are visible */
	private byte visibleEntrys = 5;
	/** Selected entry */
	private byte selection = 0;
	/** View starts here */
	private byte viewStartAt = 0;
	
	/** Color of the background */
	private short backRed = 200, backGreen = 200, backBlue = 255;
	/** Color of the text */
	private short foreRed = 0, foreGreen = 0, foreBlue = 0;
	/** Color of the arrows */
	private short arrowRed = 0, arrowGreen = 0, arrowBlue = 0;
	/** Font of notselected elements */
	private Font text = null;
	/** Font of selected elements */
	private Font selected = null;
	/** Current settings */
	private byte[] selections = null;
	/** All possible settings */
	private String[][] options = null;
	
	/**
	 * Konstruktor. Inizialisiert alle Variablen.
	 */
	public Menu(String[][] optionString){
		// setOptions also resets selections, selection and viewStartAt, so new options start on
		// the first row with every entry at index 0.
		this.setOptions(optionString);
		text = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		selected = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_UNDERLINED, Font.SIZE_SMALL);		
	}
	
	/**
	 * Called after paint.
	 * @param g Graphics
	 */
	protected void afterPaint(Graphics g){
		
	}
	
	/**
	 * Called after a key is pressed.
	 */
	protected void afterKeyPressed(int keyCode){
		
	}
	
	/**
	 * Paint.
	 * @param g Graphic
	 */
	protected void paint(Graphics g) {
		// This is the top of the bottom visible row: height minus 1.5 font heights minus 3,
		// leaving room for the down arrow. For example, 208 - 7 - 14 - 3 = 184.
		int cursor = this.getHeight() - text.getHeight()/2 - text.getHeight()-3;
		int stringStartPos = 0;
	
		g.setColor(backRed, backGreen, backBlue);
		g.fillRect(0, 0 , this.getWidth(), this.getHeight());
		
		// Scroll arrows appear only when not all rows fit. The up arrow points 4 px above the top
		// visible row, and the down arrow spans height-8 to height-4.
		if (options.length > visibleEntrys){ 
			g.setColor(arrowRed, arrowGreen, arrowBlue);
			g.fillTriangle(this.getWidth()/2-text.getHeight()/2, cursor - text.getHeight()*(visibleEntrys-1), this.getWidth()/2+text.getHeight()/2, cursor - text.getHeight()*(visibleEntrys-1), this.getWidth()/2, cursor - text.getHeight()*(visibleEntrys-1)-4);
			g.fillTriangle(this.getWidth()/2-text.getHeight()/2, this.getHeight()-8, this.getWidth()/2+text.getHeight()/2, this.getHeight()-8, this.getWidth()/2, this.getHeight()-4);
		}
		
		g.setColor(foreRed, foreGreen, foreBlue);
		// Rows are drawn bottom-up from viewStartAt + visibleEntrys - 1 down to viewStartAt,
		// moving the cursor up one font height each step. viewStartAt + visibleEntrys must not
		// exceed options.length, or options[j] is out of range.
		for (int i = (viewStartAt+visibleEntrys-1), j = (viewStartAt+visibleEntrys-1); i >= viewStartAt; i--, cursor -= text.getHeight(), j--){
			// Each row shows only its currently chosen entry, centred horizontally.
			stringStartPos = (this.getWidth() - text.stringWidth(options[j][selections[j]]))/2;
			if (j == selection){
				// Side arrows appear only on the selected row, and only if it has more than one
				// entry, 3 to 7 px from the text.
				if (options[j].length > 1){
					g.setColor(arrowRed, arrowGreen, arrowBlue);
					g.fillTriangle(stringStartPos-7, cursor + text.getHeight()/2, stringStartPos - 3, cursor, stringStartPos - 3 , cursor + text.getHeight());
					g.fillTriangle(7+text.stringWidth(options[j][selections[j]]) + stringStartPos, cursor + text.getHeight()/2, 3+text.stringWidth(options[j][selections[j]]) + stringStartPos, cursor, 3+text.stringWidth(options[j][selections[j]]) + stringStartPos, cursor + text.getHeight());
					g.setColor(foreRed, foreGreen, foreBlue);
				}
				g.setFont(selected);
			} else {
				g.setFont(text);
			}
			g.drawString(options[j][selections[j]], stringStartPos, cursor, Graphics.LEFT | Graphics.TOP);
		}
		
		// Subclasses draw over the finished menu here.
		this.afterPaint(g);
	}

	/**
	 * Called if a key is pressed.
	 */
	protected void keyPressed(int keyCode) {
		// 8 and 0 both move down. The selection wraps from the last row to 0.
		if (keyCode == Canvas.KEY_NUM8 || keyCode == Canvas.KEY_NUM0 || this.getGameAction(keyCode) == Canvas.DOWN){
			selection++;
			if (selection >= options.length){
				selection = 0;
			}
		} else if (keyCode == Canvas.KEY_NUM2 || this.getGameAction(keyCode) == Canvas.UP){
			// selection is a byte, so 0 becomes -1 here and is wrapped to the last row.
			selection--;
			if (selection < 0){
				selection = (byte) (options.length - 1);
			}
		} else if (keyCode == Canvas.KEY_NUM4 || this.getGameAction(keyCode) == Canvas.LEFT){
			// Left and right cycle the selected row's entry with wrap-around. Rows with a single
			// entry are left unchanged.
			if (options[selection].length > 1){
				selections[selection]--;
				if (selections[selection] < 0){
					selections[selection] = (byte) (options[selection].length - 1);			
				}
			}
		} else if (keyCode == Canvas.KEY_NUM6 || this.getGameAction(keyCode) == Canvas.RIGHT){
			if (options[selection].length > 1){
				selections[selection]++;
				if (selections[selection] >= options[selection].length){
					selections[selection] = 0;			
				}
			}
		}
		// These loops shift the window so the selection stays within viewStartAt to viewStartAt +
		// visibleEntrys - 1. With 6 rows and 5 visible, selection 5 gives viewStartAt 1. A wrap to
		// 0 is handled by the second loop.
		while (selection - visibleEntrys >= viewStartAt){
			viewStartAt++;
		}
		while (selection < viewStartAt){
			viewStartAt--;
		}
		// afterKeyPressed runs after selection and window are updated, so subclasses see the new
		// state.
		this.repaint();
		this.afterKeyPressed(keyCode);
	}

	/**
	 * @return the arrowBlue
	 */
	public short getArrowBlue() {
		return arrowBlue;
	}

	/**
	 * @param arrowBlue the arrowBlue to set
	 */
	public void setArrowBlue(short arrowBlue) {
		this.arrowBlue = arrowBlue;
	}

	/**
	 * @return the arrowGreen
	 */
	public short getArrowGreen() {
		return arrowGreen;
	}

	/**
	 * @param arrowGreen the arrowGreen to set
	 */
	public void setArrowGreen(short arrowGreen) {
		this.arrowGreen = arrowGreen;
	}

	/**
	 * @return the arrowRed
	 */
	public short getArrowRed() {
		return arrowRed;
	}

	/**
	 * @param arrowRed the arrowRed to set
	 */
	public void setArrowRed(short arrowRed) {
		this.arrowRed = arrowRed;
	}

	/**
	 * @return the backBlue
	 */
	public short getBackBlue() {
		return backBlue;
	}

	/**
	 * @param backBlue the backBlue to set
	 */
	public void setBackBlue(short backBlue) {
		this.backBlue = backBlue;
	}

	/**
	 * @return the backGreen
	 */
	public short getBackGreen() {
		return backGreen;
	}

	/**
	 * @param backGreen the backGreen to set
	 */
	public void setBackGreen(short backGreen) {
		this.backGreen = backGreen;
	}

	/**
	 * @return the backRed
	 */
	public short getBackRed() {
		return backRed;
	}

	/**
	 * @param backRed the backRed to set
	 */
	public void setBackRed(short backRed) {
		this.backRed = backRed;
	}

	/**
	 * @return the foreBlue
	 */
	public short getForeBlue() {
		return foreBlue;
	}

	/**
	 * @param foreBlue the foreBlue to set
	 */
	public void setForeBlue(short foreBlue) {
		this.foreBlue = foreBlue;
	}

	/**
	 * @return the foreGreen
	 */
	public short getForeGreen() {
		return foreGreen;
	}

	/**
	 * @param foreGreen the foreGreen to set
	 */
	public void setForeGreen(short foreGreen) {
		this.foreGreen = foreGreen;
	}

	/**
	 * @return the foreRed
	 */
	public short getForeRed() {
		return foreRed;
	}

	/**
	 * @param foreRed the foreRed to set
	 */
	public void setForeRed(short foreRed) {
		this.foreRed = foreRed;
	}

	/**
	 * @return the options
	 */
	public String[][] getOptions() {
		return options;
	}

	/**
	 * @param options the options to set
	 */
	public void setOptions(String[][] options) {
		this.options = options;
		// This creates a zeroed selection per row. A later setSelections must keep this length.
		selections = new byte[options.length];
		selection = 0;
		viewStartAt = 0;
	}

	/**
	 * @return the visibleEntrys
	 */
	public byte getVisibleEntrys() {
		return visibleEntrys;
	}

	/**
	 * @param visibleEntrys the visibleEntrys to set
	 */
	public void setVisibleEntrys(byte visibleEntrys) {
		// This is not checked against options.length. paint needs viewStartAt + visibleEntrys to
		// be at most the row count.
		this.visibleEntrys = visibleEntrys;
	}	

	/**
	 * @return the selected
	 */
	public Font getSelected() {
		return selected;
	}

	/**
	 * @param selected the selected to set
	 */
	public void setSelected(Font selected) {
		this.selected = selected;
	}

	/**
	 * @return the text
	 */
	public Font getText() {
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(Font text) {
		this.text = text;
	}

	/**
	 * @return the selections
	 */
	public byte[] getSelections() {
		return selections;
	}

	/**
	 * @param selections the selections to set
	 */
	public void setSelections(byte[] selections) {
		this.selections = selections;
	}

	/**
	 * @return the selection
	 */
	public byte getSelection() {
		return selection;
	}

	/**
	 * @param selection the selection to set
	 */
	public void setSelection(byte selection) {
		// This value is not clamped, and viewStartAt only follows it on the next key press.
		this.selection = selection;
	}
	
	
}
