/*
 * Covers the map outside battle: scrolling, clients pairing with girls, the in-game menu, winning
 * and losing a level, and the six level classes. Most tests drive the running MIDlet. Two build
 * Character and ActorList objects with a null world and step them directly, so they reach only
 * code that needs no world. The level tests write and read the WhoreLevel record store that holds
 * the saved level.
 */
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.*;

/** The map, its clients, the in-game menu, the end of a level and the six levels. */
public class MapTest extends GameTestBase {

    @Test
    public void arrowsScrollTheViewInsideTheMap() {
        startMap();
        // Each arrow moves the view by 10 pixels.
        press(RIGHT);
        press(DOWN);
        assertEquals(10, world.scrollX);
        assertEquals(10, world.scrollY);
        frozen(() -> {
            // From 5 short of the far edge a step of 10 stops at mapWidth - screenWidth, and from
            // 5 it stops at 0, so the view never leaves the map.
            world.scrollX = world.mapWidth - world.screenWidth - 5;
            world.scrollY = world.mapHeight - world.screenHeight - 5;
        });
        press(RIGHT);
        press(DOWN);
        assertEquals(world.mapWidth - world.screenWidth, world.scrollX);
        assertEquals(world.mapHeight - world.screenHeight, world.scrollY);
        frozen(() -> {
            world.scrollX = 5;
            world.scrollY = 5;
        });
        press(LEFT);
        press(UP);
        assertEquals(0, world.scrollX);
        assertEquals(0, world.scrollY);
    }

    @Test
    public void aClientMeetingAGirlFollowsHerHomeAndSheEarnsHerIncome() {
        startMap();
        Character girl = world.houses[0].defenders[0];
        Character[] client = new Character[1];
        // clientMeeting must run with the loop paused; the one-element array hands the client out
        // of the lambda.
        frozen(() -> client[0] = clientMeeting(girl));
        waitFor("the client to follow her", () -> client[0].leader == girl);
        assertTrue(girl.following);
        // The visit can outlast the default 15 s wait; when it ends, money has grown from 20 by
        // the girl's first income.
        waitFor("the end of the visit", 40000, () -> !girl.following);
        assertEquals(20 + girl.incomes[0], world.money);
    }

    @Test
    public void aClientPairsWithTheFirstFreeGirlInReachOnly() {
        // Both girls stand at road[1], and one updateAndPaint(null) pass pairs the client with the
        // first girl in the list only.
        Point[] road = {new Point(100, 100), new Point(200, 100)};
        Character client = new Character(null, (byte) 2, (byte) 12, true, null, road);
        Character first = new Character(null, (byte) 0, (byte) 10, true, road[1], road);
        Character second = new Character(null, (byte) 0, (byte) 10, true, road[1], road);
        ActorList actors = new ActorList();
        actors.sprites.addElement(client);
        actors.sprites.addElement(first);
        actors.sprites.addElement(second);
        actors.updateAndPaint(null);
        assertSame(first, client.leader);
        assertTrue(first.following);
        assertFalse(second.following);
    }

    @Test
    public void inGameMenuRowsWrapAndOpenTheirScreens() {
        startMap();
        // FIRE on the menu's first row closes it back to the map.
        pressKey1(2);
        press(FIRE);
        waitFor("the map", () -> world.screenMode == 1);
        openManagement();
        pressKey1(4);
        press(UP);
        press(FIRE);
        waitFor("the map", () -> world.screenMode == 1);
        openPicker();
    }

    @Test
    public void winningMovesOnToTheNextLevelSavesItAndWrapsAfterTheSixth() throws Exception {
        startMap();
        // Frozen so level 6 and the taken opponent house are seen together: the win wraps the
        // level to 1, saves byte 1 and builds LevelOne.
        frozen(() -> {
            world.levelNumber = 6;
            world.houses[2].team = 10;
        });
        waitFor("the win screen", () -> world.screenMode == 8);
        assertEquals(1, world.levelNumber);
        RecordStore store = RecordStore.openRecordStore("WhoreLevel", false);
        assertArrayEquals(new byte[] {1}, store.getRecord(1));
        store.closeRecordStore();
        waitFor("the next briefing", () -> current() instanceof StoryCanvas);
        assertTrue(get(world, "level") instanceof LevelOne);
    }

    @Test
    public void losingShowsTheLoseScreenThenTheSameLevelAgain() throws Exception {
        startMap();
        // With both player houses on side 11 the level is lost: it stays 2, nothing is saved, and
        // the replayed map gives houses[0] back to side 10.
        world.levelNumber = 2;
        world.houses[0].team = 11;
        world.houses[1].team = 11;
        waitFor("the lose screen", () -> world.screenMode == 8);
        waitFor("the briefing", () -> current() instanceof StoryCanvas);
        assertEquals(2, world.levelNumber);
        assertTrue(get(world, "level") instanceof LevelTwo);
        RecordStore store = RecordStore.openRecordStore("WhoreLevel", true);
        assertEquals(0, store.getNumRecords());
        store.closeRecordStore();
        press(FIRE);
        waitFor("the map", () -> current() == world && world.screenMode == 1);
        assertEquals(10, world.houses[0].team);
    }

    @Test
    public void eachOfTheSixLevelsIsBuiltAndPlayedOnItsMap() throws Exception {
        // Indexed by level number minus 1.
        Class<?>[] levels = {LevelOne.class, LevelTwo.class, MissionLevel.class, LevelFour.class,
                LevelFive.class, StageData.class};
        for (int number = 1; number <= 6; number++) {
            startMidlet();
            // The saved number is loaded through the menu's load row, reached with RIGHT, RIGHT,
            // FIRE.
            RecordStore store = RecordStore.openRecordStore("WhoreLevel", true);
            store.addRecord(new byte[] {(byte) number}, 0, 1);
            store.closeRecordStore();
            press(RIGHT);
            press(RIGHT);
            press(FIRE);
            waitFor("the briefing", () -> current() instanceof StoryCanvas);
            press(FIRE);
            waitFor("the map", () -> current() == world && world.screenMode == 1);
            LevelBase level = (LevelBase) get(world, "level");
            assertEquals(levels[number - 1], level.getClass());
            assertEquals(level.width, world.mapWidth);
            // sides[0] marks side 10 and sides[1] side 11; null entries in houses are skipped, and
            // every map must hold houses of both sides.
            boolean[] sides = new boolean[2];
            for (Base house : world.houses) {
                if (house != null) {
                    sides[house.team - 10] = true;
                }
            }
            assertTrue(sides[0] && sides[1]);
            // A scroll of 10 shows the map's loop is running.
            press(RIGHT);
            assertEquals(10, world.scrollX);
        }
    }

    /** A girl walks a route as a client does; a client also waits at its ends, which needs the world. */
    @Test
    public void everyClientRouteOfTheSixLevelsLeadsBackToItsStart() {
        // A null world is enough to read the waypoints.
        LevelBase[] levels = {new LevelOne(null), new LevelTwo(null), new MissionLevel(null),
                new LevelFour(null), new LevelFive(null), new StageData(null)};
        for (LevelBase level : levels) {
            for (Point[] route : level.waypoints) {
                Character walker = new Character(null, (byte) 0, (byte) 10, true, null, route);
                int steps = 0;
                // A girl walks the route without a client's waits; the do-while takes at least one
                // step, so the start does not count, and the walk must return to route[0] within
                // 2000 updates.
                do {
                    walker.update();
                } while (++steps < 2000 && (walker.x != route[0].x || walker.y != route[0].y));
                assertTrue(level.title + " route from " + route[0].x + "," + route[0].y, steps < 2000);
            }
        }
    }
}
