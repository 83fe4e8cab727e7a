/*
 * Shows a centred title and word-wrapped text on a full-screen canvas, scrolled with up and down
 * and closed with fire. The constructor wraps the text into lines once, and start launches a
 * thread that polls keys every 100 ms and repaints only after a scroll key. The thread field
 * doubles as the stop signal, because run loops only while it names the running thread. Fire
 * clears it, clears levelPending when the return screen is a GameScreen, and shows that screen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class StoryCanvas extends GameCanvas implements Runnable {
    
    private HoreMIDlet midlet = null;
    private String title = null;
    private Displayable returnScreen;
    private int width;
    private int height;
    
    private Font font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM);
    private StringBuffer lineBuffer = new StringBuffer();
    private StringBuffer wordBuffer = new StringBuffer();
    private Thread thread = null;
    private Vector lines = new Vector();
    private int scrollOffset;
        
    
    public StoryCanvas(HoreMIDlet midlet, Displayable returnScreen,
	String title, String text, int width, int height) {
	super(false);
	this.midlet = midlet;
	this.title = title;
	this.returnScreen = returnScreen;
	this.width = width;
	this.height = height;
	
	scrollOffset = 0;
	lineBuffer.delete(0,lineBuffer.length());
	wordBuffer.delete(0,wordBuffer.length());
	lines.removeAllElements();
	setFullScreenMode(true);

	char[] textChars = text.toCharArray();
	for (int i = 0; i < textChars.length; i++) {
	    // A space ends the pending word, which still holds the space before it. If line plus word
	    // fits within width - 10 pixels (230 for a 240-wide screen), the word joins the line;
	    // otherwise the line is stored and the word starts the next one.
	    if (textChars[i] == ' ') {
		if (font.stringWidth(lineBuffer.toString()+wordBuffer.toString())
		<= width - 10) {
		    lineBuffer.append(wordBuffer.toString());
		    wordBuffer.delete(0, wordBuffer.length());
		} else {
		    lines.addElement(lineBuffer.toString());
		    lineBuffer.delete(0, lineBuffer.length());
		    lineBuffer.append(wordBuffer.toString());
		    wordBuffer.delete(0, wordBuffer.length());
		}
	    }
	    wordBuffer.append(textChars[i]);
	    if (i == textChars.length - 1) {
		lineBuffer.append(wordBuffer.toString());
		lines.addElement(lineBuffer.toString());
	    }
	}
	
	System.gc();
    }
        
      
    private boolean handleKeys() throws Exception {
	int keys = getKeyStates();
	if ((keys & UP_PRESSED) != 0) {
	    scrollOffset--;
	    if (scrollOffset < 0) scrollOffset = 0;
	    return true;
	} else if ((keys & DOWN_PRESSED) != 0) {
	    // Down scrolls only while the lines from scrollOffset on, at font height + 1 pixels each,
	    // need more than height - 40, the room below y 40 where paint starts them.
	    if ((lines.size() - scrollOffset) * (font.getHeight() + 1)
	    > height - 40) scrollOffset++;
	    return true;
	} else if ((keys & FIRE_PRESSED) != 0) {
	    thread = null;
	    if (returnScreen instanceof GameScreen)
	    	((GameScreen)returnScreen).levelPending = false;
	    midlet.display.setCurrent(returnScreen);
	} else {
	    return false;
	}
	return false;
    }        
     
    public final void start() throws Exception {
	thread = null;
	thread = new Thread(this);
	thread.start();
    }
  
    public final void run() {
	try {
	    Graphics g = getGraphics();
	    g.setFont(font);
	    while(thread == Thread.currentThread()) {
		if (handleKeys()) repaint();
		Thread.sleep(100);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
    
    public final void paint(Graphics g) {
	g.setColor(5,60,100);
	g.fillRect(0,0,width,height);
	g.setColor(255,255,255);
	try {
	    g.drawString(title, (width - font.stringWidth(title))/2, 25, g.LEFT | g.TOP);
	    int j = 0;
	    for (int i = scrollOffset; i < lines.size(); i++) {
		g.drawString((String)lines.elementAt(i), 5, 40 + j*(font.getHeight()+1), g.LEFT | g.TOP);
		j++;
	    }
	    if (midlet.game.world.headerImage != null) {
		g.drawImage(midlet.game.world.headerImage,(width-midlet.game.world.headerImage.getWidth())/2,0,g.LEFT|g.TOP);
	    }
	} catch (Exception e) {}
    }
    
}
