import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One text style: an lcdui font and a colour. Also word-wraps text and maps the soft keys.
 */
public class Font
{
    private final javax.microedition.lcdui.Font font;
    private final int color;
    private static int lastKey;

    public Font(int color, int style, int size)
    {
        this.color = color;
        font = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_PROPORTIONAL, style, size);
    }

    public int stringWidth(String s)
    {
        return font.stringWidth(s);
    }

    public int getLineHeight()
    {
        return font.getHeight();
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor)
    {
        g.setColor(color);
        g.setFont(font);
        g.drawString(s, x, y, anchor);
    }

    public static byte[] toBytes(String s)
    {
        try
        {
            return s.getBytes("UTF-8");
        }
        catch(UnsupportedEncodingException e)
        {
            return s.getBytes();
        }
    }

    /**
     * The lines of text, broken at '\n' and between words to fit wrapWidth pixels.
     */
    private Vector wrap(byte text[], int wrapWidth)
    {
        String s;
        try
        {
            s = new String(text, "UTF-8");
        }
        catch(UnsupportedEncodingException e)
        {
            s = new String(text);
        }
        Vector lines = new Vector();
        int start = 0;
        while(true)
        {
            int nl = s.indexOf('\n', start);
            String para = s.substring(start, nl < 0 ? s.length() : nl).trim();
            do
            {
                int cut = para.length();
                if(font.stringWidth(para) > wrapWidth)
                {
                    // The most words that fit; a first word that is too wide is cut between characters.
                    cut = 0;
                    for(int sp = para.indexOf(' '); sp > 0 && font.stringWidth(para.substring(0, sp)) <= wrapWidth; sp = para.indexOf(' ', sp + 1))
                        cut = sp;
                    if(cut == 0)
                        for(cut = para.length(); cut > 1 && font.stringWidth(para.substring(0, cut)) > wrapWidth; cut--);
                }
                lines.addElement(para.substring(0, cut));
                para = para.substring(cut).trim();
            } while(para.length() > 0);
            if(nl < 0)
                break;
            start = nl + 1;
        }
        return lines;
    }

    public int countLines(byte text[], int wrapWidth, boolean flag)
    {
        return wrap(text, wrapWidth).size();
    }

    /**
     * Draws the wrapped lines from skipPixels into the text, at most boxHeight pixels of them,
     * each placed at x by the anchor's horizontal part. Returns the height drawn.
     */
    public int drawWrapped(Graphics g, byte text[], int x, int y, int wrapWidth, int boxHeight, int skipPixels, int anchor)
    {
        Vector lines = wrap(text, wrapWidth);
        int h = font.getHeight();
        int drawn = 0;
        for(int i = skipPixels / h; i < lines.size() && drawn + h <= boxHeight; i++)
        {
            drawString(g, (String)lines.elementAt(i), x, y + drawn, anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT) | Graphics.TOP);
            drawn += h;
        }
        return drawn;
    }

    public static boolean isLeftSoftKey(int key)
    {
        lastKey = key;
        return key == -6;
    }

    public static boolean isRightSoftKey(int key)
    {
        return key == -7;
    }

    /** True when the last key mapped was the clear key (-8). */
    public static boolean isClearKey()
    {
        return lastKey == -8;
    }
}
