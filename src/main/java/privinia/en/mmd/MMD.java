/*
 * Runs the game as a MIDlet. The constructor builds every screen and the game model, restores four
 * counters from record 1 of the "highscore" record store, and registers itself as listener of
 * every screen. Screens report events through somethingHappend, which switches the display between
 * the menu, Settings, Stat, Impressum and the game view. It also configures the game view from the
 * menu selections and the play statistics, and books each finished game into Stat. saveScore
 * writes the counters back before the app exits from the menu.
 */
package privinia.en.mmd;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import privinia.en.mmd.interfaces.Listener;
import privinia.en.mmd.logic.MMDGame;
import privinia.en.mmd.view.GameView;
import privinia.en.mmd.view.Impressum;
import privinia.en.mmd.view.MainMenu;
import privinia.en.mmd.view.Settings;
import privinia.en.mmd.view.Stat;

public class MMD extends MIDlet implements Listener {
	
	private Display disp = null;
	private MainMenu menu = null;
	private MMDGame game = null;
	private GameView view = null;
	private Settings sett = null;
	private Stat stat = null;
	private Impressum imp = null;

	public MMD(){
		disp = Display.getDisplay(this);
		menu = MainMenu.generateNew();
		game = new MMDGame();
		view = new GameView();
		sett = new Settings();
		stat = new Stat();
		imp = new Impressum();
		
		
		RecordStore rec;
		byte b[];
		DataInputStream dis;
		
		// Record 1 holds four ints in the order win, loose, cancel, middle, the same order
		// saveScore writes. On a first run the store does not exist, so RecordStoreException skips
		// the restore entirely.
		try {
			rec = RecordStore.openRecordStore("highscore", false);
			b = rec.getRecord(1);
			dis = new DataInputStream(new ByteArrayInputStream(b));
			stat.setWin(dis.readInt());
			stat.setLoose(dis.readInt());
			stat.setCancel(dis.readInt());
			stat.addMiddle(dis.readInt());
			rec.closeRecordStore();
			dis.close();
			
		} catch (RecordStoreException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Full-screen mode is set up front, since somethingHappend and GameView.setGame size
		// everything from getWidth and getHeight.
		menu.setFullScreenMode(true);
		view.setFullScreenMode(true);
		sett.setFullScreenMode(true);
		stat.setFullScreenMode(true);
		imp.setFullScreenMode(true);
		
		menu.setListener(this);
		view.setListener(this);
		sett.setListener(this);
		stat.setListener(this);
		imp.setListener(this);
		
	}

	/**
	 * Dispatches on which screen sent the event, comparing source by identity. Events from the
	 * game view other than END are ignored.
	 */
	public void somethingHappend(int id, Object source) {
		if(source == menu){
			if(id == END){
				saveScore();
				notifyDestroyed();
				
			} else if(id == SETTINGS){
				disp.setCurrent(sett);
				
			} else if(id == STATISTIK){
				disp.setCurrent(stat);
				
			} else if(id == IMPRESSUM) {
				disp.setCurrent(imp);
				
			} else {
				// Any other menu id starts a game. Selection 0 plus 5 gives the color count and
				// selection 1 plus 3 the peg count, so the lowest choices mean 5 colors and 3
				// pegs. Selection 2 equal to 0 allows repeated colors.
				game.newGame((byte)(menu.getSelections()[0] + 5),(byte)(menu.getSelections()[1] + 3), menu.getSelections()[2] == 0 );

				// Splits the width into target length plus two slots, each with 4 pixels of gap.
				// For example, 240 pixels and 4 pegs give (240 - 24) / 6 = 36.
				byte size = (byte)((menu.getWidth() - (game.getTarget().length + 2) * 4) / (game.getTarget().length + 2));
				// max is the number of tries allowed, adjusted below to between 7 and 15, which
				// fits the 15 rows MMDGame allocates. For example, 30 wins, 1 loss and 1 cancel
				// give 12 - 2 = 10, then + 1 for few cancels = 11, then 8 if middle / 31 is under
				// 6.
				byte max = 12;

				if(stat.getWin() > 10 && stat.getWin()/10 > (stat.getLoose() + stat.getCancel())){
					max -= 2;
				} else if(stat.getLoose() > 10 && stat.getLoose()/2 > stat.getWin()){
					max += 1;
				}

				if((stat.getWin() + stat.getLoose()) > 250)
					max += 1;

				if((stat.getWin() + stat.getLoose()) > 20 && ((stat.getWin() + stat.getLoose())/10) > stat.getCancel())
					max += 1;

				if((stat.getLoose() + stat.getWin()) > 15 && (stat.getMiddle()/(stat.getLoose() + stat.getWin())) < 6)
					max -= 3;

				// The height also caps the size: a 320-pixel-tall screen allows (320 - 48) / 6 =
				// 45, so the 36 above stays.
				if(size > (menu.getHeight()-48)/6){
					size = (byte)((menu.getHeight()-48)/6);
				}

				
				// The order matters: setGame centers the board and prerenders its frame from
				// pointSize, so the size must already be set.
				view.setMax(max);
				view.setPointSize(size);
				view.setGame(game);
				disp.setCurrent(view);
			}

		} else if(source == view) {
			if(id == END){
				// Code 0 means the player quit a running game, 1 a loss and anything else a win.
				// The number of tries used goes to addMiddle in every case.
				if(view.getCode() == 0){
					stat.setCancel(stat.getCancel() + 1);
					
				} else if(view.getCode() == 1){
					stat.setLoose(stat.getLoose() + 1);
					
				} else {
					stat.setWin(stat.getWin() + 1);
				}
				stat.addMiddle(game.getCurPos());
				disp.setCurrent(stat);
			}

		} else if(source == sett || source == stat || source == imp) {
			// These three screens only ever return to the menu, whatever the id.
			disp.setCurrent(menu);
		}
	}
	
	/**
	 * Serializes the four counters in the constructor's read order and overwrites record 1. If the
	 * store is missing, the RecordStoreException path creates it and adds the bytes as its first
	 * record, which RMS numbers 1.
	 */
	private void saveScore(){
		RecordStore rec = null;
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		byte b[] = null;
		
		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			dos.writeInt(stat.getWin());
			dos.writeInt(stat.getLoose());
			dos.writeInt(stat.getCancel());
			dos.writeInt(stat.getMiddle());
			b = baos.toByteArray();
			
			rec = RecordStore.openRecordStore("highscore", false);
			rec.setRecord(1, b, 0, b.length);
			
		} catch(RecordStoreException e) {
			
			try {
				rec = RecordStore.openRecordStore("highscore", true);
				rec.addRecord(b, 0, b.length);
				
			} catch (RecordStoreException exp) {
				exp.printStackTrace();
			}

		} catch (IOException e) {
			e.printStackTrace();
			
		} finally {
			try {
				dos.close();
				baos.close();
				rec.closeRecordStore();
				
			} catch (RecordStoreException e) {
				e.printStackTrace();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the menu only on first start, so resuming after pauseApp keeps whatever screen was
	 * current.
	 */
	protected void startApp() throws MIDletStateChangeException {
		if(disp.getCurrent() == null)
			disp.setCurrent(menu);
	}

	protected void pauseApp() {
		
	}

	protected void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {
		
	}

}
