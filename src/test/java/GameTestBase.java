import java.lang.reflect.Field;
import java.util.Random;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.After;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts the real MIDlet in MicroEmulator without a window and drives it with key presses, as a
 * player does. MicroEmulator's state is global, so each test starts a MIDlet of its own.
 */
public abstract class GameTestBase {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, KEY_1 = 49;

    HoreMIDlet midlet;
    MenuCanvas menu;
    GameScreen world;

    /** Starts the MIDlet and waits until the loading thread has enabled the menu. */
    void startMidlet() {
        stopLoops();
        Headless.main(new String[] {"--appclassloader", "system", "HoreMIDlet"});
        midlet = (HoreMIDlet) MIDletBridge.getCurrentMIDlet();
        menu = midlet.game;
        world = menu.world;
        waitFor("the menu", () -> (Boolean) get(menu, "running"));
    }

    /** Play from the menu, then FIRE on the briefing: the given level's map. */
    void startMap() {
        startMidlet();
        press(FIRE);
        waitFor("the briefing", () -> current() instanceof StoryCanvas);
        press(FIRE);
        waitFor("the map", () -> current() == world && !world.levelPending && world.screenMode == 1);
    }

    /** Map, in-game menu row 21: management, girls tab. */
    void openManagement() {
        pressKey1(2);
        press(DOWN);
        press(FIRE);
        waitFor("management", () -> world.screenMode == 3);
    }

    /** Map, in-game menu row 22: the house picker, its destination moved on by one house. */
    void openPicker() {
        pressKey1(2);
        press(UP);
        press(UP);
        press(FIRE);
        waitFor("the house picker", () -> world.screenMode == 5);
    }

    void expectMessage(String text) {
        waitFor("the message " + text, () -> text.equals(world.messageLine1));
    }

    /** Runs a change while the game loop is paused between two frames. */
    void frozen(Runnable change) {
        world.paused = true;
        pause(250);
        change.run();
        world.paused = false;
    }

    Character boy(int side) {
        return new Character(world, (byte) 1, (byte) side, true, null, null);
    }

    /** A group of the given side, one step (10 px) from the house, so it arrives in 31 map frames. */
    void arrive(Character[] group, int side, Base house) {
        world.battles.addElement(new Projectile(group, (byte) side, house.position.x - 10,
                house.position.y, house, null));
    }

    /**
     * Puts the first client on the girl, both free to meet; every other client stands still.
     * Call it frozen.
     */
    Character clientMeeting(Character girl) {
        Vector sprites = ((ActorList) get(world, "spriteLayer")).sprites;
        Character client = null;
        for (int i = 0; i < sprites.size(); i++) {
            Character sprite = (Character) sprites.elementAt(i);
            if (sprite.kind == 2) {
                if (client == null) {
                    client = sprite;
                }
                sprite.active = sprite == client;
            }
        }
        client.delay = 0;
        client.visible = true;
        client.following = false;
        client.hasSpecial = false;
        client.x = girl.x;
        client.y = girl.y;
        girl.visible = true;
        girl.following = false;
        return client;
    }

    /** Becomes true once the player has played its media to the end. */
    static boolean[] playedThrough(Player player) {
        boolean[] ended = {false};
        player.addPlayerListener((source, event, data) -> {
            if (PlayerListener.END_OF_MEDIA.equals(event)) {
                ended[0] = true;
            }
        });
        return ended;
    }

    /**
     * Ends the loops of the MIDlet started last, which nothing in the game ends, so that they
     * leave the next MIDlet alone.
     */
    @After
    public void stopLoops() {
        if (midlet != null) {
            set(world, "gameThread", null);
            set(menu, "gameThread", null);
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /**
     * Presses and releases a key at once. A game key is latched by the shown canvas: this waits
     * until the canvas's loop has read it, and a little longer for that frame to act on it.
     */
    static void press(int key) {
        Displayable canvas = current();
        display().keyPressed(key);
        display().keyReleased(key);
        if (key != KEY_1) {
            waitFor("the key to be read", () -> (Integer) get(GameCanvas.class, canvas, "latchedKeys") == 0);
            pause(50);
        }
    }

    /** Key 1 goes to keyPressed, which switches screenMode at once. */
    void pressKey1(int expectedMode) {
        press(KEY_1);
        waitFor("screen mode " + expectedMode, () -> world.screenMode == expectedMode);
    }

    static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 15000, condition);
    }

    static void waitFor(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            pause(20);
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A Random whose every draw is the given value (below the bound). */
    static Random fixedRandom(int value) {
        return new Random() {
            public int nextInt(int bound) {
                return Math.min(value, bound - 1);
            }
        };
    }

    static Object get(Object target, String name) {
        return get(target.getClass(), target, name);
    }

    static Object get(Class<?> type, Object target, String name) {
        try {
            return field(type, name).get(target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target.getClass(), name).set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
