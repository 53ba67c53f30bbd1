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
 * Team partner of Gaucho_1 with the same friend, firing and collision rules, but it circles the
 * field and aims at a computed enemy position.
 */
public class Giggle extends TeamRobot
{
	/**
	 * run: Giggle's default behavior
	 */
	public void run() {
		//Farben des Robocodes allg.
		setColors(Color.black,Color.red,Color.yellow); // body, gun, radar
		// Robot Main Loop
		while(true) {
			//Allgemeines Verhalten: Drehen über Feld
			turnGunRight(90);
			turnRadarRight(360);
			turnLeft(45);
			// Non-blocking; the move is carried out during the next loop's blocking gun turn.
			setAhead(100);
		}
	}
	/**
	 * onScannedRobot: What to do when you see another robot
	 */
	public void onScannedRobot(ScannedRobotEvent e) {

		if((isTeammate(e.getName())) || (e.getName().equals("ss2010.Desert_Weasel.Gaucho_1"))){ //Teammate?
			scan();
		}else{
			//*Stationäres Schießen
			double distance = e.getDistance();
			// Heading plus relative bearing gives the compass bearing, 0 at north, clockwise.
			double absoluteBearing = getHeading() + e.getBearing();

			//Berechnung der absoluten Gegnerposition
			double enemyX = getX() + e.getDistance() * Math.sin(Math.toRadians(absoluteBearing));
			// x uses sin and y uses cos because compass angles start at north and turn clockwise;
			// bearing 90 at distance 200 puts the enemy 200 to the east.
			double enemyY = getY() + e.getDistance() * Math.cos(Math.toRadians(absoluteBearing));

			//Berechnung des Drehwinkels bei gegebener Gegnerposition
			//atan2(enemyX - getX(), enemyY - getY()): X(Winkel) = arctan(enemyOppositeCathetus/enemyVerticalCathetus)
			//Winkel wird hier vom Weltsystem in Robocodesystem umgesetzt (d.h. gegenuhrzeigersinn vs. uhrzeigersinn)

			//Gun zu bearing ausrichten
			turnGunRight(normalRelativeAngle(Math.toDegrees(Math.atan2(enemyX-getX(), enemyY-getY())) - getGunHeading()));		

			// Firing is only attempted once the gun has cooled to zero; power then steps 3, 2, 1
			// at distances 100 and 200.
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
	 * Fahren seitlich zum Gegner
	 */
	public void onHitByBullet(HitByBulletEvent e) {
		if((isTeammate(e.getName())) || (e.getName().equals("ss2010.Desert_Weasel.Gaucho_1"))){ //Teammate?
			try{
				broadcastMessage("Feuer einstellen!");
				System.out.println("Feuer einstellen!");
			}catch (IOException f){
				out.println("Fehler beim Senden der Nachricht von"+ this.getName());
			}
		}else{
			// Turning to bearing plus 90 puts the shooter abeam, so the 100 units ahead run across
			// its line of fire.
			setTurnRight(e.getBearing()+90);
			setAhead(100);
		}
	}
    
	public void onHitWall(HitWallEvent e) {
		turnRight(180+e.getBearing());//Roboter dreht sich soweit von der Wand weg, wie der Winkel beträgt
		ahead(200);//Und wird vorwärts bewegt
	}
    
	/**
	 * onHitRobot:  Auf Kollision behandeln (=>feuern)
	 */
	public void onHitRobot(HitRobotEvent e) {
		if((isTeammate(e.getName())) || (e.getName().equals("ss2010.Desert_Weasel.Gaucho_1"))){ //Teammate?
			// Colliding with a friend: turn and back off 150 rather than fire.
			setTurnRight(90);
			setBack(150);
		}else{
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
		// Inputs are sums of headings and bearings within -540..540, so a single 360 shift brings
		// them into -180..180.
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
    
	public void onWin(WinEvent e) {
		setColors(Color.yellow,Color.yellow,Color.yellow);
		// Victory dance: 40 rounds of blocking full turns of body, gun and radar.
		for (int i = 0; i < 40; i++) {
			turnRight(360);
			turnGunLeft(360);
			turnRadarRight(360);
		}
	}	
}
