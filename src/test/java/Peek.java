import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;

/**
 * Reads the MIDlet that TestMidlet started last, private members included, and waits on it. The
 * class loader is kept, so an isolated MIDlet's statics stay readable after it ended.
 */
public class Peek
{
    static ClassLoader loader;

    /** Starts WPT2 (TestMidlet.start) and keeps its class loader. */
    static void start(boolean isolated, boolean fileRms, String... jad) throws Exception
    {
        TestMidlet.start(isolated, fileRms, jad);
        loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
    }

    /** Field name of target: a class name for a static field, else an object. */
    static Object get(Object target, String name) throws Exception
    {
        boolean isStatic = target instanceof String;
        Field f = (isStatic ? Class.forName((String)target, true, loader) : target.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(isStatic ? null : target);
    }

    static int state() throws Exception
    {
        return ((Number)get("MidletCanvas", "state")).intValue();
    }

    /** Waits until cond holds (an exception counts as not yet), else fails with what. */
    static void until(String what, long ms, Callable<Boolean> cond) throws Exception
    {
        for(long end = System.currentTimeMillis() + ms; ; Thread.sleep(5))
        {
            try
            {
                if(cond.call())
                    return;
            }
            catch(Exception e) { }
            if(System.currentTimeMillis() > end)
                throw new AssertionError("timed out: " + what + ", state " + state());
        }
    }

    /** The states MidletCanvas goes through until it reaches last, as " 0 2 1". */
    static String trace(int last, long ms) throws Exception
    {
        StringBuilder seen = new StringBuilder();
        int s = -1;
        for(long end = System.currentTimeMillis() + ms; s != last; Thread.sleep(1))
        {
            if(state() != s)
                seen.append(' ').append(s = state());
            if(System.currentTimeMillis() > end)
                throw new AssertionError("states" + seen + ", not " + last);
        }
        return seen.toString();
    }

    /** c's result, run on the event thread: after the keys sent so far, between two paints. */
    static Object serial(final Callable<?> c) throws Exception
    {
        final Object[] out = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
            public void run()
            {
                try
                {
                    out[0] = c.call();
                }
                catch(Exception e)
                {
                    out[0] = e;
                }
                done.countDown();
            }
        });
        done.await(5, TimeUnit.SECONDS);
        return out[0];
    }

    /** MidletCanvas.getWord(n), read between two paints (they share one word stream). */
    static String word(int n) throws Exception
    {
        return (String)serial(() -> Class.forName("MidletCanvas", true, loader).getMethod("getWord", int.class).invoke(null, n));
    }

    /** Word n as src/main/words/code.txt writes it. */
    static String text(String code, int n) throws Exception
    {
        for(String line : Files.readAllLines(Paths.get("src/main/words", code + ".txt"), StandardCharsets.UTF_8))
            if(line.startsWith(n + "="))
                return line.substring(line.indexOf('=') + 1).replace("\\n", "\n");
        return null;
    }

    /** From the language menu: English, sound off ('#'), then the main menu (state 6). */
    static void toMainMenu() throws Exception
    {
        TestMidlet.waitState(1, 10000);
        TestMidlet.key(TestMidlet.FIRE);
        TestMidlet.waitState(13, 5000);
        TestMidlet.key(TestMidlet.POUND);
        TestMidlet.waitState(6, 10000);
    }

    /** Waits for the menu page of the main menu's state (6). */
    static void waitPage(int page) throws Exception
    {
        until("page " + page, 5000, () -> MidletCanvas.state == 6 && (Integer)get(MidletCanvas.instance.gameTable, "page") == page);
    }
}
