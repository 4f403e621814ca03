import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * The user's profile kept in the record store, a seat at the table (the table's seats are Player
 * objects), and the tournament standings view shown between levels.
 */
public final class Player {

	private static Player instance;
	/** The tournament view; clearState() forgets the tournament. */
	public static Player standings = new Player();
	/** Slots 0 to 4: auto blinds, hints, scroll speed and two kept values; saved by GameTable.configure. */
	public static int[] settings = {1, 1, 1, 0, 0};
	/** The seat layout of the table: which way each seat faces. */
	public static boolean[] flipped = new boolean[6];
	private static final Random random = new Random();

	// profile
	public MidletCanvas canvas;
	public boolean soundEnabled = true;
	public long chips = 10000L;
	public long pendingChips;
	public int tableId = 1;
	public byte tableIndex;
	public int extraSetting;
	public boolean autoBlinds = true;
	public boolean showHints = true;
	public int speed = 1;

	// seat
	public int status;
	public boolean folded;
	public long bet;
	public long payout;
	/** Set when the seat goes out: the hands played then, and its chips at the start of that hand. */
	public long outOrder;
	public boolean uniform;

	// tournament view
	public int subState;
	public int level;
	public GameTable table;

	public static Player getInstance() {
		if (instance == null) {
			instance = new Player();
		}
		return instance;
	}

	public static Player create() {
		return new Player();
	}

	/** Loads the profile; a missing or unreadable record keeps the defaults. */
	public void initialize() {
		try {
			byte[] data = MidletCanvas.loadRecord("profile");
			if (data != null) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
				soundEnabled = in.readBoolean();
				chips = in.readLong();
				pendingChips = in.readLong();
				tableId = in.readInt();
				extraSetting = in.readInt();
			}
		} catch (Exception e) {
		}
	}

	/** After a language change: the profile as saved. */
	public void reload() {
		initialize();
		tableIndex = (byte) GameTable.indexOf(tableId);
	}

	public void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeBoolean(soundEnabled);
			out.writeLong(chips);
			out.writeLong(pendingChips);
			out.writeInt(tableId);
			out.writeInt(extraSetting);
			MidletCanvas.saveRecord("profile", bytes.toByteArray());
		} catch (Exception e) {
		}
	}

	public void applySetting(int slot, int value) {
		switch (slot) {
			case 0:
				autoBlinds = value != 0;
				break;
			case 1:
				showHints = value != 0;
				break;
			case 2:
				speed = value;
				break;
			case 5:
				extraSetting = value;
				return;
			default:
				break;
		}
		settings[slot] = value;
	}

	public static boolean isFlipped(int seat) {
		return flipped[seat];
	}

	/** A new table: each seat faces a random way. */
	public static void shuffle() {
		for (int s = 0; s < 6; s++) {
			flipped[s] = random.nextInt(2) == 0;
		}
	}

	public static void clearState() {
		standings = new Player();
	}

	/** The standings: level and blinds, then the seats by chips; seats that are out, the last one out first. */
	public void paint(Graphics g) {
		g.setClip(0, 0, 352, 416);
		MidletCanvas.fillRect(g, 0, 0, 352, 416, 9811);
		MidletCanvas.fillRect(g, 0, 7, 352, 16, 13303811);
		MidletCanvas.drawFontText(g, MidletCanvas.getWord(table.dealStage == 4 ? 51 : 47), 176, 9, 17, 8);
		long blind = table.smallBlind;
		MidletCanvas.drawFontText(g, MidletCanvas.getWord(46) + " " + (level + 1) + "   " + MidletCanvas.getWord(10)
				+ " " + blind + "/" + blind * 2, 176, 40, 17, 0);
		boolean[] shown = new boolean[6];
		for (int row = 0, y = 80; row < 6; row++, y += 30) {
			int seat = -1;
			for (int s = 0; s < 6; s++) {
				Player candidate = table.seats[s];
				if (!shown[s] && candidate.status != 0 && (seat == -1 || candidate.chips > table.seats[seat].chips
						|| candidate.chips == table.seats[seat].chips && candidate.outOrder > table.seats[seat].outOrder)) {
					seat = s;
				}
			}
			if (seat == -1) {
				break;
			}
			shown[seat] = true;
			int style = seat == GameTable.userSeat ? 3 : 0;
			MidletCanvas.drawFontText(g, MidletCanvas.getWord(53) + " " + (row + 1), 10, y, 20, style);
			MidletCanvas.drawFontText(g, GameTable.seatNames[seat], 110, y, 20, style);
			MidletCanvas.drawFontText(g, MidletCanvas.formatCount(table.seats[seat].chips, 6, true), 342, y, 24, style);
		}
		MidletCanvas.instance.setHints(0, -1);
	}

	/** '*' or FIRE plays on, or leaves a finished tournament. */
	public void keyPressed(int key) {
		if (key == 8 || key == 42) {
			subState = 0;
			MidletCanvas.instance.setHints(-1, -1);
			if (table.dealStage == 4) {
				table.leave();
			}
		}
	}
}
