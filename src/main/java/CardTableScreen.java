/*
 * Draws a six-seat card table on a 352 by 416 canvas and runs its frame-by-frame animations. These
 * cover scrolling a wide background between two halves, dealing board cards, sliding bets to the
 * pot, seat label and face cycles, the showdown reveal, the results list and the sliding popup
 * message. paint runs once per frame, calling the background, footer, table, message and overlay
 * passes in that order, then moving the shared step counter toward stepLimit. State passes between
 * frames and passes through step, selectedSeat, scrollX, backgroundX, the reveal fields and many
 * GameTable static flags. paint reads game and player, so command 4 must bind them first, and
 * reset (command 6) derives the layout sizes the drawing uses.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CardTableScreen {

	/**
	 * When false, drawBoardCards places each new board card at once instead of sliding a card back
	 * in; setFastMode clears it in fast mode.
	 */
	private static boolean animateDeal = true;
	/**
	 * When false, drawSeatBox draws the focused seat label as one static box instead of stepping
	 * through its ten-frame sequence.
	 */
	private static boolean animateLabels = true;
	/**
	 * Written only by setFastMode, which allows true only when MidletCanvas.mode is 2; it shortens
	 * popups, scrolls half a panel per frame and skips the chip slide to the pot.
	 */
	public static boolean fastMode = false;
	/**
	 * Only its uniform flag is read here: when it is false, the user's seat takes a different face
	 * index from the other seats.
	 */
	public Player theme = Player.create();
	public MidletCanvas app;
	public GameTable game;
	/**
	 * Holds the seats, bets and pot of the hand in play; command 4 sets it from game.activePlayer.
	 */
	public GameTable player;
	/**
	 * Taken from MidletCanvas.sharedTable in the constructor; command 4 calls prepare on it.
	 */
	public GameTable dealer;
	/**
	 * Bottom edge of the table area, set equal to footerY by reset; most drawing clips to height -
	 * 1 so the footer stays clear.
	 */
	public static int height;
	/**
	 * Width of one half of the scrolling background: the background image width, or 352 without an
	 * image. panelMaxX is 352 - panelWidth, the lowest value backgroundX may take.
	 */
	public static int panelWidth = 0;
	public static int panelMaxX = 0;
	private static int footerY;
	private static int footerTextY;
	/**
	 * Width of the wider soft-key label in font 13 plus 16, set by reset; the footer tab starts at
	 * 367 - labelWidth.
	 */
	public static int labelWidth;
	public static int backgroundHeight;
	public static int backgroundY;
	/**
	 * Number of steps the current stage lasts; updateSeatState reassigns it every frame and
	 * computeStepState reports done once step equals it.
	 */
	public static byte stepLimit = 11;
	/**
	 * Fixed at class load from the initial 11, so it keeps that value while stepLimit changes.
	 */
	public static final byte DEFAULT_STEP_LIMIT = stepLimit;
	/**
	 * Face mood row (0 to 3) chosen by labelForSeat; drawFace uses it to pick a row of frames.
	 */
	public static int expression = 0;
	/**
	 * Copied from player.round by updateSeatState except after a finish or during phase 4; reset
	 * sets it to 0.
	 */
	public int round = -1;
	/**
	 * Frames left for the popup message; showText sets 10, or 7 in fast mode, and drawPopup counts
	 * it down.
	 */
	public int msgTimer;
	/**
	 * scrollX is added to every table element's x; backgroundX is where the two background halves
	 * meet. updateScroll keeps backgroundX = scrollX + panelWidth.
	 */
	public int scrollX = 0;
	public int backgroundX = 0;
	/**
	 * Per-frame counter advanced by applyStep; -1 means idle, and drawHand also uses it to open
	 * the gap between a seat's two card backs.
	 */
	public byte step;
	public byte selectedSeat;
	/**
	 * Result of computeStepState for this frame: 1 means step reached stepLimit, 2 means advance,
	 * 0 means hold.
	 */
	public byte stepState;
	/**
	 * Number of board cards drawBoardCards has already shown face up; reset returns it to 0.
	 */
	public byte revealCount = 0;
	/**
	 * The three action menu entries; an empty entry 2 tells buildActionLabels to rebuild them.
	 */
	public String[] actionLabels = {"", "", ""};
	/**
	 * Set by every drawCard call to the face size plus a 1 px border on each side (22 by 31 at
	 * normal size); layout code reads whatever the last drawn card left here.
	 */
	public int cardW = 0;
	public int cardH = 0;
	/**
	 * Width taken by the user's hole cards at the bottom right; drawMenu ends the action menu that
	 * far from the right edge.
	 */
	public int userCardsW = 0;
	public String statusText = "";
	public int statusFont = 3;
	/**
	 * Pixels the dealt card back has travelled, raised by 10 per non-animating frame and cleared
	 * when a card lands.
	 */
	public int slideOffset = 0;
	/**
	 * Anchor of the seat layer being drawn, set in drawSeat's layer loop and read by
	 * drawSeatCardBacks, drawSeatBet and drawSeatLabel.
	 */
	public int dX = 0;
	public int dY = 0;
	/**
	 * Sum of the selected seat's bets, added while its label sits at frame 0; a positive sum
	 * during collection starts the chip slide.
	 */
	public int pendingBets = 0;
	public boolean movingChips = false;
	/**
	 * stepX and stepY are a third of the distance from a chip pile to the pot; moveFrame counts
	 * the slide from 0 to 10.
	 */
	public int stepX = 0;
	public int stepY = 0;
	public int moveFrame = 0;
	/**
	 * Chip mark colours for the leading and the last three-digit group of an amount, taken from
	 * chipColors by group count.
	 */
	public int chipColor = -1;
	public int chipColorLow = -1;
	public int[] chipColors = {16777215, 7196662, 3716425, 16765440, 16225308, 11035560, 15538979, 9803157, 0};
	/**
	 * rankedSeats lists seats in reveal or results order with rankCount entries in use; -1 marks
	 * an empty slot.
	 */
	public int rankCount = 0;
	public int[] rankedSeats = {-1, -1, -1, -1, -1, -1};
	/**
	 * Hand position per seat, recorded in phase 4 by drawSeatLabel without scrollX so it stays
	 * valid as the view scrolls.
	 */
	public int[] handX = new int[6];
	public int[] handY = new int[6];
	/**
	 * Gap in pixels between a seat's two card backs before the reveal; capped at cardW + 3, at
	 * which point revealing starts.
	 */
	public int revealWidth = 0;
	/**
	 * revealSeat is the seat being shown, revealTimer its frame count (-1 while waiting),
	 * revealing whether the showdown sequence is running.
	 */
	public int revealSeat = -1;
	public int revealTimer = -1;
	public boolean revealing = false;
	/**
	 * Seats whose hole cards have been turned up; drawCard and isHighlighted only highlight for a
	 * face-up seat.
	 */
	public boolean[] faceUp = new boolean[6];
	/**
	 * 0 until prepareResults runs, which sets it to 1; drawResults shows the second page of rows
	 * once it exceeds 12.
	 */
	public int listScroll = 0;
	/**
	 * How many cards isHighlighted checks, counting down from entry 4 of the seat's deck record;
	 * describeHand sets it to 5.
	 */
	public int highlightCount = 0;
	/**
	 * Per-seat label animation frame, 0 to 9. -1 means a cycle just ended, and drawSeatBox puts it
	 * back to 0 on its next call.
	 */
	public int[] labelFrames = new int[6];
	public String curMessage = "";
	public boolean selected;
	public boolean blindChoice;
	public boolean slideRight;
	public boolean slideLeft;
	public boolean atEnd;
	public boolean atStart;
	// seat element offsets, 12 entries per layer
	public static final short[] SEAT_X = {0, 6, 18, 23, 152, 170, 323, 310, 466, 453, 476, 474, 60, 53, 59, 51, 41, 20,
			-10, -15, -60, -37, -58, -54, 110, 105, 44, 51, 25, 20, 2, 0, -41, -25, -89, -81, 63, 62, 82, 70, -2, -2,
			-58, 5, -92, -68, -69, -57, 0, -5, -17, -23, -46, -46, 47, 49, 12, 25, 2, 4, 79, 66, 70, 64, 30, 21, -30,
			-30, -72, -55, -74, -68};
	/**
	 * Alternate layer-0 y per column. seatOffset makes layer 0 use this table when hasCharBlack is
	 * set and SEAT_Y otherwise, and shifts layers 1 to 5 by the difference. The drawn y of layers
	 * 1 to 5 is therefore always backgroundY + SEAT_Y_SHIFT[column] + SEAT_Y[layer * 12 + column].
	 * Example, column 0 without hasCharBlack: the base is backgroundY + 298 and each offset gains
	 * 199 - 298.
	 */
	private static final short[] SEAT_Y_SHIFT = {199, 197, 98, 99, 69, 76, 66, 76, 98, 100, 197, 192};
	public static final short[] SEAT_Y = {298, 294, 123, 118, 99, 110, 96, 109, 122, 119, 299, 298, 14, 16, 16, 18, 28, 21,
			32, 28, 27, 30, 11, 21, 29, 38, 51, 43, 49, 42, 52, 47, 56, 50, 32, 41, 5, 10, 15, 16, 43, 35, 46, 36, 21,
			22, 2, 9, 55, 55, 13, 7, 6, -2, 7, -2, 17, 14, 52, 60, 10, 5, 37, 36, 47, 43, 48, 41, 40, 28, 2, 12};
	public int menuWidth = 0;
	public int itemHeight = 0;
	/**
	 * Rows on one results page; with more ranked seats, drawResults splits them over two pages.
	 */
	public static int visibleRows = 6;
	/**
	 * Built once and shared by all instances; entries read "1. " through "4. " followed by a word.
	 */
	public static String[] menuLabels;
	/**
	 * Parallel to menuLabels: whether the footer star label shows, whether the selected row shows
	 * side arrows, and a type where 3 and 4 show a word for autoBlinds or showHints.
	 */
	public boolean[] menuFooter = {false, false, true, true};
	public boolean[] menuArrows = {true, true, false, false};
	public int[] menuTypes = {3, 4, 7, 5};
	public String[] items;
	public boolean[] itemFooter;
	public boolean[] itemArrows;
	public int[] itemTypes;
	public boolean[] itemDisabled;
	/**
	 * x of the popup text centre; it starts off the right edge and slides left in steps of 88.
	 */
	public int msgX = 0;
	/**
	 * Soft-key captions rebuilt by reset: "#" or "*" followed by a word.
	 */
	private static String menuKeyLabel;
	private static String backKeyLabel;
	private static String leftKeyLabel;

	/**
	 * Returns the number, ". " and the word for textId, as in "2. " plus word 48.
	 */
	private static String numbered(int n, int textId) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(String.valueOf(n));
		buffer.append(". ");
		buffer.append(MidletCanvas.getWord(textId));
		return buffer.toString();
	}

	/**
	 * Runs its body only while menuLabels is null, so later instances reuse the first labels;
	 * System.gc between entries frees each temporary buffer.
	 */
	private static void initMenuLabels() {
		if (menuLabels == null) {
			menuLabels = new String[4];
			menuLabels[0] = numbered(1, 79);
			System.gc();
			menuLabels[1] = numbered(2, 48);
			System.gc();
			menuLabels[2] = numbered(3, 64);
			System.gc();
			menuLabels[3] = numbered(4, 15);
		}
	}

	/**
	 * The table's game and player are bound later by command 4; menu labels are built here so the
	 * options overlay can draw before any reset.
	 */
	public CardTableScreen(MidletCanvas app) {
		this.app = app;
		dealer = MidletCanvas.sharedTable;
		initMenuLabels();
	}

	/**
	 * Command 4 binds the table and readies the shared one, 5 shuffles except in mode 2, 6 resets
	 * the layout, 7 hides the popup and leaves fast mode, 8 shows the round message; other values
	 * do nothing.
	 */
	public final void handleCommand(int cmd) {
		switch (cmd) {
			case 4:
				game = app.table;
				player = game.activePlayer;
				dealer.prepare();
				return;
			case 5:
				if (MidletCanvas.mode != 2) {
					Player.shuffle();
					return;
				}
				break;
			case 6:
				reset();
				return;
			case 7:
				GameTable.popupVisible = false;
				setFastMode(false);
				return;
			case 8:
				showRoundMessage();
				break;
			default:
				break;
		}
	}

	/**
	 * The order matters. The table pass updates round, stepLimit and userCardsW before drawMessage
	 * lays out the action menu with them. The scroll move (pass 2) runs after drawing, so the new
	 * offset shows next frame. step is advanced last, from the state this frame left behind.
	 */
	public final void paint(Graphics g) {
		// Earlier helpers leave the clip at the table area, so each frame restores the full screen
		// first.
		g.setClip(0, 0, 352, 416);
		drawBackground(g);
		drawFooter(g);
		drawTable(g);
		drawMessage(g);
		drawOverlay(g);
		// Scroll pass 2 moves the view only when no animation runs, so moves never overlap
		// animation frames.
		if (!GameTable.isAnimating()) {
			updateScroll(2);
		}
		stepState = computeStepState();
		applyStep(stepState);
	}

	/**
	 * selectedSeat follows game.currentSeat except during the phase-4 reveal, where drawHand
	 * controls it. Scroll pass 1 runs before the background is drawn, so the clamped offsets are
	 * the ones shown.
	 */
	private void drawBackground(Graphics g) {
		if (game.phase != 4 || !revealing) {
			selectedSeat = (byte) game.currentSeat;
		}
		// A hidden table shows no selection and no step.
		if (GameTable.hidden) {
			step = -1;
			selectedSeat = -1;
		}
		updateScroll(1);
		// The title sits 135 px below the top of the background.
		int titleY = backgroundY + 135;
		MidletCanvas.fillRect(g, 0, 0, 352, 416, 0);
		if (GameTable.backgroundImage != null) {
			// Anchored at its right edge, the image fills backgroundX - panelWidth to backgroundX,
			// which is the left half starting at scrollX; the right half is drawn from backgroundX
			// onward.
			MidletCanvas.drawImage(g, GameTable.backgroundImage, backgroundX, backgroundY,
					Graphics.TOP | Graphics.RIGHT);
			if (GameTable.backgroundOverlay != null) {
				MidletCanvas.drawImage(g, GameTable.backgroundOverlay, backgroundX, backgroundY,
						Graphics.TOP | Graphics.LEFT);
			} else {
				// mirrored copy of the background fills the other half
				drawImageMirrored(g, GameTable.backgroundImage, backgroundX, backgroundY,
						Graphics.TOP | Graphics.LEFT);
			}
		} else {
			// Without a background image the whole screen gets a single fill colour.
			MidletCanvas.fillRect(g, 0, 0, 352, 416, 16128);
		}
		if (GameTable.titleImage != null) {
			// Subtracting half the title width centres it on panelWidth + scrollX, the seam
			// between the halves.
			MidletCanvas.drawImage(g, GameTable.titleImage,
					panelWidth - MidletCanvas.imageWidth(GameTable.titleImage) / 2 + scrollX, titleY,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	private void drawFooter(Graphics g) {
		drawFooterBar(g);
		drawMenuTab(g);
	}

	/**
	 * DirectGraphics is the Nokia extension that draws an image flipped horizontally in one call.
	 */
	private static void drawImageMirrored(Graphics g, Image img, int x, int y, int anchor) {
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		dg.drawImage(img, x, y, anchor, DirectGraphics.FLIP_HORIZONTAL);
	}

	/**
	 * Seat state, stepLimit and round are refreshed before any seat is drawn; the results list
	 * draws last so it covers the table in phase 5.
	 */
	private void drawTable(Graphics g) {
		updateSeatState();
		drawSeats(g);
		if (game.phase == 5) {
			drawResults(g);
		}
	}

	private void drawMessage(Graphics g) {
		if (!GameTable.scrolling && !GameTable.hidden) {
			// The action menu shows only while the user can play and a seat is selected, and step
			// is pinned to 0 meanwhile. Otherwise the labels are cleared, so buildActionLabels
			// rebuilds them on the next turn.
			if (GameTable.canPlay && selectedSeat != -1) {
				step = 0;
				drawActionMenu(g);
			} else if (actionLabels[2].length() != 0) {
				for (int i = 0; i < actionLabels.length; i++) {
					actionLabels[i] = "";
				}
			}
		}
		if (GameTable.popupVisible) {
			drawPopup(g);
		}
	}

	/**
	 * Only screen mode 1 draws an overlay, the splash, help or options menu.
	 */
	private void drawOverlay(Graphics g) {
		switch (GameTable.screenMode) {
			case 1:
				drawMenuScreen(g);
				break;
			default:
				break;
		}
	}

	/**
	 * Clipping to height - 1 keeps seats, cards and chips off the footer bar.
	 */
	private void drawSeats(Graphics g) {
		g.setClip(0, 0, 352, height - 1);
		drawBoardAndPot(g);
		drawCards(g);
		if (game.phase == 4) {
			// Phase 4 ends once the seat just before firstRevealSeat in reveal order is selected and
			// either sits out the showdown (entry 6 is 127) or has been shown past stepLimit.
			// Every hand has then been shown, so the results phase starts.
			if (selectedSeat != -1 && selectedSeat == prevActiveSeat(GameTable.firstRevealSeat)
					&& (GameTable.deck.values[selectedSeat * 7 + 6] == 127 || revealTimer > stepLimit)) {
				game.setPhase(5);
				game.currentSeat = -1;
				GameTable.autoScroll = false;
				return;
			}
			drawHand(g);
		}
		drawUserCards(g);
	}

	/**
	 * The board shows in phase 4 or rounds 3 to 6: round 3, 4 or 5 asks for that many cards, round
	 * 6 and phase 4 for all 5. The pot line spans the board half-width plus 40 on each side of the
	 * seam; with cardW 22 that is 115 / 2 + 40 = 97 px.
	 */
	private void drawBoardAndPot(Graphics g) {
		if (game.phase == 4 || round >= 3 && round <= 6) {
			drawBoardCards(g, game.phase != 4 && round <= 5 ? round : 5);
		}
		int half = (cardW + 1) * 5 / 2;
		half += 40;
		int leftX = scrollX + panelWidth - half;
		int rightX = scrollX + panelWidth + half;
		// Once the round is closed, the user's payout and win total are cleared, which also hides
		// the second line below.
		if (GameTable.roundClosed && GameTable.userSeat != -1) {
			player.seats[GameTable.userSeat].payout = 0L;
			player.winTotal = 0L;
		}
		MidletCanvas.drawFontText(g, MidletCanvas.getWord(43), leftX, 177, Graphics.TOP | Graphics.LEFT, 0);
		MidletCanvas.drawFontText(g, MidletCanvas.formatCount(player.totalPot(), 6, false), rightX, 177,
				Graphics.TOP | Graphics.RIGHT, 0);
		long payout;
		// The second line shows the pot less the user's payout, only while that payout is
		// positive.
		if (GameTable.userSeat != -1 && (payout = player.seats[GameTable.userSeat].payout) > 0L) {
			MidletCanvas.drawFontText(g, MidletCanvas.getWord(44), leftX, 193, Graphics.TOP | Graphics.LEFT, 0);
			MidletCanvas.drawFontText(g, MidletCanvas.formatCount(player.totalPot() - payout, 6, false), rightX, 193,
					Graphics.TOP | Graphics.RIGHT, 0);
		}
	}

	/**
	 * The button marker goes under the seat; a seat is drawn when its status is neither 0 nor 2,
	 * or when it is 2 and no seat is active.
	 */
	private void drawCards(Graphics g) {
		for (int seat = 0; seat < 6; seat++) {
			if (game.phase >= 0 && player.buttonSeat != -1 && seat == player.buttonSeat) {
				drawSeatMarker(g, seat);
			}
			if (player.seats[seat].status != 0 && player.seats[seat].status != 2
					|| player.seats[seat].status == 2 && player.activeCount() == 0) {
				drawSeat(g, seat);
			}
		}
	}

	private void drawUserCards(Graphics g) {
		userCardsW = 0;
		// The user's two hole cards sit bottom-right in rounds 2 to 5, while the user is in
		// (status 1) and before phase 4. userCardsW records their width so drawMenu moves the action
		// menu left of them. userCardsW is zeroed first so the menu gets the full width otherwise.
		if (GameTable.userSeat != -1 && round >= 2 && round <= 5) {
			if (player.seats[GameTable.userSeat].status != 1 || game.phase >= 4) {
				return;
			}
			userCardsW = (cardW + 1) * 2 + 2;
			int x = 352 - userCardsW + 1;
			int y = height - (cardH + 2);
			drawCard(g, x, y, GameTable.holeCards[GameTable.userSeat][0],
					GameTable.holeCards[GameTable.userSeat][2]);
			drawCard(g, x + cardW + 2, y, GameTable.holeCards[GameTable.userSeat][1],
					GameTable.holeCards[GameTable.userSeat][3]);
		}
	}

	/**
	 * Position is the seat base (layer 0) plus the layer-5 offset. Without a selector image, a
	 * filled circle of diameter 22 centred there is drawn instead.
	 */
	private void drawSeatMarker(Graphics g, int seat) {
		int x = seatOffset((byte) 0, seat, (byte) 0) + scrollX + seatOffset((byte) 5, seat, (byte) 0);
		int y = seatOffset((byte) 0, seat, (byte) 1) + seatOffset((byte) 5, seat, (byte) 1);
		if (GameTable.selectorImage != null) {
			MidletCanvas.drawImage(g, GameTable.selectorImage, x, y,
					isLeftSide(seat) ? Graphics.TOP | Graphics.LEFT : Graphics.TOP | Graphics.RIGHT);
			return;
		}
		MidletCanvas.setColor(g, 16776960);
		g.fillArc(x - 11, y - 11, 22, 22, 0, 360);
	}

	/**
	 * An 18 px band starting at height - 1 and a 1 px line at height make the footer bar.
	 */
	private static void drawFooterBar(Graphics g) {
		MidletCanvas.fillRect(g, 0, height - 1, 352, 18, 0);
		MidletCanvas.fillRect(g, 0, height, 352, 1, 13303811);
	}

	/**
	 * The tab is hidden while the raise panel is open. It is highlighted in screen mode 1 unless
	 * the blind choice is up with the splash shown and menu item 2 not selected; the highlighted
	 * tab shows the back caption, the plain one the menu caption.
	 */
	private void drawMenuTab(Graphics g) {
		if (game.raisePanelOpen) {
			return;
		}
		boolean highlight = GameTable.screenMode == 1
				&& (!blindChoice || !GameTable.showSplash || game.menuIndex == 2);
		MidletCanvas.setColor(g, highlight ? 61183 : 13303811);
		int y = footerY + 15;
		int x;
		// The text starts where the bottom row of the slant begins.
		int textX = x = 367 - labelWidth;
		// slanted left edge of the footer tab
		for (; y >= footerY; y--) {
			// Sixteen rows from footerY + 15 up to footerY, each starting 1 px further left, give
			// a left edge slanted 15 px.
			g.drawLine(x, y, 352, y);
			x--;
		}
		MidletCanvas.drawFontText(g, highlight ? backKeyLabel : menuKeyLabel, textX, footerTextY,
				Graphics.TOP | Graphics.LEFT, 13);
	}

	/**
	 * Draws the seat in five layers so later ones overlap earlier ones: card backs, bet box,
	 * chips, label and button marker. The face is drawn with layers 1 and 2 for the middle seats
	 * and with layers 2 and 3 for seats 0 and 5. Face size comes from the face sheet slices, else
	 * from the face images, else there is no face.
	 */
	private void drawSeat(Graphics g, int seat) {
		int baseX = seatOffset((byte) 0, seat, (byte) 0) + scrollX;
		int baseY = seatOffset((byte) 0, seat, (byte) 1);
		// The seat counts as selected only while nothing is scrolling, dealing, moving chips,
		// collecting or showing a popup.
		selected = seat == selectedSeat && !GameTable.scrolling && !GameTable.popupVisible
				&& !GameTable.cardsDealing && !movingChips && !GameTable.collecting;
		int faceW = 0;
		int faceH = 0;
		int faceIndex = 0;
		boolean hasFace = false;
		if (seat < 6) {
			faceIndex = seat;
			// With a non-uniform theme, the user's seat uses the next face index, or index 11 when
			// character images are present.
			if (seat == GameTable.userSeat && !theme.uniform) {
				if (!MidletCanvas.hasCharBlack && !MidletCanvas.hasCharFace) {
					faceIndex++;
				} else {
					faceIndex = 11;
				}
			}
			if (GameTable.faceSheets != null) {
				faceW = GameTable.faceSlices[faceIndex][2];
				faceH = GameTable.faceSlices[faceIndex][3];
				hasFace = true;
			} else if (MidletCanvas.hasCharBlack || MidletCanvas.hasCharFace) {
				// Face images hold six entries, so index 11 or 6 wraps back into range.
				faceW = MidletCanvas.imageWidth(GameTable.faceImages[faceIndex % 6]);
				faceH = MidletCanvas.imageHeight(GameTable.faceImages[faceIndex % 6]);
				hasFace = true;
			}
		}
		// statusText is rebuilt only for the selected seat; the sound plays only at label frame 0
		// for the focused user seat.
		if (selected) {
			statusText = labelForSeat(seat,
					labelFrames[seat] == 0 && GameTable.focusSeat == seat && seat == GameTable.userSeat);
		}
		for (byte layer = 1; layer <= 5; layer++) {
			dX = baseX + seatOffset(layer, seat, (byte) 0);
			dY = baseY + seatOffset(layer, seat, (byte) 1);
			switch (layer) {
				case 1:
					drawSeatCardBacks(g, seat);
					if (hasFace && seat != 0 && seat != 5) {
						if (GameTable.faceSheets != null) {
							drawSlice(g, GameTable.faceSheets[0], GameTable.faceSlices, baseX, baseY, faceIndex,
									isLeftSide(seat) ? Graphics.BOTTOM | Graphics.LEFT
											: Graphics.BOTTOM | Graphics.RIGHT);
							break;
						}
						if (!MidletCanvas.hasCharBlack && !MidletCanvas.hasCharFace) {
							break;
						}
						MidletCanvas.drawImage(g, GameTable.faceImages[faceIndex % 6], baseX, baseY,
								isLeftSide(seat) ? Graphics.BOTTOM | Graphics.LEFT
										: Graphics.BOTTOM | Graphics.RIGHT);
					}
					break;
				case 2:
					drawSeatBet(g, seat);
					if (MidletCanvas.hasCharFace && seat != 0 && seat != 5) {
						// Faces anchor at the seat base: left seats extend right from it, right
						// seats end at it, and all rise above it by the face height.
						drawFace(g, seat, baseX - (isLeftSide(seat) ? 0 : faceW), baseY - faceH);
					}
					if (hasFace && seat == 0 || seat == 5) {
						if (GameTable.faceSheets != null) {
							drawSlice(g, GameTable.faceSheets[0], GameTable.faceSlices, baseX, baseY, faceIndex,
									isLeftSide(seat) ? Graphics.BOTTOM | Graphics.LEFT
											: Graphics.BOTTOM | Graphics.RIGHT);
							break;
						}
						if (!MidletCanvas.hasCharBlack && !MidletCanvas.hasCharFace) {
							break;
						}
						MidletCanvas.drawImage(g, GameTable.faceImages[faceIndex % 6], baseX, baseY,
								isLeftSide(seat) ? Graphics.BOTTOM | Graphics.LEFT
										: Graphics.BOTTOM | Graphics.RIGHT);
					}
					break;
				case 3:
					drawChips(g, player.seats[seat].bet, dX, dY, seat);
					if (MidletCanvas.hasCharFace && (seat == 0 || seat == 5)) {
						drawFace(g, seat, baseX - (isLeftSide(seat) ? 0 : faceW), baseY - faceH);
					}
					break;
				case 4:
					drawSeatLabel(g, seat);
					break;
				case 5:
					if (seat == player.buttonSeat) {
						if (GameTable.selectorImage != null) {
							MidletCanvas.drawImage(g, GameTable.selectorImage, dX, dY,
									isLeftSide(seat) ? Graphics.TOP | Graphics.LEFT : Graphics.TOP | Graphics.RIGHT);
							break;
						}
						MidletCanvas.setColor(g, 16776960);
						g.fillArc(dX - 11, dY - 11, 22, 22, 0, 360);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Two card backs 2 px apart are drawn while the seat has not folded in rounds 2 to 5.
	 */
	private void drawSeatCardBacks(Graphics g, int seat) {
		if (!player.seats[seat].folded && round >= 2 && round <= 5) {
			MidletCanvas.drawImage(g, GameTable.chipBack, dX + 2, dY + (isLeftSide(seat) ? 2 : -2),
					isLeftSide(seat) ? Graphics.TOP | Graphics.LEFT : Graphics.TOP | Graphics.RIGHT);
			MidletCanvas.drawImage(g, GameTable.chipBack, dX, dY,
					isLeftSide(seat) ? Graphics.TOP | Graphics.LEFT : Graphics.TOP | Graphics.RIGHT);
		}
	}

	/**
	 * The bet text is right-aligned at dX - 1 inside a box 6 px wider than the text; seat 0's box
	 * moves 20 px right. dX and dY are restored because the layer loop shares them.
	 */
	private void drawSeatBet(Graphics g, int seat) {
		long bet = player.seats[seat].bet;
		if (!GameTable.cardsDealing && bet != 0L) {
			String text;
			int width = MidletCanvas.measureText(text = MidletCanvas.formatCount(bet, 3, false), 0);
			int savedX = dX;
			int savedY = dY;
			if (seat == 0) {
				dX += 20;
			}
			drawRoundedBox(g, dX - (width + 4), dY - 1, width + 6, 14, 0);
			MidletCanvas.drawFontText(g, text, dX - 1, dY, Graphics.TOP | Graphics.RIGHT, 0);
			dX = savedX;
			dY = savedY;
		}
	}

	/**
	 * In phase 4 drawSeatBox draws nothing, so this only records where the hand goes. Left seats
	 * place two card backs at the right end of the 120 px box, right seats start 120 px left of
	 * the anchor. scrollX is removed so drawHand can add the current one back.
	 */
	private void drawSeatLabel(Graphics g, int seat) {
		drawSeatBox(g, seat, dX, dY, 120, 30);
		if (game.phase == 4) {
			handX[seat] = dX + (seat < 3 ? 120 - MidletCanvas.imageWidth(GameTable.cardBack) * 2 - 1 : -120) - scrollX;
			handY[seat] = dY - MidletCanvas.imageHeight(GameTable.cardBack);
		}
	}

	/**
	 * Runs the label cycle of the focused seat. Frames 0 to 2 and 6 to 8 draw a thin bar: even
	 * frames inset 6 px for an 18 px box, odd frames inset 12 px for 6 px, with boxH 30. Frames 3
	 * to 5 show statusText; frame 9 shows name and stack. The frame advances on each non-animating
	 * frame; after 9 it becomes -1, and the next call clears focusSeat and restarts at 0.
	 */
	private void drawSeatBox(Graphics g, int seat, int x, int y, int width, int boxH) {
		if (game.phase >= 4) {
			return;
		}
		if (labelFrames[seat] == -1) {
			GameTable.focusSeat = -1;
			labelFrames[seat] = 0;
		}
		int left = isLeftSide(seat) ? x : x - width;
		// The focused label also animates when its seat is the active seat just before the
		// selected one, so the label of a seat that just acted can finish after the selection
		// moves on.
		if (GameTable.focusSeat == seat && (selected
				|| seat == prevActiveSeat(selectedSeat) && !GameTable.cardsDealing && !GameTable.scrolling)) {
			if (animateLabels) {
				switch (labelFrames[seat]) {
					case 0:
					case 1:
					case 2:
					case 6:
					case 7:
					case 8:
						MidletCanvas.fillRect(g, left, y + (labelFrames[seat] % 2 + 1) * 6, width,
								boxH - (labelFrames[seat] % 2 + 1) * 12, 0);
						MidletCanvas.drawFrame(g, left, y + (labelFrames[seat] % 2 + 1) * 6, width,
								boxH - 1 - (labelFrames[seat] % 2 + 1) * 12, 16776960);
						break;
					case 3:
					case 4:
					case 5: {
						MidletCanvas.fillRect(g, left, y, width, boxH, 0);
						MidletCanvas.drawFrame(g, left, y, width, boxH - 1, 16776960);
						// textX is the box centre, x + width / 2 for left seats and x - width / 2
						// for right ones; textY works out to y + boxH / 2 - 6, which is y + 9 for
						// a 30 px box.
						int textX = (x * 2 + (isLeftSide(seat) ? width : -width)) / 2;
						int textY = (y * 2 + boxH) / 2 - 2;
						textY -= 4;
						MidletCanvas.drawFontText(g, statusText, textX, textY, Graphics.TOP | Graphics.HCENTER, statusFont);
						break;
					}
					case 9:
						// The stack text is refreshed from the chip count at frame 9, so the idle
						// label shows the new stack afterwards.
						GameTable.stackTexts[seat] = MidletCanvas.formatCount(player.seats[seat].chips, 6, false);
						MidletCanvas.fillRect(g, left, y, width, boxH, 0);
						MidletCanvas.drawFrame(g, left, y, width, boxH - 1, 16776960);
						MidletCanvas.drawFontText(g, GameTable.seatNames[seat], left + 2, y + 2,
								Graphics.TOP | Graphics.LEFT, 0);
						MidletCanvas.drawFontText(g,
								new StringBuffer().append("$").append(GameTable.stackTexts[seat]).toString(),
								(isLeftSide(seat) ? x + width : x) - 1, y + boxH, Graphics.BOTTOM | Graphics.RIGHT, 3);
						break;
					default:
						break;
				}
			} else {
				MidletCanvas.fillRect(g, left, y, width, boxH, 0);
				MidletCanvas.drawFrame(g, left, y, width, boxH - 1, 16776960);
				if (labelFrames[seat] < 9) {
					int textX = (x * 2 + (isLeftSide(seat) ? width : -width)) / 2;
					int textY = (y * 2 + boxH) / 2 - 2;
					MidletCanvas.drawFontText(g, statusText, textX, textY, Graphics.TOP | Graphics.HCENTER, statusFont);
				} else if (labelFrames[seat] >= 9) {
					GameTable.stackTexts[seat] = MidletCanvas.formatCount(player.seats[seat].chips, 6, false);
					MidletCanvas.drawFontText(g, GameTable.seatNames[seat], left + 2, y + 2,
							Graphics.TOP | Graphics.LEFT, 0);
					MidletCanvas.drawFontText(g,
							new StringBuffer().append("$").append(GameTable.stackTexts[seat]).toString(),
							(isLeftSide(seat) ? x + width : x) - 1, y + boxH, Graphics.BOTTOM | Graphics.RIGHT, 3);
				}
			}
			if (!GameTable.isAnimating() && GameTable.focusSeat == seat) {
				labelFrames[seat]++;
				// stepLimit - 1 picks the frame at which the table chooses the next active seat:
				// with the default 11 that is frame 10, reached just before the label wraps to -1,
				// and with 9 it is frame 8.
				if (seat == selectedSeat && labelFrames[seat] == stepLimit + 1 - 2) {
					game.currentSeat = player.pickActiveSeat();
				}
				if (labelFrames[seat] > 9) {
					labelFrames[seat] = -1;
					GameTable.labelKinds[seat] = -1;
					return;
				}
			}
		} else {
			// Idle labels show name and stack, with a brighter frame and fonts on the selected
			// seat.
			MidletCanvas.fillRect(g, left, y, width, boxH, 0);
			MidletCanvas.drawFrame(g, left, y, width, boxH - 1, selected ? 16776960 : 7763574);
			MidletCanvas.drawFontText(g, GameTable.seatNames[seat], left + 2, y + 2, Graphics.TOP | Graphics.LEFT,
					selected ? 0 : 2);
			MidletCanvas.drawFontText(g, new StringBuffer().append("$").append(GameTable.stackTexts[seat]).toString(),
					(isLeftSide(seat) ? x + width : x) - 1, y + boxH, Graphics.BOTTOM | Graphics.RIGHT,
					selected ? 3 : 2);
		}
	}

	/**
	 * While collecting, the count drops by one outside phase 4 until the round finishes, and to 0
	 * otherwise. cardsDealing stays true until every requested card has landed; with a popup up
	 * nothing is drawn and the flag stays set.
	 */
	private void drawBoardCards(Graphics g, int count) {
		if (GameTable.collecting) {
			count = game.phase != 4 && !GameTable.roundFinished ? count - 1 : 0;
		}
		GameTable.cardsDealing = true;
		if (GameTable.popupVisible) {
			return;
		}
		int slideX = 0;
		int[] slotX = new int[5];
		for (int i = 0; i < 5; i++) {
			slotX[i] = 1 + (backgroundX - panelMaxX) / 3 + (cardW + 1) * i + (atStart ? 43 : 0);
		}
		// Places the five card slots, spaced cardW + 1 apart, centred on the seam; with cardW 22
		// the row starts 57 px left of it.
		int left = panelWidth - (cardW + 1) * 5 / 2;
		for (int i = 0; i < 5; i++) {
			slotX[i] = scrollX + left + (cardW + 1) * i;
		}
		// A card back slides from the left edge when backgroundX is below 176, or from the right
		// edge otherwise, at 10 px per frame. When it passes the next slot, that card and all
		// earlier ones show and revealCount rises. A slot at x 200 is reached on the twentieth
		// frame from the left.
		if (revealCount < count && !GameTable.collecting) {
			if (animateDeal) {
				if (!GameTable.isAnimating()) {
					slideOffset += 10;
				}
				slideX = backgroundX < 176 ? slideOffset : 352 - slideOffset;
			}
			if (!animateDeal || (backgroundX < 176 ? slideX >= slotX[revealCount] : slideX <= slotX[revealCount])) {
				for (int i = 0; i <= revealCount; i++) {
					drawCard(g, slotX[i], 144, GameTable.boardCards[i][0], GameTable.boardCards[i][1]);
				}
				if (!GameTable.isAnimating()) {
					revealCount++;
				}
				slideOffset = 0;
				return;
			}
			// Coming from the right, the back is drawn before the shown cards, so they cover it.
			if (backgroundX >= 176) {
				MidletCanvas.drawImage(g, GameTable.cardBack, slideX, 144, Graphics.TOP | Graphics.LEFT);
			}
			if (revealCount > 0) {
				for (int i = 0; i < revealCount; i++) {
					drawCard(g, slotX[i], 144, GameTable.boardCards[i][0], GameTable.boardCards[i][1]);
				}
			}
			if (backgroundX < 176) {
				MidletCanvas.drawImage(g, GameTable.cardBack, slideX, 142, Graphics.TOP | Graphics.LEFT);
				return;
			}
		} else {
			GameTable.cardsDealing = false;
			// When dealing is done, fewer than three board cards draw nothing.
			if (count < 3) {
				return;
			}
			for (int i = 0; i < count; i++) {
				drawCard(g, slotX[i], 144, GameTable.boardCards[i][0], GameTable.boardCards[i][1]);
			}
		}
	}

	/**
	 * Phase 5 uses the small face (16 by 21, or infoImage size less 2) and suit slice row 1; other
	 * phases use 20 by 29. Each call sets cardW and cardH from that size. The rank strip holds 13
	 * frames across and two rows, and rank 1 to 13 selects frame rank - 1.
	 */
	private void drawCard(Graphics g, int x, int y, int rank, int suit) {
		int rankW = MidletCanvas.imageWidth(GameTable.rankImage) / 13;
		int rankH = MidletCanvas.imageHeight(GameTable.rankImage);
		int slice = 0;
		boolean small = game.phase == 5;
		if (small) {
			slice = 1;
		}
		int rankHalfH = rankH / 2;
		int faceW;
		int faceH;
		if (small) {
			faceW = 16;
			faceH = 21;
			if (GameTable.infoImage != null) {
				faceW = MidletCanvas.imageWidth(GameTable.infoImage) - 2;
				faceH = MidletCanvas.imageHeight(GameTable.infoImage) - 2;
			}
		} else {
			faceW = 20;
			faceH = 29;
		}
		int suitW = GameTable.suitSlices[slice][2] / 4;
		byte suitH = GameTable.suitSlices[slice][3];
		cardW = faceW + 2;
		cardH = faceH + 2;
		// In results, a row whose seat is not face up and is not the user's shows infoImage, or
		// nothing without that image.
		if (game.phase == 5 && (selectedSeat == -1 || !faceUp[selectedSeat]) && selectedSeat != GameTable.userSeat) {
			if (GameTable.infoImage == null) {
				return;
			}
			MidletCanvas.drawImage(g, GameTable.infoImage, x, y, Graphics.TOP | Graphics.LEFT);
			return;
		}
		MidletCanvas.drawFrame(g, x, y, cardW - 1, cardH - 1, 0);
		// During the reveal and in results, cards outside the highlighted set get a duller face
		// fill.
		MidletCanvas.fillRect(g, x + 1, y + 1, faceW, faceH,
				!isHighlighted(rank, suit) && (game.phase == 5 || revealing) ? 7763574 : 16777215);
		if (small) {
			drawStripFrame(g, GameTable.rankImage, x + 2, y + 2, rankW, rankHalfH, rank - 1,
					Graphics.TOP | Graphics.LEFT);
			drawSliceFrame(g, GameTable.suitImage, GameTable.suitSlices, x + (cardW - suitW) / 2, y + cardH - 2,
					slice, suit, Graphics.BOTTOM | Graphics.LEFT);
			return;
		}
		drawStripFrame(g, GameTable.rankImage, x + 2, y + 2, rankW, rankHalfH, rank - 1,
				Graphics.TOP | Graphics.LEFT);
		drawSliceFrame(g, GameTable.suitImage, GameTable.suitSlices, x + (cardW - suitW) / 2,
				y + (cardH - suitH) / 2, slice, suit, Graphics.TOP | Graphics.LEFT);
		// BOTTOM | RIGHT makes drawStripFrame show the lower row of the rank strip in the opposite
		// corner.
		drawStripFrame(g, GameTable.rankImage, x + cardW - 2, y + cardH - 2, rankW, rankHalfH, rank - 1,
				Graphics.BOTTOM | Graphics.RIGHT);
	}

	// true when the card belongs to the winning combination of the selected seat
	private boolean isHighlighted(int rank, int suit) {
		// Each seat has a 7-entry record in deck.values: entries 0 to 4 are cards, 5 the
		// combination kind, 6 a placing. A card value v means rank v % 13 + 1 and suit v / 13, so
		// 27 is rank 2, suit 2.
		if (game.phase >= 4 && selectedSeat != -1 && faceUp[selectedSeat]) {
			int base = selectedSeat * 7;
			for (byte k = 4; k > 4 - highlightCount; k--) {
				if (rank == GameTable.deck.values[k + base] % 13 + 1 && suit == GameTable.deck.values[k + base] / 13) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * The slide moves a seat's collected bet toward the pot at y 202 over three steps of stepX and
	 * stepY. Then the pile holds there until moveFrame reaches 10. Frames 5 and 7 skip drawing, so
	 * the chips blink at the pot. Only the first active seat advances moveFrame, so every seat
	 * shares one counter per frame.
	 */
	private void drawChips(Graphics g, long amount, int x, int y, int seat) {
		// pendingBets sums the bets of the selected seat at label frame 0. A positive sum during
		// collection starts moving the chips to the pot.
		if (selected && seat == selectedSeat && labelFrames[seat] == 0) {
			pendingBets = (int) (pendingBets + player.seats[seat].bet);
		}
		if (GameTable.collecting && pendingBets > 0 && !fastMode) {
			amount = GameTable.collectedBets[seat];
			movingChips = true;
			if (!GameTable.scrolling) {
				GameTable.scrollLeft = atEnd;
				GameTable.scrollRight = atStart;
				GameTable.autoScroll = true;
			}
			// The pot x is panelWidth when the left half is showing and 352 - panelWidth
			// otherwise.
			int targetX = 352 - (atStart ? 352 - panelWidth : panelWidth);
			stepX = Math.abs(targetX - x) / 3;
			stepY = Math.abs(202 - y) / 3;
			// At frame 10 the collection ends: the popup opens before round 6 or in phase 4,
			// scrolling stops, and the view slides toward the selected seat's side.
			if (moveFrame == 10) {
				if (round < 6 || game.phase == 4) {
					GameTable.popupVisible = true;
				}
				GameTable.scrollRight = false;
				GameTable.scrollLeft = false;
				GameTable.autoScroll = false;
				GameTable.collecting = false;
				movingChips = false;
				slideLeft = selectedSeat > 2;
				slideRight = !slideLeft;
				moveFrame = 0;
				pendingBets = 0;
			} else {
				x += stepX * (moveFrame <= 3 ? moveFrame : 3) * (targetX < x ? -1 : 1);
				y += stepY * (moveFrame < 3 ? moveFrame : 3) * (202 < y ? -1 : 1);
				if (seat == firstActiveSeat() && alwaysTrue() && !GameTable.isAnimating()) {
					moveFrame++;
				}
			}
		} else {
			// With nothing to slide, or in fast mode, an active collection ends at once and the
			// popup opens.
			if (GameTable.collecting && curMessage != null) {
				GameTable.popupVisible = true;
			}
			movingChips = false;
			GameTable.collecting = false;
			moveFrame = 0;
		}
		if (!GameTable.cardsDealing && !GameTable.popupVisible && amount != 0L) {
			int baseY = y;
			String digits = String.valueOf(amount);
			// Amounts over six digits keep only their top two three-digit groups. Example:
			// 12345678 has 3 groups, shows "12345", and uses chipColors[2] with chipColors[1] for
			// its last three digits.
			int groups = digits.length() / 3 + (digits.length() % 3 != 0 ? 1 : 0);
			String shown = digits.length() > 6 ? digits.substring(0, digits.length() - 3 * (groups - 2)) : digits;
			int length = shown.length();
			int[][] stacks = new int[length][7];
			chipColor = chipColors[groups - 1];
			chipColorLow = groups > 1 ? chipColors[groups - 2] : -1;
			int chipW = MidletCanvas.imageWidth(GameTable.chipStack) / 3;
			int lastRow = -1;
			boolean leftToRight = seat < 3;
			// each digit becomes a stack of chips worth 5, 4, 3, 2 and 1
			for (int k = 0; k < length; k++) {
				int index = leftToRight ? k : length - 1 - k;
				int digit = Integer.parseInt(String.valueOf(shown.charAt(index)));
				stacks[index][5] = index >= length - 3 ? chipColorLow : chipColor;
				// Counting from the last digit, digit positions 1, 2 and 3 map to chip rows 0, 1
				// and 2 and then repeat, so neighbouring digits always use different rows.
				stacks[index][6] = (length - index) % 3 == 0 ? 2 : (length - index) % 3 - 1;
				// Each digit splits greedily into chips worth 5 down to 1, giving at most two
				// chips: 9 is 5 + 4 and 7 is 5 + 2.
				for (int value = 5; value > 0; value--) {
					stacks[index][value - 1] = digit / value;
					digit %= value;
					if (stacks[index][value - 1] != 0) {
						// A second chip of the same digit moves back chipW + 3 and down 3, then
						// the advance below undoes the x move, so it overlaps the first chip 3 px
						// aside.
						if (lastRow == stacks[index][6]) {
							x += leftToRight ? -(chipW + 3) : chipW + 3;
							y += 3;
						}
						if (moveFrame != 5 && moveFrame != 7) {
							drawSliceFrame(g, GameTable.chipStack, GameTable.chipSlices, x, y, value - 1,
									stacks[index][6], Graphics.BOTTOM | Graphics.LEFT);
							// These two 1 px rectangles form a small cross on the chip in the
							// group's colour.
							MidletCanvas.fillRect(g, x + 1, y - GameTable.chipSlices[value - 1][3] + 1, 3, 1,
									stacks[index][5]);
							MidletCanvas.fillRect(g, x + 2, y - GameTable.chipSlices[value - 1][3], 1, 3,
									stacks[index][5]);
						}
						int advance;
						if (lastRow == stacks[index][6]) {
							advance = leftToRight ? chipW + 3 : -(chipW + 3);
						} else {
							advance = leftToRight ? chipW : -chipW;
						}
						x += advance;
						lastRow = stacks[index][6];
					}
				}
				// y returns to the base for each digit, while x keeps advancing along the row,
				// rightward for seats 0 to 2 and leftward for the others.
				y = baseY;
			}
		}
	}

	/**
	 * Returns true, so conditions that include it depend only on their other terms.
	 */
	private static boolean alwaysTrue() {
		return true;
	}

	/**
	 * Column is seat * 2 plus 0 for a flipped seat or 1 otherwise; mirrorSeats decides whether
	 * Player.isFlipped or the Player.flipped array is consulted. Only layer 0 adds backgroundY,
	 * and layer 5 sits 10 px lower for seats 1 and 4.
	 */
	private static int seatOffset(byte layer, int seat, byte axis) {
		int index = seat * 2;
		int column = MidletCanvas.mirrorSeats ? index + (Player.isFlipped(seat) ? 0 : 1)
				: index + (Player.flipped[seat] ? 0 : 1);
		if (axis == 0) {
			return SEAT_X[layer * 12 + column];
		}
		int y = layer == 0 ? backgroundY : 0;
		if (MidletCanvas.hasCharBlack ^ layer != 0) {
			y += SEAT_Y_SHIFT[column] - SEAT_Y[column];
		}
		if (layer == 5 && axis == 1 && (seat == 1 || seat == 4)) {
			y += 10;
		}
		return y + SEAT_Y[layer * 12 + column];
	}

	/**
	 * Runs only when entry 2 is empty. The blind choice, when auto blinds are off in round 1,
	 * fills entries 1 and 2 and leaves entry 0 blank.
	 */
	private void buildActionLabels() {
		if (actionLabels[2].length() != 0) {
			return;
		}
		blindChoice = !app.player.autoBlinds && round == 1;
		if (blindChoice) {
			actionLabels[0] = "";
			actionLabels[1] = new StringBuffer().append("1.")
					.append(MidletCanvas.getWord(player.currentBet == 0L ? 17 : 18)).toString();
			actionLabels[2] = new StringBuffer().append("2.").append(MidletCanvas.getWord(15)).toString();
		} else {
			// matched means the user's bet equals a positive current bet, behind means it is
			// lower. allIn means calling would take every chip: with currentBet 100, bet 20 and
			// chips 80, 100 >= 100 holds.
			boolean matched = player.currentBet > 0L && player.currentBet == player.seats[GameTable.userSeat].bet;
			boolean behind = player.currentBet > 0L && player.currentBet > player.seats[GameTable.userSeat].bet;
			boolean allIn = player.currentBet >= player.seats[GameTable.userSeat].bet
					+ player.seats[GameTable.userSeat].chips;
			if (!matched && behind) {
				if (allIn) {
					GameTable.allInOnly = true;
					actionLabels[0] = new StringBuffer().append("1.").append(MidletCanvas.getWord(24)).toString();
				} else {
					actionLabels[0] = new StringBuffer().append("1.").append(MidletCanvas.getWord(21)).toString();
				}
			} else {
				actionLabels[0] = new StringBuffer().append("1.").append(MidletCanvas.getWord(19)).toString();
			}
			// Entry 1 offers word 24 when raising is not capped, only an all-in raise is possible
			// and calling is not all-in; word 20 when there is no bet to meet; word 22 otherwise.
			if (!player.raiseCapped() && player.raiseOnlyAllIn() && !allIn) {
				actionLabels[1] = new StringBuffer().append("2.").append(MidletCanvas.getWord(24)).toString();
			} else if (!behind && !matched) {
				actionLabels[1] = new StringBuffer().append("2.").append(MidletCanvas.getWord(20)).toString();
			} else {
				actionLabels[1] = new StringBuffer().append("2.").append(MidletCanvas.getWord(22)).toString();
			}
			actionLabels[2] = new StringBuffer().append("3.").append(MidletCanvas.getWord(23)).toString();
		}
	}

	/**
	 * The blind choice uses a fixed 176 px width; other menus are as wide as their widest label in
	 * font 13 plus 6. The right edge stops userCardsW short of the screen edge. Rows stack upward
	 * from bottom, row k at bottom - 16 * (3 - k).
	 */
	private void drawMenu(Graphics g, String[] labels) {
		menuWidth = blindChoice ? 176 : 110;
		itemHeight = 16;
		int right = blindChoice ? 352 : 352 - userCardsW;
		int bottom = height - 1;
		int current = 0;
		if (!blindChoice) {
			menuWidth = 1;
			for (int k = 0; k < 3; k++) {
				int width;
				if (!labels[k].equals("") && (width = MidletCanvas.measureText(labels[k], 13)) > menuWidth) {
					menuWidth = (byte) width;
				}
			}
			menuWidth += 6;
		}
		if (game.raisePanelOpen) {
			drawRaisePanel(g, player.raisePanelMode, right, bottom);
			return;
		}
		// During the blind choice entry 0 is blank, so actionIndex maps one row down; otherwise
		// actionIndex 0 and 4 mark row 1, 1 and 3 row 0, and 2 row 2.
		if (blindChoice) {
			current = game.actionIndex + 1;
		} else {
			switch (game.actionIndex) {
				case 0:
				case 4:
					current = 1;
					break;
				case 1:
				case 3:
					current = 0;
					break;
				case 2:
					current = 2;
					break;
				default:
					break;
			}
		}
		for (int k = 0; k < 3; k++) {
			if (!labels[k].equals("")) {
				// Row 1 is drawn dimmed while only an all-in call is allowed.
				MidletCanvas.fillRect(g, right - menuWidth, bottom - itemHeight * (3 - k), menuWidth,
						itemHeight, k == 1 && GameTable.allInOnly ? 12763842 : k == current ? 16745472 : 16766976);
				MidletCanvas.drawFrame(g, right - menuWidth, bottom - itemHeight * (3 - k), menuWidth, itemHeight, 0);
				MidletCanvas.drawFontText(g, labels[k], right - menuWidth + 2, bottom - itemHeight * (3 - k) + 2,
						Graphics.TOP | Graphics.LEFT, k == 1 && GameTable.allInOnly ? 8 : 13);
			}
		}
		if (!game.raisePanelOpen && GameTable.screenMode != 1) {
			g.setClip(0, 0, 352, 416);
			MidletCanvas.drawStarLabel(g, footerY + 1, 16745472, 13);
		}
	}

	/**
	 * While the table is busy in round 1 with auto blinds on, there is nothing for the user to
	 * choose.
	 */
	private void drawActionMenu(Graphics g) {
		if (game.busy && app.player.autoBlinds && round == 1) {
			return;
		}
		buildActionLabels();
		drawMenu(g, actionLabels);
	}

	/**
	 * Mode 2 draws a compact box left of the menu with the raise total. Other modes draw a
	 * full-width panel: five bet-step cells, each right / 5 wide, with the total above. Up and
	 * down arrows appear on a chosen cell among the first three while maxRaise is above, or
	 * minRaise below, raiseAmount. The soft-key captions go below either panel.
	 */
	private void drawRaisePanel(Graphics g, int raisePanelMode, int right, int bottom) {
		int width = right;
		int top = bottom - itemHeight * 4;
		if (raisePanelMode == 2) {
			width -= menuWidth;
			MidletCanvas.fillRect(g, 0, top, width, itemHeight * 3 + 2, 16766976);
			MidletCanvas.drawFrame(g, 0, top, width, itemHeight * 3 + 2, 13369858);
			MidletCanvas.fillRect(g, 2, top + 2, width - 4, 15, 13369858);
			MidletCanvas.fillRect(g, 2, top + 30, width - 4, 15, 13369858);
			MidletCanvas.drawFontText(g, MidletCanvas.getWord(40), width / 2, top + 3, Graphics.TOP | Graphics.HCENTER, 0);
			MidletCanvas.drawFontText(g, MidletCanvas.formatCount(player.currentBet + game.raiseAmount, 9, true),
					width / 2, top + 18, Graphics.TOP | Graphics.HCENTER, 1);
			top += 33;
		} else {
			drawRoundedBox(g, 0, top, width, 26, 16775065);
			MidletCanvas.fillRect(g, 0, top - 2, width - 3, 18, 19072);
			drawRoundedBox(g, -2, top - 1, MidletCanvas.measureText(MidletCanvas.getWord(40), 1) + 10, 20, 16775065);
			MidletCanvas.fillRect(g, 0, top + 16, width, 44, 16766976);
			MidletCanvas.fillRect(g, 0, top + 43, width, 16, 13369858);
			int chosen = game.betStep;
			int cellW = right / 5;
			for (int k = 0; k < 5; k++) {
				MidletCanvas.fillRect(g, cellW * k, top + 19 + 4, cellW, 17,
						chosen == k ? 13369858 : k % 2 == 0 ? 19072 : 24741);
				MidletCanvas.drawFontText(g, GameTable.betSteps[k], cellW * k + cellW / 2, top + 19 + 6,
						Graphics.TOP | Graphics.HCENTER, 0);
				if (chosen == k && k < 3) {
					game.betChanged = false;
					int upY = top + 11;
					int downY = top + 35;
					if (player.maxRaise() > game.raiseAmount) {
						MidletCanvas.drawTriangle(g, cellW * k + cellW / 2 - 1, upY, 3, (byte) 2, 16711680);
					}
					if (player.minRaise() < game.raiseAmount) {
						MidletCanvas.drawTriangle(g, cellW * k + cellW / 2 - 1, downY, 3, (byte) 3, 16711680);
					}
				}
			}
			MidletCanvas.drawFontText(g, MidletCanvas.getWord(40), 3, top + 1, Graphics.TOP | Graphics.LEFT, 1);
			MidletCanvas.drawFontText(g, MidletCanvas.formatCount(player.currentBet + game.raiseAmount, 8, true),
					width - 5, top, Graphics.TOP | Graphics.RIGHT, 0);
			top += 44;
		}
		MidletCanvas.drawFontText(g, leftKeyLabel, 3, top + 1, Graphics.TOP | Graphics.LEFT, 0);
		MidletCanvas.drawFontText(g, backKeyLabel, width - 3, top + 1, Graphics.TOP | Graphics.RIGHT, 0);
	}

	/**
	 * Maps the seat's label kind to a word, a face mood and a sound. Kinds outside 0 to 7 clear
	 * the text and mood. The text uses font 10 when narrower than 116 px in it, else font 3, so it
	 * fits the 120 px label.
	 */
	private String labelForSeat(int seat, boolean playSound) {
		switch (GameTable.labelKinds[seat]) {
			case 0:
				statusText = MidletCanvas.getWord(20);
				expression = 1;
				if (playSound) {
					app.sound.play(7);
				}
				break;
			case 1:
				statusText = MidletCanvas.getWord(21);
				expression = 1;
				if (playSound) {
					app.sound.play(5);
				}
				break;
			case 2:
				statusText = MidletCanvas.getWord(23);
				expression = 3;
				if (playSound) {
					app.sound.play(9);
				}
				break;
			case 3:
				statusText = MidletCanvas.getWord(19);
				expression = 2;
				if (playSound) {
					app.sound.play(5);
				}
				break;
			case 4:
				statusText = MidletCanvas.getWord(22);
				expression = 1;
				if (playSound) {
					app.sound.play(7);
				}
				break;
			case 5:
				statusText = MidletCanvas.getWord(24);
				expression = 1;
				if (playSound) {
					app.sound.play(8);
				}
				break;
			case 6:
				statusText = MidletCanvas.getWord(17);
				expression = 1;
				if (playSound) {
					app.sound.play(5);
				}
				break;
			case 7:
				statusText = MidletCanvas.getWord(18);
				expression = 1;
				if (playSound) {
					app.sound.play(5);
				}
				break;
			default:
				statusText = "";
				expression = 0;
				break;
		}
		statusFont = 3;
		if (MidletCanvas.measureText(statusText, 10) < 116) {
			statusFont = 10;
		}
		return statusText;
	}

	/**
	 * Names the combination in entry 5 of the seat record; kind 8 picks word 33 or 34 by whether
	 * entry 4's rank index is 0.
	 */
	private String describeHand(int seat) {
		int base = seat * 7;
		String name = "";
		switch (GameTable.deck.values[base + 5]) {
			case 0:
				name = MidletCanvas.getWord(25);
				break;
			case 1:
				name = MidletCanvas.getWord(26);
				break;
			case 2:
				name = MidletCanvas.getWord(27);
				break;
			case 3:
				name = MidletCanvas.getWord(28);
				break;
			case 4:
				name = MidletCanvas.getWord(29);
				break;
			case 5:
				name = new StringBuffer().append(" ").append(MidletCanvas.getWord(30)).toString();
				break;
			case 6:
				name = MidletCanvas.getWord(31);
				break;
			case 7:
				name = MidletCanvas.getWord(32);
				break;
			case 8:
				name = MidletCanvas.getWord(GameTable.deck.values[4 + base] % 13 == 0 ? 33 : 34);
				break;
			default:
				break;
		}
		highlightCount = 5;
		// Words 27 and 31 get a two-rank prefix from entries 1 and 4, as in "J, 4 ". Word 30 (with
		// its leading space) and word 33 get none. Every other name gets entry 4's rank. The tests
		// compare strings, so two words with equal text would take the same branch.
		String prefix = !name.equals(MidletCanvas.getWord(27)) && !name.equals(MidletCanvas.getWord(31))
				? !name.equals(new StringBuffer().append(" ").append(MidletCanvas.getWord(30)).toString())
						&& !name.equals(MidletCanvas.getWord(33))
						? new StringBuffer().append(rankLabel(GameTable.deck.values[4 + base] % 13 + 1)).append(" ")
								.toString()
						: ""
				: new StringBuffer().append(rankLabel(GameTable.deck.values[1 + base] % 13 + 1)).append(", ")
						.append(rankLabel(GameTable.deck.values[4 + base] % 13 + 1)).append(" ").toString();
		return new StringBuffer().append(prefix).append(name).toString();
	}

	/**
	 * Ranks 11 to 13 become J, Q and K, and both 1 and 14 become A.
	 */
	private static String rankLabel(int rank) {
		return rank == 11 ? "J"
				: rank == 12 ? "Q"
				: rank == 13 ? "K"
				: rank != 1 && rank != 14 ? String.valueOf(rank) : "A";
	}

	/**
	 * Returns false, so the reveal condition rests on its other terms.
	 */
	private static boolean isRevealBlocked() {
		return false;
	}

	/**
	 * Moves to the seat after revealSeat, wrapping past the last active seat and skipping seats
	 * marked 127, then appends it to rankedSeats. Nothing is appended when the order has come back
	 * to firstRevealSeat.
	 */
	private void advanceReveal() {
		revealTimer = 0;
		if (revealSeat == lastActiveSeat()) {
			revealSeat = firstActiveSeat();
		} else {
			revealSeat++;
		}
		if (revealSeat != GameTable.firstRevealSeat) {
			// Skips seats marked 127, wrapping to the first active seat whenever it passes the
			// last one.
			while (revealSeat < 6) {
				if (revealSeat > lastActiveSeat()) {
					revealSeat = firstActiveSeat();
				}
				if (GameTable.deck.values[revealSeat * 7 + 6] != 127) {
					break;
				}
				revealSeat++;
			}
			rankedSeats[rankCount] = revealSeat;
			rankCount++;
		}
	}

	/**
	 * Until revealWidth reaches cardW + 3, the second card back slides out from the first by (step
	 * + 1) * 2 px. Then revealing starts with firstRevealSeat. Each seat runs on revealTimer: first card
	 * after 3, second card and hand label after 5, next seat once past stepLimit.
	 */
	private void drawHand(Graphics g) {
		if (GameTable.collecting) {
			return;
		}
		// In phase 4 stepLimit is 18, so each seat stays up for 19 frames before the next one.
		if (revealTimer > stepLimit) {
			advanceReveal();
		}
		if (!GameTable.popupVisible) {
			// The gap grows by 2 per step: step 10 gives 22, and step 12 gives 26, clamped to 25
			// with cardW 22. Once at the cap it stays there.
			if (revealWidth != cardW + 3) {
				revealWidth = (step + 1) * 2;
			}
			if (revealWidth >= cardW + 3) {
				revealWidth = cardW + 3;
			}
		}
		for (int k = 0; k < 6; k++) {
			if (GameTable.deck.values[k * 7 + 6] != 127 && !player.seats[k].folded) {
				if (!faceUp[k]) {
					MidletCanvas.drawImage(g, GameTable.cardBack, handX[k] + scrollX - 1, handY[k] - 1,
							Graphics.TOP | Graphics.LEFT);
					if (revealWidth <= cardW + 3) {
						MidletCanvas.drawImage(g, GameTable.cardBack, handX[k] + scrollX + revealWidth - 1,
								handY[k] - 1, Graphics.TOP | Graphics.LEFT);
					}
				} else {
					drawCard(g, handX[k] + scrollX, handY[k], GameTable.holeCards[k][0], GameTable.holeCards[k][2]);
					drawCard(g, handX[k] + scrollX + cardW + 3, handY[k], GameTable.holeCards[k][1],
							GameTable.holeCards[k][3]);
				}
			}
		}
		if (revealing) {
			// The view auto-scrolls toward the revealed seat's side, and the selection follows
			// revealSeat.
			GameTable.scrollLeft = revealSeat < 3 && revealSeat != -1;
			GameTable.scrollRight = !GameTable.scrollLeft;
			GameTable.autoScroll = true;
			selectedSeat = (byte) revealSeat;
			if (revealTimer > -1 && (selectedSeat != -1 && !GameTable.scrolling && !isRevealBlocked()
					&& !player.seats[selectedSeat].folded || selectedSeat == GameTable.userSeat)) {
				if (revealTimer > 3) {
					drawCard(g, handX[selectedSeat] + scrollX, handY[selectedSeat],
							GameTable.holeCards[selectedSeat][0], GameTable.holeCards[selectedSeat][2]);
				}
				if (revealTimer > 5) {
					drawCard(g, handX[selectedSeat] + scrollX + cardW + 3, handY[selectedSeat],
							GameTable.holeCards[selectedSeat][1], GameTable.holeCards[selectedSeat][3]);
					faceUp[selectedSeat] = true;
					if (!player.seats[selectedSeat].folded) {
						int combo = GameTable.deck.values[selectedSeat * 7 + 5];
						String text = describeHand(selectedSeat);
						// The hand label box starts 10 px left of the hand for seats 0, 1 and 3
						// and 50 px for the others. It is at least 120 px wide and is pulled in to
						// keep 4 px clear of the right edge.
						int boxX = handX[selectedSeat]
								- (selectedSeat != 0 && selectedSeat != 1 && selectedSeat != 3 ? 50 : 10) + scrollX;
						int boxW;
						if ((boxW = MidletCanvas.measureText(text, 1) + 30) < 120) {
							boxW = 120;
						}
						if (boxX + boxW > 352) {
							boxX = 352 - boxW - 4;
						}
						int centerX = boxX + (boxW >> 1);
						MidletCanvas.fillRect(g, boxX, handY[selectedSeat] - 26, boxW, 17, 16777215);
						MidletCanvas.drawFrame(g, boxX, handY[selectedSeat] - 26, boxW, 17, 0);
						// For combination kinds 5 and 8, a suit icon taken from entry 0 sits left
						// of the text, and the centre shifts 5 px right to make room.
						if (combo == 5 || combo == 8) {
							centerX += 5;
							drawSliceFrame(g, GameTable.suitImage, GameTable.suitSlices,
									centerX - (2 + MidletCanvas.measureText(text, 1) / 2 + GameTable.suitSlices[1][2] / 4),
									handY[selectedSeat] - 21, 1, GameTable.deck.values[selectedSeat * 7] / 13,
									Graphics.TOP | Graphics.LEFT);
						}
						MidletCanvas.drawFontText(g, text, centerX, handY[selectedSeat] - 22,
								Graphics.TOP | Graphics.HCENTER, 1);
					}
				}
			}
			// A folded or empty seat jumps straight past the limit, so the next frame moves on.
			if (revealing && (player.seats[revealSeat].folded || player.seats[revealSeat].status == 0)) {
				revealTimer = stepLimit + 1;
			}
			if (!GameTable.isAnimating()) {
				// Scrolling resets the timer to -1, so a seat's reveal starts over once the view
				// settles.
				revealTimer = !GameTable.scrolling ? revealTimer + 1 : -1;
			}
		}
		// The showdown starts when the card-back gap is fully open, beginning with
		// firstRevealSeat.
		if (!revealing && revealWidth == cardW + 3) {
			revealing = true;
			rankedSeats[0] = revealSeat = GameTable.firstRevealSeat;
		}
	}

	/**
	 * Fills rankedSeats in seat order with every seat not marked 127 and returns how many there
	 * were; slots past that count keep their old values.
	 */
	private byte collectActiveSeats() {
		byte count = 0;
		for (byte seat = 0; seat < 6; seat++) {
			if (GameTable.deck.values[seat * 7 + 6] != 127) {
				rankedSeats[count] = seat;
				count++;
			}
		}
		return count;
	}

	/**
	 * Exchange sort of the first rankCount seats by placing (entry 6) ascending, ties by lower
	 * seat number.
	 */
	private void sortSeats() {
		for (int i = 0; i < rankCount; i++) {
			for (int j = i + 1; j < rankCount; j++) {
				if (GameTable.deck.values[rankedSeats[i] * 7 + 6] > GameTable.deck.values[rankedSeats[j] * 7 + 6]
						|| GameTable.deck.values[rankedSeats[i] * 7 + 6] == GameTable.deck.values[rankedSeats[j] * 7 + 6]
						&& rankedSeats[i] > rankedSeats[j]) {
					int temp = rankedSeats[i];
					rankedSeats[i] = rankedSeats[j];
					rankedSeats[j] = temp;
				}
			}
		}
	}

	/**
	 * Runs once per results screen, while listScroll is 0. After the game ends or in fast mode,
	 * the list is rebuilt from every seat in the showdown. In mode 0 or fast mode, unfolded seats
	 * and the user's seat are also turned face up.
	 */
	public final void prepareResults() {
		if (listScroll == 0) {
			curMessage = null;
			if (GameTable.gameFinished || fastMode) {
				rankCount = collectActiveSeats();
				if (MidletCanvas.mode == 0 || fastMode) {
					for (int k = 0; k < rankCount; k++) {
						faceUp[rankedSeats[k]] = !player.seats[rankedSeats[k]].folded
								|| rankedSeats[k] == GameTable.userSeat;
					}
				}
			}
			sortSeats();
			listScroll = 1;
		}
	}

	/**
	 * With height 401, rows are (401 - 16) / 6 = 64 px and top works out to 17, so the 16 px
	 * header band starts at y 0.
	 */
	private void drawResults(Graphics g) {
		try {
			int rows = visibleRows;
			int rowH = (height - 16) / rows;
			int top = (height - (rows * rowH + 16 + 2)) / 2 + 16 + 1;
			if (rankCount == 0) {
				prepareResults();
			}
			MidletCanvas.fillRect(g, 0, 0, 352, height, 0);
			MidletCanvas.fillRect(g, 0, top - 17, 352, 16, 13303811);
			MidletCanvas.drawFontText(g, MidletCanvas.getWord(45), 176, top - 16 + 1, Graphics.TOP | Graphics.HCENTER, 0);
			// On the second page the arrow points back from the left edge; otherwise it points on
			// from the right edge.
			if (rankCount > rows) {
				int arrowX = listScroll > 12 ? 5 : 347;
				MidletCanvas.drawTriangle(g, arrowX, 2, 3, listScroll > 12 ? (byte) 0 : (byte) 1, 16777215);
			}
			// The second page starts at index rows, and the loop stops after the last ranked seat.
			for (int row = 0; row < rows && (rankCount > rows && listScroll > 12 ? row + rows : row) <= rankCount - 1; row++) {
				int index = rankCount > rows && listScroll > 12 ? row + rows : row;
				byte seat = (byte) rankedSeats[index];
				GameTable.resultsEndVisible = rankCount <= rows || listScroll > 12;
				int rowY = top + row * rowH;
				int textY = rowY + 2;
				int cardsY = textY + 15 - 1;
				MidletCanvas.fillRect(g, 0, rowY, 352, rowH, row % 2 == 0 ? 20625 : 16251);
				boolean winner = GameTable.deck.values[seat * 7 + 6] == 1;
				if (winner) {
					MidletCanvas.drawFontText(g, MidletCanvas.getWord(42), 3, cardsY, Graphics.TOP | Graphics.LEFT, 10);
				}
				MidletCanvas.drawFontText(g, GameTable.deck.names[seat], 3, textY, Graphics.TOP | Graphics.LEFT,
						winner ? 3 : 0);
				MidletCanvas.drawFontText(g,
						new StringBuffer().append(GameTable.deck.scores[seat] < 1L ? "-" : "+")
								.append(MidletCanvas.formatCount(Math.abs(GameTable.deck.scores[seat]), 6, false))
								.toString(),
						347, textY, Graphics.TOP | Graphics.RIGHT, winner ? 3 : 0);
				if (player.seats[seat].folded) {
					MidletCanvas.drawFontText(g, MidletCanvas.getWord(23), 3, cardsY, Graphics.TOP | Graphics.LEFT, 0);
				}
				for (int k = 0; k < 5; k++) {
					// selectedSeat is set to the row's seat so drawCard and isHighlighted treat
					// that seat's cards as the ones in view.
					selectedSeat = seat;
					drawCard(g, 88, cardsY, GameTable.holeCards[seat][0], GameTable.holeCards[seat][2]);
					drawCard(g, 107, cardsY, GameTable.holeCards[seat][1], GameTable.holeCards[seat][3]);
					drawCard(g, 176 + 19 * k, cardsY, GameTable.boardCards[k][0], GameTable.boardCards[k][1]);
				}
			}
			// Set on every results frame; drawBoardAndPot and drawPopup read it.
			GameTable.roundClosed = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True while the splash, help, awaiting state or screen mode 5 is up, or in state 7 of mode 1
	 * while Player.standings.subState is 5.
	 */
	public static boolean hintsVisible() {
		if (!GameTable.showSplash && !GameTable.showHelp
				&& (MidletCanvas.state != 7 || MidletCanvas.mode != 1 || Player.standings.subState != 5)
				&& !GameTable.awaiting && GameTable.screenMode != 5) {
			return false;
		}
		return true;
	}

	/**
	 * The splash screen and help text take precedence over the options menu; help shows up and
	 * down arrows by cursor and page count.
	 */
	private void drawMenuScreen(Graphics g) {
		g.setClip(0, 0, 352, 416);
		if (GameTable.showSplash) {
			MidletCanvas.fillRect(g, 0, 0, 352, 416, 9811);
			MidletCanvas.drawFrame(g, 220, 160, 0, GameTable.splashProgress, MidletCanvas.state);
			MidletCanvas.drawFontText(g, MidletCanvas.getWord(16), 176, 203, Graphics.TOP | Graphics.HCENTER, 0);
			MidletCanvas.instance.setHints(0, -1);
			return;
		}
		if (GameTable.showHelp) {
			MidletCanvas.fillRect(g, 0, 0, 352, 416, 9811);
			MidletCanvas.fillRect(g, 0, 20, 352, 16, 13303811);
			MidletCanvas.drawFontText(g, MidletCanvas.getWord(64), 176, 22, Graphics.TOP | Graphics.HCENTER, 8);
			MidletCanvas.drawWrappedText(g, game.helpText, 20, 56, Graphics.TOP | Graphics.LEFT, 5, 312, 340,
					game.cursor - 1);
			g.setClip(0, 0, 352, 416);
			if (game.cursor > 1) {
				MidletCanvas.drawTriangle(g, 342, 56, 3, (byte) 2, 16777215);
			}
			if (game.pageCount > 0 && game.cursor - 1 < game.pageCount) {
				MidletCanvas.drawTriangle(g, 342, 391, 3, (byte) 3, 16777215);
			}
			MidletCanvas.instance.setHints(-1, 1);
			return;
		}
		// Each call re-points the menu arrays at the fixed menu and creates a fresh, all-false
		// disabled list.
		items = menuLabels;
		itemFooter = menuFooter;
		itemArrows = menuArrows;
		itemTypes = menuTypes;
		itemDisabled = new boolean[items.length];
		GameTable.menuCount = items.length;
		// The menu box is 16 px per item plus 5, with its bottom at the table's bottom edge.
		int boxH = 16 * GameTable.menuCount + 5;
		int boxY = height + 1 - boxH - 1;
		// Moves menuIndex forward past disabled entries, at most once per entry.
		for (int k = 0; k < itemDisabled.length && itemDisabled[game.menuIndex]; k++) {
			game.menuIndex = (game.menuIndex + 1) % itemDisabled.length;
		}
		int current = game.menuIndex;
		MidletCanvas.fillRect(g, 127, boxY, 225, boxH, 0);
		MidletCanvas.drawFrame(g, 128, boxY + 1, 223, boxH - 2, 61183);
		for (int k = 0; k < GameTable.menuCount; k++) {
			int itemY = boxY + 3 + 16 * k;
			String label = items[k];
			int textY = itemY + 2;
			int font = k == current ? 13 : 8;
			if (itemDisabled != null && itemDisabled.length > k && itemDisabled[k]) {
				font = 11;
			}
			if (current == k) {
				MidletCanvas.fillRect(g, 130, itemY, 220, 16, 61183);
				if (itemArrows[current]) {
					MidletCanvas.drawTriangle(g, 269, textY, 3, (byte) 0, 0);
					MidletCanvas.drawTriangle(g, 330, textY, 3, (byte) 1, 0);
				}
			}
			MidletCanvas.drawFontText(g, label, 132, textY, Graphics.TOP | Graphics.LEFT, font);
			// Types 3 and 4 show word 71 or 72 beside the label, following autoBlinds or
			// showHints.
			if (itemTypes[k] == 3) {
				MidletCanvas.drawFontText(g, MidletCanvas.getWord(app.player.autoBlinds ? 71 : 72), 301, textY,
						Graphics.TOP | Graphics.HCENTER, font);
			}
			if (itemTypes[k] == 4) {
				MidletCanvas.drawFontText(g, MidletCanvas.getWord(app.player.showHints ? 71 : 72), 301, textY,
						Graphics.TOP | Graphics.HCENTER, font);
			}
		}
		if (itemFooter[current]) {
			MidletCanvas.drawStarLabel(g, footerY + 1, 61183, 13);
		}
	}

	/**
	 * Two overlapping fills leave a 1 px notch at each corner.
	 */
	private static void drawRoundedBox(Graphics g, int x, int y, int w, int h, int color) {
		MidletCanvas.fillRect(g, x + 1, y + 1, w - 2, h - 2, color);
		MidletCanvas.fillRect(g, x + 1 + 1, y, w - 2 - 2, h, color);
	}

	/**
	 * The colour follows msgTimer % 10: 0 to 1, 2 and 9, 3 and 8, and 4 to 7 each take one of four
	 * values, stepping symmetrically toward 0 in mid-cycle.
	 */
	private void drawPopup(Graphics g) {
		if (GameTable.collecting) {
			return;
		}
		if (curMessage != null) {
			if (round == 1 && !GameTable.roundClosed && GameTable.showIntro) {
				curMessage = MidletCanvas.getWord(153);
			}
			// the bar fades in and out over each ten-frame cycle
			int bgColor = msgTimer % 10 > 1 && msgTimer % 10 <= 9
					? msgTimer % 10 > 2 && msgTimer % 10 <= 8
							? msgTimer % 10 > 3 && msgTimer % 10 <= 7 ? 0 : 5263440
							: 9408399
					: 15132390;
			if (msgTimer > 0) {
				MidletCanvas.fillRect(g, 0, 208, 352, 19, bgColor);
				int font = 8;
				if (MidletCanvas.measureText(curMessage, 8) > 352) {
					font = 0;
				}
				MidletCanvas.drawFontText(g, curMessage, msgX, 212, Graphics.TOP | Graphics.HCENTER, font);
			}
			// After the round closes, the countdown stops on the frame whose colour is 0, holding
			// the bar, and the text no longer moves.
			if ((!GameTable.roundClosed || bgColor != 0) && !GameTable.isAnimating()) {
				msgTimer--;
			}
			if (GameTable.roundClosed && msgTimer > 5) {
				MidletCanvas.fillRect(g, 0, 207, 352, 1, 16777215);
				MidletCanvas.fillRect(g, 0, 227, 352, 1, 16777215);
			}
			if (GameTable.roundClosed) {
				return;
			}
			// From showText (msgX 352, timer 10) the text is drawn at 352, 264, then 176. It holds
			// at 176 while the timer runs 7 to 3, then moves to 88, 0 and on leftward.
			if (!GameTable.isAnimating()) {
				if (msgTimer <= 7 && msgTimer >= 3) {
					if (msgX < 176) {
						msgX = 176;
					}
				} else {
					msgX -= 88;
				}
			}
			// The message ends once it is fully off the left edge, or in fast mode once it passes
			// the centre. On round 1 the intro then chains into word 35.
			if (fastMode && msgX < 176 || msgX + MidletCanvas.measureText(curMessage, 8) < 0) {
				GameTable.popupVisible = false;
				if (GameTable.showIntro && round == 1) {
					showText(MidletCanvas.getWord(35));
					GameTable.showIntro = false;
					return;
				}
				if (round == 0) {
					GameTable.focusSeat = game.currentSeat;
				}
				curMessage = null;
			}
		}
	}

	/**
	 * Phase 4 shows word 39. Round 0 shows word 45 after a close, else the intro word 153 once and
	 * word 35 after. Round 2 shows pendingText in quotes once. Rounds 3 to 5 show words 36 to 38
	 * until the game finishes. Other rounds show nothing.
	 */
	public final void showRoundMessage() {
		GameTable.messageRequested = false;
		if (game.phase == 4) {
			showText(MidletCanvas.getWord(39));
			return;
		}
		int id;
		switch (round) {
			case 0:
				if (GameTable.roundClosed) {
					id = 45;
				} else {
					id = GameTable.showIntro ? 153 : 35;
					GameTable.showIntro = false;
				}
				break;
			case 2:
				if (GameTable.pendingText != null) {
					showText(new StringBuffer().append("\"").append(GameTable.pendingText).append("\"").toString());
					GameTable.pendingText = null;
					return;
				}
				return;
			case 3:
				if (!GameTable.gameFinished) {
					id = 36;
					break;
				}
				return;
			case 4:
				if (!GameTable.gameFinished) {
					id = 37;
					break;
				}
				return;
			case 5:
				if (!GameTable.gameFinished) {
					id = 38;
					break;
				}
				return;
			default:
				return;
		}
		showText(MidletCanvas.getWord(id));
	}

	/**
	 * The popup opens at once only in phase 4 outside a collection, or before round 3 while the
	 * round is unfinished; otherwise the text waits for something else to open it.
	 */
	public final void showText(String text) {
		if (game.phase == 4 && !GameTable.collecting || !GameTable.roundFinished && round < 3) {
			GameTable.popupVisible = true;
		}
		msgX = !fastMode && !GameTable.roundClosed ? 352 : 176;
		msgTimer = fastMode ? 7 : 10;
		curMessage = text;
		GameTable.messageRequested = false;
	}

	private void drawSlice(Graphics g, Image image, byte[][] slices, int x, int y, int index, int anchor) {
		drawSliceFrame(g, image, slices, x, y, index, 0, anchor);
	}

	/**
	 * Each slice row is x, y, width and height in the sheet. Chip and suit sheets hold 3 and 4
	 * frames side by side, so the width is divided first. The image is clipped to one frame and
	 * shifted left by frame widths; suit frame 2 of width w shifts it 2w.
	 */
	private void drawSliceFrame(Graphics g, Image image, byte[][] slices, int x, int y, int index, int frame,
			int anchor) {
		int w = slices[index][2];
		byte h = slices[index][3];
		// Right and bottom anchors move the top-left corner back by the full slice width and
		// height.
		int left = x - (anchor != (Graphics.TOP | Graphics.RIGHT) && anchor != (Graphics.BOTTOM | Graphics.RIGHT) ? 0 : w);
		int top = y - (anchor != (Graphics.BOTTOM | Graphics.LEFT) && anchor != (Graphics.BOTTOM | Graphics.RIGHT) ? 0 : h);
		if (image == GameTable.chipStack) {
			w /= 3;
		}
		if (image == GameTable.suitImage) {
			w /= 4;
		}
		g.setClip(left, top, w, h);
		MidletCanvas.drawImage(g, image, left - slices[index][0] - frame * w, top - slices[index][1],
				Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, 352, height - 1);
	}

	/**
	 * Frames run across when the image is wider than a frame and down when it is taller; with both
	 * and a BOTTOM | RIGHT anchor, the second row is used.
	 */
	private static void drawStripFrame(Graphics g, Image image, int x, int y, int w, int h, int frame, int anchor) {
		int left = x - (anchor != (Graphics.TOP | Graphics.RIGHT) && anchor != (Graphics.BOTTOM | Graphics.RIGHT) ? 0 : w);
		int top = y - (anchor != (Graphics.BOTTOM | Graphics.LEFT) && anchor != (Graphics.BOTTOM | Graphics.RIGHT) ? 0 : h);
		g.setClip(left, top, w, h);
		if (MidletCanvas.imageWidth(image) > w && MidletCanvas.imageHeight(image) > h
				&& anchor == (Graphics.BOTTOM | Graphics.RIGHT)) {
			MidletCanvas.drawImage(g, image, left - w * frame, top - h, Graphics.TOP | Graphics.LEFT);
		} else if (MidletCanvas.imageWidth(image) > w) {
			MidletCanvas.drawImage(g, image, left - w * frame, top, Graphics.TOP | Graphics.LEFT);
		} else if (MidletCanvas.imageHeight(image) > h) {
			MidletCanvas.drawImage(g, image, left, top - h * frame, Graphics.TOP | Graphics.LEFT);
		}
		g.setClip(0, 0, 352, height - 1);
	}

	/**
	 * Phases 0, 3 and 5 set stepLimit to the current step, so the stage counts as done at once;
	 * phase 4 allows 18 steps per revealed seat. Other phases fall back to DEFAULT_STEP_LIMIT
	 * unless the branch below picks 9.
	 */
	private void updateSeatState() {
		if (!GameTable.roundFinished && !GameTable.gameFinished && game.phase != 4) {
			round = (byte) player.round;
		}
		if (GameTable.messageRequested) {
			showRoundMessage();
		}
		switch (game.phase) {
			case 0:
			case 3:
			case 5:
				stepLimit = step;
				break;
			case 4:
				stepLimit = 18;
				break;
			default:
				if (DEFAULT_STEP_LIMIT < 9 && selectedSeat != -1) {
					if (player.isRoundOver()
							|| GameTable.userSeat != -1 && player.seats[GameTable.userSeat].folded) {
						stepLimit = 9;
						break;
					}
					if (round <= 0) {
						break;
					}
					if (isLeftSide(selectedSeat) != isLeftSide(player.pickActiveSeat())) {
						stepLimit = 9;
						break;
					}
				}
				stepLimit = DEFAULT_STEP_LIMIT;
				break;
		}
		// Any open popup before the close, dealing, scrolling or collecting forces the default
		// limit.
		if (!GameTable.roundClosed && GameTable.popupVisible || GameTable.cardsDealing || GameTable.scrolling
				|| GameTable.collecting) {
			stepLimit = DEFAULT_STEP_LIMIT;
		}
	}

	/**
	 * Pass 1 clamps the scroll and picks a direction; pass 2 moves. scrollX and backgroundX always
	 * differ by panelWidth. scrollX runs from panelMaxX - panelWidth (right half shown) to 0 (left
	 * half shown); with panelWidth 352, scrollX spans -352 to 0 and backgroundX 0 to 352.
	 */
	private void updateScroll(int pass) {
		if (!GameTable.roundFinished && !GameTable.gameFinished || game.phase == 4) {
			// Chip collection freezes the view until the slide finishes.
			if (GameTable.collecting && alwaysTrue()) {
				return;
			}
			if (pass == 1) {
				if (scrollX > 0) {
					scrollX = 0;
					backgroundX = panelWidth;
				}
				if (backgroundX < panelMaxX) {
					scrollX = panelMaxX - panelWidth;
					backgroundX = panelMaxX;
				}
				atStart = scrollX == 0;
				atEnd = backgroundX == panelMaxX;
				// Reaching either end while scrolling stops the slide. Without auto-scroll, step
				// restarts at 0, or jumps to stepLimit when the selected seat is the active
				// non-user seat, so its step completes at once.
				if (GameTable.scrolling && (atStart || atEnd)) {
					slideRight = false;
					slideLeft = false;
					if (!GameTable.autoScroll) {
						if (game.phase == 4) {
							step = 0;
						} else {
							step = selectedSeat == player.pickActiveSeat() && selectedSeat != GameTable.userSeat
									? stepLimit : 0;
						}
					}
				} else if (GameTable.autoScroll && GameTable.scrollRight
						|| !GameTable.autoScroll && !isLeftSide(selectedSeat) && !atEnd) {
					if (GameTable.scrollRight && backgroundX == panelMaxX) {
						return;
					}
					slideLeft = true;
					slideRight = false;
					if (!GameTable.autoScroll) {
						step = -1;
						selectedSeat = -1;
					}
				} else if (GameTable.autoScroll && GameTable.scrollLeft
						|| selectedSeat != -1 && isLeftSide(selectedSeat) && !atStart) {
					if (GameTable.scrollLeft && scrollX == 0) {
						return;
					}
					slideRight = true;
					slideLeft = false;
					if (!GameTable.autoScroll) {
						step = -1;
						selectedSeat = -1;
					}
				}
				// scrolling stays set while moving or between the ends, but for auto-scrolls only
				// while chips move or hands are revealed.
				GameTable.scrolling = (slideLeft || slideRight || !atStart && !atEnd)
						&& (!GameTable.autoScroll || movingChips || revealing);
				return;
			}
			if (pass == 2) {
				// player.speed must be 0 to 2: 0 moves panelWidth / 2 per frame, 1 moves / 4, 2
				// moves / 8, and 3 would divide by zero. Fast mode always moves half a panel.
				int speed = panelWidth / (8 / (3 - app.player.speed));
				if (fastMode) {
					speed = panelWidth / 2;
				}
				if (slideLeft) {
					scrollX -= speed;
					backgroundX -= speed;
				} else {
					if (!slideRight) {
						return;
					}
					scrollX += speed;
					backgroundX += speed;
				}
			}
		}
	}

	/**
	 * Holds (0) while the view auto-scrolls, the table is hidden or animating, or the user can act
	 * with a seat selected. It also holds after phase 0 outside phase 4 when no seat is selected
	 * or input is not ready; otherwise it advances (2).
	 */
	private byte computeStepState() {
		if (step == stepLimit) {
			return 1;
		}
		if (GameTable.scrolling && GameTable.autoScroll || GameTable.hidden || GameTable.isAnimating()
				|| GameTable.canPlay && (selectedSeat != -1 || step >= stepLimit)
				|| game.phase > 0 && (selectedSeat == -1 || !MidletCanvas.instance.inputReady) && game.phase != 4) {
			return 0;
		}
		return 2;
	}

	/**
	 * A finished step returns to -1, and before phase 4 it also blocks input until the app
	 * re-enables it.
	 */
	private void applyStep(byte state) {
		switch (state) {
			case 1:
				step = -1;
				if (game.phase < 4) {
					app.inputReady = false;
					return;
				}
				break;
			case 2:
				step++;
				break;
			default:
				break;
		}
	}

	public final boolean isStepDone() {
		if (stepState == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Rebuilds captions and layout from the background image and clears every per-hand field.
	 * backgroundY puts the background 16 px above the screen bottom but never below 0: a 400 px
	 * image gives 0 and a 420 px one gives -20. The footer then sits just below the background, at
	 * most at 401. The view starts on the right half: with panelWidth 352, backgroundX is 0 and
	 * scrollX -352.
	 */
	public final void reset() {
		System.gc();
		for (int i = 0; i < actionLabels.length; i++) {
			actionLabels[i] = "";
		}
		menuKeyLabel = new StringBuffer().append("#").append(MidletCanvas.getWord(78)).toString();
		backKeyLabel = new StringBuffer().append("#").append(MidletCanvas.getWord(77)).toString();
		leftKeyLabel = new StringBuffer().append("*").append(MidletCanvas.getWord(73)).toString();
		labelWidth = Math.max(MidletCanvas.measureText(backKeyLabel, 13), MidletCanvas.measureText(menuKeyLabel, 13));
		if (GameTable.backgroundImage == null) {
			panelWidth = 352;
			backgroundHeight = 400;
		} else {
			panelWidth = MidletCanvas.imageWidth(GameTable.backgroundImage);
			backgroundHeight = MidletCanvas.imageHeight(GameTable.backgroundImage);
		}
		panelMaxX = 352 - panelWidth;
		backgroundY = 416 - (16 + backgroundHeight);
		if (backgroundY > 0) {
			backgroundY = 0;
		}
		footerY = Math.min(401, backgroundY + 1 + backgroundHeight);
		footerTextY = footerY + 1;
		footerTextY++;
		labelWidth += 16;
		height = footerY;
		backgroundX = panelMaxX;
		scrollX = panelMaxX - panelWidth;
		atStart = false;
		atEnd = false;
		slideLeft = false;
		slideRight = false;
		GameTable.scrollLeft = false;
		GameTable.scrollRight = false;
		step = -1;
		selectedSeat = -1;
		GameTable.canPlay = false;
		blindChoice = false;
		round = 0;
		revealCount = 0;
		slideOffset = 0;
		GameTable.cardsDealing = false;
		// 22 by 31 matches the normal 20 by 29 face plus borders, until drawCard sets them again.
		cardW = 22;
		cardH = 31;
		userCardsW = 0;
		GameTable.hidden = false;
		GameTable.roundFinished = false;
		GameTable.gameFinished = false;
		GameTable.roundClosed = true;
		GameTable.autoScroll = false;
		GameTable.collecting = false;
		GameTable.resultsPaged = false;
		GameTable.resultsEndVisible = false;
		revealWidth = 0;
		revealing = false;
		for (int i = 0; i < 6; i++) {
			faceUp[i] = false;
			rankedSeats[i] = -1;
			GameTable.labelKinds[i] = 0;
			labelFrames[i] = 0;
		}
		GameTable.focusSeat = -1;
		revealSeat = -1;
		revealTimer = -1;
		highlightCount = 0;
		listScroll = 0;
		rankCount = 1;
		statusText = "";
	}

	/**
	 * Seats 0 to 2 sit on the left half of the table and 3 to 5 on the right.
	 */
	private static boolean isLeftSide(int seat) {
		if (seat < 3) {
			return true;
		}
		return false;
	}

	/**
	 * In phase 4 a seat counts as active when not marked 127, otherwise when its status is 1;
	 * returns -1 when none is.
	 */
	private int lastActiveSeat() {
		int seat;
		for (seat = 5; seat >= 0 && (game.phase == 4 ? GameTable.deck.values[seat * 7 + 6] == 127
				: player.seats[seat].status != 1); seat--) {}
		return seat;
	}

	/**
	 * Returns 6 when no seat is active.
	 */
	private int firstActiveSeat() {
		int seat;
		for (seat = 0; seat < 6 && (game.phase == 4 ? GameTable.deck.values[seat * 7 + 6] == 127
				: player.seats[seat].status != 1); seat++) {}
		return seat;
	}

	/**
	 * Walks down from the seat before, wrapping from below the first active seat to the last.
	 * Outside phase 4 a folded seat is skipped. Example, phase 4 with seats 1, 3 and 4 in play:
	 * seat 1 gives 4 and seat 3 gives 1.
	 */
	private int prevActiveSeat(int seat) {
		int k;
		for (k = seat == firstActiveSeat() ? lastActiveSeat() : seat - 1; k >= 0; k--) {
			if (k < firstActiveSeat()) {
				k = lastActiveSeat();
			}
			if (game.phase == 4 ? GameTable.deck.values[k * 7 + 6] != 127
					: player.seats[k].status == 1 && !player.seats[k].folded) {
				break;
			}
		}
		return k;
	}

	private int flipIndex(int seat) {
		if (Player.isFlipped(seat)) {
			return 0;
		}
		return 1;
	}

	/**
	 * Seat 5 matches when flipped; with mirrored seats the others match when Player.isFlipped
	 * agrees with Player.flipped; otherwise every seat matches.
	 */
	private boolean isFacingMatch(int seat) {
		boolean flipped = flipIndex(seat) == 0;
		if (seat == 5) {
			return flipped;
		}
		if (MidletCanvas.mirrorSeats) {
			if (flipped == Player.flipped[seat]) {
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * The mood applies only to the selected seat during label frames 0 to 4; other faces stay on
	 * frame 0. Label frame / 2 steps through the mood's five frames: mood 2 at label frame 5 shows
	 * frame 4. Seats facing the other way use offset entries 6 to 11 but the same six images.
	 */
	private void drawFace(Graphics g, int seat, int x, int y) {
		int mood = selected && labelFrames[seat] >= 0 && labelFrames[seat] < 5 ? expression : 0;
		int[] offsetX = {42, 5, 0, 21, 2, -19, 55, 1, 0, 52, -3, -5};
		int[] offsetY = {44, 84, 50, 62, 78, 37, 49, 72, 57, 68, 72, 41};
		int[][] frames = {{0, 0, 0, 0, 0}, {0, 1, 2, 2, 1}, {0, 3, 4, 3, 4}, {0, 2, 1, 0, 0}};
		int index = seat;
		if (!isFacingMatch(seat)) {
			index += 6;
		}
		int frameStep;
		if ((frameStep = labelFrames[seat] / 2) < 0) {
			frameStep = 0;
		}
		int frame = frames[mood][frameStep];
		drawFrame(g, GameTable.expressionImages[index % 6], x + offsetX[index], y + offsetY[index], frame, 5);
	}

	// draws frame number frame (0 at the top) of a vertical strip of frameCount frames
	private static void drawFrame(Graphics g, Image image, int x, int y, int frame, int frameCount) {
		if (image == null) {
			return;
		}
		int frameH = MidletCanvas.imageHeight(image) / frameCount;
		g.setClip(x, y, MidletCanvas.imageWidth(image), frameH);
		MidletCanvas.drawImage(g, image, x, y - frame * frameH, Graphics.TOP | Graphics.LEFT);
		// The clip goes back to the table area, as the other sprite helpers leave it.
		g.setClip(0, 0, 352, height - 1);
	}

	/**
	 * Outside mode 2 any request turns fast mode off and restores both animations.
	 */
	public static void setFastMode(boolean enabled) {
		if (MidletCanvas.mode != 2) {
			enabled = false;
		}
		animateDeal = !enabled;
		animateLabels = !enabled;
		fastMode = enabled;
	}
}
