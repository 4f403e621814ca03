/*
 * Walks the main menu on a single started MIDlet, in name order, because each test begins on the
 * main menu that the one before left: each lobby and back with '#', the cash lobby's answer to a
 * bankroll that is too small, then EXIT. The page numbers are the lobbies that the main menu items
 * open.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The main menu's lobbies, back with '#', the low-chips message of the cash lobby, and EXIT. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuPagesTest
{
    @BeforeClass
    public static void toMainMenu() throws Exception
    {
        Peek.start(false, false);
        Peek.toMainMenu();
    }

    @Test
    public void a_eachLobbyOpensFromTheMainMenuAndGoesBack() throws Exception
    {
        assertArrayEquals(new int[] {3, 4, 5, 6, 7, 2}, (int[])Peek.get(MidletCanvas.instance.gameTable, "items"));
        // Pass i presses DOWN i times, which relies on '#' returning the cursor to item 0.
        int[] pages = {0, 8, 7, 12, 10};
        for(int i = 0; i < pages.length; i++)
        {
            for(int k = 0; k < i; k++)
                TestMidlet.key(TestMidlet.DOWN);
            TestMidlet.key(TestMidlet.FIRE);
            Peek.waitPage(pages[i]);
            TestMidlet.key(TestMidlet.POUND);
            Peek.waitPage(1);
        }
    }

    @Test
    public void b_lowBankrollShowsTheMessageAndTheCheapestTable() throws Exception
    {
        Player p = Player.getInstance();
        p.tableIndex = 3;
        p.tableId = 4;
        // With 50 chips, the cash lobby shows message 52 and moves the chosen table to the first
        // one.
        p.chips = 50;
        TestMidlet.key(TestMidlet.FIRE);
        Peek.waitPage(0);
        assertEquals(Peek.text("en-GB", 52), Peek.get("GameTable", "message"));
        assertEquals(0, p.tableIndex);
        assertEquals(1, p.tableId);
        TestMidlet.key(TestMidlet.FIRE);
        Peek.until("OK closes the message", 2000, () -> Peek.get("GameTable", "message") == null);
        TestMidlet.key(TestMidlet.POUND);
        Peek.waitPage(1);
    }

    @Test
    public void c_exitShowsTheQuitScreenAndEnds() throws Exception
    {
        // UP from item 0 wraps to EXIT; quitting goes through state 9, with 14 optional, to 11.
        TestMidlet.key(TestMidlet.UP);
        TestMidlet.key(TestMidlet.FIRE);
        String states = Peek.trace(11, 6000);
        assertTrue(states, states.matches("( 6)? 9( 14)? 11"));
        Peek.until("the MIDlet is destroyed", 3000, () -> !(MIDletBridge.getCurrentMIDlet() instanceof WPT2));
    }
}
