class ActionInfo {
	String label;
	int foodDelta;
	int drinkDelta;
	int fitnessDelta;
	int energyDelta;
	int trainingDelta;
	int moneyDelta;
	int cooldown;
	int maxCooldown;

	public ActionInfo(String label, int moneyDelta, int foodDelta,
			int fitnessDelta, int energyDelta, int trainingDelta,
			int drinkDelta, int cooldown) {
		this.label = label;// label like "Snack geben"
		this.foodDelta = foodDelta;
		this.drinkDelta = drinkDelta;
		this.fitnessDelta = fitnessDelta;
		this.energyDelta = energyDelta;
		this.trainingDelta = trainingDelta;
		this.moneyDelta = moneyDelta;
		this.cooldown = cooldown;
		maxCooldown = 1000;
	}
}
