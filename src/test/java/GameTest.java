/*
 * JUnit tests that play the game through Phone: key presses reach the running MIDlet, and the
 * private fields of the game and the MIDlet are read and written by reflection. Because the game
 * runs on its own thread, each step waits for a field or a screen to change rather than for a
 * fixed time. Before each test the MIDlet is at the main menu with pause and sound off, and it has
 * fresh ten-stage score and clear arrays.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The game behind New game and Continue: stage select, a round, the result and its records. */
public class GameTest {
    private static final int SELECT = 0, PLAY = 1, RESULT = 2;

    private Object midlet;
    private Object game;

    @Before
    public void toMenu() throws Exception {
        midlet = Phone.start();
        // With m_booPause false, GameScreen.start() opens the stage select rather than resuming a
        // round left over from an earlier test.
        Phone.set(midlet, "m_booPause", false);
        Phone.set(midlet, "m_booSound", false);
        Phone.set(midlet, "m_intScore", new int[10]);
        Phone.set(midlet, "m_booClear", new boolean[10]);
    }

    /** The right soft key pauses a round or leaves the stage select and the result. */
    @After
    public void leaveGame() throws Exception {
        // This runs only on the game screen, because on the main menu the same key opens the exit
        // question.
        if (Phone.screen().equals("GameScreen")) {
            Phone.key(Phone.RIGHT_SOFT);
        }
    }

    /** New game, then fire on the stage select starts stage 1. */
    private Object[] newRound() throws Exception {
        Phone.open(0, "GameScreen");
        game = Phone.current();
        Phone.waitFor("the stage select", () -> state() == SELECT);
        // Forced to stage index 0, since the select may still show a stage chosen earlier.
        Phone.set(game, "m_intStage", 0);
        Phone.key(Phone.FIRE);
        Phone.waitFor("a round", () -> state() == PLAY);
        // Without this wait, the FIRE bit could still sit in m_intKeyPrev and mask the test's next
        // FIRE as a held key.
        released();
        return (Object[]) Phone.get(game, "m_tgts");
    }

    private int state() throws Exception {
        return (Integer) Phone.get(game, "m_intState");
    }

    private int gameInt(String field) throws Exception {
        return (Integer) Phone.get(game, field);
    }

    private int center(Object target, String axis) throws Exception {
        return (Integer) Phone.get(target, axis) + (Integer) Phone.get(target, "m_intLength") / 2;
    }

    /** Places the crosshair at a target's centre, where randomness put it, and shoots. */
    private void shootAt(Object target) throws Exception {
        // Writes the position directly, skipping the arrow keys and their clamps; shoot() reads
        // these fields as they are.
        Phone.set(game, "m_intX", center(target, "m_intX"));
        Phone.set(game, "m_intY", center(target, "m_intY"));
        fire();
    }

    private void fire() throws Exception {
        int shots = gameInt("m_intShot");
        Phone.key(Phone.FIRE);
        // One more shot proves the press was taken as new and that shoot() has run.
        Phone.waitFor("the shot", () -> gameInt("m_intShot") == shots + 1);
        released();
    }

    /** A press counts once the game has seen the key before it released; waits for that. */
    private void released() throws Exception {
        Phone.waitFor("the key released", () -> gameInt("m_intKeyPrev") == 0);
    }

    @Test
    public void playsStageOneToTheEnd() throws Exception {
        Object[] targets = newRound();
        assertEquals(3, targets.length);
        for (Object target : targets) {
            int tx = center(target, "m_intX"), ty = center(target, "m_intY");
            // Steps with the arrow keys until the crosshair is within 3 pixels of the centre on
            // both axes. Each step moves 4 pixels, less than the 7-pixel window, so the window is
            // always reached, and a 3-pixel offset from a 12-pixel target's centre stays inside
            // the target.
            for (int x = gameInt("m_intX"), y = gameInt("m_intY"); Math.abs(x - tx) > 3 || Math.abs(y - ty) > 3; x = gameInt("m_intX"), y = gameInt("m_intY")) {
                int from = x * 1000 + y;
                Phone.key(x < tx - 3 ? Phone.RIGHT : x > tx + 3 ? Phone.LEFT : y < ty - 3 ? Phone.DOWN : Phone.UP);
                Phone.waitFor("the crosshair to move", () -> gameInt("m_intX") * 1000 + gameInt("m_intY") != from);
                released();
            }
            fire();
            assertEquals(1, Phone.get(target, "m_intHit"));
        }
        Phone.waitFor("the result", () -> state() == RESULT);
        int score = gameInt("m_intScore");
        // Three hits give 30 points; the bonus for the whole seconds left pushes the score above
        // that.
        assertTrue(score > 30);
        assertEquals(score, ((int[]) Phone.get(midlet, "m_intScore"))[0]);
        assertTrue(((boolean[]) Phone.get(midlet, "m_booClear"))[0]);
        assertEquals(100, Phone.call(game, "getAccuracy"));

        // Blanks the records in memory and reloads them, so the asserts below see only what was
        // saved.
        Phone.set(midlet, "m_intScore", new int[10]);
        Phone.set(midlet, "m_booClear", new boolean[10]);
        Phone.call(Phone.get(midlet, "m_rs"), "loadSetting");
        assertEquals(score, ((int[]) Phone.get(midlet, "m_intScore"))[0]);
        assertTrue(((boolean[]) Phone.get(midlet, "m_booClear"))[0]);

        Phone.key(Phone.FIRE);
        Phone.waitFor("the stage select", () -> state() == SELECT);
        Phone.key(Phone.RIGHT);
        Phone.waitFor("stage 2", () -> gameInt("m_intStage") == 1);
        // On the select, the right soft key leaves the game without marking it paused.
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor("the main menu", () -> Phone.screen().equals("MenuScreen"));
        assertFalse((Boolean) Phone.get(midlet, "m_booPause"));
    }

    @Test
    public void pauseAndContinueResumeTheRound() throws Exception {
        Object[] targets = newRound();
        shootAt(targets[0]);
        // During a round, the same key pauses the game instead.
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor("the main menu", () -> Phone.screen().equals("MenuScreen"));
        assertTrue((Boolean) Phone.get(midlet, "m_booPause"));
        Object[] links = (Object[]) Phone.get(Phone.current(), "m_lnkMenus");
        assertEquals("Continue", Phone.get(links[0], "text"));
        int time = gameInt("m_intTime");
        // The game loop has stopped, so nothing calls input() to count the clock down.
        Thread.sleep(500);
        assertEquals("the clock stops while paused", time, gameInt("m_intTime"));

        Phone.key(Phone.FIRE);
        Phone.waitFor("the game", () -> Phone.screen().equals("GameScreen"));
        assertEquals(PLAY, state());
        // The very same target array shows the round was resumed, not rebuilt.
        assertSame(targets, Phone.get(game, "m_tgts"));
        assertEquals(10, gameInt("m_intScore"));
        // The clock runs again after Continue, but only briefly before this check.
        assertTrue(gameInt("m_intTime") <= time && gameInt("m_intTime") > time - 5000);
        assertFalse((Boolean) Phone.get(midlet, "m_booPause"));
    }

    @Test
    public void platformPauseAndResumeKeepTheRound() throws Exception {
        Object[] targets = newRound();
        shootAt(targets[0]);
        // Pauses and resumes the MIDlet as the platform would, through the emulator's MIDlet
        // access rather than a key.
        MIDletBridge.getMIDletAccess().pauseApp();
        Phone.waitFor("the main menu", () -> Phone.screen().equals("MenuScreen"));
        Object paused = Phone.current();
        MIDletBridge.getMIDletAccess().startApp();
        Phone.waitFor("the main menu again", () -> Phone.screen().equals("MenuScreen") && Phone.current() != paused);
        Object[] links = (Object[]) Phone.get(Phone.current(), "m_lnkMenus");
        assertEquals("Continue", Phone.get(links[0], "text"));
        Phone.key(Phone.FIRE);
        Phone.waitFor("the game", () -> Phone.screen().equals("GameScreen"));
        assertEquals(PLAY, state());
        assertSame(targets, Phone.get(game, "m_tgts"));
        assertEquals(10, gameInt("m_intScore"));
    }

    @Test
    public void timeRunningOutLeavesTheStageUncleared() throws Exception {
        newRound();
        // 300 ms runs out within a few frames, so the clock ends the round with no target hit.
        Phone.set(game, "m_intTime", 300);
        Phone.waitFor("the result", () -> state() == RESULT);
        assertFalse(((boolean[]) Phone.get(midlet, "m_booClear"))[0]);
        Phone.key(Phone.FIRE);
        Phone.waitFor("the stage select", () -> state() == SELECT);
        released();
        // RIGHT is refused because stage 1 was not cleared, so the FIRE that follows starts stage
        // index 0 again.
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.waitFor("a round", () -> state() == PLAY);
        assertEquals("stage 2 stays closed", 0, gameInt("m_intStage"));
    }

    @Test
    public void missesLowerTheAccuracy() throws Exception {
        Object[] targets = newRound();
        Phone.set(game, "m_intX", 0);
        Phone.set(game, "m_intY", 12);
        // Slides along the top row of the field to a point that no target covers, so the next two
        // shots miss.
        for (int x = 0; hitsAny(targets, x, 12); x++) {
            Phone.set(game, "m_intX", x + 1);
        }
        fire();
        fire();
        shootAt(targets[0]);
        assertEquals(1, gameInt("m_intHitTtl"));
        assertEquals(33, Phone.call(game, "getAccuracy"));
    }

    private boolean hitsAny(Object[] targets, int x, int y) throws Exception {
        for (Object t : targets) {
            int tx = (Integer) Phone.get(t, "m_intX"), ty = (Integer) Phone.get(t, "m_intY"), size = (Integer) Phone.get(t, "m_intLength");
            if (x >= tx && x < tx + size && y >= ty && y < ty + size) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aDestroyedTargetsSparksDieOut() throws Exception {
        Object[] targets = newRound();
        shootAt(targets[0]);
        java.util.Vector<?> sparks = (java.util.Vector<?>) Phone.get(game, "m_vecSparks");
        // The vector is polled until draw() has removed every spark of the burst.
        Phone.waitFor("the sparks to die out", () -> sparks.isEmpty());
        assertEquals(1, Phone.get(targets[0], "m_intHit"));
    }

    @Test
    public void aShotSoundsOnlyWithSoundOn() throws Exception {
        newRound();
        Player shot = (Player) Phone.get(midlet, "m_plySnd1");
        fire();
        assertNotEquals(Player.STARTED, shot.getState());
        Phone.set(midlet, "m_booSound", true);
        fire();
        assertEquals(Player.STARTED, shot.getState());
    }
}
