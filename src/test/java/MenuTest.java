/*
 * Checks the main menu and the screens it leads to, starting a new MIDlet whenever a clean menu is
 * needed. Results are read through the display, the record store and private fields reached by
 * reflection. As the key presses show, the menu's rows are play, tutorial, load and exit, and it
 * wraps at both ends.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

/** Start, the main menu, the tutorial, play, load, pause and exit. */
public class MenuTest extends GameTestBase {

    @Test
    public void startLoadsImagesAndSoundsThenEnablesTheMenu() {
        startMidlet();
        // After start the menu is shown and every image and player checked here is loaded.
        assertSame(menu, current());
        assertNotNull(world.headerImage);
        Player[] players = {world.gunSound1, world.gunSound2, world.gunSound3, world.gunSound4,
                world.gunSound6, world.missSound, world.bellSound};
        for (Player player : players) {
            assertNotNull(player);
        }
    }

    @Test
    public void menuWrapsAtBothEndsAndExitEndsTheMidlet() {
        startMidlet();
        // LEFT from play wraps to exit, which replaces the MIDlet and clears its game field.
        press(LEFT);
        press(FIRE);
        waitFor("the exit", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNull(midlet.game);

        startMidlet();
        // Four RIGHT presses wrap back to play.
        for (int i = 0; i < 4; i++) {
            press(RIGHT);
        }
        press(FIRE);
        waitFor("level 1's briefing", () -> current() instanceof StoryCanvas && world.levelNumber == 1);
    }

    @Test
    public void tutorialIsWrappedScrollsAndReturnsToTheMenu() {
        startMidlet();
        press(RIGHT);
        press(FIRE);
        waitFor("the tutorial", () -> current() instanceof StoryCanvas);
        StoryCanvas page = (StoryCanvas) current();
        Vector lines = (Vector) get(page, "lines");
        Font font = (Font) get(page, "font");
        // The joined lines must equal the whole tutorial, so wrapping neither drops nor adds
        // characters.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            // Only the last line, flushed by the last character, is not measured.
            assertTrue(line, i == lines.size() - 1 || font.stringWidth(line) <= menu.screenWidth - 10);
            text.append(line);
        }
        assertEquals(menu.tutorialText, text.toString());

        // UP at the top stays at 0.
        press(UP);
        assertEquals(0, get(page, "scrollOffset"));
        press(DOWN);
        assertEquals(1, get(page, "scrollOffset"));
        press(UP);
        assertEquals(0, get(page, "scrollOffset"));

        // Down stops once the remaining lines fit below y 40.
        int lineHeight = font.getHeight() + 1;
        // last is the smallest offset at which the remaining lines fit in screenHeight - 40; from
        // last - 1, two DOWNs must stop there.
        int last = 0;
        while ((lines.size() - last) * lineHeight > menu.screenHeight - 40) {
            last++;
        }
        set(page, "scrollOffset", last - 1);
        press(DOWN);
        press(DOWN);
        assertEquals(last, get(page, "scrollOffset"));

        // Leaving the tutorial starts no level: levelNumber stays 0.
        press(FIRE);
        waitFor("the menu", () -> current() == menu);
        assertEquals(0, world.levelNumber);
    }

    @Test
    public void playShowsLevelOnesBriefingThenItsMap() {
        startMidlet();
        press(FIRE);
        waitFor("the briefing", () -> current() instanceof StoryCanvas);
        assertEquals(1, world.levelNumber);
        press(FIRE);
        waitFor("the map", () -> current() == world && world.screenMode == 1);
        assertTrue(get(world, "level") instanceof LevelOne);
        // Level one starts with 20 money, houses 0 and 1 on side 10 and house 2 on side 11.
        assertEquals(20, world.money);
        assertEquals(10, world.houses[0].team);
        assertEquals(10, world.houses[1].team);
        assertEquals(11, world.houses[2].team);
    }

    @Test
    public void loadStartsTheSavedLevelOrLevelOneWhenNothingIsSaved() throws Exception {
        startMidlet();
        // A saved 4 loads level 4; the next MIDlet is expected to find nothing saved and load
        // level one.
        RecordStore store = RecordStore.openRecordStore("WhoreLevel", true);
        store.addRecord(new byte[] {4}, 0, 1);
        store.closeRecordStore();
        press(RIGHT);
        press(RIGHT);
        press(FIRE);
        waitFor("level 4's briefing", () -> current() instanceof StoryCanvas);
        assertEquals(4, world.levelNumber);
        assertTrue(get(world, "level") instanceof LevelFour);

        startMidlet();
        press(RIGHT);
        press(RIGHT);
        press(FIRE);
        waitFor("level 1's briefing", () -> current() instanceof StoryCanvas);
        assertTrue(get(world, "level") instanceof LevelOne);
    }

    @Test
    public void pauseFreezesTheGameLoopAndStartResumesIt() throws Exception {
        startMap();
        // The key goes straight to the display, because press would wait for the key to be read,
        // which a paused loop never does.
        MIDletBridge.getMIDletAccess().pauseApp();
        display().keyPressed(RIGHT);
        display().keyReleased(RIGHT);
        pause(500);
        assertEquals(0, world.scrollX);
        MIDletBridge.getMIDletAccess().startApp();
        waitFor("the scroll", () -> world.scrollX == 10);
    }

    @Test
    public void exitInTheGameMenuEndsTheMidlet() {
        startMap();
        // UP from the in-game menu's first row wraps to exit.
        pressKey1(2);
        press(UP);
        press(FIRE);
        waitFor("the exit", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNull(midlet.game);
    }
}
