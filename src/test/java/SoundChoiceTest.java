/*
 * Checks that the sound answer persists across a restart: two isolated starts share file record
 * stores, so '#' in the first run turns sound off and the second run must start with it off, where
 * '*' then turns it back on.
 */
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** The sound question's answer is kept in the record store across emulator restarts. */
public class SoundChoiceTest
{
    static boolean soundEnabled() throws Exception
    {
        // Reads the private field on the singleton from Player.getInstance, loaded through the
        // latest start's class loader, so each start's own instance is read.
        return (Boolean)Peek.get(Class.forName("Player", true, Peek.loader).getMethod("getInstance").invoke(null), "soundEnabled");
    }

    @Test
    public void soundChoiceSurvivesARestart() throws Exception
    {
        // File record stores are kept across the starts of one JVM, which is what carries the
        // answer over.
        Peek.start(true, true);
        TestMidlet.waitState(1, 10000);
        TestMidlet.key(TestMidlet.FIRE);
        TestMidlet.waitState(13, 5000);
        TestMidlet.key(TestMidlet.POUND);
        Peek.until("'#' turns sound off", 3000, () -> Peek.state() != 13 && !soundEnabled());
        Peek.start(true, true);
        TestMidlet.waitState(1, 10000);
        assertFalse("off after the restart", soundEnabled());
        TestMidlet.key(TestMidlet.FIRE);
        TestMidlet.waitState(13, 5000);
        TestMidlet.key(TestMidlet.STAR);
        Peek.until("'*' turns sound on", 3000, () -> Peek.state() != 13 && soundEnabled());
    }
}
