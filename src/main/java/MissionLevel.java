/**
 * Set-up for level 3 of the game.
 */
public final class MissionLevel extends LevelBase {
    
    /**
     * Fills in the inherited level fields. The girls and boys are built with the world passed in,
     * so that world must exist before the level does.
     */
    public MissionLevel(GameScreen world) {
	super(world);
		
	// The 380 by 380 size matches the tile map below: 19 columns and 19 rows of 20-pixel tiles, as
	// TileMap draws them, give 19 × 20 = 380, so changing the map's shape means changing these
	// too.
	width = 380;
	height = 380;
	// The opponent starts with twice the player's money, 40 against 20.
	startMoney = 20;
	opponentStartMoney = 40;
	// Codes 10 to 12 are road tiles in TileMap. Rows 2, 5, 9, 13 and 16 are all 10, columns 4, 7,
	// 11 and 14 carry 11, and 12 marks each crossing. Codes 30–33, 42–45, 46–49 and 50–53 sit in 2
	// by 2 blocks with the first pair above the second, so each block covers 40 by 40 pixels. The
	// minimap paints 42–45 blue and 46–49 red, the same colours it uses for team 10 houses and the
	// rest.
	tileMap = new byte[][]{
	    {6,3,30,31,11,3,3,11,50,51,9,11,3,3,11,3,3,3,3},
	    {3,6,32,33,11,3,3,11,52,53,6,11,3,3,11,3,6,6,6},
	    {10,10,10,10,12,10,10,12,10,10,10,12,10,10,12,10,10,10,10},
	    {3,3,9,6,11,42,43,11,50,51,6,11,46,47,11,3,3,30,31},
	    {3,3,6,3,11,44,45,11,52,53,6,11,48,49,11,3,3,32,33},
	    {10,10,10,10,12,10,10,12,10,10,10,12,10,10,12,10,10,10,10},
	    {3,3,3,3,11,1,4,11,6,6,9,11,3,6,11,1,1,5,1},
	    {3,6,30,31,11,42,43,11,50,51,3,11,50,51,11,46,47,5,7},
	    {3,6,32,33,11,44,45,11,52,53,3,11,52,53,11,48,49,2,1},
	    {10,10,10,10,12,10,10,12,10,10,10,12,10,10,12,10,10,10,10},
	    {3,3,3,3,11,6,6,11,3,6,3,11,3,3,11,3,5,9,3},
	    {6,6,30,31,11,6,9,11,50,51,6,11,50,51,11,50,51,30,31},
	    {3,3,32,33,11,6,6,11,52,53,3,11,52,53,11,52,53,32,33},
	    {10,10,10,10,12,10,10,12,10,10,10,12,10,10,12,10,10,10,10},
	    {6,3,30,31,11,42,43,11,6,6,6,11,46,47,11,30,31,3,3},
	    {3,3,32,33,11,44,45,11,6,9,6,11,48,49,11,32,33,3,3},
	    {10,10,10,10,12,10,10,12,10,10,10,12,10,10,12,10,10,10,10},    
	    {3,6,3,6,11,30,31,11,30,31,3,11,9,3,11,30,31,3,6},
	    {6,3,6,3,11,32,33,11,32,33,3,11,3,6,11,32,33,6,3}
	    };
	// Every coordinate lies on a road line of the tile map, at a road tile's index times 20: row 2
	// gives y 40, row 5 gives 100, column 4 gives x 80 and column 14 gives 280. The first nine
	// entries cross the whole map in two points, five across then four down, alternating direction
	// within each group. The last five start partway along a road and turn corners at crossings.
	waypoints = new Point[][]{
	    {new Point(0,40),new Point(380,40)},
	    {new Point(380,100),new Point(0,100)},
	    {new Point(0,180),new Point(380,180)},
	    {new Point(380,260),new Point(0,260)},
	    {new Point(0,320),new Point(380,320)},
	    {new Point(80,0),new Point(80,380)},
	    {new Point(140,380),new Point(140,0)},
	    {new Point(220,0),new Point(220,380)},
	    {new Point(280,380),new Point(280,0)},
	    {new Point(180,40),new Point(280,40),new Point(280,180),new Point(380,180)},
	    {new Point(160,180),new Point(140,180),new Point(140,260),new Point(0,260)},
	    {new Point(60,320),new Point(140,320),new Point(140,180),new Point(220,180),new Point(220,0)},
	    {new Point(60,260),new Point(80,260),new Point(80,40),new Point(160,40)},
	    {new Point(180,260),new Point(280,260),new Point(280,100),new Point(380,100)}
	    };
	// Each path ends on the point passed just before it, so moving that point means changing the
	// path's last entry too. Twelve girls pass 10 and twelve pass 11 as the third argument.
	girls = new Character[]{
	    new Character(world, (byte)0, (byte)10, true, new Point(120,100),
	    new Point[]{new Point(40,40),new Point(80,40),new Point(80,100),new Point(120,100)}),
	    new Character(world, (byte)0, (byte)10, false, new Point(120,100),
	    new Point[]{new Point(0,100),new Point(120,100)}),
	    new Character(world, (byte)0, (byte)10, false, new Point(120,100),
	    new Point[]{new Point(140,0),new Point(140,100),new Point(120,100)}),
	    new Character(world, (byte)0, (byte)10, false, new Point(120,100),
	    new Point[]{new Point(200,100),new Point(120,100)}),
	    new Character(world, (byte)0, (byte)10, true, new Point(120,180),
	    new Point[]{new Point(0,180),new Point(120,180)}),
	    new Character(world, (byte)0, (byte)10, true, new Point(120,180),
	    new Point[]{new Point(80,240),new Point(80,180),new Point(120,180)}),
	    new Character(world, (byte)0, (byte)10, false, new Point(120,180),
	    new Point[]{new Point(220,180),new Point(120,180)}),
	    new Character(world, (byte)0, (byte)10, false, new Point(120,180),
	    new Point[]{new Point(140,240),new Point(140,180),new Point(120,180)}),
	    new Character(world, (byte)0, (byte)10, true, new Point(120,320),
	    new Point[]{new Point(0,260),new Point(80,260),new Point(80,320),new Point(120,320)}),
	    new Character(world, (byte)0, (byte)10, false, new Point(120,320),
	    new Point[]{new Point(80,360),new Point(80,320),new Point(120,320)}),
	    new Character(world, (byte)0, (byte)10, false, new Point(120,320),
	    new Point[]{new Point(200,260),new Point(140,260),new Point(140,320),new Point(120,320)}),
	    new Character(world, (byte)0, (byte)10, false, new Point(120,320),
	    new Point[]{new Point(200,320),new Point(120,320)}),
	    new Character(world, (byte)0, (byte)11, true, new Point(260,100),
	    new Point[]{new Point(220,0),new Point(220,100),new Point(260,100)}),
	    new Character(world, (byte)0, (byte)11, true, new Point(260,100),
	    new Point[]{new Point(220,160),new Point(220,100),new Point(260,100)}),
	    new Character(world, (byte)0, (byte)11, false, new Point(260,100),
	    new Point[]{new Point(360,40),new Point(280,40),new Point(280,100),new Point(260,100)}),
	    new Character(world, (byte)0, (byte)11, false, new Point(260,100),
	    new Point[]{new Point(360,100),new Point(260,100)}),
	    new Character(world, (byte)0, (byte)11, true, new Point(320,180),
	    new Point[]{new Point(280,120),new Point(280,180),new Point(320,180)}),
	    new Character(world, (byte)0, (byte)11, false, new Point(320,180),
	    new Point[]{new Point(220,180),new Point(320,180)}),
	    new Character(world, (byte)0, (byte)11, false, new Point(320,180),
	    new Point[]{new Point(360,180),new Point(320,180)}),
	    new Character(world, (byte)0, (byte)11, false, new Point(320,180),
	    new Point[]{new Point(280,260),new Point(280,180),new Point(320,180)}),
	    new Character(world, (byte)0, (byte)11, true, new Point(260,320),
	    new Point[]{new Point(180,260),new Point(220,260),new Point(220,320),new Point(260,320)}),
	    new Character(world, (byte)0, (byte)11, true, new Point(260,320),
	    new Point[]{new Point(160,320),new Point(260,320)}),
	    new Character(world, (byte)0, (byte)11, false, new Point(260,320),
	    new Point[]{new Point(360,260),new Point(280,260),new Point(280,320),new Point(260,320)}),
	    new Character(world, (byte)0, (byte)11, false, new Point(260,320),
	    new Point[]{new Point(360,320),new Point(260,320)})
	    };
	// Each boy has no path and sits on a point that the girls with the same third argument
	// also use.
	boys = new Character[]{
	    new Character(world, (byte)1, (byte)10, true, new Point(120,100), null),
	    new Character(world, (byte)1, (byte)10, true, new Point(120,180), null),
	    new Character(world, (byte)1, (byte)10, true, new Point(120,320), null),
	    new Character(world, (byte)1, (byte)11, true, new Point(260,100), null),
	    new Character(world, (byte)1, (byte)11, true, new Point(320,180), null),
	    new Character(world, (byte)1, (byte)11, true, new Point(320,180), null),
	    new Character(world, (byte)1, (byte)11, true, new Point(260,320), null),
	    new Character(world, (byte)1, (byte)11, true, new Point(260,320), null)
	};
	// This runs after construction, so it overrides whatever experience Character set. Entries
	// with side 10 get 40 and the rest keep their own value.
	for (int i = 0; i < boys.length; i++) {
	    // Three of the eight boys have side 10, at (120,100), (120,180) and (120,320), each on the
	    // road just under the centre of a 42–45 block spanning x 100–139. The five side-11 boys
	    // sit the same way under 46–49 blocks.
	    if (boys[i].side == 10) {
		boys[i].experience = 40;
	    }
	}
	
	title = new String("LEVEL 3");
	// The spaces in this text matter if StoryCanvas wraps it, since it breaks only at spaces and
	// keeps each space with the word after it. The leading space therefore opens the first line
	// the same way a space opens every wrapped line.
	briefing = new String(" Well boy, you make your hand. Congratulations! "
	    +"Boss is very pleased and so am I. The next mission is harder. "
	    +"The enemy has reorganized and their resistance will be fierce. "
	    +"We took a part of their territory and they are angry. "
  	    +"Banish them from this part of town by occupying all their brothels.");
    }
    
}
