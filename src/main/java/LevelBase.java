/**
 * Holds one level's map size, money, tile grid, paths, girls, boys and text; the base constructor
 * ignores screen.
 */
public abstract class LevelBase {
    public int startMoney;
    public int opponentStartMoney;
    public byte[][] tileMap;
    public Point[][] waypoints;
    public Character[] girls;
    public Character[] boys;
    public String title;
    public String briefing;
    public int width;
    public int height;

    public LevelBase(GameScreen screen) {
    }
}
