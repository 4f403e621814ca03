/*
 * Drives startup in the emulator and checks states, the language menu and the words it loads. The
 * first three tests trace MidletCanvas states through Peek and read private fields. Word checks
 * compare Peek.word against the line in src/main/words. The last test calls loadBabble on the
 * test's own classes, not an isolated start.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

/** Splash and intro, the language menu or HO-LangList, and the words of every language. */
public class StartupTest
{
    static int menuIndex() throws Exception
    {
        return (Integer)Peek.get(Peek.get("MidletCanvas", "instance"), "menuIndex");
    }

    @Test
    public void languageMenuOffersFiveWrapsAndSwitchesTheWords() throws Exception
    {
        Peek.start(true, false);
        String states = Peek.trace(1, 10000);
        // The trace starts from -1, so it holds every state read; states 17 and 12 may be missed
        // or skipped, but 0 and 2 must come in that order before 1.
        assertTrue(states, states.matches("( 17)? 0 2( 12)? 1"));
        assertArrayEquals(new int[] {0, 1, 2, 3, 4}, (int[])Peek.get(Peek.get("MidletCanvas", "instance"), "languages"));
        TestMidlet.key(TestMidlet.UP);
        // UP from index 0 wraps to 4, the last of the five entries.
        Peek.until("UP wraps to the last language", 2000, () -> menuIndex() == 4);
        TestMidlet.key(TestMidlet.DOWN);
        Peek.until("DOWN wraps to the first", 2000, () -> menuIndex() == 0);
        // DOWN moves from 0 to 1, and FIRE picks that entry, which leads to state 13.
        TestMidlet.key(TestMidlet.DOWN);
        TestMidlet.key(TestMidlet.FIRE);
        TestMidlet.waitState(13, 3000);
        assertEquals(1, ((Number)Peek.get("MidletCanvas", "languageIndex")).intValue());
        assertEquals(Peek.text("fr-FR", 162), Peek.word(162));
        assertEquals(Peek.text("fr-FR", 8), Peek.word(8));
    }

    @Test
    public void oneListedLanguageSkipsTheMenu() throws Exception
    {
        // With one listed code the menu is skipped and the trace ends at state 13, not 1.
        Peek.start(true, false, "HO-LangList: de-DE");
        String states = Peek.trace(13, 10000);
        assertTrue(states, states.matches("( 17)? 0 2( 12)? 13"));
        assertEquals(Peek.text("de-DE", 8), Peek.word(8));
        assertEquals(Peek.text("de-DE", 162), Peek.word(162));
    }

    @Test
    public void langListKeepsItsOrderDropsUnknownCodesAndServesEnUsWithEnGb() throws Exception
    {
        Peek.start(true, false, "HO-LangList: fr-FR,xx-XX,en-US");
        TestMidlet.waitState(1, 10000);
        // xx-XX is dropped, fr-FR keeps index 1 first, and en-US maps to index 0.
        assertArrayEquals(new int[] {1, 0}, (int[])Peek.get(Peek.get("MidletCanvas", "instance"), "languages"));
    }

    @Test
    public void everyWordInUseHasATextInEveryLanguage() throws Exception
    {
        int[] more = {64, 71, 72, 73, 75, 76, 77, 78, 79, 83, 108, 152, 153, 157, 160, 161, 162, 163};
        // The method is private, so it is made accessible and invoked on the test's class, whose
        // statics outlive each iteration.
        Method load = MidletCanvas.class.getDeclaredMethod("loadBabble", String.class, String.class, int.class);
        load.setAccessible(true);
        for(int l = 0; l < 5; l++)
        {
            load.invoke(null, "/language", null, l);
            assertEquals(l, MidletCanvas.languageIndex);
            for(int k = 0; k < 53 + more.length; k++)
            {
                // Indexes 0 to 52 map to words 3 to 55; from 53 on the list is used, so k = 53
                // reads word 64.
                int w = k < 53 ? k + 3 : more[k - 53];
                String s = MidletCanvas.readWord(w);
                assertTrue(MidletCanvas.babble_languages[l] + " word " + w, s != null && s.trim().length() > 0);
            }
        }
    }
}
