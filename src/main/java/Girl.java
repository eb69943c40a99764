/*
 * Simulates the trainee: tick drifts money, clock and the need levels, decideAction fires per-slot
 * countdowns that make her speak or switch stage, and applyChange accepts or refuses a player
 * action. Every spoken line goes through say into six reusable MessageSlot entries, which
 * decayMessages ages and frees. All randomness comes from one shared Random through chance,
 * randomBelow and pickPhrase. The constructor builds the slots before calling reset, so say works
 * from then on. endSession sets state to 5, after which applyChange refuses everything without a
 * message.
 */
import java.util.Random;

class Girl {
	String girlName;
	/**
	 * Each draw is Math.abs(nextInt() % n), which lies in 0 to n-1 and throws ArithmeticException
	 * when n is 0.
	 */
	Random random = new Random();
	int tempo;
	/**
	 * 1 while the session runs, 5 once it has ended
	 */
	int state;
	/* game clock in minutes */
	int clock;
	/* food level of the girl, decreases over time (low means starving) */
	int food;
	/* drink level of the girl, decreases over time (low means thirsty) */
	int drink;
	int fitness;// fitness - decreases over time
	/**
	 * Rises with elapsed ticks while awake, and while asleep only until it reaches 1000;
	 * applyChange refuses any energy gain above 99 while it exceeds 400.
	 */
	int energy;
	int trainingCount;
	/* counts down over time, refilled by actions; low values make her bored */
	int rest;
	/**
	 * Changed only through setStage or reset; decideAction branches on values 0, 1, 3, 5 and 8.
	 */
	int stage;
	int maxValue;// upper limit for food, drink and fitness
	int idleTicks;
	/* amount of money we have */
	int money;
	int workRate;
	int mode;
	/* best time in game minutes */
	int bestTime;
	int workLength;
	int workStep;
	/* the girl is asleep */
	boolean asleep;
	String[] girlImages = new String[6];
	String[] thumbnails = new String[12];
	/**
	 * A slot is free when used is false; say overwrites the oldest one when none is free.
	 */
	public MessageSlot messages[] = new MessageSlot[6];
	/**
	 * Index i is the countdown for case i of decideAction's switch, so the six entries line up
	 * with cases 0 to 5.
	 */
	public int[] cooldowns = new int[6];

	/**
	 * Creates a new girl
	 * 
	 * @param girlName
	 */
	public Girl(String girlName) {
		this.girlName = girlName;
		// Created before reset so no entry is null when say first touches them.
		for (int i = 0; i < messages.length; i++) {
			messages[i] = new MessageSlot();
		}
		for (int i = 0; i < 6; i++) {
			girlImages[i] = "/girl" + i + ".png";
		}
		girlImages[4] = "/girl4.png";
		for (int i = 0; i < 12; i++) {
			thumbnails[i] = "/girlthumb" + i + ".png";
		}
		reset();
	}
	/*
	 * reset all values and counters to start values
	 */

	public void reset() {
		tempo = 1;
		state = 1;
		workLength = 50;
		workStep = 1;
		clock = 0;
		for (int i = 0; i < cooldowns.length; i++) {
			// 7 plus a value in 0 to 11, so each first countdown lies in 7 to 18 calls of
			// decideAction.
			cooldowns[i] = 7 + Math.abs(random.nextInt() % 12);
		}
		food = 700;
		drink = 700;
		fitness = 0;
		energy = 1000;
		rest = 100;
		trainingCount = 1050;
		idleTicks = 0;
		money = 100;
		asleep = false;
		stage = 1;
		workRate = 0;
		mode = 0;
		maxValue = 1000;
	}

	/**
	 * Updates the girl's needs for the elapsed time
	 * 
	 * @param ticks
	 */
	public void tick(int ticks) {
		// For example tick(5) adds 20 money and 5 clock minutes and takes 5 from food and drink,
		// before the random extra point below; money grows even while asleep.
		money += 4 * ticks;
		clock += ticks;
		food -= ticks;
		drink -= ticks;
		// One extra point from four equal cases: food or drink loses one more, or, only while
		// awake, fitness loses one or energy gains one.
		switch (randomBelow(4)) {
		case 0:
			food--;
			break;
		case 1:
			drink--;
			break;
		case 2:
			if (!asleep) {
				fitness--;
			}
			break;
		case 3:
			if (!asleep) {
				energy++;
			}
			break;
		}

		// Asleep, fitness stops falling at 100 and energy stops rising once it reaches 1000.
		if (!asleep) {
			fitness -= ticks;
		} else if (fitness > 100) {
			fitness -= ticks;
		}
		if (!asleep) {
			energy += ticks;
		} else if (energy < 1000) {
			energy += ticks;
		}
		rest -= ticks;
	}

	/**
	 * workLength and workRate both become twice level, for example level 3 gives 6; workStep is
	 * left unchanged.
	 */
	public void startWorkout(int newMode, int level) {
		int rate = level * 2;
		workLength = rate;
		mode = newMode;
		workRate = rate;
	}

	/**
	 * Checks run in this order; the first match speaks its refusal and returns false without
	 * changing any stat, and only when every check passes are all deltas applied together. Outside
	 * state 1 it returns false and says nothing. The mode parameter shadows the field.
	 */
	public boolean applyChange(int deltaMoney, int deltaFood, int deltaDrink,
			int deltaFitness, int deltaEnergy, int mode, int deltaTrainingCount) {
		boolean r = false;
		if (state == 1) {
			if (asleep) {
				say("....zzzzzZZZZZ", "grau");
				r = false;
			} else if (food > maxValue && deltaFood > 0) {
				// Strictly greater than maxValue, so food of exactly 1000 still accepts more; the
				// drink and fitness checks work the same way.
				say(Texts.noHungerText, "rot");
				r = false;
			} else if (deltaMoney + money < 0) {
				// For example 100 money and a delta of -150 gives -50, which is refused.
				say(Texts.notEnoughMoneyText, "rot");
				r = false;
			} else if (drink > maxValue && deltaDrink > 0) {
				say(Texts.noThirstText, "rot");
				r = false;
			} else if (energy > 400 && deltaEnergy > 99) {
				// Clearing first lets the two-line refusal stand alone on screen.
				say("/clear", "rot");
				say(Texts.firstWorkText, "rot");
				say(Texts.thenPleasureText, "rot");
				r = false;
			} else if (fitness > maxValue && deltaFitness > 51) {
				say(Texts.fitEnoughText, "rot");
				r = false;
			} else if (energy + deltaEnergy < -10 && deltaEnergy < 0) {
				// Reached when energy would end below -10, for example 20 with a delta of -40
				// gives -20; she moves to stage 0, yet the action is still refused.
				setStage(0, null, 2);
				say(Texts.phewText, "rot");
				say(Texts.tiredText, "rot");
				r = false;
			} else if (fitness + deltaFitness < -10 && deltaFitness < 0) {
				say(Texts.iAmStillText, "rot");
				say(Texts.notFitEnoughText, "rot");
				r = false;
			} else if (food < 200 && deltaEnergy < 0) {
				// Food or drink below 200 blocks any action that costs energy, even one that would
				// also restore that need.
				say(Texts.tooHungryText, "rot");
				r = false;
			} else if (drink < 200 && deltaEnergy < 0) {
				say(Texts.tooThirstyText, "rot");
				r = false;
			} else {
				// success!
				money += deltaMoney;// update player money
				// Deltas are added without clamping, so levels can pass maxValue.
				food += deltaFood;
				drink += deltaDrink;
				fitness += deltaFitness;
				energy += deltaEnergy;
				trainingCount += deltaTrainingCount;
				// Any positive mode refills the boredom counter rest to 100.
				if (mode > 0) {
					rest = 100;
				}
				r = true;
			}
		}

		return r;
	}

	/**
	 * Girl is deciding what to do ...
	 */
	public boolean decideAction() {
		// Each setStage call overwrites result, so it reports only whether the last switch in this
		// pass changed the stage.
		boolean result = false;
		// Awake and either in stage 0 with food and drink above 500 and energy above 400, or in
		// stage 5 with rest above 20, she moves to stage 1 or 2 at even odds.
		if (!asleep && ((stage == 0 && food > 500 && drink > 500 && energy > 400)
				|| (stage == 5 && rest > 20))) {
			if (chance(2)) {
				result = setStage(1, null, 2);
			} else {
				result = setStage(2, null, 2);
			}
		}
		// Each call lowers every countdown by one; a slot below 1 is instead refilled to 7 to 16
		// and runs its behaviour.
		for (int i = 0; i < cooldowns.length; i++) {
			if (cooldowns[i] < 1) {
				cooldowns[i] = 7 + randomBelow(10);
				if (!asleep) {
					// A firing slot adds one to every countdown, its own fresh value included, so
					// a refill of 10 becomes 11 and the others are pushed back a step.
					for (int v = 0; v < cooldowns.length; v++) {
						cooldowns[v]++;
					}
					switch (i) {
					case 0:
						// At most one line per firing: below 200 always, below 500 half the time,
						// below 700 one time in three.
						if (food < 200) {
							say(Texts.starvingText, "rot");
						} else if (food < 500 && chance(2)) {
							say(Texts.haveHungerText, "weiss");
						} else if (food < 700 && chance(3)) {
							say(Texts.hungryText, "weiss");
						}
						// probability of feeding (food)
						if (food < 500 && randomBelow(1000) > food) {
							result = setStage(0, null, 1);
						}
						break;
					case 1:
						if (drink < 300) {
							say(Texts.dehydratedText, "rot");
						} else if (drink < 500 && chance(2)) {
							say(Texts.haveThirstText, "weiss");
						} else if (drink < 700 && chance(3)) {
							say(Texts.thirstyText, "weiss");
						}
						// Same rule as for food, though the urgent line starts below 300 instead
						// of 200.
						if (drink < 500 && randomBelow(1000) > drink) {
							result = setStage(0, null, 1);
						}
						break;
					case 2:
						// say fitness need
						if (fitness > 800 && energy > 400) {
							say(Texts.needTrainingText, "gruen");
						} else if (fitness > 500 && energy > 400
								&& chance(2)) {
							// have mood to train, encourage player to train
							// her
							if (randomBelow(10) < 4) {
								say(Texts.imFitText, "weiss");
							} else {
								say(this.pickPhrase("neutral"), "weiss");
							}
						} else if (fitness > 400 && energy > 400
								&& chance(2)) {
							// want to be trained
							say(Texts.trainMeText, "weiss");
						}
						break;
					case 3:
						// tired enough to rest
						if (energy < 300) {
							result = setStage(0, null, 2);
							say(Texts.exhaustedText, "rot");
						}
						// mood to start/continue working out
						if (fitness > 600 && energy > 600) {
							if (stage == 3) {
								// been training already
								if (chance(2)) {
									result = setStage(4, null, 2);
									if (fitness > 600) {
										say(Texts.trainMeText, "rot");
									}
								}
							} else {
								// want to train
								if (fitness > randomBelow(1000)) {
									result = setStage(3, null, 2);
									if (fitness > 800) {
										say(Texts.trainMeText, "rot");
									}
								}
							}
						}
						break;
					case 4:
						// Tested from the lowest threshold up, and each match breaks out, so only
						// one line is spoken; rest of 150 or more says nothing here.
						if (rest < 0) {
							say(Texts.leavingText, "lila");
							result = setStage(5, null, 1);
							break;
						}
						if (rest < 40) {
							say(Texts.sleepSoonText, "lila");
							result = setStage(5, null, 1);
							break;
						}
						if (rest < 60) {
							say(Texts.boringText, "lila");
							break;
						}
						if (rest < 80) {
							say(Texts.imStillHereText, "lila");
							break;
						}
						if (rest < 150) {
							say(this.pickPhrase("neutral"), "weiss");
						}
						break;
					case 5:
						// One firing in eight clears the screen and prints three lines ending with
						// the clock formatted by say("/time").
						if (this.chance(8)) {
							say("/clear", "");
							say(Texts.knowEachOtherText, "gruen");
							say("jetzt schon seit", "gruen");
							say("/time", "gruen");
						}
						// Rest above 190 counts as content, rest from 51 to 190 as neutral.
						if (energy > 500 && drink > 500 && food > 500) {
							// playing with girl in her mood
							if (rest > 190) {
								// nice trainer
								if (chance(2)) {
									result = setStage(3, null, 1);
								}
								say(this.pickPhrase("zufrieden"), "gruen");
							} else if (rest > 50) {
								// "things are going well"
								if (randomBelow(1000) < wellbeing()) {
									say(this.pickPhrase("neutral"), "gelb");
								}
								// From stage 1 half the time to 2, from any other stage one time
								// in three to 1, and from stage 8 always.
								if (stage == 1) {
									if (chance(2)) {
										result = setStage(2, null, 2);
									}
								} else if ((stage != 1 && chance(3))
										|| stage == 8) {
									result = setStage(1, null, 2);
								}
							}
						}
						// Checked only when slot 5 fires while awake: food or drink at or below 0,
						// or rest below -200, moves her to stage 5 and ends the session.
						if (food <= 0 || drink <= 0 || rest < -200) {
							result = setStage(5, null, 2);
							endSession();
						}
					}
				} else {
					// A fired slot is still refilled, but asleep it only snores half the time and
					// the other countdowns are not pushed back.
					if (chance(2)) {
						say("ZZZZzzz...", "grau");
					}
				}
			} else {
				cooldowns[i]--;
			}
		}
		return result;
	}

	/**
	 * Colors map to RGB as rot 255,0,0, gelb 255,255,0, grau 150,150,150, lila 255,0,255, gruen
	 * 0,255,0 and blau 140,100,255; any other name, the empty string included, leaves white.
	 */
	public void say(String message, String color) {
		int red = 255;
		int green = 255;
		int blue = 255;
		int slot = -1;
		int mostOldTime = 1000;
		int longestTTL = -1000;
		int oldest = -1;
		int newest = -1;
		int step = 12;
		if (color.equals("rot")) {
			green = 0x000000;
			blue = 0x000000;
		} else if (color.equals("gelb")) {
			blue = 0x000000;
		} else if (color.equals("grau")) {
			red = 0x96;
			green = 0x96;
			blue = 0x96;
		} else if (color.equals("lila")) {
			green = 0x0;
		} else if (color.equals("gruen")) {
			red = 0x000000;
			blue = 0x000000;
		} else if (color.equals("blau")) {
			red = 0x8C;
			green = 0x64;
		}

		// Clock 1500 gives 1 day, (1500-1440)/60 = 1 hour and 0 minutes.
		if (message.equals("/time")) {
			int days = clock / (24 * 60);
			int hours = (clock - days * 24 * 60) / 60;
			int minutes = clock - hours * 60 - days * 24 * 60;
			message = "" + days + " " + Texts.dayAbbrev +", " + hours + " "
					+ Texts.hourAbbrev +", " + minutes + " " + Texts.minuteAbbrev ;
			
		} else if (message.equals("/highscore")) {
			int days = bestTime / (24 * 60);
			int hours = (bestTime - days * 24 * 60) / 60;
			int minutes = bestTime - hours * 60 - days * 24 * 60;
			
			message = ""+ days + " " + Texts.dayAbbrev + ", " + hours
					+ " " + Texts.hourAbbrev + ", " + minutes + " " + Texts.minuteAbbrev ;
		}

		// Tested after the /time and /highscore substitution; it frees every slot and stores no
		// text.
		if (message.equals("/clear")) {
			/* delete all messages */
			for (int i = 0; i < messages.length; i++) {
				messages[i].timeLeft = -1000;
				messages[i].used = false;
			}
		} else {
			// Tracks the last free slot, the used slot with the smallest timeLeft and the largest
			// timeLeft; mostOldTime starts at 1000, above the 100 cap, so any used slot can be
			// picked as oldest, and it is overwritten when all six are used.
			for (int i = 0; i < messages.length; i++) {
				if (messages[i].used) {
					if (messages[i].timeLeft < mostOldTime) {
						mostOldTime = messages[i].timeLeft;
						oldest = i;
					}
					if (messages[i].timeLeft > longestTTL) {
						longestTTL = messages[i].timeLeft;
						newest = i;
					}
				} else {
					slot = i;
				}
			}
			if (slot == -1) {
				slot = oldest;
			}
			messages[slot].text = message;
			messages[slot].used = true;
			messages[slot].red = red;
			messages[slot].green = green;
			messages[slot].blue = blue;
			// Each new line lives 12 longer than the longest-lived one, capped at 100, so lines
			// fade in the order said; a newest slot at 40 gives 52. With no used slot at -12 or
			// above it starts at 0.
			if (longestTTL < step * -1) {
				messages[slot].timeLeft = 0;
			} else {
				messages[slot].timeLeft = longestTTL + step;
				if (messages[slot].timeLeft > 100) {
					messages[slot].timeLeft = 100;
				}
			}
		}
	}

	/**
	 * Each call lowers a used slot's timeLeft by one whatever ticks is; ticks only sets how far
	 * below zero it may go, so with ticks 1 a slot at 0 drops to -1 and is freed on the next call.
	 */
	public void decayMessages(int ticks) {
		for (int i = 0; i < messages.length; i++) {
			if (messages[i].used) {
				if (messages[i].timeLeft > ticks * -1) {
					messages[i].timeLeft--;
				} else {
					messages[i].timeLeft = -1000;
					messages[i].used = false;
				}
			}
		}
	}

	/**
	 * Picks a random phrase for the given mood
	 * 
	 * @param mood
	 * @return
	 */
	public String pickPhrase(String mood) {
		String result = "Ich habe nix zu sagen";
		// mood is compared by reference with ==, so it matches string literals like those used in
		// this class, while an equal string built at runtime may not match and then gets the
		// default text; einsam and toll return an empty string.
		if (mood == "zufrieden") {
			switch (Math.abs(random.nextInt() % 5)) {
			case 0:
				result = Texts.reallyNiceText;
				break;
			case 1:
				result = Texts.greatTrainerText;
				break;
			case 2:
				result = Texts.greatTrainingText;
				break;
			case 3:
				result = Texts.goodPlanText;
				break;
			case 4:
				result = Texts.greatWorkoutText;
				break;
			}
		} else if (mood == "neutral") {
			switch (Math.abs(random.nextInt() % 5)) {
			case 0:
				result = Texts.whatNextText;
				break;
			case 1:
				result = Texts.nextExerciseText;
				break;
			case 2:
				result = Texts.waitingText;
				break;
			case 3:
				result = Texts.finishedYetText;
				break;
			case 4:
				result = Texts.letsGoText;
				break;
			}
		} else if (mood == "einsam") {
			switch (Math.abs(random.nextInt() % 5)) {
			case 0:
				result = "";
				break;
			case 1:
				result = "";
				break;
			case 2:
				result = "";
				break;
			case 3:
				result = "";
				break;
			case 4:
				result = "";
				break;
			}
		} else if (mood == "lecker") {
			switch (Math.abs(random.nextInt() % 5)) {
			case 0:
				result = Texts.thatWasGoodText;
				break;
			case 1:
				result = Texts.tastyText;
				break;
			case 2:
				result = Texts.neededThisText;
				break;
			case 3:
				result = Texts.thatHelpedText;
				break;
			case 4:
				result = Texts.thanksText;
				break;
			}
		} else if (mood == "toll") {
			switch (Math.abs(random.nextInt() % 5)) {
			case 0:
				result = "";
				break;
			case 1:
				result = "";
				break;
			case 2:
				result = "";
				break;
			case 3:
				result = "";
				break;
			case 4:
				result = "";
				break;
			}
		}
		return result;
	}

	/**
	 * Switches to the given stage
	 * 
	 * @param stage
	 * @param animal
	 * @param weight
	 * @return true if the stage changed
	 */
	public boolean setStage(int stage, String animal, int weight) {
		if (weight > 5) {
			weight = 5;
		}
		// Asking for the current stage again leaves it and returns false.
		if (this.stage != stage) {
			this.stage = stage;
			return true;
		}
		return false;
	}

	/**
	 * finish this session
	 */
	public void endSession() {
		// applyChange acts only in state 1, so from here every action is refused without a
		// message.
		state = 5;
		say("/clear", "");// wipe all of the messages
	}

	/**
	 * returns true with a probability of 1/value
	 * 
	 * @param value
	 * @return
	 */
	public boolean chance(int value) {
		// For example chance(2) is true about half the time and chance(8) about one time in eight.
		if (Math.abs(random.nextInt() % value) == 0) {
			return true;
		}
		return false;
	}

	/**
	 * returns the absolute value of a random integer modulo n
	 * 
	 * @param n
	 * @return
	 */
	public int randomBelow(int n) {
		return Math.abs(random.nextInt() % n);
	}

	/**
	 * average of energy, drink, food and fitness
	 * 
	 * @return
	 */
	public int wellbeing() {
		// Integer division truncates; 1000, 700, 700 and 1 give 2401/4 = 600.
		return (energy + drink + food + fitness) / 4;
	}
}
