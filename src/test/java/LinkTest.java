/*
 * Starts the MIDlet with application properties for a link URL and the buy setup, and in one test
 * a demo key, then checks the link item of the main menu, the question on EXIT and the demo label.
 * The static listener records each URL that the emulator reports through Message, taken as the
 * last word of its text; forget clears the list before every test. select waits for the message
 * that a menu item shows and checks its prompt kind, and leavesToUrl follows the state trace and
 * the opened URL.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.microemu.app.ui.Message;

/** HO-URL-xx and HO-BuySetup: the link item of the main menu and the question on EXIT; HO-Demo. */
public class LinkTest
{
    /**
     * With this setup, items holds a -1 entry at index 5 for the link, and EXIT asks a question.
     */
    static final String URL = "HO-URL-en-GB: http://localhost/x", SETUP = "HO-BuySetup: menu,exit";
    /** The URLs the MIDlet asked the platform to open (the headless emulator reports them). */
    static final List<String> opened = new Vector<>();

    static
    {
        Message.addListener((level, title, text, e) -> opened.add(text.substring(text.lastIndexOf(' ') + 1)));
    }

    @Before
    public void forget()
    {
        opened.clear();
    }

    static Object menu() throws Exception
    {
        return Peek.get(Peek.get("MidletCanvas", "instance"), "gameTable");
    }

    static Object message() throws Exception
    {
        return Peek.get("GameTable", "message");
    }

    /** Selects main menu item index with DOWN and FIRE; waits for the message it shows. */
    static void select(int index, int prompt) throws Exception
    {
        for(int k = 0; k < index; k++)
            TestMidlet.key(TestMidlet.DOWN);
        TestMidlet.key(TestMidlet.FIRE);
        // Prompt kind 0 is used by the link's information and 2 by the exit question.
        Peek.until("the message", 2000, () -> message() != null);
        assertEquals(prompt, Peek.get("GameTable", "messagePrompt"));
    }

    /** The answer key leaves to the URL: states 18, then 11. */
    static void leavesToUrl(int key) throws Exception
    {
        TestMidlet.key(key);
        String states = Peek.trace(11, 3000);
        // Leaving may pass through state 6 first, then reaches 18 and ends at 11.
        assertTrue(states, states.matches("( 6)? 18 11"));
        Peek.until("the URL opened", 2000, () -> opened.contains("http://localhost/x"));
    }

    @Test
    public void linkInfoNoStaysAndExitQuestionSecondChoiceQuits() throws Exception
    {
        Peek.start(true, false, URL, SETUP);
        Peek.toMainMenu();
        assertArrayEquals(new int[] {3, 4, 5, 6, 7, -1, 2}, (int[])Peek.get(menu(), "items"));
        assertEquals(Peek.text("en-GB", 157), Peek.get("MidletCanvas", "demoText"));
        select(5, 0);
        assertEquals(Peek.text("en-GB", 160), message());
        TestMidlet.key(TestMidlet.POUND);
        Peek.until("NO closes the message", 2000, () -> message() == null);
        // After the message closes the cursor is still on the link, so one DOWN reaches EXIT; '#'
        // takes the second choice and quits without opening the URL.
        select(1, 2);
        TestMidlet.key(TestMidlet.POUND);
        String states = Peek.trace(11, 5000);
        assertTrue(states, states.matches("( 6)? 9( 14)? 11"));
        assertTrue(opened.isEmpty());
    }

    @Test
    public void linkYesLeavesToTheUrl() throws Exception
    {
        Peek.start(true, false, URL, SETUP);
        Peek.toMainMenu();
        select(5, 0);
        leavesToUrl(TestMidlet.STAR);
    }

    @Test
    public void demoLinkLabelAndExitBuyLeavesToTheUrl() throws Exception
    {
        // The demo key changes the demo text and keeps the link item; UP from item 0 wraps to
        // EXIT.
        Peek.start(true, false, URL, SETUP, "HO-Demo: 4e7100babe");
        Peek.toMainMenu();
        assertTrue((Boolean)Peek.get("MidletCanvas", "demoMode"));
        assertEquals(Peek.text("en-GB", 163), Peek.get("MidletCanvas", "demoText"));
        assertEquals(-1, ((int[])Peek.get(menu(), "items"))[5]);
        TestMidlet.key(TestMidlet.UP);
        select(0, 2);
        leavesToUrl(TestMidlet.STAR);
    }
}
