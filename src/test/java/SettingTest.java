/*
 * Tests the Setting screen's Sound and Vibration lists with the running MIDlet. Each test opens
 * Setting from the main menu, picks a list entry and an item, and dismisses the confirmation. It
 * then checks both the field in memory and the value reloaded from storage.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

/** Setting: Vibration and Sound, each saved; Sound On plays through the sound stand-in. */
public class SettingTest {
    private Object midlet;

    @Before
    public void toSetting() throws Exception {
        midlet = Phone.start();
        Phone.open(3, "SettingScreen");
    }

    /** Setting entry, then list item: the list's title, and the confirmation before the Setting screen. */
    private String choose(int entry, String title, int item) throws Exception {
        // entry indexes the Setting list: 1 is Sound and 2 is Vibration in these tests.
        Phone.select(entry);
        Phone.waitFor("the " + title + " list", () -> Phone.screen().equals("MenuList"));
        assertEquals(title, ((List) Phone.current()).getTitle());
        Phone.select(item);
        Phone.waitFor("the confirmation", () -> Phone.current() instanceof Alert);
        Alert alert = (Alert) Phone.current();
        Phone.display().commandAction(Alert.DISMISS_COMMAND, alert);
        Phone.waitFor("Setting", () -> Phone.screen().equals("SettingScreen"));
        // The alert's text, "On" or "Off", is returned so the caller can check it.
        return alert.getString();
    }

    private void assertSaved(String field, boolean value) throws Exception {
        // Sets the opposite value first, so only a reload from storage can bring back the expected
        // one.
        Phone.set(midlet, field, !value);
        Phone.call(Phone.get(midlet, "m_rs"), "loadSetting");
        assertEquals(value, Phone.get(midlet, field));
    }

    @Test
    public void vibrationOnIsSaved() throws Exception {
        assertEquals("On", choose(2, "Vibration", 0));
        assertTrue((Boolean) Phone.get(midlet, "m_booVibrate"));
        assertSaved("m_booVibrate", true);
        Phone.command("cmdBack");
    }

    @Test
    public void soundOnPlaysAndOffStops() throws Exception {
        // System.out is captured to see the notes printed while the music plays, and it is
        // restored in finally even when an assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            assertEquals("On", choose(1, "Sound", 0));
            assertTrue((Boolean) Phone.get(midlet, "m_booSound"));
            assertSaved("m_booSound", true);
            Player background = (Player) Phone.get(midlet, "m_plyBG1");
            Phone.waitFor("the background music", () -> background.getState() == Player.STARTED);
            Phone.waitFor("its notes at the stand-in", () -> printed.toString().contains("sound stand-in: note 60"));

            assertEquals("Off", choose(1, "Sound", 1));
            assertFalse((Boolean) Phone.get(midlet, "m_booSound"));
            assertSaved("m_booSound", false);
            // After Off, the background player is no longer in the STARTED state.
            assertNotEquals(Player.STARTED, background.getState());
        } finally {
            System.setOut(out);
        }
        Phone.command("cmdBack");
    }
}
