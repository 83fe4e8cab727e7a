/**
 * Builds the fourth level: a 420 by 420 map, money for both sides, a 21 by 21 tile grid, ten
 * paths, sixteen girls and six boys, then a title and briefing. All of it is set in the
 * constructor, and the experience loop follows the boys array because it reads each boy's side.
 * Girls split eight per side, while boys split two on side 10 and four on side 11.
 */
public final class LevelFour extends LevelBase {
    /**
     * Character arguments follow the same order as in LevelFive: screen, kind byte (0 for girls, 1
     * for boys), side 10 or 11, a flag, a start point and a path. Among the girls, the flag is set
     * for one at (160, 100) and for two at each other start point.
     */
    public LevelFour(GameScreen screen) {
        super(screen);
        // 420 / 21 = 20, the same quotient as LevelFive's 380 / 19, and every coordinate below
        // lies between 0 and 420.
        super.width = 420;
        super.height = 420;
        // This level sets 25 against 50 for the opponent, and LevelFive raises the first value to
        // 30.
        super.startMoney = 25;
        super.opponentStartMoney = 50;
        // There are twenty-one rows of twenty-one bytes. Rows 12, 15 and 19 are all 10 except for
        // 12 at columns 3, 9 and 14. Rows 5 and 8 share that layout but put 20 at column 6 in row
        // 5, and 19 and 18 at columns 3 and 6 in row 8. In rows 0 and 1 the 11 sits at column 15
        // instead of 14, and row 2 holds 14 and 16 at columns 14 and 15.
        super.tileMap = new byte[][]{
                new byte[]{3, 3, 3, 11, 1, 4, 1, 1, 1, 11, 9, 3, 3, 6, 3, 11, 4, 1, 1, 7, 7}, new byte[]{3, 6, 3, 11, 1, 1, 1, 1, 1, 11, 30, 31, 9, 3, 6, 11, 34, 35, 4, 1, 4},
                new byte[]{3, 3, 6, 11, 1, 4, 1, 4, 4, 11, 32, 33, 6, 3, 14, 16, 36, 37, 7, 1, 1}, new byte[]{3, 6, 3, 11, 1, 1, 1, 42, 43, 11, 3, 3, 30, 31, 11, 46, 47, 1, 1, 34, 35},
                new byte[]{3, 3, 3, 11, 4, 1, 1, 44, 45, 11, 6, 9, 32, 33, 11, 48, 49, 1, 4, 36, 37}, new byte[]{10, 10, 10, 12, 10, 10, 20, 10, 10, 12, 10, 10, 10, 10, 12, 10, 10, 10, 10, 10, 10},
            new byte[]{2, 2, 8, 11, 34, 35, 11, 34, 35, 11, 38, 39, 38, 39, 11, 30, 31, 38, 39, 30, 31}, new byte[]{5, 2, 5, 11, 36, 37, 11, 36, 37, 11, 40, 41, 40, 41, 11, 32, 33, 40, 41, 32, 33},
                new byte[]{2, 8, 2, 19, 10, 10, 18, 10, 10, 12, 10, 10, 10, 10, 12, 10, 10, 10, 10, 10, 10}, new byte[]{2, 2, 5, 11, 4, 1, 4, 1, 4, 11, 2, 5, 2, 5, 11, 1, 1, 4, 1, 1, 7},
                new byte[]{8, 5, 2, 11, 42, 43, 1, 34, 35, 11, 38, 39, 50, 51, 11, 46, 47, 4, 1, 7, 4}, new byte[]{5, 2, 8, 11, 44, 45, 4, 36, 37, 11, 40, 41, 52, 53, 11, 48, 49, 4, 7, 1, 1},
                new byte[]{10, 10, 10, 12, 10, 10, 10, 10, 10, 12, 10, 10, 10, 10, 12, 10, 10, 10, 10, 10, 10}, new byte[]{5, 38, 39, 11, 38, 39, 3, 38, 39, 11, 34, 35, 34, 35, 11, 38, 39, 5, 2, 38, 39},
                new byte[]{5, 40, 41, 11, 40, 41, 6, 40, 41, 11, 36, 37, 36, 37, 11, 40, 41, 2, 5, 40, 41}, new byte[]{10, 10, 10, 12, 10, 10, 10, 10, 10, 12, 10, 10, 10, 10, 12, 10, 10, 10, 10, 10, 10},
            new byte[]{2, 2, 5, 11, 3, 6, 3, 6, 3, 11, 1, 1, 4, 1, 11, 38, 39, 5, 2, 2, 5}, new byte[]{5, 38, 39, 11, 38, 39, 9, 50, 51, 11, 34, 35, 34, 35, 11, 40, 41, 2, 5, 2, 2},
                new byte[]{2, 40, 41, 11, 40, 41, 3, 52, 53, 11, 36, 37, 36, 37, 11, 2, 2, 5, 2, 2, 5}, new byte[]{10, 10, 10, 12, 10, 10, 10, 10, 10, 12, 10, 10, 10, 10, 12, 10, 10, 10, 10, 10, 10},
            new byte[]{2, 5, 2, 11, 3, 3, 6, 3, 6, 11, 5, 2, 5, 2, 11, 2, 2, 5, 2, 2, 5}};
        // There are ten paths, each bending at right angles, and some start inside the map, such
        // as (160, 160) and (90, 300). Divided by 20, the x values 60, 180 and 280 give columns 3,
        // 9 and 14, and the y values 100, 160, 240 and 300 give rows 5, 8, 12 and 15, the
        // patterned indices above. The last path's x = 300 gives 15, the column that holds 11 in
        // rows 0 and 1.
        super.waypoints = new Point[][]{
                new Point[]{new Point(0, 100), new Point(180, 100), new Point(180, 0)},
                new Point[]{new Point(160, 160), new Point(180, 160), new Point(180, 100), new Point(420, 100)},
                new Point[]{new Point(60, 0), new Point(60, 100), new Point(180, 100), new Point(180, 0)},
                new Point[]{new Point(0, 240), new Point(180, 240), new Point(180, 420)},
                new Point[]{new Point(0, 300), new Point(60, 300), new Point(60, 240), new Point(180, 240), new Point(180, 0)},
                new Point[]{new Point(90, 300), new Point(60, 300), new Point(60, 240), new Point(180, 240), new Point(180, 300), new Point(150, 300)},
                new Point[]{new Point(420, 240), new Point(280, 240), new Point(280, 420)},
                new Point[]{new Point(250, 240), new Point(280, 240), new Point(280, 160), new Point(420, 160)},
                new Point[]{new Point(420, 100), new Point(280, 100), new Point(280, 160), new Point(180, 160), new Point(180, 0)},
                new Point[]{new Point(300, 0), new Point(300, 40), new Point(280, 40), new Point(280, 160), new Point(210, 160)}
        };
        // Four girls share each start point. Every girl's path either begins or ends at that
        // girl's own start point, so keep that when editing a route. Side 10 entries start at x
        // ≤ 160 and side 11 entries at x = 320.
        super.girls = new Character[]{new Character(screen, (byte) 0, (byte) 10, true, new Point(160, 100), new Point[]{new Point(60, 100), new Point(160, 100)}),
                new Character(screen, (byte) 0, (byte) 10, false, new Point(160, 100), new Point[]{new Point(120, 160), new Point(120, 100), new Point(160, 100)}),
                new Character(screen, (byte) 0, (byte) 10, false, new Point(160, 100), new Point[]{new Point(160, 100), new Point(180, 100), new Point(180, 0)}),
                new Character(screen, (byte) 0, (byte) 10, false, new Point(160, 100), new Point[]{new Point(160, 100), new Point(180, 100), new Point(180, 160)}),
                new Character(screen, (byte) 0, (byte) 10, true, new Point(100, 240), new Point[]{new Point(60, 160), new Point(60, 240), new Point(100, 240)}),
                new Character(screen, (byte) 0, (byte) 10, true, new Point(100, 240), new Point[]{new Point(100, 240), new Point(0, 240)}),
                new Character(screen, (byte) 0, (byte) 10, false, new Point(100, 240), new Point[]{new Point(60, 300), new Point(60, 240), new Point(100, 240)}),
                new Character(screen, (byte) 0, (byte) 10, false, new Point(100, 240), new Point[]{new Point(100, 240), new Point(200, 240)}),
            new Character(screen, (byte) 0, (byte) 11, true, new Point(320, 100), new Point[]{new Point(320, 100), new Point(420, 100)}),
            new Character(screen, (byte) 0, (byte) 11, true, new Point(320, 100), new Point[]{new Point(280, 160), new Point(280, 100), new Point(320, 100)}),
            new Character(screen, (byte) 0, (byte) 11, false, new Point(320, 100), new Point[]{new Point(200, 100), new Point(320, 100)}),
            new Character(screen, (byte) 0, (byte) 11, false, new Point(320, 100), new Point[]{new Point(300, 100), new Point(300, 40), new Point(280, 40), new Point(280, 100), new Point(320, 100)}),
            new Character(screen, (byte) 0, (byte) 11, true, new Point(320, 240), new Point[]{new Point(280, 160), new Point(280, 240), new Point(320, 240)}),
            new Character(screen, (byte) 0, (byte) 11, true, new Point(320, 240), new Point[]{new Point(200, 240), new Point(320, 240)}),
            new Character(screen, (byte) 0, (byte) 11, false, new Point(320, 240), new Point[]{new Point(280, 300), new Point(280, 240), new Point(320, 240)}),
            new Character(screen, (byte) 0, (byte) 11, false, new Point(320, 240), new Point[]{new Point(320, 240), new Point(420, 240)})};
        // Boys take a null path and sit on girl start points. Two share (320, 100) and two
        // share (320, 240).
        super.boys = new Character[]{new Character(screen, (byte) 1, (byte) 10, true, new Point(160, 100), null),
                new Character(screen, (byte) 1, (byte) 10, true, new Point(100, 240), null),
                new Character(screen, (byte) 1, (byte) 11, true, new Point(320, 100), null),
                new Character(screen, (byte) 1, (byte) 11, true, new Point(320, 100), null),
                new Character(screen, (byte) 1, (byte) 11, true, new Point(320, 240), null),
                new Character(screen, (byte) 1, (byte) 11, true, new Point(320, 240), null)};
        
        // This runs after the array is built. Only side 10 boys get 40 here, and side 11
        // boys keep whatever the Character constructor gives them.
        for(int i = 0; i < super.boys.length; ++i) {
            // Only indices 0 and 1 hold side 10 boys, so two boys get 40.
            if (super.boys[i].side == 10) {
                super.boys[i].experience = 40;
            }
        }
        // new String gives the level its own String object holding the literal's text.
        super.title = new String("LEVEL 4");
        // Like LevelFive's, this briefing begins with a space and holds no line breaks.
        super.briefing = new String(" First faze of the take out is completed. The enemy is retreated and is determined to resist with all cost. We have other plans in that part of town and we need no concurrency. So the next mission is hard but glorious. Take control of the enemy brothels.");
    }
}
