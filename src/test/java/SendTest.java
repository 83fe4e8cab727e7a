/*
 * Checks sending boys between the player's houses. The picker sets the destination in
 * world.activeHouse and, on FIRE, the source in world.selectedHouse. FIRE adds the selected boy to
 * world.teamBoys, and the team menu in mode 6 sends the group or refuses. A sent group is a
 * Projectile in world.battles whose units join the house they reach.
 */
import org.junit.Test;

import static org.junit.Assert.*;

/** Sending boys from one house to another. */
public class SendTest extends GameTestBase {

    /** The picker with the second house as destination, then FIRE: the first house is the source. */
    void pickSecondHouseFromTheFirst() {
        openPicker();
        press(RIGHT);
        assertSame(world.houses[1], world.activeHouse);
        press(FIRE);
        assertSame(world.houses[0], world.selectedHouse);
    }

    @Test
    public void sentBoysTravelAndJoinTheOwnHouseTheyReach() {
        startMap();
        Base from = world.houses[0];
        Base to = world.houses[1];
        Character boy = from.attackers[0];
        pickSecondHouseFromTheFirst();
        assertSame(boy, world.selectedBoy);
        // FIRE puts the selected boy in the first team slot; in the team menu, DOWN, FIRE sends
        // him.
        press(FIRE);
        assertSame(boy, world.teamBoys[0]);
        pressKey1(6);
        press(DOWN);
        press(FIRE);
        expectMessage("BOYS HAS BEEN SENT");
        Projectile group = (Projectile) world.battles.lastElement();
        assertSame(boy, group.units[0]);
        assertSame(to, group.target);
        assertEquals(0, from.countAlive());

        // The group's walk is cut to its last step.
        group.active = false;
        // A new group with the same units is placed one step from the target, and DOWN, DOWN, FIRE
        // closes the team menu while it walks.
        arrive(group.units, 10, to);
        pressKey1(6);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        waitFor("the map", () -> world.screenMode == 1);
        expectMessage("BOYS ARRIVE TO " + to.label);
        // The target had one boy; with the arrival it has two.
        assertEquals(2, to.countAlive());
    }

    @Test
    public void teamPickingRefusesAnEmptyTeamABoyTwiceAFullTeamAndAFullDestination() {
        startMap();
        Base to = world.houses[1];
        pickSecondHouseFromTheFirst();
        pressKey1(6);
        // With teamBoys empty, sending is refused.
        press(DOWN);
        press(FIRE);
        expectMessage("NO BOY SELECTED");

        // These FIREs add the selected boy and then try to add him a second time.
        press(FIRE);
        press(FIRE);
        press(FIRE);
        expectMessage("BOY IS ALLREADY IN");

        // A boy in the fourth slot makes the team full.
        world.teamBoys[3] = boy(10);
        press(FIRE);
        expectMessage("4 BOYS MAX ALOUD");

        world.teamBoys[3] = null;
        // With every attacker slot of the destination active, no more boys fit there.
        for (Character slot : to.attackers) {
            slot.active = true;
        }
        press(FIRE);
        expectMessage("THERE ARE ALLREADY 4");
    }

    @Test
    public void choosingTheOnlyOwnedHouseAsDestinationStaysInThePicker() {
        startMap();
        // With houses[1] lost, choosing houses[0], the only owned house, as destination sets no
        // source and keeps the picker open.
        world.houses[1].team = 11;
        openPicker();
        assertSame(world.houses[0], world.activeHouse);
        press(FIRE);
        assertNull(world.selectedHouse);
        press(RIGHT);
        assertSame(world.houses[1], world.activeHouse);
        press(FIRE);
        assertSame(world.houses[0], world.selectedHouse);
    }

    @Test
    public void sendingAGroupToTheHouseItStartsFromIsRefused() {
        startMap();
        pickSecondHouseFromTheFirst();
        // The boy is added, then UP, FIRE in the team menu leads back to the picker, where two
        // RIGHTs make the source itself the destination; sending fails and adds no group.
        press(FIRE);
        pressKey1(6);
        press(UP);
        press(FIRE);
        press(RIGHT);
        press(RIGHT);
        assertSame(world.houses[0], world.activeHouse);
        assertNotNull(world.teamBoys[0]);
        pressKey1(6);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        expectMessage("ERROR ON SENDING BOYS");
        assertTrue(world.battles.isEmpty());
    }
}
