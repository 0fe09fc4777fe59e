/*
 * Event ids passed to somethingHappend together with the sending screen as source.
 */
package privinia.en.mmd.interfaces;

public interface Listener {
	public static final byte END = 0;
	public static final byte SETTINGS = 1;
	public static final byte STATISTIK = 2;
	public static final byte PLAY = 3;
	public static final byte IMPRESSUM = 4;
	
	public void somethingHappend(int id, Object source);
	
}
