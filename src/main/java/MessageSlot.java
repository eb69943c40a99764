class MessageSlot {
	String text;// text to display
	boolean used = false;// is this slot currently in use?
	int timeLeft;// time to live of a message (counts down)
	int red = 255;
	int green = 255;
	int blue = 255;

	public MessageSlot() {
		text = "leer";
		// -1000 marks an empty slot; say and decayMessages reset freed slots to it.
		timeLeft = -1000;
		used = false;
	}
}
