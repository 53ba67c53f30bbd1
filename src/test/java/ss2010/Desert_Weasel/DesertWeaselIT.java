/*
 * Runs the team's robots in real one-round battles through Arena and checks what the recorded turn
 * snapshots show: printed lines, bullet powers against distance, hits, driving, colours and
 * turning. Each fight blocks until its battle has ended, so tests use the shared engine one battle
 * after another. A few checks call the robots' message handler and angle method directly, outside
 * any battle.
 */
package ss2010.Desert_Weasel;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import robocode.MessageEvent;
import robocode.TeamRobot;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.RobotState;
import robocode.exception.RobotException;

/** The team's behaviour in real battles, with the robots from the jar in the robots folder. */
public class DesertWeaselIT
{
	/**
	 * The trailing commas let names be joined into one robot list, e.g. GAUCHO + DUCK gives
	 * "ss2010.Desert_Weasel.Gaucho_1,sample.SittingDuck"; DUCK has no comma, so it must come last.
	 */
	static final String GAUCHO = "ss2010.Desert_Weasel.Gaucho_1,", GIGGLE = "ss2010.Desert_Weasel.Giggle,",
			TEAM = "ss2010.Desert_Weasel.Desert_Weasel,", DUCK = "sample.SittingDuck";

	/** The team from its team file against a SittingDuck, all three in a line. */
	static Arena teamAgainstDuck() {
		// The tests read indexes 0 and 1 as the two teammates and 2 as the duck, all on y 300 at x
		// 100, 250 and 500.
		return Arena.fight(2000, TEAM + DUCK, 100, 300, 90, 250, 300, 90, 500, 300, 0);
	}

	/** Gaucho_1 and Giggle without the team; Giggle drives into Gaucho_1. */
	static Arena friendsAlone() {
		// Giggle starts 60 units west of Gaucho_1, at heading 135 degrees.
		return Arena.fight(60, GAUCHO + GIGGLE, 460, 300, 0, 400, 300, 135);
	}

	/** Checks each bullet of the shooter against the steps at 100 and 200, with a turn's drive of play. */
	static Set<Double> powers(Arena a, int shooter, int target) {
		Set<Double> powers = new HashSet<Double>();
		// Each bullet id is checked only once, against the distance in the turn it first appears.
		Set<Integer> seen = new HashSet<Integer>();
		for (int i = 0; i < a.turns.size(); i++)
			for (IBulletSnapshot b : a.turns.get(i).getBullets())
				if (b.getOwnerIndex() == shooter && seen.add(b.getBulletId())) {
					double d = Arena.distance(a.robot(i, shooter), a.robot(i, target)), p = b.getPower();
					// The bands are the steps at 100 and 200 with 16 of play: power 2 at distance
					// 90 passes, power 3 at 120 fails, and any other power fails.
					assertTrue(p + " at " + d, p == 3 ? d <= 116 : p == 2 ? d > 84 && d <= 216 : p == 1 && d > 184);
					powers.add(p);
				}
		return powers;
	}

	@Test
	public void gauchoChasesAndShootsTheEnemy() {
		// The duck starts 700 away, so Gaucho_1 must shoot power 1 from afar, power 3 up close,
		// and end beyond x 600.
		Arena a = Arena.fight(300, GAUCHO + DUCK, 50, 300, 90, 750, 300, 0);
		assertTrue(a.out(0).contains("Feind! Feuer!"));
		assertTrue(powers(a, 0, 1).containsAll(Arrays.asList(1.0, 3.0)));
		assertTrue(a.firstHit(0, 1) >= 0 && a.last(0).getX() > 600);
	}

	@Test
	public void giggleAimsAtTheComputedPositionAndHitsASittingDuck() {
		Arena a = Arena.fight(150, GIGGLE + DUCK, 400, 300, 0, 550, 300, 0);
		assertFalse(powers(a, 0, 1).isEmpty());
		// Giggle must also have driven over 90 units in one straight line at heading 315 degrees.
		assertTrue(a.firstHit(0, 1) >= 0 && a.straightRun(0, 315) > 90);
	}

	@Test
	public void friendsWithoutTheTeamNeverFireAtEachOther() {
		Arena a = friendsAlone();
		assertTrue(a.out(0).contains("Freund, nicht schießen.."));
		for (int i = 0; i < a.turns.size(); i++)
			assertEquals(0, a.turns.get(i).getBullets().length);
	}

	@Test
	public void aFriendsHitStopsTheFireAndTheTeammatesScanAgain() {
		// For r = 0, robot 0 stands at x 250 and robot 1 behind it at x 100; for r = 1 the two
		// swap places.
		for (int r = 0; r < 2; r++) {
			// Robot r stands between its teammate and the SittingDuck, in the line of fire.
			Arena a = Arena.fight(80, TEAM + DUCK, 250 - 150 * r, 300, 90, 100 + 150 * r, 300, 90, 500, 300, 0);
			assertTrue(a.firstHit(1 - r, r) >= 0 && a.out(r).contains("Feuer einstellen!"));
		}
		for (TeamRobot robot : new TeamRobot[] { new Gaucho_1(), new Giggle() }) {
			// A message other than the cease-fire must pass without an exception.
			robot.getTeamEventListener().onMessageReceived(new MessageEvent("x", "Hallo"));
			try {
				// Outside a battle scan() refuses; reaching it shows that the handler acts.
				robot.getTeamEventListener().onMessageReceived(new MessageEvent("x", "Feuer einstellen!"));
				fail("no scan for the cease-fire");
			} catch (RobotException expected) {
				assertTrue(expected.getMessage().contains("scan()"));
			}
		}
	}

	@Test
	public void hitByAnEnemyGauchoDrives100AndGiggleTurnsAbeam() {
		Arena a = Arena.fight(120, GAUCHO + "sample.TrackFire", 100, 100, 0, 600, 500, 225);
		int hit = a.firstHit(1, 0), slow = hit + 1;
		assertTrue(hit >= 0);
		// slow becomes the first turn after the hit in which Gaucho_1 gets slower than in the turn
		// before.
		while (a.robot(slow, 0).getVelocity() >= a.robot(slow - 1, 0).getVelocity())
			slow++;
		assertEquals(100, Arena.distance(a.robot(hit, 0), a.robot(slow, 0)), 20);

		a = Arena.fight(120, GIGGLE + "sample.TrackFire", 300, 300, 0, 600, 300, 270);
		hit = a.firstHit(1, 0);
		// Giggle's body heading must grow in some turn after the hit.
		assertTrue(hit >= 0 && a.turned(0, hit, 1, IRobotSnapshot::getBodyHeading));
	}

	@Test
	public void aFriendRammedTurnsRightAndBacksOff() {
		Arena a = friendsAlone();
		assertEquals(45, Math.toDegrees(a.last(0).getBodyHeading()), 0.5);
		// Gaucho_1 ends at heading 45 degrees, 150 plus or minus 5 from its start.
		assertEquals(150, Arena.distance(a.robot(0, 0), a.last(0)), 5);
		assertTrue(a.backs(0) && a.backs(1) && a.turned(1, 0, 1, IRobotSnapshot::getBodyHeading));
	}

	@Test
	public void anEnemyInFrontIsBackedAwayFromAndOneBehindDrivenAwayFrom() {
		// The duck sits 100 to the east, straight ahead of Gaucho_1 at heading 90, so Gaucho_1
		// must reverse.
		assertTrue(Arena.fight(30, GAUCHO + DUCK, 400, 300, 90, 500, 300, 0).backs(0));
		Arena a = Arena.fight(30, GIGGLE + "sample.Walls", 400, 300, 0, 400, 200, 0);
		assertFalse(a.backs(0));
		// Walls starts 100 below Giggle, so Giggle must drive forward to above y 380.
		assertTrue(a.last(0).getY() > 380);
	}

	@Test
	public void atTheWallBothTurnAwayAndDrive200() {
		// All start 30 below the top edge of the 600-high field; each teammate must run 200 plus
		// or minus 5 at heading 180.
		Arena a = Arena.fight(100, GAUCHO + GIGGLE + DUCK, 100, 570, 0, 700, 570, 0, 400, 570, 0);
		assertEquals(200, a.straightRun(0, 180), 5);
		assertEquals(200, a.straightRun(1, 180), 5);
	}

	@Test
	public void theWinnersTurnYellowAndSpin() {
		Arena a = teamAgainstDuck();
		int won = 0;
		// won is the first turn in which the duck is dead.
		while (a.robot(won, 2).getState() != RobotState.DEAD)
			won++;
		for (int r = 0; r < 2; r++) {
			int yellow = Color.yellow.getRGB();
			assertEquals(yellow, a.last(r).getBodyColor());
			assertEquals(yellow, a.last(r).getGunColor());
			assertEquals(yellow, a.last(r).getRadarColor());
			assertTrue(a.turned(r, won, 1, IRobotSnapshot::getBodyHeading));
			// After that, the gun must turn against the body at least once.
			assertTrue(a.turned(r, won, -1, s -> s.getGunHeading() - s.getBodyHeading()));
		}
	}

	@Test
	public void aimingAnglesComeBackWithinHalfACircleByOneShift() {
		// Each pair is input and expected result, e.g. 270 minus 360 gives -90 and -200 plus 360
		// gives 160.
		double[][] cases = { { 270, -90 }, { -200, 160 }, { 45, 45 }, { -180, 180 }, { 540, 180 }, { -540, -180 } };
		for (double[] c : cases) {
			assertEquals(c[1], new Gaucho_1().normalRelativeAngle(c[0]), 1e-9);
			assertEquals(c[1], new Giggle().normalRelativeAngle(c[0]), 1e-9);
		}
	}

	@Test
	public void theTeamFromItsFileBeatsASittingDuck() {
		Arena a = teamAgainstDuck();
		// The trailing comma is dropped so the prefix matches the team name.
		assertTrue(a.last(0).getTeamName().startsWith(TEAM.replace(",", "")));
		assertTrue(a.last(2).getState() == RobotState.DEAD && a.last(0).getState() != RobotState.DEAD);
		assertTrue(a.out(0).contains("Freund, nicht schießen..") && a.out(0).contains("Feind! Feuer!"));
	}
}
