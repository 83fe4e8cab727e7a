/*
 * Runs a turn-based strategy game on a GameCanvas. startThread launches run, which handles one
 * frame per pass: it reads key states, updates and draws according to screenMode, calls
 * flushGraphics, then sleeps to hold an 80 ms period on the map and 200 ms elsewhere. Houses
 * (Base) hold defenders and attackers, and groups moving between houses are Projectile objects
 * kept in battles. A group that finishes either merges into a house of its own team or starts a
 * battle between teamBoys and teamGirls in screenMode 7. updateAI sends raids and recruits for
 * team 11 on frame timers, and updateHouses ends the level once one team holds no house, storing
 * the next level number in a record store. loadImages has to fill the image fields before a level
 * is drawn, because the drawing code indexes them without null checks.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

public final class GameScreen extends GameCanvas implements Runnable
{

    /**
     * Owner used to switch the display to the story screen, to vibrate on the end screen and to
     * close the application from the main menu.
     */
    private HoreMIDlet midlet = null;

    /**
     * run keeps looping only while this refers to the thread running it, so when startThread
     * assigns a new thread, any earlier loop stops at its next check.
     */
    private Thread gameThread = null;
    private Graphics graphics = null;

    /**
     * Target length of one frame in milliseconds. It is set after the frame is drawn and before
     * the sleep, so a mode change takes effect in the sleep of the same frame.
     */
    private int frameDelay = 80;
    /**
     * Built in startLevel from level.tileMap. drawMainMenu draws it scrolled, and drawSendScreen
     * draws its quarter-scale mini map.
     */
    private TileMap mapView = null;

    /**
     * Chooses the level class in createLevel, where 2 to 6 have their own classes and every other
     * value, including the initial 0, builds LevelOne. A win raises it, wrapping 7 back to 1, and
     * readSaveData may overwrite it from the record store.
     */
    public byte levelNumber = 0; // która plansza

    private LevelBase level = null;

    /**
     * Player funds, reset to level.startMoney at each level start. handleManagementInput takes 10
     * per girl and 40 per boy, drawHud prints the amount, and updateAI combines a value under 10
     * with no active units to trigger an emergency raid.
     */
    public int money;
    public int opponentMoney;

    /**
     * Offset of the visible window into the map in pixels. handleScrollInput keeps scrollX within
     * 0..mapWidth-screenWidth, so a 420 px map on a 176 px screen stops at 244. drawHouseSprites
     * subtracts the offset from each house position.
     */
    public int scrollX = 0;
    public int scrollY = 0;
    /**
     * Defaults only. startLevel replaces both from level.width and level.height before the scroll
     * clamp or the mini map reads them.
     */
    public int mapWidth = 420;
    public int mapHeight = 420;
    private byte scrollStep = 10; // Scroll speed in px per key press
    /**
     * Read once, after full-screen mode is set in the constructor. Every layout in the draw
     * methods is centred against these two values.
     */
    public final int screenWidth;
    public final int screenHeight;

    /**
     * Filled by loadImages. Each frame array holds twelve 20x20 cells cut from a three-column
     * grid. buildClients gives even-numbered clients clientFramesA and odd-numbered ones
     * clientFramesB, and buildHouses chooses a girl frame set by side.
     */
    public Image[] clientFramesA = null;
    public Image[] clientFramesB = null;
    public Image[] opponentGirlFrames = null;
    public Image[] playerGirlFrames = null;
    public Image[] gunIcons = null;

    /**
     * Each tile set holds four 20x20 quarters in the order top-left, top-right, bottom-left,
     * bottom-right. drawHouseSprites assembles tileSetE for team 10 houses and tileSetF for houses
     * of any other team.
     */
    public Image[] tileSetA = null;
    public Image[] tileSetB = null;
    public Image[] tileSetC = null;
    public Image[] tileSetD = null;
    public Image[] tileSetE = null;
    public Image[] tileSetF = null;

    /**
     * Five 20x25 battle poses each. drawBattle uses index 0 and 1 for an unpicked and a picked
     * unit whose weapon is 6 or below, 2 and 3 when the weapon is above 6, and 4 for an inactive
     * unit. buildHouses also uses these arrays as map frames for boys.
     */
    public Image[] teamFrontSprites = null;
    public Image[] teamBackSprites = null;
    /**
     * Five faces. drawManagement and drawBuyPanel show entry i for the girl in defender slot i and
     * the last entry for every boy.
     */
    public Image[] portraits = null;
    public Image[] roadTiles = null;
    public Image[] groundTiles = null;
    public Image menuBackground = null;
    public Image menuBackgroundB = null;
    public Image upgradeBackground = null;
    public Image[] rowSprites = null;
    public Image[] rowSpritesB = null;
    public Image[] starIcons = null;
    public Image arrowLeft = null;
    public Image arrowRight = null;

    public Image arrowSmallLeft = null;
    public Image arrowSmallRight = null;
    public Image panelBackground = null;
    public Image[] buttonOn = null;
    public Image[] buttonOff = null;
    /**
     * Two 10x10 cells cut from the same spot, the second rotated 180 degrees. Entry 0 marks the
     * player's attacker and entry 1 the opponent's attacker in battle, while markerSpritesB is a
     * three-frame label placed on the target.
     */
    public Image[] markerSprites = null;
    public Image[] markerSpritesB = null;
    public Image labelMoney = null;
    public Image labelBoysA = null;
    public Image labelBoysB = null;
    public Image headerImage = null;

    private Image feather = null;

    /**
     * Six 20x10 number plates. All drawing code indexes them by a house's kind minus one.
     */
    public Image[] houseNumbers = null;
    public Image banner = null;

    public Image hitSprite = null;
    public Image winBackground = null;
    public Image loseBackground = null;
    /**
     * Three 15x16 frames that drawHitFlash shows in the top-right corner, in the order given by
     * flashFrames.
     */
    public Image[] flashSprites = null;

    /**
     * Frame selector read by run: 1 map, 2 main menu, 3 house management, 4 shop overlay on
     * management, 5 mini map and team choice, 6 send menu overlay, 7 battle, 8 end picture.
     * keyPressed opens 2, 4 and 6 with the 1 key.
     */
    public byte screenMode = 1; // 2 -> Menu
    /**
     * The three menu cursors use separate ranges: 20..23 for the main menu, 10..13 for the shop
     * and 30..33 for the send menu. Each handler wraps its own range, and each draw method places
     * the highlight 15 px lower per step.
     */
    private byte menuCursor = 20;
    private byte shopCursor = 10; // Kursor do sklepu
    private byte sendCursor = 30; // Kursor do sendboysmenu
    /**
     * Chooses which list the management screen shows: defenders when true, attackers when false.
     * It also decides whether a confirmed upgrade applies to selectedGirl or to selectedBoy.
     */
    private boolean girlTab;
    /**
     * While upgradeMode or a buy mode is set, the arrow keys stop navigating. LEFT sets
     * confirmMode and RIGHT clears it, and the next FIRE closes the panel, acting only if
     * confirmMode is set.
     */
    private boolean upgradeMode;
    private boolean confirmMode; // czy potwierdzić zakup
    private boolean buyGirlMode = false; // czy kupuje dziewczyne
    private boolean buyBoyMode = false; // czy kupuje chłopaka
    /**
     * False while mode 5 shows the mini map and the arrows move activeHouse. True while the player
     * picks units of selectedHouse to send to activeHouse.
     */
    private boolean sendMode = false; // czy wysłać team w bitwę

    /**
     * One client per entry of clientRoutes. The array is rebuilt for every level, and each client
     * is also added to spriteLayer.
     */
    private Character[] clients = null;
    private Point[][] clientRoutes = null;
    /**
     * Replaced by a new list in startLevel before buildClients and buildHouses add sprites, so
     * sprites of the previous level are dropped.
     */
    private ActorList spriteLayer = null;

    /**
     * Six slots, filled from index 0 by buildHouses. The searches in buildHouses stop at the first
     * null, and nextHouse wraps to index 0 there.
     */
    public Base[] houses = null;

    /**
     * Player house shown by the management screens and used as the starting point of a sent team.
     * The source-selection methods avoid leaving it equal to activeHouse, and checkBattleEnd
     * clears it when that house is lost.
     */
    public Base selectedHouse = null;
    /**
     * Target house chosen on the mini map by nextHouse. During a battle it is the house being
     * fought over, set by placeTeamAt.
     */
    public Base activeHouse = null;

    public Character selectedGirl = null; // Carusel girls w domu
    public Character selectedBoy = null; // Carusel boys w domu

    /**
     * Weapon entry shown in the upgrade panel. The arrows clamp it to 0..gunIcons.length-1, which
     * is 0..10, and it returns to 0 at each level start.
     */
    private byte gunIndex = 0;
    /**
     * Four slots each, rebuilt in startLevel. In battle slot i is drawn at column i, and
     * placeTeamAt and restoreTeam put unit i of a house or group into slot i. In modes 5 and 6
     * teamBoys collects the units chosen for sending.
     */
    public Character[] teamBoys = null; // Team boys
    public Character[] teamGirls = null; // Obrona

    /**
     * True while the player chooses attacker and target in battle; false while the opposing side's
     * move plays out through tickOpponentMove.
     */
    public boolean playerTurn = true; // przeplatanie boy and obrona
    /**
     * During the player's turn pickedBoy is the attacker and pickedGirl the target; during the
     * opposing turn the roles swap. Both are cleared after every strike.
     */
    public Character pickedBoy = null;
    public Character pickedGirl = null;

    /**
     * Label objects drawn over the battle arena. Finished labels stay in the vector until it is
     * emptied at the start and at the end of a battle.
     */
    public Vector popups = null;

    /**
     * Each flag lives for one frame between selection and strike. moveTeamCursor or
     * tickOpponentMove raises it, and playerStrike or opponentStrike clears it once the attack is
     * made.
     */
    private boolean playerStrikePending = false;
    private boolean opponentStrikePending = false;

    public boolean battleOver = false; // Someone win a battle
    /**
     * Projectile groups in transit. A finished group is only marked inactive and stays in the
     * vector until startLevel empties it, which is why every loop over the vector tests active.
     */
    public Vector battles;

    /**
     * Recomputed by updateHouses on each map frame. drawBackdrop reads playerWon to choose the end
     * picture.
     */
    private boolean playerWon;
    private boolean playerLost;

    /**
     * Number of draws left for the message box. drawMessage counts it down by one per call, and
     * the battle-over branch of run waits for it to reach 0.
     */
    private byte messageTimer = 0;
    /**
     * Text of the message box. A null or blank messageLine2 gives a one-line box.
     */
    public String messageLine1 = null;
    public String messageLine2 = null;

    /**
     * Countdown for the opposing side's move in battle. It is set back to 10 on every frame of the
     * player's turn and read by tickOpponentMove at 10, 5 and 0.
     */
    private byte opponentMoveCountdown = 10;
    private Font font = Font.getFont(Font.FACE_PROPORTIONAL, //
            Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    /**
     * Shared source for the damage roll in attack and the growth rolls in spawnRecruits.
     */
    public Random random = null;

    /**
     * True while a level build is pending. Nothing in run clears it, so after the build, frames
     * only sleep until the public field is set to false. The end screen sets it again together
     * with firstFrame.
     */
    public boolean levelPending = true;
    /**
     * Counts end-screen frames: the vibration starts at 0, and the level is rebuilt once the count
     * reaches 20.
     */
    private byte vibrateTimer = 0;

    /**
     * Players created, realized and prefetched by loadSounds. playSound chooses among the gun and
     * miss players by weapon, and launchAttack rings bellSound.
     */
    public Player gunSound1 = null;
    public Player gunSound2 = null;
    public Player gunSound3 = null;
    public Player gunSound4 = null;
    public Player gunSound6 = null;
    public Player missSound = null;
    public Player bellSound = null;

    /**
     * Free memory measured when the screen was created. run requests a garbage collection whenever
     * current free memory exceeds it by more than 500000 bytes.
     */
    private long startFreeMemory = 0;
    /**
     * Opened only inside readSave and writeSave, and closed by closeRecordStore after each use.
     */
    private javax.microedition.rms.RecordStore recordStore;

    /**
     * When set, the next level build starts from level 1 and clears the flag. hasSave is checked
     * after it and loads the saved level number, so a save wins when both are set.
     */
    public boolean restartPending = false;
    public boolean hasSave = false;

    /**
     * Lets each pending build happen once. The first pending frame clears it, and the end screen
     * sets it again together with levelPending.
     */
    private boolean firstFrame = true;

    /**
     * Recomputed on every updateAI call. weakestHouse is the team 10 house with the fewest living
     * units, and strongestHouse is the team 11 house with the most.
     */
    private Base weakestHouse = null;
    private Base strongestHouse = null;

    /**
     * Map-frame counters for updateAI. A raid starts every 3200 calls and recruits every 1000
     * calls, about 256 s and 80 s at the 80 ms map frame. The counters do not advance in other
     * modes.
     */
    private int battleTimer = 0;
    private int recruitTimer = 0;

    /**
     * Set when an emergency raid starts. Only startLevel and the arrival of a non-player group at
     * a house of another team clear it, so a second emergency raid waits until one of those
     * happens.
     */
    private boolean emergencyAttackLaunched = false;

    /**
     * Corner-flash frames left to draw. launchAttack sets 40, and drawHitFlash counts down by one
     * per map frame.
     */
    private byte flashTimer = 0;
    private byte[] flashFrames = {0,1,2,1};

    /**
     * When true, run skips all updates and drawing but still sleeps for frameDelay each pass.
     */
    public boolean paused  = false;

    /**
     * Sets full-screen mode, then records the screen size and the baseline free memory. Images,
     * sounds and the level are not loaded here; because levelPending and firstFrame start true,
     * the first level is built on the thread's first frame.
     */
    public GameScreen(HoreMIDlet midlet) throws Exception
    {
        // Passing false keeps key events flowing to keyPressed. The 1 key that opens the overlays
        // is handled only there, not through getKeyStates polling.
        super(false);
        levelPending = true;
        this.midlet = midlet;
        setFullScreenMode(true);

        screenWidth = getWidth();
        screenHeight = getHeight();

        levelNumber = 0;
        firstFrame = true;
        random = new Random();
        popups = new Vector();

        playerStrikePending = false;
        opponentStrikePending = false;
        battles = new Vector();
        paused = false;
        startFreeMemory=Runtime.getRuntime().freeMemory();

    }

    /**
     * Creates and starts a new thread on each call. Assigning gameThread is what retires any loop
     * already running.
     */
    public final void startThread() throws Exception
    {
        gameThread = null;
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Game loop, one pass per frame: optional garbage collection, then either the level build or
     * the update and draw for screenMode, then a sleep that pads the frame to frameDelay. The
     * whole loop sits inside one try, so any exception prints a trace and ends the thread.
     */
    public final void run()
    {
        // Off-screen Graphics of the GameCanvas. What is drawn into it appears when flushGraphics
        // is called.
        graphics = getGraphics();

        try
        {
            while (gameThread == Thread.currentThread())
            {

                long startFrameTime = System.currentTimeMillis();

                if (Runtime.getRuntime().freeMemory() - startFreeMemory > 500000L) // 500 KB
                {
                    Runtime.getRuntime().gc();
                }
                if (!paused) {
                    // levelPending == true means a level (re)start is pending: the first such frame
                    // builds the level and hands the display to the story screen. Normal play runs
                    // only while levelPending is false.
                    if (levelPending == true)
                    {
                        // The build runs once per pending build. restartPending and hasSave adjust
                        // levelNumber, startLevel builds the level, and the display moves to a
                        // StoryCanvas showing the level's title and briefing.
                        if (firstFrame)
                        {
                            firstFrame = false;
                            if (restartPending)
                            {
                                levelNumber = 1;
                                restartPending = false;
                            }

                            if (hasSave)
                            {
                                hasSave = false;
                                loadGame();
                            }
                            startLevel();


                            StoryCanvas storyCanvas = new StoryCanvas(midlet, this, level.title, //
                                    level.briefing,screenWidth,screenHeight);
                            storyCanvas.start();
                            midlet.display.setCurrent(storyCanvas);
                        }

                    }
                    else
                    {
                        // Map frame. The map, houses and sprites are drawn first, groups advance,
                        // and the HUD and flash are drawn over them. updateAI and updateHouses run
                        // last, so their changes show from the next frame.
                        if (screenMode == 1)
                        {
                            handleScrollInput();
                            drawMainMenu(graphics);
                            drawHouseSprites(graphics);
                            spriteLayer.updateAndPaint(graphics);

                            // At most one finished group is resolved per frame, because the loop
                            // breaks after the first group whose advance returns true.
                            for (int i = 0; i < battles.size(); i++)
                            {
                                Projectile battle;
                                battle = (Projectile) battles.elementAt(i);

                                if (battle != null && battle.active == true)
                                {
                                    // Once advance returns true the group is deactivated here, so
                                    // it is never advanced or resolved again.
                                    if (battle.advance())
                                    {
                                        battle.active = false;

                                        // A group reaching a house of its own team merges into
                                        // that house. Each unit takes the first null attacker
                                        // slot, or revives the first inactive slot with the unit's
                                        // health, experience and weapon. A unit that finds no free
                                        // slot is dropped.
                                        if (battle.side == battle.target.team)
                                        {
                                            for (int j = 0; j < battle.units.length; j++)
                                            {
                                                if (battle.units[j] != null)
                                                {
                                                    for (int k = 0; k < battle.target.attackers.length; k++)
                                                    {
                                                        if (battle.target.attackers[k] == null)
                                                        {
                                                            battle.target.attackers[k] = //
                                                            	battle.units[j];
                                                            break;
                                                        }
                                                        else
                                                        {
                                                            if (battle.target.attackers[k].active == false)
                                                            {
                                                                battle.target.attackers[k].active = true;
                                                                battle.target.attackers[k].health = battle.units[j].health;
                                                                battle.target.attackers[k].experience = battle.units[j].experience;
                                                                battle.target.attackers[k].weapon = battle.units[j].weapon;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            if (battle.side == 10)
                                            {
                                                messageTimer = 10;
                                                messageLine1 = "BOYS ARRIVE TO " + //
                                                battle.target.label;
                                                messageLine2 = null;
                                            }
                                        }
                                        else
                                        {
                                            // A group reaching a house of another team starts a
                                            // battle. When the player attacks a team 11 house,
                                            // placeTeamAt puts the house's attackers into
                                            // teamGirls and restoreTeam puts the group into
                                            // teamBoys. For a team 11 raid on a player house the
                                            // two arrays swap roles.
                                            clearTeamGirls();
                                            clearTeamBoys();
                                            battleOver = false;
                                            pickedBoy = null;
                                            activeHouse = null;
                                            pickedGirl = null;

                                            placeTeamAt(battle.target.position);
                                            restoreTeam(battle.units);
                                            // Preselects the first player unit. playerTurn is set
                                            // so the player always moves first.
                                            selectNextBoy(true);

                                            playerTurn = true;
                                            popups.removeAllElements();
                                            // If either side has no active unit, this check ends
                                            // the battle on the same frame, so a house without
                                            // active attackers falls at once.
                                            checkBattleEnd();

                                            if (battle.side == 10)
                                            {
                                                messageTimer = 10;
                                                messageLine1 = "BOYS ARRIVE TO " + //
                                                battle.target.label;
                                                messageLine2 = null;
                                            }
                                            else
                                            {
                                                messageTimer = 10;
                                                messageLine1 = "ENEMY TEAM";
                                                messageLine2 = //
                                                "ATACKS THE " + battle.target.label;
                                                emergencyAttackLaunched = false;
                                            }

                                            // Battle mode takes over from the next frame and runs
                                            // at the 200 ms frame period.
                                            screenMode = 7;
                                        }
                                        break;
                                    }
                                }
                            }

                            drawHud(graphics);
                            drawHitFlash(graphics);
                            updateAI();
                            updateHouses();
                        }
                        else
                        {
                            // The management screen (3) and its shop overlay (4) share
                            // drawManagement, which adds the shop menu only in mode 4.
                            if (screenMode == 3)
                            {
                                handleManagementInput();
                                drawManagement(graphics);
                            }
                            else
                            {
                                if (screenMode == 4)
                                {
                                    handleShopInput();
                                    drawManagement(graphics);
                                }
                                else
                                {
                                    // The team screen (5) and its send menu overlay (6) share
                                    // drawSendScreen, which adds the menu only in mode 6.
                                    if (screenMode == 5)
                                    {
                                        handleTeamInput();
                                        drawSendScreen(graphics);
                                    }
                                    else
                                    {
                                        if (screenMode == 6)
                                        {
                                            handleSendInput();
                                            drawSendScreen(graphics);
                                        }
                                        else
                                        {
                                            if (screenMode == 7)
                                            {
                                                // After a battle ends, the arena stays on screen
                                                // until messageTimer reaches 0. drawMessage counts
                                                // it down inside drawBattle, so this lasts ten
                                                // draws, about 2 s at 200 ms.
                                                if (battleOver)
                                                {
                                                    drawBattle(graphics);
                                                    if (messageTimer <= 0)
                                                    {
                                                    	popups.removeAllElements();
                                                        // Cleanup after a battle. Kind-2 members are reset
                                                        // and reactivated. Every other survivor is set back
                                                        // to health 100, the value drawBattle draws as a full
                                                        // bar. Fallen members are reset.
                                                        for (int i = 0; i < teamGirls.length; i++)
                                                        {
                                                            if (teamGirls[i] != null)
                                                            {
                                                                if (teamGirls[i].kind == 2)
                                                                {
                                                                    teamGirls[i].reset();
                                                                    teamGirls[i].active = true;
                                                                }
                                                                else
                                                                {
                                                                    if (teamGirls[i].active)
                                                                    {
                                                                        teamGirls[i].health = 100;
                                                                    }
                                                                    else
                                                                    {
                                                                        teamGirls[i].reset();
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        // Boys get the same cleanup without the kind test:
                                                        // survivors are healed to 100 and fallen ones are
                                                        // reset.
                                                        for (int i = 0; i < teamBoys.length; i++)
                                                        {
                                                            if (teamBoys[i] != null)
                                                            {
                                                                if (teamBoys[i].active)
                                                                {
                                                                    teamBoys[i].health = 100;
                                                                }
                                                                else
                                                                {
                                                                    teamBoys[i].reset();
                                                                }
                                                            }
                                                        }

                                                        screenMode = 1;
                                                    }
                                                }
                                                else
                                                {
                                                    // Turns alternate. playerStrike and opponentStrike
                                                    // each flip playerTurn after their strike.
                                                    if (playerTurn)
                                                    {
                                                        // Player turn: the keys choose attacker and target,
                                                        // and the strike happens on the frame in which FIRE
                                                        // confirms a target.
                                                        moveTeamCursor();
                                                        playerStrike();
                                                        opponentMoveCountdown = 10;
                                                    }
                                                    else
                                                    {
                                                        // Opponent turn: tickOpponentMove picks units at
                                                        // countdown 10 and 5 and raises the strike at 0, and
                                                        // opponentStrike runs in that same frame. The
                                                        // opposing move therefore takes 11 frames, about 2.2
                                                        // s at 200 ms.
                                                        tickOpponentMove();
                                                        opponentStrike();
                                                    }

                                                    checkBattleEnd();
                                                    drawBattle(graphics);
                                                }
                                            }
                                            else
                                            {
                                                if (screenMode == 8)
                                                {
                                                    // The vibration of 2000 ms is requested once, on the
                                                    // first end-screen frame.
                                                    if (vibrateTimer == 0)
                                                    {
                                                        Display.getDisplay(midlet).vibrate(2000);
                                                    }
                                                    drawBackdrop(graphics);
                                                    vibrateTimer++;
                                                    // After 20 frames (≈ 4 s at 200 ms) the level is
                                                    // rebuilt through the firstFrame path. After a win
                                                    // levelNumber has already moved on; after a loss it
                                                    // has not, so the same level is replayed.
                                                    if (vibrateTimer >= 20)
                                                    {
                                                        levelPending = true;
                                                        firstFrame = true;
                                                    }
                                                }
                                                else
                                                {
                                                    // Main menu (mode 2), and any mode value without its
                                                    // own branch.
                                                    handleMenuInput();
                                                    drawMainMenu(graphics);
                                                    drawHud(graphics);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Pushes the frame drawn into graphics to the screen.
                        flushGraphics();

                        if (screenMode == 1)
                        {
                            frameDelay = 80;
                        }
                        else
                        {
                            frameDelay = 200;
                        }
                    }
                }
                // Sleeps only for the part of frameDelay not already used. An 80 ms frame that
                // took 30 ms sleeps 50 ms, and one that took longer sleeps 0.
                long actualFrameTime = System.currentTimeMillis() - startFrameTime;
                Thread.sleep((frameDelay - actualFrameTime) < 0 ? 0: (frameDelay - actualFrameTime));

            }
        }
        catch (Exception e)
        {
            System.out.println(".............................................");
            e.printStackTrace();
            System.out.println(".............................................");
        }
    }

    /**
     * A side is done when it holds no house. When team 11 has none, the level advances and is
     * saved before the end screen. When team 10 has none, only the end screen is shown.
     * drawBackdrop reads playerWon to choose the picture.
     */
    private void updateHouses() throws Exception
    {
        // Both flags start true and each is cleared by finding a house of its team, so a level
        // with a house of each team leaves both false.
        playerWon = true;
        playerLost = true;

        for (int i = 0; i < houses.length; i++)
        {
            if (houses[i] != null)
            {
                if (houses[i].team == 10)
                    playerLost = false;
                if (houses[i].team == 11)
                    playerWon = false;
            }
        }

        if (playerWon)
        {
            // Levels run from 1 to 6; a win on level 6 gives 7, which wraps to 1.
            levelNumber++;
            if (levelNumber >= 7)
            {
                levelNumber = 1;
            }

            // The save is written before the end screen starts. An exception from it leaves this
            // method and ends run's loop.
            writeSave(levelNumber);
            screenMode = 8;
            vibrateTimer = 0;
        }
        if (playerLost)
        {
            screenMode = 8;
            vibrateTimer = 0;
        }
    }

    /**
     * End picture: a background colour, ten horizontal bands of height screenHeight/10, and the
     * win or lose picture centred on top.
     */
    private void drawBackdrop(Graphics g)
    {
        int h = screenHeight / 10;
        if (playerWon)
        {
            g.setColor(252, 226, 216);
            g.fillRect(0, 0, screenWidth, screenHeight);
            // Band i is darker by i in red, 12·i in green and 18·i in blue. After a win, band 1 is
            // 251,214,198 and band 10 is 242,106,36. Band 0 keeps the background colour.
            for (int i = 10; i > 0; i--)
            {
                g.setColor(252 - (i * 1), 226 - (i * 12), 216 - (i * 18));
                g.fillRect(0, i * h, screenWidth, h);
            }
            g.drawImage(winBackground, (screenWidth - winBackground.getWidth()) / 2, //
                    (screenHeight - winBackground.getHeight()) / 2, Graphics.LEFT //
                    | Graphics.TOP);
        }
        else
        {
            g.setColor(220, 216, 224);
            g.fillRect(0, 0, screenWidth, screenHeight);
            for (int i = 10; i > 0; i--)
            {
                g.setColor(220 - (i * 1), 216 - (i * 12), 224 - (i * 18));
                g.fillRect(0, i * h, screenWidth, h);
            }
            g.drawImage(loseBackground, (screenWidth - loseBackground.getWidth()) / 2, //
                    (screenHeight - loseBackground.getHeight()) / 2, Graphics.LEFT //
                    | Graphics.TOP);
        }
    }

    /**
     * Moves the view by scrollStep (10 px) for each arrow reported by getKeyStates and clamps the
     * result to the map. Each direction is tested on its own, so diagonal scrolling works.
     */
    private void handleScrollInput() throws Exception
    {
        int keys = getKeyStates();
        if ((keys & LEFT_PRESSED) != 0)
        {
            scrollX -= scrollStep;
            if (scrollX < 0)
            {
                scrollX = 0;
            }
        }
        if ((keys & RIGHT_PRESSED) != 0)
        {
            scrollX += scrollStep;
            if (scrollX > mapWidth - screenWidth)
            {
                scrollX = mapWidth - screenWidth;
            }
        }
        if ((keys & UP_PRESSED) != 0)
        {
            scrollY -= scrollStep;
            if (scrollY < 0)
            {
                scrollY = 0;
            }
        }
        if ((keys & DOWN_PRESSED) != 0)
        {
            scrollY += scrollStep;
            if (scrollY > mapHeight - screenHeight)
            {
                scrollY = mapHeight - screenHeight;
            }
        }
    }

    /**
     * Cursor values 20 to 23 wrap at both ends. FIRE acts on the current row, then puts the cursor
     * back on 20 for the next time the menu opens.
     */
    private void handleMenuInput() throws Exception
    {
        int keys = getKeyStates();
        if ((keys & UP_PRESSED) != 0)
        {
            menuCursor--;
            if (menuCursor < 20)
            {
                menuCursor = 23;
            }
        }
        if ((keys & DOWN_PRESSED) != 0)
        {
            menuCursor++;
            if (menuCursor > 23)
            {
                menuCursor = 20;
            }
        }

        if ((keys & FIRE_PRESSED) != 0)
        {
            switch (menuCursor) {
                case 20 -> screenMode = 1;
                case 21 -> {
                    screenMode = 3;
                    girlTab = true;
                    upgradeMode = false;
                    // The management screen needs a selected house, and selectNextOwnedHouse picks
                    // the first team 10 house when none is set.
                    if (selectedHouse == null)
                    {
                        selectNextOwnedHouse();
                    }
                }
                case 22 -> {
                    sendMode = false;
                    screenMode = 5;
                    // Entering the team screen moves activeHouse one step forward, or to houses[0]
                    // when none is set.
                    nextHouse();
                }
                case 23 -> midlet.destroyApp(false);
                default -> {
                }
            }
            menuCursor = 20;
        }
    }

    /**
     * Shop overlay in mode 4. Rows 11 and 12 do not buy anything: they check for room, open a buy
     * panel by setting a buy mode and return to mode 3, where handleManagementInput completes the
     * purchase.
     */
    private void handleShopInput() throws Exception
    {
        int keys = getKeyStates();
        if ((keys & UP_PRESSED) != 0)
        {
            shopCursor--;
            if (shopCursor < 10)
            {
                shopCursor = 13;
            }
        }
        if ((keys & DOWN_PRESSED) != 0)
        {
            shopCursor++;
            if (shopCursor > 13)
            {
                shopCursor = 10;
            }
        }

        if ((keys & FIRE_PRESSED) != 0)
        {
            switch (shopCursor)
            {
                // Room for a girl means any inactive defender slot. The loop reads each slot
                // without a null check, relying on every defender slot holding a unit.
                case 11:
                    buyGirlMode = false;
                    for (int i = 0; i < selectedHouse.defenders.length; i++)
                    {
                        if (!selectedHouse.defenders[i].active)
                        {
                            buyGirlMode = true;
                            break;
                        }
                    }
                    if (!buyGirlMode)
                    {
                        messageTimer = 10;
                        messageLine1 = "4 GIRLS MAX ALOUD";
                        messageLine2 = null;
                    }
                    screenMode = 3;
                    break;
                case 12:
                    buyBoyMode = false;
                    // Room for a boy counts living attackers plus units already travelling toward
                    // this house's position, against the slot count. For example, 3 alive and 1
                    // incoming with four slots leaves no room.
                    if ((countIncoming(selectedHouse) + //
                            selectedHouse.countAlive()) < //
                            selectedHouse.attackers.length)
                    {
                        buyBoyMode = true;
                    }

                    if (!buyBoyMode)
                    {
                        messageTimer = 10;
                        messageLine1 = "4 BOYS MAX ALOUD";
                        messageLine2 = null;
                    }
                    screenMode = 3;
                    break;
                case 13:
                    screenMode = 1;
                    break;
                default:
                    screenMode = 3;
                    break;
            }
        }
    }

    /**
     * Key handler for the management screen. Without an open panel, RIGHT and LEFT walk the
     * sequence house 1 girls, house 1 boys, house 2 girls and so on through team 10 houses; with a
     * panel open they move the confirmation choice. FIRE opens and closes panels and applies
     * purchases and upgrades.
     */
    private void handleManagementInput() throws Exception
    {
        int keys = 0;

        keys = getKeyStates();
        // From the girl tab, RIGHT shows the boys. From the boy tab it moves to the next owned
        // house and shows its girls, or stays on the boys when no next house exists.
        if ((keys & RIGHT_PRESSED) != 0)
        {
            if (upgradeMode || buyBoyMode || buyGirlMode)
            {
                confirmMode = false;
            }
            else
            {
                if (!girlTab)
                {
                    girlTab = selectNextOwnedHouse();
                }
                else
                {
                    girlTab = false;
                }
            }
        }
        // Mirror of RIGHT. From the girl tab, a successful move to the previous house lands on
        // that house's boy tab; otherwise the girl tab stays.
        if ((keys & LEFT_PRESSED) != 0)
        {
            if (upgradeMode || buyBoyMode || buyGirlMode)
            {
                confirmMode = true;
            }
            else
            {
                if (girlTab)
                {
                    girlTab = !selectPreviousOwnedHouse();
                }
                else
                {
                    girlTab = true;
                }
            }
        }
        // With a buy panel open the vertical keys do nothing. In the upgrade panel they step
        // gunIndex; otherwise they move the highlighted unit within the current list.
        if ((keys & UP_PRESSED) != 0)
        {
            if (!buyBoyMode && !buyGirlMode)
            {
                if (upgradeMode)
                {
                    gunIndex--;
                    if (gunIndex < 0)
                        gunIndex = 0;
                }
                else
                {
                    if (girlTab)
                    {
                        selectedGirl = prevGirlInHouse(selectedGirl);
                    }
                    else
                    {
                        selectedBoy = prevBoyInHouse(selectedBoy);
                    }
                }
            }
        }
        if ((keys & DOWN_PRESSED) != 0)
        {
            if (!buyBoyMode && !buyGirlMode)
            {
                if (upgradeMode)
                {
                    gunIndex++;
                    if (gunIndex >= gunIcons.length)
                        gunIndex = (byte) (gunIcons.length - 1);
                }
                else
                {
                    if (girlTab)
                    {
                        selectedGirl = nextGirlInHouse(selectedGirl);
                    }
                    else
                    {
                        selectedBoy = nextBoyInHouse(selectedBoy);
                    }
                }
            }
        }

        // successCode records the result of this press: -1 nothing to report, 0 no money, 1 no
        // upgrade, 2 upgraded, 3 girl bought, 4 boy bought. Values from upgradeSkill, buyUpgrade
        // and checkMaxLevel go through the same messages.
        if ((keys & FIRE_PRESSED) != 0)
        {
            byte successCode = -1;

            // Each buy panel closes on this FIRE whatever the choice. Money is checked only after
            // confirmation, so a cancel never shows the money message.
            if (buyGirlMode)
            {
                buyGirlMode = !buyGirlMode;
                if (confirmMode)
                {
                    if (money >= 10)
                    {
                        // Buys into the first inactive defender slot and selects it, so the list
                        // highlights the new girl.
                        for (int i = 0; i < selectedHouse.defenders.length; i++)
                        {
                            if (!selectedHouse.defenders[i].active)
                            {
                                selectedHouse.defenders[i].active = true;
                                money = money - 10;
                                successCode = 3;
                                selectedGirl = selectedHouse.defenders[i];
                                break;
                            }
                        }
                    }
                    else
                    {
                        successCode = 0;
                    }
                }
            }
            else
            {
                // Same pattern as the girl purchase: 40 per boy, activating the first inactive
                // attacker slot and selecting it.
                if (buyBoyMode)
                {
                    buyBoyMode = !buyBoyMode;
                    if (confirmMode)
                    {
                        if (money >= 40)
                        {
                            for (int i = 0; i < selectedHouse.attackers.length; i++)
                            {
                                if (!selectedHouse.attackers[i].active)
                                {
                                    selectedHouse.attackers[i].active = true;
                                    money = money - 40;
                                    successCode = 4;
                                    selectedBoy = selectedHouse.attackers[i];
                                    break;
                                }
                            }
                        }
                        else
                        {
                            successCode = 0;
                        }
                    }
                }
                else
                {
                    // Second FIRE in the upgrade panel. Both the girl check and the boy check are
                    // evaluated, but girlTab lets only one of them apply, and neither applies
                    // after RIGHT has cleared confirmMode.
                    if (upgradeMode)
                    {
                        upgradeMode = !upgradeMode;
                        if (selectedGirl != null)
                        {
                            if (selectedGirl.active)
                            {
                                if (girlTab)
                                {
                                    if (confirmMode)
                                    {
                                        successCode = selectedGirl.upgradeSkill();
                                    }
                                }
                            }
                        }

                        if (selectedBoy != null)
                        {
                            if (selectedBoy.active)
                            {
                                if (!girlTab)
                                {
                                    if (confirmMode)
                                    {
                                        successCode = selectedBoy.buyUpgrade(gunIndex);
                                    }
                                }
                            }
                        }
                    }
                    else
                    {

                        // First FIRE opens the upgrade panel with the confirm choice preselected.
                        // For a girl it opens only when checkMaxLevel returns a negative value,
                        // and any other value is reported as a message instead. A boy's panel
                        // always opens.
                        confirmMode = true;
                        if (selectedGirl != null)
                        {
                            if (selectedGirl.active)
                            {
                                if (girlTab)
                                {
                                    if ((successCode = selectedGirl.checkMaxLevel()) < 0)
                                    {
                                        upgradeMode = true;
                                    }
                                }
                            }
                        }

                        if (selectedBoy != null)
                        {
                            if (selectedBoy.active)
                            {
                                if (!girlTab)
                                {
                                    upgradeMode = true;
                                }
                            }
                        }
                    }
                }
            }

            // drawMessage shows these messages for ten draws. Each branch returns, so only one
            // message is set per press.
            if (successCode == 0)
            {
                messageTimer = 10;
                messageLine1 = "NO ENOUGH MONEY";
                messageLine2 = null;
                return;
            }

            if (successCode == 1)
            {
                messageTimer = 10;
                messageLine1 = "NO UPDATE AVAILABLE";
                messageLine2 = null;
                return;
            }

            if (successCode == 2)
            {
                messageTimer = 10;
                messageLine1 = "UPGRADE SUCCESSFULL";
                messageLine2 = null;
                return;
            }

            if (successCode == 3)
            {
                messageTimer = 10;
                messageLine1 = "GIRL BUYED";
                messageLine2 = null;
                return;
            }

            if (successCode == 4)
            {
                messageTimer = 10;
                messageLine1 = "BOY BUYED";
                messageLine2 = null;
                return;
            }
        }
    }

    /**
     * Send menu overlay in mode 6. Every choice except leaving returns to mode 5.
     */
    private void handleSendInput() throws Exception
    {
        int keys = getKeyStates();
        if ((keys & UP_PRESSED) != 0)
        {
            sendCursor--;
            if (sendCursor < 30)
            {
                sendCursor = 33;
            }
        }

        if ((keys & DOWN_PRESSED) != 0)
        {
            sendCursor++;
            if (sendCursor > 33)
            {
                sendCursor = 30;
            }
        }

        if ((keys & FIRE_PRESSED) != 0)
        {
            switch (sendCursor)
            {
                // Sends teamBoys from selectedHouse to activeHouse and reports sendTeam's result.
                // sendMode is turned off in every case, so the mini map shows again afterwards.
                case 31:
                    byte result = //
                    sendTeam((byte) 10);
                    sendMode = false;
                    screenMode = 5;

                    if (result < 0)
                    {
                        messageTimer = 10;
                        messageLine1 = "ERROR ON SENDING BOYS";
                        messageLine2 = null;
                        return;
                    }
                    if (result == 0)
                    {
                        messageTimer = 10;
                        messageLine1 = "NO BOY SELECTED";
                        messageLine2 = null;
                        return;
                    }

                    messageTimer = 10;
                    messageLine1 = "BOYS HAS BEEN SENT";
                    messageLine2 = null;
                    break;
                // Empties the team without touching the houses; units chosen for the team were
                // never taken out of selectedHouse.
                case 32:
                    clearTeamBoys();
                    screenMode = 5;
                    break;
                // Leave: from unit choice back to the mini map, or from the mini map out to the
                // map screen.
                case 33:
                    if (sendMode)
                    {
                        sendMode = false;
                        screenMode = 5;
                        break;
                    }

                    screenMode = 1;
                    break;
                default:
                    screenMode = 5;
                    break;
            }
        }
    }

    /**
     * Key handler for the team screen in mode 5. On the mini map every arrow moves activeHouse
     * forward. In unit choice LEFT and RIGHT change the source house, UP and DOWN move the
     * highlighted boy, and FIRE adds that boy to teamBoys.
     */
    private void handleTeamInput() throws Exception
    {
        int keys = getKeyStates();
        if ((keys & RIGHT_PRESSED) != 0)
        {
            if (sendMode)
            {
                selectNextSourceHouse();
            }
            else
            {
                nextHouse();
            }
        }
        if ((keys & LEFT_PRESSED) != 0)
        {
            if (sendMode)
            {
                selectPreviousSourceHouse();
            }
            else
            {
                nextHouse();
            }
        }
        if ((keys & UP_PRESSED) != 0)
        {
            if (sendMode)
            {
                selectedBoy = prevBoyInHouse(selectedBoy);
            }
            else
            {
                nextHouse();
            }
        }
        if ((keys & DOWN_PRESSED) != 0)
        {
            if (sendMode)
            {
                selectedBoy = nextBoyInHouse(selectedBoy);
            }
            else
            {
                nextHouse();
            }
        }
        if ((keys & FIRE_PRESSED) != 0)
        {
            if (sendMode)
            {
                addBoyToTeam();
            }
            else
            {

                // Starting unit choice searches for a source afresh from the first owned house
                // other than activeHouse and empties the team. If the only owned house is also the
                // target, no source is found and sendMode stays false.
                selectedBoy = null;
                selectedHouse = null;
                selectNextSourceHouse();
                clearTeamBoys();
                sendMode = selectedHouse != null;
            }
        }
    }

    /**
     * Player selection in battle. LEFT and RIGHT move the attacker while no target is picked, then
     * move the target among active girls. The first FIRE picks the first active girl as target,
     * and the second FIRE requests the strike.
     */
    private void moveTeamCursor()
    {
        if (!playerTurn)
            return;

        int keys = getKeyStates();
        if ((keys & RIGHT_PRESSED) != 0)
        {
            if (pickedGirl == null)
            {
                selectNextBoy(true);
            }
            else
            {
                // Steps to the next active girl after pickedGirl; at the last one the pick stays.
                boolean selected = false;
                for (int i = 0; i < teamGirls.length; i++)
                {
                    if (teamGirls[i] != null)
                    {
                        if (teamGirls[i].active)
                        {
                            if (selected)
                            {
                                pickedGirl = teamGirls[i];
                                break;
                            }
                            else
                            {
                                if (teamGirls[i] == pickedGirl)
                                {
                                    selected = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        if ((keys & LEFT_PRESSED) != 0)
        {
            if (pickedGirl == null)
            {
                selectNextBoy(false);
            }
            else
            {
                boolean selected = false;
                for (int i = teamGirls.length - 1; i >= 0; i--)
                {
                    if (teamGirls[i] != null)
                    {
                        if (teamGirls[i].active)
                        {
                            if (selected)
                            {
                                pickedGirl = teamGirls[i];
                                break;
                            }
                            else
                            {
                                if (teamGirls[i] == pickedGirl)
                                {
                                    selected = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        // The flag is cleared first, so a FIRE that only picks a target never strikes in the same
        // frame.
        if ((keys & FIRE_PRESSED) != 0)
        {
            playerStrikePending = false;

            if (pickedGirl == null)
            {
                for (int i = 0; i < teamGirls.length; i++)
                {
                    if (teamGirls[i] != null)
                    {
                        if (teamGirls[i].active)
                        {
                            pickedGirl = teamGirls[i];
                            return;
                        }
                    }
                }
            }
            else
            {
                playerStrikePending = true;
            }
        }
    }

    /**
     * Carries out the strike requested by moveTeamCursor: marker labels on attacker and target,
     * then the attack. The turn then passes and both picks are cleared for the opponent's
     * selection.
     */
    private void playerStrike()
    {
        if (playerStrikePending)
        {
            popups.addElement(new Label(markerSprites[0], (byte) 5, 
            pickedBoy.x + 10, pickedBoy.y - 10, true));

            popups.addElement(new Label(markerSpritesB, (byte) markerSpritesB.length, 
            pickedGirl.x + 10, pickedGirl.y + 10, true));
            attack(pickedBoy, pickedGirl);
            pickedBoy.hasActed = true;
            playerStrikePending = !playerStrikePending;
            playerTurn = !playerTurn;
            pickedGirl = null;
            pickedBoy = null;
        }
    }

    private void tickOpponentMove()
    {
        // The attacker is the active member with the lowest experience that has not acted this
        // round. On a tie the lower slot wins.
        if (opponentMoveCountdown == 10)
        {
            // resetTeamFlags first makes every active member available again once each of them has
            // acted, so a new opposing round can begin.
            resetTeamFlags((byte) 11);

            for (int i = 0; i < teamGirls.length; i++)
            {
                if (teamGirls[i] != null)
                {
                    if (teamGirls[i].active && !teamGirls[i].hasActed)
                    {
                        if (pickedGirl == null)
                        {
                            pickedGirl = teamGirls[i];
                        }
                        else
                        {
                            if (pickedGirl.experience > teamGirls[i].experience)
                            {
                                pickedGirl = teamGirls[i];
                            }
                        }
                    }
                }
            }
        }
        // The target is the active player unit with the lowest experience.
        if (opponentMoveCountdown == 5)
        {
            for (int i = 0; i < teamBoys.length; i++)
            {
                if (teamBoys[i] != null)
                {
                    if (teamBoys[i].active)
                    {
                        if (pickedBoy == null)
                        {
                            pickedBoy = teamBoys[i];
                        }
                        else
                        {
                            if (pickedBoy.experience > teamBoys[i].experience)
                            {
                                pickedBoy = teamBoys[i];
                            }
                        }
                    }
                }
            }
        }

        if (opponentMoveCountdown == 0)
        {
            opponentStrikePending = true;
        }

        // Counts down once per opponent frame and goes below 0 after the strike; the next
        // player-turn frame sets it back to 10.
        opponentMoveCountdown--;
    }

    /**
     * Units headed for a house: the living units of every active side-10 group whose target stands
     * at the same position as house. Groups of other sides are not counted.
     */
    private byte countIncoming(Base house)
    {
        byte countIncoming = 0;

        for (int i = 0; i < battles.size(); i++)
        {
            Projectile battle;
            battle = (Projectile) battles.elementAt(i);
            if (battle != null && battle.active == true && battle.side == 10)
            {
                if (battle.target.position.isAt(house.position))
                {
                    countIncoming = (byte) (countIncoming + battle.countAlive());
                }
            }
        }

        return countIncoming;
    }

    /**
     * Carries out the strike raised by tickOpponentMove, then passes the turn and preselects the
     * player's next attacker so moveTeamCursor has one ready.
     */
    private void opponentStrike()
    {
        if (opponentStrikePending)
        {
            popups.addElement(new Label(markerSprites[1], (byte) 5, 
            pickedGirl.x, pickedGirl.y + 20, true));

            popups.addElement(new Label(markerSpritesB, (byte) markerSpritesB.length, 
            pickedBoy.x + 10, pickedBoy.y + 10, true));
            attack(pickedGirl, pickedBoy);
            pickedGirl.hasActed = true;

            opponentStrikePending = !opponentStrikePending;
            playerTurn = !playerTurn;
            pickedGirl = null;
            pickedBoy = null;
            selectNextBoy(true);
        }
    }

    /**
     * Plays the miss sound for zero damage, otherwise the sounds for the weapon. Weapon 2 starts
     * two players, and weapons outside 1..10 play nothing. Exceptions, including those from
     * players that loadSounds failed to create, are caught, so a battle never stops on sound.
     */
    private void playSound(byte weapon, int damage)
    {
        try
        {
            if (damage == 0)
            {
                missSound.start();
            }
            else
            {
                if (weapon == 1 || weapon == 2)
                {
                    gunSound1.start();
                }
                if (weapon == 2 || weapon == 3)
                {
                    gunSound2.start();
                }
                if (weapon == 4)
                {
                    gunSound3.start();
                }
                if (weapon == 5 || weapon == 6)
                {
                    gunSound4.start();
                }

                if (weapon == 7 || weapon == 8 || weapon == 9 || weapon == 10)
                {
                    gunSound6.start();
                }

            }
        }
        catch (Exception e)
        {
            System.out.println("SOUND EXCEPTION");
            e.printStackTrace();
        }
    }

    /**
     * Damage = experience/5 + random 0..59. Below 10 it misses, from 10 to 60 it scales the
     * weapon's damage linearly, above 60 it is the full damage. For example, experience 40 with a
     * roll of 22 gives 30, so a weapon damage of 20 deals 30·20/60 = 10.
     */
    private void attack(Character nowActiveCharacter, Character attackedCharacter)
    {

        int damage = 0;
        int calculatedDamage = 0;

        // experience/5 uses integer division, so experience 44 adds 8 to the 0..59 roll.
        calculatedDamage = (nowActiveCharacter.experience / 5) + //
        random.nextInt(60);


        // experience of 50 or more lifts the minimum to 10, so such a unit never misses. From 305
        // the minimum is 61, so it always deals full damage.
        if (calculatedDamage < 10)
        {
            damage = 0;

        }
        else
        {
            if (calculatedDamage >= 10 && calculatedDamage <= 60)
            {
                // Example: experience 0 with a roll of 45 gives 45 × weaponDamage / 60, so a
                // weapon damage of 40 deals 30.
                damage = //
                (calculatedDamage * (nowActiveCharacter.weaponDamage[nowActiveCharacter.weapon])) / 60;
            }
            else
            {
                damage = nowActiveCharacter.weaponDamage[nowActiveCharacter.weapon];
            }
        }

        // health may go below zero. Any value of 0 or less deactivates the unit.
        attackedCharacter.health -= damage;
        // Dead
        if (attackedCharacter.health <= 0)
        {
            attackedCharacter.active = false;
        }

        // Label
        if (damage > 0)
        {
            // The label shows the damage dealt, or "miss" when damage is 0, which also covers a
            // hit with a weapon whose damage value is 0.
            popups.addElement(new Label("-" + damage, (byte) 10,attackedCharacter.x + 20, attackedCharacter.y, false));
        }
        else
        {
            popups.addElement(new Label("miss", (byte) 10,attackedCharacter.x + 20, attackedCharacter.y, false));
        }

        // Experience
        if (attackedCharacter.health <= 0)
        {
            // A kill earns 5 experience. Below, full weapon damage earns 2, a partial hit 1 and a
            // miss nothing.
            nowActiveCharacter.experience += 5;
        }
        else
        {
            if (damage == 0)
            {
                nowActiveCharacter.experience += 0;
            }
            else
            {
                // Full damage comes from any roll above 60, or from a roll of exactly 60, where
                // the scaled damage equals the weapon damage.
                if (damage == nowActiveCharacter.weaponDamage[nowActiveCharacter.weapon])
                {
                    nowActiveCharacter.experience += 2;
                }
                else
                {
                    nowActiveCharacter.experience++;
                }
            }
        }

        playSound(nowActiveCharacter.weapon, damage);
    }

    /**
     * Moves pickedBoy to the next (right) or previous active unit not marked as having acted. With
     * no current pick it takes the first from that end. At the end of the row the pick stays
     * unchanged.
     */
    public final void selectNextBoy(boolean right)
    {
        // Calling resetTeamFlags first starts a new round once every active boy has acted, so the
        // search below finds an attacker while any boy is active.
        resetTeamFlags((byte) 10);

        boolean selected = false;
        if (right)
        {
            // Trace: active, unacted boys in slots 0, 1 and 3, with pickedBoy in slot 1. Slot 0 is
            // skipped, slot 1 sets selected, and slot 3 becomes the pick. If pickedBoy has already
            // acted, it is never matched and the pick stays.
            for (int i = 0; i < teamBoys.length; i++)
            {
                if (teamBoys[i] != null && teamBoys[i].active && !teamBoys[i].hasActed)
                {
                    if (pickedBoy != null && teamBoys[i] == pickedBoy)
                    {
                        selected = true;
                    }
                    else
                    {
                        if (pickedBoy == null || selected)
                        {
                            pickedBoy = teamBoys[i];
                            break;
                        }
                    }
                }
            }
        }
        else
        {
            for (int i = teamBoys.length - 1; i >= 0; i--)
            {
                if (teamBoys[i] != null && teamBoys[i].active && !teamBoys[i].hasActed)
                {
                    if (pickedBoy != null && teamBoys[i] == pickedBoy)
                    {
                        selected = true;
                    }
                    else
                    {
                        if (pickedBoy == null || selected)
                        {
                            pickedBoy = teamBoys[i];
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Round reset for one battle side: 10 selects teamBoys and any other value teamGirls. Acted
     * flags are cleared only when no active member is left unacted, and inactive members keep
     * their flags.
     */
    private void resetTeamFlags(byte teamKind)
    {
        boolean all = true;

        Character[] team;

        if (teamKind == 10)
        {
            team = teamBoys;
        }
        else
        {
            team = teamGirls;
        }

        for (int i = 0; i < team.length; i++)
        {
            if (team[i] != null)
            {
                if (team[i].active && !team[i].hasActed)
                {
                    all = false;
                    break;
                }
            }
        }

        if (all)
        {
            for (int i = 0; i < team.length; i++)
            {
                if (team[i] != null)
                {
                    if (team[i].active)
                    {
                        team[i].hasActed = false;
                    }
                }
            }
        }
    }

    /**
     * Puts the battle house's active attackers into the team of its side, slot for slot, and marks
     * them ready. The house is found by position, and a match must exist because activeHouse is
     * read right after the search.
     */
    public final void placeTeamAt(Point position)
    {
        for (int i = 0; i < houses.length; i++)
        {
            if (houses[i].position.isAt(position))
            {
                activeHouse = houses[i];
                break;
            }
        }

        // Needs attackers.length to be at most four, the size of teamBoys and teamGirls.
        for (int i = 0; i < activeHouse.attackers.length; i++)
        {
            if (activeHouse.attackers[i] != null)
            {
                if (activeHouse.attackers[i].active)
                {
                    activeHouse.attackers[i].hasActed = false;

                    if (activeHouse.team == 10)
                    {
                        teamBoys[i] = activeHouse.attackers[i];
                        // Column i is 25 px right of column i-1, starting 5 px inside the arena's
                        // left edge as in drawBattle. On a 176 px screen the values are 40, 65, 90
                        // and 115.
                        teamBoys[i].x = //
                        5 //
                        + (((screenWidth - 105) / 2)) + (i * 5) + (i * 20);
                        teamBoys[i].y = //
                        55//
                        + (((screenHeight - 135) / 2));
                    }
                    else
                    {
                        teamGirls[i] = activeHouse.attackers[i];
                        teamGirls[i].x = //
                        5 //
                        + (((screenWidth - 105) / 2)) + (i * 5) + (i * 20);

                        // Girls get the upper row, 45 px above the boys, using the same offsets as
                        // drawBattle.
                        teamGirls[i].y =//
                        10
                        + (((screenHeight - 135) / 2));
                    }
                }
            }
        }
    }

    /**
     * Number key 1 opens the overlay of the current screen: the shop over management, the send
     * menu over the team screen, the main menu over the map. Each test sees the previous change,
     * but no new mode matches a later test, so one press opens one overlay.
     */
    protected final void keyPressed(int keyCode)
    {
        if (keyCode == KEY_NUM1)
        {
            if (screenMode == 3)
            {
                screenMode = 4;
            }
            if (screenMode == 5)
            {
                screenMode = 6;
            }
            if (screenMode == 1)
            {
                screenMode = 2;
            }
        }
    }

    /**
     * Decides whether the battle is over and applies the result. teamGirls is tested first, so a
     * battle in which both sides are empty counts as a victory.
     */
    public final void checkBattleEnd()
    {
        // Records the kind of the first surviving girl found. In a defeat it decides whether a
        // player house changes team.
        byte survivorKind = 2;
        battleOver = true;

        for (int i = 0; i < teamGirls.length; i++)
        {
            if (teamGirls[i] != null)
            {
                if (teamGirls[i].active)
                {
                    if (teamGirls[i].health > 0)
                    {
                        battleOver = false;
                        survivorKind = teamGirls[i].kind;
                        break;
                    }
                }
            }
        }

        if (battleOver)
        {
            messageTimer = 10;
            messageLine1 = "VICTORY!";

            // Winning against a team 11 house captures it. The house and its defenders switch to
            // team 10 and player frames, and each attacker slot takes the surviving teamBoys unit
            // of the same index or is reset and given side 10.
            if (activeHouse.team == 11)
            {
                messageLine2 = "YOU GAIN THE BROTHEL";

                activeHouse.team = 10;

                for (int i = 0; i < activeHouse.defenders.length; i++)
                {
                    if (activeHouse.defenders[i] != null)
                    {
                        activeHouse.defenders[i].side = 10;
                        activeHouse.defenders[i].frames = playerGirlFrames;
                    }
                }

                for (int n = 0; n < activeHouse.attackers.length; n++)
                {
                    if (teamBoys[n] != null && teamBoys[n].active)
                    {
                        activeHouse.attackers[n] = teamBoys[n];
                    }
                    else
                    {
                        activeHouse.attackers[n].reset();
                        activeHouse.attackers[n].side = activeHouse.team;
                    }
                }
            }
            else
            {
                messageLine2 = null;
            }
        }
        else
        {
            // Girls remain, so the player side is tested next. battleOver is set again because the
            // girl loop cleared it.
            battleOver = true;

            for (int i = 0; i < teamBoys.length; i++)
            {
                if (teamBoys[i] != null)
                {
                    if (teamBoys[i].active)
                    {
                        if (teamBoys[i].health > 0)
                        {
                            battleOver = false;
                            break;
                        }
                    }
                }
            }

            if (battleOver)
            {
                messageTimer = 10;
                messageLine1 = "DEFEATED!";

                if (activeHouse.team == 10)
                {
                    messageLine2 = null;
                    // If the first surviving girl is kind 2, the kind buildClients gives to
                    // clients, the house stays with the player, and only the leader of that
                    // surviving unit is reset and deactivated.
                    if (survivorKind == 2)
                    {
                        messageLine2 = "CLIENT KILLED A GIRL";
                        for (int i = 0; i < teamGirls.length; i++)
                        {
                            if (teamGirls[i] != null)
                            {
                                if (teamGirls[i].active)
                                {
                                    if (teamGirls[i].health > 0)
                                    {
                                        teamGirls[i].leader.reset();
                                        teamGirls[i].leader.active = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        // Otherwise the player loses the house. It and its defenders move to team
                        // 11, selectedHouse is cleared if it pointed here, and each attacker slot
                        // takes the surviving raider of the same index or is reset.
                        activeHouse.team = 11;

                        if (activeHouse == selectedHouse)
                        {
                            selectedHouse = null;
                        }

                        for (int i = 0; i < activeHouse.defenders.length; i++)
                        {
                            if (activeHouse.defenders[i] != null)
                            {
                                activeHouse.defenders[i].side = 11;
                                activeHouse.defenders[i].frames = opponentGirlFrames;
                            }
                        }

                        for (int n = 0; n < activeHouse.attackers.length; n++)
                        {
                            if (teamGirls[n] != null && teamGirls[n].active)
                            {
                                activeHouse.attackers[n] = teamGirls[n];
                            }
                            else
                            {
                                activeHouse.attackers[n].reset();
                                activeHouse.attackers[n].side = activeHouse.team;
                            }
                        }
                    }
                }
                else
                {
                    messageLine2 = null;
                }
            }
        }
    }

    /**
     * One client per route, alternating the two frame sets by index.
     */
    private void buildClients()
    {
        clients = new Character[clientRoutes.length];

        for (int i = 0; i < clients.length; i++)
        {
            clients[i] = new Character(this, (byte) 2, (byte) 12, true, //
            null, clientRoutes[i]);

            clients[i].setFrames(i % 2 == 0 ? clientFramesA: clientFramesB);
            spriteLayer.sprites.addElement(clients[i]);
        }
    }

    /**
     * Groups level girls into at most six houses by their target point. houses is filled from
     * the front, so the first null ends a search. Girls whose point would need a seventh house
     * are still drawn but join no house.
     */
    private void buildHouses()
    {
        houses = new Base[6];

        byte nextTeamIndex = 1;

        for (int i = 0; i < level.girls.length; i++)
        {
            boolean found = false;
            Character girl = level.girls[i];
            girl.setFrames(girl.side == 10 ? playerGirlFrames : opponentGirlFrames);
            spriteLayer.sprites.addElement(girl);

            Point pos = girl.target;

            for (int j = 0; j < houses.length; j++)
            {
                Base house = houses[j];
                if (house == null)
                    break;

                if (house.position.isAt(pos))
                {
                    house.addUnit(girl);
                    found = true;
                    break;
                }
            }

            if (!found)
            {
                // House numbers start at 1 and grow in order of appearance. The house's team is
                // the first girl's side.
                Base newHouse = new Base(nextTeamIndex++, girl.side, girl.target);
                newHouse.addUnit(girl);

                for (int j = 0; j < houses.length; j++)
                {
                    if (houses[j] == null)
                    {
                        houses[j] = newHouse;
                        break;
                    }
                }
            }
        }

        // Boys only join an existing house at their point. Without one they are left out.
        for (int i = 0; i < level.boys.length; i++)
        {
            Character boy = level.boys[i];
            boy.setFrames(boy.side == 10 ? teamFrontSprites : teamBackSprites);
            Point pos = boy.target;

            for (int j = 0; j < houses.length; j++)
            {
                Base house = houses[j];
                if (house == null)
                    break;

                if (house.position.isAt(pos))
                {
                    house.addUnit(boy);
                    break;
                }
            }
        }

        // Every empty attacker slot gets a new unit, so code that reads attacker slots without
        // null checks, such as the boy purchase and the reset in checkBattleEnd, finds an object.
        for (int i = 0; i < houses.length; i++)
        {
            if (houses[i] != null)
            {
                for (int n = 0; n < houses[i].attackers.length; n++)
                {
                    if (houses[i].attackers[n] == null)
                    {
                        houses[i].attackers[n] = new Character(this, (byte) 1, houses[i].team, false, houses[i].position, null);
                        houses[i].attackers[n].setFrames(houses[i].team == 10 ? teamFrontSprites : teamBackSprites);
                    }
                }
            }
        }
    }

    /**
     * Moves selectedHouse to the team 10 house after the current one, or to the first one when
     * none is selected. At the last owned house it stays put and returns false. Either way
     * selectedGirl and selectedBoy restart at the first active units of selectedHouse, which must
     * then be non-null.
     */
    private boolean selectNextOwnedHouse()
    {
        boolean success = false;
        boolean next = false;

        for (int i = 0; i < houses.length; i++)
        {
            if (houses[i] != null)
            {
                if (houses[i].team == 10)
                {
                    if (selectedHouse == null)
                    {
                        selectedHouse = houses[i];
                        success = true;
                        break;
                    }
                    else
                    {
                        if (next)
                        {
                            selectedHouse = houses[i];
                            success = true;
                            break;
                        }
                        else
                        {
                            if (selectedHouse == houses[i])
                            {
                                next = true;
                            }
                        }
                    }
                }
            }
        }

        selectedGirl = nextGirlInHouse(null);
        selectedBoy = nextBoyInHouse(null);

        return success;
    }

    /**
     * Like selectNextOwnedHouse, but skips activeHouse, the send target. Trace with owned houses A
     * and B, B the target and A selected: the first step lands on B, the second fails at the end,
     * and A is restored.
     */
    private void selectNextSourceHouse()
    {
        Base prev = selectedHouse;
        selectNextOwnedHouse();

        if (selectedHouse == activeHouse)
        {
            selectNextOwnedHouse();
        }

        if (selectedHouse == activeHouse)
        {
            selectedHouse = prev;
        }

        // A null source here means no owned house other than the target exists, and the unit picks
        // are left as they were.
        if (selectedHouse == null)
        {
            return;
        }

        selectedGirl = nextGirlInHouse(null);
        selectedBoy = nextBoyInHouse(null);
    }

    /**
     * Mirror of selectNextOwnedHouse from the end. A null selectedHouse takes the last owned house
     * but still returns false.
     */
    private boolean selectPreviousOwnedHouse()
    {
        boolean success = false;
        boolean next = false;

        for (int i = houses.length - 1; i >= 0; i--)
        {
            if (houses[i] != null)
            {
                if (houses[i].team == 10)
                {
                    if (selectedHouse == null)
                    {
                        selectedHouse = houses[i];
                        break;
                    }
                    else
                    {
                        if (next)
                        {
                            selectedHouse = houses[i];
                            success = true;
                            break;
                        }
                        else
                        {
                            if (selectedHouse == houses[i])
                            {
                                next = true;
                            }
                        }
                    }
                }
            }
        }

        selectedGirl = nextGirlInHouse(null);
        selectedBoy = nextBoyInHouse(null);

        return success;
    }

    /**
     * Mirror of selectNextSourceHouse, walking toward the front of houses.
     */
    private void selectPreviousSourceHouse()
    {
        Base prev = selectedHouse;
        selectPreviousOwnedHouse();

        if (selectedHouse == activeHouse)
        {
            selectPreviousOwnedHouse();
        }

        if (selectedHouse == activeHouse)
        {
            selectedHouse = prev;
        }

        selectedGirl = nextGirlInHouse(null);
        selectedBoy = nextBoyInHouse(null);
    }

    /**
     * Cycles activeHouse through every house of either team in slot order, wrapping to houses[0]
     * at the end of the array or at the first empty slot. With three houses the order is 0, 1, 2,
     * 0.
     */
    private void nextHouse()
    {
        if (houses == null || houses.length == 0)
        {
            return;
        }

        if (activeHouse == null)
        {
            activeHouse = houses[0];
            return;
        }

        for (int i = 0; i < houses.length; i++)
        {
            if (houses[i] != null)
            {
                if (activeHouse == houses[i])
                {
                    // The next slot is used only when it exists and holds a house; otherwise the
                    // cycle restarts at houses[0].
                    if (i + 1 < houses.length && houses[i + 1] != null)
                    {
                        activeHouse = houses[i + 1];
                    }
                    else
                    {
                        activeHouse = houses[0];
                    }
                    break;
                }
            }
        }
    }

    /**
     * Returns the first active defender of selectedHouse for a null argument, otherwise the next
     * active one after girl. At the last one, or when girl is not among the active defenders, girl
     * itself is returned.
     */
    private Character nextGirlInHouse(Character girl)
    {
        boolean next = false;

        for (int i = 0; i < selectedHouse.defenders.length; i++)
        {
            if (selectedHouse.defenders[i] != null)
            {
                if (selectedHouse.defenders[i].active)
                {
                    if (girl == null)
                    {
                        return selectedHouse.defenders[i];
                    }

                    if (next)
                    {
                        return selectedHouse.defenders[i];
                    }
                    else
                    {
                        if (selectedHouse.defenders[i] == girl)
                        {
                            next = true;
                        }
                    }
                }
            }
        }

        return girl;
    }

    /**
     * Same walk as nextGirlInHouse, over selectedHouse.attackers.
     */
    private Character nextBoyInHouse(Character boy)
    {
        boolean next = false;

        for (int i = 0; i < selectedHouse.attackers.length; i++)
        {
            if (selectedHouse.attackers[i] != null)
            {
                if (selectedHouse.attackers[i].active)
                {
                    if (boy == null)
                    {
                        return selectedHouse.attackers[i];
                    }

                    if (next)
                    {
                        return selectedHouse.attackers[i];
                    }
                    else
                    {
                        if (selectedHouse.attackers[i] == boy)
                        {
                            next = true;
                        }
                    }
                }
            }
        }

        return boy;
    }

    /**
     * Backward walk: returns the active defender before girl, or girl itself at the front. A null
     * argument matches no slot, so the result stays null.
     */
    private Character prevGirlInHouse(Character girl)
    {
        boolean next = false;

        for (int i = selectedHouse.defenders.length - 1; i >= 0; i--)
        {
            if (selectedHouse.defenders[i] != null)
            {
                if (selectedHouse.defenders[i].active)
                {
                    if (next)
                    {
                        return selectedHouse.defenders[i];
                    }
                    else
                    {
                        if (selectedHouse.defenders[i] == girl)
                        {
                            next = true;
                        }
                    }
                }
            }
        }

        return girl;
    }

    /**
     * Backward walk over selectedHouse.attackers, with the same rules as prevGirlInHouse.
     */
    private Character prevBoyInHouse(Character boy)
    {
        boolean next = false;

        for (int i = selectedHouse.attackers.length - 1; i >= 0; i--)
        {
            if (selectedHouse.attackers[i] != null)
            {
                if (selectedHouse.attackers[i].active)
                {
                    if (next)
                    {
                        return selectedHouse.attackers[i];
                    }
                    else
                    {
                        if (selectedHouse.attackers[i] == boy)
                        {
                            next = true;
                        }
                    }
                }
            }
        }

        return boy;
    }

    /**
     * Order matters: spriteLayer and level must exist before buildClients and buildHouses add
     * sprites. selectedHouse is cleared before selectNextOwnedHouse so it picks the first owned
     * house.
     */
    private final void startLevel() throws Exception
    {
        spriteLayer = new ActorList();
        level = createLevel();
        money = level.startMoney;
        opponentMoney = level.opponentStartMoney;
        mapWidth = level.width;
        mapHeight = level.height;
        mapView = new TileMap(this, level.tileMap);
        clientRoutes = level.waypoints;

        buildClients();
        buildHouses();

        selectedHouse = null;
        activeHouse = null;
        selectNextOwnedHouse();

        upgradeMode = false;
        gunIndex = 0;
        buyBoyMode = false;
        buyGirlMode = false;
        sendMode = false;
        girlTab = true;
        // Teams start empty for each level. Their size of four bounds the house attacker arrays
        // that placeTeamAt copies from.
        teamBoys = new Character[4];
        teamGirls = new Character[4];
        battles.removeAllElements();
        popups.removeAllElements();
        messageLine1 = null;
        messageLine2 = null;
        battleTimer = 0;
        recruitTimer = 0;
        emergencyAttackLaunched = false;
        vibrateTimer = 0;
        flashTimer = 0;
        screenMode = 1;

        // Requests a collection after the previous level's objects have been dropped.
        Runtime.getRuntime().gc();
    }

    /**
     * Levels 2 to 6 have their own classes; any other number, including 0 and 1, gives LevelOne.
     */
    private LevelBase createLevel()
    {
        switch (levelNumber)
        {
            case 2:
                return new LevelTwo(this);
            case 3:
                return new MissionLevel(this);
            case 4:
                return new LevelFour(this);
            case 5:
                return new LevelFive(this);
            case 6:
                return new StageData(this);
            default:
                return new LevelOne(this);
        }
    }

    /**
     * Draws the centred message box while messageTimer is positive and counts the timer down by
     * one per call. Only the management, team and battle screens call it, so a message set on the
     * map appears the next time one of those screens is drawn.
     */
    private void drawMessage(Graphics g)
    {
        if (messageTimer > 0)
        {
            messageTimer--;

            // A null or blank first line draws nothing, but the timer still counts down.
            if (messageLine1 != null && messageLine1.trim().length() > 0)
            {
                int message1W = font.stringWidth(messageLine1);
                int lineH = font.getHeight();
                int message2W = 0;

                if (messageLine2 != null && messageLine2.trim().length() > 0)
                {
                    message2W = font.stringWidth(messageLine2);
                }

                g.setColor(150, 210, 120);
                if (messageLine2 != null && messageLine2.trim().length() > 0)
                {
                    // The two-line box is as wide as the wider line. The first line is drawn at
                    // the vertical centre and the second one line height below it.
                    g.fillRect((screenWidth - Math.max(message1W, message2W)) / 2 - 1, //
                            (screenHeight - lineH) / 2 - 1, //
                            Math.max(message1W, message2W) + 2, //
                            lineH * 2 + 7);

                    g.setColor(0, 0, 0);
                    g.drawRect((screenWidth - Math.max(message1W, message2W)) / 2 - 1, //
                            (screenHeight - lineH) / 2 - 1, // 
                            Math.max(message1W, message2W) + 2, //
                            lineH * 2 + 7);

                    g.drawString(messageLine1, (screenWidth - message1W) / 2, //
                            screenHeight / 2, Graphics.LEFT | Graphics.TOP);
                    g.drawString(messageLine2, (screenWidth - message2W) / 2, //
                            screenHeight / 2 + lineH, Graphics.LEFT | Graphics.TOP);
                }
                else
                {
                    // The one-line box is centred, with a 1 px margin around the text.
                    g.fillRect((screenWidth - message1W) / 2 - 1, //
                            (screenHeight - lineH) / 2 - 1, //
                            message1W + 2, lineH + 2);

                    g.setColor(0, 0, 0);
                    g.drawRect((screenWidth - message1W) / 2 - 1, //
                            (screenHeight - lineH) / 2 - 1, //
                            message1W + 2, //
                            lineH + 2);

                    g.drawString(messageLine1, (screenWidth - message1W) / 2, //
                            (screenHeight - lineH) / 2, Graphics.LEFT | Graphics.TOP);
                }
            }
        }
    }

    /**
     * Only empties the slots; the units stay in their houses.
     */
    public final void clearTeamBoys()
    {
        for (int i = 0; i < teamBoys.length; i++)
        {
            teamBoys[i] = null;
        }
    }

    public final void clearTeamGirls()
    {
        for (int i = 0; i < teamGirls.length; i++)
        {
            teamGirls[i] = null;
        }
    }

    /**
     * Adds selectedBoy to the first free teamBoys slot. The add is refused when the team is full,
     * when the target is a player house whose attacker slots would overflow, or when the boy is
     * already in the team.
     */
    private void addBoyToTeam()
    {
        // Slots are filled from the front and cleared only all at once, so a filled last slot
        // means all four are taken.
        if (teamBoys[teamBoys.length - 1] != null)
        {
            messageTimer = 10;
            messageLine1 = "4 BOYS MAX ALOUD";
            messageLine2 = null;
            return;
        }

        // The capacity check applies only when sending to a player house: living attackers plus
        // incoming units, such as 2 alive and 2 incoming with four slots, already fill it.
        if (activeHouse.team == 10)
        {
            if ((activeHouse.countAlive() + countIncoming(activeHouse)) >= activeHouse.attackers.length)
            {
                messageTimer = 10;
                messageLine1 = "THERE ARE ALLREADY 4";
                messageLine2 = null;
                return;
            }
        }

        for (int i = 0; i < teamBoys.length; i++)
        {
            if (teamBoys[i] == selectedBoy && (selectedBoy != null))
            {
                messageTimer = 10;
                messageLine1 = "BOY IS ALLREADY IN";
                messageLine2 = null;
                return;
            }
        }

        for (int i = 0; i < teamBoys.length; i++)
        {
            if (teamBoys[i] == null)
            {
                teamBoys[i] = selectedBoy;
                break;
            }
        }
    }

    /**
     * Returns 0 for an empty team, -1 when the team or destination is missing or the destination is
     * the source house, 1 when a group was launched from selectedHouse toward activeHouse.
     */
    private final byte sendTeam(byte side)
    {
        Character[] team;

        if (side == 10)
        {
            team = teamBoys;
        }
        else
        {
            team = teamGirls;
        }

        // A team is sent only to a target that differs from the source. selectedHouse supplies the
        // starting position, so it must be set.
        if (team != null && activeHouse != null && activeHouse != selectedHouse)
        {
            boolean ok = false;
            for (int i = 0; i < team.length; i++)
            {
                if (team[i] != null)
                {
                    ok = true;
                    break;
                }
            }

            if (!ok)
            {
                return 0;
            }

            // The group starts at the source position and heads for activeHouse, and run resolves
            // it once it finishes.
            Projectile battle = new Projectile(team, side, //
            selectedHouse.position.x, selectedHouse.position.y, //
            activeHouse, hitSprite);

            battles.addElement(battle);

            // Each sent unit is taken out of every house of the sending side by giving its slot a
            // new unit, matched by identity, so no house still holds a travelling unit.
            for (int h = 0; h < houses.length; h++)
            {
                if (houses[h] != null)
                {
                    if (houses[h].team == side)
                    {
                        for (int i = 0; i < houses[h].attackers.length; i++)
                        {
                            for (int t = 0; t < team.length; t++)
                            {
                                if (team[t] != null)
                                {
                                    if (team[t] == houses[h].attackers[i])
                                    {
                                        houses[h].attackers[i] = new Character(this, (byte) 1, //
                                        houses[h].team, false, houses[h].position, null);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (side == 10)
            {
                clearTeamBoys();
            }
            else
            {
                clearTeamGirls();
            }

            return 1;
        }

        return -1;
    }

    /**
     * Puts units back into battle by their side: 10 goes to teamBoys and any other value to
     * teamGirls. Slot i keeps index i and the same arena position as in placeTeamAt.
     */
    public final void restoreTeam(Character[] members)
    {
        // Arriving units are revived: active is set and the acted flag cleared, whatever state
        // they travelled in.
        for (int i = 0; i < members.length; i++)
        {
            if (members[i] != null)
            {
                members[i].hasActed = false;
                members[i].active = true;

                if (members[i].side == 10)
                {
                    teamBoys[i] = members[i];
                    teamBoys[i].x = //
                    5 //
                    + (((screenWidth - 105) / 2)) + (i * 5) + (i * 20);
                    teamBoys[i].y = //
                    55//
                    + (((screenHeight - 135) / 2));
                }
                else
                {
                    teamGirls[i] = members[i];
                    teamGirls[i].x = //
                    5 //
                    + (((screenWidth - 105) / 2)) + (i * 5) + (i * 20);

                    teamGirls[i].y = //
                    10
                    + (((screenHeight - 135) / 2));
                }
            }
        }
    }

    /**
     * Cuts every sprite from three sheet images. Arrays laid out as a grid use column i % 3 and
     * row i / 3 of 20 px cells, so frame 7 comes from offset 20,40 within its block.
     */
    public final void loadImages() throws Exception
    {
        int i = 0, n = 0;

        Image img = Image.createImage("/transparent.png");
        Image img2 = Image.createImage("/netransparent.png");
        Image imgb = Image.createImage("/finalposter.png");

        opponentGirlFrames = new Image[12];
        for (i = 0; i < opponentGirlFrames.length; i++)
        {
            opponentGirlFrames[i] = Image.createImage(img, (i % 3) * 20, //
            (i / 3) * 20, 20, 20, Sprite.TRANS_NONE);
        }

        playerGirlFrames = new Image[12];
        for (i = 0; i < playerGirlFrames.length; i++)
        {
            // Player girl frames sit 60 px right of the opponent frames, and client frames sit 80
            // px lower.
            playerGirlFrames[i] = Image.createImage(img, 60 + (i % 3) * 20, //
            (i / 3) * 20, 20, 20, Sprite.TRANS_NONE);
        }

        clientFramesA = new Image[12];
        for (i = 0; i < clientFramesA.length; i++)
        {
            clientFramesA[i] = Image.createImage(img, (i % 3) * 20, //
            80 + ((i / 3) * 20), 20, 20, Sprite.TRANS_NONE);
        }

        clientFramesB = new Image[12];
        for (i = 0; i < clientFramesB.length; i++)
        {
            clientFramesB[i] = Image.createImage(img, 60 + (i % 3) * 20, //
            80 + ((i / 3) * 20), 20, 20, Sprite.TRANS_NONE);
        }

        // Five 20x25 poses side by side; the back set is the row below the front set.
        teamFrontSprites = new Image[5];
        for (i = 0; i < teamFrontSprites.length; i++)
        {
            teamFrontSprites[i] = Image.createImage(img, 20 * i, //
            160, 20, 25, Sprite.TRANS_NONE);
        }

        teamBackSprites = new Image[5];
        for (i = 0; i < teamBackSprites.length; i++)
        {
            teamBackSprites[i] = Image.createImage(img, 20 * i, 185, //
            20, 25, Sprite.TRANS_NONE);
        }

        // Gun icons
        gunIcons = new Image[11];
        // Entry 0 comes from the second sheet. Entries 1 to 6 are 40x20 cells, two per row, and
        // entries 7 to 10 are 60x20 cells stacked in one column.
        gunIcons[0] = Image.createImage(img2, 100, 80, 40, 20, Sprite.TRANS_NONE);
        // For i = 3 the cell starts at 160,20 and becomes gunIcons[4].
        for (i = 0; i < 6; i++)
        {
            gunIcons[i + 1] = Image.createImage(img, 120 + (i % 2) * 40, //
            (i / 2) * 20, 40, 20, Sprite.TRANS_NONE);
        }

        for (i = 6, n = 0; i < 10; i++, n++)
        {
            gunIcons[i + 1] = Image.createImage(img, 120, 60 + n * 20, //
            60, 20, Sprite.TRANS_NONE);
        }

        // Six 2x2 tile sets, each a 40x40 block split into four 20x20 quarters.
        tileSetA = new Image[4];
        tileSetA[0] = Image.createImage(img2, 0, 0, 20, 20, Sprite.TRANS_NONE);
        tileSetA[1] = Image.createImage(img2, 20, 0, 20, 20, Sprite.TRANS_NONE);
        tileSetA[2] = Image.createImage(img2, 0, 20, 20, 20, Sprite.TRANS_NONE);
        tileSetA[3] = Image.createImage(img2, 20, 20, 20, 20, Sprite.TRANS_NONE);

        tileSetB = new Image[4];
        tileSetB[0] = Image.createImage(img2, 40, 0, 20, 20, Sprite.TRANS_NONE);
        tileSetB[1] = Image.createImage(img2, 60, 0, 20, 20, Sprite.TRANS_NONE);
        tileSetB[2] = Image.createImage(img2, 40, 20, 20, 20, Sprite.TRANS_NONE);
        tileSetB[3] = Image.createImage(img2, 60, 20, 20, 20, Sprite.TRANS_NONE);

        tileSetC = new Image[4];
        tileSetC[0] = Image.createImage(img2, 0, 40, 20, 20, Sprite.TRANS_NONE);
        tileSetC[1] = Image.createImage(img2, 20, 40, 20, 20, Sprite.TRANS_NONE);
        tileSetC[2] = Image.createImage(img2, 0, 60, 20, 20, Sprite.TRANS_NONE);
        tileSetC[3] = Image.createImage(img2, 20, 60, 20, 20, Sprite.TRANS_NONE);

        tileSetD = new Image[4];
        tileSetD[0] = Image.createImage(img2, 40, 40, 20, 20, Sprite.TRANS_NONE);
        tileSetD[1] = Image.createImage(img2, 60, 40, 20, 20, Sprite.TRANS_NONE);
        tileSetD[2] = Image.createImage(img2, 40, 60, 20, 20, Sprite.TRANS_NONE);
        tileSetD[3] = Image.createImage(img2, 60, 60, 20, 20, Sprite.TRANS_NONE);

        tileSetE = new Image[4];
        tileSetE[0] = Image.createImage(img2, 0, 80, 20, 20, Sprite.TRANS_NONE);
        tileSetE[1] = Image.createImage(img2, 20, 80, 20, 20, Sprite.TRANS_NONE);
        tileSetE[2] = Image.createImage(img2, 0, 100, 20, 20, Sprite.TRANS_NONE);
        tileSetE[3] = Image.createImage(img2, 20, 100, 20, 20, Sprite.TRANS_NONE);

        tileSetF = new Image[4];
        tileSetF[0] = Image.createImage(img2, 40, 80, 20, 20, Sprite.TRANS_NONE);
        tileSetF[1] = Image.createImage(img2, 60, 80, 20, 20, Sprite.TRANS_NONE);
        tileSetF[2] = Image.createImage(img2, 40, 100, 20, 20, Sprite.TRANS_NONE);
        tileSetF[3] = Image.createImage(img2, 60, 100, 20, 20, Sprite.TRANS_NONE);

        // Twarze
        portraits = new Image[5];
        // Five faces in one row, 20 px apart.
        for (i = 0; i < 5; i++)
        {
            portraits[i] = Image.createImage(img, 120 + (i * 20), //
            140, 20, 20, Sprite.TRANS_NONE);
        }

        // A 3x3 block of 20x20 ground tiles, taken row by row.
        groundTiles = new Image[9];

        groundTiles[0] = Image.createImage(img2, 80, 0, 20, 20, Sprite.TRANS_NONE);
        groundTiles[1] = Image.createImage(img2, 100, 0, 20, 20, Sprite.TRANS_NONE);
        groundTiles[2] = Image.createImage(img2, 120, 0, 20, 20, Sprite.TRANS_NONE);

        groundTiles[3] = Image.createImage(img2, 80, 20, 20, 20, Sprite.TRANS_NONE);
        groundTiles[4] = Image.createImage(img2, 100, 20, 20, 20, Sprite.TRANS_NONE);
        groundTiles[5] = Image.createImage(img2, 120, 20, 20, 20, Sprite.TRANS_NONE);

        groundTiles[6] = Image.createImage(img2, 80, 40, 20, 20, Sprite.TRANS_NONE);
        groundTiles[7] = Image.createImage(img2, 100, 40, 20, 20, Sprite.TRANS_NONE);
        groundTiles[8] = Image.createImage(img2, 120, 40, 20, 20, Sprite.TRANS_NONE);

        // Eleven road tiles made from three cells plus rotated and mirrored copies, so one cell
        // serves several orientations.
        roadTiles = new Image[11];

        roadTiles[0] = Image.createImage(img2, 80, 60, 20, 20, Sprite.TRANS_NONE);
        roadTiles[1] = Image.createImage(img2, 80, 60, 20, 20, Sprite.TRANS_ROT90);

        roadTiles[2] = Image.createImage(img2, 100, 60, 20, 20, Sprite.TRANS_NONE);

        roadTiles[3] = Image.createImage(img2, 120, 60, 20, 20, Sprite.TRANS_NONE);
        roadTiles[4] = Image.createImage(img2, 120, 60, 20, 20, Sprite.TRANS_ROT90);
        roadTiles[5] = Image.createImage(img2, 120, 60, 20, 20, Sprite.TRANS_MIRROR);
        roadTiles[6] = Image.createImage(img2, 120, 60, 20, 20, Sprite.TRANS_ROT270);

        roadTiles[7] = Image.createImage(img2, 80, 80, 20, 20, Sprite.TRANS_NONE);
        roadTiles[8] = Image.createImage(img2, 80, 80, 20, 20, Sprite.TRANS_ROT90);
        roadTiles[9] = Image.createImage(img2, 80, 80, 20, 20, Sprite.TRANS_ROT180);
        roadTiles[10] = Image.createImage(img2, 80, 80, 20, 20, Sprite.TRANS_ROT270);

        // markers
        markerSprites = new Image[2];
        markerSprites[0] = Image.createImage(img, 30, 210, 10, 10, //
        Sprite.TRANS_NONE);
        markerSprites[1] = Image.createImage(img, 30, 210, 10, 10, //
        Sprite.TRANS_ROT180);

        // Three marker frames side by side, 10 px apart.
        markerSpritesB = new Image[3];
        for (int z = 0; z < markerSpritesB.length; z++)
        {
            markerSpritesB[z] = Image.createImage(img, (z * 10), 210, 10, 10, //
            Sprite.TRANS_NONE);
        }

        labelMoney = Image.createImage(img2, 80, 100, 80, 10, Sprite.TRANS_NONE);
        labelBoysA = Image.createImage(img2, 80, 110, 80, 10, Sprite.TRANS_NONE);
        // A 10x80 cell rotated 270 degrees gives an 80x10 label, the same size as the other two
        // labels.
        labelBoysB = Image.createImage(img2, 210, 135, 10, 80, Sprite.TRANS_ROT270);
        headerImage = Image.createImage(img2, 0, 320, 110, 20, Sprite.TRANS_NONE);

        feather = Image.createImage("/feather.png");

        // Six 20x10 number plates in one row.
        houseNumbers = new Image[6];
        for (i = 0; i < houseNumbers.length; i++)
        {
            houseNumbers[i] = Image.createImage(img2, 110 + (i * 20), 330, 20, //
            10, Sprite.TRANS_NONE);
        }

        // A 19x100 cell rotated 270 degrees gives a 100x19 banner.
        banner = Image.createImage(img, 201, 160, 19, 100, Sprite.TRANS_ROT270);

        hitSprite = Image.createImage(img2, 180, 195, 5, 5, Sprite.TRANS_NONE);
        // The poster sheet holds the win picture on the left and the lose picture on the right,
        // 75x100 each.
        winBackground = Image.createImage(imgb, 0, 0, 75, 100, Sprite.TRANS_NONE);
        loseBackground = Image.createImage(imgb, 75, 0, 75, 100, Sprite.TRANS_NONE);

        flashSprites = new Image[3];
        flashSprites[0] = Image.createImage(img, 205, 0, 15, 16, Sprite.TRANS_NONE);
        // The middle frame starts at 14, so its first two rows overlap the end of the first frame.
        flashSprites[1] = Image.createImage(img, 205, 14, 15, 16, Sprite.TRANS_NONE);
        flashSprites[2] = Image.createImage(img, 205, 30, 15, 16, Sprite.TRANS_NONE);

        // Menu background
        menuBackground = Image.createImage(img2, 0, 120, 90, 100, //
        Sprite.TRANS_NONE);

        menuBackgroundB = Image.createImage(img2, 90, 120, 90, 100, //
        Sprite.TRANS_NONE);

        upgradeBackground = Image.createImage(img2, 140, 0, 90, 100, //
        Sprite.TRANS_NONE);

        // Unselected and selected row backgrounds, 110x25 each: rowSprites for girl rows and
        // rowSpritesB for boy rows.
        rowSprites = new Image[2];
        rowSprites[0] = Image.createImage(img2, 0, 220, 110, 25, //
        Sprite.TRANS_NONE);
        rowSprites[1] = Image.createImage(img2, 0, 245, 110, 25, //
        Sprite.TRANS_NONE);

        rowSpritesB = new Image[2];
        rowSpritesB[0] = Image.createImage(img2, 0, 270, 110, 25, //
        Sprite.TRANS_NONE);
        rowSpritesB[1] = Image.createImage(img2, 0, 295, 110, 25, //
        Sprite.TRANS_NONE);

        // Three 15x15 stars in a row.
        starIcons = new Image[3];
        for (int z = 0; z < 3; z++)
        {
            starIcons[z] = Image.createImage(img2, 180 + 15 * z, 120, 15, 15, //
            Sprite.TRANS_NONE);
        }

        // The left arrows are mirrored or rotated copies of the same cells as the right arrows.
        arrowRight = Image.createImage(img, 81, 235, 5, 9, Sprite.TRANS_NONE);
        arrowLeft = Image.createImage(img, 81, 235, 5, 9, Sprite.TRANS_MIRROR);

        arrowSmallLeft = Image.createImage(img, 81, 244, 4, 6, Sprite.TRANS_ROT270);
        arrowSmallRight = Image.createImage(img, 81, 244, 4, 6, Sprite.TRANS_ROT90);

        panelBackground = Image.createImage(img2, 110, 220, 100, 110, //
        Sprite.TRANS_NONE);

        // buttonOn[0] with buttonOff[1] shows the first choice as selected; buttonOn[1] with
        // buttonOff[0] shows the second.
        buttonOn = new Image[2];
        buttonOn[0] = Image.createImage(img2, 180, 135, 30, 15, Sprite.TRANS_NONE);
        buttonOn[1] = Image.createImage(img2, 180, 165, 30, 15, Sprite.TRANS_NONE);

        buttonOff = new Image[2];
        buttonOff[0] = Image.createImage(img2, 180, 150, 30, 15, Sprite.TRANS_NONE);
        buttonOff[1] = Image.createImage(img2, 180, 180, 30, 15, Sprite.TRANS_NONE);
    }

    /**
     * Creates seven players from WAV resources, then realizes and prefetches each so a later start
     * plays without loading. Volume is 40 for shots and misses and 60 for the bell, on
     * VolumeControl's 0 to 100 scale. Any exception is swallowed, leaving the remaining players
     * unset; playSound and launchAttack catch errors from them.
     */
    public final void loadSounds()
    {
        try
        {
            javax.microedition.media.control.VolumeControl vc1 = null;
            javax.microedition.media.control.VolumeControl vc2 = null;
            javax.microedition.media.control.VolumeControl vc3 = null;
            javax.microedition.media.control.VolumeControl vc4 = null;
            javax.microedition.media.control.VolumeControl vc6 = null;
            javax.microedition.media.control.VolumeControl vcm = null;
            javax.microedition.media.control.VolumeControl bell = null;

            gunSound1 = javax.microedition.media.Manager.createPlayer(getClass().getResourceAsStream("/sound/gun1.wav"), "audio/x-wav");
            gunSound2 = javax.microedition.media.Manager.createPlayer(getClass().getResourceAsStream("/sound/gun2.wav"), "audio/x-wav");
            gunSound3 = javax.microedition.media.Manager.createPlayer(getClass().getResourceAsStream("/sound/gun3.wav"), "audio/x-wav");
            gunSound4 = javax.microedition.media.Manager.createPlayer(getClass().getResourceAsStream("/sound/gun4.wav"), "audio/x-wav");
            gunSound6 = javax.microedition.media.Manager.createPlayer(getClass().getResourceAsStream("/sound/gun6.wav"), "audio/x-wav");
            missSound = javax.microedition.media.Manager.createPlayer(getClass().getResourceAsStream("/sound/gunmiss.wav"), "audio/x-wav");
            bellSound = javax.microedition.media.Manager.createPlayer(getClass().getResourceAsStream("/sound/bell.wav"), "audio/x-wav");

            gunSound1.realize();
            gunSound1.prefetch();
            vc1 = (javax.microedition.media.control.VolumeControl) gunSound1.getControl("VolumeControl");
            vc1.setLevel(40);

            gunSound2.realize();
            gunSound2.prefetch();
            vc2 = (javax.microedition.media.control.VolumeControl) gunSound2.getControl("VolumeControl");
            vc2.setLevel(40);

            gunSound3.realize();
            gunSound3.prefetch();
            vc3 = (javax.microedition.media.control.VolumeControl) gunSound3.getControl("VolumeControl");
            vc3.setLevel(40);

            gunSound4.realize();
            gunSound4.prefetch();
            vc4 = (javax.microedition.media.control.VolumeControl) gunSound4.getControl("VolumeControl");
            vc4.setLevel(40);

            gunSound6.realize();
            gunSound6.prefetch();
            vc6 = (javax.microedition.media.control.VolumeControl) gunSound6.getControl("VolumeControl");
            vc6.setLevel(40);

            missSound.realize();
            missSound.prefetch();
            vcm = (javax.microedition.media.control.VolumeControl) missSound.getControl("VolumeControl");
            vcm.setLevel(40);

            bellSound.realize();
            bellSound.prefetch();
            bell = (javax.microedition.media.control.VolumeControl) bellSound.getControl("VolumeControl");
            bell.setLevel(60);

        }
        catch (Exception e)
        {

        }
    }

    /**
     * Draws the feather image and the money amount, both centred at the top of the screen.
     */
    private void drawHud(Graphics g)
    {
        if (g.getFont() != font)
        {
            g.setFont(font);
        }

        g.drawImage(feather, ((screenWidth - feather.getWidth()) / 2) - 5, 1, Graphics.LEFT | Graphics.TOP);

        g.setColor(0, 0, 0);

        g.drawString(money + " $", ((screenWidth - font.stringWidth(money + " $")) / 2), //
        3, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Draws one flash frame per map frame while flashTimer is positive. Starting from 40, the
     * index reads flashFrames[0], [3], [2], [1], giving frames 0, 1, 2, 1 and repeating.
     */
    private void drawHitFlash(Graphics g)
    {
        if(flashTimer>0)
        {
            g.drawImage(flashSprites[flashFrames[flashTimer % 4]], //
                screenWidth - 25, 3, Graphics.LEFT | Graphics.TOP);
            flashTimer--;
        }
    }

    /**
     * Draws the map tiles and houses on map and menu frames. In mode 2 it adds the menu with a
     * highlight at menuY + 30 + 15 × (menuCursor − 20).
     */
    private void drawMainMenu(Graphics g)
    {
        g.setColor(220, 220, 220);
        g.fillRect(0, 0, screenWidth, screenHeight);

        this.mapView.drawTiles(g);
        drawHouseSprites(g);

        if (screenMode == 2)
        {
            int menuX = (screenWidth - menuBackground.getWidth()) / 2;
            int menuY = (screenHeight - menuBackground.getHeight()) / 2;
            g.drawImage(menuBackground, menuX, menuY, Graphics.LEFT | Graphics.TOP);

            g.setColor(50, 240, 30);
            switch (menuCursor) {
                case 20 -> g.drawRect(menuX + 2, menuY + 30, menuBackground.getWidth() - 4, 13);
                case 21 -> g.drawRect(menuX + 2, menuY + 45, menuBackground.getWidth() - 4, 13);
                case 22 -> g.drawRect(menuX + 2, menuY + 60, menuBackground.getWidth() - 4, 13);
                case 23 -> g.drawRect(menuX + 2, menuY + 75, menuBackground.getWidth() - 4, 13);
                default -> {
                }
            }
        }
    }

    /**
     * Management screen: the house label with arrows on top, then a framed list for the current
     * tab. Over it, in stacking order, come the message box, the upgrade panel, the buy panels
     * and, in mode 4, the shop menu.
     */
    private void drawManagement(Graphics g)
    {
        g.setColor(190, 170, 130);
        g.fillRect(0, 0, screenWidth, screenHeight);

        int x = (screenWidth - rowSprites[0].getWidth()) / 2;
        int yOff = 0;

        g.setFont(font);
        g.setColor(0, 0, 0);
        yOff = (20 - g.getFont().getHeight());
        g.drawString(selectedHouse.label, x + (rowSprites[0].getWidth() - //
                g.getFont().stringWidth(selectedHouse.label)) / 2, yOff, //
                Graphics.LEFT | Graphics.TOP);

        g.drawImage(arrowLeft, x, (20 - arrowLeft.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
        g.drawImage(arrowRight, x + rowSprites[0].getWidth() - arrowRight.getWidth(), //
                (20 - arrowRight.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);

        // The frame is sized for four 25 px rows plus spacing.
        g.drawRect(x - 2, 30, rowSprites[0].getWidth() + 4, rowSprites[0].getHeight() * 4 + 10);

        if (girlTab)
        {
            yOff = 32;
            g.drawString("GIRL'S MANAGEMENT", x + (rowSprites[0].getWidth() - //
                    g.getFont().stringWidth("GIRL'S MANAGEMENT")) / 2, //
                    yOff - g.getFont().getHeight(), Graphics.LEFT | Graphics.TOP);

            // Rows use the slot index i, not a running count, so an inactive slot 1 leaves a gap
            // between rows 0 and 2. Rows are 27 px apart.
            for (int i = 0; i < selectedHouse.defenders.length; i++)
            {
                if (selectedHouse.defenders[i] != null && selectedHouse.defenders[i].active)
                {
                    if (selectedHouse.defenders[i] == selectedGirl)
                    {
                        g.drawImage(rowSprites[1], x, yOff + (i * 27), //
                                Graphics.LEFT | Graphics.TOP);
                    }
                    else
                    {
                        g.drawImage(rowSprites[0], x, yOff + (i * 27), //
                                Graphics.LEFT | Graphics.TOP);
                    }

                    g.drawImage(portraits[i], x + 2, yOff + 2 + (i * 27), //
                            Graphics.LEFT | Graphics.TOP);
                    g.drawString(selectedHouse.defenders[i].getIncome() + "", //
                            x + 28, yOff + 6 + (i * 27), //
                            Graphics.LEFT | Graphics.TOP);

                    // skillLevel 1 to 3 draws that many stars, 17 px apart; any other level draws
                    // none.
                    if (selectedHouse.defenders[i].skillLevel == 1)
                    {
                        g.drawImage(starIcons[0], x + 56, yOff + 5 + (i * 27), Graphics.LEFT | Graphics.TOP);
                    }

                    if (selectedHouse.defenders[i].skillLevel == 2)
                    {
                        g.drawImage(starIcons[0], x + 56, yOff + 5 + (i * 27), Graphics.LEFT | Graphics.TOP);
                        g.drawImage(starIcons[1], x + 56 + 17, yOff + 5 + (i * 27), //
                                Graphics.LEFT | Graphics.TOP);
                    }

                    if (selectedHouse.defenders[i].skillLevel == 3)
                    {
                        g.drawImage(starIcons[0], x + 56, yOff + 5 + (i * 27), Graphics.LEFT | Graphics.TOP);
                        g.drawImage(starIcons[1], x + 56 + 17, yOff + 5 + (i * 27), Graphics.LEFT | Graphics.TOP);
                        g.drawImage(starIcons[2], x + 56 + 17 + 17, yOff + 5 + (i * 27), //
                                Graphics.LEFT | Graphics.TOP);
                    }

                }
            }
        }
        else
        {
            yOff = 32;
            g.drawString("BOY'S MANAGEMENT", x + (rowSprites[0].getWidth() - //
                    g.getFont().stringWidth("BOY'S MANAGEMENT")) / 2, yOff - //
                    g.getFont().getHeight(), Graphics.LEFT | Graphics.TOP);

            // Boy rows show experience and the icon of the current weapon.
            for (int i = 0; i < selectedHouse.attackers.length; i++)
            {
                if (selectedHouse.attackers[i] != null && selectedHouse.attackers[i].active)
                {
                    if (selectedHouse.attackers[i] == selectedBoy)
                    {
                        g.drawImage(rowSpritesB[1], x, 32 + (i * 27), Graphics.LEFT | Graphics.TOP);
                    }
                    else
                    {
                        g.drawImage(rowSpritesB[0], x, 32 + (i * 27), Graphics.LEFT | Graphics.TOP);
                    }

                    g.drawImage(portraits[portraits.length - 1], x + 2, yOff + 2 + (i * 27), //
                            Graphics.LEFT | Graphics.TOP);
                    g.drawString(selectedHouse.attackers[i].experience + "", //
                            x + 28, yOff + 6 + (i * 27), //
                            Graphics.LEFT | Graphics.TOP);

                    g.drawImage(gunIcons[selectedHouse.attackers[i].weapon], x + 48, //
                            yOff + 5 + (i * 27), Graphics.LEFT | Graphics.TOP);
                }
            }
        }

        drawMessage(g);

        if (upgradeMode)
        {
            drawUpgrade(g);
        }

        if (buyGirlMode)
        {
            drawBuyPanel(g, true);
        }

        if (buyBoyMode)
        {
            drawBuyPanel(g, false);
        }

        if (screenMode == 4)
        {
            int menuX = (screenWidth - menuBackgroundB.getWidth()) / 2;
            int menuY = (screenHeight - menuBackgroundB.getHeight()) / 2;
            g.drawImage(menuBackgroundB, menuX, menuY, Graphics.LEFT | Graphics.TOP);

            g.setColor(50, 240, 30);
            switch (shopCursor) {
                case 10 -> g.drawRect(menuX + 2, menuY + 30, menuBackground.getWidth() - 4, 13);
                case 11 -> g.drawRect(menuX + 2, menuY + 45, menuBackground.getWidth() - 4, 13);
                case 12 -> g.drawRect(menuX + 2, menuY + 60, menuBackground.getWidth() - 4, 13);
                case 13 -> g.drawRect(menuX + 2, menuY + 75, menuBackground.getWidth() - 4, 13);
                default -> {
                }
            }
        }

    }

    /**
     * Upgrade panel centred on the screen. For a girl it shows her current stars and skill name
     * with the cost and income gain of the next level. For a boy it shows the weapon at gunIndex
     * with its name, price and damage, or the experience bonus for entry 0.
     */
    private void drawUpgrade(Graphics g)
    {
        g.setFont(font);
        g.setColor(0, 0, 0);

        int x = (screenWidth - panelBackground.getWidth()) / 2;
        int y = (screenHeight - panelBackground.getHeight()) / 2;

        g.drawImage(panelBackground, x, y, Graphics.LEFT | Graphics.TOP);

        g.drawString("UPGRADE", x + (panelBackground.getWidth() - g.getFont().stringWidth("UPGRADE")) / 2, //
        y + 3, Graphics.LEFT | Graphics.TOP);

        if (girlTab)
        {
            if (selectedGirl != null)
            {
                g.drawImage(starIcons[selectedGirl.skillLevel], x + 5, //
                y + 20, Graphics.LEFT | Graphics.TOP);

                g.drawString(selectedGirl.skillNames[selectedGirl.skillLevel], //
                x + 10 + starIcons[0].getWidth(), y + 20, //
                Graphics.LEFT | Graphics.TOP);

                // Cost and income use skillLevel + 1. For example, skillLevel 1 shows
                // upgradeCosts[2] and incomes[2] − incomes[1].
                g.drawString("COST:" + selectedGirl.upgradeCosts[selectedGirl.skillLevel + 1] + "$", //
                x + 5, y + 40, Graphics.LEFT | Graphics.TOP);

                g.drawString("MONEY:" + money + "$", x + 5, y + 50, //
                Graphics.LEFT | Graphics.TOP);

                int diff = //
                selectedGirl.incomes[selectedGirl.skillLevel + 1] //
                - selectedGirl.incomes[selectedGirl.skillLevel];

                g.drawString("+" + diff + "$ to tariff", x + 5, //
                y + 60, Graphics.LEFT | Graphics.TOP);

            }
        }
        else
        {
            if (selectedBoy != null)
            {
                g.drawImage(gunIcons[gunIndex], x + 15, y + 20, Graphics.LEFT | Graphics.TOP);

                g.drawImage(arrowSmallRight, x + 17 + gunIcons[gunIcons.length - 1].getWidth(), //
                y + 25, Graphics.LEFT | Graphics.TOP);

                g.drawImage(arrowSmallLeft, x + 17 + gunIcons[gunIcons.length - 1].getWidth(), //
                y + 35, Graphics.LEFT | Graphics.TOP);

                g.drawString(selectedBoy.weaponNames[gunIndex], x + 15, y + 40, //
                Graphics.LEFT | Graphics.TOP);

                g.drawString("COST:" + selectedBoy.weaponPrices[gunIndex] + "$", x + 5, //
                y + 50, Graphics.LEFT | Graphics.TOP);

                g.drawString("MONEY:" + money + "$", x + 5, y + 60, //
                Graphics.LEFT | Graphics.TOP);

                if (gunIndex == 0)
                {
                    g.drawString("+15 to exp", x + 5, y + 70, //
                    Graphics.LEFT | Graphics.TOP);
                }
                else
                {
                    g.drawString("DAMAGE:" + selectedBoy.weaponDamage[gunIndex], x + 5, y + 70, //
                    Graphics.LEFT | Graphics.TOP);
                }
            }
        }

        // The two buttons sit at thirds of the free width. With a 100 px panel and 30 px buttons
        // the gap is 13 px, so the buttons start at 13 and 56.
        if (confirmMode)
        {
            g.drawImage(buttonOn[0], x + (panelBackground.getWidth() - //
                    2 * buttonOn[0].getWidth()) / 3, y + (panelBackground.getHeight() - 20), //
                    Graphics.LEFT | Graphics.TOP);
            g.drawImage(buttonOff[1], x + 2 * (panelBackground.getWidth() - //
                    2 * buttonOff[1].getWidth()) / 3 + buttonOff[1].getWidth(), //
                    y + (panelBackground.getHeight() - 20), Graphics.LEFT | Graphics.TOP);
        }
        else
        {
            g.drawImage(buttonOn[1], x + (panelBackground.getWidth() - //
                    2 * buttonOn[0].getWidth()) / 3, y + (panelBackground.getHeight() - 20), //
                    Graphics.LEFT | Graphics.TOP);
            g.drawImage(buttonOff[0], x + 2 * (panelBackground.getWidth() - //
                    2 * buttonOff[1].getWidth()) / 3 + buttonOff[1].getWidth(), //
                    y + (panelBackground.getHeight() - 20), Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Buy panel for the first inactive slot of selectedHouse: its portrait, name, cost and the
     * player's money, then the same two buttons as the upgrade panel.
     */
    private void drawBuyPanel(Graphics g, boolean forGirl)
    {
        g.setFont(font);
        g.setColor(0, 0, 0);

        int x = (screenWidth - panelBackground.getWidth()) / 2;
        int y = (screenHeight - panelBackground.getHeight()) / 2;

        g.drawImage(panelBackground, x, y, Graphics.LEFT | Graphics.TOP);

        if (forGirl)
        {
            g.drawString("BUY GIRL", x + (panelBackground.getWidth() - g.getFont().stringWidth("BUY GIRL")) / 2, //
            y + 3, Graphics.LEFT | Graphics.TOP);

            for (int i = 0; i < selectedHouse.defenders.length; i++)
            {
                if (!selectedHouse.defenders[i].active)
                {
                    // The displayed slot is reset on every draw, so a unit that a purchase
                    // activates starts from reset values.
                    selectedHouse.defenders[i].reset();

                    g.drawImage(portraits[i], x + 5, y + 20, Graphics.LEFT | Graphics.TOP);

                    g.drawString(selectedHouse.defenders[i].name, x + 10 + portraits[i].getWidth(), y + 20, //
                    Graphics.LEFT | Graphics.TOP);

                    g.drawString("COST:" + selectedHouse.defenders[i].upgradeCosts[0] + "$", //
                    x + 5, y + 40, Graphics.LEFT | Graphics.TOP);

                    g.drawString("MONEY:" + money + "$", x + 5, y + 50, //
                    Graphics.LEFT | Graphics.TOP);
                    break;
                }
            }
        }
        else
            {
            g.drawString("BUY BOY", x + (panelBackground.getWidth() - g.getFont().stringWidth("BUY BOY")) / 2, //
            y + 3, Graphics.LEFT | Graphics.TOP);

            for (int i = 0; i < selectedHouse.attackers.length; i++)
            {
                // Boy slots are null-checked here. The price shown is the fixed 40 that
                // handleManagementInput charges.
                if (selectedHouse.attackers[i] != null && !selectedHouse.attackers[i].active)
                {
                    selectedHouse.attackers[i].reset();

                    g.drawImage(portraits[portraits.length - 1], x + 5, y + 20, Graphics.LEFT | Graphics.TOP);

                    g.drawString(selectedHouse.attackers[i].name, x + 10 + portraits[portraits.length - 1].getWidth(), y + 20, //
                    Graphics.LEFT | Graphics.TOP);

                    g.drawString("COST:40$", x + 5, y + 40, Graphics.LEFT | Graphics.TOP);

                    g.drawString("MONEY:" + money + "$", x + 5, y + 50, //
                    Graphics.LEFT | Graphics.TOP);
                    break;
                }
            }
        }

        if (confirmMode)
        {
            g.drawImage(buttonOn[0], x + (panelBackground.getWidth() - //
                    2 * buttonOn[0].getWidth()) / 3, y + (panelBackground.getHeight() - 20), //
                    Graphics.LEFT | Graphics.TOP);
            g.drawImage(buttonOff[1], x + 2 * (panelBackground.getWidth() - //
                    2 * buttonOff[1].getWidth()) / 3 + buttonOff[1].getWidth(), //
                    y + (panelBackground.getHeight() - 20), Graphics.LEFT | Graphics.TOP);
        }
        else
            {
            g.drawImage(buttonOn[1], x + (panelBackground.getWidth() - //
                    2 * buttonOn[0].getWidth()) / 3, y + (panelBackground.getHeight() - 20), //
                    Graphics.LEFT | Graphics.TOP);
            g.drawImage(buttonOff[0], x + 2 * (panelBackground.getWidth() - //
                    2 * buttonOff[1].getWidth()) / 3 + buttonOff[1].getWidth(), //
                    y + (panelBackground.getHeight() - 20), Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Team screen. On the mini map it shows each house's number and living attacker count, a box
     * around activeHouse and the groups in transit. In unit choice it lists the target, the chosen
     * team and the source house's active attackers, with details of selectedBoy.
     */
    private void drawSendScreen(Graphics g)
    {
        g.setColor(220, 240, 220);
        g.fillRect(0, 0, screenWidth, screenHeight);

        int x = 0;
        int y = 0;

        if (!sendMode)
        {
            // The mini map is drawn at quarter scale and centred, so a 420 px map becomes 105 px.
            x = (screenWidth - (mapWidth / 4)) / 2;
            y = (screenHeight - (mapHeight / 4)) / 2;
            mapView.drawMiniMap(g, x, y);

            g.setColor(0, 0, 0);

            g.drawRect(x - 1, y - 1, (mapWidth / 4) + 2, (mapHeight / 4) + 2);

            g.drawImage(banner, (screenWidth - banner.getWidth()) / 2, //
            y - (20 + 1), Graphics.LEFT | Graphics.TOP);

            // House marks use position / 4 plus fixed offsets. A house at 200,240 gets its number
            // plate at x + 40, y + 61.
            for (int i = 0; i < houses.length; i++)
            {
                if (houses[i] != null)
                {
                    // houseNumbers has six entries, so a house's kind must lie in 1..6.
                    g.drawImage(houseNumbers[houses[i].kind - 1], x + houses[i].position.x / 4 - 10, //
                    y + houses[i].position.y / 4 + 1, Graphics.LEFT | Graphics.TOP);

                    int boysCount = 0;

                    for (int n = 0; n < houses[i].attackers.length; n++)
                    {
                        if (houses[i].attackers[n] != null)
                        {
                            if (houses[i].attackers[n].active)
                            {
                                boysCount++;
                            }
                        }
                    }

                    g.drawString(boysCount + "", x + ((houses[i].position.x - 9) / 4), //
                    y + (houses[i].position.y - 47) / 4, //
                    Graphics.LEFT | Graphics.TOP);

                    if (houses[i] == activeHouse)
                    {
                        g.drawRect(x + (houses[i].position.x - 20) / 4, //
                        y + (houses[i].position.y - 40) / 4, //
                        10, 10);
                    }
                }
            }

            // Groups are drawn with the mini map origin passed in as x and y.
            for (int i = 0; i < battles.size(); i++)
            {
                Projectile battle;
                battle = (Projectile) battles.elementAt(i);

                if (battle != null && battle.active == true)
                {
                    battle.draw(g, x, y);
                }
            }
        }
        else
            {
            y = 0;

            g.setFont(font);
            g.setColor(0, 0, 0);

            String label = "SEND BOYS TO " + activeHouse.label;

            g.drawString(label, (screenWidth - g.getFont().stringWidth(label)) / 2, //
            3, Graphics.LEFT | Graphics.TOP);

            // One portrait per filled team slot, 25 px apart.
            for (int i = 0; i < teamBoys.length; i++)
            {
                if (teamBoys[i] != null)
                {
                    g.drawImage(portraits[portraits.length - 1], (screenWidth - (95)) / 2 + (i * 25), //
                    20, Graphics.LEFT | Graphics.TOP);
                }
            }

            g.drawString(selectedHouse.label, (screenWidth - g.getFont().stringWidth(selectedHouse.label)) / 2, //
            40, Graphics.LEFT | Graphics.TOP);

            g.drawImage(arrowLeft, 10, 40, Graphics.LEFT | Graphics.TOP);
            g.drawImage(arrowRight, screenWidth - 10 - arrowRight.getWidth(), //
                    40, Graphics.LEFT | Graphics.TOP);
            g.drawRect(10, 55, screenWidth - 20, 100);

            // Attacker rows are 23 px apart by slot index. A red bar marks units already in
            // teamBoys, and a rectangle marks selectedBoy.
            for (int i = 0; i < selectedHouse.attackers.length; i++)
            {
                if (selectedHouse.attackers[i] != null && selectedHouse.attackers[i].active)
                {
                    g.drawImage(portraits[portraits.length - 1], 15, //
                    60 + (i * 23), Graphics.LEFT | Graphics.TOP);

                    for (int n = 0; n < teamBoys.length; n++)
                    {
                        if (selectedHouse.attackers[i] == teamBoys[n])
                        {
                            g.setColor(200, 0, 0);
                            g.fillRect(17, 67 + (i * 23), 16, 6);
                        }
                    }

                    g.setColor(0, 0, 0);
                    if (selectedBoy == selectedHouse.attackers[i])
                    {
                        g.drawRect(15, 60 + (i * 23), 20, 20);
                    }
                }
            }

            if (selectedBoy != null)
            {
                g.drawString("Name: " + selectedBoy.name, 40, 60, Graphics.LEFT | Graphics.TOP);
                g.drawString("Gun:", 40, 80, Graphics.LEFT | Graphics.TOP);
                g.drawImage(gunIcons[selectedBoy.weapon], 44 + g.getFont().stringWidth("Gun:"), //
                80, Graphics.LEFT | Graphics.TOP);
                g.drawString(selectedBoy.weaponNames[selectedBoy.weapon], 40, 100, //
                Graphics.LEFT | Graphics.TOP);
                g.drawString("Experience: " + selectedBoy.experience, 40, 120, Graphics.LEFT | Graphics.TOP);
            }
        }

        drawMessage(g);

        // The send menu overlay is centred using menuBackgroundB's size.
        if (screenMode == 6)
        {
            int menuX = (screenWidth - menuBackgroundB.getWidth()) / 2;
            int menuY = (screenHeight - menuBackgroundB.getHeight()) / 2;
            g.drawImage(upgradeBackground, menuX, menuY, Graphics.LEFT | Graphics.TOP);

            g.setColor(50, 240, 30);
            switch (sendCursor) {
                case 30 -> g.drawRect(menuX + 2, menuY + 30, menuBackground.getWidth() - 4, 13);
                case 31 -> g.drawRect(menuX + 2, menuY + 45, menuBackground.getWidth() - 4, 13);
                case 32 -> g.drawRect(menuX + 2, menuY + 60, menuBackground.getWidth() - 4, 13);
                case 33 -> g.drawRect(menuX + 2, menuY + 75, menuBackground.getWidth() - 4, 13);
                default -> {
                }
            }
        }
    }

    /**
     * Battle screen: grey background, the 105x90 arena with a 15 px grid, girls in the upper row
     * and boys 45 px lower, health bars, an info strip for the picked unit, popups and the message
     * box. The arena edges (screenWidth−105)/2 and (screenHeight−135)/2 are the same values
     * placeTeamAt and restoreTeam use.
     */
    private void drawBattle(Graphics g)
    {
        g.setColor(100, 100, 100);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(155, 155, 80);
        g.fillRect((screenWidth - 105) / 2, (screenHeight - 135) / 2, //
        106, 90);

        g.setColor(209, 209, 167);

        // Eight vertical and seven horizontal lines split the arena into 7 × 6 cells of 15 px.
        for (int i = 0; i <= 7; i++)
        {
            g.drawLine((screenWidth - 105) / 2 + (i * 15), //
            (screenHeight - 135) / 2, (screenWidth - 105) / 2 + (i * 15), //
            (screenHeight - 135) / 2 + 90);
        }

        for (int i = 0; i <= 6; i++)
        {
            g.drawLine((screenWidth - 105) / 2, //
            (screenHeight - 135) / 2 + (i * 15), //
            (screenWidth - 105) / 2 + 105, //
            (screenHeight - 135) / 2 + (i * 15));
        }

        g.setColor(0, 0, 0);
        g.drawRect((screenWidth - 105) / 2 - 1, (screenHeight - 135) / 2 - 1, //
        106 + 1, 91 + 1);

        int x = 0;
        int y = 0;

        x = 5 + (((screenWidth - 105) / 2));
        y = 10 + (((screenHeight - 135) / 2));

        for (int i = 0; i < teamGirls.length; i++)
        {
            if (teamGirls[i] != null)
            {
                if (teamGirls[i].active)
                {
                    if (teamGirls[i].weapon > 6)
                    {
                        if (teamGirls[i] == pickedGirl)
                        {
                            g.drawImage(teamBackSprites[3], x + (i * 5) + (i * 20), y, //
                            Graphics.LEFT | Graphics.TOP);
                        }
                        else
                            {
                            g.drawImage(teamBackSprites[2], x + (i * 5) + (i * 20), y, //
                            Graphics.LEFT | Graphics.TOP);
                        }
                    }
                    else
                        {
                        if (teamGirls[i] == pickedGirl)
                        {
                            g.drawImage(teamBackSprites[1], x + (i * 5) + (i * 20), y, //
                            Graphics.LEFT | Graphics.TOP);
                        }
                        else
                            {
                            g.drawImage(teamBackSprites[0], x + (i * 5) + (i * 20), y, //
                            Graphics.LEFT | Graphics.TOP);
                        }
                    }

                    g.setColor(0, 200, 0);
                    // Bar width is health·20/100. For example, 100 gives the full 20 px and 50 gives
                    // 10 px.
                    g.fillRect(x + (i * 5) + (i * 20), y - 5, //
                    (teamGirls[i].health * 20) / 100, 3);
                    g.setColor(0, 0, 0);
                    g.drawRect(x + (i * 5) + (i * 20), y - 5, //
                    20, 3);
                }
                else
                {
                    // A fallen unit stays visible in the last pose, with no health bar.
                    g.drawImage(teamBackSprites[4], x + (i * 5) + (i * 20), y, //
                    Graphics.LEFT | Graphics.TOP);
                }
            }
        }

        x = 5 + (((screenWidth - 105) / 2));
        y = 10 + (((screenHeight - 135) / 2));
        y += 45;

        for (int i = 0; i < teamBoys.length; i++)
        {
            if (teamBoys[i] != null)
            {
                if (teamBoys[i].active)
                {
                    if (teamBoys[i].weapon > 6)
                    {
                        if (teamBoys[i] == pickedBoy)
                        {
                            g.drawImage(teamFrontSprites[3], x + (i * 5) + (i * 20), y, //
                            Graphics.LEFT | Graphics.TOP);
                        }
                        else
                        {
                            g.drawImage(teamFrontSprites[2], x + (i * 5) + (i * 20), y, //
                            Graphics.LEFT | Graphics.TOP);
                        }
                    }
                    else
                    {
                        if (teamBoys[i] == pickedBoy)
                        {
                            g.drawImage(teamFrontSprites[1], x + (i * 5) + (i * 20), y, //
                            Graphics.LEFT | Graphics.TOP);
                        }
                        else
                        {
                            g.drawImage(teamFrontSprites[0], x + (i * 5) + (i * 20), y, //
                            Graphics.LEFT | Graphics.TOP);
                        }
                    }

                    g.setColor(0, 200, 0);
                    g.fillRect(x + (i * 5) + (i * 20), y + 27, //
                    (teamBoys[i].health * 20) / 100, 3);
                    g.setColor(0, 0, 0);
                    g.drawRect(x + (i * 5) + (i * 20), y + 27, //
                    20, 3);
                }
                else
                {
                    g.drawImage(teamFrontSprites[4], x + (i * 5) + (i * 20), y, //
                    Graphics.LEFT | Graphics.TOP);
                }
            }
        }

        // Clears the strip below the boys before the picked unit's details are drawn.
        g.setColor(155, 155, 80);
        g.fillRect((screenWidth - 105) / 2, y + 50, 105, 20);

        // The house number sits at the right end of the strip.
        g.drawImage(houseNumbers[activeHouse.kind - 1], //
        (screenWidth - 105) / 2 + 105 - houseNumbers[0].getWidth(), //
        y + 37, Graphics.LEFT | Graphics.TOP);

        // In either turn the strip shows the target once one is picked, and the attacker before
        // that.
        if (playerTurn)
        {
            g.drawImage(labelMoney, (screenWidth - 105) / 2, y + 37, Graphics.LEFT | Graphics.TOP);

            if (pickedGirl == null)
            {
                if (pickedBoy != null)
                {

                    y += 50;
                    g.setColor(0, 0, 0);
                    g.drawRect((screenWidth - 105) / 2 - 1, y - 1, 106 + 1, 21 + 1);

                    g.drawImage(gunIcons[pickedBoy.weapon], x - 2, y, Graphics.LEFT | Graphics.TOP);
                    g.drawString("EXP:" + pickedBoy.experience, x + 60, y, Graphics.LEFT | Graphics.TOP);
                }
            }
            else
            {
                y += 50;
                g.setColor(0, 0, 0);
                g.drawRect((screenWidth - 105) / 2 - 1, y - 1, 106 + 1, 21 + 1);

                g.drawImage(gunIcons[pickedGirl.weapon], x - 2, y, Graphics.LEFT | Graphics.TOP);
                g.drawString("EXP:" + pickedGirl.experience, x + 60, y, Graphics.LEFT | Graphics.TOP);
            }
        }
        else
            {
            // A label above the arena marks the opposing side's turn; labelBoysB is used when the
            // first girl slot holds a kind 2 unit.
            if (teamGirls[0] != null && teamGirls[0].kind == 2)
            {
                g.drawImage(labelBoysB, (screenWidth - 105) / 2, //
                (screenHeight - 135) / 2 - 11, Graphics.LEFT | Graphics.TOP);
            }
            else
                {
                g.drawImage(labelBoysA, (screenWidth - 105) / 2, //
                (screenHeight - 135) / 2 - 11, Graphics.LEFT | Graphics.TOP);
            }

            if (pickedBoy == null)
            {
                if (pickedGirl != null)
                {
                    y += 50;
                    g.setColor(0, 0, 0);
                    g.drawRect((screenWidth - 105) / 2 - 1, y - 1, 106 + 1, 21 + 1);

                    g.drawImage(gunIcons[pickedGirl.weapon], x - 2, y, Graphics.LEFT | Graphics.TOP);
                    g.drawString("EXP:" + pickedGirl.experience, x + 60, y, Graphics.LEFT | Graphics.TOP);
                }
            }
            else
                {
                y += 50;
                g.setColor(0, 0, 0);
                g.drawRect((screenWidth - 105) / 2 - 1, y - 1, 106 + 1, 21 + 1);

                g.drawImage(gunIcons[pickedBoy.weapon], x - 2, y, Graphics.LEFT | Graphics.TOP);
                g.drawString("EXP:" + pickedBoy.experience, x + 60, y, Graphics.LEFT | Graphics.TOP);
            }
        }

        g.setColor(200, 0, 0);
        Label popup;

        // Only unfinished popups are drawn, in red.
        for (int i = 0; i < popups.size(); i++)
        {
            popup = (Label) popups.elementAt(i);
            if (popup != null && !popup.finished)
            {
                popup.draw(g);
            }
        }

        drawMessage(g);
    }

    /**
     * Draws each house as a 40x40 block of four tiles whose bottom centre is the house position,
     * shifted by the scroll, with its number plate in the top-left corner.
     */
    private void drawHouseSprites(Graphics g)
    {
        for (int i = 0; i < houses.length; i++)
        {
            if (houses[i] != null)
            {
                if (houses[i].team == 10)
                {
                    g.drawImage(tileSetE[0], houses[i].position.x - scrollX - 20, //
                    houses[i].position.y - scrollY - 40, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(tileSetE[1], houses[i].position.x - scrollX, //
                    houses[i].position.y - scrollY - 40, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(tileSetE[2], houses[i].position.x - scrollX - 20, //
                    houses[i].position.y - scrollY - 20, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(tileSetE[3], houses[i].position.x - scrollX, //
                    houses[i].position.y - scrollY - 20, Graphics.LEFT | Graphics.TOP);
                }
                else
                {
                    g.drawImage(tileSetF[0], houses[i].position.x - scrollX - 20, //
                    houses[i].position.y - scrollY - 40, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(tileSetF[1], houses[i].position.x - scrollX, //
                    houses[i].position.y - scrollY - 40, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(tileSetF[2], houses[i].position.x - scrollX - 20, //
                    houses[i].position.y - scrollY - 20, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(tileSetF[3], houses[i].position.x - scrollX, //
                    houses[i].position.y - scrollY - 20, Graphics.LEFT | Graphics.TOP);
                }

                g.drawImage(houseNumbers[houses[i].kind - 1], //
                houses[i].position.x - scrollX - 20, //
                houses[i].position.y - scrollY - 40, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    /**
     * Frames from run reach the screen through flushGraphics. This method only fills the canvas
     * black when the system repaints it.
     */
    public final void paint(Graphics g)
    {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }


    /**
     * Reads the saved level number, then closes the store.
     */
    private void loadGame() throws Exception
    {
        readSave();
        closeRecordStore();
    }

    /**
     * Opens the store, creating it when absent, and reads only if it holds a record, so a fresh
     * store leaves levelNumber unchanged. Any failure becomes a bare Exception, which ends run.
     */
    private void readSave() throws Exception
    {
        try
        {
            recordStore = javax.microedition.rms.RecordStore.openRecordStore("WhoreLevel", true);

            if (recordStore.getNumRecords() > 0)
            {
                readSaveData();
            }
        }
        catch (Exception e)
        {
            throw new Exception();
        }

    }

    private void readSaveData() throws Exception
    {
        try
        {
            // The first record added to a record store gets ID 1, and writeSave relies on that ID
            // as well.
            byte[] b = this.recordStore.getRecord(1);
            java.io.ByteArrayInputStream bas = new java.io.ByteArrayInputStream(b, 0, b.length);
            java.io.DataInputStream dis = new java.io.DataInputStream(bas);

            this.levelNumber = dis.readByte();


        }
        catch (Exception e)
        {
            throw new Exception();
        }

    }

    /**
     * Closing is skipped when no store was opened.
     */
    private void closeRecordStore() throws Exception
    {
        if (this.recordStore != null)
        {
            try
            {
                this.recordStore.closeRecordStore();
            }
            catch (Exception e)
            {
                throw new Exception();
            }
        }

    }

    /**
     * Stores the level number as a single byte in record 1, replacing it when the store already
     * has a record and adding it otherwise. The store is closed after a successful write.
     */
    private void writeSave(byte stage) throws Exception
    {
        try
        {
            recordStore = javax.microedition.rms.RecordStore.openRecordStore("WhoreLevel", true);
            java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
            java.io.DataOutputStream dos = new java.io.DataOutputStream(baos);

            dos.writeByte(stage);

            dos.flush();
            dos.close();
            byte[] b = baos.toByteArray();
            if (this.recordStore.getNumRecords() > 0)
            {
                this.recordStore.setRecord(1, b, 0, b.length);
            }
            else
            {
                this.recordStore.addRecord(b, 0, b.length);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new Exception();
        }

        closeRecordStore();
    }

    /**
     * Opponent controller, run once per map frame after the groups have moved. It finds the
     * player's weakest house and the opponent's strongest, may start an emergency raid, and
     * otherwise advances the raid and recruit timers.
     */
    private void updateAI()
    {
        if (houses == null)
        {
            return;
        }

        boolean noDefenders = true;
        boolean noAttackers = true;

        weakestHouse = null;
        strongestHouse = null;

        // Player houses are scanned for any active defender or attacker and for the fewest living
        // units. On a tie the earlier house is kept.
        for (int i = 0; i < houses.length; i++)
        {
            if (houses[i] == null || houses[i].team != 10)
            {
                continue;
            }

            for (int j = 0; j < houses[i].defenders.length; j++)
            {
                if (houses[i].defenders[j] != null && houses[i].defenders[j].active)
                {
                    noDefenders = false;
                }
            }

            for (int j = 0; j < houses[i].attackers.length; j++)
            {
                if (houses[i].attackers[j] != null && houses[i].attackers[j].active)
                {
                    noAttackers = false;
                }
            }

            byte alive = houses[i].countAlive();

            if (weakestHouse == null)
            {
                weakestHouse = houses[i];
            }
            else
            {
                if (weakestHouse.countAlive() > alive)
                {
                    weakestHouse = houses[i];
                }
            }
        }

        // Opponent houses with no living unit cannot be raid sources. On a tie the earlier house
        // stays strongest.
        for (int i = 0; i < houses.length; i++)
        {
            if (houses[i] == null || houses[i].team != 11)
            {
                continue;
            }

            byte alive = houses[i].countAlive();

            if (alive <= 0)
            {
                continue;
            }

            if (strongestHouse == null)
            {
                strongestHouse = houses[i];
            }
            else
            {
                if (strongestHouse.countAlive() < alive)
                {
                    strongestHouse = houses[i];
                }
            }
        }

        // Both attacks send all but one of the source's living units, so the source is never
        // emptied. With no strongest house there is nothing to send.
        int raidSize = strongestHouse == null ? 0 : strongestHouse.countAlive() - 1;

        // When the player has no active units anywhere and under 10 money, one attack is launched
        // at once. emergencyAttackLaunched allows this again only after an enemy attack arrives or
        // a level starts.
        if (noDefenders && noAttackers && money < 10)
        {
            if (!emergencyAttackLaunched)
            {
                emergencyAttackLaunched = true;
                launchAttack(strongestHouse, weakestHouse, raidSize);
                return;
            }
        }

        // The timers advance only on frames without an emergency raid, because that branch returns
        // first.
        battleTimer++;
        recruitTimer++;

        // Atak
        if (battleTimer >= 3200)
        {
            battleTimer = 0;
            launchAttack(strongestHouse, weakestHouse, raidSize);
        }

        // Posiłki
        if (recruitTimer >= 1000)
        {
            recruitTimer = 0;
            spawnRecruits();
        }
    }

    /**
     * Copies up to count active attackers into new units carrying kind, side, experience and
     * weapon, and leaves inactive team-11 units in their slots. The group travels from source to
     * target.
     */
    private void launchAttack(Base source, Base target, int count)
    {
        // A missing house, or a raid size of 0 or less such as a strongest house holding one unit,
        // sends nothing.
        if (target == null || source == null || count <= 0)
        {
            return;
        }

        // Raider slots are filled from the front; slots past the last copied unit stay null.
        Character[] raiders = new Character[4];
        int filled = 0;

        // Wyślij atakującego
        for (int i = 0; i < source.attackers.length; i++)
        {
            if (source.attackers[i] == null || !source.attackers[i].active)
            {
                continue;
            }

            raiders[filled] = new Character(this, source.attackers[i].kind, source.attackers[i].side, //
            true, source.position, null);

            raiders[filled].experience = source.attackers[i].experience;
            raiders[filled].weapon = source.attackers[i].weapon;
            // The source slot gets a new team 11 unit in place of the raider, so the slot is never
            // left null.
            source.attackers[i] = new Character(this, (byte) 1, (byte) 11, false, //
            source.position, null);

            filled++;
            if (filled >= count)
            {
                break;
            }
        }

        Projectile battle = new Projectile(raiders, (byte) 11, source.position.x, //
        source.position.y, target, hitSprite);

        battles.addElement(battle);
        // A raid start also lights the corner flash for 40 map frames and rings the bell with a
        // loop count of 6; a sound failure is ignored.
        flashTimer = 40;
        try
        {
            bellSound.setLoopCount(6);
            bellSound.start();
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Each call revives or creates one attacker with experience 40, in the first team-11 house
     * with 3 or fewer living units. Every active team-11 attacker then rolls 0..5 to grow.
     */
    private void spawnRecruits()
    {
        boolean recruit = false;
        for (int i = 0; i < houses.length; i++)
        {
            if (houses[i] == null || houses[i].team != 11)
            {
                continue;
            }

            byte alive = houses[i].countAlive();

            if (alive <= 3)
            {
                if (!recruit)
                {
                    recruit = true;

                    // The recruit takes the first empty slot, otherwise it revives the first
                    // inactive one. Only the first qualifying house gets a recruit per call.
                    for (int j = 0; j < houses[i].attackers.length; j++)
                    {
                        if (houses[i].attackers[j] == null)
                        {
                            houses[i].attackers[j] = new Character(this, (byte) 1, //
                            houses[i].team, true, houses[i].position, null);

                            houses[i].attackers[j].experience = 40;
                            break;
                        }
                        else
                            {
                            if (!houses[i].attackers[j].active)
                            {
                                houses[i].attackers[j].reset();
                                houses[i].attackers[j].active = true;
                                houses[i].attackers[j].experience = 40;
                                break;
                            }
                        }
                    }
                }
            }

            // Growth applies to the attackers of every opponent house on every call, whether or
            // not that house received the recruit.
            for (int j = 0; j < houses[i].attackers.length; j++)
            {
                if (houses[i].attackers[j] != null && houses[i].attackers[j].active)
                {
                    int rnd = random.nextInt(6);

                    // Levels 3 and 4: rolls 0, 1 and 2 add 0, 8 or 16 experience, and rolls 3 to 5
                    // raise the weapon by one, up to 8.
                    if (levelNumber >= 3 && levelNumber <= 4)
                    {
                        if (rnd < 3)
                        {
                            houses[i].attackers[j].experience += (rnd * 8);
                        }
                        else
                            {
                            houses[i].attackers[j].weapon++;
                            if (houses[i].attackers[j].weapon > 8)
                            {
                                houses[i].attackers[j].weapon = 8;
                            }
                        }
                    }

                    // Levels above 4: rolls 0 to 3 add 0, 9, 18 or 27 experience, and rolls 4 and
                    // 5 raise the weapon by two, up to 8. Levels 1 and 2 get no growth.
                    if (levelNumber > 4)
                    {
                        if (rnd < 4)
                        {
                            houses[i].attackers[j].experience += (rnd * 9);
                        }
                        else
                            {
                            houses[i].attackers[j].weapon += 2;
                            if (houses[i].attackers[j].weapon > 8)
                            {
                                houses[i].attackers[j].weapon = 8;
                            }
                        }
                    }
                }
            }
        }
    }
}
