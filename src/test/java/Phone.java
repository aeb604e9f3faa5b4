import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test harness: starts GameMIDlet from the built classes in MicroEmulator's Headless mode, in this
 * JVM, and drives it with the default device's key codes. The MIDlet's classes come from the
 * emulator's class loader, so they are reached by reflection.
 */
class Phone {
    /**
     * Key codes of the emulator's default device.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static Object midlet;

    /** Starts the MIDlet, once a JVM. */
    static void boot() {
        // Headless starts once per JVM; later calls reuse the same MIDlet.
        if (midlet == null) {
            Headless.main(new String[] {"--appclasspath", "target/classes", "GameMIDlet", "--propertiesjad", "target/game.jad"});
            midlet = MIDletBridge.getCurrentMIDlet();
        }
    }

    /** Starts the MIDlet if need be and waits for the main menu. */
    static Object start() throws Exception {
        boot();
        waitFor("the main menu", () -> screen().equals("MenuScreen"));
        return midlet;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Object current() {
        return display().getCurrent();
    }

    static String screen() {
        Object current = current();
        // An empty name when nothing is shown keeps equals() checks from throwing.
        return current == null ? "" : current.getClass().getName();
    }

    static void key(int code) {
        // Press and release at once. GameCanvas latches a press until getKeyStates() reads it, so
        // the game still sees it.
        display().keyPressed(code);
        display().keyReleased(code);
    }

    /** Picks an entry of the current List as its user does. */
    static void select(int index) {
        List list = (List) current();
        list.setSelectedIndex(index, true);
        display().commandAction(List.SELECT_COMMAND, list);
    }

    static void command(String field) throws Exception {
        display().commandAction((Command) get(current(), field), display().getCurrent());
    }

    /** Opens main menu entry 0 New game, 1 About, 2 How to play or 3 Setting, and waits for its screen. */
    static void open(int entry, String screen) throws Exception {
        Object menu = current();
        for (int i = 0; i < entry; i++) {
            int next = i + 1;
            key(RIGHT);
            // Each step waits, so a press is not lost while the menu is still moving.
            waitFor("menu entry " + next, () -> (Integer) get(menu, "m_intMenu") == next);
        }
        key(FIRE);
        waitFor(screen, () -> screen().equals(screen));
    }

    static Class<?> type(String name) throws Exception {
        // The MIDlet's classes only exist in the emulator's class loader.
        return midlet.getClass().getClassLoader().loadClass(name);
    }

    static Object get(Object target, String name) throws Exception {
        // Given a Class, the field is read as static.
        return field(target, name).get(target instanceof Class ? null : target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target instanceof Class ? null : target, value);
    }

    static Object call(Object target, String name, Object... args) throws Exception {
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        for (; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Takes the first method with that name and argument count, searching from the
                // subclass upwards. Types are not checked.
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return m.invoke(target instanceof Class ? null : target, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Field field(Object target, String name) throws Exception {
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        // Walks up the hierarchy, since the field may be declared in a superclass.
        for (; c != null; c = c.getSuperclass()) {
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

    /** Waits up to 20 s for a condition; the screens' threads run by themselves. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // 20 s deadline, polled every 10 ms.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what + "; screen " + screen());
    }
}
