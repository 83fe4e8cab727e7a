/**
 * Builds the fifth level: a 380 by 380 map, money for both sides, a 19 by 19 tile grid, fourteen
 * paths, twenty-four girls and eight boys, then a title and briefing. All of it is set in the
 * constructor, and the experience loop follows the boys array because it reads each boy's side.
 * Girls split twelve per side, while boys split three on side 10 and five on side 11.
 */
public final class LevelFive extends LevelBase {
    /**
     * Each Character takes the screen, a kind byte (0 for every girl and 1 for every boy here), a
     * side byte of 10 or 11, a flag, a start point and a path. Among the girls, the flag is set
     * for one at (100, 120) and for two at each other start point.
     */
    public LevelFive(GameScreen screen) {
        // LevelBase's constructor does nothing with screen, so every field keeps its default of
        // zero or null until it is assigned below.
        super(screen);
        // 380 / 19 = 20, and every waypoint and start coordinate below lies between 0 and 380.
        super.width = 380;
        super.height = 380;
        // This level sets 30 here against 50 for the opponent, while LevelFour sets 25 and 50.
        super.startMoney = 30;
        super.opponentStartMoney = 50;
        // There are nineteen rows of nineteen bytes. Rows 2, 6, 9, 12 and 16 are all 10 except for
        // 12 at columns 2, 6, 9, 12 and 16, and every other row has 11 in those columns. Pairs
        // such as 34, 35 sit directly above 36, 37 in the same two columns, forming two-by-two
        // blocks that span two rows.
        super.tileMap = new byte[][]{
                new byte[]{2, 2, 11, 2, 34, 35, 11, 2, 2, 11, 34, 35, 11, 6, 50, 51, 11, 30, 31}, new byte[]{7, 4, 11, 2, 36, 37, 11, 2, 2, 11, 36, 37, 11, 3, 52, 53, 11, 32, 33},
                new byte[]{10, 10, 12, 10, 10, 10, 12, 10, 10, 12, 10, 10, 12, 10, 10, 10, 12, 10, 10}, new byte[]{2, 2, 11, 1, 4, 1, 11, 1, 1, 11, 1, 1, 11, 4, 1, 4, 11, 1, 1},
                new byte[]{38, 39, 11, 4, 42, 43, 11, 38, 39, 11, 38, 39, 11, 1, 46, 47, 11, 38, 39}, new byte[]{40, 41, 11, 1, 44, 45, 11, 40, 41, 11, 40, 41, 11, 4, 48, 49, 11, 40, 41},
            new byte[]{10, 10, 12, 10, 10, 10, 12, 10, 10, 12, 10, 10, 12, 10, 10, 10, 12, 10, 10}, new byte[]{2, 7, 11, 7, 34, 35, 11, 34, 35, 11, 46, 47, 11, 4, 34, 35, 11, 4, 1},
                new byte[]{4, 4, 11, 1, 36, 37, 11, 36, 37, 11, 48, 49, 11, 4, 36, 37, 11, 1, 7}, new byte[]{10, 10, 12, 10, 10, 10, 12, 10, 10, 12, 10, 10, 12, 10, 10, 10, 12, 10, 10},
                new byte[]{38, 39, 11, 1, 42, 43, 11, 5, 1, 11, 38, 39, 11, 1, 38, 39, 11, 38, 39}, new byte[]{40, 41, 11, 1, 44, 45, 11, 1, 5, 11, 40, 41, 11, 1, 40, 41, 11, 40, 41},
            new byte[]{10, 10, 12, 10, 10, 10, 12, 10, 10, 12, 10, 10, 12, 10, 10, 10, 12, 10, 10}, new byte[]{2, 2, 11, 4, 1, 4, 11, 1, 7, 11, 1, 1, 11, 7, 1, 4, 11, 4, 4},
                new byte[]{5, 2, 11, 4, 34, 35, 11, 42, 43, 11, 34, 35, 11, 1, 46, 47, 11, 38, 39}, new byte[]{2, 5, 11, 7, 36, 37, 11, 44, 45, 11, 36, 37, 11, 4, 48, 49, 11, 40, 41},
            new byte[]{10, 10, 12, 10, 10, 10, 12, 10, 10, 12, 10, 10, 12, 10, 10, 10, 12, 10, 10}, new byte[]{50, 51, 11, 1, 34, 35, 11, 34, 35, 11, 4, 1, 11, 4, 34, 35, 11, 5, 2},
                new byte[]{52, 53, 11, 1, 36, 37, 11, 36, 37, 11, 1, 4, 11, 1, 36, 37, 11, 2, 5}};
        // There are fourteen paths. The first ten are two-point lines from edge to edge:
        // horizontal at y = 40, 120, 180, 240 and 320, then vertical at the same x values, each
        // running the opposite way to the one before. The last four turn at right angles. Divided
        // by 20, the values 40, 120, 180, 240 and 320 give 2, 6, 9, 12 and 16, the patterned rows
        // and columns of the grid above.
        super.waypoints = new Point[][]{
                new Point[]{new Point(0, 40), new Point(380, 40)}, new Point[]{new Point(380, 120), new Point(0, 120)}, new Point[]{new Point(0, 180), new Point(380, 180)},
                new Point[]{new Point(380, 240), new Point(0, 240)}, new Point[]{new Point(0, 320), new Point(380, 320)}, new Point[]{new Point(40, 0), new Point(40, 380)},
                new Point[]{new Point(120, 380), new Point(120, 0)}, new Point[]{new Point(180, 0), new Point(180, 380)}, new Point[]{new Point(240, 380), new Point(240, 0)},
                new Point[]{new Point(320, 0), new Point(320, 380)}, new Point[]{new Point(160, 120), new Point(120, 120), new Point(120, 320), new Point(100, 320)},
                new Point[]{new Point(220, 240), new Point(120, 240), new Point(120, 180), new Point(100, 180)},
                new Point[]{new Point(220, 320), new Point(240, 320), new Point(240, 180), new Point(280, 180)},
                new Point[]{new Point(100, 40), new Point(180, 40), new Point(180, 120), new Point(0, 120)}
        };
        // There are six start points with four girls each. As in LevelFour, each girl's path
        // begins or ends at that girl's start point. Side 10 entries start at x = 100 or 160 and
        // side 11 entries at x = 220 or 300, so keep edits on the matching side.
        super.girls = new Character[]{new Character(screen, (byte) 0, (byte) 10, true, new Point(100, 120), new Point[]{new Point(20, 40), new Point(40, 40), new Point(40, 120), new Point(100, 120)}),
                new Character(screen, (byte) 0, (byte) 10, false, new Point(100, 120), new Point[]{new Point(40, 160), new Point(40, 120), new Point(100, 120)}),
                new Character(screen, (byte) 0, (byte) 10, false, new Point(100, 120), new Point[]{new Point(160, 40), new Point(120, 40), new Point(120, 120), new Point(100, 120)}),
                new Character(screen, (byte) 0, (byte) 10, false, new Point(100, 120), new Point[]{new Point(180, 120), new Point(100, 120)}),
                new Character(screen, (byte) 0, (byte) 10, true, new Point(100, 240), new Point[]{new Point(40, 180), new Point(40, 240), new Point(100, 240)}),
                new Character(screen, (byte) 0, (byte) 10, true, new Point(100, 240), new Point[]{new Point(40, 300), new Point(40, 240), new Point(100, 240)}),
                new Character(screen, (byte) 0, (byte) 10, false, new Point(100, 240), new Point[]{new Point(120, 180), new Point(120, 240), new Point(100, 240)}),
            new Character(screen, (byte) 0, (byte) 10, false, new Point(100, 240), new Point[]{new Point(180, 240), new Point(100, 240)}),
            new Character(screen, (byte) 0, (byte) 10, true, new Point(160, 320), new Point[]{new Point(40, 320), new Point(160, 320)}),
            new Character(screen, (byte) 0, (byte) 10, true, new Point(160, 320), new Point[]{new Point(120, 260), new Point(120, 320), new Point(160, 320)}),
            new Character(screen, (byte) 0, (byte) 10, false, new Point(160, 320), new Point[]{new Point(180, 240), new Point(180, 320), new Point(160, 320)}),
            new Character(screen, (byte) 0, (byte) 10, false, new Point(160, 320), new Point[]{new Point(240, 320), new Point(160, 320)}),
            new Character(screen, (byte) 0, (byte) 11, true, new Point(300, 120), new Point[]{new Point(300, 120), new Point(320, 120), new Point(320, 40)}),
            new Character(screen, (byte) 0, (byte) 11, true, new Point(300, 120), new Point[]{new Point(320, 180), new Point(320, 120), new Point(300, 120)}),
            new Character(screen, (byte) 0, (byte) 11, false, new Point(300, 120), new Point[]{new Point(240, 60), new Point(240, 120), new Point(300, 120)}),
            new Character(screen, (byte) 0, (byte) 11, false, new Point(300, 120), new Point[]{new Point(180, 120), new Point(300, 120)}),
            new Character(screen, (byte) 0, (byte) 11, true, new Point(220, 180), new Point[]{new Point(180, 100), new Point(180, 180), new Point(220, 180)}),
            new Character(screen, (byte) 0, (byte) 11, true, new Point(220, 180), new Point[]{new Point(180, 220), new Point(180, 180), new Point(220, 180)}),
            new Character(screen, (byte) 0, (byte) 11, false, new Point(220, 180), new Point[]{new Point(320, 180), new Point(220, 180)}),
            new Character(screen, (byte) 0, (byte) 11, false, new Point(220, 180), new Point[]{new Point(240, 240), new Point(240, 180), new Point(220, 180)}),
            new Character(screen, (byte) 0, (byte) 11, true, new Point(300, 320), new Point[]{new Point(240, 260), new Point(240, 320), new Point(300, 320)}),
            new Character(screen, (byte) 0, (byte) 11, true, new Point(300, 320), new Point[]{new Point(240, 360), new Point(240, 320), new Point(300, 320)}),
            new Character(screen, (byte) 0, (byte) 11, false, new Point(300, 320), new Point[]{new Point(320, 240), new Point(320, 320), new Point(300, 320)}),
            new Character(screen, (byte) 0, (byte) 11, false, new Point(300, 320), new Point[]{new Point(320, 360), new Point(320, 320), new Point(300, 320)})
        };
        // There is one side 10 boy on each of the three side 10 start points. (300, 320) and
        // (300, 120) hold one side 11 boy each, and (220, 180) holds three, all with a null
        // path.
        super.boys = new Character[]{new Character(screen, (byte) 1, (byte) 10, true, new Point(100, 120), null), new Character(screen, (byte) 1, (byte) 10, true, new Point(100, 240), null),
                new Character(screen, (byte) 1, (byte) 10, true, new Point(160, 320), null), new Character(screen, (byte) 1, (byte) 11, true, new Point(300, 320), null),
                new Character(screen, (byte) 1, (byte) 11, true, new Point(300, 120), null), new Character(screen, (byte) 1, (byte) 11, true, new Point(220, 180), null),
                new Character(screen, (byte) 1, (byte) 11, true, new Point(220, 180), null), new Character(screen, (byte) 1, (byte) 11, true, new Point(220, 180), null)};
        
        // This runs after the array is built. Side 10 boys get 50 here, against 40 in
        // LevelFour, and side 11 boys keep the constructor's value.
        for(int i = 0; i < super.boys.length; ++i) {
            // The boys array holds side 10 boys at indices 0 to 2 only, so exactly three boys are
            // changed.
            if (super.boys[i].side == 10) {
                super.boys[i].experience = 50;
            }
        }
        // new String gives the level its own String object holding the literal's text.
        super.title = new String("LEVEL 5");
        // Like LevelFour's, this briefing begins with a space and holds no line breaks.
        super.briefing = new String(" Well done, boy! You are very close to become a legend. Keep it so, and in short time we, sorry, you will control the town. But is not over yet. Once again, defeat the enemy boys and take control of this part of town.");
    }
}
