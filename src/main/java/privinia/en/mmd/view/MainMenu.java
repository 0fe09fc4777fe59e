/*
 * The game's main menu, built on Menu with four rows: colour count, field count, double colours,
 * and an action row. generateNew builds it with default choices. The constructor draws a title
 * picture of coloured pegs once into an offscreen image. Menu.paint calls afterPaint to stamp that
 * image at the top left. Menu.keyPressed calls afterKeyPressed after it has moved the selection,
 * and a fire or 5 press there is turned into a listener event chosen from the action row.
 */
package privinia.en.mmd.view;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import privinia.en.mmd.interfaces.Listener;

/**
 * The main menu of the mmd-Project.
 */
public class MainMenu extends Menu {

	/** Image of the menu-title */
	private Image img = null;
	/** Listener */
	private Listener listener = null;
	

	/**
	 * Generates a new Menu.
	 * @return Menu
	 */
	public static MainMenu generateNew(){
		// Row index 3 is the action row, and afterKeyPressed reads its current choice.
		String[][] menuOptions = {{"5 Colours", "6 Colours", "7 Colours", "8 Colours", "9 Colours"},
								  {"3 Fields", "4 Fields", "5 Fields"},
								  {"Double Colours on", "Double Colours off"},
								  {"Start Game", "Exit", "Control", "Statistic", "About"}};
		MainMenu main =  new MainMenu(menuOptions);
		// All four rows stay visible. Since options.length is not greater than visibleEntrys, Menu
		// draws no scroll arrows.
		main.setVisibleEntrys((byte) 4);
		// Each entry is an index into its row: 3 gives "8 Colours", 1 gives "4 Fields", 1 gives
		// "Double Colours off", and the action row keeps 0, "Start Game". This array replaces the
		// one that setOptions created.
		byte[] select = new byte[4];
		select[0] = 3; // Standardmäßig 8 Farben
		select[1] = 1; // Standardmäßig 4 Lochreihen
		select[2] = 1; // Standardmäßig ohne Doppelte Farben
		main.setSelections(select);
		return main;
	}
	
	/**
	 * Konstruktor. Inizialisiert die Variablen.
	 */
	public MainMenu(String[][] options){
		super(options);
		generateTitle();
	}
		
	/**
	 * Generiert den Titel der Seite    
	 */
	private void generateTitle(){
		// A grid of 5 rows by 11 columns. The loop marks columns 0, 4 and 8 in every row.
		boolean data[][] = new boolean[5][11];
		for(byte i=0; i < data[0].length; i+=4){
			for(byte j=0; j < data.length; j++){
				data[j][i] = true;
			}
		}
		
		data[1][1] = true;
		data[2][2] = true;
		data[1][3] = true;
		data[1][5] = true;
		data[2][6] = true;
		data[1][7] = true;
		data[0][9] = true;
		data[1][10] = true;
		data[2][10] = true;
		data[3][10] = true;
		data[4][9] = true;
				
		// The peg size is the height left above the menu rows, minus a 15 px margin, shared among
		// the 5 grid rows, then capped so 11 columns fit the width. For example, height 320, font
		// 15, 4 rows: (320-60-15)/5 = 49; width 240/11 = 21, so rectSize = 21 and startXPos =
		// (240-231)/2 = 4.
		byte rectSize = (byte) ((this.getHeight()-this.getText().getHeight()*this.getOptions().length-15)/data.length); 
		byte c = 0;
		if (rectSize > this.getWidth() / data[0].length){
			rectSize = (byte) (this.getWidth() / data[0].length);
		}
		int startXPos = (this.getWidth() - (data[0].length)*rectSize)/2;
		// The image is one cell wider and taller than the grid, which leaves room for the
		// startXPos offset and the 5 px top margin.
		img = Image.createImage(data[0].length * rectSize + rectSize, data.length * rectSize + rectSize);
		Graphics g = img.getGraphics();
		g.setColor(this.getBackRed(), this.getBackGreen(), this.getBackBlue());
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		for (byte i=0; i < data.length; i++){
			for (byte j = 0; j < data[i].length; j++){
				if (data[i][j]){
					// c cycles 0 to 3 through red, blue, yellow and green. Setting it to -1 before
					// the increment brings it back to 0, so the colours repeat every fourth marked
					// cell in row-major order.
					if (c == 0){
						g.setColor(255, 100, 100);
					} else if (c == 1){
						g.setColor(100, 100, 255);
					} else if (c == 2){
						g.setColor(255, 255, 100);
					} else {
						g.setColor(100, 255, 100);
						c = -1;
					}
					c++;
					// Each peg is a filled circle with a black outline and a small white
					// highlight, a third of the peg's size, set a quarter of the way in.
					g.fillRoundRect(startXPos + j*rectSize, i*rectSize+5, rectSize, rectSize, rectSize, rectSize);
					g.setColor(0,0,0);
					g.drawRoundRect(startXPos + j*rectSize, i*rectSize+5, rectSize, rectSize, rectSize, rectSize);
					g.setColor(255,255,255);
					g.fillRoundRect(startXPos + j*rectSize + rectSize/4, i*rectSize + 5 + rectSize/4, rectSize/3, rectSize/3, rectSize/3, rectSize/3);
				}
			}
		}
	}
	
	/**
	 * Zusätzliche Grafiken malen
	 * @param g Graphic
	 */
	protected void afterPaint(Graphics g){
		g.drawImage(img,0 ,0, Graphics.LEFT | Graphics.TOP);
	}
	
	/**
	 * Called if a key is pressed.
	 */
	protected void afterKeyPressed(int keyCode) {
		// Only the 5 key or the FIRE game action reacts. Any row other than the action row starts
		// a game.
		if (keyCode == Canvas.KEY_NUM5 || this.getGameAction(keyCode) == Canvas.FIRE){
			if (listener != null){
				if (this.getSelection() != 3){
					listener.somethingHappend(Listener.PLAY, this);
				} else if (this.getSelections()[3] == 1){
					listener.somethingHappend(Listener.END, this);
				} else if (this.getSelections()[3] == 2){
					listener.somethingHappend(Listener.SETTINGS, this);
				} else if (this.getSelections()[3] == 3){
					listener.somethingHappend(Listener.STATISTIK, this);
				} else if (this.getSelections()[3] == 4){
					listener.somethingHappend(Listener.IMPRESSUM, this);
				} else {
					listener.somethingHappend(Listener.PLAY, this);
				}
			}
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
	
	
}
