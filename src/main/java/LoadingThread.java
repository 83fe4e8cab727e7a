/**
 * Background thread that loads the menu's images, then the world's images and sounds, and only
 * then switches the menu's loop to running.
 */
final class LoadingThread
extends Thread
{

	private final MenuCanvas owner;
	
	LoadingThread(MenuCanvas owner)
	{
		this.owner=owner;
	}
	
	public final void run()
	{
		try{
		owner.loadImages();
		owner.world.loadImages();
		owner.world.loadSounds();
		MenuCanvas.setRunning(owner,true);
		}catch (Exception e) {System.out.println("..............HORROR..........."); e.printStackTrace(); }
	
	}
	
}
