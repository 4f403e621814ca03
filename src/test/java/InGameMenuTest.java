/*
 * Drives the running MIDlet by key presses to check the table's '#' menu, the pause splash, paging
 * in help, a held key in the raise panel, leaving the table and the blind question. The class
 * setup sits the user at the first cash table once, so the tests share one game and must run in
 * name order. Tests a to d close the menu again before they end; e to h move between table and
 * lobby. Settings changed by one test carry into later ones: c leaves hints on for e, and f turns
 * them off, which g relies on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The table's menu ('#'): auto blinds, hints, help, leave table; the pause splash; the blind
 * question; a held key in the raise panel. One run: a cash table, then the quick game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InGameMenuTest
{
    /**
     * The single player record shared by all tests; it holds the bankroll and the saved settings.
     */
    static final Player p = Player.getInstance();
    /**
     * The bankroll just before the buy-in; f expects it back as before - 1000 plus the seat's
     * chips.
     */
    static long before;

    @BeforeClass
    public static void sitAtTheFirstCashTable() throws Exception
    {
        // FIRE on the main menu opens the cash lobby (page 0), and FIRE again sits down; state 7
        // is the table.
        Peek.start(false, false);
        Peek.toMainMenu();
        TestMidlet.key(TestMidlet.FIRE);
        Peek.waitPage(0);
        before = p.chips;
        TestMidlet.key(TestMidlet.FIRE);
        TestMidlet.waitState(7, 10000);
        // The 1000 buy-in is polled for rather than asserted at once, because the bankroll may not
        // have changed yet when the table state appears.
        Peek.until("the buy-in taken", 2000, () -> p.chips == before - 1000);
    }

    static GameTable t()
    {
        // The table is read afresh at each call, because f and g leave and open tables.
        return MidletCanvas.instance.table;
    }

    static void menuKey(int key, int mode) throws Exception
    {
        // '#' toggles screenMode between 0 (the table) and 1 (its menu); waiting for the mode
        // makes sure the key was handled before the next step.
        TestMidlet.key(key);
        Peek.until("screenMode " + mode, 2000, () -> GameTable.screenMode == mode);
    }

    /** UP or DOWN in the table's menu, to item index. */
    static void menuTo(int key, int index) throws Exception
    {
        TestMidlet.key(key);
        Peek.until("menu item " + index, 2000, () -> t().menuIndex == index);
    }

    /** The user is asked (canPlay, the seat to act) in phase 1 (the blind) or 2. */
    static void waitTurn(int phase) throws Exception
    {
        Peek.until("the user's turn", 15000, () -> GameTable.canPlay && t().currentSeat == GameTable.userSeat && t().phase == phase);
    }

    static String tableState()
    {
        // A snapshot of phase, round, seat to act, next active seat, focus, pot and labels; two
        // equal snapshots show that the game did not move on.
        GameTable t = t();
        return t.phase + " " + t.round + " " + t.currentSeat + " " + t.pickActiveSeat() + " " + GameTable.focusSeat + " " + t.totalPot()
            + Arrays.toString(GameTable.labelKinds);
    }

    @Test
    public void a_poundOpensTheMenuWhichHoldsTheTableAndWraps() throws Exception
    {
        menuKey(TestMidlet.POUND, 1);
        assertTrue(GameTable.isAnimating());
        String held = tableState();
        // The table stays unchanged for 1.5 s while the menu is open.
        Thread.sleep(1500);
        assertEquals(held, tableState());
        // The menu opens on item 0, so UP landing on 3 shows that it wraps and that 3 is the last
        // item.
        menuTo(TestMidlet.UP, 3);
        TestMidlet.key(TestMidlet.DOWN);
        Peek.until("DOWN wraps to item 0", 2000, () -> t().menuIndex == 0);
        menuKey(TestMidlet.POUND, 0);
    }

    @Test
    public void b_pauseShowsTheSplashUntilFire() throws Exception
    {
        // Hiding and then showing the canvas stands for a pause and resume; the splash appears
        // over the open menu.
        MidletCanvas.instance.hideNotify();
        MidletCanvas.instance.showNotify();
        assertTrue(GameTable.showSplash);
        assertEquals(1, GameTable.screenMode);
        TestMidlet.key(TestMidlet.FIRE);
        Peek.until("FIRE closes the splash", 2000, () -> !GameTable.showSplash);
        assertEquals(1, GameTable.screenMode);
        menuKey(TestMidlet.POUND, 0);
    }

    @Test
    public void c_autoBlindsAndHintsToggleAndAreSaved() throws Exception
    {
        menuKey(TestMidlet.POUND, 1);
        TestMidlet.key(TestMidlet.RIGHT);
        assertEquals("auto blinds off", "false 0", Peek.serial(() -> p.autoBlinds + " " + Player.settings[0]));
        // The in-memory setting is overwritten and configure is called; reading 0 afterwards shows
        // that the value came back from what was stored, not from the array.
        Player.settings[0] = 1;
        GameTable.configure(false, true);
        assertEquals("kept in the record store", 0, Player.settings[0]);
        menuTo(TestMidlet.DOWN, 1);
        // FIRE toggles hints off and LEFT turns them back on; each change is stored in
        // settings[1].
        TestMidlet.key(TestMidlet.FIRE);
        assertEquals("hints off", "false 0", Peek.serial(() -> p.showHints + " " + Player.settings[1]));
        TestMidlet.key(TestMidlet.LEFT);
        assertEquals("hints on", "true 1", Peek.serial(() -> p.showHints + " " + Player.settings[1]));
        menuKey(TestMidlet.POUND, 0);
    }

    @Test
    public void d_helpScrollsWithinItsPagesAndStarGoesBack() throws Exception
    {
        menuKey(TestMidlet.POUND, 1);
        menuTo(TestMidlet.DOWN, 1);
        menuTo(TestMidlet.DOWN, 2);
        TestMidlet.key(TestMidlet.FIRE);
        Peek.until("help", 2000, () -> GameTable.showHelp);
        GameTable t = t();
        assertEquals(Peek.text("en-GB", 50), t.helpText);
        // pageCount is the number of wrapped lines (font 5, 312 px wide) beyond those that fit in
        // 340 px: with 30 lines and 20 shown it would be 10.
        int shown = 340 / Fonts.instance.get(5).getLineHeight();
        assertEquals(Math.max(0, MidletCanvas.countLines(t.helpText, 5, 312) - shown), t.pageCount);
        assertTrue(t.pageCount > 0);
        TestMidlet.key(TestMidlet.DOWN);
        // The cursor starts at 1, so one DOWN gives 2. The next pageCount + 1 presses go one past
        // the end, and the cursor stops at pageCount + 1.
        assertEquals(2, Peek.serial(() -> t.cursor));
        for(int k = 0; k < t.pageCount + 1; k++)
            TestMidlet.key(TestMidlet.DOWN);
        assertEquals("DOWN stops at the last line", t.pageCount + 1, Peek.serial(() -> t.cursor));
        TestMidlet.key(TestMidlet.STAR);
        Peek.until("'*' back to the menu", 2000, () -> !GameTable.showHelp);
        assertEquals(1, GameTable.screenMode);
        menuKey(TestMidlet.POUND, 0);
    }

    @Test
    public void e_hintsAwaitTheUserAndAHeldUpStopsOnRelease() throws Exception
    {
        waitTurn(2);
        assertTrue(GameTable.awaiting);
        GameTable t = t();
        // The hints were turned on again in c, so the table awaits the user; '2' opens the raise
        // panel at the minimum amount.
        TestMidlet.key('2');
        Peek.until("the raise panel", 2000, () -> t.raisePanelOpen);
        long min = t.raiseAmount;
        // A press without a release holds UP; it must repeat for at least three steps of the big
        // blind.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(TestMidlet.UP);
        Peek.until("held UP repeats", 3000, () -> t.raiseAmount >= min + 3 * 2 * t.smallBlind);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(TestMidlet.UP);
        // Shortly after the release the amount must stop changing, so a repeat still pending at
        // the release cannot keep raising.
        Thread.sleep(150);
        long released = t.raiseAmount;
        Thread.sleep(500);
        assertEquals(released, t.raiseAmount);
        TestMidlet.key(TestMidlet.POUND);
        // '#' closes the panel and '1' calls; the seat's chips drop below the 1000 buy-in once the
        // call is paid.
        TestMidlet.key('1');
        Peek.until("the call", 2000, () -> !GameTable.canPlay && t.seats[GameTable.userSeat].chips < 1000);
    }

    @Test
    public void f_leaveTableReturnsTheSeatsChipsToTheBankroll() throws Exception
    {
        menuKey(TestMidlet.POUND, 1);
        menuTo(TestMidlet.DOWN, 1);
        // FIRE on item 1 turns hints off again, which g checks.
        TestMidlet.key(TestMidlet.FIRE);
        assertEquals("hints off", false, Peek.serial(() -> p.showHints));
        long seat = t().seats[GameTable.userSeat].chips;
        menuTo(TestMidlet.DOWN, 2);
        menuTo(TestMidlet.DOWN, 3);
        // Item 3 leaves the table: the seat's chips go back to the bankroll and nothing is left
        // pending.
        TestMidlet.key(TestMidlet.FIRE);
        Peek.waitPage(5);
        assertEquals(before - 1000 + seat, p.chips);
        assertEquals(0, p.pendingChips);
    }

    @Test
    public void g_blindIsAskedWithoutAutoBlindsAndOnePostsIt() throws Exception
    {
        TestMidlet.key(TestMidlet.POUND);
        Peek.waitPage(1);
        // Four DOWNs pick the quick game, whose lobby is page 10.
        for(int k = 0; k < 4; k++)
            TestMidlet.key(TestMidlet.DOWN);
        TestMidlet.key(TestMidlet.FIRE);
        Peek.waitPage(10);
        TestMidlet.key(TestMidlet.FIRE);
        TestMidlet.waitState(7, 10000);
        // With auto blinds off since c, the user is asked for the blind in phase 1.
        waitTurn(1);
        assertFalse("hints off", GameTable.awaiting);
        GameTable t = t();
        TestMidlet.key('1');
        // '1' posts the big blind, two small blinds, and the seat's label kind becomes 7.
        Peek.until("the big blind posted", 2000, () -> t.seats[GameTable.userSeat].bet == 2 * t.smallBlind && GameTable.labelKinds[GameTable.userSeat] == 7);
        menuKey(TestMidlet.POUND, 1);
        menuTo(TestMidlet.UP, 3);
        TestMidlet.key(TestMidlet.FIRE);
        Peek.waitPage(10);
    }

    @Test
    public void h_blindRowTwoLeavesTheTable() throws Exception
    {
        TestMidlet.key(TestMidlet.FIRE);
        TestMidlet.waitState(7, 10000);
        waitTurn(1);
        // Choosing '2' at the blind question leaves the table for the quick game's lobby.
        TestMidlet.key('2');
        Peek.waitPage(10);
    }
}
