/**
 * Level data for a 380 by 380 stage: tile map, waypoint paths, ladies with their paths and
 * targets, procurers, starting money, title and briefing, all set on LevelBase fields in the
 * constructor. Each Character built for kind 0 or 1 takes the next name from a static rotating
 * list, so the order of construction decides which names are given out. Ladies 0 to 11 belong to
 * side 10 and ladies 12 to 19 to side 11, in groups of four that share a target, and each group of
 * four is matched by procurers with the same side and target.
 */
public final class StageData extends LevelBase {




	public StageData(GameScreen owner) {
		super(owner);
		
		width=380;

		height=380;

		startMoney=20;
	
		opponentStartMoney=100;
		
		// 19 rows of 19 tile codes each.
		tileMap=new byte[][] {
				{1,1,11,1,34,35,11,38,39,4,4,11,1,1,11,34,35,5,5},
				{4,1,11,4,36,37,11,40,41,7,1,11,1,1,11,36,37,2,2},
				{10,10, 12,10,10,10,12,10,10,10,10, 12,10,10,12,10,10,10,10},
				{34,35,11,1,42,43,11,38,39,34,35,11,34,35,11,38,39,38,39},
				{36,37,11,4,44,45,11,40,41,36,37,11,36,37,11,40,41,40,41},
				{10,10, 12,10,10,10,12,10,10,10,10,12 ,10,10,18,10,20,10,10},
				{1,4,11,7,34,35,11,38,39,5,2,11,1,1,46,47,11,1,4},
				{7,1,11,4,36,37,11,40,41,2,14,18,10 ,15,48,49,11,5,1},
				{10,10,12,10,10,10,12,10,10,10,17,5,2,19,10,10,12,10,10},
				{4,1,11,1,4,1,11,1,5,1,11,2,5,11,4,4,11,8,8},
				{34,35,11,7,42,43,11,38,39,5,13,20,10,16,34,35,11,8,5},
				{36,37,11,4,44,45,11,40,41,1,5,11,1,4,36,37,11,2,8},
				{10,10, 12,10,10,10,12,10,10,10,10, 12,10,10,20,10,18,10,10},
				{1,1, 11,1,34,35,11,42,43,34,35, 11,46,47,11,50,51,50,51},
				{7, 4, 11, 4,36,37,11,44,45,36,37,11,48, 49,11,52,53,52,53},
				{10,10, 12,10,10,10,12,10,10,10,10, 12,10,10,12,10,10,10,10},
				{1,1, 11,4,1,4,11,5,7,5,5,11,5,5,11,6,3,6,3},
				{4,7,11,7,34,35,11,34,35,38,39,11,2,2,11,30,31,30,31 },
				{1,1, 11,1,36,37,11,36,37,40,41,11,5,5,11,32,33,32,33}
		};
		
	    // Fourteen polylines of two to six points, indexed by the trailing comments. Consecutive
	    // points share x or y, so every segment is horizontal or vertical. Rows 9 and 13 differ
	    // only in their first point.
	    waypoints=new Point[][]{
	    		{new Point(0,40), new Point(380,40)},                                   //0 
	    		{new Point(380,100),new Point(0, 100)},                                 //1 
	    		{new Point(0,160), new Point(200,160),new Point(200,140),new Point(260,140), new Point(260,160),new Point(380, 160)}, //2 
	    		{new Point(380,240), new Point(0, 240)},                                //3 
	    		{new Point(0,300), new Point(380, 300)}, 								//4 
	    		{new Point(40,380),new Point(40,0)},                                    //5
	    		{new Point(120,0),new Point(120,380)}, 									//6 
	    		{new Point(220,380),new Point(220,200),new Point(200,200),new Point(200,140),new Point(220,140),new Point(220,0)},   //7 
	    		{new Point(280,0),new Point(280,100),new Point(320,100),new Point(320,240),new Point(280,240),new Point(280,380)},   //8 
	    		{new Point(100, 160),new Point(120,160), new Point(120, 300), new Point(200, 300)},     //9 
	    		{new Point(200,100), new Point(40, 100),new Point(40, 240), new Point(20,240) },  //10 
	    	    {new Point(300,100), new Point(220, 100), new Point(220,140), new Point(260,140), new Point(260,160), new Point(380,160)},  //11 
	    	    {new Point(280,240), new Point(120,240), new Point(120, 300), new Point(380, 300)},  //12 
	    	    {new Point(150, 160),new Point(120,160), new Point(120, 300), new Point(200, 300)},     //13 
	    	
	    };

	    // Each lady starts on path[0], and every path ends on her target point, so a following
	    // lady finds her target at the last index. Update treats equal x as a vertical step and
	    // otherwise moves along x only, so consecutive points must share x or y. It also reads
	    // path[pathIndex±1] and bounces between the two ends, so each path needs at least two
	    // points. In each group of four, the first two are active and the last two inactive, and
	    // update returns at once for the inactive ones.
	    girls=new Character[] {
		/* 0 */ new Character(owner,(byte)0,(byte)10,true, new Point(100,100), new Point[] {new Point(40,40) ,new Point(40,100),new Point(100,100) }),
		/* 1 */ new Character(owner,(byte)0,(byte)10,true, new Point(100,100), new Point[] {new Point(40,160), new Point(40,100),new Point(100,100) }),
		/* 2 */ new Character(owner,(byte)0,(byte)10,false, new Point(100,100), new Point[] { new Point(120,0), new Point(120,100), new Point(100,100)}),
		/* 3 */ new Character(owner,(byte)0,(byte)10,false, new Point(100,100), new Point[] { new Point(200,100),new Point(100,100)}),
		/* 4 */ new Character(owner,(byte)0,(byte)10,true, new Point(100,240), new Point[] {new Point(40,160), new Point(40,240),new Point(100,240) }),
		/* 5 */ new Character(owner,(byte)0,(byte)10,true, new Point(100,240), new Point[] {new Point(40,300), new Point(40,240),new Point(100,240) }),
		/* 6 */ new Character(owner,(byte)0,(byte)10,false, new Point(100,240), new Point[] { new Point(120,180), new Point(120,240), new Point(100,240)}),
		/* 7 */ new Character(owner,(byte)0,(byte)10,false, new Point(100,240), new Point[] { new Point(200,240),new Point(100,240)}),

		/* 8 */ new Character(owner,(byte)0,(byte)10,true, new Point(160,300), new Point[] {new Point(40,300), new Point(160,300) }),
		/* 9 */ new Character(owner,(byte)0,(byte)10,true, new Point(160,300), new Point[] {new Point(120,360), new Point(120,300),new Point(160,300)}),
		/* 10 */ new Character(owner,(byte)0,(byte)10,false, new Point(160,300), new Point[] { new Point(220,240), new Point(220,300), new Point(160,300)}),
		/* 11 */ new Character(owner,(byte)0,(byte)10,false, new Point(160,300), new Point[] { new Point(220,360),  new Point(220,300),new Point(160,300)}),
		/* 12 */ new Character(owner,(byte)0,(byte)11,true, new Point(300,160), new Point[] {new Point(200,140),new Point(260,140), new Point(260,160), new Point(300,160) }),
		/* 13 */ new Character(owner,(byte)0,(byte)11,true, new Point(300,160), new Point[] {new Point(240,200), new Point(260,200), new Point(260,160), new Point(300,160) }),
		/* 14 */ new Character(owner,(byte)0,(byte)11,false, new Point(300,160), new Point[] { new Point(320,100),new Point(320,160), new Point(300,160)}),
		/* 15 */ new Character(owner,(byte)0,(byte)11,false, new Point(300,160), new Point[] { new Point(320,240),new Point(320,160),new Point(300,160)}),

		/* 16 */ new Character(owner,(byte)0,(byte)11,true, new Point(260,300), new Point[] {new Point(240,240), new Point(280,240),new Point(280,300), new Point(260,300) }),
		/* 17 */ new Character(owner,(byte)0,(byte)11,true, new Point(260,300), new Point[] {new Point(360,300), new Point(260,300) }),
		/* 18 */ new Character(owner,(byte)0,(byte)11,false, new Point(260,300), new Point[] {new Point(280,360), new Point(280,300), new Point(260,300)}),
		/* 19 */ new Character(owner,(byte)0,(byte)11,false, new Point(260,300), new Point[] {new Point(220,200),new Point(220,300),new Point(260,300)}),
		
	    };
	    
	    
	   // Procurers get a null path, so update returns at once and they stay at 0,0. Their targets
	   // repeat the ladies' targets: three for side 10, two at (300,160) and three at (260,300)
	   // for side 11.
	   boys=new Character[]{
				/* 0 */ new Character(owner,(byte)1,(byte)10,true, new Point(100,100), null),
				/* 1 */ new Character(owner,(byte)1,(byte)10,true, new Point(100,240), null),
				/* 2 */ new Character(owner,(byte)1,(byte)10,true, new Point(160,300), null),
				/* 3 */ new Character(owner,(byte)1,(byte)11,true, new Point(300,160), null),
				/* 4 */ new Character(owner,(byte)1,(byte)11,true, new Point(300,160), null),
				/* 5 */ new Character(owner,(byte)1,(byte)11,true, new Point(260,300), null),
				/* 6 */ new Character(owner,(byte)1,(byte)11,true, new Point(260,300), null),
				/* 7 */ new Character(owner,(byte)1,(byte)11,true, new Point(260,300), null)
	    };
		
	   // This is set after construction because the constructor zeroes experience. Reset zeroes
	   // it again.
	   for (int i=0; i<boys.length; i++)
	   	boys[i].experience=30;

	    title=new String("LEVEL 6");
		briefing=new String(" This is the final battle. One victory and we'll win the war. We will control the whole city and his money. The clients, on the other hands, don't want a monopole on their town, so they will act violently. Be prepared to respond in force to any attempt to disturb our plans.");
	}
	
}
