/*
 * Simulates and draws one ball on a fixed court. While the ball is attached to an Actor, it is
 * placed relative to that owner each tick. While loose, it moves by a per-tick step toward a
 * remaining distance, bounces on a falling height, and reacts to two rim zones and the court
 * edges. Position is split into ground coordinates (ballX, ballY) and a height above the ground,
 * so the sprite sits at ballY minus height and the shadow at ballY. Scoring is detected inside
 * draw through checkGoal, which updates the canvas scores, sends the four players given to
 * setPlayers to set spots, pauses the game and plays a sound.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Ball
       
{
    private Random r = new Random();
    /**
     * Ground position; the sprite is drawn ballHeight pixels above ballY.
     */
    private int ballX;
    private int ballY;
    private int ballHeight;
    /**
     * Height the current rise aims for; 0 means the ball is falling or resting.
     */
    private int peakHeight;
    /**
     * Peak for the next bounce, set to half the reached peak plus 2 at the top of each rise.
     */
    private int savedPeak;
    /**
     * Remaining horizontal distance; each tick stepX is added to ballX and subtracted from here
     * until this reaches 0. velY and stepY work the same way on the ground axis.
     */
    private int velX;
    private int stepX=0;
    /**
     * Last launch distance, halved on each landing and scaled by -2/3 in rebound.
     */
    private int prevVelX;
    private int velY;
    private int stepY=0;
    private int prevVelY;
    public boolean facingLeft;
    /**
     * Dribble peak while held; 0 means the ball is on its way down.
     */
    private int holdHeight;
    private int holdStep;
    /**
     * While true, rim zones are skipped, ending travel snaps the ball to a hoop spot, and
     * checkGoal may score.
     */
    public boolean shotPending;
    /**
     * When set, ending travel snaps the ball to pinX and pinY.
     */
    public boolean pinned;
    private Actor owner = null;
    private Actor[] players;
    /**
     * Set by draw: 1 on frames that drew a goal, otherwise 0.
     */
    public byte scored = 0;
    
    public boolean ready;
    private int pinX;
    private int pinY;
    public int specialCharge = 200;
    public boolean bonusReady;
    public boolean active;
    
    
    public Ball(int X, int Y, int height, boolean in_court, int peak, BallGameCanvas canvas)
    {
      this.ballX = X;
      this.ballY = Y;
      this.ballHeight = height;
      this.peakHeight = peak;
      this.active = in_court;
    }
    
    public final void draw(Graphics g, Sprites sprites, int xOffset, int yOffset)
    {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        int xPos = this.ballX - xOffset; 
        int yPos = (this.ballY - this.ballHeight) - yOffset;
        // The shadow stays at ground level, so its distance from the sprite shows the height.
        GameCanvas.drawFrame(0, xPos, (this.ballY - yOffset)+2, 7, 3, sprites.ballShadowImage, dg, g, 0);
        // Goal detection runs here, so scores change only on frames that are drawn; on a goal,
        // extra frames are drawn at both hoop positions around the ball.
        if (checkGoal())
        {
              this.scored = 1;
              GameCanvas.drawFrame(0, 0xd-xOffset, 0x58, 11, 3, sprites.frameImage3, dg, g, 0);
              GameCanvas.drawFrame(0, 0xf2-xOffset, 0x58, 11, 3, sprites.frameImage3, dg, g, 0);
              GameCanvas.drawFrame(0, xPos, yPos, 9, 10, sprites.ballImage, dg, g, 0);
              GameCanvas.drawFrame(1, 0xe-xOffset, 0x62, 11, 10, sprites.frameImage1, dg, g, 0);
              GameCanvas.drawFrame(1, 0xf3-xOffset, 0x62, 11, 10, sprites.frameImage1, dg, g, 0);
        }
        else
        {
            this.scored = 0;
            GameCanvas.drawFrame(0, xPos, yPos, 9, 10, sprites.ballImage, dg, g, 0);
        }
    }
    /**
     * Advances one tick. Loose physics run in this order: height, horizontal and vertical travel,
     * the rim test on the new position, and finally the court clamp, which can call rebound and
     * overrides any position reached.
     */
    public final void update()
    {
      // While held, the ball follows its owner according to the owner's state
      if (this.active){
      // States 4, 2 and 14 dribble beside the owner, 5 follows only its altitude, and 8 holds it
      // to one side; other states leave the ball where it is. owner must be non-null whenever
      // active is true.
      if (this.owner.getState() ==4 || this.owner.getState() ==2|| this.owner.getState() ==14)
      {
        updateHeld();
      }
      else if (this.owner.getState() ==5){
		followOwnerLow();
      }
      else if (this.owner.getState() == 8) {
		followOwnerSide();
      }
      // A held ball skips all physics below.
      return;
      }
      updateHeight();

      updateX();
	  updateY();
      
      checkRimHit();
      clampBounds();
      
      
    }
    
    /**
     * Rises 7 per tick to peakHeight, then falls 7 per tick. For example, a peak of 70 leaves
     * savedPeak at 70/2+2 = 37, so the next bounce aims for 37 and the one after for 20.
     */
    private void updateHeight()
    {
	    if (peakHeight > 0)
	    {
	      ballHeight += 7;
	      if (ballHeight > peakHeight)
	      {
		ballHeight = peakHeight;
		savedPeak = peakHeight/2 + 2;
		peakHeight = 0;
	      }
	    }
	    // Runs in the same tick as the clamp above, so the fall starts at once because peakHeight
	    // is now 0.
	    if ((ballHeight > 0) && (peakHeight == 0))
	    {
	      ballHeight -= 7;
	      // On landing, the next bounce uses savedPeak and both distances are halved from the last
	      // launch. For example, prevVelX 60 gives velX 30 moving 2 per tick; a zero distance
	      // leaves its step unchanged.
	      if (ballHeight < 1)
	      {
		ballHeight = 0;
		peakHeight = savedPeak;
		savedPeak = 0;
		velX = prevVelX/2;
		prevVelX = velX;
		velY = prevVelY/2;
		prevVelY = velY;
		if (velX > 0) 
		{
		  stepX = 2;
		}
		else if (velX < 0)
		{
		  stepX = -2; 
		}
		if (velY > 0) 
		{
		  stepY = 2;
		}
		else if (velY < 0)
		{
		  stepY = -2; 
		}
		// Any ground bounce cancels the bonus, so a later goal counts 2.
		if (bonusReady)
		{
		  bonusReady = false;
		}
	      }
	    }
    }
    /**
     * The sign of velX picks the branch, and the move stops once velX reaches or crosses 0 or
     * stepX is 0. For example, velX 5 with stepX 2 moves 2, 2, then 2 more, leaving -1, which is
     * cleared to 0.
     */
    private void updateX()
    {
	    if (velX > 0)
	    {
		    ballX += stepX;
            velX -= stepX;
            
		    if ((velX > 0) && (stepX != 0))
                return;
		    velX = 0;
		    // A pending shot ends at x 242 or 12, both inside the hoop windows checkGoal tests.
		    if (shotPending)
		     {
            if (this.facingLeft)
                ballX = 242;
            else
              ballX = 12;
          }
		    // Checked after shotPending, so the pin position wins when both are set.
		    if (pinned)
              ballX = pinX;
	    }
	    else if (velX < 0)
	    {
		    ballX += stepX;
	        velX -= stepX;
		    if ((velX < 0) && (stepX != 0))
                return;
		    velX = 0;
		    if (shotPending)
		    {
                if (this.facingLeft)
                    ballX = 242;
                else
                    ballX = 12;
            }
            if (pinned)
                ballX = pinX;
		}
    }

    /**
     * Same stepping as updateX; a pending shot that stops lands on y 142, inside the 141 to 143
     * band checkGoal requires.
     */
    private void updateY()
    {
	    if (velY > 0)
	    {
		    ballY += stepY ;
		    velY -= stepY;
		    if ((velY > 0) && (stepY != 0))
                return;
		    velY = 0;
		    if (shotPending)
              this.ballY = 142;
		    if (pinned)
              this.ballY = pinY;
	    }
	    else if (velY < 0)
	    {
		    this.ballY += stepY;
        velY -= stepY;
        if ((velY < 0) && (stepY != 0))
            return;
        velY = 0;
        if (shotPending)
          this.ballY = 142;
        if (pinned)
          this.ballY = pinY;
        }
    }
     
    /**
     * Tests only the hoop side chosen by facingLeft, using the drawn position ballY - ballHeight.
     * A small box at heights 41 to 53 relaunches the ball, and a tall box past the rim rebounds it
     * only when it moves toward that side faster than 2.
     */
    private void checkRimHit()
    {
      // A pending shot passes both zones untouched so checkGoal can score it.
      if (this.shotPending)
        return;
      if (this.facingLeft)
      {
        if (this.ballHeight > 40 && this.ballHeight < 54 && overlapsRect(242, 82, 6, 4, this.ballX, this.ballY - this.ballHeight, 10, 9))
        {
          launch();
        }
        // Weak or opposite horizontal motion skips the rebound zone.
        if (velX <= 2)
          return;
        
        if (this.ballHeight > 44 && this.ballHeight < 100 
            && overlapsRect(this.ballX, this.ballY - this.ballHeight, 10, 9,
                                251, 98, 10, 48))
        {
          rebound();
        }
      }
      else
      {
        if (this.ballHeight > 40 && this.ballHeight < 54 && overlapsRect(14, 82, 6, 4, this.ballX, this.ballY - this.ballHeight, 10, 9))
        {
          launch();
        }
        if (velX >= -2)
          return;
        
        if (this.ballHeight > 44 && this.ballHeight < 100
            && overlapsRect(this.ballX, this.ballY - this.ballHeight, 10, 9, 7, 98, 8, 48)
            )
        {
          rebound();
        }
      }
    }

    /**
     * Reverses both distances at two-thirds of the last launch, with a step of one twentieth. For
     * example, prevVelX 60 gives velX -40 and stepX -2, while prevVelX 20 gives velX -13 and step
     * 0, so updateX stops the ball on its next tick. Also halves the next bounce peak and cancels
     * any pending shot.
     */
    public final void rebound()
    {
        velX = -(prevVelX*2/3);
        prevVelX = velX;
        stepX = (velX)/20;
        velY = -(prevVelY*2/3);
        prevVelY = velY;
        stepY = (velY)/20;
        savedPeak = savedPeak/2;
        shotPending = false;
    }

    // Bounces the ball off the rim with a random height and direction
    private void launch()
    {
        
        // Java's % keeps the sign of nextInt, so the peak is 70 to 74, vY is -39 to 39, and vX is
        // 40 to 79 in size, negative when facingLeft.
        int height = java.lang.Math.abs((r.nextInt())%5) +70;
        int vY = r.nextInt()%40;
        int vX;
        int sY = 0;
        int sX = 0;
        if (this.facingLeft)
          vX = -java.lang.Math.abs((r.nextInt())%40) -40;
        else
          vX = java.lang.Math.abs((r.nextInt())%40) +40;
        // Steps are fixed at 2 in the direction of each distance; a zero vY leaves sY at 0, so no
        // vertical travel happens.
        if (vX > 0)
            sX = 2;
        else if (vX < 0)
            sX = -2;
        if (vY > 0)
            sY = 2;
        else if (vY < 0)
            sY = -2;
        this.setPeakHeight(height);
        this.setVelX(vX);
        this.setVelY(vY);
        this.setStepX(sX);
        this.setStepY(sY);
        this.prevVelX = vX;
        this.prevVelY = vY;
        this.savedPeak = savedPeak/2;
    }
    
    /**
     * Starts a dribble: owner type 7 gets a peak and step of 6, others get 2. It reads owner, so
     * it must run after attach.
     */
    public final void resetHold()
    {
        if (owner.type == 7) {
            this.holdHeight = 6;
            this.holdStep = 6;
	  } else 
      {
            this.holdHeight = 2;
            this.holdStep = 2;
      }
    }
    
    /**
     * Also records the value as the launch distance that landings halve and rebound scales.
     */
    public final void setVelX(int vX)
    {
        this.velX = vX;
        this.prevVelX = vX;
    }
    
    public final void setVelY(int vY)
    {
        this.velY = vY;
        this.prevVelY = vY;
    }
    
    public final void setPeakHeight(int value)
    {
        this.peakHeight = value;
    }
    
    /**
     * Read by updateX and updateY only while pinned is set, when travel ends.
     */
    public final void setPin(int X, int Y)
    {
        this.pinX = X;
        this.pinY = Y;
    }
    
    public final void setStepX(int value)
    {
        this.stepX = value;
    }
    
    public final void setStepY(int value)
    {
        this.stepY = value;
    }
    
    public final void setSavedPeak(int value)
    {
        this.savedPeak = value;
    }

    /**
     * Places the ball 4 pixels beside the owner by direction (1 left, 0 right; other values keep
     * the last x and y) and bounces its height. With step 6, the height goes 0 to 6, then clamps
     * and drops to 0 in one tick, restoring holdHeight to 6. With holdStep 0, as after resetAll,
     * the height never changes until resetHold runs.
     */
    private void updateHeld()
    {
	    if (this.owner.direction == 1)
	    {
		    this.ballX = (this.owner.getX() - 4);
		    this.ballY = (this.owner.getY() - 2);
	    }
	    else if (this.owner.direction == 0)
	    {
		    this.ballX = (this.owner.getX() + 4);
            this.ballY = (this.owner.getY() - 2);
	    }
		
	    if (this.holdHeight > 0)
	    {
		    this.ballHeight += this.holdStep;
		    if (this.ballHeight > this.holdHeight)
		    {
			    this.ballHeight = this.holdHeight;
			    this.holdHeight = 0;
		    }
	    }

	    if ((this.ballHeight > 0) && (this.holdHeight == 0))
	    {
		    this.ballHeight -= this.holdStep;
      		if (this.ballHeight < 1)
		    {
			    this.ballHeight = 0;
			    if (this.bonusReady)
			    {
				    this.bonusReady = false;
			    }
			    this.holdHeight = this.holdStep;
		    }
	    }
    }

    private void followOwnerLow()
    {
        this.ballHeight = (this.owner.getAltitude() + 10);
    }
    
    /**
     * Sits 7 pixels ahead on the facing side and 22 above the owner's altitude, compared with 10
     * above in followOwnerLow.
     */
    private void followOwnerSide() {
        
        if (this.facingLeft)
            this.ballX = (this.owner.getX() - 7);
        else
            this.ballX = (this.owner.getX() + 7);
        this.ballY = (this.owner.getY() - 2);
        this.ballHeight = (this.owner.getAltitude() + 22);
    }

    /**
     * Moves ballX to 245 or 10 once it leaves 5..250, and ballY into 108..192, each hit calling
     * rebound. A corner hit calls rebound twice, keeping the original direction at four-ninths of
     * the distance.
     */
    private void clampBounds()
    {
	    if (this.ballX + 5> 255)
	    {
		    this.ballX = 245;
		    rebound();
	    }
	    if (this.ballX - 5 < 0)
	    {
		    this.ballX = 10;
		    rebound();
	    }
	    
	    if (this.ballY > 192)
	    {
		    this.ballY = 192;
		    rebound();
	    }
	    if (this.ballY < 108)
	    {
		    this.ballY = 108;
		    rebound();
	    }
    }

    /**
     * The ball's facing follows which side the owner is on, pinning is cleared and motion reset,
     * but the dribble counters keep their values until resetHold.
     */
    public final void attach(Actor owner)
    {
        this.owner = owner;
        
        this.active = true;
        
        this.facingLeft = this.owner.onRightSide;
        this.pinned = false;
        reset();
    }

    public final void setPlayers(Actor[] actors)
    {
        this.players = actors;
    }

    /**
     * With active false, update runs loose physics.
     */
    public final void detach() {
        this.owner = null;
        this.active = false;
    }
    
    public final int getBallX(){
      return ballX;
    }
    public final int getBallY(){
      return ballY;
    }
    public final int getBallHeight(){
      return ballHeight;
    }
    
    public final void setBallX(int x){
      ballX = x;
    }
    public final void setBallY(int y){
      ballY = y;
    }
    public final void setBallHeight(int height){
      ballHeight = height;
    }

    // Scores a shot that drops through either hoop and repositions the players
    private boolean checkGoal()
    {
       // Only a pending shot can score.
       if (!this.shotPending)return false;
       // A goal needs ground x strictly inside 238..246 or 8..16, ground y 141..143, and drawn y
       // 89..97. The stop points 242, 12 and 142 from updateX and updateY meet the first two.
       if (((this.ballX > 237 && this.ballX < 247) || (this.ballX > 7 && this.ballX < 17))&&(this.ballY > 140&&this.ballY < 144)&&
           (this.ballY - this.ballHeight > 88&&this.ballY - this.ballHeight < 98))
      {
          System.out.println("gg"+(this.ballY - this.ballHeight));
              velX = 0;
              stepX = 0;
              prevVelX = 0;
              velY = 0;
              stepY = 0;
              prevVelY = 0;
              // Motion stops, and the next bounce peak keeps two-thirds, so 30 becomes 20.
              savedPeak -= savedPeak / 3;
              // facingLeft adds to score, otherwise to opponentScore: 3 if bonusReady survived
              // without a bounce, else 2. Four players then get target spots and facings, so
              // players must hold at least four actors.
              if (this.facingLeft)
              {
                   if (this.bonusReady)
                    {
                        BallGameCanvas.score += 3;
                        bonusReady = false;
                    }
                    else{
                    
                    BallGameCanvas.score += 2;
                    }
                    
                players[0].setTarget (169, 140);
                players[0].homeDirection = 0;
                players[1].setTarget (169, 174);
                players[1].homeDirection = 0;
                players[2].setTarget (240, 148);
                players[2].homeDirection = 1;
                players[3].setTarget (217, 172);
                players[3].homeDirection = 0;
            } 
            else
            {
                if (this.bonusReady)
                {
                        BallGameCanvas.opponentScore += 3;
                        bonusReady = false;
                    }
                    else{
                    
                    BallGameCanvas.opponentScore += 2;
                    }
                players[0].setTarget(12, 148);
                players[0].homeDirection = 0;
                players[1].setTarget (36, 170);
                players[1].homeDirection = 1;
                players[2].setTarget (86, 142);
                players[2].homeDirection = 1;
                players[3].setTarget (86, 172);
                players[3].homeDirection = 1;
            }
            players[0].linked = true;players[1].linked = true;
            players[2].linked = true;players[3].linked = true;
            
            players[0].arrived = false;players[1].arrived = false;
            players[2].arrived = false;players[3].arrived = false;
            if (this.shotPending)
            {
                this.shotPending = false;
            }
            // The canvas is paused and sound 1 played; draw then sets scored to 1.
            BallGameCanvas.paused = true;
            Ball_MIDlet.soundPlayer.play(1);
            return true;
       }
       return false;
      
    }
    
    /**
     * x and w are centred, while y is the bottom edge and the box extends h upward. Returns true
     * only when a horizontal edge of the first box lies inside the second's span and its bottom or
     * top lies inside the second's vertical range, so a first box larger on both sides is not
     * reported. Halves truncate, so w 9 counts as 4 on each side.
     */
    public static final boolean overlapsRect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
	    if ((x1 + w1/2 >= x2 - w2/2 && x1 + w1/2 <= x2 + w2/2) || 
		(x1 - w1/2 <= x2 + w2/2 && x1 - w1/2 >= x2 - w2/2))
		{
        
		    if ((y1 >= y2 - h2 && y1 <= y2) || (y1 -h1 <= y2 && y1 - h1 >= y2 - h2))	           
            {
        
		        return true;
            }
		}
	    return false;
	}


	/**
	 * Same edge test, with both axes centred on (x, y).
	 */
	public static final boolean overlapsBox(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
	    if ((x1 + w1/2 >= x2 - w2/2 && x1 + w1/2 <= x2 + w2/2) || 
		(x1 - w1/2 <= x2 + w2/2 && x1 - w1/2 >= x2 - w2/2))
		{
		    if ((y1 + h1/2 >= y2 - h2/2 && y1 + h1/2 <= y2 + h2/2) ||
		        (y1 - h1/2 <= y2 + h2/2 && y1 - h1/2 >= y2 - h2/2))
		    {
                return true;
		    }
		}
	    return false;	
	}
	/**
	 * Clears peaks, distances and steps but leaves position, height and flags.
	 */
	public final void reset() {
        this.peakHeight = 0;
        this.savedPeak = 0;
        
        this.velX = 0;
        this.stepX = 0;
        this.prevVelX = 0;
        this.velY = 0;
        this.stepY = 0;
        this.prevVelY = 0;
    }
    /**
     * Returns the ball to the ground at (128, 142) with no owner, no pending shot and the dribble
     * stopped.
     */
    public final void resetAll() {
        reset();
        detach();
        this.holdHeight = 0;
        this.holdStep = 0;
        this.ballX = 128;
        this.ballY = 142;
        this.ballHeight = 0;
        this.shotPending = false;
        this.pinned = false;
        this.owner = null;
        scored = 0;
        
    }
}
