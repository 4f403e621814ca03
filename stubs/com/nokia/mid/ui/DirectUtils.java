package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** Small stand-in for the Nokia UI API, which no registry serves, written on MIDP 2.0. */
public class DirectUtils
{
    public static DirectGraphics getDirectGraphics(final Graphics g)
    {
        return new DirectGraphics() {
            public void drawImage(Image img, int x, int y, int anchor, int manipulation)
            {
                g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(),
                    (manipulation & FLIP_HORIZONTAL) != 0 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, anchor);
            }
        };
    }
}
