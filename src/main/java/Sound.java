import javax.microedition.media.Manager;

/**
 * Short tone sequences played with Manager.playTone on a thread of their own, only while the
 * profile has sound on. Any failure (no audio device) only ends that sequence.
 */
public class Sound implements Runnable
{
    /** Per id: pairs of MIDI note and duration in ms. */
    private static final int TONES[][] = {
        {72, 100, 79, 180}, null, null, null, null, {67, 60}, null, {74, 60, 79, 90}, {60, 120, 55, 200}, {64, 70, 60, 110}
    };
    private int tones[];
    private Thread thread;

    public void init()
    {
        stop();
    }

    public synchronized void play(int id)
    {
        if(!Player.getInstance().soundEnabled || id < 0 || id >= TONES.length || TONES[id] == null)
            return;
        tones = TONES[id];
        thread = new Thread(this);
        thread.start();
    }

    /** Drops the tones not yet played. */
    public synchronized void stop()
    {
        thread = null;
    }

    public void run()
    {
        Thread me = Thread.currentThread();
        int t[] = tones;
        try
        {
            for(int i = 0; i < t.length && thread == me; i += 2)
            {
                Manager.playTone(t[i], t[i + 1], 60);
                Thread.sleep(t[i + 1]);
            }
        }
        catch(Exception e) { }
    }
}
