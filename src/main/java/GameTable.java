/*
 * Runs four roles on one class: the menu lobby (page, items and the message box), the table that
 * plays a hand, the seats with their pot arithmetic, and the shared dealer instance whose values,
 * names and scores drive the reveal and the results. The static fields are the state the screen
 * reads and writes between frames. On the table, update() moves the hand through phase 0 (waiting
 * for blinds), 1 (blinds), 2 (betting), 3 (between rounds), 4 (showdown reveal) and 5 (results).
 * act() applies each action and picks the next turn, endRound() collects the bets, and
 * rankHands(), pay() and finishHand() share out and credit the pot. loadStep(2) and loadStep(3)
 * must both run before the first update().
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The menus, the card table, its players and its dealer. Their callers type all four as
 * GameTable: MidletCanvas.gameTable runs the menus, MidletCanvas.table plays the hand and is its own
 * activePlayer, and getShared() is the dealer that CardTableScreen reads as deck.
 */
public final class GameTable {

	// Label kinds, also the action that actionIndex highlights.
	private static final int BET = 0, CALL = 1, FOLD = 2, CHECK = 3, RAISE = 4, ALLIN = 5, SMALL = 6, BIG = 7;
	/** Re-raises allowed in one betting round. */
	private static final int RAISE_CAP = 4;
	/**
	 * Page value of the main menu: paint shows no info lines and no right hint on it, and '#' does
	 * nothing there.
	 */
	private static final int MAIN_PAGE = 1;
	/** Cash tables: ids kept in the profile, and their small blinds. The buy-in is 200 small blinds. */
	private static final int[] TABLE_IDS = {1, 2, 3, 4};
	/**
	 * Indexed by Player.tableIndex, in step with TABLE_IDS; e.g. index 1 has blinds 25/50 and a
	 * buy-in of 25 * 200 = 5000.
	 */
	private static final long[] TABLE_BLINDS = {5, 25, 100, 500};
	private static final String[] NAMES = {"ANNA", "BORIS", "CARLA", "DEREK", "ELENA", "FRANK"};
	/**
	 * One generator for the shuffle, the computer stacks, the play styles and every computer
	 * decision.
	 */
	private static final Random random = new Random();

	// ---- state the screen reads and writes ----
	public static int userSeat = -1;
	/**
	 * Set by showdown to the seat whose cards are shown first, the last aggressor still in or else
	 * the first seat after the button; -1 at other times.
	 */
	public static int firstRevealSeat = -1;
	/**
	 * act() sets this to the seat that just acted when not instant, and update() does nothing more
	 * until it is -1 again.
	 */
	public static int focusSeat = -1;
	/**
	 * Per seat, the kind of its last action (BET to BIG, or ALLIN when it emptied the stack), or
	 * -1 for none; newHand clears it.
	 */
	public static int[] labelKinds = new int[6];
	public static String[] seatNames = new String[6];
	public static String[] stackTexts = new String[6];
	public static long[] collectedBets = new long[6];
	/**
	 * Per seat {rank1, rank2, suit1, suit2}, with ranks 1 to 13 (ace 1) from card % 13 + 1 and
	 * suits from card / 13.
	 */
	public static int[][] holeCards = new int[6][4];
	/**
	 * Each board card as {rank, suit}; all five are dealt in newHand and shown by the screen as
	 * the rounds go on.
	 */
	public static int[][] boardCards = new int[5][2];
	/**
	 * Labels of the raise panel's five steps: one, five and twenty-five big blinds, then the pot
	 * (step 3) and the most allowed (step 4).
	 */
	public static String[] betSteps = {"", "", "", "", ""};
	public static boolean canPlay, allInOnly, popupVisible, hidden, scrolling, autoScroll, scrollLeft, scrollRight;
	public static boolean cardsDealing, collecting, roundClosed, roundFinished, gameFinished, resultsPaged,
			resultsEndVisible, showSplash, showHelp, awaiting, showIntro, messageRequested;
	public static int screenMode, splashProgress, menuCount;
	public static String pendingText;
	public static int nextUserSeat;
	public static boolean leftSelected = true;
	public static boolean leftCashTable;
	/**
	 * The one dealer instance, made on first use by getShared; newHand and rankHands use it
	 * directly, so it must exist before a hand starts.
	 */
	public static GameTable deck;

	public static Image splashImage, introImage, topLogoImage, bottomLogoImage, spinnerImage;
	public static Image backgroundImage, backgroundOverlay, titleImage, selectorImage, infoImage;
	public static Image chipBack, cardBack, rankImage, suitImage, chipStack;
	public static Image[] faceSheets, faceImages, expressionImages;
	public static byte[][] faceSlices;
	public static final byte[][] suitSlices = {{0, 0, 36, 9}, {0, 9, 28, 7}};
	public static final byte[][] chipSlices = {{0, 0, 30, 4}, {0, 4, 30, 6}, {0, 10, 30, 8}, {0, 18, 30, 10},
			{0, 28, 30, 12}};

	// The table that state 8 loads: seats in play, starting chips, small blind, hands a blind level.
	private static int[] tableSeats;
	/**
	 * seatUser may lower tableChips on a cash table to the stack the user actually sits with, so
	 * leave() measures the result from that.
	 */
	private static long tableChips, tableBlind;
	/**
	 * Zero keeps the blinds fixed (the cash table); otherwise newHand doubles the small blind
	 * every handsPerLevel hands.
	 */
	private static int handsPerLevel;

	// ---- menu role ----
	private static String message;
	private static int messagePrompt;
	private static byte messageHints;
	private static int messageAction;
	/**
	 * The user's net from the last cash table, shown with its sign on lobby page 5.
	 */
	private static long lastResult;
	private int page;
	/**
	 * Word numbers of the menu entries; -1 is the demo entry, drawn with demoText.
	 */
	private int[] items = {};
	private int itemIndex;

	// ---- table role ----
	private MidletCanvas app;
	private Screen screen;
	/**
	 * Always this object; callers read the table through it.
	 */
	public GameTable activePlayer;
	/**
	 * phase runs 0 to 5 as in the class comment; currentSeat is the seat the screen shows acting,
	 * while turn (below) is the seat that must act; dealStage reaches 4 when the game is over.
	 */
	public int phase, currentSeat = -1, dealStage;
	public boolean busy, raisePanelOpen, betChanged;
	public int actionIndex, menuIndex, betStep, cursor, pageCount;
	public long raiseAmount;
	public String helpText;
	/**
	 * seated makes seatUser and the first newHand run once; userOut marks a user out of a non-cash
	 * game, whose hands then play instantly.
	 */
	private boolean seated, userOut;
	int handsPlayed;
	/**
	 * A bias from -8 to 8 per seat, added to the mood in decide().
	 */
	private int[] playStyle = new int[6];

	// ---- players role ----
	public Player[] seats = new Player[6];
	/**
	 * round is 1 for blinds, 2 before the flop, 3 to 5 for flop, turn and river, and 6 for the
	 * showdown; raisePanelMode 2 means the amount cannot be changed.
	 */
	public int buttonSeat = -1, round, raisePanelMode;
	public long currentBet, winTotal;
	public long smallBlind;
	/**
	 * pot holds bets collected from finished rounds, while Player.bet holds the bets of the round
	 * in progress; lastRaise is the smallest raise now allowed.
	 */
	long pot, lastRaise;
	/**
	 * aggressor is the last seat to raise in a betting round, -1 when nobody has.
	 */
	int turn = -1, sbSeat, bbSeat, raiseCount, aggressor = -1;
	/**
	 * Whether each seat has acted this betting round; startBetting clears it, so blinds posted in
	 * phase 1 do not count.
	 */
	boolean[] acted = new boolean[6];
	/**
	 * Each seat's hand score from rankHands, -1 for seats folded or not in play, so they can never
	 * win.
	 */
	long[] rank = new long[6];
	/**
	 * Chips each seat put in during the whole hand; pay() builds the side pots from it and
	 * finishHand the net scores.
	 */
	long[] contrib = new long[6];
	/**
	 * The shuffled deck; a card value is suit * 13 + rank - 1, with the ace at 0.
	 */
	private int[] cards = new int[52];
	int[][] hole = new int[6][2];
	int[] board = new int[5];

	// ---- dealer role ----
	public int[] values = new int[42];
	public String[] names = new String[6];
	public long[] scores = new long[6];

	/**
	 * The dealer's constructor; getShared passes zeros and the arguments are not read.
	 */
	public GameTable(int a, int b, int c, int d, int e, int f, int g, int h, int i, int j) {
	}

	/**
	 * The menu and table constructor; a GameTable made this way is its own activePlayer.
	 */
	public GameTable(MidletCanvas app, Screen screen) {
		this.app = app;
		this.screen = screen;
		activePlayer = this;
	}

	/**
	 * Lazy creation: the first caller makes the dealer, and later calls return the same one.
	 */
	public static GameTable getShared() {
		if (deck == null) {
			deck = new GameTable(0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		}
		return deck;
	}

	/** Dealer: forgets the last hand; 127 marks a seat not in the hand. */
	public void prepare() {
		// The dealer only clears the places (127 = not in the hand) and the scores; a menu object
		// resets the main menu instead.
		if (this == deck) {
			for (int s = 0; s < 6; s++) {
				values[s * 7 + 6] = 127;
				scores[s] = 0;
			}
			return;
		}
		page = MAIN_PAGE;
		itemIndex = 0;
		// The main menu's word numbers; with buyMenu the demo entry (-1) sits just before 2, the
		// exit entry.
		items = MidletCanvas.buyMenu ? new int[] {3, 4, 5, 6, 7, -1, 2} : new int[] {3, 4, 5, 6, 7, 2};
	}

	// ======================================================================== menus

	public void init() {
		page = MAIN_PAGE;
	}

	/**
	 * Opens a game lobby: entry 9 loads the game (state 8), 77 falls through to the default case
	 * and goes back; pages 8, 7 and 10 set lobbies 2, 3 and 4, any other page but the cash pages 0
	 * and 5 sets lobby 5.
	 */
	public void open(int p) {
		page = p;
		itemIndex = 0;
		items = new int[] {9, 77};
		if (p != 0 && p != 5) {
			configureTable(p == 8 ? 2 : p == 7 ? 3 : p == 10 ? 4 : 5);
		}
	}

	/** After the low-chips message: the cash lobby moves to the dearest table the bankroll covers. */
	public void refresh() {
		Player player = Player.getInstance();
		int k = player.tableIndex;
		// Steps down until the buy-in fits; e.g. index 3 with 6000 chips: 100000 and 20000 are too
		// much, 5000 fits, so index 1. Index 0 is kept even if the bankroll does not cover it.
		while (k > 0 && player.chips < TABLE_BLINDS[k] * 200) {
			k--;
		}
		selectTable(k);
	}

	private static void selectTable(int k) {
		Player player = Player.getInstance();
		player.tableIndex = (byte) k;
		player.tableId = TABLE_IDS[k];
	}

	/**
	 * An unknown id gives index 0, the cheapest table.
	 */
	public static int indexOf(int id) {
		for (int k = 0; k < TABLE_IDS.length; k++) {
			if (TABLE_IDS[k] == id) {
				return k;
			}
		}
		return 0;
	}

	/**
	 * Clears messageAction, so callers that want an action for the first answer must set it after
	 * this call.
	 */
	public static void showMessage(String text, int prompt, byte hints) {
		message = text;
		messagePrompt = prompt;
		messageHints = hints;
		messageAction = 0;
		leftSelected = true;
	}

	public static void reset() {
		message = null;
		screenMode = 0;
		showHelp = false;
		showSplash = false;
		// load() gives null for any image that cannot be read.
		splashImage = load("/splash.png");
		introImage = load("/intro.png");
	}

	public static void freeMenu() {
		message = null;
	}

	public static void releaseShared() {
		getShared().prepare();
	}

	public static void clearImages() {
		splashImage = null;
		introImage = null;
		topLogoImage = null;
		bottomLogoImage = null;
	}

	public static void loadImages() throws Exception {
		topLogoImage = load("/logo1.png");
		bottomLogoImage = load("/logo2.png");
		spinnerImage = load("/spinner.png");
	}

	public static void freeImages() {
		backgroundImage = backgroundOverlay = titleImage = selectorImage = infoImage = null;
		chipBack = cardBack = rankImage = suitImage = chipStack = null;
	}

	private static Image load(String name) {
		try {
			return Image.createImage(name);
		} catch (Exception e) {
			return null;
		}
	}

	/** Saves (or, with save false, loads) the profile and the table settings in the record store. */
	public static void configure(boolean save, boolean withSettings) {
		// Each setting is stored as one byte, so values outside the byte range do not round-trip;
		// any failure is ignored and leaves the settings as they were.
		try {
			if (save) {
				Player.getInstance().save();
				if (withSettings) {
					byte[] data = new byte[Player.settings.length];
					for (int k = 0; k < data.length; k++) {
						data[k] = (byte) Player.settings[k];
					}
					MidletCanvas.saveRecord("settings", data);
				}
			} else if (withSettings) {
				byte[] data = MidletCanvas.loadRecord("settings");
				// Copies only as far as both the record and the settings array reach; a missing
				// record leaves the settings alone.
				for (int k = 0; data != null && k < data.length && k < Player.settings.length; k++) {
					Player.settings[k] = data[k];
				}
			}
		} catch (Exception e) {
		}
	}

	private String title() {
		switch (page) {
			case MAIN_PAGE:
				return MidletCanvas.getWord(8);
			case 0:
			case 5:
				return MidletCanvas.getWord(3);
			case 8:
				return MidletCanvas.getWord(4);
			case 7:
				return MidletCanvas.getWord(5);
			case 12:
				return MidletCanvas.getWord(6);
			default:
				return MidletCanvas.getWord(7);
		}
	}

	/** The lobby's lines: the cash table and bankroll, or the game's players, chips and blinds. */
	private String[] info() {
		Player player = Player.getInstance();
		if (page == MAIN_PAGE) {
			return new String[0];
		}
		if (page == 0 || page == 5) {
			long blind = TABLE_BLINDS[player.tableIndex];
			// E.g. table index 1: "< word 1... 2 >", blinds "25/50", a buy-in of 5000 and the
			// bankroll; the fifth line stays empty unless this is page 5.
			String[] lines = {"< " + MidletCanvas.getWord(41) + " " + (player.tableIndex + 1) + " >",
					MidletCanvas.getWord(10) + " " + blind + "/" + blind * 2,
					MidletCanvas.getWord(54) + " " + MidletCanvas.formatCount(blind * 200, 6, true),
					MidletCanvas.getWord(13) + " " + MidletCanvas.formatCount(player.chips, 6, true), ""};
			if (page == 5) {
				lines[4] = MidletCanvas.getWord(55) + " " + (lastResult < 0 ? "-" : "+")
						+ MidletCanvas.formatCount(Math.abs(lastResult), 6, false);
			}
			return lines;
		}
		return new String[] {MidletCanvas.getWord(11) + " " + tableSeats.length,
				MidletCanvas.getWord(12) + " " + tableChips,
				MidletCanvas.getWord(10) + " " + tableBlind + "/" + tableBlind * 2};
	}

	public void paint(Graphics g) {
		// The layout is fixed at 352 x 416 pixels.
		g.setClip(0, 0, 352, 416);
		MidletCanvas.fillRect(g, 0, 0, 352, 416, 9811);
		MidletCanvas.fillRect(g, 0, 7, 352, 16, 13303811);
		MidletCanvas.drawFontText(g, title(), 176, 9, 17, 8);
		String[] lines = info();
		int y = 40;
		for (int k = 0; k < lines.length; k++, y += 20) {
			MidletCanvas.drawFontText(g, lines[k], 176, y, 17, 0);
		}
		// One blank line of 20 pixels sits between the info lines and the items when there are
		// info lines.
		y += lines.length > 0 ? 20 : 0;
		// The highlight box is drawn first, behind the selected item, at the 30-pixel item
		// spacing.
		MidletCanvas.drawBox(g, 0, y + 30 * itemIndex - 2, 352, 15, 24741, true);
		for (int k = 0; k < items.length; k++) {
			String label = items[k] < 0 ? MidletCanvas.demoText : MidletCanvas.getWord(items[k]);
			MidletCanvas.drawFontText(g, label, 176, y + 30 * k, 17, 8);
		}
		// A message with hints 7 hides the left hint; the right hint is hidden on the main page
		// and under such a message.
		MidletCanvas.instance.setHints(message != null && messageHints == 7 ? -1 : 10,
				page == MAIN_PAGE || message != null && messageHints == 7 ? -1 : 1);
		if (message != null) {
			MidletCanvas.drawMessageBox(g, message, messagePrompt, messageHints);
		}
	}

	public void keyPressed(int key) {
		MidletCanvas app = MidletCanvas.instance;
		if (message != null) {
			answerMessage(app, key);
			return;
		}
		// Keys 1 and 6 move up and down with wrap-around; adding length - 1 steps back by one,
		// e.g. six items at index 0 go to 5.
		if (key == 1 || key == 6) {
			itemIndex = (itemIndex + (key == 1 ? items.length - 1 : 1)) % items.length;
		} else if ((key == 2 || key == 5) && (page == 0 || page == 5)) {
			// LEFT and RIGHT step through the four cash tables in a ring; only the cash lobby
			// pages take them.
			int k = Player.getInstance().tableIndex + (key == 2 ? TABLE_IDS.length - 1 : 1);
			selectTable(k % TABLE_IDS.length);
		} else if (key == 35 && page != MAIN_PAGE) {
			backToMain(app);
		} else if (key == 8 || key == 42) {
			select(app, items[itemIndex]);
		}
	}

	private void backToMain(MidletCanvas app) {
		app.phase = 0;
		MidletCanvas.requestState(5);
	}

	private void select(MidletCanvas app, int item) {
		// 3 is the cash table (mode 0), 4 and 7 play mode 2 with app.phase 2 or 4, 5 plays mode 1,
		// 6 plays mode 2 through lobby 5, -1 shows the demo message, 2 exits, 9 loads the game.
		switch (item) {
			case 3:
				MidletCanvas.mode = 0;
				app.enterGame(0);
				break;
			case 4:
			case 7:
				MidletCanvas.mode = 2;
				app.phase = item == 4 ? 2 : 4;
				app.enterGame(0);
				break;
			case 5:
				MidletCanvas.mode = 1;
				app.enterGame(0);
				break;
			case 6:
				MidletCanvas.mode = 2;
				app.enterGame(5);
				break;
			case -1:
				showMessage(MidletCanvas.demoInfo, 0, (byte) 7);
				messageAction = 18;
				break;
			case 2:
				if (MidletCanvas.buyExit) {
					showMessage(MidletCanvas.demoInfo, 2, (byte) 7);
					messageAction = 18;
				} else {
					app.restart();
				}
				break;
			case 9:
				MidletCanvas.requestState(8);
				break;
			default:
				backToMain(app);
				break;
		}
	}

	/**
	 * LEFT/RIGHT pick a button and FIRE takes it; '*' takes the first answer, '#' the second.
	 * Prompt 2's second answer is exit.
	 */
	private void answerMessage(MidletCanvas app, int key) {
		if (key == 2 || key == 5) {
			leftSelected = !leftSelected;
			return;
		}
		// The first answer is '*', or FIRE with the left button selected or with prompt 1, which
		// offers one answer only.
		boolean first = key == 42 || key == 8 && (leftSelected || messagePrompt == 1);
		// Keys other than FIRE, '*' and '#' do nothing, and neither does '#' under prompt 1.
		if (key != 8 && key != 42 && (key != 35 || messagePrompt == 1)) {
			return;
		}
		int action = messageAction;
		// The message is cleared before the state request, so the next key goes to the menu again.
		message = null;
		if (first && action != 0) {
			MidletCanvas.requestState(action);
		} else if (!first && messagePrompt == 2) {
			app.restart();
		}
	}

	// ======================================================================== loading

	/** Loading step 0: the table's art; an image that is missing is left null. */
	public static void prepareStartup() {
		backgroundImage = load("/bg.png");
		titleImage = load("/title.png");
		selectorImage = load("/selector.png");
		infoImage = load("/info.png");
		cardBack = load("/cardback.png");
		chipBack = load("/chipback.png");
		rankImage = load("/ranks.png");
		suitImage = load("/suits.png");
		chipStack = load("/chips.png");
	}

	/** Loading step 2: the game that the lobby of MidletCanvas.phase offers. */
	public static void prepareTable() {
		// The lobby comes from app.phase, and the user's seat from nextUserSeat as set before
		// loading.
		configureTable(MidletCanvas.instance.phase);
		userSeat = nextUserSeat;
		focusSeat = -1;
		firstRevealSeat = -1;
		showIntro = true;
		screenMode = 0;
		showHelp = false;
		showSplash = false;
		awaiting = false;
	}

	private static void configureTable(int lobby) {
		// Ten hands a level unless a case below sets otherwise.
		handsPerLevel = 10;
		switch (lobby) {
			case 1:
				// The cash lobby uses all six seats, a buy-in of 200 small blinds and blinds that
				// never rise.
				tableSeats = new int[] {0, 1, 2, 3, 4, 5};
				tableBlind = TABLE_BLINDS[Player.getInstance().tableIndex];
				tableChips = tableBlind * 200;
				handsPerLevel = 0;
				break;
			case 2:
				tableSeats = new int[] {0, 1, 2, 3, 4, 5};
				tableChips = 1500;
				tableBlind = 10;
				break;
			case 3:
				tableSeats = new int[] {0, 1, 2, 3, 4, 5};
				tableChips = 3000;
				tableBlind = 25;
				handsPerLevel = 6;
				break;
			case 4:
				tableSeats = new int[] {1, 3, 5};
				tableChips = 500;
				tableBlind = 10;
				handsPerLevel = 5;
				break;
			default:
				// Two to three players: seats 1, 3 and 5 when playerCount is above 2, else seats 2
				// and 5.
				tableSeats = MidletCanvas.playerCount > 2 ? new int[] {1, 3, 5} : new int[] {2, 5};
				tableChips = 1000;
				tableBlind = 10;
				break;
		}
	}

	/** Step 2 seats the players; step 3 readies the first hand. */
	public void loadStep(int step) {
		if (step == 2) {
			for (int s = 0; s < 6; s++) {
				// Every seat gets a Player with no chips; only the seats in tableSeats get status
				// 1 and a stack below.
				seats[s] = Player.create();
				seats[s].chips = 0;
				seatNames[s] = s == userSeat ? MidletCanvas.getWord(49) : NAMES[s];
				// nextInt(17) - 8 gives a style from -8 to 8.
				playStyle[s] = random.nextInt(17) - 8;
			}
			for (int k = 0; k < tableSeats.length; k++) {
				Player seat = seats[tableSeats[k]];
				seat.status = 1;
				seat.chips = tableChips;
				if (MidletCanvas.mode == 0 && tableSeats[k] != userSeat) {
					// On a cash table the computer stacks vary from half to one and a half
					// buy-ins, e.g. 2500 to 7499 for 5000.
					seat.chips = tableChips / 2 + random.nextInt((int) tableChips);
				}
			}
		} else {
			for (int s = 0; s < 6; s++) {
				stackTexts[s] = MidletCanvas.formatCount(seats[s].chips, 6, false);
				labelKinds[s] = -1;
			}
			smallBlind = tableBlind;
			Player.standings.table = this;
			phase = 0;
			// With seated false, the first update() takes the buy-in and deals the first hand.
			seated = false;
		}
	}

	public void dispose() {
		canPlay = false;
		awaiting = false;
		screenMode = 0;
		showSplash = false;
		showHelp = false;
		CardTableScreen.setFastMode(false);
	}

	// ======================================================================== the table

	/** The menu, help and pause screens hold the table and every animation of the screen. */
	public static boolean isAnimating() {
		// screenMode 1 is the in-game menu, entered by pause() or '#'.
		return screenMode != 0;
	}

	/** True while the user is out of a game that plays on without drawing. */
	public boolean isWaiting() {
		// A user who is out keeps the other seats playing until the game ends (dealStage 4).
		return userOut && dealStage < 4;
	}

	public void setPhase(int p) {
		phase = p;
		if (p == 5) {
			finishHand();
		}
	}

	public void pause() {
		screenMode = 1;
		awaiting = false;
		showSplash = true;
		menuIndex = 0;
	}

	public void update() {
		boolean instant = isWaiting();
		// Instant play ignores the menu and the standings; otherwise updates wait while either is
		// up.
		if (!instant && (isAnimating() || MidletCanvas.mode == 1 && Player.standings.subState == 5)) {
			return;
		}
		if (!seated) {
			seatUser();
			newHand();
			return;
		}
		switch (phase) {
			case 0:
				// The blinds wait for any popup to close unless play is instant.
				if (instant || !popupVisible) {
					startBlinds(instant);
				}
				return;
			case 3:
				continueHand(instant);
				return;
			case 4:
				if (instant) {
					setPhase(5);
				}
				return;
			case 5:
				if (instant) {
					nextHand();
				}
				return;
			default:
				break;
		}
		if (turn == -1) {
			// The round ends once the screen has cleared both currentSeat and focusSeat, or at
			// once when instant.
			if (instant || currentSeat == -1 && focusSeat == -1) {
				endRound(instant);
			}
			return;
		}
		if (instant) {
			currentSeat = turn;
		} else {
			// Not instant: nothing happens until the screen has moved to the seat whose turn it is
			// and has finished showing the last action.
			if (currentSeat != turn || focusSeat != -1) {
				return;
			}
			// The user acts in betting rounds, and posts blinds by hand unless autoBlinds is on;
			// beginUserTurn runs once, since it sets canPlay.
			if (turn == userSeat && (phase == 2 || !app.player.autoBlinds)) {
				if (!canPlay) {
					beginUserTurn();
				}
				return;
			}
			busy = turn == userSeat;
			// A computer acts only once app.dialog reports its step done; until then the input is
			// marked ready.
			if (!app.dialog.isStepDone()) {
				app.inputReady = true;
				return;
			}
		}
		// In phase 1 a seat posts its blind; otherwise decide() picks the action.
		act(turn, phase == 1 ? blindKind(turn) : decide(turn), instant);
	}

	/** A cash table takes the user's chips from the bankroll once loading is over. */
	private void seatUser() {
		seated = true;
		if (MidletCanvas.mode == 0) {
			Player seat = seats[userSeat];
			// The stack is capped by the bankroll; e.g. a 5000 buy-in with 3000 in the bankroll
			// seats the user with 3000, and tableChips becomes 3000.
			seat.chips = tableChips = Math.min(seat.chips, app.player.chips);
			app.player.chips -= seat.chips;
			stackTexts[userSeat] = MidletCanvas.formatCount(seat.chips, 6, false);
		}
	}

	/**
	 * The first seat after from, going round, that is in play and not folded, or -1 if none; from
	 * -1 gives the lowest such seat, since (-1 + 1 + 6) % 6 is 0.
	 */
	private int nextIn(int from) {
		for (int k = 1; k <= 6; k++) {
			int s = (from + k + 6) % 6;
			if (seats[s].status == 1 && !seats[s].folded) {
				return s;
			}
		}
		return -1;
	}

	private void newHand() {
		app.dialog.reset();
		app.dialog.handleCommand(7);
		// userOut holds only outside cash play, for a user whose status is 2 (out).
		userOut = MidletCanvas.mode != 0 && seats[userSeat].status == 2;
		roundClosed = false;
		phase = 0;
		round = 0;
		dealStage = 0;
		currentSeat = -1;
		turn = -1;
		aggressor = -1;
		pot = currentBet = winTotal = 0;
		canPlay = raisePanelOpen = allInOnly = awaiting = false;
		for (int s = 0; s < 6; s++) {
			Player seat = seats[s];
			seat.bet = seat.payout = contrib[s] = collectedBets[s] = 0;
			// Seats not in play start folded, so dealing, nextIn and the blinds skip them.
			seat.folded = seat.status != 1;
			labelKinds[s] = -1;
		}
		if (handsPerLevel > 0) {
			// E.g. tableBlind 10, handsPerLevel 10 and handsPlayed 23 give 10 << 2 = 40.
			smallBlind = tableBlind << (handsPlayed / handsPerLevel);
		}
		// The button moves to the next seat in the hand; on the first hand, from -1, it goes to
		// the lowest such seat.
		buttonSeat = nextIn(buttonSeat);
		for (int k = 0; k < 52; k++) {
			cards[k] = k;
		}
		// Fisher-Yates: each position from the top swaps with a random one at or below it.
		for (int k = 51; k > 0; k--) {
			int j = random.nextInt(k + 1);
			int c = cards[k];
			cards[k] = cards[j];
			cards[j] = c;
		}
		// Two cards per seat in the hand in seat order, then the five board cards, all from the
		// one shuffled deck.
		int next = 0;
		for (int s = 0; s < 6; s++) {
			if (!seats[s].folded) {
				hole[s][0] = cards[next++];
				hole[s][1] = cards[next++];
				holeCards[s] = new int[] {hole[s][0] % 13 + 1, hole[s][1] % 13 + 1, hole[s][0] / 13, hole[s][1] / 13};
			}
		}
		for (int k = 0; k < 5; k++) {
			board[k] = cards[next++];
			boardCards[k] = new int[] {board[k] % 13 + 1, board[k] / 13};
		}
		// Requires the dealer to exist already (getShared), since deck is used directly.
		deck.prepare();
		messageRequested = true;
	}

	private void startBlinds(boolean instant) {
		phase = 1;
		round = 1;
		dealStage = 1;
		int players = 0;
		for (int s = 0; s < 6; s++) {
			players += seats[s].folded ? 0 : 1;
		}
		// With two players the button posts the small blind; otherwise the next seat does.
		sbSeat = players == 2 ? buttonSeat : nextIn(buttonSeat);
		bbSeat = nextIn(sbSeat);
		currentBet = 0;
		// The first raise must be at least the big blind.
		lastRaise = smallBlind * 2;
		turn = sbSeat;
		currentSeat = instant ? -1 : turn;
	}

	private int blindKind(int s) {
		return s == sbSeat ? SMALL : BIG;
	}

	private void beginUserTurn() {
		canPlay = true;
		raisePanelOpen = false;
		// The raise row is barred when no raise is allowed or the user cannot even cover the
		// current bet.
		allInOnly = raiseCapped() || currentBet >= seats[userSeat].bet + seats[userSeat].chips;
		// During blinds index 0 is posting the blind; otherwise the cursor starts on CALL when
		// behind, else CHECK.
		actionIndex = phase == 1 ? 0 : currentBet > seats[userSeat].bet ? CALL : CHECK;
		awaiting = app.player.showHints;
		if (awaiting) {
			app.setHints(0, 13);
		}
	}

	/** The seat to act now, or -1 once the betting round is over. */
	public int pickActiveSeat() {
		return turn;
	}

	/**
	 * The next seat that still owes an action: it has chips and has not acted or is behind the
	 * bet; when only one seat can still bet, it acts only if behind. Returns -1 with fewer than
	 * two seats in the hand, e.g. when one seat is all in for 100 and the other has already called
	 * the 100.
	 */
	int nextToAct(int from) {
		int inHand = 0;
		int canBet = 0;
		for (int s = 0; s < 6; s++) {
			if (seats[s].status == 1 && !seats[s].folded) {
				inHand++;
				canBet += seats[s].chips > 0 ? 1 : 0;
			}
		}
		for (int k = 1; k <= 6 && inHand > 1; k++) {
			int s = (from + k) % 6;
			Player seat = seats[s];
			if (seat.status == 1 && !seat.folded && seat.chips > 0 && (!acted[s] || seat.bet < currentBet)
					&& (canBet > 1 || seat.bet < currentBet)) {
				return s;
			}
		}
		return -1;
	}

	public boolean isRoundOver() {
		return turn == -1;
	}

	public int activeCount() {
		int count = 0;
		for (int s = 0; s < 6; s++) {
			count += seats[s].status == 1 ? 1 : 0;
		}
		return count;
	}

	public long totalPot() {
		long total = pot;
		for (int s = 0; s < 6; s++) {
			total += seats[s].bet;
		}
		return total;
	}

	/** The most the seat to act can raise: everything it has beyond the call. */
	public long maxRaise() {
		// E.g. 500 chips, 50 already bet and a current bet of 100 give 450.
		return turn == -1 ? 0 : Math.max(0, seats[turn].chips + seats[turn].bet - currentBet);
	}

	/** A raise must be at least the last raise (the big blind to start with), or all in. */
	public long minRaise() {
		return Math.min(lastRaise, maxRaise());
	}

	/** True when no raise is allowed: the round's raises are used up or nobody could answer one. */
	public boolean raiseCapped() {
		// Four raises close the round to raising; so does every other seat in the hand being all
		// in.
		if (raiseCount >= RAISE_CAP) {
			return true;
		}
		for (int s = 0; s < 6; s++) {
			if (s != turn && seats[s].status == 1 && !seats[s].folded && seats[s].chips > 0) {
				return false;
			}
		}
		return true;
	}

	/** True when the seat to act can raise only by going all in. */
	public boolean raiseOnlyAllIn() {
		long max = maxRaise();
		// E.g. lastRaise 20 and 15 left beyond the call: the only raise is all in.
		return max > 0 && max <= lastRaise;
	}

	private void put(int s, long amount) {
		Player seat = seats[s];
		// A seat short of the amount puts in all it has.
		amount = Math.min(amount, seat.chips);
		seat.chips -= amount;
		seat.bet += amount;
		contrib[s] += amount;
	}

	/** Applies a seat's action; amount is the raise over the current bet for BET and RAISE. */
	void act(int s, int kind, boolean instant) {
		Player seat = seats[s];
		long toCall = currentBet - seat.bet;
		if (kind == FOLD) {
			seat.folded = true;
		} else if (kind == SMALL || kind == BIG) {
			put(s, kind == SMALL ? smallBlind : smallBlind * 2);
		} else if (kind == BET || kind == RAISE) {
			// BET and RAISE put in the call plus raiseAmount, which the caller has set.
			put(s, toCall + raiseAmount);
		} else {
			// Calls and checks are named by what was owed; ALLIN puts in the whole stack.
			put(s, kind == ALLIN ? seat.chips : toCall);
			if (kind != ALLIN) {
				kind = toCall == 0 ? CHECK : CALL;
			}
		}
		// Any action that empties the stack is labelled ALLIN.
		if (kind != FOLD && kind != CHECK && seat.chips == 0) {
			kind = ALLIN;
		}
		// E.g. current bet 40 and the seat now at 100: lastRaise becomes at least 60 and the bet
		// 100. Only phase 2 counts raises, so blinds never use up the cap.
		if (seat.bet > currentBet) {
			lastRaise = Math.max(lastRaise, seat.bet - currentBet);
			currentBet = seat.bet;
			if (phase == 2) {
				raiseCount++;
				aggressor = s;
			}
		}
		acted[s] = true;
		labelKinds[s] = kind;
		stackTexts[s] = MidletCanvas.formatCount(seat.chips, 6, false);
		// In blinds the small blind passes to the big blind, which ends the phase; otherwise
		// nextToAct picks.
		turn = phase == 1 ? (s == sbSeat ? bbSeat : -1) : nextToAct(s);
		if (s == userSeat) {
			canPlay = raisePanelOpen = awaiting = busy = false;
			app.setHints(-1, -1);
			if (seat.folded) {
				// Once the user folds, the screen switches to fast mode.
				CardTableScreen.setFastMode(true);
			}
		}
		if (instant) {
			currentSeat = turn;
		} else {
			focusSeat = s;
		}
	}

	/** A computer player's action, from its cards, the board, the pot and its own style. */
	int decide(int s) {
		Player seat = seats[s];
		long toCall = currentBet - seat.bet;
		// The mood is the hand's strength, plus a random -15 to 15, plus the seat's style.
		int mood = strength(s) + random.nextInt(31) - 15 + playStyle[s];
		if (toCall >= seat.chips) {
			// Facing a bet that takes the whole stack, the seat calls all in or folds.
			return mood >= 55 ? CALL : FOLD;
		}
		if (!raiseCapped() && mood >= 70 && random.nextInt(100) < mood) {
			// A strong mood raises by part of the pot, e.g. mood 80 and a pot of 200 give 200 * 30
			// / 100 = 60, and never less than the minimum.
			long amount = Math.max(minRaise(), totalPot() * (mood - 50) / 100);
			if (amount >= maxRaise() || raiseOnlyAllIn()) {
				return ALLIN;
			}
			// Rounded down to the small blind, e.g. 67 with a blind of 10 gives 60, but never
			// below the minimum raise.
			raiseAmount = Math.max(minRaise(), amount - amount % smallBlind);
			return currentBet == 0 ? BET : RAISE;
		}
		if (toCall == 0) {
			return CHECK;
		}
		// The price as a percent of the pot, e.g. 50 to call into 150 is 25; the seat calls with
		// mood 45 or more, or with mood 25 for up to a big blind.
		long odds = toCall * 100 / (totalPot() + toCall);
		return mood >= odds + 20 || toCall <= smallBlind * 2 && mood >= 25 ? CALL : FOLD;
	}

	/** 0 to 100: the hole cards before the flop, then the best hand with the cards on the board. */
	private int strength(int s) {
		int a = high(hole[s][0]);
		int b = high(hole[s][1]);
		if (round <= 2) {
			// A pair scores 50 + 3 * rank, e.g. kings give 89; otherwise A-K suited gives 42 + 13
			// - 15 + 6 + 4 = 50.
			if (a == b) {
				return 50 + a * 3;
			}
			int top = Math.max(a, b);
			int low = Math.min(a, b);
			return top * 3 + low - 15 + (hole[s][0] / 13 == hole[s][1] / 13 ? 6 : 0) + (top - low == 1 ? 4 : 0);
		}
		// The flop round has three board cards, the turn four and the river five.
		int shown = Math.min(round, 5);
		int[] hand = new int[shown + 2];
		System.arraycopy(board, 0, hand, 0, shown);
		hand[shown] = hole[s][0];
		hand[shown + 1] = hole[s][1];
		int[] out = new int[5];
		long score = best(hand, hand.length, out);
		int kind = (int) (score >> 20);
		// A base by combination; a pair adds twice the pair's rank (out[4]), e.g. tens give 35 +
		// 20 = 55, and high card gains 10 with a queen or better.
		int[] base = {10, 35, 70, 78, 84, 88, 94, 98, 100};
		int value = base[kind] + (kind == 1 ? high(out[4]) * 2 : 0) + (kind == 0 && Math.max(a, b) >= 12 ? 10 : 0);
		// At the river, a hand that is no better in kind than the board alone loses 30.
		if (shown == 5 && best(board, 5, new int[5]) >> 20 == kind) {
			value -= 30;
		}
		return value;
	}

	/**
	 * The ace (0) is 14, the others 2 to 13.
	 */
	private static int high(int card) {
		return card % 13 == 0 ? 14 : card % 13 + 1;
	}

	/** The user's keys: '#' opens the table menu; the action rows, the raise panel and the menu. */
	public void handleKey(int key) {
		if (screenMode == 1) {
			menuKey(key);
			return;
		}
		if (raisePanelOpen) {
			panelKey(key);
			return;
		}
		// '#' opens the in-game menu at its first entry.
		if (key == 35) {
			screenMode = 1;
			menuIndex = 0;
			awaiting = false;
			return;
		}
		// On the results, a key ends the game (standings or the lobby) once dealStage is 4, else
		// deals the next hand.
		if (phase == 5 && resultsEndVisible) {
			if (dealStage == 4) {
				if (MidletCanvas.mode == 1) {
					Player.standings.subState = 5;
				} else {
					leave();
				}
			} else {
				nextHand();
			}
			return;
		}
		if (!canPlay || currentSeat != userSeat) {
			return;
		}
		if (phase == 1) {
			// Blinds: UP and DOWN swap the two rows, '1' and '2' pick one and confirm; row 0 posts
			// the blind, row 1 leaves the table.
			if (key == 1 || key == 6) {
				actionIndex = 1 - actionIndex;
			} else if (key == 49 || key == 50) {
				actionIndex = key - 49;
				key = 8;
			}
			if (key == 8 || key == 42) {
				if (actionIndex == 0) {
					act(userSeat, blindKind(userSeat), false);
				} else {
					leave();
				}
			}
			return;
		}
		// Rows top to bottom: check or call, bet or raise, fold.
		int row = actionIndex == CALL || actionIndex == CHECK ? 0 : actionIndex == FOLD ? 2 : 1;
		if (key == 1 || key == 6) {
			do {
				// UP adds 2, that is one back modulo 3; the raise row is skipped when allInOnly,
				// and rows 0 and 2 always remain.
				row = (row + (key == 1 ? 2 : 1)) % 3;
			} while (row == 1 && allInOnly);
		} else if (key >= 49 && key <= 51 && !(key == 50 && allInOnly)) {
			row = key - 49;
			key = 8;
		}
		boolean behind = currentBet > seats[userSeat].bet;
		actionIndex = row == 0 ? (behind ? CALL : CHECK) : row == 2 ? FOLD : currentBet == 0 ? BET : RAISE;
		if (key != 8 && key != 42) {
			return;
		}
		if (row != 1) {
			act(userSeat, actionIndex, false);
		} else if (raiseOnlyAllIn()) {
			act(userSeat, ALLIN, false);
		} else {
			raisePanelOpen = true;
			betStep = 0;
			raiseAmount = minRaise();
			// Mode 2 fixes the amount because the most allowed is no more than the minimum.
			raisePanelMode = maxRaise() <= minRaise() ? 2 : 0;
			long big = smallBlind * 2;
			// E.g. a small blind of 10 gives steps of 20, 100 and 500.
			betSteps[0] = MidletCanvas.formatCount(big, 3, false);
			betSteps[1] = MidletCanvas.formatCount(big * 5, 3, false);
			betSteps[2] = MidletCanvas.formatCount(big * 25, 3, false);
			betSteps[3] = MidletCanvas.getWord(43);
			betSteps[4] = MidletCanvas.getWord(24);
		}
	}

	/** The raise panel: steps with LEFT/RIGHT, the amount with UP/DOWN, '*' or FIRE to raise. */
	private void panelKey(int key) {
		long min = minRaise();
		long max = maxRaise();
		if (key == 35) {
			raisePanelOpen = false;
			screen.release();
			return;
		}
		if (key == 8 || key == 42) {
			// An amount at the most allowed goes all in.
			act(userSeat, raiseAmount >= max ? ALLIN : currentBet == 0 ? BET : RAISE, false);
			screen.release();
			return;
		}
		if (raisePanelMode == 2) {
			return;
		}
		if (key == 2 || key == 5) {
			// LEFT and RIGHT cycle five steps with wrap; step 3 jumps to the pot and step 4 to the
			// most allowed.
			betStep = (betStep + (key == 2 ? 4 : 1)) % 5;
			if (betStep == 3) {
				raiseAmount = totalPot();
			} else if (betStep == 4) {
				raiseAmount = max;
			}
		} else if ((key == 1 || key == 6) && betStep < 3) {
			// UP adds the step and DOWN takes it off; hold lets the screen repeat the key.
			long step = smallBlind * 2 * (betStep == 0 ? 1 : betStep == 1 ? 5 : 25);
			raiseAmount += key == 1 ? step : -step;
			screen.hold(key);
		}
		// Every change ends clamped between the minimum and the most allowed.
		raiseAmount = Math.max(min, Math.min(max, raiseAmount));
		betChanged = true;
	}

	public void keyReleased(int gameAction) {
		if (screen != null) {
			screen.release();
		}
	}

	/** The in-game menu: auto blinds, hints, help, leave table; the pause splash and help pages. */
	private void menuKey(int key) {
		Player player = app.player;
		if (showSplash) {
			// The pause splash closes on FIRE or '*'.
			showSplash = key != 8 && key != 42;
			return;
		}
		if (showHelp) {
			if (key == 1 || key == 6) {
				// The help cursor runs from 1 to pageCount + 1.
				cursor = Math.max(1, Math.min(pageCount + 1, cursor + (key == 1 ? -1 : 1)));
			} else if (key == 35 || key == 42) {
				showHelp = false;
			}
			return;
		}
		if (key == 35) {
			screenMode = 0;
			awaiting = canPlay && player.showHints;
		} else if (key == 1 || key == 6) {
			// Four entries, wrapping.
			menuIndex = (menuIndex + (key == 1 ? 3 : 1)) % 4;
		} else if (menuIndex < 2 && (key == 2 || key == 5 || key == 8)) {
			// Entries 0 and 1 toggle autoBlinds and showHints, and the settings are saved unless
			// in demo mode.
			int value = (menuIndex == 0 ? player.autoBlinds : player.showHints) ? 0 : 1;
			player.applySetting(menuIndex, value);
			if (!MidletCanvas.demoMode) {
				configure(true, true);
			}
		} else if (key == 8 && menuIndex == 2) {
			helpText = MidletCanvas.getWord(50);
			int lines = MidletCanvas.countLines(helpText, 5, 312);
			// Lines beyond one screen of 340 pixels, e.g. 30 lines at 20 pixels give 30 - 17 = 13.
			pageCount = Math.max(0, lines - 340 / Fonts.instance.get(5).getLineHeight());
			cursor = 1;
			showHelp = true;
		} else if (key == 8 && menuIndex == 3) {
			leave();
		}
	}

	/** Back to the lobby of this game; a cash table hands the user's chips back to the bankroll. */
	public void leave() {
		// Leaving a cash table moves the stack to pendingChips and records the net against the
		// stack sat with.
		if (MidletCanvas.mode == 0 && seated) {
			long chips = seats[userSeat].chips;
			app.player.pendingChips += chips;
			lastResult = chips - tableChips;
			leftCashTable = true;
		}
		app.setHints(-1, -1);
		app.enterGame(app.phase == 5 ? 5 : 0);
	}

	// ======================================================================== rounds and showdown

	/** A betting round is over: blinds lead to the deal, bets are collected, the next card comes. */
	private void endRound(boolean instant) {
		if (phase == 1) {
			// After the blinds the bet is at least a big blind, even when the big blind was short.
			currentBet = Math.max(currentBet, smallBlind * 2);
			round = 2;
			dealStage = 2;
			messageRequested = true;
			startBetting(instant);
			return;
		}
		int inHand = 0;
		for (int s = 0; s < 6; s++) {
			Player seat = seats[s];
			// collectedBets keeps each round's bets for the collect animation before they join the
			// pot.
			collectedBets[s] = seat.bet;
			pot += seat.bet;
			seat.bet = 0;
			inHand += seat.status == 1 && !seat.folded ? 1 : 0;
		}
		collecting = !instant;
		phase = 3;
		// The next card comes only while two or more seats are still in; with one, continueHand
		// ends the hand.
		if (inHand > 1) {
			round++;
			messageRequested = round <= 5;
		}
	}

	private void continueHand(boolean instant) {
		if (!instant && collecting) {
			return;
		}
		// True when at most one seat is left in the hand: the first seat found wraps back to
		// itself.
		if (nextIn(-1) == nextIn(nextIn(-1))) {
			rankHands();
			gameFinished = true;
			setPhase(5);
		} else if (round == 6) {
			showdown(instant);
		} else if (instant || !popupVisible && !cardsDealing && !scrolling) {
			startBetting(instant);
		}
	}

	private void startBetting(boolean instant) {
		phase = 2;
		// Before the flop the blinds' bet stands; later rounds start from zero.
		if (round > 2) {
			currentBet = 0;
		}
		lastRaise = smallBlind * 2;
		raiseCount = 0;
		for (int s = 0; s < 6; s++) {
			acted[s] = false;
		}
		// Before the flop action starts after the big blind, later after the button.
		turn = nextToAct(round == 2 ? bbSeat : buttonSeat);
		currentSeat = instant ? -1 : turn;
		// If nobody can act, everyone being all in, the round closes at once.
		if (turn == -1) {
			endRound(instant);
		}
	}

	private void showdown(boolean instant) {
		// The last aggressor still in shows first, else the first seat after the button.
		int last = aggressor != -1 && !seats[aggressor].folded ? aggressor : nextIn(buttonSeat);
		rankHands();
		firstRevealSeat = last;
		currentSeat = last;
		dealStage = 3;
		phase = 4;
		messageRequested = true;
		// Instant play skips the reveal and goes straight to the results.
		if (instant) {
			setPhase(5);
		}
	}

	/**
	 * Ranks the hands in play, fills the dealer's values and names for the reveal and results, and
	 * shares out the pot (payout, winTotal) for the header to show.
	 */
	private void rankHands() {
		int[] hand = new int[7];
		System.arraycopy(board, 0, hand, 0, 5);
		for (int s = 0; s < 6; s++) {
			Player seat = seats[s];
			deck.names[s] = seatNames[s];
			deck.values[s * 7 + 6] = 127;
			rank[s] = -1;
			if (seat.status != 1) {
				continue;
			}
			hand[5] = hole[s][0];
			hand[6] = hole[s][1];
			int[] out = new int[5];
			long score = best(hand, 7, out);
			// Folded seats still get their best five for display, but rank -1 keeps them out of
			// the pot.
			rank[s] = seat.folded ? -1 : score;
			// Seven values per seat: the best five cards, the combination at +5 and the place at
			// +6 (127 when not in play).
			System.arraycopy(out, 0, deck.values, s * 7, 5);
			deck.values[s * 7 + 5] = (int) (score >> 20);
		}
		for (int s = 0; s < 6; s++) {
			if (seats[s].status == 1) {
				// Place 1 plus the seats ranked higher, so ties share a place.
				int place = 1;
				for (int o = 0; o < 6; o++) {
					place += seats[o].status == 1 && rank[o] > rank[s] ? 1 : 0;
				}
				deck.values[s * 7 + 6] = place;
			}
		}
		pay(rank);
		// winTotal is the pot plus any bets not yet collected.
		winTotal = totalPot();
	}

	/** Pays the seats, and fills the dealer's scores for the results. */
	private void finishHand() {
		dealStage = 3;
		for (int s = 0; s < 6; s++) {
			Player seat = seats[s];
			seat.chips += seat.payout;
			// The dealer's score is the net: payout minus what the seat put in.
			deck.scores[s] = seat.payout - contrib[s];
			stackTexts[s] = MidletCanvas.formatCount(seat.chips, 6, false);
		}
		pot = 0;
		handsPlayed++;
		roundFinished = true;
		boolean instant = isWaiting();
		gameFinished |= instant;
		app.dialog.prepareResults();
		for (int s = 0; s < 6; s++) {
			if (seats[s].status == 1 && seats[s].chips == 0) {
				seats[s].status = 2;
				// Later busts sort higher: hands played in the high 32 bits, then the chips put
				// in.
				seats[s].outOrder = (long) handsPlayed << 32 | contrib[s];
			}
		}
		// The game is over when one seat is left, or when the user busts on a cash table.
		if (activeCount() <= 1 || MidletCanvas.mode == 0 && seats[userSeat].status == 2) {
			dealStage = 4;
			roundClosed = true;
			app.dialog.showText(MidletCanvas.getWord(51));
			popupVisible = true;
			if (MidletCanvas.mode == 1 && !instant) {
				Player.standings.subState = 5;
			}
		}
	}

	/** Splits every pot level between the best hands that reach it; odd chips go left of the button. */
	void pay(long[] rank) {
		// Pays level by level from the smallest stake. E.g. A all in for 100 with the best hand, B
		// 300 second best, C 300 folded: level 100 takes 300 for A; level 300 is the last, takes
		// 400 and goes to B, so all 700 is paid.
		long done = 0;
		while (true) {
			long level = Long.MAX_VALUE;
			for (int s = 0; s < 6; s++) {
				if (rank[s] >= 0 && contrib[s] > done) {
					level = Math.min(level, contrib[s]);
				}
			}
			// No ranked seat put in more than the last level, so every pot is paid.
			if (level == Long.MAX_VALUE) {
				return;
			}
			long amount = 0;
			long best = -1;
			boolean top = true;
			for (int s = 0; s < 6; s++) {
				amount += Math.min(contrib[s], level) - Math.min(contrib[s], done);
				if (rank[s] >= 0 && contrib[s] >= level) {
					best = Math.max(best, rank[s]);
				}
				// The top level is reached when no ranked seat put in more; chips above it from
				// unranked seats join this pot.
				top &= rank[s] < 0 || contrib[s] <= level;
			}
			if (top) {
				for (int s = 0; s < 6; s++) {
					amount += Math.max(0, contrib[s] - Math.max(level, done));
				}
			}
			int count = 0;
			for (int s = 0; s < 6; s++) {
				count += rank[s] == best && contrib[s] >= level ? 1 : 0;
			}
			long share = amount / count;
			long odd = amount % count;
			// Odd chips go one each to the winners nearest the button's left.
			for (int k = 1; k <= 6; k++) {
				int s = (buttonSeat + k) % 6;
				if (rank[s] == best && contrib[s] >= level) {
					seats[s].payout += share + (odd-- > 0 ? 1 : 0);
				}
			}
			if (top) {
				return;
			}
			done = level;
		}
	}

	/** After the results: busted seats are out; the next hand, or the standings at a new level. */
	private void nextHand() {
		// After the game-over message no more hands are dealt.
		if (dealStage == 4) {
			return;
		}
		newHand();
		// In mode 1, every handsPerLevel hands records the new level and shows the standings
		// unless play is instant.
		if (MidletCanvas.mode == 1 && handsPlayed % handsPerLevel == 0) {
			Player.standings.level = handsPlayed / handsPerLevel;
			if (!isWaiting()) {
				Player.standings.subState = 5;
			}
		}
	}

	// ======================================================================== hand evaluation

	/**
	 * The best five of the first n cards (each suit * 13 + rank - 1, ace 0). Returns the score
	 * (combination << 20, then the ranks that decide) and writes the five cards to out.
	 */
	static long best(int[] hand, int n, int[] out) {
		// Tries every five-card subset by bitmask, e.g. 21 of the 128 masks for seven cards,
		// keeping the top score and its layout.
		long top = -1;
		int[] five = new int[5];
		int[] layout = new int[5];
		for (int mask = 0; mask < 1 << n; mask++) {
			if (Integer.bitCount(mask) != 5) {
				continue;
			}
			for (int k = 0, i = 0; k < n; k++) {
				if ((mask & 1 << k) != 0) {
					five[i++] = hand[k];
				}
			}
			long score = score(five, layout);
			if (score > top) {
				top = score;
				System.arraycopy(layout, 0, out, 0, 5);
			}
		}
		return top;
	}

	/**
	 * Scores five cards: 0 high card to 8 straight flush. out gets them with the deciding card at 4;
	 * two pair and full house keep their two ranks at 1 and 4.
	 */
	static long score(int[] c, int[] out) {
		// Counts are indexed by rank 2 to 14.
		int[] count = new int[15];
		int[] order = new int[5];
		for (int k = 0; k < 5; k++) {
			count[high(c[k])]++;
			order[k] = c[k];
		}
		// By how often the rank appears, then by rank, highest first.
		for (int i = 0; i < 5; i++) {
			for (int j = i + 1; j < 5; j++) {
				// The key is count * 16 + rank, so a pair of nines (41) comes before a lone ace
				// (30).
				int a = count[high(order[i])] * 16 + high(order[i]);
				int b = count[high(order[j])] * 16 + high(order[j]);
				if (b > a) {
					int t = order[i];
					order[i] = order[j];
					order[j] = t;
				}
			}
		}
		boolean flush = true;
		for (int k = 1; k < 5; k++) {
			flush &= c[k] / 13 == c[0] / 13;
		}
		int first = count[high(order[0])];
		// second is the size of the next rank group, e.g. 2 for a full house, whose pair starts at
		// index 3.
		int second = count[high(order[first])];
		boolean distinct = first == 1;
		// A-5-4-3-2: the ace moves to the end and scores as 1.
		boolean wheel = distinct && high(order[0]) == 14 && high(order[1]) == 5;
		// Five distinct ranks spanning exactly four make a straight.
		boolean straight = distinct && (high(order[0]) - high(order[4]) == 4 || wheel);
		if (wheel) {
			int ace = order[0];
			System.arraycopy(order, 1, order, 0, 4);
			order[4] = ace;
		}
		int kind = straight && flush ? 8 : first == 4 ? 7 : first == 3 && second == 2 ? 6 : flush ? 5
				: straight ? 4 : first == 3 ? 3 : first == 2 && second == 2 ? 2 : first == 2 ? 1 : 0;
		// Combination first, then five ranks of 4 bits each, so the score >> 20 is the
		// combination; e.g. nines with A, K, 5 give kind 1 and ranks 9, 9, 14, 13, 5.
		long score = kind;
		for (int k = 0; k < 5; k++) {
			score = score * 16 + (wheel && k == 4 ? 1 : high(order[k]));
		}
		for (int k = 0; k < 5; k++) {
			// Mostly reversed so the deciding card is at 4; a full house keeps trips then pair;
			// two pair puts the kicker first, then the high pair at 1 and 2 and the low pair at 3
			// and 4.
			out[k] = kind == 6 ? order[k] : kind == 2 ? order[(k + 4) % 5] : order[4 - k];
		}
		return score;
	}
}
