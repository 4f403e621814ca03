import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public final class TexasHoldemCanvas extends FullCanvas implements Runnable {

    public static TexasHoldemCanvas instance;


    public WPT2 midlet;

    public static Image splashImage = null;


    public static byte screenState = TexasHoldemCanvas.STATE_WAIT_ANIM;


    private static int pendingState = -1;


    public static boolean cheatsEnabled = false;


    private static int frameIntervalMs = 66;



    private long frameStartTime;
    private long frameEndTime;
    private long sleepMs;



    private boolean running = true;



    public static boolean debugEnabled = false;


    public static boolean bgLoaded = false;


    public static boolean charFrontLoaded = false;


    public static boolean charBackLoaded = false;


    public static boolean charBack6Loaded = false;



    public ScreenController mainScreen;


    public GameEngine gameLogic;


    public MenuScreen screenManager;


    public GameEngine tableView;


    public static GameEngine defaultTable = GameEngine.createDefaultTable();

    public PlayerSession playerSession = PlayerSession.getInstance();

    public static final int MODE_CASH = 1;


    public static final int MODE_TOURNAMENT = 3;

    public static final int MODE_SIT_N_GO = 2;

    public static final int MODE_HEADTOHEAD = 5;


    public int gameMode = 0;

    public Graphics currentGraphics;

    public Thread gameThread;

    public static final byte STATE_LOGO = 0;
 

    private final static byte STATE_LANGUAGE = 1;
 

    public static final byte STATE_KITINFO = 2;


    public static final byte STATE_KIT_FADEIN = 3;

    private final static byte STATE_LOADING = 4;

    public static final byte STATE_GOTO_GAME = 5;

    private final static byte STATE_MENU = 6;

    public final static byte STATE_GAME = 7;


    public final static byte STATE_KIT_FADEOUT = 8;

    public final static byte STATE_QUIT = 9;


    private final static byte STATE_GOTO_TABLE = 11;
    private final static byte STATE_LANGUAGE_LIST = 12;
    private final static byte STATE_TURN_OFF_SOUND_MENU = 13;

    public final static byte STATE_QUIT_APP = 14;
    public final static byte STATE_CREDIT1 = 15;
    public final static byte STATE_CREDIT2 = 16;
    public final static byte STATE_WAIT_ANIM = 17;

    public final static byte STATE_AD_WAIT = 18;

    public static final byte GAME_CASH = 0;


    public static final byte GAME_TOURNAMENT = 1;

    public static int gameType;

    public static int playerCount = 2;

    private int[] languageIndices;

    public int selectedLanguageIndex;

    public static final String[] languageCodes = {"", "", "", "", ""};


    public boolean busy;


    public boolean skipFrame;

    private long stateStartTime;



    private boolean needsBackgroundClear;

    public int stepCounter;


    public static int textX;

    public static int textY;

    static final char TEXT_SPACING_CHAR = 127;

    private int letterSpacing;


    private final static int SCREEN_HEIGHT = 208;


    private final static int SCREEN_WIDTH = 176;



    public final static int SCREEN_HORIZONTAL_CENTER = 88;


    public final static int SCREEN_VERTICAL_CENTER = 104;


    public static final int TEXT_SPACING_3 = 3;

    // alignment flags used by the bitmap font renderer
    private final static int TEXT_ALIGN_CENTER = 0x1000;

    private final static int TEXT_ALIGN_RIGHT = 0x800;

    private final static int TEXT_ALIGN_LEFT = 0x400;

    private final static byte FONT_SIZE_S = 0;


    private final static int FONT_SIZE_S1 = 1;

    public final static byte FONT_SIZE_S3_HEIGHT = 8;


    private final static int[] FONT_SIZES = {};


    private static final char[] SOUNDINDEX_SPECIAL_CHAR_ENG = {};


    private static final byte[][] FONT_SIZE_S_CHAR_WIDTH = {};


    private static final byte[][] GAME_SPECIAL_FONT_CHARS = {};

    private static final int GAME_FONT_ROWS = FONT_SIZE_S_CHAR_WIDTH.length;
    private static final int GAME_FONT_COLS = FONT_SIZE_S_CHAR_WIDTH[0].length;

    private short[][] GAME_FONT_SIZES_B;

    private short[][] GAME_SPECIAL_CHAR_OFFSETS;

    private byte GAME_FONT_IMAGE_WIDTH[][];



    private byte[] GAME_FONT_INDEX_BUFFER;

    private Image [] GAME_IMAGE;

    private static final char[] SCORE_SUFFIX_CHARS = {};


    private final static int AMOUNT_OF_BABBLE_STRINGS = 3;
    private final static int BABBLE_START = 0x00000000;




    public final static String[][] babble_strings = {

{"ENGLISH", "", "DEUTSCH", "ITALIANO", ""},
{"SELECT",  "S\u00c9LECT.", "AUSW.",  "SELEZ.",  "SELEC."},
{"EXIT",    "QUITT.",  "BEENDEN",    "ESCI",    "SALIR"}

};

    public static final int BABBLE_LANGUAGES = 0x00000000;
    public static final int BABBLE_BACK = 0x00000002;


    public static byte languageIndex = (byte)0;


    public static byte[] babbleData;


    public static DataInputStream babbleStream;



    public boolean visible = true;


    public static boolean isDemoBuild = false;


    public static String demoUrl = "";

    public static String demoLabel = "";


    public static String demoInfo = "";


    public static String demoLiveInfo = "";


    private static boolean useEnglishFallback = false;


    public static boolean demoMode = false;



    public TexasHoldemCanvas(WPT2 midlet) {
        this.selectedLanguageIndex = 0;
        this.busy = false;
        this.skipFrame = false;
        this.letterSpacing = TEXT_SPACING_3;
        this.GAME_FONT_SIZES_B = new short[GAME_FONT_ROWS][GAME_FONT_COLS + 1];
        this.GAME_SPECIAL_CHAR_OFFSETS = new short[GAME_FONT_ROWS][6];
        this.GAME_FONT_IMAGE_WIDTH = new byte[GAME_FONT_ROWS][6];
        this.GAME_IMAGE = new Image[GAME_FONT_ROWS];
        this.topHintIndex = -1;
        this.middleHintIndex = -1;
        this.bottomHintIndex = -1;
        this.midlet = midlet;
        instance = this;
        this.loadFonts();
        this.playerSession.canvas = this;
        this.playerSession.load();
        this.playerSession.progressLevel = (byte) GameEngine.levelFor(this.playerSession.progress);
        GameEngine.reset();
        this.loadSounds();
        bgLoaded = resourceExists("/bg.png");
        charBackLoaded = resourceExists("/charb0.png");
        charFrontLoaded = resourceExists("/charf0.png");
        if (charBackLoaded) {
            charBack6Loaded = resourceExists("/charb6.png");
            if (charFrontLoaded) {
                charBackLoaded = false;
            }
        } else {
            charBack6Loaded = resourceExists("/char2.png");
        }
        debugEnabled = "true".equals(this.midlet.getAppProperty("DEBUG_ENABLED"));
        cheatsEnabled = "true".equals(this.midlet.getAppProperty("CHEATS_ENABLED"));
        this.tableView = new GameEngine(0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        this.gameThread = new Thread(this);
        this.gameThread.start();
        this.stateStartTime = System.currentTimeMillis();
    }

    private static boolean resourceExists(String resource) {
        boolean exists = false;
        try {
            InputStream test = Runtime.getRuntime().getClass().getResourceAsStream(resource);
            if ((exists = (test != null))) {
                test.close();
            }
        } catch (Exception e) {
        }
        return exists;
    }

    public final void run() {
        while (this.running) {
            this.frameStartTime = System.currentTimeMillis();
            this.repaint();
            this.frameEndTime = System.currentTimeMillis();
            this.sleepMs = frameIntervalMs - (this.frameEndTime - this.frameStartTime);
            if (this.sleepMs < 1) {
                this.sleepMs = 1;
            }
            try {
                Thread.sleep(this.sleepMs);
            } catch (Exception e) {
            }
        }
    }

    public final void hideNotify() {
        this.visible = false;
        if (screenState == STATE_GAME && gameLogic != null) {
            gameLogic.pause();
        }
    }

    public static boolean isDemoLocked() {
        return false;
    }

    public final void showNotify() {
        this.visible = true;
        this.needsBackgroundClear = true;
    }

    public final void paint(Graphics g) {
        this.updateState();
        this.currentGraphics = g;
        this.drawFrame(this.currentGraphics);
    }

    private final void selectLanguage(int idx) {
        loadBabbleFile("/language", idx >= 0 ? languageCodes[this.languageIndices[idx]] : null, -1);
        this.loadDemoSettings(languageIndex);
        this.stateStartTime = System.currentTimeMillis();
        this.playerSession.initialize();
        if (!isDemoBuild) {
            GameEngine.storeSettings(false, true);
        }
        screenState = STATE_TURN_OFF_SOUND_MENU;
    }

    private void updateState() {
        switch (screenState) {
            case STATE_LOGO:
                if (System.currentTimeMillis() - this.stateStartTime > 2000) {
                    screenState = STATE_KITINFO;
                    this.stateStartTime = System.currentTimeMillis();
                }
                break;
            case STATE_KITINFO:
                if (System.currentTimeMillis() - this.stateStartTime > 2000) {
                    this.stateStartTime = 0L;
                    screenState = STATE_LANGUAGE_LIST;
                }
                break;
            case STATE_KIT_FADEIN:
                GameEngine.loadCommonResources();
                screenState = STATE_LOADING;
                this.stateStartTime = System.currentTimeMillis();
                break;
            case STATE_LOADING:
                if (System.currentTimeMillis() - this.stateStartTime > 3000) {
                    boolean error = false;
                    try {
                        GameEngine.loadTableResources();
                    } catch (Exception e) {
                        error = true;
                    }
                    if (!error) {
                        screenState = STATE_GOTO_GAME;
                    }
                }
                break;
            case STATE_GOTO_GAME:
                this.releaseScreens();
                System.gc();
                switch (this.gameMode) {
                    case 0:
                        this.tableView.clear();
                        this.releaseScreens();
                        System.gc();
                        break;
                    case MODE_CASH:
                        this.releaseScreens();
                        System.gc();
                        this.tableView.setMode(GameEngine.menuFlag ? (byte) 5 : (byte) 0);
                        this.playerSession.chips += this.playerSession.pendingChips;
                        this.playerSession.pendingChips = 0L;
                        if (this.playerSession.chips <= 100L) {
                            GameEngine.storeSettings(true, false);
                            this.tableView.onLowChips();
                            GameEngine.showMessage(this.getString(BABBLE_START + 52), 1, (byte) 4);
                        }
                        break;
                    case MODE_SIT_N_GO:
                    case MODE_TOURNAMENT:
                        this.releaseScreens();
                        System.gc();
                        if (this.tableView == null) {
                            this.tableView = new GameEngine(0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                            this.tableView.init();
                        }
                        if (this.gameMode == MODE_SIT_N_GO) {
                            this.tableView.setMode((byte) 8);
                        } else
                            if (this.gameMode == MODE_TOURNAMENT) {
                            PlayerSession.resetTournament();
                            System.gc();
                            this.tableView.setMode((byte) 7);
                        }
                        break;
                    case MODE_HEADTOHEAD:
                        this.tableView.clear();
                        this.releaseScreens();
                        System.gc();
                        this.tableView.setMode((byte) 12);
                        break;
                }
                GameEngine.loadCommonResources();
                screenState = STATE_MENU;
                break;
            case STATE_LANGUAGE_LIST:
                languageIndices = getLanguageIndices();
                if (languageIndices.length == 1) {
                    this.selectLanguage(0);
                } else {
                    screenState = STATE_LANGUAGE;
                }
                break;
            case STATE_GAME:
                if (this.busy) {
                    if (this.screenManager.message == null) {
                        this.screenManager.showMessage(this.getString(BABBLE_START + 152));
                        this.screenManager.messageX = SCREEN_HORIZONTAL_CENTER;
                        this.screenManager.messageStyle = 5;
                        this.repaint();
                        return;
                    }
                    while (this.gameLogic.frameStep < 4) {
                        this.skipFrame = false;
                        this.mainScreen.update(this.skipFrame);
                        this.gameLogic.update();
                    }
                } else {
                    this.mainScreen.update(this.skipFrame);
                    this.gameLogic.update();
                }
                if (this.gameLogic != null) {
                    this.busy = this.gameLogic.isBusy();
                }
                break;
            case STATE_KIT_FADEOUT:
                System.gc();
                this.loadNextStep();
                break;
            case STATE_QUIT:
                this.setHintIndices(-1, -1);
                if (System.currentTimeMillis() - this.stateStartTime > 2000) {
                    if (this.visible) {
                        screenState = STATE_QUIT_APP;
                    }
                }
                break;
            case STATE_QUIT_APP:
                if (!isDemoBuild) {
                    GameEngine.storeSettings(true, true);
                }
                screenState = STATE_GOTO_TABLE;
                this.midlet.quit();
                break;
            case STATE_WAIT_ANIM:
                this.stateStartTime = System.currentTimeMillis();
                screenState = STATE_LOGO;
                break;
            case STATE_AD_WAIT:
                this.midlet.quit();
                screenState = STATE_GOTO_TABLE;
                break;
        }
        applyPendingState();
    }



    public static final void requestState(int state) {
        pendingState = state;
    }

    private void applyPendingState() {
        if (pendingState != -1) {
            screenState = (byte) pendingState;
            pendingState = -1;
            this.stepCounter = 0;
        }
    }


    public final void startSplash() {
        GameEngine.reset();
        screenState = STATE_QUIT;
        this.releaseGame();
        this.stateStartTime = System.currentTimeMillis();
    }

    private int[] getLanguageIndices() {
        String jadLangs;
        if ((jadLangs =
                 this.midlet.getAppProperty("HO-LangList"))
            == null) {
            int[] all = new int[languageCodes.length];
            for (int i = 0; i < all.length; i++) {
                all[i] = i;
            }
            return all;
        }
        String[] langs = splitString(jadLangs, ",");
        for (int i = 0; i < langs.length; i++) {
            if (langs[i].compareTo("") == 0) {
                System.out.println("found EN-US");
                System.out.println("babble_languages.length:" + languageCodes.length);
                langs[i] = "";
                useEnglishFallback = true;
            }
        }

        Vector langv = new Vector();
        for (int i = 0; i < langs.length; i++) {
            for (int j = 0; j < languageCodes.length; j++) {
                if (langs[i].equals(languageCodes[j])) {
                    langv.addElement(Integer.toString(j));
                }
            }
        }
        if (langv.size() == 0) {
            int[] all = new int[languageCodes.length];
            for (int i = 0; i < all.length; i++) {
                all[i] = i;
            }
            return all;
        }
        int[] mappedLangs = new int[langv.size()];
        for (int i = 0; i < mappedLangs.length; i++) {
            mappedLangs[i] = Integer.parseInt((String) langv.elementAt(i));
        }
        return mappedLangs;
    }


    private static String[] splitString(String source, String delim) {

        Vector temp = new Vector();
        int idx = source.indexOf(delim);
        while (idx >= 0) {
            temp.addElement(source.substring(0, idx));
            source = source.substring(idx + delim.length());
            idx = source.indexOf(delim);
        }
        temp.addElement(source);

        String[] out = new String[temp.size()];
        if (temp.size() > 0) {
            for (int i = 0; i < temp.size(); i++) {
                out[i] = (String) temp.elementAt(i);
            }
        }

        return out;
    }

    private static void drawTitleBar(Graphics g, int y) {
        fillColorRect(g, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, 0x2653);
        fillColorRect(g, 0, y, SCREEN_WIDTH, 9, 0xCB0003);
        drawBitmapText(g, "ACE TEXAS HOLD 'EM 2", SCREEN_HORIZONTAL_CENTER, y + 2,
                       Graphics.HCENTER | Graphics.TOP, FONT_SIZE_S);
    }

    private void drawFrame(Graphics g) {

        if (this.needsBackgroundClear) {
            if (this.currentGraphics != null) {
                fillColorRect(this.currentGraphics, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, 0);
            }
            this.needsBackgroundClear = false;
        }

        switch (screenState) {
            case STATE_LOGO:
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (GameEngine.logoImage != null) {
                    g.drawImage(GameEngine.logoImage, SCREEN_HORIZONTAL_CENTER,
                                SCREEN_VERTICAL_CENTER - (GameEngine.logoImage.getHeight() >> 1),
                                Graphics.HCENTER | Graphics.TOP);
                }
                break;
            case STATE_LANGUAGE:

                drawTitleBar(g, SCREEN_VERTICAL_CENTER - 97);
                drawBox(g, 0, 30 + 15 * this.selectedLanguageIndex - 2, SCREEN_WIDTH, 9, 0x60A5, true);
                for (int i = 0; i < this.languageIndices.length; i++) {
                    languageIndex = (byte) this.languageIndices[i];
                    drawBitmapText(g, this.getString(BABBLE_LANGUAGES), SCREEN_HORIZONTAL_CENTER,
                                   30 + 15 * i, Graphics.HCENTER | Graphics.TOP, FONT_SIZE_S);
                }
                languageIndex = (byte) this.languageIndices[this.selectedLanguageIndex];


                this.setHintIndices(10, -1);
                break;
            case STATE_KITINFO:
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (GameEngine.secondSplashImage != null) {
                    g.drawImage(GameEngine.secondSplashImage, SCREEN_HORIZONTAL_CENTER,
                                SCREEN_VERTICAL_CENTER - (GameEngine.secondSplashImage.getHeight() >> 1),
                                Graphics.HCENTER | Graphics.TOP);
                }
                break;
            case STATE_LOADING:
                g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                fillColorRect(g, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, 0x2653);
                drawLogo(g);
                if (GameEngine.loadingImageTop != null && GameEngine.loadingImageBottom != null) {
                    int y = SCREEN_VERTICAL_CENTER - (20 + GameEngine.loadingImageTop.getHeight() +
                                                GameEngine.loadingImageBottom.getHeight() >> 1);
                    g.drawImage(GameEngine.loadingImageTop, SCREEN_HORIZONTAL_CENTER, y,
                                Graphics.HCENTER | Graphics.TOP);
                    g.drawImage(GameEngine.loadingImageBottom, SCREEN_HORIZONTAL_CENTER,
                                y + GameEngine.loadingImageTop.getHeight() + 20,
                                Graphics.HCENTER | Graphics.TOP);
                }
                break;
            case STATE_GOTO_GAME:
                g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                fillColorRect(g, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, 0x2653);
                drawLogo(g);



                break;
            case STATE_MENU:
                this.tableView.paintMenu();
                break;
            case STATE_GAME:
                if (this.gameType == GAME_TOURNAMENT && PlayerSession.activeView.state == 5) {
                    PlayerSession.activeView.paint();
                    if (MenuScreen.hintsVisible()) {
                        this.drawHints();
                    }
                    return;
                }
                try {
                    this.screenManager.paint();
                } catch (Exception e) {

                    e.printStackTrace();
                }
                break;
            case STATE_KIT_FADEOUT:
                drawSplitTitle(
                    this.currentGraphics, this.getString(BABBLE_START + 83),
                    this.stepCounter);
                break;
            case STATE_CREDIT1:
                drawSplitTitle(this.currentGraphics, this.getString(BABBLE_START + 83),
                               stepCounter);
                break;
            case STATE_CREDIT2:
                drawSplitTitle(this.currentGraphics, this.getString(BABBLE_START + 83),
                               stepCounter);
                break;
            case STATE_QUIT:
                fillColorRect(this.currentGraphics, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, 0xFFFFFF);
                drawBitmapTextWrapped(this.currentGraphics,
                                      "   2007 Sample Games Ltd.",
                                      SCREEN_HORIZONTAL_CENTER, 8, Graphics.HCENTER | Graphics.TOP,
                                      FONT_SIZE_S1, SCREEN_WIDTH, SCREEN_HEIGHT, 0);
                if (GameEngine.copyrightImage != null) {
                    this.currentGraphics.drawImage(GameEngine.copyrightImage, textX,
                                                   textY - 1, Graphics.LEFT | Graphics.TOP);
                }
                if (GameEngine.logoImage != null) {
                    this.currentGraphics.drawImage(GameEngine.logoImage, SCREEN_HORIZONTAL_CENTER,
                                                   SCREEN_VERTICAL_CENTER -
                                                   (GameEngine.logoImage.getHeight() >> 1),
                                                   Graphics.HCENTER | Graphics.TOP);
                }

                drawBitmapText(this.currentGraphics, this.getString(BABBLE_START + 108),
                               SCREEN_HORIZONTAL_CENTER, SCREEN_HEIGHT - 14,
                               Graphics.HCENTER | Graphics.TOP, FONT_SIZE_S1);

                break;
            case STATE_TURN_OFF_SOUND_MENU:
                drawTitleBar(this.currentGraphics, SCREEN_VERTICAL_CENTER - 52);
                drawBitmapTextWrapped(
                    this.currentGraphics, this.getString(BABBLE_START + 162),
                    SCREEN_HORIZONTAL_CENTER,
                    SCREEN_VERTICAL_CENTER, Graphics.HCENTER | Graphics.TOP,
                    FONT_SIZE_S, SCREEN_WIDTH - 10, SCREEN_HEIGHT, 0);
                this.setHintIndices(
                    (screenState == STATE_TURN_OFF_SOUND_MENU) ? 3 : -1,
                    (screenState == STATE_TURN_OFF_SOUND_MENU) ? 4 : -1);

                break;
            default:
        }


        if (screenState != STATE_GAME || MenuScreen.hintsVisible()) {
            this.drawHints();
        }

    }

    private void drawHints() {
        String hintText;


        if (this.bottomHintIndex != -1) {
            hintText = "0." + getHintText(this.bottomHintIndex);
            drawBottomBar(this.currentGraphics, hintText, false, true);
        }


        if (this.topHintIndex != -1) {
            hintText = getHintText(this.topHintIndex);
            if (hintText.length() > 0) {
                hintText = "* " + hintText;
                drawBottomBar(this.currentGraphics, hintText, true, false);
            }
        }

        if (this.middleHintIndex != -1) {
            hintText = getHintText(this.middleHintIndex);
            if (hintText.length() > 0) {
                hintText = "# " + hintText;
                drawBottomBar(this.currentGraphics, hintText, false, false);
            }
        }

    }

    public final void keyPressed(int keyCode) {
        int localKeyCode = keyCode;
        if (!(localKeyCode >= Canvas.KEY_NUM0 && localKeyCode <= Canvas.KEY_NUM9) &&
            localKeyCode != Canvas.KEY_STAR && localKeyCode != Canvas.KEY_POUND &&
            localKeyCode != -8) {
            if (KeyMapper.isLeftSoftKey(localKeyCode)) {
                localKeyCode = Canvas.KEY_STAR;
            } else if (KeyMapper.isRightSoftKey(localKeyCode)) {
                localKeyCode = Canvas.KEY_POUND;
            } else if (KeyMapper.isSelectPressed()) {
                localKeyCode = -8;
            } else if (localKeyCode != -10 && localKeyCode != 0) {
                localKeyCode = this.getGameAction(localKeyCode);
            }
        }
        if (localKeyCode == 0) {
            return;
        }

        switch (screenState) {


            case STATE_GOTO_GAME:
                break;
            case STATE_GAME:
                if (this.busy) {
                    break;
                }
                if (this.gameType == GAME_TOURNAMENT && PlayerSession.activeView.state == 5) {
                    PlayerSession.activeView.keyPressed(localKeyCode);
                } else {
                    this.gameLogic.keyPressed(localKeyCode);
                }
                break;
            case STATE_MENU:
                this.tableView.menuKeyPressed(localKeyCode);
                break;
            case STATE_LANGUAGE:
                if (localKeyCode == Canvas.FIRE || localKeyCode == Canvas.KEY_STAR) {
                    this.setHintIndices(-1, -1);
                    this.selectLanguage(this.selectedLanguageIndex);
                } else
                    if (localKeyCode == Canvas.UP || localKeyCode == Canvas.DOWN) {
                    this.selectedLanguageIndex += (localKeyCode == Canvas.UP) ? -1 : 1;
                    if (this.selectedLanguageIndex < 0) {

                        this.selectedLanguageIndex = this.languageIndices.length - 1;
                    } else
                        if (this.selectedLanguageIndex > this.languageIndices.length - 1) {

                        this.selectedLanguageIndex = 0;
                    }
                }
                break;
            case STATE_TURN_OFF_SOUND_MENU:
                switch (localKeyCode) {
                    case Canvas.KEY_POUND:
                        PlayerSession.getInstance().soundEnabled = false;
                        this.playerSession.save();
                        screenState = STATE_KIT_FADEIN;
                        this.setHintIndices(-1, -1);

                        return;
                    case Canvas.FIRE:
                    case Canvas.KEY_STAR:
                        PlayerSession.getInstance().soundEnabled = true;
                        this.playerSession.save();
                        screenState = STATE_KIT_FADEIN;
                        this.setHintIndices(-1, -1);

                        return;
                    default:
                        break;
                }
                break;
        }



    }

    public final void keyReleased(int i) {
        if (this.gameLogic != null) {
            this.gameLogic.keyReleased(this.getGameAction(i));
        }
    }

    private void loadNextStep() {
        switch (this.stepCounter) {
            case 0:
                this.releaseGame();
                GameEngine.loadGameImages();
                break;
            case 1:
                this.mainScreen = new ScreenController(this);
                this.gameLogic = new GameEngine(this, this.mainScreen);
                this.screenManager = new MenuScreen(this);
                System.gc();
                GameEngine.loadPhase = 5;
                break;
            case 2:
                GameEngine.loadGameData();
            case 3:
                this.gameLogic.loadStep(this.stepCounter);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                this.screenManager.loadStep(this.stepCounter);
                System.gc();
                break;
            case 9:
                if (this.playerSession.chips <= 0L) {
                    this.playerSession.chips = 10000L;
                }
                this.playerSession.save();
                break;
            case 11:
                for (int idx = 0; idx < 6; idx++) {
                    if (idx == 5) {
                        this.playerSession.setOption(idx, this.playerSession.lastOption);
                    } else {
                        this.playerSession.setOption(idx, PlayerSession.options[idx]);
                    }
                }
                this.mainScreen.setActive(true);
                screenState = STATE_GAME;
                break;
        }
        this.stepCounter++;
    }

    private void releaseScreens() {
        GameEngine.releaseSprites();
        if (this.screenManager != null) {
            this.screenManager = null;
        }
        if (this.gameLogic != null) {
            this.gameLogic.release();
            this.gameLogic = null;
        }
        if (this.mainScreen != null) {
            this.mainScreen = null;
        }
        GameEngine.releaseGameResources();
    }

    private void releaseGame() {
        if (this.tableView != null) {
            GameEngine.releaseTable();
            this.tableView = null;
        }
        System.gc();
    }

    public final void startGame(int mode) {
        this.tableView = new GameEngine(0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        this.tableView.init();
        screenState = STATE_GOTO_GAME;
        if (mode == MODE_HEADTOHEAD) {
            this.gameMode = MODE_HEADTOHEAD;
            return;
        } else {
            switch (this.gameType) {
                case GAME_CASH:
                    this.gameMode = MODE_CASH;
                    break;
                case GAME_TOURNAMENT:
                    this.gameMode = MODE_TOURNAMENT;
                    break;
            }
        }
        this.currentGraphics.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    public static int measureText(String text, int fontIndex) {
        char[] chars = text.toCharArray();
        return instance.textWidth(chars, FONT_SIZES[fontIndex], chars.length, null, 0);
    }

    private void loadFonts() {
        try {
            this.GAME_IMAGE[FONT_SIZE_S] = Image.createImage("/fontS.png");
        } catch (Exception err) {
        }
        for (int i = 0; i < GAME_FONT_ROWS; i++) {
            this.GAME_FONT_SIZES_B[i][0] = 0;
            this.GAME_FONT_SIZES_B[i][1] = 0;

            for (int j = 0; j < GAME_FONT_COLS - 1; j++) {
                this.GAME_FONT_SIZES_B[i][j + 1] = (short) (this.GAME_FONT_SIZES_B[i][j] +
                    FONT_SIZE_S_CHAR_WIDTH[i][j]);
            }
            this.GAME_FONT_SIZES_B[i][GAME_FONT_COLS] =
                this.GAME_FONT_SIZES_B[i][GAME_FONT_COLS - 1];

            // base letters that accented characters are drawn on
            char[] baseChars = {};
            for (int j = 0; j < baseChars.length; j++) {
                this.GAME_SPECIAL_CHAR_OFFSETS[i][j] = this
                    .GAME_FONT_SIZES_B[i][baseChars[j] - 97 + 1 + 31];

                this.GAME_FONT_IMAGE_WIDTH[i][j] =
                    FONT_SIZE_S_CHAR_WIDTH[i][baseChars[j] - 97 + 1 + 31];
            }
        }
        this.GAME_FONT_INDEX_BUFFER = new byte[128];
    }

    private int charWidth(char letter, int currFont, byte[] indexes, int outPos) {
        int width = 0;
        int asciiID = TEXT_SPACING_CHAR;
        try {

             if (letter >= '!' && letter <= '@') {
                asciiID = letter - 33;
            }

            else if (letter >= 'a' && letter <= 'z') {
                asciiID = letter - 97 + 1 + 31;
            }

            else if (letter >= 'A' && letter <= 'Z') {
                asciiID = letter - 65 + 1 + 31;
            }

            else if (letter == 161 || letter >= 191) {

                // upper-case accented letters map to their lower-case form
                if (letter > 191 && letter < 223) {
                    letter += 0x20;
                }
                for (int i = 0; i < SOUNDINDEX_SPECIAL_CHAR_ENG.length; i++) {
                    if (SOUNDINDEX_SPECIAL_CHAR_ENG[i] == letter) {
                        if (indexes != null) {
                            indexes[outPos] = (byte) (58 + i);
                        }
                        int j = 0;
                        if (i < 5) {


                            width += FONT_SIZE_S_CHAR_WIDTH[j][58 + i];
                        } else {

                            width += GAME_FONT_IMAGE_WIDTH[j][i / 5];
                        }
                        return width;
                    }
                }
            }
            if (asciiID == '_') {
                asciiID = ' ';
            }

            if (asciiID == TEXT_SPACING_CHAR) {
                width += (this.letterSpacing - 1);
            }

            else {
                width += FONT_SIZE_S_CHAR_WIDTH[0][asciiID];
            }

            if (indexes != null) {
                indexes[outPos] = (byte) asciiID;
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return width;
    }

    private int textWidth(char[] text, int currFont, int textLen, byte[] indexes,
                          int currIndexBufferPos) {
        int width = 0;
        for (int i = 0; i < textLen; i++) {
            width += charWidth(text[i], currFont, indexes, currIndexBufferPos + i);
            width++;
        }
        return width-1;
    }

    private int drawSpacedText(Graphics g, String text, int sizeAndFlag,
                           int textOffsetX, int textOffsetY, int spacing) {

        this.letterSpacing = spacing;
        int lines = this.drawText(g, text, sizeAndFlag, textOffsetX, textOffsetY);
        this.letterSpacing = TEXT_SPACING_3;
        return lines;
    }

    private int drawText(Graphics g, String text, int sizeAndFlag, int textOffsetX,
                         int textOffsetY) {


        int textBoxWidthToPass =
            ((sizeAndFlag & TEXT_ALIGN_CENTER) != 0) ?
            SCREEN_WIDTH :
            ((sizeAndFlag & TEXT_ALIGN_RIGHT) != 0) ? textOffsetX : SCREEN_WIDTH - textOffsetX;
        return drawWrappedText(g, text, sizeAndFlag, textOffsetX, textOffsetY,
                                textBoxWidthToPass,
                                SCREEN_HEIGHT - textOffsetY, 0, false);
    }

    private int drawWrappedText(Graphics g, String text, int sizeAndFlag,
                                int textOffsetX, int textOffsetY, int textBoxWidth, int textBoxHeight,
                                int firstLineToDraw,
                                boolean wrap) {

        int lineCount = 0;
        try {
            int i, j;
            String delim = "";
            char[] word;
            char[] rowText = text.toCharArray();
            word = new char[rowText.length];
            if (word.length > this.GAME_FONT_INDEX_BUFFER.length) {
                this.GAME_FONT_INDEX_BUFFER = new byte[word.length + 3];
            }

            // lines are only drawn when a box height is given, otherwise they are just counted
            boolean applyCut = (textBoxHeight > 0);

            int textLength = rowText.length;
            int lineY = textOffsetY;

            // vertical position of the font row inside the font image
            int yOffset = ((sizeAndFlag & ~(TEXT_ALIGN_CENTER | TEXT_ALIGN_RIGHT | TEXT_ALIGN_LEFT)) >> 2) * 6;

            for (i = 0; i < textLength; i++) {
                int k = 0;
                boolean endOfText = false;
                j = 0;
                while (true) {
                    int n = 0;
                    while (true) {
                        if (i >= textLength) {
                            endOfText = true;
                            break;
                        }
                        if (rowText[i] == ' ') {
                            break;
                        }
                        if (delim.indexOf(rowText[i]) >= 0) {
                            endOfText = true;
                            break;
                        }
                        word[n] = rowText[i];
                        n++;
                        i++;
                    }

                    int wordWidth = this.textWidth(word, sizeAndFlag, n, this.GAME_FONT_INDEX_BUFFER, j);
                    if ((wrap || k != 0) && (k += this.letterSpacing + 1) + wordWidth > textBoxWidth) {

                        if (wrap && j == 0) {
                            System.out.println("Too long: " + text);

                            // a single word does not fit: hyphenate it in the middle
                            StringBuffer sb = new StringBuffer(text.substring(0, (i - (n / 2))));
                            sb.append("- ");
                            sb.append(text.substring(i - (n / 2)));
                            return this.drawWrappedText(g, sb.toString(), sizeAndFlag,
                                                         textOffsetX, textOffsetY, textBoxWidth,
                                                         textBoxHeight, firstLineToDraw, wrap);
                        }

                        i -= n + 1;
                        break;
                    }

                    j += n;
                    k += wordWidth;

                    if (endOfText) {
                        break;
                    }

                    this.GAME_FONT_INDEX_BUFFER[j] = TEXT_SPACING_CHAR;
                    j++;
                    i++;
                }

                int lineX;
                if ((sizeAndFlag & TEXT_ALIGN_CENTER) != 0) {
                    lineX = textOffsetX - (k >> 1);
                } else if ((sizeAndFlag & TEXT_ALIGN_RIGHT) != 0) {
                    lineX = textOffsetX - k;
                } else {
                    lineX = textOffsetX;
                }
                textX = lineX;
                textY = lineY;

                int offset = 0;

                if (applyCut && lineCount >= firstLineToDraw) {

                    for (int m = 0; m < j; m++) {
                        if (this.GAME_FONT_INDEX_BUFFER[m] == TEXT_SPACING_CHAR) {
                            offset += this.letterSpacing;
                        } else {

                            for (int l = 0; l < 1; l++) {
                                if (this.GAME_FONT_INDEX_BUFFER[m] < 62) {

                                    g.setClip(lineX + offset + l, lineY,
                                              FONT_SIZE_S_CHAR_WIDTH[0][this.GAME_FONT_INDEX_BUFFER[m]], 6);

                                    g.drawImage(this.GAME_IMAGE[0],
                                                lineX + offset -
                                                this.GAME_FONT_SIZES_B[0][this.GAME_FONT_INDEX_BUFFER[m]] +
                                                l,
                                                lineY - yOffset, Graphics.TOP | Graphics.LEFT);

                                    offset += FONT_SIZE_S_CHAR_WIDTH[0][this.GAME_FONT_INDEX_BUFFER[m]] + 1;
                                } else {

                                    // accented character: draw the accent, then the base letter
                                    int l1 = this.GAME_FONT_INDEX_BUFFER[m] - 58;
                                    if (l1 == 4) {
                                        l1--;
                                    }
                                    lineY -= 2;

                                    int specialoffset = (l1 % 5) * 4;

                                    g.setClip(lineX + offset +
                                              (this.GAME_FONT_IMAGE_WIDTH[0][l1 / 5] -
                                               GAME_SPECIAL_FONT_CHARS[0][specialoffset + 2] >> 1) +
                                              l, lineY, GAME_SPECIAL_FONT_CHARS[0][specialoffset + 2],
                                              GAME_SPECIAL_FONT_CHARS[0][specialoffset + 3]);

                                    g.drawImage(this.GAME_IMAGE[0],
                                                lineX + offset +
                                                (this.GAME_FONT_IMAGE_WIDTH[0][l1 / 5] -
                                                 GAME_SPECIAL_FONT_CHARS[0][specialoffset + 2] >>
                                                 1) -
                                                (this.GAME_FONT_SIZES_B[0][GAME_FONT_COLS] +
                                                 GAME_SPECIAL_FONT_CHARS[0][specialoffset + 0]) + l,
                                                lineY -
                                                (yOffset + GAME_SPECIAL_FONT_CHARS[0][specialoffset + 1]),
                                                Graphics.TOP | Graphics.LEFT);

                                    lineY += 2;
                                    int baseChar = l1 / 5;
                                    g.setClip(lineX + offset + l, lineY,
                                              this.GAME_FONT_IMAGE_WIDTH[0][baseChar], 6);

                                    g.drawImage(this.GAME_IMAGE[0],
                                                lineX + offset -
                                                this.GAME_SPECIAL_CHAR_OFFSETS[0][baseChar] + l,
                                                lineY - yOffset, Graphics.TOP | Graphics.LEFT);
                                    offset += this.GAME_FONT_IMAGE_WIDTH[0][baseChar] + 1;
                                }
                            }
                        }
                    }
                    lineY += FONT_SIZE_S3_HEIGHT;
                }
                if (applyCut && (lineY + 6) - textOffsetY > textBoxHeight) {
                    break;
                }
                lineCount++;
            }

            if (lineCount <= 1) {
                return 1;
            }
        } catch (Exception e) {

            e.printStackTrace();
            return 0;
        }
        return lineCount + 1;
    }

public static synchronized void drawBitmapText(Graphics g, String text, int textOffsetX, int textOffsetY, int horizPos, int fontSize) {


    int newFontSize = 0;
    switch (horizPos) {
        case Graphics.HCENTER | Graphics.TOP:
            newFontSize = TEXT_ALIGN_CENTER;
            break;
        case Graphics.LEFT | Graphics.TOP:
            newFontSize = TEXT_ALIGN_LEFT;
            break;
        case Graphics.RIGHT | Graphics.TOP:
            newFontSize = TEXT_ALIGN_RIGHT;
            break;
        case Graphics.LEFT | Graphics.BOTTOM:
            textOffsetY -= 5;
            newFontSize = TEXT_ALIGN_LEFT;
            break;
        case Graphics.RIGHT | Graphics.BOTTOM:
            textOffsetY -= 5;
            newFontSize = TEXT_ALIGN_RIGHT;
            break;
        default:
            break;
    }

    int clipLeft = g.getClipX();
    int clipTop = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();


    text = text.toUpperCase();
    instance.drawText(g, text, newFontSize | FONT_SIZES[fontSize], textOffsetX, textOffsetY);
    g.setClip(clipLeft, clipTop, clipWidth, clipHeight);
}

public static synchronized void drawBitmapTextClipped(Graphics g, String text, int textOffsetX,
                                                      int textOffsetY, int horizPos,
                                                      int fontSize,
                                                      int letterSpacing) {

    int newFontSize = 0;
    switch (horizPos) {
        case Graphics.HCENTER | Graphics.TOP:
            newFontSize = TEXT_ALIGN_CENTER;
            break;
        case Graphics.LEFT | Graphics.TOP:
            newFontSize = TEXT_ALIGN_LEFT;
            break;
        case Graphics.RIGHT | Graphics.TOP:
            newFontSize = TEXT_ALIGN_RIGHT;
            break;
        case Graphics.LEFT | Graphics.BOTTOM:
            textOffsetY -= 5;
            newFontSize = TEXT_ALIGN_LEFT;
            break;
        case Graphics.RIGHT | Graphics.BOTTOM:
            textOffsetY -= 5;
            newFontSize = TEXT_ALIGN_RIGHT;
            break;
        default:
            break;
    }

    int clipLeft = g.getClipX();
    int clipTop = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();

    text = text.toUpperCase();
    instance.drawSpacedText(g, text, newFontSize | FONT_SIZES[fontSize],
                            textOffsetX, textOffsetY, letterSpacing);
    g.setClip(clipLeft, clipTop, clipWidth, clipHeight);
}

public static synchronized int drawBitmapTextWrapped(Graphics g, String text, int textOffsetX,
                                                     int textOffsetY, int horizPos,
                                                     int fontSize,
                                                     int textBoxWidth, int textBoxHeight,
                                                     int firstLineToDraw) {

    int newFontSize = 0;
    switch (horizPos) {
        case Graphics.HCENTER | Graphics.TOP:
            newFontSize = TEXT_ALIGN_CENTER;
            break;
        case Graphics.LEFT | Graphics.TOP:
            newFontSize = TEXT_ALIGN_LEFT;
            break;
        case Graphics.RIGHT | Graphics.TOP:
            newFontSize = TEXT_ALIGN_RIGHT;
            break;
        case Graphics.LEFT | Graphics.BOTTOM:
            textOffsetY -= 5;
            newFontSize = TEXT_ALIGN_LEFT;
            break;
        case Graphics.RIGHT | Graphics.BOTTOM:
            textOffsetY -= 5;
            newFontSize = TEXT_ALIGN_RIGHT;
            break;
        default:
            break;
    }

    int clipLeft = g.getClipX();
    int clipTop = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();
    text = text.toUpperCase();

    int lines = instance.drawWrappedText(g, text, newFontSize |
                            FONT_SIZES[fontSize], textOffsetX, textOffsetY,
                            textBoxWidth, textBoxHeight, firstLineToDraw, true);
    g.setClip(clipLeft, clipTop, clipWidth, clipHeight);
    return lines;
}

public static String formatScore(long score, int scheme, boolean dollarSign) {
    StringBuffer d = null;
    boolean compact = scheme == 3;
    int scoreMax = compact ? 10000 : 100000;
    if (score >= scoreMax) {
        d = new StringBuffer(String.valueOf(score));
        int k = d.length() / 3;
        int l = d.length() % 3;
        if (k > SCORE_SUFFIX_CHARS.length) {
            l += (k - SCORE_SUFFIX_CHARS.length) * 3;
            k = SCORE_SUFFIX_CHARS.length;
            compact = true;
        }
        if (l == 0) {
            l = 3;
            k--;
        }
        if (!compact || l == 1) {
            d.insert(l, '.');
            if (d.charAt(l + 1) != '0') {
                l += 2;
            }
        }
        d.setCharAt(l, SCORE_SUFFIX_CHARS[k - 1]);
        d.delete(l + 1, 20);
    }
    if (dollarSign) {
        if (d == null) {
            d = new StringBuffer(String.valueOf(score));
        }
        d.insert(0, '$');
        return d.toString();
    }
    if (d == null) {
        return String.valueOf(score);
    }
    return d.toString();
}

public static void drawOutlineRect(Graphics g, int x, int y, int width, int height, int color) {
    int oldColor = g.getColor();
    g.setColor(color);
    g.drawRect(x, y, width, height);
    g.setColor(oldColor);
}

public static void fillColorRect(Graphics g, int x, int y, int width, int height, int c) {
    int oldColor = g.getColor();
    g.setColor(c);
    g.fillRect(x, y, width, height);
    g.setColor(oldColor);
}

public static void drawBox(Graphics g, int x, int y, int width, int height, int c, boolean doubleStroke) {

    if (!doubleStroke) {
        fillColorRect(g, x, y, width, height, c);
    } else {
        fillColorRect(g, x + 1, y + 1, width - 2, height - 2, c);
        fillColorRect(g, x + 1 + 1, y, width - 2 - 2, height, c);
    }
}

public static void drawMessagePopup(Graphics g, String message, int choice, byte dialogStyle) {
    int linesAmount;
    int textLeft;
    int textTop;
    int boxHeight;
    linesAmount = drawBitmapTextWrapped(g, message, SCREEN_HORIZONTAL_CENTER - 49, 10, Graphics.LEFT | Graphics.TOP, FONT_SIZE_S, 98, -1, 0) -
        1;
    textLeft = (linesAmount > 2) ? (SCREEN_HORIZONTAL_CENTER - 48) : SCREEN_HORIZONTAL_CENTER;
    boxHeight = linesAmount * FONT_SIZE_S3_HEIGHT;
    textTop = SCREEN_VERTICAL_CENTER - boxHeight / 2 + 2;
    boxHeight += 20;
    if (boxHeight < 60) {
        boxHeight = 60;
    }
    int anchor = (linesAmount > 2) ? (Graphics.LEFT | Graphics.TOP) : (Graphics.HCENTER | Graphics.TOP);

    drawDialogBox(g, 110, boxHeight, choice, GameEngine.leftChoice, dialogStyle);
    drawBitmapTextWrapped(g, message, textLeft, textTop, anchor, FONT_SIZE_S,
                          98, 160, 0);
}


public static void drawDialogBox(Graphics g, int width, int height, int choice, boolean leftSelected,
                                 byte hints) {
    fillColorRect(g, SCREEN_HORIZONTAL_CENTER - width / 2,
                  SCREEN_VERTICAL_CENTER - height / 2 + 0, width, height, 0x000000);
    drawOutlineRect(g, SCREEN_HORIZONTAL_CENTER - width / 2,
                    SCREEN_VERTICAL_CENTER - height / 2 + 0, width, height, 0xFFFFFF);
    drawOutlineRect(g, SCREEN_HORIZONTAL_CENTER - width / 2 - 1,
                    SCREEN_VERTICAL_CENTER - height / 2 + 0, width + 2, height, 0xFFFFFF);
    drawOutlineRect(g, SCREEN_HORIZONTAL_CENTER - width / 2,
                    SCREEN_VERTICAL_CENTER - height / 2 - 1 +
                    0, width, height + 2, 0xFFFFFF);
    int dialogYOffset = SCREEN_VERTICAL_CENTER + height / 2 - 15;
    if (hints == 7) {
        if (choice == 1) {
            fillColorRect(g, SCREEN_HORIZONTAL_CENTER - 29, dialogYOffset + 1, 58, 5,
                          0x60A5);
            fillColorRect(g, SCREEN_HORIZONTAL_CENTER - 28, dialogYOffset, 56, 7,
                          0x60A5);
            drawBitmapText(g, instance.getString(BABBLE_START + 73),
                           SCREEN_HORIZONTAL_CENTER, dialogYOffset + 1,
                           Graphics.HCENTER | Graphics.TOP, 5);
        } else
            if (choice == 0) {
                drawDualLabelBox(g, instance.getString(BABBLE_START + 75),
                                 instance.getString(BABBLE_START + 76), dialogYOffset - 3,
                                 leftSelected);
            } else
                if (choice == 2) {
                drawDualLabelBox(g, instance.getString(BABBLE_START + 14),
                                 instance.getString(BABBLE_START + 2), dialogYOffset - 3,
                                 leftSelected);
            }
    }

    else
        if (choice == 1) {

        instance.setHintIndices(0, -1);
    } else
        if (choice == 2) {

        instance.setHintIndices(11, 2);
    } else
        if (choice == 0) {

        instance.setHintIndices(3, 4);
    }
}

private static void drawDualLabelBox(Graphics g, String leftLabel, String rightLabel,
                                     int boxY, boolean colorLeft) {

        int width;
        width = measureText(leftLabel, FONT_SIZE_S);
        int compareWidth = measureText(rightLabel, FONT_SIZE_S);
        if (compareWidth > width) {
            width = compareWidth;
        }
        width += 18;
        int boxX = SCREEN_HORIZONTAL_CENTER - width;


        drawOutlineRect(g, boxX, boxY, width << 1, 12, 0x60A5);


        drawOutlineRect(g, boxX, boxY, 0, 0, 0x000000);
        drawOutlineRect(g, boxX + (width << 1), boxY, 0, 0, 0x000000);
        drawOutlineRect(g, boxX, boxY + 12, 0, 0, 0x000000);
        drawOutlineRect(g, boxX + (width << 1), boxY + 12, 0, 0, 0x000000);


        fillColorRect(g, (colorLeft ? (boxX + 2) : (SCREEN_HORIZONTAL_CENTER + 1)),
        boxY + 2,
        width - 2, 9, 0x60A5);


        drawBitmapText(g, leftLabel, boxX + width / 2, boxY + 4,
                       Graphics.HCENTER | Graphics.TOP, FONT_SIZE_S);
        drawBitmapText(g, rightLabel, SCREEN_HORIZONTAL_CENTER + width / 2, boxY + 4,
                       Graphics.HCENTER | Graphics.TOP, FONT_SIZE_S);
    }

public static void drawArrow(Graphics g, int px, int py, int length, byte direction, int color) {

        int x = px - 1;
        int y = py;

        // the arrow is drawn with an odd size
        int s = length;
        if (length % 2 == 0) {
            s++;
        }


        switch (direction) {
        case 0:
        case 1:

            int h = s;
            s += 2;
            int temp = 0;
            for (int i = 0; i < s; i++) {


                if (direction == 0) {

                    if ((i) <= (s >> 1)) {
                        temp++;
                        fillColorRect(g, x + h - i, y + i, temp, 1, color);
                    } else {

                        temp--;
                        fillColorRect(g, x + h - (temp - 1), y + i, temp,
                                      1, color);
                    }
                } else {


                    if ((i) <= (s >> 1)) {
                        temp++;
                        fillColorRect(g, x, y + i, temp, 1, color);
                    } else {
                        temp--;
                        fillColorRect(g, x, y + i, temp, 1, color);
                    }
                }
            }

            break;

        case 2:
        case 3:

            int h2 = s;
            s += 2;
            int temp2b = 0;
            for (int i = 0; i < s; i++) {

                if (direction == 2) {

                    if ((i) <= (s >> 1)) {
                        temp2b++;
                        fillColorRect(g, x + i, y + h2 - i, 1, temp2b, color);
                    } else {
                        temp2b--;
                        fillColorRect(g, x + i, y + h2 - (temp2b - 1), 1,
                                      temp2b, color);
                    }
                } else {

                    if (i <= (s >> 1)) {
                        temp2b++;
                        fillColorRect(g, x + i, y + 2, 1, temp2b, color);
                    } else {
                        temp2b--;
                        fillColorRect(g, x + i, y + 2, 1, temp2b, color);
                    }
                }
            }

            break;
        default:


        }
    }

    public static void drawStatusBar(Graphics g, int y, int color, int fontIndex) {
        fillColorRect(g, 0, y, 58, 7, color);
        drawBitmapText(g, "* " + instance.getString(BABBLE_START + 73), 29, y + 1,
                       Graphics.HCENTER | Graphics.TOP, fontIndex);
    }

    private static void drawBottomBar(Graphics g, String text, boolean leftAlign, boolean alignCenter) {
        int hintBarBgBackW;
        int hintBarBgBackX;
        hintBarBgBackW = measureText(text, FONT_SIZE_S);
        if (hintBarBgBackW < 58) {
            hintBarBgBackW = 58;
        }
        if (hintBarBgBackW > 58) {
            hintBarBgBackW = measureText(text, FONT_SIZE_S);
        }
        int temp = measureText(text, FONT_SIZE_S);
        if (temp > 58) {
            hintBarBgBackW = 2 + temp;
        }

        if (alignCenter) {
            hintBarBgBackX = SCREEN_HORIZONTAL_CENTER - hintBarBgBackW / 2;
        } else if (leftAlign) {
            hintBarBgBackX = 0;
        } else {
            hintBarBgBackX = SCREEN_WIDTH - hintBarBgBackW;
        }
        int hintBarBgBackY = SCREEN_HEIGHT - 7;
        fillColorRect(g, hintBarBgBackX, hintBarBgBackY,
                      hintBarBgBackW, 7, 0);
        drawBitmapText(g, text, hintBarBgBackX + hintBarBgBackW/2,
                       SCREEN_HEIGHT - 5,
                       Graphics.HCENTER | Graphics.TOP, FONT_SIZE_S);
    }

    private static void drawSplitTitle(Graphics g, String text, int animCounter) {

        instance.setHintIndices(-1, -1);
        if (g == null) {
            return;
        }
        if (text.compareTo(instance.getString(BABBLE_START + 83)) == 0) {
            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            g.setColor(0x000000);
            g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        }
        g.setColor(0xFFFFFF);
        g.fillRect(0, SCREEN_VERTICAL_CENTER - 1, SCREEN_WIDTH, 1);
        g.fillRect(0, SCREEN_VERTICAL_CENTER + 12,
        SCREEN_WIDTH, 1);
        g.setColor(0x3358);
        g.fillRect(0, SCREEN_VERTICAL_CENTER, SCREEN_WIDTH, 12);
        // the text is split into four parts, one of them highlighted per frame
        int startIdx = (text.length() + (text.length() / 2 == 0 ? 0 : 1)) / 4;
        drawBitmapText(g, text.substring(0, startIdx),
                       SCREEN_HORIZONTAL_CENTER - measureText(text.substring(startIdx, startIdx * 2), FONT_SIZE_S),
                       SCREEN_VERTICAL_CENTER + 3, Graphics.RIGHT | Graphics.TOP,
                       (animCounter % 4 == 0) ? 5 : 7);
        drawBitmapText(g, text.substring(startIdx, startIdx * 2), SCREEN_HORIZONTAL_CENTER,
                       SCREEN_VERTICAL_CENTER + 3, Graphics.RIGHT | Graphics.TOP,
                       (animCounter % 4 == 1) ? 5 : 7);
        drawBitmapText(g, text.substring(startIdx * 2, startIdx * 3),
                       SCREEN_HORIZONTAL_CENTER,
                       SCREEN_VERTICAL_CENTER + 3, Graphics.LEFT | Graphics.TOP,
                       (animCounter % 4 == 2) ? 5 : 7);
        drawBitmapText(g, text.substring(startIdx * 3),
                       SCREEN_HORIZONTAL_CENTER + measureText(text.substring(startIdx * 2, startIdx * 3), FONT_SIZE_S),
                       SCREEN_VERTICAL_CENTER + 3, Graphics.LEFT | Graphics.TOP,
                       (animCounter % 4 == 3) ? 5 : 7);
    }

    private static int GameLogoPulseIterator = 0;

    public static void drawLogo(Graphics g) {
        if (bgLoaded && defaultTable != null && GameEngine.titleLogoImage != null) {
            int[] colorFlashBg =
                    {};
            int cols = colorFlashBg.length;
            int w = 10;
            int widthOfLogo = cols * w;
            int logoHeight = GameEngine.titleLogoImage.getHeight();
            int y = SCREEN_HEIGHT - logoHeight >> 1;
            int xOffsetCols = widthOfLogo - GameLogoPulseIterator++ * 20;
            for (int i = 0; i < colorFlashBg.length; i++) {
                fillColorRect(g, i * w - xOffsetCols, y, w, logoHeight,
                              colorFlashBg[i]);
            }
            if (GameLogoPulseIterator > 40) {
                GameLogoPulseIterator = 0;
            }
            g.drawImage(GameEngine.titleLogoImage, 0, y, Graphics.LEFT | Graphics.TOP);
        }
    }

    private static Sound[] SOUNDINDEX_SOUND;

    private static byte[][] SOUNDINDEX_BUFFER = {};

    private static void loadSounds() {
        SOUNDINDEX_SOUND = new Sound[SOUNDINDEX_BUFFER.length];
        for (int i = 0; i < SOUNDINDEX_BUFFER.length; i++) {
            try {
                SOUNDINDEX_SOUND[i] = new Sound(SOUNDINDEX_BUFFER[i], Sound.FORMAT_TONE);
            } catch (Exception err) {
            }
        }
    }

    public static void playSound(int currSound) {
        if (PlayerSession.getInstance().soundEnabled) {
            try {
                SOUNDINDEX_SOUND[currSound].play(1);
            } catch (Exception err) {
            }
        }
    }

    public static void saveRecord(String recordName, byte[] data) throws Exception {
        RecordStore rs = null;
        rs = RecordStore.openRecordStore(recordName, true);
        try {
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
        } finally {
            rs.closeRecordStore();
        }
    }

    public static byte[] loadRecord(String recordName) throws Exception {
        RecordStore rs = null;
        byte[] data = null;
        try {
            rs = RecordStore.openRecordStore(recordName, false);
            data = rs.getRecord(1);
        } catch (Exception err) {
        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception err) {
                }
            }
        }
        return data;
    }

    private void loadDemoSettings(int idx) {
        TexasHoldemCanvas.demoMode = false;
        TexasHoldemCanvas.demoUrl = this.getDemoUrl(idx);
        int compare = -1;
        String demoBuild = "";
        if ((demoBuild =
                 ((MIDlet) this.midlet).getAppProperty("HO-Demo")) != null) {
            compare = demoBuild.toLowerCase().compareTo("".toLowerCase());
        }
        TexasHoldemCanvas.isDemoBuild = (compare == 0);
        TexasHoldemCanvas.demoInfo = this.getString(BABBLE_START + 160);
        TexasHoldemCanvas.demoLiveInfo = this.getString(BABBLE_START + 161);
        if (TexasHoldemCanvas.demoUrl != null) {
            if (TexasHoldemCanvas.isDemoBuild) {

                TexasHoldemCanvas.demoLabel = this.getLabel(idx, BABBLE_START + 163);
                TexasHoldemCanvas.demoMode = this.hasBuySetup(true);
                this.hasBuySetup(false);
            } else {
                TexasHoldemCanvas.demoLabel = this.getLabel(idx, BABBLE_START + 157);
                TexasHoldemCanvas.demoMode = true;
                String propertyName = new StringBuffer().append("HO-DEMOINFO-").append(languageCodes[idx]).toString();
                String info = ((MIDlet) this.midlet).getAppProperty(propertyName);
                if (info != null && info.length() > 0) {
                    TexasHoldemCanvas.demoInfo = replaceAll(info, "", "\n");
                }
                propertyName = new StringBuffer().append("HO-DEMOINFOLIVE-").append(languageCodes[idx]).toString();
                info = ((MIDlet) this.midlet).getAppProperty(propertyName);
                if (info != null && info.length() > 0) {
                    TexasHoldemCanvas.demoLiveInfo = replaceAll(info, "", "\n");
                }
            }
        } else {
            if (TexasHoldemCanvas.isDemoBuild) {

                TexasHoldemCanvas.demoLabel = this.getLabel(idx, BABBLE_START + 163);
                TexasHoldemCanvas.demoMode = this.hasBuySetup(true);
                this.hasBuySetup(false);
            } else {
                TexasHoldemCanvas.demoLabel = this.getLabel(idx, BABBLE_START + 157);
                TexasHoldemCanvas.demoMode = true;
                String propertyName = new StringBuffer().append("HO-DEMOINFO-").append(languageCodes[idx]).toString();
                String info = ((MIDlet) this.midlet).getAppProperty(propertyName);
                if (info != null && info.length() > 0) {
                    TexasHoldemCanvas.demoInfo = replaceAll(info, "", "\n");
                }
                propertyName = new StringBuffer().append("HO-DEMOINFOLIVE-").append(languageCodes[idx]).toString();
                info = ((MIDlet) WPT2.instance).getAppProperty(propertyName);
                if (info != null && info.length() > 0) {
                    TexasHoldemCanvas.demoLiveInfo = replaceAll(info, "", "\n");
                }
            }
        }
    }


    private static String replaceAll(String text, String oldText, String newText) {
        int pos = text.indexOf(oldText);
        while (pos != -1) {
            text = new StringBuffer().append(text.substring(0, pos)).append(newText).append(text.substring(pos + oldText.length())).toString();
            pos = text.indexOf(oldText, pos + newText.length());
        }
        return text;
    }

    private String getDemoUrl(int idx) {
        String langCode = languageCodes[idx];
        if (useEnglishFallback && langCode.compareTo("") == 0) {
            langCode = "";
        }
        String propertyName = new StringBuffer().append("HO-URL-").append(langCode).toString();
        String url = ((MIDlet) this.midlet).getAppProperty(propertyName);
        if (url == null || url.length() == 0) {
            return null;
        }
        return url;
    }

    private String getLabel(int idx, int babbleIdx) {
        String propertyName = new StringBuffer().append("HO-Label-").append(languageCodes[idx]).toString();
        String label = ((MIDlet) this.midlet).getAppProperty(propertyName);
        if (label == null || label.length() == 0) {
            return this.getString(babbleIdx);
        } else {
            if (label.indexOf("") >= 0) {
                // decode \\uXXXX escapes written in the JAD attribute
                StringBuffer sb = new StringBuffer(label);
                int i = 0;
                char[] tmpBuf = new char[4];
                do {
                    if (sb.charAt(i++) == '\\') {
                        if (sb.charAt(i) == 'u') {
                            sb.getChars(i + 1, i + 5, tmpBuf, 0);
                            sb.setCharAt(i - 1, (char) Integer.parseInt(new String(tmpBuf), 16));
                            sb.delete(i, i + 5);
                        }
                    }
                } while (i < sb.length());
                return sb.toString();
            } else {
                return label;
            }
        }
    }

    private boolean hasBuySetup(boolean mainmenu) {
        String buysetup = ((MIDlet) this.midlet).getAppProperty("HO-BuySetup");
        if (buysetup == null || buysetup.length() == 0) {
            return false;
        }
        if (mainmenu) {
            return (buysetup.indexOf("menu") > -1) ? true : false;
        } else {
            return (buysetup.indexOf("exit") > -1) ? true : false;
        }
    }

    public static String getString(int i) {
        return lookupBabble(i);
    }

    public int topHintIndex;
    public int middleHintIndex;
    public int bottomHintIndex;

    private static String getHintText(int idx) {
        switch (idx) {


            case 0:
                return instance.getString(BABBLE_START + 73);
            case 1:
                return instance.getString(BABBLE_START + 77);
            case 2:
                return instance.getString(BABBLE_START + 2);
            case 3:
                return instance.getString(BABBLE_START + 75);
            case 4:
                return instance.getString(BABBLE_START + 76);
            case 10:
                return instance.getString(BABBLE_START + 1);
            case 11:
                return instance.getString(BABBLE_START + 14);
            case 12:
                return lookupBabble(BABBLE_START + 163);
            case 13:
                return instance.getString(BABBLE_START + 78);
        }
        return "";
    }

    public final void setHintIndices(int top, int middle) {
        this.bottomHintIndex = -1;
        this.topHintIndex = top;
        this.middleHintIndex = middle;
    }

    private static int findLocaleIndex(String lang) {
        int idx = -1;
        try {
            if (lang == null) {
                lang = System.getProperty("microedition.locale");
            }
        } catch (Exception err) {
            lang = null;
        }
        if (lang != null) {
            for (int i = 0; i < languageCodes.length; i++) {
                if ((languageCodes[i]).toLowerCase().compareTo(lang.toLowerCase()) == 0) {
                    idx = i;
                    break;
                }
            }
            if (idx == -1) {
                // only the language part matches: flag the index
                for (int i = 0; i < languageCodes.length; i++) {
                    if ((languageCodes[i]).toLowerCase().substring(0, 2)
                        .compareTo(lang.toLowerCase().substring(0, 2)) == 0) {
                        return i | 0x00008000;
                    }
                }
            }
        }
        return idx;
    }

    private static void loadBabbleFile(String name, String lang, int idx) {
        DataInputStream babbleObjectStream = null;
        try {

            if (idx < 0) {
                idx = findLocaleIndex(lang);
                if (idx == -1) {
                    idx = BABBLE_LANGUAGES;
                }
            }
            languageIndex = (byte) (idx & 0x7fff);

            InputStream temp_is =
                    Runtime.getRuntime().getClass().getResourceAsStream(name +
                    "." + languageCodes[languageIndex]);
            babbleObjectStream = new DataInputStream(temp_is);
            int babbleBytes = babbleObjectStream.readInt();


            babbleData = new byte[babbleBytes];

            int temp = 0;
            while ((temp += babbleObjectStream.read(babbleData, temp,
                                                    babbleBytes - temp)) <
                   babbleBytes) {
            }
        } catch (IOException err) {
            System.out.println("ERROR: Couldn\'t load babble file." + err);
        } finally {
            if (babbleObjectStream != null) {
                try {
                    babbleObjectStream.close();
                } catch (IOException err) {
                }
            }
        }
        babbleStream = new DataInputStream(new ByteArrayInputStream(babbleData));
    }

    public static String lookupBabble(int item) {
        try {

            if (item <= BABBLE_BACK) {
                return babble_strings[item][languageIndex];
            }
            // the file starts with a table of string offsets
            item -= AMOUNT_OF_BABBLE_STRINGS;
            babbleStream.reset();
            babbleStream.skip(item << 2);
            babbleStream.skip(babbleStream.readInt());
            babbleStream.skip(2);
            return babbleStream.readUTF();
        } catch (IOException err) {
            System.out.println("Couldn\'t find word " + item + " " + err);
        }

        return null;
    }
}
