/**
 * Mutable integer coordinate pair; isAt compares both coordinates with another point.
 */
public final class Point {
	public int x, y;
	
	public Point (int x1, int y1) {
		x = x1;
		y = y1;
	}
	
	public final boolean isAt(Point p) {
		if (p.x == x && p.y == y)
			return true;
		return false;
	}
}
