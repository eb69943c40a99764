/**
 * Plain record of one player action: a label, deltas to money, food, drink, fitness, energy and
 * training count, a mode flag, and a cooldown fixed at 1000.
 */
class ActionInfo {
	String label;
	int foodDelta;
	int mode;
	int drinkDelta;
	int fitnessDelta;
	int energyDelta;
	int moneyDelta;
	int trainingCountDelta;
	int maxCooldown;

	public ActionInfo(String label, int moneyDelta, int foodDelta,
			int drinkDelta, int fitnessDelta, int energyDelta,
			int mode, int trainingCountDelta) {
		this.label = label;// label like "Snack geben"
		this.foodDelta = foodDelta;
		this.mode = mode;
		this.drinkDelta = drinkDelta;
		this.fitnessDelta = fitnessDelta;
		this.energyDelta = energyDelta;
		this.moneyDelta = moneyDelta;
		this.trainingCountDelta = trainingCountDelta;
		maxCooldown = 1000;
	}
}
