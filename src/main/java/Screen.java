/**
 * Moves the pause splash's bar and repeats a held key in the raise panel until it is released.
 */
public final class Screen {

	private final MidletCanvas app;
	private boolean active;
	private int frame;
	private int heldKey;
	private int heldSince;

	public Screen(MidletCanvas app) {
		this.app = app;
	}

	public void setActive(boolean on) {
		active = on;
		heldKey = 0;
	}

	/** Runs every frame before the table; nothing moves while busy or before loading ends. */
	public void update(boolean busy) {
		if (!active || busy) {
			return;
		}
		frame++;
		if (GameTable.showSplash) {
			GameTable.splashProgress = frame % 40;
		}
		if (heldKey != 0 && frame - heldSince > 4 && app.table != null) {
			app.table.handleKey(heldKey);
		}
	}

	public void hold(int key) {
		if (heldKey != key) {
			heldKey = key;
			heldSince = frame;
		}
	}

	public void release() {
		heldKey = 0;
	}
}
