import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Display;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Runs WPT2 in MicroEmulator's headless 352x416 device inside the test JVM. Keys go through the
 * emulator's event thread, which also serves the canvas's repaints (paint() runs the game).
 */
public class TestMidlet
{
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7, STAR = 42, POUND = 35;
    private static String home;

    /**
     * Starts WPT2 with WPT2.jad plus the JAD lines given ("Key: value"). isolated: the emulator's
     * own MIDlet class loader over target/classes, so each start has fresh static state, read with
     * get(); else the test's classes (MidletCanvas.instance ...), whose statics live as long as the
     * JVM. fileRms: record stores in files, kept across the starts of one JVM; else in memory.
     */
    public static void start(boolean isolated, boolean fileRms, String... jad) throws Exception
    {
        if(home == null)
            System.setProperty("user.home", home = Files.createTempDirectory(Paths.get("target"), "home").toAbsolutePath().toString());
        File f = new File(home, "test.jad");
        List<String> lines = new ArrayList<>(Files.readAllLines(Paths.get("WPT2.jad")));
        lines.addAll(Arrays.asList(jad));
        Files.write(f.toPath(), lines);
        Object old = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--rms", fileRms ? "file" : "memory", "--resizableDevice", "352", "416", "--propertiesjad", f.getPath(),
            isolated ? "--appclasspath" : "--appclassloader", isolated ? "target/classes" : "system", "WPT2"});
        for(long end = System.currentTimeMillis() + 10000; !shown(old); Thread.sleep(10))
            if(System.currentTimeMillis() > end)
                throw new AssertionError("WPT2 did not start");
    }

    /** True once a WPT2 other than old shows its canvas. */
    private static boolean shown(Object old)
    {
        Object m = MIDletBridge.getCurrentMIDlet();
        MIDletAccess a = MIDletBridge.getMIDletAccess();
        return m != old && m != null && m.getClass().getName().equals("WPT2") && a != null
            && a.getDisplayAccess() != null && a.getDisplayAccess().getCurrent() != null;
    }

    /** A static field of a class of the running MIDlet. */
    public static Object get(String cls, String field) throws Exception
    {
        return Class.forName(cls, true, MIDletBridge.getCurrentMIDlet().getClass().getClassLoader()).getField(field).get(null);
    }

    /** Presses and releases a key (MicroEmulator key code). */
    public static void key(int code)
    {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
    }

    /** Waits until MidletCanvas.state is state, else fails after ms. */
    public static void waitState(int state, long ms) throws Exception
    {
        for(long end = System.currentTimeMillis() + ms; ((Number)get("MidletCanvas", "state")).intValue() != state; Thread.sleep(10))
            if(System.currentTimeMillis() > end)
                throw new AssertionError("state " + get("MidletCanvas", "state") + ", not " + state);
    }

    /** Writes the canvas's last frame as a PNG (copied between two paints). */
    public static void screenshot(String file) throws Exception
    {
        final Object canvas = get("MidletCanvas", "instance");
        final BufferedImage copy = new BufferedImage(352, 416, BufferedImage.TYPE_INT_RGB);
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
            public void run()
            {
                try
                {
                    copy.getGraphics().drawImage(((J2SEMutableImage)canvas.getClass().getField("offscreen").get(canvas)).getImage(), 0, 0, null);
                }
                catch(Exception e) { }
                done.countDown();
            }
        });
        done.await(5, TimeUnit.SECONDS);
        ImageIO.write(copy, "png", new File(file));
    }
}
