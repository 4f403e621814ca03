/*
 * Drives the whole application from one canvas. A thread calls repaint at a fixed frame period,
 * and each paint first advances a byte-valued state machine in updateState and then draws the
 * screen for the current state into a 352x416 offscreen image, which is copied to the display.
 * Startup moves through splash and intro screens, a language list, a sound prompt, image loading
 * and table construction. After that, keys and drawing go to the GameTable, CardTableScreen and
 * Screen objects. Other classes change screens through requestState, which takes effect at the end
 * of the next update. Localized text is looked up by index in a per-language resource loaded into
 * babbleData, and static helpers handle drawing, number formatting and single-record storage.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class MidletCanvas extends FullCanvas
    implements Runnable
{

    /**
     * Sets up the offscreen buffer, fonts, player, sound and resource flags, then starts the frame
     * thread. State still holds 17 from its field initializer, so the first update resets the
     * timer and moves to the splash state 0.
     */
    public MidletCanvas(WPT2 midlet)
    {
        menuIndex = 0;
        waiting = false;
        busy = false;
        visible = true;
        needsClear = false;
        subPhase = 0;
        topHint = -1;
        bottomHint = -1;
        leadHint = -1;
        super.setFullScreenMode(true);
        this.midlet = midlet;
        instance = this;
        // The buffer size matches the layout constants used throughout: 176 and 208 are its
        // horizontal and vertical centres.
        offscreen = Image.createImage(352, 416);
        offscreenGraphics = offscreen.getGraphics();
        loadFonts();
        player.canvas = this;
        player.initialize();
        // The table index is derived from the player's stored table id and narrowed to a byte.
        player.tableIndex = (byte)GameTable.indexOf(player.tableId);
        GameTable.reset();
        sound.init();
        // Each probe opens and closes a jar resource, so these flags only record which artwork
        // files are packaged.
        hasBackground = resourceExists("/bg.png");
        hasCharBlack = resourceExists("/charb0.png");
        hasCharFace = resourceExists("/charf0.png");
        // If the first black-set frame exists, charb6 decides hasCharOther, and a packaged face
        // set then overrides the black set by clearing its flag. Without the black set, char2
        // decides hasCharOther instead.
        if(hasCharBlack)
        {
            hasCharOther = resourceExists("/charb6.png");
            if(hasCharFace)
                hasCharBlack = false;
        } else
        {
            hasCharOther = resourceExists("/char2.png");
        }
        "true".equals(midlet.getAppProperty("DEBUG_ENABLED"));
        // Only the exact value "true" turns cheats on; a missing property compares unequal and
        // leaves them off.
        cheatsEnabled = "true".equals(midlet.getAppProperty("CHEATS_ENABLED"));
        // This zero-argument table is replaced by enterGame, or by state 5 when gameTable has been
        // released.
        gameTable = new GameTable(0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The thread starts only after every field it reads is assigned, because run begins
        // calling repaint at once.
        thread = new Thread(this);
        thread.start();
        starttime = System.currentTimeMillis();
    }

    /**
     * Any exception while opening or closing counts as a missing resource. The path is resolved
     * from the jar root because it starts with a slash.
     */
    private static boolean resourceExists(String path)
    {
        boolean found = false;
        try
        {
            InputStream stream = Runtime.getRuntime().getClass().getResourceAsStream(path);
            found = stream != null;
            if(found)
                stream.close();
        }
        catch(Exception exception) { }
        return found;
    }

    /**
     * Each frame requests a repaint, sleeps off whatever is left of the 66 ms period (or yields if
     * nothing is left), then measures again from frameStart and sleeps at least 1 ms more. For
     * example, if repaint returns after 10 ms, the first sleep is 56 ms, the recheck finds about
     * 66 ms elapsed, and the clamp adds 1 ms. Frames therefore take slightly over the nominal
     * period.
     */
    public final void run()
    {
        while(running)
        {
            frameStart = System.currentTimeMillis();
            repaint();
            frameEnd = System.currentTimeMillis();
            checktime = MS_PER_FRAME - (frameEnd - frameStart);
            try
            {
                if(checktime < 1L)
                    Thread.yield();
                else
                    Thread.sleep(checktime);
            }
            catch(Exception exception) { }
            frameEnd = System.currentTimeMillis();
            checktime = MS_PER_FRAME - (frameEnd - frameStart);
            // The clamp ensures that even a slow frame gives up the CPU for at least 1 ms.
            if(checktime < 1L)
                checktime = 1L;
            try
            {
                Thread.sleep(checktime);
            }
            catch(Exception exception) { }
        }

    }

    /**
     * Stops audio and marks the canvas hidden, which holds the state-9 exit timer. During play
     * (state 7) it also pauses the table.
     */
    public final void hideNotify()
    {
        if(sound != null)
            sound.stop();
        visible = false;
        if(state == 7)
        {
            if(table != null)
                table.pause();
            return;
        }
    }

    public static boolean isSupported()
    {
        return false;
    }

    public static final int imageWidth(Image image)
    {
        return image.getWidth();
    }

    public static final int imageHeight(Image image)
    {
        return image.getHeight();
    }

    public static final void drawImage(Graphics g, Image image, int x, int y, int anchor)
    {
        g.drawImage(image, x, y, anchor);
    }

    public static final void setColor(Graphics g, int color)
    {
        g.setColor(color);
    }

    /**
     * needsClear makes the next draw black out the whole buffer before painting, so nothing left
     * over from before the hide shows.
     */
    public final void showNotify()
    {
        visible = true;
        needsClear = true;
    }

    /**
     * State is advanced before drawing, so each frame shows the result of that frame's update.
     * Anchor 20 is top-left.
     */
    public final void paint(Graphics g)
    {
        updateState();
        drawCurrentScreen(offscreenGraphics);
        drawImage(g, offscreen, 0, 0, 20);
    }

    /**
     * l is a position in languages[], mapped to a locale code; a negative l passes a null locale,
     * and loadBabble then falls back to the device locale. loadDemoSettings must run after
     * loadBabble, because it reads the languageIndex that loadBabble sets. The method ends on the
     * sound prompt, state 13.
     */
    private final void selectLanguage(int l)
    {
        loadBabble("/language", l < 0 ? null : babble_languages[languages[l]], -1);
        loadDemoSettings(languageIndex);
        starttime = System.currentTimeMillis();
        player.reload();
        if(!demoMode)
            GameTable.configure(false, true);
        state = 13;
    }

    /**
     * Startup order is 17, then 0 (splash, 2 s), 2 (intro, 2 s), 12, then either 1 (language menu)
     * or directly 13, then 3, 4 (3 s, then images), 5 and 6. State 8 builds the game step by step
     * and ends in 7. States 9 then 14 exit, and 18 exits to the home URL.
     */
    private void updateState()
    {
        switch(state)
        {
        default:
            break;

        case 9:
            setHints(-1, -1);
            // The exit waits until at least 2 s have passed and the canvas is also visible.
            if(System.currentTimeMillis() - starttime > 2000L && visible)
                state = 14;
            break;

        case 17:
            starttime = System.currentTimeMillis();
            state = 0;
            break;

        case 0:
            if(System.currentTimeMillis() - starttime > 2000L)
            {
                state = 2;
                starttime = System.currentTimeMillis();
            }
            break;

        case 2:
            if(System.currentTimeMillis() - starttime > 2000L)
            {
                starttime = 0L;
                state = 12;
            }
            break;

        // With only one language available, the menu is skipped and that language is chosen
        // directly.
        case 12:
            languages = buildLanguageIndices();
            if(languages.length == 1)
                selectLanguage(0);
            else
                state = 1;
            break;

        case 3:
            GameTable.clearImages();
            state = 4;
            sound.play(0);
            starttime = System.currentTimeMillis();
            break;

        // If loading images throws, the state stays 4 and the load is retried on the next frame.
        case 4:
            if(System.currentTimeMillis() - starttime > 3000L)
            {
                try
                {
                    GameTable.loadImages();
                    state = 5;
                }
                catch(Exception exception) { }
            }
            break;

        // phase selects what the freshly built gameTable opens. Gameplay objects are released
        // first so their memory can be collected before the new screen loads.
        case 5:
            releaseMenus();
            System.gc();
            switch(phase)
            {
            case 0:
                gameTable.prepare();
                releaseMenus();
                System.gc();
                break;

            case 1:
                releaseMenus();
                System.gc();
                // The screen opened depends on GameTable.leftCashTable: 5 when it is set,
                // otherwise 0.
                gameTable.open(GameTable.leftCashTable ? 5 : 0);
                // Pending chips are added to the balance once and then zeroed, so they are never
                // counted twice. At 100 chips or fewer, the table is reconfigured and message 52
                // is shown with prompt 1 and hint 4.
                player.chips += player.pendingChips;
                player.pendingChips = 0L;
                if(player.chips <= 100L)
                {
                    GameTable.configure(true, false);
                    gameTable.refresh();
                    GameTable.showMessage(getWord(52), 1, (byte)4);
                }
                break;

            case 2:
            case 3:
                releaseMenus();
                System.gc();
                // gameTable can be null here after releaseTable, so it is rebuilt before being
                // opened.
                if(gameTable == null)
                {
                    gameTable = new GameTable(0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                    gameTable.init();
                }
                if(phase == 2)
                    gameTable.open(8);
                else if(phase == 3)
                {
                    // Phase 3 clears the stored player state before opening screen 7.
                    Player.clearState();
                    System.gc();
                    gameTable.open(7);
                }
                break;

            case 4:
                gameTable.prepare();
                releaseMenus();
                System.gc();
                gameTable.open(10);
                break;

            case 5:
                gameTable.prepare();
                releaseMenus();
                System.gc();
                gameTable.open(12);
                break;
            }
            GameTable.clearImages();
            state = 6;
            break;

        case 14:
            // Configuration is saved before exiting only outside demo mode.
            if(!demoMode)
                GameTable.configure(true, true);
            state = 11;
            midlet.exit(null);
            break;

        case 18:
            midlet.exit(homeUrl);
            state = 11;
            break;

        // Runs one startup step per frame, with a collection before each step, so the loading
        // screen keeps animating between heavy steps.
        case 8:
            System.gc();
            advanceStartup();
            break;

        case 7:
            // On the first waiting frame, message 152 is shown and the method returns early, which
            // also skips applyPendingState for that frame. Later waiting frames run table updates
            // until dealStage reaches 4, passing busy=false to the screen on each pass.
            if(waiting)
            {
                if(dialog.curMessage == null)
                {
                    dialog.showText(getWord(152));
                    dialog.msgX = 176;
                    dialog.msgTimer = 5;
                    repaint();
                    return;
                }
                for(; table.dealStage < 4; table.update())
                {
                    busy = false;
                    screen.update(busy);
                }

            } else
            {
                screen.update(busy);
                table.update();
            }
            // waiting is refreshed from the table after every gameplay frame, which decides
            // whether keys are ignored next frame.
            if(table != null)
                waiting = table.isWaiting();
            break;
        }
        // Requests made by other classes during this update are applied here, so the draw that
        // follows already uses the new state.
        applyPendingState();
    }

    /**
     * A value of -1 means no request. Only the last request before the next update takes effect.
     */
    public static final void requestState(int newState)
    {
        pendingState = newState;
    }

    /**
     * subPhase is reset with every applied request, so the startup steps of state 8 and the
     * loading animation start from zero.
     */
    private void applyPendingState()
    {
        if(pendingState != -1)
        {
            state = (byte)pendingState;
            pendingState = -1;
            subPhase = 0;
        }
    }

    /**
     * Goes back to state 9, which shows the splash screen and, 2 s after the canvas is visible,
     * passes to state 14 and exits.
     */
    public final void restart()
    {
        GameTable.reset();
        state = 9;
        releaseTable();
        starttime = System.currentTimeMillis();
    }

    // Returns indices into babble_languages[] for languages to display
    private int[] buildLanguageIndices()
    {
        String langList = midlet.getAppProperty("HO-LangList");
        if(langList == null)
        {
            int[] all = new int[babble_languages.length];
            for(int i=0; i<all.length; i++)
                all[i] = i;
            return all;
        }

        String[] langCodes = splitString(langList, ",");
        for(int i=0; i<langCodes.length; i++)
        {
            if(langCodes[i].compareTo("en-US") == 0)
            {
                System.out.println("found EN-US");
                System.out.println("babble_languages.length:" + babble_languages.length);

                langCodes[i] = "en-GB";
                hasEnUs = true;
            }
        }

        // The matched indices are stored as strings because Vector holds objects; they are parsed
        // back into ints below.
        Vector indices = new Vector();
        for(int i=0; i<langCodes.length; i++)
        {
            for(int j=0; j<babble_languages.length; j++)
                if(langCodes[i].equals(babble_languages[j]))
                    indices.addElement(Integer.toString(j));
        }
        if(indices.size() == 0)
        {
            int[] all = new int[babble_languages.length];
            for(int i=0; i<all.length; i++)
                all[i] = i;
            return all;
        }

        int[] intIndices = new int[indices.size()];
        for(int i=0; i<intIndices.length; i++)
        {
            intIndices[i] = Integer.parseInt((String)indices.elementAt(i));
        }
        return intIndices;
    }

    /**
     * Splits on every occurrence of the separator and keeps empty pieces. For example, "a,,b"
     * gives ["a", "", "b"], and a string without the separator gives a one-element array.
     */
    private static String[] splitString(String string, String split)
    {
        int index;
        Vector v = new Vector();
        while((index = string.indexOf(split)) >= 0)
        {
            v.addElement(string.substring(0, index));
            string = string.substring(index + split.length());
        }
        v.addElement(string);
        String results[] = new String[v.size()];
        if(v.size() > 0)
            for(int i=0; i<v.size(); i++)
                results[i] = (String)v.elementAt(i);
        return results;
    }

    /**
     * Fills the whole screen with the background colour, then draws a 16-pixel band at y with the
     * title centred in it.
     */
    private static void drawTitleBar(Graphics g, int y)
    {
        fillRect(g, 0, 0, 352, 416, 9811);
        fillRect(g, 0, y, 352, 16, 13303811);
        drawFontText(g, "WPT TEXAS HOLD 'EM 2", 176, y + 2, 17, 8);
    }

    private void drawCurrentScreen(Graphics g)
    {
        // needsClear is consumed even when g is null, so the pending clear happens at most once.
        if(needsClear)
        {
            if(g != null)
                fillRect(g, 0, 0, 352, 416, 0);
            needsClear = false;
        }
        switch(state)
        {
        default:
            break;

        case 0:
            setColor(g, 0xffffff);
            g.fillRect(0, 0, 352, 416);
            if(GameTable.splashImage != null)
                drawImage(g, GameTable.splashImage, 176, 208 - (imageHeight(GameTable.splashImage) >> 1), 17);
            break;

        case 2:
            setColor(g, 0xffffff);
            g.fillRect(0, 0, 352, 416);
            if(GameTable.introImage != null)
                drawImage(g, GameTable.introImage, 176, 208 - (imageHeight(GameTable.introImage) >> 1), 17);
            break;

        case 1:
            drawTitleBar(g, 7);
            // Rows are 30 pixels apart starting at 40, and the highlight sits 2 pixels above the
            // selected row.
            drawBox(g, 0, 40 + 30 * menuIndex - 2, 352, 15, 24741, true);
            for(int i = 0; i < languages.length; i++)
            {
                // languageIndex is switched for each row so that word 0 (from babble_words) shows
                // each language's name in its own language. After the loop it is left on the
                // highlighted entry.
                languageIndex = (byte)languages[i];
                drawFontText(g, getWord(0), 176, 40 + 30 * i, 17, 8);
            }

            languageIndex = (byte)languages[menuIndex];
            setHints(10, -1);
            break;

        case 4:
            g.setClip(0, 0, 352, 416);
            fillRect(g, 0, 0, 352, 416, 9811);
            drawSpinner(g);
            if(GameTable.topLogoImage != null && GameTable.bottomLogoImage != null)
            {
                // The two logos are stacked with a 20-pixel gap and centred as a block on 208. For
                // heights 100 and 60, y = 208 - 90 = 118, and the lower logo starts at 238.
                int y = 208 - ((GameTable.topLogoImage.getHeight() + GameTable.bottomLogoImage.getHeight() + 20) >> 1);
                drawImage(g, GameTable.topLogoImage, 176, y, 17);
                drawImage(g, GameTable.bottomLogoImage, 176, y + imageHeight(GameTable.topLogoImage) + 20, 17);
            }
            break;

        case 5:
            g.setClip(0, 0, 352, 416);
            fillRect(g, 0, 0, 352, 416, 9811);
            drawSpinner(g);
            break;

        case 6:
            gameTable.paint(g);
            break;

        case 7:
            // In sub-state 5 the standings view draws everything, and the method returns before the
            // common hint drawing below.
            if(mode == 1 && Player.standings.subState == 5)
            {
                Player.standings.paint(g);
                if(CardTableScreen.hintsVisible())
                    drawHintLines(g);
                return;
            }
            try
            {
                dialog.paint(g);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            break;

        case 8:
        case 16:
        case 15:
            // subPhase doubles as the animation step, so the highlighted piece of the loading text
            // advances once per startup step.
            drawLoadingScreen(g, getWord(83), subPhase);
            break;

        case 9:
            fillRect(g, 0, 0, 352, 416, 0xffffff);
            drawWrappedText(g, "\u00a92007 Example Games, Inc.", 176, 8, 17, 1, 352, 416, 0);
            if(GameTable.splashImage != null)
                drawImage(g, GameTable.splashImage, 176, 208 - (imageHeight(GameTable.splashImage) >> 1), 17);
            drawFontText(offscreenGraphics, getWord(108), 176, 395, 17, 1);
            break;

        case 3:
            break;

        case 13:
            drawTitleBar(g, 104);
            drawWrappedText(g, getWord(162), 176, 208, 17, 8, 342, 416, 0);
            // In this state the soft-key hints show words 75 and 76, matching the '*' (sound on)
            // and '#' (sound off) keys.
            setHints(state != 13 ? -1 : 3, state != 13 ? -1 : 4);
            break;

        case 10:
        case 11:
        case 12:
        case 14:
            break;
        }
        // Hints are drawn on every state except gameplay, where they appear only when
        // CardTableScreen says they are visible.
        if(state != 7 || CardTableScreen.hintsVisible())
            drawHintLines(g);
    }

    /**
     * The lead hint is centred with a "0." prefix, the top hint sits at the left with "* ", and
     * the bottom hint sits at the right with "# ". The top and bottom hints are skipped when their
     * text is empty.
     */
    private void drawHintLines(Graphics g)
    {
        if(leadHint != -1)
        {
            String str = getHintText(leadHint);
            drawStatusBar(g, "0." + str, false, true);
        }
        if(topHint != -1)
        {
            String label;
            if((label = getHintText(topHint)).length() > 0)
                drawStatusBar(g, "* " + label, true, false);
        }
        if(bottomHint != -1)
        {
            String label;
            if((label = getHintText(bottomHint)).length() > 0)
                drawStatusBar(g, "# " + label, false, false);
        }
    }

    /**
     * Digit codes 48–57, '*' (42), '#' (35) and -8 pass through unchanged. Soft keys become 42 or
     * 35, the clear key becomes -8, and any other key except -10 and 0 becomes a game action (such
     * as UP 1, DOWN 6 or FIRE 8). A result of 0 is ignored.
     */
    public final void keyPressed(int key)
    {
        if((key < 48 || key > 57) && key != 42 && key != 35 && key != -8)
        {
            if(Font.isLeftSoftKey(key))
                key = 42;
            else if(Font.isRightSoftKey(key))
                key = 35;
            else if(Font.isClearKey())
                key = -8;
            else if(key != -10 && key != 0)
                key = getGameAction(key);
        }
        if(key == 0)
            return;
        switch(state)
        {
        default:
            break;

        case 6:
            gameTable.keyPressed(key);
            break;

        case 5:
            break;

        case 12:
            break;

        case 14:
            break;

        case 13:
            // FIRE or '*' enables sound and '#' disables it; both choices save the player and move
            // to state 3.
            switch(key)
            {
            default:
                break;

            case 8:
            case 42:
                Player.getInstance().soundEnabled = true;
                player.save();
                state = 3;
                setHints(-1, -1);
                break;

            case 35:
                Player.getInstance().soundEnabled = false;
                player.save();
                state = 3;
                setHints(-1, -1);
                break;
            }
            break;

        case 1:
            // FIRE or '*' picks the highlighted language. UP and DOWN move the highlight with
            // wraparound: with three languages, UP from 0 goes to 2.
            if(key == 8 || key == 42)
            {
                setHints(-1, -1);
                selectLanguage(menuIndex);
            } else
            if(key == 1 || key == 6)
            {
                menuIndex += key != 1 ? 1 : -1;
                if(menuIndex < 0)
                    menuIndex = languages.length - 1;
                else if(menuIndex > languages.length - 1)
                    menuIndex = 0;
            }
            break;

        case 8:
            break;

        case 7:
            // Keys are dropped while the table is waiting. The standings view gets keys only in
            // its sub-state 5; otherwise the table handles them.
            if(waiting)
                break;
            if(mode == 1 && Player.standings.subState == 5)
                Player.standings.keyPressed(key);
            else
                table.handleKey(key);
            break;

        case 3:
        case 4:
        case 9:
        case 10:
        case 11:
            break;
        }
    }

    /**
     * Releases are passed on as game actions, and only while a table exists.
     */
    public final void keyReleased(int key)
    {
        if(table != null)
            table.keyReleased(getGameAction(key));
    }

    /**
     * Performs one step of game construction per frame, using subPhase as the step number; the
     * increment at the end moves to the next step. Step 2 falls through into step 3, so loadStep
     * is called with both 2 and 3. Steps 4–8 go to the dialog. Step 9 grants 10000 chips to an
     * empty balance, and step 11 switches to gameplay.
     */
    private void advanceStartup()
    {
        switch(subPhase)
        {
        case 0:
            releaseTable();
            GameTable.prepareStartup();
            break;

        case 1:
            screen = new Screen(this);
            table = new GameTable(this, screen);
            dialog = new CardTableScreen(this);
            System.gc();
            GameTable.nextUserSeat = 5;
            break;

        case 2:
            GameTable.prepareTable();

        case 3:
            table.loadStep(subPhase);
            break;

        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
            dialog.handleCommand(subPhase);
            System.gc();
            break;

        case 9:
            if(player.chips <= 0L)
                player.chips = 10000L;
            player.save();
            break;

        case 10:
        case 12:
        case 13:
        case 14:
        default:
            break;

        case 11:
            // Six settings are applied: indices 0–4 come from Player.settings, and index 5 comes
            // from extraSetting.
            for(int i = 0; i < 6; i++)
                if(i == 5)
                    player.applySetting(i, player.extraSetting);
                else
                    player.applySetting(i, Player.settings[i]);

            screen.setActive(true);
            state = 7;
            break;
        }
        subPhase++;
    }

    /**
     * The table is disposed before its reference is dropped. After this, dialog, table and screen
     * are all null until advanceStartup rebuilds them.
     */
    private void releaseMenus()
    {
        GameTable.releaseShared();
        if(dialog != null)
            dialog = null;
        if(table != null)
        {
            table.dispose();
            table = null;
        }
        if(screen != null)
            screen = null;
        GameTable.freeImages();
    }

    /**
     * Frees the shared menu resources only when a gameTable exists, then nulls it so state 5 knows
     * to rebuild it.
     */
    private void releaseTable()
    {
        if(gameTable != null)
        {
            GameTable.freeMenu();
            gameTable = null;
        }
        System.gc();
    }

    /**
     * Builds and initialises a new menu table and goes to state 5. Destination 5 selects phase 5;
     * otherwise mode 0 selects phase 1 and mode 1 selects phase 3. Any other mode leaves the
     * previous phase unchanged.
     */
    public final void enterGame(int destination)
    {
        gameTable = new GameTable(0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        gameTable.init();
        state = 5;
        if(destination == 5)
        {
            phase = 5;
            return;
        }
        switch(mode)
        {
        case 0:
            phase = 1;
            break;

        case 1:
            phase = 3;
            break;
        }
    }

    public static synchronized void drawFontText(Graphics g, String s, int x, int y, int anchor, int style)
    {
        // style picks one of the loaded fonts, and text is drawn one pixel above the requested y.
        Font font = Fonts.instance.get(style);
        font.drawString(g, s, x, y - 1, anchor);
    }

    public static synchronized void drawFontTextDirect(Graphics g, String s, int x, int y, int anchor, int style)
    {
        drawFontText(g, s, x, y, anchor, style);
    }

    /**
     * Synchronized because textBytes is a shared static buffer. A negative boxHeight is a
     * count-only mode that returns countLines on the wrapWidth argument without touching g. That
     * is why countLines can pass a null Graphics.
     */
    public static synchronized int drawWrappedText(Graphics g, String s, int x, int y, int anchor, int style, int wrapWidth, int boxHeight, int firstLine)
    {
        Font font = Fonts.instance.get(style);
        textBytes = Font.toBytes(s);
        int lines = font.countLines(textBytes, wrapWidth, false);
        if(boxHeight < 0) {
            return lines;
        } else {
            if(lines > 1) {
              textBytes = Font.toBytes(s);
            }
            // In draw mode the result counts lines from the top of the text: the low 10 bits of
            // drawWrapped's result plus the pixel offset of firstLine, divided by the line height.
            // With a 15-pixel line, firstLine 2 and a result of 45, this gives (45 + 30) / 15 = 5.
            int pixels = firstLine * font.getLineHeight();
            int yHeight = font.drawWrapped(g, textBytes, x, y, wrapWidth, boxHeight, pixels, anchor);
            return ((yHeight & 1023) + pixels) / font.getLineHeight();
        }
    }

    public static int measureText(String s, int f)
    {
        // Returns the width of s in the font chosen by style f; it is used for layout only and
        // draws nothing.
        Font font = Fonts.instance.get(f);
        return font.stringWidth(s);
    }

    private static void loadFonts()
    {
        Fonts.load();
    }

    /**
     * Returns the line count from the count-only mode, wrapped at wrapWidth.
     */
    public static int countLines(String s, int style, int wrapWidth)
    {
        return drawWrappedText(null, s, 0, 0, 20, style, wrapWidth, -1, 0);
    }

    /**
     * Values below the threshold (100000, or 10000 for scheme 3) are printed in full. Larger
     * values are shortened with a K/M/B/T/Q suffix. For example, 1234567 becomes "1.2M", 250000
     * becomes "250K", and with scheme 3, 12345 becomes "12K". The optional dollar sign is prefixed
     * last.
     */
    public static String formatCount(long c, int scheme, boolean addDollarSign)
    {
        boolean compact = scheme == 3;
        int schemeThreshold = compact ? 10000 : 100000;
        StringBuffer sb = null;
        if(c >= schemeThreshold)
        {
            sb = new StringBuffer(String.valueOf(c));
            // The digit count gives both the suffix and the number of leading digits kept. For
            // 1234567 (7 digits), that is suffix index 2 (M) and 1 leading digit.
            int decimalIndex = sb.length() / 3;
            int digitsRemoved = sb.length() % 3;
            // Numbers longer than the suffix table allows keep more leading digits under Q and
            // switch to compact form, which drops the decimal.
            if(decimalIndex > K.length)
            {
                digitsRemoved += (decimalIndex - K.length) * 3;
                decimalIndex = K.length;
                compact = true;
            }
            // An exact multiple of three digits keeps three leading digits under the next smaller
            // suffix, so 250000 becomes 250K rather than 0.25M.
            if(digitsRemoved == 0)
            {
                decimalIndex--;
                digitsRemoved = 3;
            }
            // One decimal digit is inserted after the leading digits, but is kept only when it is
            // not '0'. The suffix then overwrites the character right after the kept part.
            if(!compact || digitsRemoved == 1)
            {
                sb.insert(digitsRemoved, '.');
                if(sb.charAt(digitsRemoved + 1) != '0')
                    digitsRemoved += 2;
            }
            sb.setCharAt(digitsRemoved, K[decimalIndex - 1]);
            digitsRemoved++;
            // Everything after the suffix is cut off; StringBuffer.delete clamps the end index to
            // the buffer length.
            sb.delete(digitsRemoved, 20);
        }
        if(addDollarSign)
        {
            if(sb == null)
                sb = new StringBuffer(String.valueOf(c));
            sb.insert(0, '$');
            return sb.toString();
        }
        return sb != null ? sb.toString() : String.valueOf(c);
    }

    /**
     * Draws the outline in colour c and then restores the previous colour, so callers' colour
     * settings are unaffected.
     */
    public static void drawFrame(Graphics g, int x, int y, int w, int h, int c)
    {
        int tmpC = g.getColor();
        g.setColor(c);
        g.drawRect(x, y, w, h);
        g.setColor(tmpC);
    }

    public static void fillRect(Graphics g, int x, int y, int w, int h, int c)
    {
        int tmpC = g.getColor();
        g.setColor(c);
        g.fillRect(x, y, w, h);
        g.setColor(tmpC);
    }

    /**
     * With doubleStroke, a rectangle inset by one pixel is filled, then a full-height fill
     * narrowed by two pixels on each side, so the top and bottom rows are shorter and the corners
     * are cut.
     */
    public static void drawBox(Graphics g, int x, int y, int w, int h, int c, boolean doubleStroke)
    {
        if(doubleStroke)
        {
            fillRect(g, x + 1, y + 1, w - 2, h - 2, c);
            x += 2;
            w -= 4;
        }
        fillRect(g, x, y, w, h, c);
    }

    public static void drawMessageBox(Graphics g, String str, int prompt, byte hints)
    {
        int w = 248;
        // The first call only counts lines (negative box height). Lines are 15 pixels apart; with
        // 3 lines, lines = 2, y = 208 - 15 + 2 = 195, and h = 64 is raised to the 160 minimum.
        int lines = drawWrappedText(g, str, 52, 10, 20, 0, w, -1, 0) - 1;
        int y = 208 - (lines * 15) / 2 + 2;
        int h = lines * 15 + 34;
        if(h < 160)
            h = 160;
        drawPanel(g, 260, h, prompt, GameTable.leftSelected, hints);
        drawWrappedText(g, str, 176, y, 17, 0, w, 340, 0);
    }

    /**
     * Draws a black panel centred on 176,208 with a white outline thickened by one pixel on each
     * axis. With hints 7, the prompt's buttons are drawn inside the panel, 30 pixels above its
     * bottom; otherwise the prompt sets the soft-key hints instead. Prompt 1 uses word 73, prompt
     * 0 uses words 75 and 76, and prompt 2 uses words 14 and 2.
     */
    public static void drawPanel(Graphics g, int w, int h, int prompt, boolean leftSelected, byte hints)
    {
        fillRect(g, 176 - w / 2, 208 - h / 2, w, h, 0);
        drawFrame(g, 176 - w / 2, 208 - h / 2, w, h, 0xffffff);
        drawFrame(g, 176 - w / 2 - 1, 208 - h / 2, w + 2, h, 0xffffff);
        drawFrame(g, 176 - w / 2, 208 - h / 2 - 1, w, h + 2, 0xffffff);
        int y = 208 + h / 2 - 30;
        if(hints == 7)
        {
            if(prompt == 1)
            {
                fillRect(g, 147, y + 1, 58, 12, 24741);
                fillRect(g, 148, y, 56, 14, 24741);
                drawFontText(g, getWord(73), 176, y + 1, 17, 5);
                return;
            }
            if(prompt == 0)
            {
                drawButtonRow(g, getWord(75), getWord(76), y - 3, leftSelected);
                return;
            }
            if(prompt == 2)
                drawButtonRow(g, getWord(14), getWord(2), y - 3, leftSelected);
        } else
        {
            if(prompt == 1)
            {
                instance.setHints(0, -1);
                return;
            }
            if(prompt == 2)
            {
                instance.setHints(11, 2);
                return;
            }
            if(prompt == 0)
                instance.setHints(3, 4);
        }
    }

    private static void drawButtonRow(Graphics g, String label0, String label1, int y, boolean leftSelected)
    {
        // Each half of the button row is as wide as the wider label plus 9 pixels on each side,
        // and the row spans twice that width centred on 176.
        int labelOffset = 9;
        int w = measureText(label0, 0);
        int w1 = measureText(label1, 0);
        if(w1 > w)
            w = w1;
        w += labelOffset + labelOffset;
        int x = 176 - w;
        drawFrame(g, x, y, w << 1, 18, 24741);
        drawFrame(g, x, y, 0, 0, 0);
        drawFrame(g, x + (w << 1), y, 0, 0, 0);
        drawFrame(g, x, y + 18, 0, 0, 0);
        drawFrame(g, x + (w << 1), y + 18, 0, 0, 0);
        // leftSelected highlights the left half, otherwise the right half starting at 177.
        fillRect(g, !leftSelected ? 177 : x + 2, y + 2, w - 2, 15, 24741);
        drawFontText(g, label0, x + (w >> 1), y + 4, 17, 0);
        drawFontText(g, label1, 176 + (w >> 1), y + 4, 17, 0);
    }

    /**
     * Directions 0 and 1 draw horizontal rows, and directions 2 and 3 draw vertical columns. The
     * run length grows for the first half of the rows and shrinks afterwards. For h = 3: w = 7,
     * size = 7, and 9 rows with lengths 1,2,3,4,5,4,3,2,1. Direction 0 right-aligns the runs and
     * shifts x left by w - h.
     */
    public static void drawTriangle(Graphics g, int x, int y, int h, byte direction, int c)
    {
        int len = 0;
        int w = h * 2 + 1;
        int offset = w - h;
        if(direction == 0)
            x -= offset;
        y++;
        int left = x - 1;
        int top = y;
        int size = w % 2 == 0 ? w + 1 : w;
        int rows = size + 2;
        if(direction == 0 || direction == 1)
        {
            for(int j = 0; j < rows; j++)
                if(direction == 0)
                {
                    if(j <= rows >> 1)
                    {
                        len++;
                        fillRect(g, left + size - j, top + j, len, 1, c);
                    } else
                    {
                        len--;
                        fillRect(g, left + size - (len - 1), top + j, len, 1, c);
                    }
                } else
                {
                    if(j <= rows >> 1)
                        len++;
                    else
                        len--;
                    fillRect(g, left, top + j, len, 1, c);
                }

        } else
        if(direction == 2 || direction == 3)
        {
            for(int j = 0; j < rows; j++)
                if(direction == 2)
                {
                    if(j <= rows >> 1)
                    {
                        len++;
                        fillRect(g, left + j, top + size - j, 1, len, c);
                    } else
                    {
                        len--;
                        fillRect(g, left + j, top + size - (len - 1), 1, len, c);
                    }
                } else
                {
                    if(j <= rows >> 1)
                        len++;
                    else
                        len--;
                    fillRect(g, left + j, top + 2, 1, len, c);
                }

        }
    }

    /**
     * Fills a strip 117 pixels wide, the width of a soft-key label, and centres "* " plus word 73
     * in it.
     */
    public static void drawStarLabel(Graphics g, int y, int c, int fontColor)
    {
        fillRect(g, 0, y, 117, 15, c);
        drawFontText(g, "* " + getWord(73), 58, y + 1, 17, fontColor);
    }

    /**
     * Starts with font 8 at a minimum width of 117. If the text is wider, it switches to font 0
     * and widens the bar to fit with a 2-pixel margin. The bar occupies the bottom 15 pixels of
     * the 416-pixel screen.
     */
    private static void drawStatusBar(Graphics g, String str, boolean alignLeft, boolean alignCenter)
    {
        int f = 8;
        int w = measureText(str, f);
        if(w < 117)
            w = 117;
        if(w > 117)
        {
            f = 0;
            w = measureText(str, f);
        }
        int fw = measureText(str, f);
        if(fw > 117)
            w = fw + 2;
        int x;
        if(alignCenter)
            x = 176 - w / 2;
        else
            x = alignLeft ? 0 : 352 - w;
        fillRect(g, x, 401, w, 15, 0);
        drawFontText(g, str, x + w / 2, 403, 17, f);
    }

    private static void drawLoadingScreen(Graphics g, String message, int iter)
    {
        // Hints are cleared even when g is null, which is why the null check comes after this
        // call.
        instance.setHints(-1, -1);
        if(g == null)
            return;
        // The whole screen is blacked out only for the standard loading message, word 83; other
        // messages draw just the band.
        if(message.compareTo(getWord(83)) == 0)
        {
            g.setClip(0, 0, 352, 416);
            setColor(g, 0);
            g.fillRect(0, 0, 352, 416);
        }
        setColor(g, 0xffffff);
        g.fillRect(0, 207, 352, 1);
        g.fillRect(0, 227, 352, 1);
        setColor(g, 13144);
        g.fillRect(0, 208, 352, 19);
        // the message is drawn in four pieces, one of them highlighted per frame
        int part = (message.length() + (message.length() / 2 == 0 ? 0 : 1)) / 4;
        drawFontText(g, message.substring(0, part), 176 - measureText(message.substring(part, part * 2), 0) - 2, 211, 24, iter % 4 == 0 ? 5 : 7);
        drawFontText(g, message.substring(part, part * 2), 175, 211, 24, iter % 4 == 1 ? 5 : 7);
        drawFontText(g, message.substring(part * 2, part * 3), 177, 211, 20, iter % 4 == 2 ? 5 : 7);
        drawFontText(g, message.substring(part * 3), 176 + measureText(message.substring(part * 2, part * 3), 0) + 2, 211, 20, iter % 4 == 3 ? 5 : 7);
    }

    /**
     * Draws only when a background exists, the shared table is set and the spinner image is
     * loaded. Nine 10-pixel colour bars (90 pixels in all) slide right by 20 pixels per call. At
     * frame 0 they sit just off the left edge; at frame 10 the offset is -110, so they start at x
     * = 110.
     */
    public static void drawSpinner(Graphics g)
    {
        if(hasBackground && sharedTable != null && GameTable.spinnerImage != null)
        {
            int colors[] = {
                11354, 15204, 19061, 22917, 25745, 22917, 19061, 15204, 11354
            };
            int barWidth = 10;
            int animWidth = colors.length * barWidth;
            int imgHeight = imageHeight(GameTable.spinnerImage);
            // Subtraction binds tighter than the shift, so this is (416 - height) / 2 and centres
            // the strip vertically.
            int y = 416 - imgHeight >> 1;
            int offset = animWidth - shakeFrame++ * 20;
            for(int i = 0; i < colors.length; i++)
                fillRect(g, i * barWidth - offset, y, barWidth, imgHeight, colors[i]);

            // shakeFrame wraps to 0 once it exceeds 40, which restarts the sweep from the left.
            if(shakeFrame > 40)
                shakeFrame = 0;
            drawImage(g, GameTable.spinnerImage, 0, y, 20);
        }
    }

    public static void playSound(int sndClip)
    {
        if(instance.sound != null)
            instance.sound.play(sndClip);
    }

    /**
     * Each store named here holds a single record: record 1 is overwritten when present, otherwise
     * it is added. The store is closed even if the write throws.
     */
    public static void saveRecord(String name, byte recordData[])
        throws Exception
    {
        RecordStore recordStore = RecordStore.openRecordStore(name, true);
        try
        {
            if(recordStore.getNumRecords() > 0)
                recordStore.setRecord(1, recordData, 0, recordData.length);
            else
                recordStore.addRecord(recordData, 0, recordData.length);
        }
        finally
        {
            recordStore.closeRecordStore();
        }
    }

    /**
     * Opening with create=false makes a missing store throw, which is caught, so the method
     * returns null for a missing store or record.
     */
    public static byte[] loadRecord(String name)
        throws Exception
    {
        RecordStore recordStore = null;
        byte saveData[] = null;
        try
        {
            recordStore = RecordStore.openRecordStore(name, false);
            saveData = recordStore.getRecord(1);
        }
        catch(Exception e) { }
        finally
        {
            if(recordStore != null)
                try { recordStore.closeRecordStore(); } catch(Exception e) { }
        }
        return saveData;
    }

    /**
     * homeUrl comes from the language's HO-URL property. Demo mode is on when HO-Demo equals
     * DEMO_KEY, ignoring case. The label and buy options are set only when a home URL exists.
     * Outside demo mode, both buy options are on, and the per-language HO-DEMOINFO texts, with
     * literal "\n" turned into newlines, replace words 160 and 161.
     */
    private void loadDemoSettings(int l)
    {
        buyMenu = false;
        buyExit = false;
        homeUrl = getHomeUrl(l);
        String DEMO_KEY = "4e7100babe";
        int trialActive = -1;
        String testProp;
        if((testProp = midlet.getAppProperty("HO-Demo")) != null)
            trialActive = testProp.toLowerCase().compareTo(DEMO_KEY.toLowerCase());
        demoMode = trialActive == 0;
        demoInfo = getWord(160);
        demoInfoLive = getWord(161);
        if(homeUrl != null)
        {
            if(demoMode)
            {
                demoText = getLabel(l, 163);
                buyMenu = readBuyOption(true);
                buyExit = readBuyOption(false);
            } else
            {
                demoText = getLabel(l, 157);
                buyMenu = true;
                buyExit = true;
                String key = "HO-DEMOINFO-" + babble_languages[l];
                String propDemoInfo;
                if((propDemoInfo = midlet.getAppProperty(key)) != null && propDemoInfo.length() > 0)
                    demoInfo = replaceAll(propDemoInfo, "\\n", "\n");
                key = "HO-DEMOINFOLIVE-" + babble_languages[l];
                String propDemoInfoLive;
                if((propDemoInfoLive = midlet.getAppProperty(key)) != null && propDemoInfoLive.length() > 0)
                    demoInfoLive = replaceAll(propDemoInfoLive, "\\n", "\n");
            }
        }
    }

    /**
     * Searching resumes after the inserted text, so a replacement that contains oldStr is not
     * replaced again.
     */
    private static String replaceAll(String s, String oldStr, String newStr)
    {
        int index = s.indexOf(oldStr);
        while(index != -1)
        {
            s = s.substring(0, index) + newStr + s.substring(index + oldStr.length());
            index = s.indexOf(oldStr, index + newStr.length());
        }
        return s;
    }

    /**
     * When the language list asked for en-US, the en-GB entry maps back to en-US for the URL
     * lookup. An empty property is treated as absent.
     */
    private String getHomeUrl(int language)
    {
        String locale = babble_languages[language];
        if(hasEnUs && locale.compareTo("en-GB") == 0)
            locale = "en-US";
        String key = "HO-URL-" + locale;
        String prop;
        return (prop = midlet.getAppProperty(key)) == null || prop.length() == 0 ? null :prop;
    }

    private String getLabel(int language, int wordIndex)
    {
        String key = "HO-Label-" + babble_languages[language];
        String prop;
        if((prop = midlet.getAppProperty(key)) == null || prop.length() == 0)
            return getWord(wordIndex);
        if(prop.indexOf("\\u") >= 0)
        {
            StringBuffer sb = new StringBuffer(prop);
            int index = 0;
            char hex[] = new char[4];
            do
            {
                if(sb.charAt(index++) == '\\' && sb.charAt(index) == 'u')
                {
                    sb.getChars(index + 1, index + 5, hex, 0);
                    sb.setCharAt(index - 1, (char)Integer.parseInt(new String(hex), 16));
                    sb.delete(index, index + 5);
                }
            } while(index < sb.length());
            return sb.toString();
        } else
        {
            return prop;
        }
    }

    /**
     * Substring tests on HO-BuySetup: "menu" enables the menu option and "exit" enables the exit
     * option. A missing or empty property enables neither.
     */
    private boolean readBuyOption(boolean isBuyItems)
    {
        String prop;
        if((prop = midlet.getAppProperty("HO-BuySetup")) == null || prop.length() == 0)
            return false;
        if(isBuyItems)
        {
            if(prop.indexOf("menu") > -1)
                return true;
        } else
        if(prop.indexOf("exit") > -1)
            return true;
        return false;
    }

    private static String getHintText(int hint)
    {
        // Maps hint codes to word indices; any code not listed yields an empty string, which
        // drawHintLines skips for the top and bottom hints.
        switch(hint)
        {
        default:
            return "";

        case 0:
            return getWord(73);

        case 1:
            return getWord(77);

        case 2:
            return getWord(2);

        case 3:
            return getWord(75);

        case 4:
            return getWord(76);

        case 12:
            return readWord(163);

        case 10:
            return getWord(1);

        case 11:
            return getWord(14);

        case 13:
            return getWord(78);
        }
    }

    /**
     * Clears the lead hint whenever the soft-key hints change.
     */
    public final void setHints(int top, int bottom)
    {
        leadHint = -1;
        topHint = top;
        bottomHint = bottom;
    }

    public static String getWord(int index)
    {
        return readWord(index);
    }

    /**
     * A null locale falls back to the device's microedition.locale. An exact match, ignoring case,
     * returns its index. Otherwise a match on the first two letters returns the index with bit
     * 0x8000 set (fr-CA gives 0x8001), and no match returns -1.
     */
    private static int findLocaleIndex(String locale)
    {
        int index = -1;
        try
        {
            if(locale == null)
                locale = System.getProperty("microedition.locale");
        }
        catch(Exception e)
        {
            locale = null;
        }
        if(locale == null)
            return index;
        for(int i = 0; i < babble_languages.length; i++)
            if(babble_languages[i].toLowerCase().compareTo(locale.toLowerCase()) == 0)
            {
                index = i;
                break;
            }

        if(index != -1)
           return index;
        for(int i = 0; i < babble_languages.length; i++)
            if(babble_languages[i].toLowerCase().substring(0, 2).compareTo(locale.toLowerCase().substring(0, 2)) == 0)
            {
                index = 0x8000 | i;
                break;
            }

        return index;
    }

    /**
     * Only a negative index triggers the locale lookup, and -1 from that lookup becomes 0. The
     * 0x8000 partial-match bit is masked off. The resource is path + "." + locale code, holding a
     * 4-byte length followed by that many bytes, which are read until the buffer is full.
     */
    private static void loadBabble(String path, String locale, int index)
    {
        DataInputStream din = null;
        try
        {
            if(index < 0 && (index = findLocaleIndex(locale)) == -1)
                index = 0;
            languageIndex = (byte)(index & 0x7fff);
            InputStream istream = Runtime.getRuntime().getClass().getResourceAsStream(path + "." + babble_languages[languageIndex]);
            din = new DataInputStream(istream);
            int len = din.readInt();
            babbleData = new byte[len];
            int offset = 0;
            do
                if((offset += din.read(babbleData, offset, len - offset)) >= len)
                    break;
            while(true);
        }
        catch(IOException e)
        {
            System.out.println("ERROR: Couldn't load babble file." + e);
        }
        finally
        {
            if(din != null)
                try { din.close(); } catch(IOException e) { }
        }
        // babbleStream wraps babbleData, so reset in readWord rewinds to the start of the data.
        babbleStream = new DataInputStream(new ByteArrayInputStream(babbleData));
    }

    /**
     * Words 0–2 come from babble_words in the current language. Any higher word w is found through
     * the table of 4-byte offsets at the start of the data: skip 4*(w-3) bytes, read an offset,
     * skip that many bytes from there, skip 2 more bytes, then read a UTF string. For word 5, the
     * offset is read from bytes 8–11. Any IOException returns null.
     */
    public static String readWord(int word)
    {
        try
        {
            if(word <= 2)
            {
                return babble_words[word][languageIndex];
            } else {
                word -= 3;
                babbleStream.reset();
                babbleStream.skip(word << 2);
                babbleStream.skip(babbleStream.readInt());
                babbleStream.skip(2L);
                return babbleStream.readUTF();
            }
        }
        catch(IOException e)
        {
            System.out.println("Couldn't find word " + word + " " + e);
        }
        return null;
    }

    /**
     * Set by the constructor; the static drawing and sound helpers use it to reach hints and
     * sound.
     */
    public static MidletCanvas instance;
    public WPT2 midlet;
    public static Image logoImage = null;
    /**
     * Current screen state, checked by both updateState and drawCurrentScreen. It starts at 17,
     * which resets the timer and moves to the splash state.
     */
    public static byte state = 17;
    private static int pendingState = -1;
    public static boolean cheatsEnabled = false;
    /**
     * Frame period in milliseconds, about 15 frames per second.
     */
    private static int MS_PER_FRAME = 66;
    private long frameStart;
    private long frameEnd;
    private long checktime;
    private boolean running = true;
    public static boolean debugFlag = false;
    public static boolean hasBackground = false;
    public static boolean hasCharFace = false;
    public static boolean hasCharBlack = false;
    public static boolean hasCharOther = false;
    public Screen screen;
    public GameTable table;
    public CardTableScreen dialog;
    public GameTable gameTable;
    /**
     * Fetched once when the class loads; drawSpinner draws nothing while it is null.
     */
    public static GameTable sharedTable = GameTable.getShared();
    public Sound sound = new Sound();
    public Player player = Player.getInstance();
    /**
     * Selects which screen state 5 opens (0–5); it is set by enterGame.
     */
    public int phase = 0;
    public Image offscreen;    
    private Graphics offscreenGraphics;
    public Thread thread;
    /**
     * Position of the highlighted entry in languages[], kept in range by wraparound.
     */
    public int menuIndex;
    /**
     * Mirrors table.isWaiting after each gameplay frame; while it is true, keys are ignored and
     * updates run until the deal finishes.
     */
    public boolean waiting;
    public boolean busy;
    /** Set by the table when a seat's step may run; CardTableScreen.applyStep clears it. */
    public boolean inputReady;
    public static boolean mirrorSeats = false;
    private long starttime;
    public static int mode;
    public static int playerCount = 2;
    /**
     * Indices into babble_languages, in display order, built by buildLanguageIndices.
     */
    private int languages[];
    public boolean visible;
    private boolean needsClear;
    /**
     * Step counter for advanceStartup and the loading animation frame; applyPendingState resets it
     * to 0.
     */
    public int subPhase;
    /**
     * Shared byte form of the text being wrapped, guarded by the synchronized text methods.
     */
    public static byte textBytes[];
    /**
     * Suffixes for thousands up to the fifth power of a thousand, indexed by digit-group count
     * minus one.
     */
    private static final char K[] = {
        'K', 'M', 'B', 'T', 'Q'
    };
    private static int shakeFrame = 0;
    private static boolean hasEnUs = false;
    public static boolean buyMenu = false;
    public static boolean buyExit = false;
    public static boolean demoMode = false;
    public static String homeUrl = "";
    public static String demoText = "";
    public static String demoInfo = "";
    public static String demoInfoLive = "";
    /**
     * The hint fields hold getHintText codes, and -1 means nothing is drawn for that position.
     */
    public int topHint;
    public int bottomHint;
    public int leadHint;
    public static byte babbleData[];
    /**
     * Index into babble_languages and into the columns of babble_words.
     */
    public static byte languageIndex = 0;
    public static DataInputStream babbleStream;
    /**
     * The order must match the columns of babble_words and the resource suffixes read by
     * loadBabble.
     */
    public static final String babble_languages[] = {
        "en-GB", "fr-FR", "de-DE", "it-IT", "es-ES"
    };
    /**
     * Rows are words 0–2, columns are languages in babble_languages order; these words are
     * available before any language file is loaded.
     */
    public static final String babble_words[][] = {
        {
            "ENGLISH", "FRAN\u00c7AIS", "DEUTSCH", "ITALIANO", "ESPA\u00d1OL"
        }, {
            "SELECT", "S\u00c9LECT.", "AUSW.", "SELEZ.", "SELEC."
        }, {
            "EXIT", "QUITT.", "BEENDEN", "ESCI", "SALIR"
        }
    };

}
