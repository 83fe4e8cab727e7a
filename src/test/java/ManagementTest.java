/*
 * Checks the management screen and its shop through key presses. Tabs and rows move
 * world.selectedHouse, selectedGirl and selectedBoy, and FIRE opens and confirms panels. Results
 * are read from world.money, the units and the message lines. Each test starts on level one's map,
 * with 20 money and houses 0 and 1 on the player's side.
 */
import org.junit.Test;

import static org.junit.Assert.*;

/** Management of the owned houses and the shop. */
public class ManagementTest extends GameTestBase {

    @Test
    public void girlSkillUpgradeChargesTheNextLevelsCostUpToTheTopLevel() {
        startMap();
        openManagement();
        Character girl = world.selectedGirl;
        assertSame(world.houses[0].defenders[0], girl);
        // These three keys change neither money nor skill level.
        press(FIRE);
        press(RIGHT);
        press(FIRE);
        assertEquals(20, world.money);
        assertEquals(0, girl.skillLevel);

        // The next FIRE, FIRE buys the first level for all 20 of the money.
        press(FIRE);
        press(FIRE);
        expectMessage("UPGRADE SUCCESSFULL");
        assertEquals(0, world.money);
        assertEquals(1, girl.skillLevel);

        // The next level costs more than the 0 left, so the level stays at 1.
        press(FIRE);
        press(FIRE);
        expectMessage("NO ENOUGH MONEY");
        assertEquals(1, girl.skillLevel);

        // At level 3 a single FIRE already brings the no-update message.
        girl.skillLevel = 3;
        press(FIRE);
        expectMessage("NO UPDATE AVAILABLE");
    }

    @Test
    public void boysShopSellsTheWeaponOrTrainingPickedWithUpAndDown() {
        startMap();
        world.money = 100;
        openManagement();
        // RIGHT moves to the boys' tab, where the first house's first attacker is selected.
        press(RIGHT);
        Character boy = world.selectedBoy;
        assertSame(world.houses[0].attackers[0], boy);
        press(FIRE);
        // Three DOWN presses reach the row selling weapon 3 at weaponPrices[3].
        for (int i = 0; i < 3; i++) {
            press(DOWN);
        }
        press(FIRE);
        expectMessage("UPGRADE SUCCESSFULL");
        assertEquals(3, boy.weapon);
        assertEquals(100 - boy.weaponPrices[3], world.money);

        press(FIRE);
        // After four UP presses the row bought adds 15 experience, keeps weapon 3 and costs
        // weaponPrices[0].
        for (int i = 0; i < 4; i++) {
            press(UP);
        }
        press(FIRE);
        assertEquals(20 + 15, boy.experience);
        assertEquals(3, boy.weapon);
        assertEquals(100 - boy.weaponPrices[3] - boy.weaponPrices[0], world.money);
    }

    @Test
    public void leftAndRightWalkThroughTheTabsOfTheOwnedHousesAndUpDownThroughGirls() {
        startMap();
        openManagement();
        Base first = world.houses[0];
        Base second = world.houses[1];
        // The first RIGHT keeps the first house, so it only changes tab there; the second RIGHT
        // reaches the second house and its first girl.
        press(RIGHT);
        assertSame(first, world.selectedHouse);
        press(RIGHT);
        assertSame(second, world.selectedHouse);
        assertSame(second.defenders[0], world.selectedGirl);
        press(DOWN);
        assertSame(second.defenders[1], world.selectedGirl);
        // A second DOWN stays on defenders[1] instead of wrapping.
        press(DOWN);
        assertSame(second.defenders[1], world.selectedGirl);
        press(UP);
        assertSame(second.defenders[0], world.selectedGirl);
        // Two more RIGHTs stay on the second house, so the tabs end there; two LEFTs lead back to
        // the first house.
        press(RIGHT);
        press(RIGHT);
        assertSame(second, world.selectedHouse);
        press(LEFT);
        assertSame(second, world.selectedHouse);
        press(LEFT);
        assertSame(first, world.selectedHouse);
    }

    @Test
    public void shopSellsGirlsAndBoysWithinMoneyAndTheHousesCapacity() {
        startMap();
        openManagement();
        Base house = world.houses[0];
        // Key 1 opens the shop in mode 4; DOWN, FIRE, LEFT, FIRE buys a girl for 10, leaving 10 of
        // the 20.
        pressKey1(4);
        press(DOWN);
        press(FIRE);
        press(LEFT);
        press(FIRE);
        expectMessage("GIRL BUYED");
        assertEquals(10, world.money);
        assertTrue(house.defenders[1].active);

        // The shop opens on the row picked before, so no DOWN is needed; with 5 the girl is
        // refused and the third slot stays inactive.
        world.money = 5;
        pressKey1(4);
        press(FIRE);
        press(LEFT);
        press(FIRE);
        expectMessage("NO ENOUGH MONEY");
        assertFalse(house.defenders[2].active);

        // All four girl slots are now active, so the same row reports the limit.
        house.defenders[2].active = true;
        house.defenders[3].active = true;
        pressKey1(4);
        press(FIRE);
        expectMessage("4 GIRLS MAX ALOUD");

        // A boy costs 40 here, 100 to 60, and the house then has two living boys.
        world.money = 100;
        pressKey1(4);
        press(DOWN);
        press(FIRE);
        press(LEFT);
        press(FIRE);
        expectMessage("BOY BUYED");
        assertEquals(60, world.money);
        assertEquals(2, house.countAlive());

        // Boys on their way to the house take its places too.
        arrive(new Character[] {boy(10), boy(10), null, null}, 10, house);
        // The two boys at home and the two on their way make four, so another boy is refused.
        pressKey1(4);
        press(FIRE);
        expectMessage("4 BOYS MAX ALOUD");
    }

    @Test
    public void managementOpensWithNoPanelLeftOpenFromTheBoysTab() {
        startMap();
        openManagement();
        // The boys' panel is opened, then the shop's UP row leads back to the map.
        press(RIGHT);
        press(FIRE);
        pressKey1(4);
        press(UP);
        press(FIRE);
        waitFor("the map", () -> world.screenMode == 1);
        // At the top skill level this message shows that FIRE lands on the girls' tab, not on the
        // boys' panel opened before.
        world.houses[0].defenders[0].skillLevel = 3;
        openManagement();
        press(FIRE);
        expectMessage("NO UPDATE AVAILABLE");
    }

    @Test
    public void aHouseLostToTheOpponentGivesManagementTheNextOwnedHouse() {
        startMap();
        Base lost = world.houses[0];
        assertSame(lost, world.selectedHouse);
        // With its only boy inactive, the house falls to the opponent's single boy.
        lost.attackers[0].active = false;
        arrive(new Character[] {boy(11), null, null, null}, 11, lost);
        waitFor("the battle", () -> world.screenMode == 7);
        // With no boy at home the battle ends at once, under the attack's message.
        expectMessage("ENEMY TEAM");
        assertEquals(11, lost.team);
        // Losing the house clears selectedHouse; management then opens on houses[1], whose first
        // girl can be upgraded with the 20 money.
        assertNull(world.selectedHouse);
        for (Character slot : lost.attackers) {
            assertEquals(11, slot.side);
        }
        waitFor("the map", () -> world.screenMode == 1);
        openManagement();
        assertSame(world.houses[1], world.selectedHouse);
        press(FIRE);
        press(FIRE);
        expectMessage("UPGRADE SUCCESSFULL");
    }
}
