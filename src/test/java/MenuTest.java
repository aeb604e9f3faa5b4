/*
 * Tests the menus in the order of their names: NAME_ASCENDING sorts test1 to test6, so test1 boots
 * the MIDlet and sees the splash, and test6, which ends the MIDlet, runs last. Every other test
 * joins the running MIDlet at the main menu through Phone.start(). Between them they check menu
 * rotation, the paged text screens, line breaking, the saved language and the exit question.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The start, the main menu, About and How to play, the Language setting and Exit, in this order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    @Test
    public void test1SplashGivesWayToMenu() throws Exception {
        Phone.boot();
        Phone.waitFor("the splash", () -> Phone.screen().equals("InfoScreen"));
        Phone.waitFor("the main menu", () -> Phone.screen().equals("MenuScreen"));
    }

    @Test
    public void test2MenuRotatesAndFireOpensEntry() throws Exception {
        Phone.start();
        Object menu = Phone.current();
        // From entry 0, RIGHT twice reaches 2, LEFT goes back through 1 to 0, and one more LEFT
        // wraps to 3; FIRE then opens entry 3, Setting.
        int[] keys = {Phone.RIGHT, Phone.RIGHT, Phone.LEFT, Phone.LEFT, Phone.LEFT};
        int[] entries = {1, 2, 1, 0, 3};
        for (int i = 0; i < keys.length; i++) {
            int entry = entries[i];
            Phone.key(keys[i]);
            Phone.waitFor("menu entry " + entry, () -> (Integer) Phone.get(menu, "m_intMenu") == entry);
        }
        Phone.key(Phone.FIRE);
        Phone.waitFor("Setting", () -> Phone.screen().equals("SettingScreen"));
        Phone.command("cmdBack");

        // Utility.createImage is expected to give 49 frames, with the last one present.
        Image[] frames = (Image[]) Phone.call(Phone.type("Utility"), "createImage", "menu_bg.png", 16, 16, 0);
        assertEquals(49, frames.length);
        assertNotNull(frames[48]);
    }

    @Test
    public void test3AboutAndHelpPages() throws Exception {
        readPages(1, "AboutScreen", 2, "A target-shooting game.", "Ten levels:");
        readPages(2, "HelpScreen", 4, "Level Select:", "Result: your score");
    }

    /**
     * pages is the page count; LEFT on page 1 wraps to the last page, and RIGHT wraps back to page
     * 1.
     */
    private void readPages(int entry, String screen, int pages, String first, String last) throws Exception {
        Phone.start();
        Phone.open(entry, screen);
        Object text = Phone.current();
        assertEquals(pages, Phone.get(text, "m_intPageTtl"));
        Phone.waitFor("page 1", () -> firstLine(text).equals(first));
        Phone.key(Phone.LEFT);
        Phone.waitFor("the last page", () -> firstLine(text).startsWith(last));
        // m_intPage counts from zero.
        assertEquals(pages - 1, Phone.get(text, "m_intPage"));
        Phone.key(Phone.RIGHT);
        Phone.waitFor("page 1 again", () -> firstLine(text).equals(first));
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor("the main menu", () -> Phone.screen().equals("MenuScreen"));
    }

    private static String firstLine(Object text) throws Exception {
        // String.valueOf turns a first line that is not yet set into "null", so the comparisons do
        // not throw.
        return String.valueOf(((String[]) Phone.get(text, "m_strLines"))[0]);
    }

    @Test
    public void test4LinesKeepEveryCharacter() throws Exception {
        Phone.start();
        Graphics g = Image.createImage(180, 180).getGraphics();
        Object utility = Phone.type("Utility");
        String[] lines = new String[10];

        String chinese = "\u5728\u6642\u9593\u7d50\u675f\u524d\u64ca\u843d\u6240\u6709\u76ee\u6a19\uff0c\u88ab\u64ca\u6bc0\u7684\u76ee\u6a19\u6703\u5316\u6210\u7159\u706b\u3002";
        // Text with no spaces, doubled to force breaks: joining the lines with nothing must give
        // it back, so no character is lost or repeated at a break.
        int n = (Integer) Phone.call(utility, "getLinePageTtl", lines, g, chinese + chinese, 0, 156, 120);
        assertEquals(chinese + chinese, String.join("", Arrays.copyOf(lines, n)));

        // Asking for page 1 after the <break> marker gives only the text that follows it.
        n = (Integer) Phone.call(utility, "getLinePageTtl", lines, g, "Help one.\n<break>\nHelp two.", 1, 156, 120);
        assertArrayEquals(new String[] {"Help two."}, Arrays.copyOf(lines, n));

        String words = "Shoot down every target before the time runs out: each one you destroy bursts into fireworks.";
        // Breaks fall at spaces and drop exactly one space, and the trailing newline adds no empty
        // line, so joining with single spaces rebuilds the sentence.
        n = (Integer) Phone.call(utility, "getLinePageTtl", lines, g, words + "\n", 0, 156, 120);
        assertEquals(words, String.join(" ", Arrays.copyOf(lines, n)));
    }

    @Test
    public void test5LanguageChosenAndSaved() throws Exception {
        Object midlet = Phone.start();
        Phone.open(3, "SettingScreen");
        Phone.select(0);
        Phone.waitFor("the Language list", () -> Phone.screen().equals("MenuList"));
        assertEquals("Language", ((List) Phone.current()).getTitle());
        // List item 2 is stored as m_intLangSelect 2 and sets m_intLang to 1.
        Phone.select(2);
        Phone.waitFor("the confirmation", () -> Phone.current() instanceof Alert);
        Phone.display().commandAction(Alert.DISMISS_COMMAND, (Alert) Phone.current());
        Phone.waitFor("Setting", () -> Phone.screen().equals("SettingScreen"));
        assertEquals(1, Phone.get(midlet, "m_intLang"));
        assertEquals(2, Phone.get(midlet, "m_intLangSelect"));

        Phone.command("cmdBack");
        Phone.start();
        Object[] links = (Object[]) Phone.get(Phone.current(), "m_lnkMenus");
        assertEquals("\u65b0\u904a\u6232", Phone.get(links[0], "text"));

        // Clears the fields in memory and then reloads, so the values asserted below come from
        // storage.
        Phone.set(midlet, "m_intLang", 0);
        Phone.set(midlet, "m_intLangSelect", 0);
        Phone.call(Phone.get(midlet, "m_rs"), "loadSetting");
        assertEquals(1, Phone.get(midlet, "m_intLang"));
        assertEquals(2, Phone.get(midlet, "m_intLangSelect"));
    }

    @Test
    public void test6ExitQuestion() throws Exception {
        Object midlet = Phone.start();
        // The right soft key switches between the main menu and the exit question; the left soft
        // key on the question ends the MIDlet.
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor("the exit question", () -> Phone.screen().equals("ExitScreen"));
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor("the main menu", () -> Phone.screen().equals("MenuScreen"));
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor("the exit question", () -> Phone.screen().equals("ExitScreen"));
        Phone.key(Phone.LEFT_SOFT);
        // The wait is over once the emulator's current MIDlet is no longer this one.
        Phone.waitFor("the MIDlet destroyed", () -> org.microemu.MIDletBridge.getCurrentMIDlet() != midlet);
        assertNotSame(midlet, org.microemu.MIDletBridge.getCurrentMIDlet());
    }
}
