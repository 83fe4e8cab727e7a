/*
 * Runs the application lifecycle. The first startApp gets the Display, builds and starts a
 * MenuCanvas and shows it, and any failure there ends the MIDlet. Each later startApp only clears
 * the paused flag on the canvas's world, which pauseApp sets. destroyApp drops the canvas and
 * blanks the screen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class HoreMIDlet extends MIDlet {
    
    protected Display display;
    protected MenuCanvas game;
    
    private boolean firstStart = true;

    
    public HoreMIDlet() {
	firstStart = true;
    }

    
    public final void startApp() {
	if (firstStart) {
	    firstStart = false;
	    
	    display = Display.getDisplay(this);
	    try {
		game = new MenuCanvas(this);		
		game.start();
		display.setCurrent(game);
	    } catch (Exception e) {
		e.printStackTrace();
		destroyApp(false);
		notifyDestroyed();
	    }
	} else if (game != null) {
	    game.world.paused = false;
	}
    }
    
    
    public final void pauseApp() {
	if (game != null) {
	    game.world.paused = true;
	    Runtime.getRuntime().gc();
	}
    }
    
    
    public final void destroyApp(boolean cond) {
	game = null;
	Display.getDisplay(this).setCurrent((Displayable) null);
	System.gc();
	notifyDestroyed();
    }
    
}
