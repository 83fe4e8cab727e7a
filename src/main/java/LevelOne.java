/**
 * Fills in the first level's data for LevelBase: a 320 by 320 area, equal starting money for both
 * sides, a 16 by 16 tile grid, ten routes, twelve girls and five boys with their places and paths,
 * and the title and briefing.
 */
public final class LevelOne extends LevelBase {
	
	/**
	 * The assignments below run after super(game), so they replace any values the LevelBase
	 * constructor gave these fields.
	 */
	public LevelOne(GameScreen game) {
		//g/ constructor - just sets initial values to all fields
		super(game);
		// Width and height use the same units as every Point below, all of which lie from 0 to
		// 320.
		width = 320;
		height = 320;
		
		// Equal to opponentStartMoney, so neither side starts ahead in money.
		startMoney = 20;
	
		opponentStartMoney = 20;
		//g/ map defines what displayed on every of 16x16 positions
		tileMap = new byte[][] {
				{1, 1, 34, 35, 11, 1, 1, 34, 35, 11, 1, 1, 11, 1, 4, 1},
				{7, 1, 36, 37, 11, 7, 4, 36, 37, 11, 7, 4, 11, 1, 1, 1},
				{10, 10, 10, 10, 12, 10, 10, 10, 10, 12, 10, 10, 12, 10, 10, 10},
				{4, 4, 34, 35, 11, 34, 35, 34, 35, 11, 46, 47, 11, 1,1,1},
				{4, 4, 36, 37, 11, 36, 37, 36, 37, 11, 48, 49, 11, 1,1,1},
				{10, 10, 10, 10, 12, 10, 10, 10, 10, 12, 10, 10, 12, 10, 10, 10},
				{4, 4, 4, 4, 11, 4, 1, 1, 4, 11, 1, 7, 11, 1, 4, 1},
				{4, 7, 7, 4, 11, 1, 4, 4, 1, 11, 7, 7, 11, 34, 35, 1},
				{4, 4, 4, 4, 11, 4, 1, 1, 4, 11, 4, 4, 11, 36, 37, 1},
				{10, 10, 10, 10, 12, 10, 10, 10, 10, 12, 10, 10, 12, 10, 10, 10},
				{34, 35, 34, 35, 11, 42, 43, 1, 1, 11, 42, 43, 11, 34, 35, 1},
				{36, 37, 36, 37, 11, 44, 45, 4, 4, 11, 44, 45, 11, 36, 37, 1},
				{10, 10, 10, 10, 12, 10, 10, 10, 10, 12, 10, 10, 12, 10, 10, 10},
				{1, 1, 1, 1, 11, 1, 4, 4, 1, 11, 1, 1, 11, 1, 1, 1},
				{1, 4, 4, 1, 11, 34, 35, 34, 35, 11, 34, 35, 11, 1, 4, 1},
				{1, 1, 1, 1, 11, 36, 37, 36, 37, 11, 36, 37, 11, 1, 1, 1},				
		};	
		
		// Each inner array is one ordered route, and the routes match the grid above. Rows 2, 5, 9
		// and 12 hold only 10 and 12, and columns 4, 9 and 12 hold only 11 or 12. At 20 units per
		// cell (320 / 16), these give the y values 40, 100, 180, 240 and the x values 80, 180, 240
		// used here. The first seven routes run from edge to edge and the last three start inside
		// the area. Only the first route has a leg, (0, 40) to (180, 100), that changes x and y at
		// once.
		waypoints = new Point[][] {
				{
					new Point(0, 40), new Point(180, 100), new Point(320, 40)
				},
				{
					new Point(320, 100), new Point(0, 100)
				},
				{
					new Point(0, 180), new Point(320, 180)
				},				
				{
					new Point(320, 240), new Point(0, 240)
				},
				{
					new Point(80, 0), new Point(80, 320)
				},
				{
					new Point(180, 320), new Point(180, 0)
				},
				{
					new Point(240, 320), new Point(240, 0)
				},
				{
					new Point(260, 180), new Point(80, 180), new Point(80, 240), new Point(60, 240)
				},
				{
					new Point(160, 100), new Point(240, 100), new Point(240, 180), new Point(280, 180)
				},
				{
					new Point(60, 100), new Point(80, 100), new Point(80, 240), new Point(240, 240), new Point(240, 320)
				},
		};
		
		// Three groups of four girls, all kind 0, which Base.addUnit files as defenders in a
		// four-slot array. The first two groups are side 10 at (120, 240) and (220, 240); the
		// third is side 11 at (220, 100). Each path ends on its group's point except the fourth
		// and sixth, which start there and lead away to (180, 300) and (240, 300).
		girls = new Character[] {
			new Character(game, (byte)0, (byte)10, true, new Point(120, 240),
				new Point[] { 
					new Point(0, 180), new Point(80, 180), new Point(80, 240), new Point(120, 240) }
			), 
			new Character(game, (byte)0, (byte)10, false, new Point(120, 240),
				new Point[] { 
						new Point(0, 240), new Point(120, 240) }
				), 

			new Character(game, (byte)0, (byte)10, false, new Point(120, 240),
				new Point[] { 				
						new Point(80, 300), new Point(80, 240), new Point(120, 240) }
				),
			new Character(game, (byte)0, (byte)10, false, new Point(120, 240),
				new Point[] { 						
						new Point(120, 240), new Point(180, 240), new Point(180, 300) }
				),				

			new Character(game, (byte)0, (byte)10, true, new Point(220, 240),
				new Point[] { 
					new Point(100, 180), new Point(180, 180), new Point(180, 240), new Point(220, 240) }
			), 
			new Character(game, (byte)0, (byte)10, true, new Point(220, 240),
				new Point[] { 
						new Point(220, 240), new Point(240, 240), new Point(240, 300) }
				), 

			new Character(game, (byte)0, (byte)10, false, new Point(220, 240),
					new Point[] { 
						new Point(300, 180), new Point(240, 180), new Point(240, 240), new Point(220, 240) }
				), 
			new Character(game, (byte)0, (byte)10, false, new Point(220, 240),
					new Point[] { 
							new Point(300, 240), new Point(220, 240) }
					), 


			new Character(game, (byte)0, (byte)11, true, new Point(220, 100),
					new Point[] { 
						new Point(100, 40), new Point(180, 40), new Point(180, 100), new Point(220, 100) }
				), 
			new Character(game, (byte)0, (byte)11, true, new Point(220, 100),
					new Point[] { 
							new Point(100, 100), new Point(220, 100) }
					), 
				
			new Character(game, (byte)0, (byte)11, false, new Point(220, 100),
					new Point[] { 
						new Point(300, 100), new Point(220, 100) }
				), 
			new Character(game, (byte)0, (byte)11, false, new Point(220, 100),
					new Point[] { 
							new Point(300, 40), new Point(240, 40), new Point(240, 100), new Point(220, 100) }
					), 


		};
		
		// One boy stands on each of the points (120, 240) and (220, 240) and three on (220,
		// 100), matching the girl groups' points.
		boys = new Character[] {
				
			new Character(game, (byte)1, (byte)10, true, new Point(120, 240), null	),
			new Character(game, (byte)1, (byte)10, true, new Point(220, 240), null	),

			new Character(game, (byte)1, (byte)11, true, new Point(220, 100), null	),
			new Character(game, (byte)1, (byte)11, true, new Point(220, 100), null	),
			new Character(game, (byte)1, (byte)11, true, new Point(220, 100), null	),
			
		};
		//g/ boys of side 10 get an experience of 20
		for(int i = 0; i < boys.length; i++) 
			if(boys[i].side == 10)  boys[i].experience = 20;
		
		// new String makes a separate copy of each literal; the text would read the same without
		// it.
		title = new String("LEVEL 1");
		briefing = new String(" Well, boy, this is your first assignment. Boss trusted you and gives you a piece of cake. A small one, of course. But if you are successful, there are more to come. You must occupy the concurrent brothels. Good luck!");
	}
}
