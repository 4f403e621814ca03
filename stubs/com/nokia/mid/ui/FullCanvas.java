package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/** Small stand-in for the Nokia UI API, which no registry serves, written on MIDP 2.0. */
public abstract class FullCanvas extends Canvas
{
}
