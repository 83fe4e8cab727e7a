/*
 * Stand-in for MicroEmulator's javax.microedition.lcdui.game.GameCanvas (microemu-midp 2.0.4),
 * compiled ahead of the emulator's jars so that it takes their class's place. The emulator's
 * flushGraphics() calls repaint(), so a canvas's own paint() covers what the game drew off-screen.
 * Here flushGraphics() puts the off-screen buffer on the display without calling paint(), as
 * MIDP 2.0 says. Only the members the game uses are here.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.GameCanvasKeyAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.MutableImage;
import org.microemu.device.impl.DeviceImpl;

public abstract class GameCanvas extends Canvas {

    public static final int UP_PRESSED = 1 << UP;
    public static final int DOWN_PRESSED = 1 << DOWN;
    public static final int LEFT_PRESSED = 1 << LEFT;
    public static final int RIGHT_PRESSED = 1 << RIGHT;
    public static final int FIRE_PRESSED = 1 << FIRE;

    private final boolean suppressKeyEvents;
    private Image buffer;
    // Keys held down now, one state for the whole keypad, and this canvas's keys pressed since
    // its last getKeyStates. A canvas that is not shown reads no keys, as MIDP 2.0 says.
    private static int heldKeys;
    private int latchedKeys;

    protected GameCanvas(boolean suppressKeyEvents) {
        this.suppressKeyEvents = suppressKeyEvents;
        MIDletBridge.registerGameCanvasKeyAccess(this, new KeyAccess());
        buffer = Image.createImage(getWidth(), getHeight());
    }

    protected Graphics getGraphics() {
        return buffer.getGraphics();
    }

    public int getKeyStates() {
        boolean shown = isShown();
        synchronized (GameCanvas.class) {
            int keys = latchedKeys | heldKeys;
            latchedKeys = 0;
            return shown ? keys : 0;
        }
    }

    public void paint(Graphics g) {
        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public void flushGraphics() {
        if (!isShown()) {
            return;
        }
        DisplayComponent display = DeviceImpl.getEmulatorContext().getDisplayComponent();
        MutableImage screen = display.getDisplayImage();
        if (screen == null) {
            return;
        }
        synchronized (screen) {
            screen.getGraphics().drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        if (display instanceof java.awt.Component) {
            ((java.awt.Component) display).repaint();
        }
    }

    private final class KeyAccess implements GameCanvasKeyAccess {

        public boolean suppressedKeyEvents(GameCanvas canvas) {
            return suppressKeyEvents;
        }

        public void recordKeyPressed(GameCanvas canvas, int gameCode) {
            synchronized (GameCanvas.class) {
                latchedKeys |= 1 << gameCode;
                heldKeys |= 1 << gameCode;
            }
        }

        public void recordKeyReleased(GameCanvas canvas, int gameCode) {
            synchronized (GameCanvas.class) {
                heldKeys &= ~(1 << gameCode);
            }
        }

        public void setActualKeyState(GameCanvas canvas, int keyState) {
            synchronized (GameCanvas.class) {
                heldKeys = keyState;
            }
        }

        public void initBuffer() {
            buffer = Image.createImage(getWidth(), getHeight());
        }
    }
}
