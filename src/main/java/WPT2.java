import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the one MidletCanvas, which runs the whole program.
 */
public class WPT2 extends MIDlet
{
    private MidletCanvas canvas;

    protected void startApp()
    {
        if(canvas == null)
            canvas = new MidletCanvas(this);
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
    }

    /**
     * Opens url (when not null) through the platform, then ends the MIDlet.
     */
    public void exit(String url)
    {
        if(url != null)
            try
            {
                platformRequest(url);
            }
            catch(Exception e) { }
        notifyDestroyed();
    }
}
