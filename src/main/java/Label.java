/*
 * Holds one timed overlay (text, a frame sequence or a single image) at a position, and draws it
 * on each draw call until duration calls have passed, then marks it finished.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Label {
	public String text = null;
	public byte duration;
	public int x, y;
	public Image[] frames = null;
	public Image image = null;
	public boolean finished;
	public boolean plain;
	private byte frame;
	
	public Label (String t, byte d, int xpos, int ypos, boolean pln) {
		
		text = t;
		duration = d;
		x = xpos;
		y = ypos;
		plain = pln;
		finished = false;
		frame = 0;
		frames = null;
		image = null;
	}
	public Label (Image[] img, byte d, int xpos, int ypos, boolean pln) {
		
		frames = img;
		duration = d;
		x = xpos;
		y = ypos;
		plain = pln;
		finished = false;
		frame = 0;
		text = null;
		image = null;
	}
	public Label (Image img, byte d, int xpos, int ypos, boolean pln) {
		
		image = img;
		duration = d;
		x = xpos;
		y = ypos;
		plain = pln;
		finished = false;
		frame = 0;
		text = null;
		frames = null;
	}
	public final void draw(Graphics g) {
		
		// frame counts the draws so far: with duration 3, calls one to three draw and the fourth
		// only sets finished.
		if (frame >= duration) 
			finished = true;
		else {
			if(g != null) {
				if(text != null) {
					// Non-plain text rises 3 pixels per draw, because y itself is decreased.
					if(plain) 
						g.drawString(text, x, y, g.TOP | g.LEFT);
					else
						// jiggle on individual letters
						g.drawString(text, (frame % 2 == 0) ? x + 5 : x, y -= 3, g.TOP | g.LEFT);
				}	
				// Past the last frame, the last image repeats.
				if(frames != null) 
					g.drawImage((frame >= frames.length) ? frames[frames.length - 1] :frames[frame], x, y, g.TOP | g.LEFT);
				if(image != null)
					g.drawImage(image, x, y, g.TOP | g.LEFT);
			}
			frame++;
		}
	}
}
