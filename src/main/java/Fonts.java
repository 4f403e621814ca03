/**
 * The text styles by number, each a colour and an lcdui font picked for the background it is
 * drawn on. A style not listed draws as style 0.
 */
public class Fonts
{
    public static Fonts instance;
    private final Font fonts[] = new Font[14];

    public static void load()
    {
        instance = new Fonts();
    }

    private Fonts()
    {
        int b = javax.microedition.lcdui.Font.STYLE_BOLD;
        // style, colour, lcdui style
        int spec[][] = {
            {0, 0xffffff, 0},   // on black, dark blue and red panels
            {1, 0x000000, b},   // on white and light yellow boxes
            {2, 0xa0a0a0, 0},   // seat not selected, on black
            {3, 0xffff00, 0},   // chips and long status of the selected seat, winners
            {5, 0xffe000, b},   // loading highlight, OK button, help pages, on dark blue
            {7, 0x8ca0c8, b},   // loading text, on dark blue
            {8, 0xffffff, b},   // titles, menu items, message bar, on black, dark blue, red
            {10, 0xffff00, b},  // short seat status, winner word, on black and dark blue
            {11, 0x707070, 0},  // disabled menu item, on black
            {13, 0x000000, b}   // selected menu item, action rows, key labels, on cyan and orange
        };
        for(int i = 0; i < spec.length; i++)
            fonts[spec[i][0]] = new Font(spec[i][1], spec[i][2], javax.microedition.lcdui.Font.SIZE_MEDIUM);
    }

    public Font get(int style)
    {
        Font f = style >= 0 && style < fonts.length ? fonts[style] : null;
        return f != null ? f : fonts[0];
    }
}
