import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * A cash table of the running MIDlet, played with the user's keys. The tests share one table and
 * read it on the canvas's own thread, between two frames. The frames are shortened from 66 ms to
 * 5 ms: the table counts frames, not time, so it plays the same, only faster.
 */
public class CashTableTest
{
    static final int BET = 0, CALL = 1, FOLD = 2, CHECK = 3, RAISE = 4, ALLIN = 5, SMALL = 6, BIG = 7;
    static final int KEY_CALL = 49, KEY_RAISE = 50, KEY_FOLD = 51;

    @BeforeClass
    public static void toCashTable() throws Exception
    {
        TestMidlet.start(false, false);
        Field frame = MidletCanvas.class.getDeclaredField("MS_PER_FRAME");
        frame.setAccessible(true);
        frame.set(null, 5);
        TestMidlet.waitState(1, 10000);
        TestMidlet.key(TestMidlet.FIRE);
        TestMidlet.waitState(13, 5000);
        TestMidlet.key(TestMidlet.STAR);
        TestMidlet.waitState(6, 10000);
        Thread.sleep(300);
        TestMidlet.key(TestMidlet.FIRE);
        Thread.sleep(500);
        TestMidlet.key(TestMidlet.FIRE);
        TestMidlet.waitState(7, 20000);
    }

    static GameTable t()
    {
        return MidletCanvas.instance.table;
    }

    static int user()
    {
        return GameTable.userSeat;
    }

    /** Runs c on the canvas's thread, between two frames. */
    @SuppressWarnings("unchecked")
    static <T> T ui(Callable<T> c) throws Exception
    {
        Object[] result = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> {
            try
            {
                result[0] = c.call();
            }
            catch(Throwable e)
            {
                result[1] = e;
            }
            done.countDown();
        });
        if(!done.await(5, TimeUnit.SECONDS))
            throw new AssertionError("the canvas thread is stuck: " + dump());
        if(result[1] instanceof Error)
            throw (Error)result[1];
        if(result[1] != null)
            throw (Exception)result[1];
        return (T)result[0];
    }

    static String dump()
    {
        GameTable t = t();
        StringBuilder b = new StringBuilder("state=" + MidletCanvas.state);
        if(t != null)
        {
            b.append(" phase=" + t.phase + " round=" + t.round + " stage=" + t.dealStage + " cur=" + t.currentSeat + " turn="
                + t.pickActiveSeat() + " focus=" + GameTable.focusSeat + " canPlay=" + GameTable.canPlay + " panel=" + t.raisePanelOpen
                + " end=" + GameTable.resultsEndVisible + " bet=" + t.currentBet + " seats=");
            for(int s = 0; s < 6; s++)
                b.append(t.seats[s].status).append(t.seats[s].folded ? "f" : "").append(':').append(t.seats[s].chips).append('/')
                    .append(t.seats[s].bet).append(' ');
            b.append("labels=" + Arrays.toString(GameTable.labelKinds));
        }
        return b.toString();
    }

    /** Waits until c holds (read on the canvas's thread), else fails with the table's state. */
    static void await(String what, long ms, Callable<Boolean> c) throws Exception
    {
        for(long end = System.currentTimeMillis() + ms; !ui(c); Thread.sleep(20))
            if(System.currentTimeMillis() > end)
                fail("no " + what + " after " + ms + " ms: " + dump());
    }

    static int labels;
    static String wrongLabel;

    /** On the canvas's thread: the label of a computer seat that has just acted tells what it did. */
    static void watchLabel()
    {
        int s = GameTable.focusSeat;
        int kind = s < 0 || s == user() ? -1 : GameTable.labelKinds[s];
        if(kind < 0)
            return;
        Player seat = t().seats[s];
        long bet = t().currentBet, blind = t().smallBlind;
        boolean ok = kind == FOLD ? seat.folded
            : kind == ALLIN ? seat.chips == 0
            : kind == SMALL || kind == BIG ? seat.bet == (kind == SMALL ? blind : 2 * blind) || seat.chips == 0
            : !seat.folded && seat.bet == bet && (kind == CHECK || bet > 0);
        labels++;
        if(!ok && wrongLabel == null)
            wrongLabel = "seat " + s + " label " + kind + ": " + dump();
    }

    /** 1: the user is to act; 2: the results of a hand show and a key deals the next one. */
    static int next() throws Exception
    {
        int[] seen = new int[1];
        await("turn or results", 60000, () -> {
            GameTable t = t();
            watchLabel();
            seen[0] = t.phase == 5 && GameTable.resultsEndVisible ? 2
                : GameTable.canPlay && t.currentSeat == user() && !t.raisePanelOpen && t.phase == 2 ? 1 : 0;
            return seen[0] != 0;
        });
        return seen[0];
    }

    /**
     * Presses key and waits until the table has taken the user's action; then the bet, the user's
     * bet, chips and label, and 1 if the user folded.
     */
    static long[] act(int key) throws Exception
    {
        long[] after = new long[5];
        TestMidlet.key(key);
        await("action", 5000, () -> {
            Player me = t().seats[user()];
            after[0] = t().currentBet;
            after[1] = me.bet;
            after[2] = me.chips;
            after[3] = GameTable.labelKinds[user()];
            after[4] = me.folded ? 1 : 0;
            return !GameTable.canPlay;
        });
        return after;
    }

    /** Folds every turn until the results show. */
    static void foldToResults() throws Exception
    {
        while(next() == 1)
            act(KEY_FOLD);
    }

    /** At the results: a key deals the next hand, the button moves to the next seat in play. */
    static void deal() throws Exception
    {
        int button = ui(() -> {
            int s = t().buttonSeat;
            do
                s = (s + 1) % 6;
            while(t().seats[s].status != 1);
            return s;
        });
        TestMidlet.key(TestMidlet.FIRE);
        await("next hand", 5000, () -> t().phase != 5);
        assertEquals("button", button, t().buttonSeat);
    }

    static long[] chips()
    {
        long[] c = new long[6];
        for(int s = 0; s < 6; s++)
            c[s] = t().seats[s].chips;
        return c;
    }

    /**
     * Hand after hand with keys: the computer seats before the user act, each label telling what it
     * did; '1' calls (the user's bet matches the bet) or checks, '2' opens the raise panel whose
     * amount stays within minRaise..maxRaise and FIRE raises the bet by it, '3' folds; the results
     * show and a key deals the next hand with the next button.
     */
    @Test
    public void playsHandsWithKeys() throws Exception
    {
        int called = 0, raised = 0, folded = 0, acted = 0;
        labels = 0;
        wrongLabel = null;
        for(int hand = 0; hand < 8 && (called == 0 || raised == 0 || folded == 0); hand++)
        {
            boolean first = true;
            while(next() == 1)
            {
                GameTable t = t();
                int u = user();
                Player me = t.seats[u];
                long bet = t.currentBet, mine = me.bet, chips = me.chips, toCall = bet - mine;
                if(first && t.round == 2)
                    for(int s = (t.bbSeat + 1) % 6; s != u; s = (s + 1) % 6)
                        if(t.seats[s].status == 1)
                        {
                            Player p = t.seats[s];
                            assertTrue("seat " + s + " acted before the user: " + dump(), p.folded || p.chips == 0 || p.bet > (s == t.sbSeat ? t.smallBlind : 0));
                            acted++;
                        }
                first = false;
                if(toCall > 100 || called > 0 && raised > 0)
                {
                    assertArrayEquals(new long[] {bet, mine, chips, FOLD, 1}, act(KEY_FOLD));
                    folded++;
                }
                else if(called == 0 || t.raiseCapped() || t.raiseOnlyAllIn())
                {
                    assertArrayEquals(new long[] {bet, bet, chips - toCall, toCall > 0 ? CALL : CHECK, 0}, act(KEY_CALL));
                    called++;
                }
                else
                {
                    TestMidlet.key(KEY_RAISE);
                    await("raise panel", 5000, () -> t.raisePanelOpen);
                    long min = t.minRaise();
                    assertEquals(min, t.raiseAmount);
                    assertTrue(min >= 2 * t.smallBlind);
                    TestMidlet.key(TestMidlet.DOWN);
                    TestMidlet.key(TestMidlet.UP);
                    long more = Math.min(t.maxRaise(), min + 2 * t.smallBlind);
                    await("raise of " + more, 5000, () -> t.raiseAmount == more);
                    assertArrayEquals(new long[] {bet + more, bet + more, chips - toCall - more, bet == 0 ? BET : RAISE, 0}, act(TestMidlet.FIRE));
                    raised++;
                }
            }
            deal();
        }
        assertTrue("called " + called + ", raised " + raised + ", folded " + folded, called > 0 && raised > 0 && folded > 0);
        assertTrue("no computer seat acted before the user", acted > 0);
        assertNull(wrongLabel);
        assertTrue("labels seen: " + labels, labels > 0);
    }

    /**
     * Every hand pays out its pot, each seat's chips moving by its payout less its stake; a showdown
     * shows each hand in play as GameTable.best of its seven cards and places and pays the best.
     */
    @Test
    public void showdownPaysTheBestHand() throws Exception
    {
        foldToResults();
        for(int hand = 0; hand < 12; hand++)
        {
            long[] before = ui(() -> chips());
            deal();
            foldToResults();
            boolean showdown = ui(() -> {
                GameTable t = t();
                long paid = 0, staked = 0, top = -1;
                for(int s = 0; s < 6; s++)
                {
                    // The screen zeroes the user's payout once the results show: the dealer's scores keep it.
                    Player seat = t.seats[s];
                    long payout = GameTable.deck.scores[s] + t.contrib[s];
                    assertEquals("seat " + s, before[s] - t.contrib[s] + payout, seat.chips);
                    paid += payout;
                    staked += t.contrib[s];
                }
                assertEquals(staked, paid);
                if(t.round != 6)
                    return false;
                long[] score = new long[6];
                for(int s = 0; s < 6; s++)
                    if(t.seats[s].status == 1 && !t.seats[s].folded)
                    {
                        int[] hand7 = {t.board[0], t.board[1], t.board[2], t.board[3], t.board[4], t.hole[s][0], t.hole[s][1]};
                        int[] out = new int[5];
                        score[s] = GameTable.best(hand7, 7, out);
                        top = Math.max(top, score[s]);
                        int[] shown = Arrays.copyOfRange(GameTable.deck.values, s * 7, s * 7 + 6);
                        assertArrayEquals("seat " + s, new int[] {out[0], out[1], out[2], out[3], out[4], (int)(score[s] >> 20)}, shown);
                    }
                for(int s = 0; s < 6; s++)
                    if(t.seats[s].status == 1 && !t.seats[s].folded)
                    {
                        assertEquals("seat " + s + " placed first", score[s] == top, GameTable.deck.values[s * 7 + 6] == 1);
                        if(score[s] == top)
                            assertTrue("winner " + s + " paid", t.seats[s].payout > 0 && GameTable.deck.scores[s] == t.seats[s].payout - t.contrib[s]);
                    }
                return true;
            });
            if(showdown)
                return;
        }
        fail("no showdown in 12 hands");
    }

    /** The chips at the table and in the pot stay the same through the bets, pots and payouts of several hands. */
    @Test
    public void chipsAreConserved() throws Exception
    {
        Callable<Long> total = () -> {
            long sum = t().totalPot();
            for(int s = 0; s < 6; s++)
                sum += t().seats[s].chips;
            return sum;
        };
        foldToResults();
        long start = ui(total);
        for(int hand = 0; hand < 3; hand++)
        {
            deal();
            for(long end = System.currentTimeMillis() + 60000; ; Thread.sleep(20))
            {
                assertEquals(dump(), start, (long)ui(total));
                assertTrue(dump(), System.currentTimeMillis() < end);
                int state = ui(() -> t().phase == 5 && GameTable.resultsEndVisible ? 2 : GameTable.canPlay && t().currentSeat == user() ? 1 : 0);
                if(state == 2)
                    break;
                if(state == 1)
                    act(KEY_FOLD);
            }
        }
    }

    /** A computer seat left without chips is out of the next hands; the table plays on with the user's chips. */
    @Test
    public void bustedSeatIsOut() throws Exception
    {
        foldToResults();
        for(int hand = 0; hand < 12; hand++)
        {
            // The next hand's blinds (the two seats in play after the next button) get 1 chip.
            int[] target = new int[2];
            long[] before = ui(() -> {
                int seat = t().buttonSeat, n = 0;
                for(int k = 0; k < 3; k++)
                {
                    do
                        seat = (seat + 1) % 6;
                    while(t().seats[seat].status != 1);
                    if(k > 0 && seat != user())
                        t().seats[target[n++] = seat].chips = 1;
                }
                target[1] = target[n - 1];
                return chips();
            });
            deal();
            foldToResults();
            GameTable t = t();
            int s = t.seats[target[0]].chips == 0 ? target[0] : target[1], u = user();
            if(t.seats[s].chips == 0)
            {
                assertEquals(dump(), 2, t.seats[s].status);
                assertEquals("the table plays on", 3, t.dealStage);
                assertEquals(before[u] + GameTable.deck.scores[u], t.seats[u].chips);
                deal();
                while(next() == 1)
                {
                    assertTrue(t.seats[s].folded);
                    assertEquals(-1, GameTable.labelKinds[s]);
                    act(KEY_FOLD);
                }
                assertEquals(2, t.seats[s].status);
                assertEquals("seat " + s + " not in the hand", 127, GameTable.deck.values[s * 7 + 6]);
                assertEquals(1, t.seats[u].status);
                return;
            }
        }
        fail("the seats left with 1 chip never lost it");
    }

    /** A big blind all in for less than the blind: the bet to call is still the big blind. */
    @Test
    public void shortBigBlindStillSetsTheBet() throws Exception
    {
        for(int hand = 0; hand < 4; hand++)
        {
            foldToResults();
            deal();
            boolean[] shortened = new boolean[1];
            long[] bet = new long[2];
            await("pre-flop betting", 20000, () -> {
                GameTable t = t();
                Player big = t.seats[t.bbSeat];
                if(t.phase == 1 && t.bbSeat != user() && big.bet == 0 && !shortened[0])
                {
                    big.chips = Math.min(big.chips, 3);
                    shortened[0] = true;
                }
                bet[0] = t.currentBet;
                bet[1] = 2 * t.smallBlind;
                return t.phase >= 2;
            });
            if(shortened[0])
            {
                assertTrue("bet " + bet[0] + ", big blind " + bet[1] + ": " + dump(), bet[0] >= bet[1]);
                return;
            }
        }
        fail("the big blind was the user's in 4 hands");
    }
}
