/*
 * MIDlet entry point that builds the game canvas and a help form, shows the canvas on start and
 * drives it with a java.util.Timer running a RefreshTask every 50 milliseconds. Pausing or
 * destroying cancels the timer, and startApp builds a fresh Timer and task through startTimer
 * because a cancelled Timer cannot be scheduled again. BACK, STOP and EXIT commands all return the
 * display to the canvas.
 */
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class fitnessLuderS40 extends MIDlet implements CommandListener {

	public Display display;
	public GameCanvas game;
	private Timer timer;
	private RefreshTask refreshTask;
	static final Command backCommand = new Command("Zurück",
			Command.BACK, 1);
	static final Command stopCommand = new Command("Zurück",
			Command.STOP, 1);
	Form helpForm = null;

	public fitnessLuderS40() {
		display = Display.getDisplay(this);
		game = new GameCanvas(this);
		helpForm = new Form("Hilfetext");
		helpForm.append(Texts.introText+Texts.helpBodyText);
		helpForm.addCommand(fitnessLuderS40.backCommand);
		helpForm.setCommandListener(this);
	}

	@Override
	public void commandAction(Command command, Displayable s) {
		switch (command.getCommandType()) {
		case Command.BACK:
			display.setCurrent(game);
			break;
		case Command.STOP:
			display.setCurrent(game);
			break;
		case Command.EXIT:
			display.setCurrent(game);
			break;
		}
	}

	@Override
	public void startApp() {
		display.setCurrent(game);
		startTimer();
	}

	@Override
	public void pauseApp() {
		timer.cancel();
	}
	@Override
	public void destroyApp(boolean unconditional) {
		timer.cancel();
	}
	public void exitApp() {
		destroyApp(true);
		notifyDestroyed();
	}
	
	public void startTimer() {
		timer = new Timer();
		refreshTask = new RefreshTask(game);
		// Starts at once with fixed-delay scheduling, roughly 20 refreshes per second.
		timer.schedule(refreshTask, 0, 50);
	}
}
