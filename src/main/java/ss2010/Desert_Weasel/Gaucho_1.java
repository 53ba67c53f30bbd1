package ss2010.Desert_Weasel;

import java.awt.Color;
import java.io.IOException;

import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.MessageEvent;
import robocode.ScannedRobotEvent;
import robocode.TeamRobot;
import robocode.WinEvent;

/**
 * Team member; it and Giggle treat each other as friends by class name as well as by team
 * membership.
 */
public class Gaucho_1 extends TeamRobot
{
	public void run() {
		//Farben des Robocodes allg.
		setColors(Color.black,Color.red,Color.yellow); // body, gun, radar
		// Robot Main Loop
		while(true) {
			//Allgemeines Verhalten - Fokus auf RadarScan
			turnGunRight(45);
			// A full radar sweep each pass keeps scan events coming; the blocking gun turn
			// finishes first.
			turnRadarLeft(360);
		}
	}
	/**
	 * onScannedRobot: What to do when you see another robot
	 */
	public void onScannedRobot(ScannedRobotEvent e) {

		// Friends are never fired at; scan() restarts scanning to pick up another target.
		if((isTeammate(e.getName())) || (e.getName().equals("ss2010.Desert_Weasel.Giggle"))){ //Teammate?
			System.out.println("Freund, nicht schießen..");
			scan();
		}else{
			//"Tracking"
			double distance = e.getDistance();
			// Absolute bearing minus gun heading gives the gun turn; every term keeps the sum
			// within -540..540, so one normalizing shift is enough.
			setTurnGunRight(normalRelativeAngle(getHeading() + e.getBearing() - getGunHeading()));
			setTurnRight(e.getBearing()); //Fahren zu Gegner
			setAhead(e.getDistance());
			System.out.println("Feind! Feuer!");
			//Angleichen der Schusstärke an Entferung
			if(getGunHeat() == 0){//Feuer nur, wenn Schusswarme wieder ok
				if (distance <= 100) {
					fire(3);//Nahkampf -> Feuer mit größter Macht
				} else if	(distance > 100 && distance <=200) {
					fire(2);
				} else{
					fire(1);
				}
			}
		}
	} 
	/**
	 * onHitByBullet: What to do when you're hit by a bullet
	 */
	public void onHitByBullet(HitByBulletEvent e) {
		// Being hit by a friend sends a cease-fire broadcast instead of evading.
		if((isTeammate(e.getName())) || (e.getName().equals("ss2010.Desert_Weasel.Giggle"))){ //Teammate?
			try{
				broadcastMessage("Feuer einstellen!");
				System.out.println("Feuer einstellen!");
			}catch (IOException f){
				System.out.println("Fehler beim Senden der Nachricht von"+ this.getName());
			}
		}else{
			ahead(100);
		}
	}
	/**
	 * onHitRobot:  Set us moving again
	 */
	public void onHitRobot(HitRobotEvent e) {
		if((isTeammate(e.getName())) || (e.getName().equals("ss2010.Desert_Weasel.Giggle"))){ //Teammate?
			setTurnRight(45);
			setBack(150);
		}else{
			// Bearing between -90 and 90 means the other robot is in front, so we back away from
			// it.
			if (e.getBearing() >= -90 && e.getBearing() <= 90) {
				//When the enemy robot has hit and the angle is in the front, then our robot moves in the opposite direction
				setBack(100);
			} else {
				//When the enemy robot has hit our robot and the angle is in the back, then our robot moves forward
				setAhead(100);
			}
			setTurnGunRight(normalRelativeAngle(getHeading()+ e.getBearing() - getGunHeading()));
			fire(3);//Schusskraft durch Nahkampf
		}
	}
	//normalRelativeAngle: normalisiert den Drehwinkel auf einen Betrag < 180
	public double normalRelativeAngle(double angle) {
		// Shifts by 360 at most once: 270 becomes -90, -200 becomes 160.
		if (angle > -180 && angle <= 180)
			return angle;
		double fixedAngle = angle;
		if (fixedAngle <= -180)
			fixedAngle += 360;
		if (fixedAngle > 180)
			fixedAngle -= 360;
		return fixedAngle;
	}
	//onMessageReceived: Steuert die Nachrichtenempfangsroutinen
	public void onMessageReceived(MessageEvent e) {
		if (e.getMessage().equals("Feuer einstellen!")){//Wird in onHitBy... gesendet
			scan();
		}
	}
	public void onHitWall(HitWallEvent e) {
		// Bearing 0 (wall dead ahead) turns 180; bearing 90 turns 270, leaving the wall behind.
		turnRight(180+e.getBearing());//Roboter dreht sich soweit von der Wand weg, wie der Winkel zur Wand ist
		ahead(200);//Und wird vorwärts bewegt
	}
	//onWin: feiern :)
	public void onWin(WinEvent e) {
		setColors(Color.yellow,Color.yellow,Color.yellow);
		for (int i = 0; i < 40; i++) {
			turnRight(360);
			turnGunLeft(360);
			turnRadarRight(360);
		}
	}
}
