/*
 * Main menu canvas driven by two threads: its own game thread and a LoadingThread. Until the
 * loader sets running, the game thread only calls repaint and serviceRepaints, so paint draws an
 * animated loading bar; after that it reads keys and draws the menu about every 120 ms. Left and
 * right cycle through four items, and fire acts on the shown one: 0 starts a new game, 1 opens the
 * tutorial, 2 sets hasSave on the world and shows it, and 3 destroys the app. drawMenu reads the
 * images set by loadImages, so running must stay false until loading is done.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public final class MenuCanvas
extends GameCanvas
implements Runnable
{
	
	private HoreMIDlet midlet=null;
	private Thread gameThread=null;
	private Graphics screenGraphics=null;
	/* Menu images */
	private Image logo=null;
	private Image arrowLeft=null;
	private Image arrowRight=null;
	private Image playItem=null;
	private Image tutorialItem=null;
	private Image exitItem=null;
	private Image loadItem=null;
	private Image currentItem=null;
	private int arrowWidth,itemWidth;
	public final int screenWidth, screenHeight;
	private byte selection=0;
	
	private byte loadFrame=0;
	public GameScreen world=null;
	/**
	 * Written by the loader thread through setRunning and read by the game thread's loop; volatile
	 * makes the change visible across the two threads.
	 */
	private volatile boolean running=false;
	private LoadingThread loaderThread=null;
	private StoryCanvas tutorial=null;
	
	String tutorialText=" Deadly Affairs is an action game. You must defeat the enemy player. To access the menu in any moment and context please press the (1) button. The idea is to collect money with which to buy procurers and upgrade them. Making them stronger helps you to conquer the enemy brothels and implicitly the ladies within them. Ladies earn money from the clients, and an upgrade lady earns more. More ladies mean more money. Sometime, clients acts violently and is the procurer's job to protect the girls. If no procurer's available or if the procurer is defeated, one girl will die. The administrative part is made in the Manage menu and the military part in the Military menu. Your brothels have green color.";
	
	
	public 
	MenuCanvas(HoreMIDlet midlet) 
	throws Exception
	{
		super(false);
		this.midlet=midlet;
		setFullScreenMode(true);
		screenWidth=getWidth();
		screenHeight=getHeight();
		
		// Only the world object is built here; its images and sounds are loaded later by
		// LoadingThread.
		world=new GameScreen(midlet);
		running=false;
	}
	
	public final void start()
	throws Exception
	{
	
	  gameThread=null;
	  // The run loop continues only while this field names the current thread, so replacing the
	  // reference ends the earlier loop.
	  gameThread=new Thread(this);
	  gameThread.start();
		
	  loaderThread=null;
	  // Started after the game thread, so the loading bar animates while images and sounds load.
	  loaderThread=new LoadingThread(this);
	  loaderThread.start();
	}
	
	
	

	public final void run() {                                         
    	
		screenGraphics=getGraphics();
		
		try
		{
		while (gameThread==Thread.currentThread()){
			if (running) {
				long timeStart=System.currentTimeMillis();
			   /* Handle input */
			   handleInput();
			   /* Drawing */
			   drawMenu(screenGraphics);
					   
			   long timeEnd=System.currentTimeMillis();
			   /* Game frame rate is 8 per sec */
			   long timePeriod=120-(timeEnd-timeStart);
			   Thread.sleep(timePeriod<0 ? 0:timePeriod);
			   }
			else {
				// No sleep in this branch: the thread keeps repainting until running turns true,
				// and each paint advances the loading bar.
				repaint();
				serviceRepaints();
			}
		   }
		}catch (Exception e) {e.printStackTrace(); }
	   
	}


	
	private void handleInput()
	throws Exception
	{
	
		int keyState=getKeyStates();

		if ((keyState & GameCanvas.LEFT_PRESSED)!=0){
		  // Wraps within 0..3: left from 0 gives 3, and right from 3 gives 0 below.
		  selection=(--selection<0 ? (byte)3:selection);
		
		}

		if ((keyState & GameCanvas.RIGHT_PRESSED)!=0){
		  selection=(++selection>3 ? (byte)0:selection);
		
		}
		
		if ((keyState & GameCanvas.FIRE_PRESSED)!=0){
			// There is no return after this call, so the later checks still run, but each of them
			// needs a different selection value.
			if (selection==3)
				midlet.destroyApp(false);

			if (selection==0){
				// Set before the world is shown so that it starts a new game rather than
				// continuing.
				world.restartPending=true;
				// The world is shown before its thread starts, so the briefing that its first frame
				// shows comes after it.
				midlet.display.setCurrent(world);
				world.startThread();
			  }
				
			
			
			if (selection==1){
				tutorial=new StoryCanvas(midlet,this,"TUTORIAL",tutorialText,screenWidth,screenHeight);
                tutorial.start();
				midlet.display.setCurrent(tutorial);	
			   }
			if (selection==2){
				world.hasSave=true;
				midlet.display.setCurrent(world);
				world.startThread();
			}		
		
		  }  
	
	}
	
	public final void loadImages()
	throws Exception
	{

		// Every menu image is cut from this one sheet; the right arrow is the left arrow's region
		// mirrored.
		Image sprites=Image.createImage("/transparent.png");
	    logo=Image.createImage(sprites,100,160,100,105,Sprite.TRANS_NONE);
        arrowLeft=Image.createImage(sprites,80,222,6,12,Sprite.TRANS_NONE);
        arrowRight=Image.createImage(sprites,80,222,6,12,Sprite.TRANS_MIRROR);
	    playItem=Image.createImage(sprites,0,222,80,12,Sprite.TRANS_NONE);
	    tutorialItem=Image.createImage(sprites,0,235,80,12,Sprite.TRANS_NONE);
	    exitItem=Image.createImage(sprites,0,248,80,12,Sprite.TRANS_NONE);
	    loadItem=Image.createImage(sprites,0,261,80,12,Sprite.TRANS_NONE);

	    
	}
	private void drawMenu(Graphics g){
	   arrowWidth=arrowLeft.getWidth();
	   itemWidth=playItem.getWidth();
	   g.setColor(125,175,240);
	   g.fillRect(0,0,screenWidth,screenHeight);
	   // Centers arrow, item and arrow as one row; with screenWidth 176, item 80 and arrow 6 it
	   // gives (176-80-12)/2=42.
	   int arrowStart=((screenWidth-itemWidth-arrowWidth*2)/2);
       int arrowPos=0;
	   int logoPos=0;
	   int itemPos=0;



	   // When the space under a centered logo is less than the item height plus 8, the item row
	   // goes 4 px above the bottom and the logo sits 4 px above the row. With height 128, logo
	   // 105 and item 12: (128-105)/2=11<20, so arrowPos=112 and logoPos=3.
	   if ((screenHeight-logo.getHeight())/2<(playItem.getHeight()+8)){
			arrowPos=screenHeight-(playItem.getHeight()+4);
			logoPos=arrowPos-4;
			logoPos-=logo.getHeight();
			
		}
		else {
			int diff=0;
			diff=screenHeight-logo.getHeight();
			diff/=2;
			diff-=playItem.getHeight();
			diff/=2;
			// Centers the row in the space under the logo: with height 208,
			// diff=((208-105)/2-12)/2=19, so arrowPos=208-19-12=177.
			arrowPos=screenHeight-diff-playItem.getHeight();
			logoPos=(screenHeight-logo.getHeight())/2;	
		    }
	   

	   g.drawImage(logo,(screenWidth-logo.getWidth())/2,logoPos,Graphics.TOP|Graphics.LEFT);
	   g.drawImage(arrowLeft,arrowStart,arrowPos,Graphics.TOP|Graphics.LEFT);
	   switch (selection){
	    case 0 : currentItem=playItem;break;
	    case 1 : currentItem=tutorialItem;break;
	    case 2 : currentItem=loadItem;break;
	    case 3 : currentItem=exitItem;break;
        default: currentItem=playItem;
	   }
	   g.drawImage(currentItem,arrowStart+arrowWidth,arrowPos,Graphics.TOP|Graphics.LEFT);
	   g.drawImage(arrowRight,arrowStart+arrowWidth+itemWidth,arrowPos,Graphics.TOP|Graphics.LEFT);
	  
	   flushGraphics();	
	}


	public final void paint(Graphics g)
	{
	g.setColor(125,175,240);
	g.fillRect(0,0,screenWidth,screenHeight);
	g.setColor(0,0,0);
	 // Cycles through 1..50 and then 0; it is also the fill width, so the bar grows across the 50
	 // px outline and restarts.
	 loadFrame++;
	 if (loadFrame>50)
		loadFrame=0;

	g.drawString("LOADING WHORE",(screenWidth-g.getFont().stringWidth("LOADING WHORE"))/2 ,(screenHeight-20)/2-20,Graphics.TOP|Graphics.LEFT);
	g.drawRect((screenWidth-50)/2,(screenHeight-20)/2,50,20);
	g.fillRect((screenWidth-50)/2,(screenHeight-20)/2,loadFrame,20);
	
	}

	/* Lets the loader thread switch the menu on */
	static boolean setRunning(MenuCanvas menu, boolean running)
	{
		menu.running=running;
		return running;
	}
}
