package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/** Small stand-in for the Nokia UI API, which no registry serves, written on MIDP 2.0. */
public interface DirectGraphics
{
    int FLIP_HORIZONTAL = 8192;

    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
