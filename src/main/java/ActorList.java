/*
 * Holds Character actors in a Vector, and each updateAndPaint call updates and then draws them in
 * list order. First, an active, visible, unpaired kind-2 actor takes a matching kind-0 actor as
 * leader, and both are marked following so neither pairs again.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ActorList {
    public Vector sprites = null;

    public ActorList() {
        this.sprites = new Vector(30);
    }

    public final void updateAndPaint(Graphics graphics) {
        for(int i = 0; i < this.sprites.size(); ++i) {
            Character actor;
            if ((actor = (Character)this.sprites.elementAt(i)).kind == 2 && !actor.following && actor.active && actor.visible) {
                // pair this actor with the first free kind-0 actor within 20 units
                for(int j = 0; j < this.sprites.size(); ++j) {
                    Character other;
                    // This is a square test, not a circle: gaps of 20 and 20 pair, but gaps of 21
                    // and 0 do not.
                    if ((other = (Character)this.sprites.elementAt(j)).kind == 0 && !other.following && other.active && other.visible && Math.abs(actor.x - other.x) <= 20 && Math.abs(actor.y - other.y) <= 20) {
                        actor.following = true;
                        actor.leader = other;
                        other.following = true;
                        break;
                    }
                }
            }

            actor.update();
            actor.draw(graphics);
        }

    }
}
