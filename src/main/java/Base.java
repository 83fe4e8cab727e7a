public final class Base {
	
	public byte team;
	public Character[] attackers;
	public Character[] defenders;
	public Point position;
	public String label;
	private byte alive;
	public byte kind;
	
	public Base(byte knd, byte tm, Point p) {
		label = "B" + knd;
		team = tm;
		// There may be max 4 defenders 
		defenders = new Character[4];
		// The same amount of attackers are supported
		attackers = new Character[4];
		position = p;
		alive = 0;
		kind = knd;
	}
	// adds unit either to defenders or attackers, depending on its kind
	public final void addUnit(Character chr) {
		if (chr.kind == 0) {
			for (int i = 0; i < defenders.length; i++)
				if (defenders[i] == null) {
					defenders[i] = chr;
					break;
				}
		}
		if (chr.kind == 1) {
			// attackers are hidden
			chr.visible = false;
			for (int i = 0; i < attackers.length; i++)
				if (attackers[i] == null) {
					attackers[i] = chr;
					return;
				}
		}
	}
	// counts how many attackers are alive at this base
	public final byte countAlive(){
		alive = 0;
		
		for (int i = 0; i < attackers.length; i++)
			if (attackers[i] != null && attackers[i].active) 
				alive++;
		return alive;
	}
}
