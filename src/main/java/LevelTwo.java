/**
 * Fills in the second level's data for LevelBase in the same form as LevelOne: a 320 by 320 area,
 * more starting money for each side, a 16 by 16 tile grid, thirteen routes, sixteen girls in four
 * groups, six boys, and the title and briefing.
 */
public final class LevelTwo extends LevelBase {
	
	public LevelTwo(GameScreen g) {	
		// Java requires super(g) to come first; the assignments after it replace any values
		// LevelBase set.
		super(g);
		// As in LevelOne, every coordinate below lies from 0 to 320.
		width = 320;
		height = 320;
		// 30 for each side, ten more than LevelOne gives.
		startMoney = 30;
		opponentStartMoney = 30;
		// Rows 2, 5, 8 and 12 hold only 10 and 12, and columns 4, 7, 10 and 13 hold only 11 or 12,
		// with 12 where they cross. At 20 units per cell (320 / 16), these give the y values 40,
		// 100, 160, 240 and the x values 80, 140, 200, 260 along which the routes run.
		tileMap = new byte[][] {
				{2, 2, 38, 39, 11, 5, 2, 11, 50, 51, 11, 2, 2, 11, 2, 8},
				{2, 5, 40, 41, 11, 2, 2, 11, 52, 53, 11, 5, 2, 11, 5, 2},
				{10, 10, 10, 10, 12, 10, 10, 12, 10, 10, 12, 10, 10, 12, 10, 10},
				{4, 1, 42, 43, 11, 5, 2, 11, 2, 2, 11, 46, 47, 11,2, 2},
				{1, 4, 44, 45, 11, 2, 5, 11, 5, 2, 11, 48, 49, 11, 2, 5},
				{10, 10, 10, 10, 12, 10, 10, 12, 10, 10, 12, 10, 10, 12, 10, 10},
				{2, 2, 38, 39, 11, 38, 39, 11, 38, 39, 11, 38, 39, 11, 2, 2},
				{2, 8, 40, 41, 11, 40, 41, 11, 40, 41, 11, 40, 41, 11, 5, 2},
				{10, 10, 10, 10, 12, 10, 10, 12, 10, 10, 12, 10, 10, 12, 10, 10},
				{1, 4, 1, 4, 11, 2, 2, 11, 5, 2, 11, 1, 1, 11, 2, 2},
				{4, 7, 42, 43, 11, 50, 51, 11, 50, 51, 11, 46, 47, 11, 2, 2},
				{1, 1, 44, 45, 11, 52, 53, 11, 52, 53, 11, 48, 49, 11, 2, 5},
				{10, 10, 10, 10, 12, 10, 10, 12, 10, 10, 12, 10, 10, 12, 10, 10},
				{2, 8, 5, 2, 11, 2, 5, 11, 2, 2, 11, 2, 2, 11, 2, 2},
				{2, 5, 38, 51, 11, 38, 51, 11, 5, 5, 11, 38, 51, 11, 5, 2},
				{8, 2, 52, 53, 11, 52, 53, 11, 2, 2, 11, 52, 53, 11, 2, 8},				
				 };	
		
		// Thirteen ordered routes: the first nine start on an edge and the last four start inside
		// the area. Unlike LevelOne, each leg here changes only x or only y.
		waypoints = new Point[][] {
				{
					new Point(0, 40), new Point(80, 40), new Point(80, 100), new Point(320, 100)
				},
				{
					new Point(0, 100), new Point(80, 100), new Point(80, 320)
				},
				{
					new Point(0, 160), new Point(320, 160)
				},
				{
					new Point(0, 240), new Point(200, 240), new Point(200, 0)
				},
				{
					new Point(80, 0), new Point(80, 320)
				},
				{
					new Point(140, 320), new Point(140, 0)
				},
				{
					new Point(200, 0), new Point(200, 320)
				},
				{
					new Point(320, 160), new Point(140, 160), new Point(140, 240), new Point(0, 240)
				},
				{
					new Point(260, 320), new Point(260, 0)
				},
				{
					new Point(220, 160), new Point(80, 160), new Point(80, 240), new Point(160, 240)
				},
				{
					new Point(160, 40), new Point(80, 40), new Point(80, 240), new Point(320, 240)
				},
				{
					new Point(60, 40), new Point(80, 40), new Point(140, 40), new Point(140, 320)
				},
				{
					new Point(120, 160), new Point(200, 160), new Point(200, 100), new Point(0, 100)
				},
		};
		
		// Four groups of four kind-0 girls. Groups 1 and 2 are side 10 at (60, 100) and (60, 240);
		// groups 3 and 4 are side 11 at (240, 100) and (240, 240). Unlike LevelOne, every path
		// here ends on its group's point. Each group's size equals the four defender slots that
		// Base.addUnit fills.
		girls = new Character[] {
			// number 1	
			new Character(g, (byte)0, (byte)10, true, new Point(60, 100),
				new Point[] { 
					new Point(0, 40), new Point(80, 40), new Point(80, 100), new Point(60, 100) }
			),
			new Character(g, (byte)0, (byte)10, false, new Point(60, 100),
				new Point[] { 
					new Point(80, 0), new Point(80, 100), new Point(60, 100) }
			),
			new Character(g, (byte)0, (byte)10, false, new Point(60, 100),
				new Point[] { 
					new Point(140, 40), new Point(140, 100), new Point(60, 100) }
			),
			new Character(g, (byte)0, (byte)10, false, new Point(60, 100),
				new Point[] { 
					new Point(180, 100), new Point(60, 100) }
			),

			// number 2	
			new Character(g, (byte)0, (byte)10, true, new Point(60, 240),
				new Point[] { 
					new Point(0, 160), new Point(80, 160), new Point(80, 240), new Point(60, 240) }
			),
			new Character(g, (byte)0, (byte)10, true, new Point(60, 240),
				new Point[] { 
					new Point(140, 160), new Point(140, 240), new Point(60, 240) }
			),
			new Character(g, (byte)0, (byte)10, false, new Point(60, 240),
				new Point[] { 
					new Point(140, 300), new Point(140, 240), new Point(60, 240) }
			),
			new Character(g, (byte)0, (byte)10, false, new Point(60, 240),
				new Point[] { 
					new Point(80, 300), new Point(80, 240), new Point(60, 240) }
			),			

			
			// number 3
			new Character(g, (byte)0, (byte)11, true, new Point(240, 100),
				new Point[] { 
					new Point(200, 0), new Point(200, 100), new Point(240, 100) }
			),
			new Character(g, (byte)0, (byte)11, true, new Point(240, 100),
				new Point[] { 
					new Point(200, 160), new Point(200, 100), new Point(240, 100) }
			),
			new Character(g, (byte)0, (byte)11, false, new Point(240, 100),
				new Point[] { 
					new Point(260, 0), new Point(260, 100), new Point(240, 100) }
			),
			new Character(g, (byte)0, (byte)11, false, new Point(240, 100),
				new Point[] { 
					new Point(300, 160), new Point(260, 160), new Point(260, 100), new Point(240, 100) }
			),

			// number 4
			new Character(g, (byte)0, (byte)11, true, new Point(240, 240),
				new Point[] { 
					new Point(200, 160), new Point(200, 240), new Point(240, 240) }
			),
			new Character(g, (byte)0, (byte)11, true, new Point(240, 240),
				new Point[] { 
					new Point(200, 300), new Point(200, 240), new Point(240, 240) }
			),
			new Character(g, (byte)0, (byte)11, false, new Point(240, 240),
				new Point[] { 
					new Point(260, 180), new Point(260, 240), new Point(240, 240) }
			),
			new Character(g, (byte)0, (byte)11, false, new Point(240, 240),
				new Point[] { 
					new Point(260, 300), new Point(260, 240), new Point(240, 240) }
			),			
		};

		// One boy stands on each point of the first two groups and two on each point of the
		// last two, six in all, each with a null path; unlike LevelOne, no experience is set
		// here.
		boys = new Character[] {
			new Character(g, (byte)1, (byte)10, true, new Point(60, 100), null	),
			new Character(g, (byte)1, (byte)10, true, new Point(60, 240), null	),
			new Character(g, (byte)1, (byte)11, true, new Point(240, 100), null	),
			new Character(g, (byte)1, (byte)11, true, new Point(240, 100), null	),
			new Character(g, (byte)1, (byte)11, true, new Point(240, 240), null	),
			new Character(g, (byte)1, (byte)11, true, new Point(240, 240), null	),
			
			
		};

		// new String copies the literals; the title and briefing would read the same without it.
		title = new String("LEVEL 2");
		briefing = new String(" Now we must go to the next stage. The first one was easy. Next assignment is more challenging. Don't fail. As before, you have to occupy all concurrent brothels.");
	}
}
