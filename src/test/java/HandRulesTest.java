import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** The rules: hand ranking and its card layout, the pots, the betting round. */
public class HandRulesTest
{
    static final int BET = 0, CALL = 1, FOLD = 2, CHECK = 3, RAISE = 4, ALLIN = 5;

    /** "As Td 2c" -> cards as suit * 13 + rank - 1, ace 0. */
    static int[] cards(String s)
    {
        String[] names = s.split(" ");
        int[] c = new int[names.length];
        for(int k = 0; k < names.length; k++)
            c[k] = "cdhs".indexOf(names[k].charAt(1)) * 13 + "A23456789TJQK".indexOf(names[k].charAt(0));
        return c;
    }

    static char rank(int card)
    {
        return "A23456789TJQK".charAt(card % 13);
    }

    static long best(String hand, int[] out)
    {
        int[] c = cards(hand);
        return GameTable.best(c, c.length, out);
    }

    static long best(String hand)
    {
        return best(hand, new int[5]);
    }

    /** act() tells the MIDlet about the user's seat only: no user here. */
    @Before
    public void noUser()
    {
        GameTable.userSeat = -1;
    }

    /**
     * Each combination from 7 cards, each beating the one before, with the layout the results read
     * (CardTableScreen.describeHand, drawHand): the five cards are the hand's own, entry 4 holds the
     * deciding rank (the straight's top, the pair's rank ...), two pair and full house their two
     * ranks at 1 and 4, and a straight flush is named royal only with the ace at 4.
     */
    @Test
    public void combinationsAndTheirLayout()
    {
        String[][] hands = {
            {"As Jd 9c 7h 5s 3d 2c", "A"},
            {"9s 9d Ac 7h 5s 3d 2c", "9"},
            {"9s 9d 4c 4h Ks Kd 2c", "K9"},
            {"7s 7d 7c Kh 5s 3d 2c", "7"},
            {"9s 8s 7d 6c 5h 4s Kc", "9"},
            {"Ah Jh 9h 7h 2h 3h Kc", "A"},
            {"Ks Kd Kc 4h 4s 4d 2c", "K4"},
            {"5s 5d 5c 5h Ks Kd Kc", "5"},
            {"9h 8h 7h 6h 5h 9d 9c", "9"},
            {"Ah Kh Qh Jh Th 9h 9c", "A"}};
        long last = -1;
        for(int kind = 0; kind < hands.length; kind++)
        {
            String name = hands[kind][0];
            int[] out = new int[5];
            long score = best(name, out);
            assertEquals(name, Math.min(kind, 8), score >> 20);
            assertTrue(name + " beats the one before", score > last);
            last = score;
            String ranks = hands[kind][1];
            assertEquals(name + " " + Arrays.toString(out), ranks.charAt(ranks.length() - 1), rank(out[4]));
            if(ranks.length() == 2)
                assertEquals(name, ranks.charAt(0), rank(out[1]));
            int[] own = cards(name);
            Arrays.sort(own);
            for(int k = 0; k < 5; k++)
            {
                assertTrue(name + " shows its own cards", Arrays.binarySearch(own, out[k]) >= 0);
                for(int j = 0; j < k; j++)
                    assertNotEquals(name + " shows a card once", out[j], out[k]);
            }
        }
    }

    /** A2345 is the lowest straight, 5 high; with a 6 the hand plays 23456; A2345 suited is no royal. */
    @Test
    public void aceLowStraight()
    {
        int[] out = new int[5];
        long wheel = best("As 2d 3c 4h 5s Kd Kc", out);
        assertEquals(4, wheel >> 20);
        assertEquals('5', rank(out[4]));
        assertTrue(best("2s 3d 4c 5h 6s Kd Kc") > wheel);
        assertTrue(wheel > best("Ks Kd Kc 4h 5s 9d Jc"));
        best("As 2d 3c 4h 5s 6d Kc", out);
        assertEquals('6', rank(out[4]));
        long steel = best("Ah 2h 3h 4h 5h Kd Qc", out);
        assertEquals(8, steel >> 20);
        assertEquals('5', rank(out[4]));
        assertTrue(best("2h 3h 4h 5h 6h Kd Qc") > steel);
    }

    /** Equal combinations: the kickers decide, down to the fifth card; the board alone ties. */
    @Test
    public void kickersDecide()
    {
        assertTrue(best("9s 9d 7c 4h 2s Ac 3d") > best("9s 9d 7c 4h 2s Kc 3h"));
        assertTrue(best("Js Jd 5c 5h 2s Ac 3d") > best("Js Jd 5c 5h 2s Kc 3h"));
        assertTrue(best("Ah Jd 9c 7s 2d 5c 3h") > best("Ah Jd 9c 7s 2d 4c 3d"));
        assertTrue(best("Qs Qd Qc 8h 2s Kc 3d") > best("Qs Qd Qc 8h 2s Jc 3h"));
        assertEquals(best("As Ks Qd Jc Th 2c 3d"), best("As Ks Qd Jc Th 4h 5d"));
        assertEquals(best("7s 7d 7c 7h As 2c 3d"), best("7s 7d 7c 7h As Kc Kd"));
    }

    /** A table of the given chips, seats in play, betting (phase 2) as a round starts. */
    static GameTable table(long... chips)
    {
        GameTable t = new GameTable(null, null);
        for(int s = 0; s < 6; s++)
        {
            t.seats[s] = Player.create();
            t.seats[s].status = s < chips.length ? 1 : 0;
            t.seats[s].folded = s >= chips.length;
            t.seats[s].chips = s < chips.length ? chips[s] : 0;
        }
        t.phase = 2;
        t.smallBlind = 5;
        t.lastRaise = 10;
        t.turn = 0;
        return t;
    }

    static long[] pay(GameTable t, int button, long[] contrib, long[] rank)
    {
        t.buttonSeat = button;
        System.arraycopy(contrib, 0, t.contrib, 0, 6);
        t.pay(rank);
        long[] paid = new long[6];
        for(int s = 0; s < 6; s++)
            paid[s] = t.seats[s].payout;
        return paid;
    }

    /** A short all-in wins the main pot only, the side pot goes to the best of the rest; folded chips go to the winners. */
    @Test
    public void sidePots()
    {
        long[] paid = pay(table(0, 0, 0, 0), 0, new long[] {100, 300, 300, 50, 0, 0}, new long[] {9, 5, 3, -1, -1, -1});
        assertArrayEquals(new long[] {350, 400, 0, 0, 0, 0}, paid);
        // The short stack ties the main pot; the side pot is the other winner's alone.
        paid = pay(table(0, 0, 0), 0, new long[] {50, 200, 200, 0, 0, 0}, new long[] {7, 7, 3, -1, -1, -1});
        assertArrayEquals(new long[] {75, 375, 0, 0, 0, 0}, paid);
    }

    /** A tie splits the pot; the odd chip goes to the first winner left of the button. */
    @Test
    public void splitPotOddChip()
    {
        long[] contrib = {5, 20, 20, 0, 20, 0};
        long[] rank = {-1, 4, 8, 0, 8, -1};
        assertArrayEquals(new long[] {0, 0, 32, 0, 33, 0}, pay(table(0, 0, 0, 0, 0), 3, contrib, rank));
        assertArrayEquals(new long[] {0, 0, 33, 0, 32, 0}, pay(table(0, 0, 0, 0, 0), 1, contrib, rank));
    }

    /**
     * A bet and raises set the minimum raise to the last full raise; a short all-in raise keeps it;
     * a raise beyond the chips puts the chips; all-in seats are skipped and the round ends when
     * every seat still in has matched the bet.
     */
    @Test
    public void raisesAndAllIns()
    {
        GameTable t = table(1000, 1000, 100, 40);
        assertEquals(10, t.minRaise());
        assertEquals(1000, t.maxRaise());
        t.raiseAmount = 30;
        t.act(0, BET, false);
        assertEquals(0, GameTable.focusSeat);
        assertEquals(1, t.pickActiveSeat());
        assertEquals(30, t.minRaise());
        t.raiseAmount = 50;
        t.act(1, RAISE, false);
        assertEquals(80, t.currentBet);
        assertEquals("seat 2 can raise only all in", 20, t.minRaise());
        assertTrue(t.raiseOnlyAllIn());
        t.raiseAmount = 500;
        t.act(2, RAISE, false);
        assertEquals(0, t.seats[2].chips);
        assertEquals(100, t.currentBet);
        assertEquals(ALLIN, GameTable.labelKinds[2]);
        assertEquals(3, t.pickActiveSeat());
        t.act(3, CALL, false);
        assertEquals(40, t.seats[3].bet);
        assertEquals(ALLIN, GameTable.labelKinds[3]);
        assertEquals(0, t.pickActiveSeat());
        assertEquals("a short all-in raise keeps the minimum", 50, t.minRaise());
        assertFalse(t.raiseOnlyAllIn());
        t.act(0, CALL, false);
        assertEquals(1, t.pickActiveSeat());
        t.act(1, CALL, false);
        assertEquals(-1, t.pickActiveSeat());
        assertTrue(t.isRoundOver());
        assertEquals(100 + 100 + 100 + 40, t.totalPot());
        assertArrayEquals(new long[] {100, 100, 100, 40, 0, 0}, t.contrib);
    }

    /** Checks go round; a bet reopens the round for the others; folded seats are skipped. */
    @Test
    public void roundEndsWhenEveryoneMatched()
    {
        GameTable t = table(500, 500, 500);
        t.act(0, CHECK, false);
        t.act(1, CHECK, false);
        assertEquals(2, t.pickActiveSeat());
        t.raiseAmount = 20;
        t.act(2, BET, false);
        assertEquals(0, t.pickActiveSeat());
        t.act(0, FOLD, false);
        assertEquals(1, t.pickActiveSeat());
        t.act(1, CALL, false);
        assertEquals(CALL, GameTable.labelKinds[1]);
        assertEquals(-1, t.pickActiveSeat());
        assertEquals(-1, t.nextToAct(2));
        // Two seats left, one of them all in: the other acts only while behind.
        t = table(500, 0, 500);
        t.seats[1].bet = 200;
        t.currentBet = 200;
        t.act(0, FOLD, false);
        assertEquals(2, t.pickActiveSeat());
        t.act(2, CALL, false);
        assertEquals(-1, t.pickActiveSeat());
    }

    /** Four raises in a round cap it; so does nobody left to answer. */
    @Test
    public void raiseCap()
    {
        GameTable t = table(1000, 1000, 1000);
        for(int k = 0; k < 4; k++)
        {
            assertFalse("raise " + k, t.raiseCapped());
            t.raiseAmount = t.minRaise();
            t.act(k % 2, k == 0 ? BET : RAISE, false);
        }
        assertTrue(t.raiseCapped());
        t = table(1000, 0, 0);
        t.seats[1].bet = t.seats[2].bet = t.currentBet = 30;
        assertTrue("nobody can answer a raise", t.raiseCapped());
    }

    /** A computer seat raises at least the minimum, also when that is no multiple of the small blind. */
    @Test
    public void computerRaiseIsAtLeastTheMinimum()
    {
        GameTable t = table(1000, 1000, 47);
        t.round = 2;
        t.hole[0] = cards("Ac Ad");
        t.raiseAmount = 10;
        t.act(1, BET, false);
        t.act(2, ALLIN, false);
        assertEquals(0, t.pickActiveSeat());
        assertEquals(37, t.minRaise());
        int raises = 0;
        for(int k = 0; k < 40; k++)
            if(t.decide(0) == RAISE)
            {
                raises++;
                assertTrue("a raise of " + t.raiseAmount + ", the minimum " + t.minRaise(), t.raiseAmount >= t.minRaise());
            }
        assertTrue(raises > 0);
    }
}
