import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**Character-0 for lady; 1-for procurer; 2-for main brothel chararacter
**/


public final class Character{

	private GameScreen world=null;
	public byte kind=2;	
	public byte side=12; //owner side: 10, 11 or 12
	public byte health=100;
	public byte speed=2;
	/**
	 * These are shared by all instances. Each kind 0 or 1 constructed takes the next name, and
	 * both counters wrap after 24.
	 */
	public static byte nextLadyIndex=0;
	public static byte nextProcurerIndex=0;
	public int x,y; //position
    public Point[] path; //series of points for local and universal movements
    public Point currentPoint,nextPoint;
    private boolean forward=true; //directtion of movements in points list
	private byte pathIndex=0;
	public byte direction=1;
	private byte lastDirection;
	public Image []frames=null;
	public boolean visible=true;
	public boolean active=true;
	private byte directionFrames[][]=new byte[4][4];
	private byte []frameSequence=null;
	public Image frame=null;
	private byte frameCounter=-1;
	private byte framesPerStep=1;
	private byte timer;

	public boolean following=false;
	public Character leader=null;
	public boolean hasSpecial=false;
	public int delay=0;
	public Point target;
	public String name;


	//upgrades
	public final byte incomes[]=new byte[]{3,4,6,9};
	public final byte upgradeCosts[]=new byte[]{10,20,40,50};

	//skill decription
	public final String[]skillNames=new String[]{"EDUCATION","GOOD MANNERS","SURGERY"};
	public byte skillLevel;    //  'education' upgrades
	
	
	//weapons
	public final byte weaponDamage[]=new byte[]{15,20,25,30,35,40,45,50,55,60,70};
	public final int weaponPrices[]=new int[]{20, 0,40,55,60,75 ,90,100,120,150,180};
	public byte weapon;
	public int experience; //deals form 'training' 
	public final String[]weaponNames=new String[]{"Training","Markov", "Willson","Magnum",  "Colt" , "Glock"  ,"Luger", "AK-47"  ,"Remington"  ,"Uzzi","Freemantle"};

	public boolean hasActed=false;
	//girl names
	private String[] ladyNames=new String[]{"CINDY","ALICE","ANN","PAULA","EDITH","KAREN","PAMELA","DEBY","JOAN","MARRY JO","ASTRID","ANGEL","BETH","BARBARA","SUZY","CARMEN","ELISE","SARAH","HELEN","JENIFER","JANE","LAURA","LINDSEY","OPRAH"};							
	//procurer names
	private String []procurerNames=new String[]{"JOHN","PAUL","ERIC","DANIEL","STEPHEN","GEORGE","NOAH","CHRIS","MICHAEL","RAUL","PETER","JEAN","HENRY","IVAN","THOMAS","STAN","REDIS","ELIAS","KEVIN","DORIAN","PATRICK","CONNOR","LANCE","HARRY"};	
	
	
	/**
	 * Only kinds 0 and 1 get a name. A side-12 character keeps a null target. A non-empty path
	 * starts it on path[0]; otherwise it starts at 0,0.
	 */
	public Character(GameScreen owner, byte type, byte side,boolean isActive, Point target, Point[] path){
	world=owner;
	kind=type;
	this.side=side;
	this.path=path;
	this.active=isActive;
	if (side!=12) 
		this.target=target;
	directionFrames[0]=new byte[]{0,1,2,1}; //up
	directionFrames[1]=new byte[]{3,4,5,4}; //right
	directionFrames[2]=new byte[]{6,7,8,7}; //down
	directionFrames[3]=new byte[]{9,10,11,10}; //left
	lastDirection=-1;
	direction=1;
	pathIndex=0;
	if (path!=null  && path.length>0) {
		x=path[0].x;
		y=path[0].y;
	    currentPoint=path[pathIndex];
	   }
	if (type==0) 
			name=ladyNames[nextLadyIndex++];
	
	if (type==1) 
			name=procurerNames[nextProcurerIndex++];
	
	if (nextLadyIndex>=ladyNames.length)
		nextLadyIndex=0;
	if (nextProcurerIndex>=procurerNames.length)
		nextProcurerIndex=0;
	skillLevel=0;
	weapon=1;
	experience=0;
	visible=true; 
	following=false;
	leader=null;
	delay=0;	
	}

	


	public final void update(){	

	     if(!this.active)
			return;

	   if(path==null || path.length==0)
		return;
	
	  
	   // Kind 2 waits hidden and motionless while delay counts down.
	   if (delay>0 && kind==2) {
		delay--;
		visible=false;
		return;
	   }
	   
	   if (delay<=0 && !following && kind==2) {
		visible=true;
	   }

	   // The end checks flip direction before nextPoint is chosen, so the neighbouring index stays
	   // inside the path.
	   if (pathIndex==path.length-1){
		forward=false; }

	   if (pathIndex==0){
		forward=true; }

	   //the enemy is following the present leader, so keep track of him
	   if (following && !visible){
		// timer starts at 60, so about 61 updates pass before it drops below 0.
		timer--;
		// At timer 1, a kind 2 with hasSpecial following a side-10 leader sets up the battle state
		// and switches to screenMode 7.
		if (timer==1 && kind==2 && hasSpecial){
		    if (leader!=null && leader.side==10){
				world.clearTeamGirls();
				world.clearTeamBoys();
				world.battleOver=false;
				weapon=1;
				experience=0;
				hasActed=false;
				world.messageLine1=null;
                world.messageLine2=null;
				world.restoreTeam(new Character[]{this});
				world.pickedBoy=null;
				world.activeHouse=null;
				world.pickedGirl=null;
				world.placeTeamAt(target);
				world.selectNextBoy(true);
				world.playerTurn=true;
				world.popups.removeAllElements();
				world.checkBattleEnd();
				world.screenMode=7;
		        }
		   }

	    if (timer>=0) return;

		// On expiry, kind 0 pays incomes[skillLevel] to money for side 10, and to opponentMoney
		// otherwise. Kind 2 is reset.
		following=false;
		visible=true;
		//transfer girl money to player account
	    if (kind==0){if (side==10) world.money+=incomes[skillLevel];
		             else world.opponentMoney+=incomes[skillLevel]; }
	    if (kind==2) reset(); //terminate the enemy

	   }
      

	   // A following kind 2 copies its leader's position and facing, and hides for 60 when the
	   // leader hides.
	   if (following && leader!=null && kind==2){
		target=leader.target;
		direction=leader.direction;
		x=leader.x;
		y=leader.y;
		if (direction!=lastDirection){
		    frameSequence=directionFrames[direction];
		    lastDirection=direction;
		    frameCounter=0;
		   }
		
		if (frames!=null)
			 frame=frames[nextFrame()];
	
		  if (!leader.visible)
			{visible=leader.visible; timer=60;}

		return;

		}
	   
	   
	   //a following lady turns around on her path towards the target
	   if ((following && kind==0)){
	        // If target is not on the path, idx stops at path.length and she keeps heading
	        // forward.
	        int idx=0;
		int dir=0;
		//find index of destination on path
		while(idx<path.length && !path[idx].isAt(target)) idx++;
		
		if (idx<pathIndex) {
			if (forward){
			  forward=false;
			  if (pathIndex<path.length-1) pathIndex++;
			}
		}
		else if (idx>pathIndex){
			if (!forward){
			  forward=true;
			  if (pathIndex>0)  pathIndex--;
			}
		}
	    
		else{
		  if (forward) pathIndex++;
		  else         pathIndex--;
		  forward=!forward;
		}
	       
	     }
	   // Reaching the target hides the character and starts the 60-update count.
	   if (following && x==target.x && y==target.y){
		visible=false;
		timer=60;
		}

	   currentPoint=path[pathIndex];
	   
	

	   if (forward) nextPoint=path[pathIndex+1];
	   else    	    nextPoint=path[pathIndex-1];


	   // Equal x means vertical and anything else means horizontal. An overshoot snaps to the
	   // waypoint, so speed 2 also handles odd distances.
	   if (currentPoint.x==nextPoint.x){ //vertical direction
	       if (currentPoint.y>=nextPoint.y) {
		    y-=speed;
	            direction=0;  
		    if (y<=nextPoint.y){
		        y=nextPoint.y;
			if (forward) pathIndex++;//pass to next index in the array of waypoints
			else         pathIndex--;
		       }
		   }
		else {
	          y+=speed;
		  direction=2;  
		  if (y>=nextPoint.y){
		        y=nextPoint.y;
			if (forward) pathIndex++;//pass to next index in the array of waypoints
			else         pathIndex--;
		        }
		   }

	} //end vertical
	else {
		  if (currentPoint.x>=nextPoint.x){      
			x-=speed;
			direction=3;  
			if (x<=nextPoint.x){
			    x=nextPoint.x;
			    if (forward) pathIndex++;//pass to next index in the array of waypoints
			    else         pathIndex--;
			   }
			}
		else {
		    x+=speed;
		    direction=1;  
		    if (x>=nextPoint.x){
		        x=nextPoint.x;
			if (forward) pathIndex++;//pass to next index in the array of waypoints
			else         pathIndex--;
		       }

		 }
	 }
		//at either end of the path the enemy waits before walking again
		if (((pathIndex==0 ) || (pathIndex==path.length-1)) && path[pathIndex].x==x && path[pathIndex].y==y && kind==2 && !following){
				rollSpecial();
		}
	    
	   // Hides kind 2 while it waits at a path end.
	   if (delay>0 && !following && kind==2) 
		visible=false;

	   

	if (direction!=lastDirection){
	    	frameSequence=directionFrames[direction];
		lastDirection=direction;
		frameCounter=0;
	       }
		
	if (frames!=null)
		frame=frames[nextFrame()];
	
	}

	
	
	/**
	 * delay is 0 to 40. A roll of 38, 39 or 40 sets hasSpecial, a 3 in 41 chance.
	 */
	private void rollSpecial(){
		hasSpecial=false;
		delay=world.random.nextInt(41);
		if (delay>=38)
			hasSpecial=true;
	}
	
	public final void draw(Graphics g){
	   if (frame!=null && active && visible)
	      {
	       // Skips drawing when the frame lies wholly outside the scrolled view.
	       if ((world.scrollX>=x+frame.getWidth()) || (world.scrollX+world.screenWidth<=x) || (world.scrollY>=y+frame.getHeight()) || (world.scrollY+world.screenHeight<=y))
		return;
		   g.drawImage(frame,x-world.scrollX,y-world.scrollY, Graphics.TOP|Graphics.LEFT);
               }
	
	}


	

	/**
	 * With framesPerStep 1, each update advances one frame. After a direction change the counter
	 * is 0, so facing right shows 4,5,4,3,4 and so on.
	 */
	private byte nextFrame(){
		frameCounter++;
		
		
		if (frameCounter>=framesPerStep*frameSequence.length)
			frameCounter=0;

		return frameSequence[frameCounter/framesPerStep];
	}
	
	/**
	 * Returns 1 at the top level (3) and -1 otherwise.
	 */
	public final byte checkMaxLevel(){
		if (skillLevel==incomes.length-1)
			return 1;
		else           
			return -1;

	}


	public final byte upgradeSkill(){
	   // Charges the next level's cost: 0→1 costs 20, 1→2 costs 40, 2→3 costs 50. Returns 0 if
	   // money is short and 2 on success.
	   if (world.money<upgradeCosts[skillLevel+1]) return 0;

	   skillLevel++;

	    if (skillLevel>=incomes.length)
			skillLevel=(byte)(incomes.length-1);

	   world.money-=upgradeCosts[skillLevel];
	  
	   
	   return 2; 
	}


	public final void reset(){
	// Kind 1 is hidden after reset; other kinds are visible.
	if (kind==1) visible=false;
	else         visible=true;
	following=false;
	leader=null;
	skillLevel=0;
	lastDirection=-1;
	direction=1;
	pathIndex=0;
	if (path!=null  && path.length>0) {    
		x=path[0].x;
		y=path[0].y;
	    currentPoint=path[pathIndex];
	    forward=true;
	   
	   }
	//only enemy has special
	if (kind==2) rollSpecial();
	//get upgrades back to zero
	weapon=1;
	experience=0;
	health=100;
	timer=0;
	// This clears the delay just rolled for kind 2, so only hasSpecial survives the roll.
	delay=0;
	
	}


	/**
	 * nr 0 is training: it adds weaponDamage[0]=15 to experience for weaponPrices[0]=20. Any other nr
	 * sets the weapon, and nr 1 costs 0. Returns 0 if money is short and 2 on success.
	 */
	public final byte buyUpgrade(byte nr){
	
		if (world.money<weaponPrices[nr]){
	    		return 0;
		}
		if (nr==0){
		    experience+=weaponDamage[0];
		}
		else
	    	    weapon=nr;
	   
	world.money-=weaponPrices[nr];
		
	return 2;	
	}


	public final byte getIncome(){
	return this.incomes[skillLevel];
	}
	
	public final void setFrames(Image []frames){
		// A null argument keeps the current frames.
		if (frames!=null)
			this.frames=frames;
	}
}
