/*
 * Drives battles through the running game: each test starts a map, places groups with arrive or
 * changes fields inside frozen, then waits on screenMode, the message lines, sounds or
 * world.battles. It then checks health, experience, side and ownership. fixedRandom makes every
 * draw return one value, so each strike's damage can be traced to an exact number. Side 10 is the
 * player's and 11 the opponent's, as the houses of level one show.
 */
import org.junit.Test;

import static org.junit.Assert.*;

/** Battles, violent clients, the opponent's moves and the sounds they play. */
public class BattleTest extends GameTestBase {

    @Test
    public void aGroupReachingTheOpponentsHouseFightsAndTakesIt() {
        startMap();
        Base house = world.houses[2];
        Character guard = house.attackers[0];
        // Only the first guard stays active, with 10 health, so the battle is expected to end
        // after the single strike below.
        guard.health = 10;
        house.attackers[1].active = false;
        house.attackers[2].active = false;
        Character hero = boy(10);
        hero.weapon = 10;
        // Victory is expected to add 5 to this 305.
        hero.experience = 305;
        arrive(new Character[] {hero, null, null, null}, 10, house);
        waitFor("the battle", () -> world.screenMode == 7);
        assertSame(hero, world.pickedBoy);
        // The first FIRE moves the pick from the hero to the opponent's units, starting at the
        // guard; the second FIRE strikes her.
        press(FIRE);
        assertSame(guard, world.pickedGirl);
        press(FIRE);
        expectMessage("VICTORY!");
        assertEquals("YOU GAIN THE BROTHEL", world.messageLine2);
        assertFalse(guard.active);
        assertEquals(305 + 5, hero.experience);
        // Winning gives the house to side 10, puts the hero in its first attacker slot and turns
        // every slot, inactive ones too, to side 10.
        assertEquals(10, house.team);
        assertSame(hero, house.attackers[0]);
        for (Character slot : house.attackers) {
            assertEquals(10, slot.side);
        }
    }

    @Test
    public void strikesMissOrDealAShareOrAllOfTheWeaponsDamageAndEarnExperienceWithSounds() {
        startMap();
        Base house = world.houses[2];
        Character target = house.attackers[0];
        Character hero = boy(10);
        // The listeners are attached before the battle so an end of media during it is caught.
        boolean[] missed = playedThrough(world.missSound);
        boolean[] shot = playedThrough(world.gunSound1);
        // With every draw at 5 the first strike is expected to miss: no damage and no experience.
        world.random = fixedRandom(5);
        arrive(new Character[] {hero, null, null, null}, 10, house);
        waitFor("the battle", () -> world.screenMode == 7);

        // FIRE moves the pick to the house's units; RIGHT then LEFT shows the pick moving to the
        // second attacker and back.
        press(FIRE);
        press(RIGHT);
        assertSame(house.attackers[1], world.pickedGirl);
        press(LEFT);
        assertSame(target, world.pickedGirl);
        press(FIRE);
        assertEquals(100, target.health);
        assertEquals(0, hero.experience);
        waitFor("the miss sound", () -> missed[0]);
        // Waiting for the player's turn lets the opponent's reply finish before the next strike.
        waitFor("the player's turn", () -> world.playerTurn);

        // A draw of 30 is expected to cost 30 * 20 / 60 = 10 health, 100 to 90, and give 1
        // experience.
        world.random = fixedRandom(30);
        press(FIRE);
        press(FIRE);
        assertEquals(100 - 30 * 20 / 60, target.health);
        assertEquals(1, hero.experience);
        waitFor("the shot sound", () -> shot[0]);
        waitFor("the player's turn", () -> world.playerTurn);

        // With a draw of 59 and experience 10 the loss is expected to be 10 + 20 = 30, leaving 70
        // health, and experience to rise by 2.
        world.random = fixedRandom(59);
        hero.experience = 10;
        press(FIRE);
        press(FIRE);
        assertEquals(100 - 10 - 20, target.health);
        assertEquals(10 + 2, hero.experience);
    }

    @Test
    public void aBoyKilledBeforeHisTurnIsNotPickedAfterTheOpponentsMove() {
        startMap();
        Character weak = boy(10);
        Character strong = boy(10);
        // The weak boy has 1 health and is picked first.
        weak.health = 1;
        strong.experience = 100;
        world.random = fixedRandom(30);
        arrive(new Character[] {weak, strong, null, null}, 10, world.houses[2]);
        waitFor("the battle", () -> world.screenMode == 7);
        assertSame(weak, world.pickedBoy);
        // Striking with the strong boy leaves the weak one to the opponent's move, which is
        // expected to kill him.
        press(RIGHT);
        assertSame(strong, world.pickedBoy);
        press(FIRE);
        press(FIRE);
        waitFor("the player's turn", () -> world.playerTurn);
        assertFalse(weak.active);
        // After that move the pick stays on the living boy, not on the dead one.
        assertSame(strong, world.pickedBoy);
    }

    @Test
    public void aViolentClientKillsTheGirlHeFollowsHomeWhenNoBoyDefendsHer() {
        startMap();
        Base house = world.houses[0];
        Character girl = house.defenders[0];
        // Both changes land in one frame: no boy at home, and the client meeting the girl has
        // hasSpecial, which clientMeeting had cleared.
        frozen(() -> {
            house.attackers[0].active = false;
            clientMeeting(girl).hasSpecial = true;
        });
        waitFor("the battle", 40000, () -> world.screenMode == 7);
        expectMessage("DEFEATED!");
        assertEquals("CLIENT KILLED A GIRL", world.messageLine2);
        assertFalse(girl.active);
        // The girl dies, yet the house stays on side 10.
        assertEquals(10, house.team);
    }

    @Test
    public void theOpponentAttacksTheWeakestHouseOnTimeWithTheBell() {
        startMap();
        Base source = world.houses[2];
        boolean[] rang = playedThrough(world.bellSound);
        // battleTimer is set inside frozen so the loop reads 3199 on its next frame.
        frozen(() -> set(world, "battleTimer", 3199));
        waitFor("the attack", () -> !world.battles.isEmpty());
        Projectile raid = (Projectile) world.battles.elementAt(0);
        // The raid is side 11, targets houses[0] and takes two boys from the source, which keeps
        // one.
        assertEquals(11, raid.side);
        assertSame(world.houses[0], raid.target);
        assertEquals(2, raid.countAlive());
        assertEquals(1, source.countAlive());
        waitFor("the bell", () -> rang[0]);
    }

    @Test
    public void theTimedAttackLeavesTheGameRunningWhenTheBellFailedToLoad() {
        startMap();
        frozen(() -> {
            // With bellSound null the attack must still be created.
            world.bellSound = null;
            set(world, "battleTimer", 3199);
        });
        waitFor("the attack", () -> !world.battles.isEmpty());
        // battleTimer rising above 0 again shows the map loop kept running after the attack.
        waitFor("the next map frame", () -> (Integer) get(world, "battleTimer") > 0);
    }

    @Test
    public void withNoUnitsAndUnderTenDollarsTheOpponentAttacksOnce() {
        startMap();
        frozen(() -> {
            // No money and no active unit in either player house.
            world.money = 0;
            for (int i = 0; i < 2; i++) {
                for (Character unit : world.houses[i].defenders) {
                    unit.active = false;
                }
                for (Character unit : world.houses[i].attackers) {
                    unit.active = false;
                }
            }
        });
        waitFor("the attack", () -> world.battles.size() == 1);
        // Half a second more shows no second attack is added.
        pause(500);
        assertEquals(1, world.battles.size());
    }

    @Test
    public void reinforcementsReviveAnOpponentBoyAndFromLevelFiveBoysGetBetterGuns() {
        startMap();
        Base house = world.houses[2];
        frozen(() -> {
            world.levelNumber = 5;
            world.random = fixedRandom(4);
            set(world, "recruitTimer", 999);
        });
        // All four attacker slots come alive, and the revived fourth boy is expected to have 40
        // experience.
        waitFor("the recruit", () -> house.countAlive() == 4);
        assertEquals(40, house.attackers[3].experience);
        for (Character boy : house.attackers) {
            // Each boy is waited for on its own, so an upgrade may come in a later frame than the
            // recruit.
            waitFor("the better gun", () -> boy.weapon == 3);
        }
    }
}
