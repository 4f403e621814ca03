/*
 * Plays each game mode to its end through key presses on one MIDlet run: cash table, sit and go,
 * tournament and head to head, in name order, since each test starts on the main menu that the one
 * before returned to. playUntil polls the table through ui, presses a given key on the user's turn
 * and FIRE at each hand's results, and stops when a condition holds. The tests end games early by
 * zeroing seats' chips through ui, then check the seats still in play with inPlay, the standings
 * order with placed, the game-over bar and the lobby each mode returns to.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Each game mode from the main menu, played with keys to its end and left to its lobby. Each test
 * ends its game in a hand or two by moving a seat's chips away (0 chips: the seat busts at the end
 * of the hand); frames take 5 ms instead of 66 (the table counts frames, as in CashTableTest).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ModesTest
{
    /**
     * The key codes of '1' (call) and '3' (fold).
     */
    static final int KEY_CALL = 49, KEY_FOLD = 51;
    static final Player p = Player.getInstance();

    @BeforeClass
    public static void toMainMenu() throws Exception
    {
        Peek.start(false, false);
        frame(5);
        Peek.toMainMenu();
    }

    static void frame(int ms) throws Exception
    {
        // MS_PER_FRAME is private, so it is set by reflection; because the table counts frames,
        // this speeds up or slows down the whole game.
        Field f = MidletCanvas.class.getDeclaredField("MS_PER_FRAME");
        f.setAccessible(true);
        f.set(null, ms);
    }

    static GameTable t()
    {
        return MidletCanvas.instance.table;
    }

    @SuppressWarnings("unchecked")
    static <T> T ui(Callable<T> c) throws Exception
    {
        // A failure reported by Peek.serial comes back as a returned Exception, which is rethrown
        // here so the test fails with it.
        Object o = Peek.serial(c);
        if(o instanceof Exception)
            throw (Exception)o;
        return (T)o;
    }

    /** Main menu item (DOWN downs times), its lobby, PLAY: the table. */
    static void sitDown(int downs, int page) throws Exception
    {
        for(int k = 0; k < downs; k++)
            TestMidlet.key(TestMidlet.DOWN);
        TestMidlet.key(TestMidlet.FIRE);
        Peek.waitPage(page);
        TestMidlet.key(TestMidlet.FIRE);
        TestMidlet.waitState(7, 10000);
    }

    static boolean results()
    {
        return t().phase == 5 && GameTable.resultsEndVisible;
    }

    static boolean turn()
    {
        // An open raise panel would take the key, so it does not count as a turn.
        return GameTable.canPlay && t().currentSeat == GameTable.userSeat && t().phase == 2 && !t().raisePanelOpen;
    }

    static boolean over()
    {
        // dealStage 4 together with the visible results is the end of the game.
        return t().dealStage == 4 && results();
    }

    /** Plays as the user until stop holds: key at each turn, FIRE at each hand's results. */
    static void playUntil(String what, int key, Callable<Boolean> stop) throws Exception
    {
        // A 90 s limit across the whole loop, polled every 5 ms.
        for(long end = System.currentTimeMillis() + 90000; ; Thread.sleep(5))
        {
            // 0 stops and 1 presses nothing: while the canvas is waiting, or while the standings
            // (subState 5) show in mode 1, the test itself must decide when to go on.
            int press = ui(() -> stop.call() ? 0 : MidletCanvas.instance.waiting || Player.standings.subState == 5 && MidletCanvas.mode == 1 ? 1
                : turn() ? key
                : results() ? TestMidlet.FIRE : 1);
            if(press == 0)
                return;
            if(press != 1)
            {
                TestMidlet.key(press);
                // An empty round trip through ui after each press, so the next poll sees the key's
                // effect.
                ui(() -> null);
            }
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
        }
    }

    /** The seats with status 1, and their chips. */
    static long[] inPlay()
    {
        // r[0] counts the seats in play and r[1] sums their chips.
        long[] r = new long[2];
        for(Player s : t().seats)
            if(s.status == 1)
            {
                r[0]++;
                r[1] += s.chips;
            }
        return r;
    }

    /** Takes the chips of the seat in play nearest to seat from, going by step: it goes out in the next hand. */
    static int bust(int seat, int step)
    {
        // Skips seats that are out or empty (status other than 1) in the direction given by step.
        while(t().seats[seat].status != 1)
            seat += step;
        t().seats[seat].chips = 0;
        return seat;
    }

    /** Where the standings (Player.standings.paint) draw the seat's name: the order of the drawn strings. */
    static int placed(int seat) throws Exception
    {
        List<String> drawn = new ArrayList<>();
        ui(() -> {
            // A Graphics stub that records only the strings; their order is the order of the
            // standings.
            Player.standings.paint(new Graphics() {
                public void drawString(String s, int x, int y, int anchor)
                {
                    drawn.add(s);
                }

                public void setClip(int x, int y, int w, int h) { }

                public void setColor(int rgb) { }

                public int getColor()
                {
                    return 0;
                }

                public void setFont(javax.microedition.lcdui.Font font) { }

                public void fillRect(int x, int y, int w, int h) { }
            });
            return null;
        });
        // A lower index means the name is drawn earlier, which is a higher place; -1 means the
        // name is not drawn.
        return drawn.indexOf(GameTable.seatNames[seat]);
    }

    static void gameOverBar() throws Exception
    {
        // The dialog's message is word 51, the game-over bar.
        assertEquals(Peek.word(51), MidletCanvas.instance.dialog.curMessage);
    }

    @Test
    public void a_cashTableTakesTheBuyInAndItsEndReturnsTheChips() throws Exception
    {
        TestMidlet.key(TestMidlet.FIRE);
        Peek.waitPage(0);
        // A 700 bankroll is short of the 1000 buy-in, so the seat gets all 700 and the bankroll
        // goes to 0.
        ui(() -> p.chips = 700L);
        TestMidlet.key(TestMidlet.FIRE);
        TestMidlet.waitState(7, 10000);
        Peek.until("the bankroll taken, short of the 1000 buy-in", 2000, () -> p.chips == 0 && t().seats[GameTable.userSeat].chips == 700);
        ui(() -> {
            // Seats 0 to 4 are the computer seats; with their chips gone, the game ends after the
            // hand.
            for(int s = 0; s < 5; s++)
                t().seats[s].chips = 0;
            return null;
        });
        playUntil("the computer seats bust", KEY_CALL, ModesTest::over);
        assertEquals("only the user is left", 1, inPlay()[0]);
        gameOverBar();
        long left = t().seats[GameTable.userSeat].chips;
        TestMidlet.key(TestMidlet.FIRE);
        Peek.waitPage(5);
        assertEquals(1, MidletCanvas.instance.phase);
        assertEquals(left, p.chips);
        assertEquals(0, p.pendingChips);
        // lastResult is the chips brought back minus the 700 brought to the table.
        assertEquals("against the 700 brought", left - 700, Peek.get("GameTable", "lastResult"));
        assertTrue(GameTable.leftCashTable);
        TestMidlet.key(TestMidlet.POUND);
        Peek.waitPage(1);
    }

    @Test
    public void b_sitAndGoPlaysOnWithoutTheUserOnceTheUserBusts() throws Exception
    {
        sitDown(1, 8);
        ui(() -> {
            // The user's chips (seat 5) move to seat 0, so the total stays 6 × 1500 and the user
            // busts in the next hand.
            t().seats[0].chips += t().seats[5].chips;
            return t().seats[5].chips = 0;
        });
        playUntil("the user busts", KEY_CALL, () -> results() && t().seats[5].status == 2);
        assertTrue("the user's bust ended no game", t().dealStage < 4);
        // The slower frames let the waiting state be seen before the rest of the game plays out.
        frame(300);
        TestMidlet.key(TestMidlet.FIRE);
        Peek.until("waiting", 3000, () -> MidletCanvas.instance.waiting && t().isWaiting());
        frame(5);
        Peek.until("the rest played out", 5000, ModesTest::over);
        assertFalse(t().isWaiting());
        gameOverBar();
        // Every chip ends up with one seat: 6 seats × 1500 each.
        assertArrayEquals("one seat has the chips", new long[] {1, 6 * 1500}, ui(ModesTest::inPlay));
        TestMidlet.key(TestMidlet.FIRE);
        Peek.waitPage(8);
        assertEquals(2, MidletCanvas.instance.phase);
        TestMidlet.key(TestMidlet.POUND);
        Peek.waitPage(1);
    }

    @Test
    public void c_tournamentShowsStandingsAtEachLevelAndAtTheEnd() throws Exception
    {
        sitDown(2, 7);
        Player view = Player.standings;
        playUntil("the user's turn", KEY_CALL, ModesTest::turn);
        TestMidlet.key(KEY_FOLD);
        assertFalse("no fast mode in a tournament", ui(() -> CardTableScreen.fastMode));
        // With handsPlayed at 3, the next results are those of the 4th hand.
        ui(() -> t().handsPlayed = 3);
        playUntil("the 4th hand's results", KEY_FOLD, ModesTest::results);
        // The first seat in play goes out in the 5th hand, the last computer seat in play in the 6th.
        int first = ui(() -> bust(0, 1));
        playUntil("seat " + first + " out in the 5th", KEY_FOLD, () -> results() && t().seats[first].status == 2);
        int last = ui(() -> bust(4, -1));
        playUntil("the level's standings", KEY_FOLD, () -> Player.standings.subState == 5);
        // Level 1 is reached after the 6th hand, and the game goes on.
        assertEquals("after the 6th hand", "6 1", t().handsPlayed + " " + view.level);
        assertTrue(t().dealStage < 4);
        assertTrue("out later, placed higher", placed(last) < placed(first));
        // The user's seat busts in the next hand, leaving the last computer seat as the winner.
        ui(() -> t().seats[5].chips = 0);
        TestMidlet.key(TestMidlet.FIRE);
        assertEquals(0, (int)ui(() -> view.subState));
        // FIRE closes the standings (subState 0), and the blinds have risen to level 1: 25 << 1 =
        // 50.
        assertEquals(50, t().smallBlind);
        playUntil("the final standings", KEY_CALL, () -> Player.standings.subState == 5 && t().dealStage == 4);
        assertEquals(1, ui(ModesTest::inPlay)[0]);
        // The small blind is 25 doubled at each level, so it tells which level the standings
        // showed.
        assertEquals("the level of the blinds shown", 25L << view.level, t().smallBlind);
        assertTrue("the user out last of the three", placed(GameTable.userSeat) < placed(last) && placed(last) < placed(first));
        TestMidlet.key(TestMidlet.FIRE);
        Peek.waitPage(7);
        assertEquals(3, MidletCanvas.instance.phase);
        // Going back to the lobby replaces the standings with a new object at subState 0 and level
        // 0.
        assertNotSame(view, Player.standings);
        assertEquals("a fresh tournament", "0 0", Player.standings.subState + " " + Player.standings.level);
        TestMidlet.key(TestMidlet.POUND);
        Peek.waitPage(1);
    }

    @Test
    public void d_headToHeadFoldGoesFastForTheHandAndABustEndsIt() throws Exception
    {
        sitDown(3, 12);
        assertEquals(MidletCanvas.playerCount, ui(ModesTest::inPlay)[0]);
        playUntil("the user's turn", KEY_CALL, ModesTest::turn);
        assertFalse(CardTableScreen.fastMode);
        TestMidlet.key(KEY_FOLD);
        // Folding turns on fast mode for the rest of the hand; the next hand starts without it.
        assertTrue("fast after the fold", ui(() -> CardTableScreen.fastMode));
        playUntil("the results", KEY_CALL, ModesTest::results);
        ui(() -> {
            // Seat 2's chips go to the user's seat 5, so seat 2 busts in the next hand and the
            // 2000 total ends up in one seat.
            t().seats[5].chips += t().seats[2].chips;
            return t().seats[2].chips = 0;
        });
        TestMidlet.key(TestMidlet.FIRE);
        assertFalse("not fast at the next hand", ui(() -> CardTableScreen.fastMode));
        playUntil("one seat busts", KEY_CALL, ModesTest::over);
        assertArrayEquals("one seat has the chips", new long[] {1, 2000}, ui(ModesTest::inPlay));
        gameOverBar();
        TestMidlet.key(TestMidlet.FIRE);
        Peek.waitPage(12);
        assertEquals(5, MidletCanvas.instance.phase);
    }
}
