/*
 * Timer task that advances the game canvas one tick, then repaints it.
 */
import java.util.TimerTask;

class RefreshTask extends TimerTask {
	private GameCanvas panel;

	public RefreshTask(GameCanvas panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		panel.tick();
		panel.repaint();
	}
}
