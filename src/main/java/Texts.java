/**
 * Holds the German user-facing strings as non-final static fields; Girl's spoken lines and time
 * formatting and the MIDlet's help form read them by name, so editing one changes every use.
 */
class Texts {
	static String ageLabel = "Alter";
	static String dayLabel = "Tag";
	/**
	 * Girl.say joins these three into the /time and /highscore output, each number followed by its
	 * abbreviation, separated by commas.
	 */
	static String dayAbbrev = "T";
	static String hourAbbrev = "Std";
	static String minuteAbbrev = "min";
	static String secondAbbrev = "S";
	
	static String foodLabel = "Nahrung";
	static String drinkLabel = "Flüssigkeit";
	static String fitnessLabel = "Fitness";
	static String objectLabel = "Objekt";
	static String actionLabel = "Aktion";
	static String optionsLabel = "Optionen";
	static String saveAndExitLabel = "Speichern&Ende";
	static String infoLabel = "Infos";
	static String helpLabel = "Hilfe";
	static String restartLabel = "Neu starten";

	static String restartHint = "bitte neustarten";
	static String restartedMessage = "neu gestartet!";
	static String notEnoughEnergy = "zuwenig Energie";
	static String notAvailable = "Nicht verfügbar";
	static String tooMuch = "zuviel";
	static String noDesire = "keine Lust";
	static String nothing = "nichts";
	static String highscoreLabel = "Highscore";


	static String giveSnackCommand ="Snack geben";
	static String giveDrinkCommand ="Getränk geben";
	static String staminaLabel ="Ausdauer";
	static String saveCommand ="speichern";
	static String restartCommand ="neustarten";
	static String infoCommand ="Infos";
	static String exitLabel = "beenden";
	static String backCommand = "zurück";
	static String breakLabel = "Pause";
	static String helpCommand = "Hilfe";
	static String showHighscoreCommand = "Highscore zeigen";
	static String resetHighscoreCommand = "Highscore zurücksetzen";
	static String lemonadeLabel = "Limonade";
	static String energyDrinkLabel = "Energydrink";
	static String knowEachOtherSinceText="Wir kennen uns seit";
	static String welcomeText = "Willkommen bei";
	static String gameTitle = "FitnessBabe";
	
	static String girlName = "Holly";
	static String tempoLabel = "Tempo";
	
	static String yesPleaseText = "Ja, bitte?";
	static String savedText = "Gespeichert";
	static String knewEachOtherText = "Wir kannten uns";
	/**
	 * Printed by decideAction's slot 5 after clearing the screen, followed by a literal line and
	 * the formatted clock.
	 */
	static String knowEachOtherText = "Wir kennen uns";
	/**
	 * Shown with notFitEnoughText as two lines when an action would leave fitness below -10.
	 */
	static String iAmStillText = "Ich bin noch";
	static String notFitEnoughText = "nicht fit genug";
	/**
	 * Refusal when fitness is above maxValue and the action adds more than 51 fitness.
	 */
	static String fitEnoughText = "Ich bin fit genug";
	static String canDoThatText = "Das kann ich";
	static String notYetText = "noch nicht";
	static String firstOnText = "Erst am ";
	static String trainingDayText = "Trainingstag";
	static String tomorrowShowText = "Morgen zeige ich";
	static String maybeMoreText = "vielleicht mehr";
	/**
	 * Shown with tiredText when an action would leave energy below -10; she is also sent to stage
	 * 0.
	 */
	static String phewText = "Puh!";
	static String tiredText = "Ich bin zu müde...";
	/**
	 * Shown with thenPleasureText after clearing the screen when an action adds more than 99
	 * energy while energy exceeds 400; the leading space is part of the displayed line.
	 */
	static String firstWorkText = " Erst die Arbeit";
	static String thenPleasureText = "dann das Vergnügen!";
	static String feelsGoodText = "Das tut gut";
	/**
	 * Spoken when decideAction's slot 3 finds energy below 300.
	 */
	static String exhaustedText = "Ich bin erschöpft";
	/**
	 * Spoken in white as slot 2's lowest fitness band and in red when slot 3 moves her into or on
	 * from training.
	 */
	static String trainMeText = "trainiere mich!";
	/**
	 * Spoken 4 times in 10 in slot 2's band for fitness above 500; otherwise a neutral phrase is
	 * used.
	 */
	static String imFitText = "Ich bin fit";
	static String needTrainingText = "Ich brauche Training";
	/**
	 * Hunger lines from mild to urgent: hungryText below 700 food one time in three,
	 * haveHungerText below 500 half the time, starvingText below 200 always.
	 */
	static String hungryText = "Ich bin hungrig";
	static String haveHungerText = "Ich habe hunger";
	static String starvingText = "Ich bin am verhungern";
	/**
	 * Thirst lines follow the same pattern, but dehydratedText already starts below 300 drink.
	 */
	static String thirstyText = "Ich bin durstig";
	static String haveThirstText = "Ich habe durst";
	static String dehydratedText = "Ich bin am verdursten";
	/**
	 * Refusal when an action would take money below zero.
	 */
	static String notEnoughMoneyText = "nicht genug Geld";
	/**
	 * Refusals when food, or drink for noThirstText, is above maxValue and the action would add
	 * more.
	 */
	static String noHungerText = "Ich habe keinen Hunger";
	static String noThirstText = "Ich habe keinen Durst";
	/**
	 * Boredom lines by rest: imStillHereText below 80, boringText below 60, sleepSoonText below 40
	 * and leavingText below 0, the last two also sending her to stage 5.
	 */
	static String imStillHereText = "Ich bin auch noch da!";
	static String boringText = "Ist das öde!";
	static String sleepSoonText = "Ich schlaf gleich ein";
	static String leavingText = "Ich glaub ich gehe...";
	static String exhaustedLine1 = "ich suche mir einen";
	static String exhaustedLine2 = "neuen Trainer";
	static String starvedLine1 = "Ich verhungere doch ";
	static String starvedLine2 = "nicht wegen dir!";
	static String dehydratedLine1 = "Ich verdurste doch";
	static String dehydratedLine2 = "nicht wegen dir!";
	static String snackLabel = "Snack";
	/* commands */
	static String drinkItemLabel = "Getränk";
	static String warmupLabel = "Aufwärmen";
	static String bodybuildingLabel = "Bodybuilding";
	static String wellnessLabel = "Wellness";
	/* objects */
	static String muesliBarLabel = "Müsliriegel";
	static String saladLabel = "Salat";
	static String turkeyCutletLabel = "Putenschnitzel";
	static String appleLabel = "Apfel";
	static String waterLabel = "Wasser";
	static String energyDrinkItemLabel = "Energydrink";
	static String milkLabel = "Milch";
	static String orangeJuiceLabel = "Orangensaft";
	static String ergometerLabel = "Ergometer";
	static String gymnasticsLabel = "Gymnastik";
	static String gymnastics2Label = "Gymnastik 2";
	static String climbingLabel = "Klettern";
	static String barbellLabel = "Langhantel";
	static String legExtensionLabel = "Beinstrecken";
	static String benchPressLabel = "Bankdruecken";
	static String torsoTwistLabel = "Rumpfdrehen";
	static String swimmingLabel = "Schwimmen";
	static String showerLabel = "Duschen";
	static String whirlpoolLabel = "Whirlpool";
	static String relaxLabel = "Entspannen";
	static String pauseText = "Pause";
	static String infoMenuLabel = "Infos";
	static String bestTimeLabel = "Bestzeit";
	static String bestTimeResetLabel="Bestzeit zurücks";
	static String statusLabel = "Status";
	static String saveLabel = "Speichern";
	static String restartMenuLabel = "Neustarten";
	static String helpMenuLabel = "Hilfe";
	static String leaveLabel = "Verlassen";
	static String changeTempoLabel = "Tempo ändern";
	/**
	 * This and the next four form the pool pickPhrase draws from for zufrieden, spoken when rest
	 * is above 190.
	 */
	static String reallyNiceText = "Wirklich toll hier!";
	static String greatTrainerText = "Du bist ein super Trainer";
	static String greatTrainingText = "Echt super Training";
	static String goodPlanText = "Ein guter Traingsplan";
	static String greatWorkoutText = "Tolles Training!";
	/**
	 * This and the next four form the neutral pool, drawn at random by several decideAction slots.
	 */
	static String whatNextText = "Was kommt jetzt?";
	static String nextExerciseText = "Nächste Übung bitte!";
	static String waitingText = "Ich warte...";
	static String finishedYetText = "Sind wir schon fertig?";
	static String letsGoText = "Los gehts!";
	static String thatWasGoodText = "Das war gut";
	static String tastyText = "Lecker";
	static String neededThisText = "Das hab ich gebraucht";
	static String thatHelpedText = "Das tat gut";
	static String thanksText = "Dank dir";

	/* highscore
	*/
	static String yourBestResultText = "Dein bestes Ergebnis";
	static String isAtText = "liegt bei";
	static String resetDoneText = "zurückgesetzt!";
	/**
	 * Refusals when food, or drink for tooThirstyText, is below 200 and the action costs energy.
	 */
	static String tooHungryText = "Ich bin zu hungrig!";
	static String tooThirstyText = "Ich bin zu durstig!";
	/* info / HELP*/
	static String introText ="Deine Aufgabe als Hollys ganz privater Fitnesstrainer "   
				+ "ist unkompliziert aber keineswegs langweilig.\n"
					+ "Oberstes Gebot ist:\nHalt sie Fit, "
					+ "sonst sucht sie sich einen neuen Coach!\n"
					+ "Wie du das anstellst? Ganz einfach: \n"
					+ "Um mit dem Training beginnen zu können, musst du sie mit einigen "
					+ "Übungen aufwärmen, wobei du ihr leibliches Wohl nicht "
					+ "vernachlässigen solltest.";
	
	/**
	 * The MIDlet appends this directly after introText, with nothing inserted between them, as the
	 * single text item of its help form.
	 */
	static String helpBodyText = "Gönn' ihr also ab und zu einen Müsliriegel oder Orangensaft. Aber auch "
					+ "ein gut durchtrainiertes Girl kann nicht ewig an Ihrer Figur "
					+ "arbeiten … Nach getaner Arbeit wird Holly nicht auf ein entspannendes "
					+ "Bad verzichten wollen. Zu beachten ist, dass einige Aktionen erst nach "
					+ "einer bestimmten Trainingszeit (automatisch) frei geschaltet werden.\n"
					+ "Sei immer höflich und zuvorkommend zu Holly, dann werdet ihr ganz "
					+ "sicher viel Spaß miteinander haben.";
	static String gameOverTitle = "SpielENDE";
}
