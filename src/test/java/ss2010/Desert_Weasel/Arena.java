package ss2010.Desert_Weasel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.ToDoubleFunction;

import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.RobotSetup;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.ITurnSnapshot;

/** Test helper: one round in the real engine, on the robots folder of the build, and every turn of it. */
public class Arena extends BattleAdaptor
{
	static final RobocodeEngine ENGINE = new RobocodeEngine(new File(System.getProperty("robocode.home")));

	final List<ITurnSnapshot> turns = new ArrayList<ITurnSnapshot>();
	int maxTurns;

	/** Robots as Robocode names them, on 800x600; xyh holds x, y and heading of each robot. */
	static Arena fight(int maxTurns, String robots, double... xyh) {
		RobotSetup[] setups = new RobotSetup[xyh.length / 3];
		for (int i = 0; i < setups.length; i++)
			setups[i] = new RobotSetup(xyh[3 * i], xyh[3 * i + 1], xyh[3 * i + 2]);
		Arena arena = new Arena();
		arena.maxTurns = maxTurns;
		ENGINE.addBattleListener(arena);
		ENGINE.runBattle(new BattleSpecification(new BattlefieldSpecification(800, 600), 1, 450, 0.1, 50,
				false, ENGINE.getLocalRepository(robots), setups), true);
		ENGINE.removeBattleListener(arena);
		// Ending, the battle thread closes the robots' jar: the next battle may not read it before.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			while (thread.getName().equals("Battle Thread") && thread.isAlive())
				Thread.yield();
		return arena;
	}

	public void onTurnEnded(TurnEndedEvent e) {
		if (turns.size() == maxTurns)
			return; // the abort's own turn, that ends every robot
		turns.add(e.getTurnSnapshot());
		if (turns.size() == maxTurns)
			ENGINE.abortCurrentBattle(false);
	}

	IRobotSnapshot robot(int turn, int robot) {
		return turns.get(turn).getRobots()[robot];
	}

	IRobotSnapshot last(int robot) {
		return robot(turns.size() - 1, robot);
	}

	static double distance(IRobotSnapshot a, IRobotSnapshot b) {
		return Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
	}

	/** All that the robot printed. */
	String out(int robot) {
		StringBuilder text = new StringBuilder();
		for (ITurnSnapshot turn : turns)
			text.append(turn.getRobots()[robot].getOutputStreamSnapshot());
		return text.toString();
	}

	/** The first turn in which a bullet of the shooter hits the victim, or -1. */
	int firstHit(int shooter, int victim) {
		for (int i = 0; i < turns.size(); i++)
			for (IBulletSnapshot b : turns.get(i).getBullets())
				if (b.getOwnerIndex() == shooter && b.getVictimIndex() == victim)
					return i;
		return -1;
	}

	/** Whether the angle (radians) of the robot turns the sign's way in a turn after from. */
	boolean turned(int robot, int from, int sign, ToDoubleFunction<IRobotSnapshot> angle) {
		for (int i = from + 1; i < turns.size(); i++)
			if (sign * Math.IEEEremainder(angle.applyAsDouble(robot(i, robot)) - angle.applyAsDouble(robot(i - 1, robot)),
					2 * Math.PI) > 0.01)
				return true;
		return false;
	}

	boolean backs(int robot) {
		for (int i = 0; i < turns.size(); i++)
			if (robot(i, robot).getVelocity() < 0)
				return true;
		return false;
	}

	/** The longest way that the robot drove in a straight line with this heading. */
	double straightRun(int robot, double heading) {
		double longest = 0;
		IRobotSnapshot start = null;
		for (int i = 0; i < turns.size(); i++) {
			IRobotSnapshot r = robot(i, robot);
			if (Math.abs(Math.toDegrees(r.getBodyHeading()) - heading) > 0.5)
				start = null;
			else if (start == null)
				start = r;
			else
				longest = Math.max(longest, distance(r, start));
		}
		return longest;
	}
}
