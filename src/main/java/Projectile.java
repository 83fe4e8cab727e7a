import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Projectile {
	
	public byte side;	
	public boolean active;
	public Character[] units;
	public int x, y, startX, startY;
	public Base target = null;

	private byte steps;
	private int stepX, stepY;
	private byte frame = 0;
	private byte stepIdx;
	// current projectile image
	private Image img = null;
	
	public Projectile (Character[] chrs, byte sd, int xpos, int ypos, Base b, Image i) {
		// constructor - just sets initial values to all fields
		setup(chrs, sd, xpos, ypos, b, i);
	}
	// advances to next "position" in pathway
 	public final boolean advance() {
 		
 		// The first move comes on the 31st call and then every 30 calls. Steps are truncated, so
 		// from (0, 0) to (65, 0) the projectile stops at (60, 0).
 		if (stepIdx == steps) 
 			// we have reached our target
 			return true;
 		else {
 			// we are between waypoints
 			if (frame <= 0) {
 				// next waypoint has been reached
 				stepIdx++;
 				// so get ready to travel to the next one
				frame = 30;
	 			x += stepX;
	 			y += stepY;
 			}
 			frame--;	
 		}
 		
 		return false;
 	}
	private void setup(Character[] chrs, byte sd, int xpos, int ypos, Base b, Image i) {
		
		// first step of projectile creaton
		active = true;
		// chrs must hold at least four entries, and only the first four are copied.
		units = new Character[4];
		int my = 0;
		for (my = 0; my < units.length; my++)
			units[my] = chrs[my];
		side = sd;
		x = xpos;
		startX = x;
		y = ypos;
		startY = y;
		frame = 30;
		target = b;
		stepIdx = 0;
		
		// The distance is divided by 10 and truncated: from (0, 0) to (60, 80) it is 100, giving
		// 10 steps of (6, 8). The target must be at least 10 away, or steps is 0 and the division
		// below throws.
		steps = (byte) Math.floor((int)Math.sqrt((target.position.x - x) * (target.position.x - x) + (target.position.y - y) * (target.position.y - y)) / 10);
		
		stepX = (int) Math.floor(((target.position.x - x))/steps);
		stepY = (int) Math.floor(((target.position.y - y))/steps);
		
		img = i;
		
	}
	// counts surviving units
	public final byte countAlive() { 
		byte counter = 0; 
		for (int i = 0; i < units.length; i++)
			//checks every character in array and counts all  with 'active' flag set to TRUE
			if (units[i] != null && units[i].active) counter++; 
		return counter;
		
	}
		
	/**
	 * World coordinates are drawn at quarter scale, so 320 becomes 80 pixels past startx.
	 */
	public final void draw(Graphics g, int startx, int starty) {
		
		
		// display projectile route line
		if (side == 10)
			g.setColor(0, 0, 220);
		else
			g.setColor(220, 0, 0);

		
		g.setStrokeStyle(Graphics.DOTTED);
		g.drawLine(startx + (startX / 4), starty + (startY / 4), startx + (target.position.x / 4), starty + (target.position.y / 4));
		
		if (img == null) {
			// no image is selected -> draws a default dot
			g.setColor(250, 240, 80);
			g.fillArc(startx + (x/4), starty + (y/4), 4, 4, 0, 360);
		} else {
			// other projectile than default is selected
			g.drawImage(img, startx + (x/4), starty + (y /4), g.TOP | g.LEFT);
		}	
		// reset colour to black
		g.setColor(0, 0, 0);
		// reset line style to normal (not dotted)
		g.setStrokeStyle(Graphics.SOLID);
	}	
}
