/*
 * Draws a map of 20-pixel tiles given as byte codes. The constructor turns every code into an
 * image from the world's tile arrays, so those arrays must be loaded before a TileMap is built.
 * drawTiles then draws only the tiles that the world's scroll position and screen size make
 * visible. drawMiniMap paints each tile as a 5-pixel square coloured by code range, then draws the
 * world's houses in team colours.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Tile map, used for drawing only.
 */
public final class TileMap {
    
    private byte[][] tiles = null;
    private Image[][] images = null;
    
    private GameScreen world;
    
    
    public TileMap(GameScreen world, byte[][] tiles) {
	this.world = world;
	this.tiles = tiles;
	buildImages(tiles);
    }
    
    /**
     * Draw visible tiles.
     */
    public final void drawTiles(Graphics g) {
	// The range runs from the tile under the top-left corner to the one under the bottom-right:
	// scrollX 45 with screenWidth 176 gives columns 45/20 = 2 through 221/20 = 11. The byte casts
	// hold only for indices up to 127.
	byte tileX1 = (byte)(world.scrollX / 20);
	byte tileY1 = (byte)(world.scrollY / 20);
	byte tileX2 = (byte)((world.scrollX + world.screenWidth) / 20);
	// At the right edge the end column equals the column count, one past the last index. For
	// example, mapWidth 380, screenWidth 176 and scrollX 204 give 380/20 = 19, which drops to 18;
	// rows at the bottom edge work the same way.
	if (tileX2 == world.mapWidth / 20)
	    tileX2 -= 1;
	byte tileY2 = (byte)((world.scrollY + world.screenHeight) / 20);
	if (tileY2 == world.mapHeight / 20)
	    tileY2 -= 1;
	try {
	    for (int row = tileY1; row <= tileY2; row++) {
		for (int col = tileX1; col <= tileX2; col++) {
		    g.drawImage(images[row][col],
			col * 20 - world.scrollX, row * 20 - world.scrollY,
			g.TOP | g.LEFT);
		}
	    }
	} catch (Exception e) {System.out.println("::::::::::::::::"+e.getMessage());}
    }
    
    /**
     * Construct an image map.
     * Tiles corresponding to map's tiles are stored in images array.
     */   
    private void buildImages(byte[][] tileMap) {    
	// Columns are counted from the first row only, so every row must be as long.
	images = new Image[tileMap.length][tileMap[0].length]; 
	for (int row = 0; row < tileMap.length; row++) {
	    for (int col = 0; col < tileMap[0].length; col++) {
		// Only codes 1–20 and 30–53 get an image. Any other code leaves null in that cell, and
		// drawing that cell ends the frame in the catch in drawTiles.
		switch (tileMap[row][col]) {		    
		    case 1: {images[row][col] = world.groundTiles[0]; break;}
		    case 2: {images[row][col] = world.groundTiles[1]; break;}
		    case 3: {images[row][col] = world.groundTiles[2]; break;}
		    case 4: {images[row][col] = world.groundTiles[3]; break;}
		    case 5: {images[row][col] = world.groundTiles[4]; break;}
		    case 6: {images[row][col] = world.groundTiles[5]; break;}
		    case 7: {images[row][col] = world.groundTiles[6]; break;}
		    case 8: {images[row][col] = world.groundTiles[7]; break;}
		    case 9: {images[row][col] = world.groundTiles[8]; break;}
		    case 10: {images[row][col] = world.roadTiles[0]; break;}
		    case 11: {images[row][col] = world.roadTiles[1]; break;}
		    case 12: {images[row][col] = world.roadTiles[2]; break;}
		    // Codes 13–16 take road images 7–10 and codes 17–20 take 3–6, so code order is not
		    // array order.
		    case 13: {images[row][col] = world.roadTiles[7]; break;}
		    case 14: {images[row][col] = world.roadTiles[8]; break;}
		    case 15: {images[row][col] = world.roadTiles[9]; break;}
		    case 16: {images[row][col] = world.roadTiles[10]; break;}
		    case 17: {images[row][col] = world.roadTiles[3]; break;}
		    case 18: {images[row][col] = world.roadTiles[4]; break;}
		    case 19: {images[row][col] = world.roadTiles[5]; break;}
		    case 20: {images[row][col] = world.roadTiles[6]; break;}
		    
		    case 30: {images[row][col] = world.tileSetA[0]; break;}
		    case 31: {images[row][col] = world.tileSetA[1]; break;}
		    case 32: {images[row][col] = world.tileSetA[2]; break;}
		    case 33: {images[row][col] = world.tileSetA[3]; break;}
		    case 34: {images[row][col] = world.tileSetB[0]; break;}
		    case 35: {images[row][col] = world.tileSetB[1]; break;}
		    case 36: {images[row][col] = world.tileSetB[2]; break;}
		    case 37: {images[row][col] = world.tileSetB[3]; break;}
		    case 38: {images[row][col] = world.tileSetC[0]; break;}
		    case 39: {images[row][col] = world.tileSetC[1]; break;}
		    case 40: {images[row][col] = world.tileSetC[2]; break;}
		    case 41: {images[row][col] = world.tileSetC[3]; break;}
		    case 42: {images[row][col] = world.tileSetE[0]; break;}
		    case 43: {images[row][col] = world.tileSetE[1]; break;}
		    case 44: {images[row][col] = world.tileSetE[2]; break;}
		    case 45: {images[row][col] = world.tileSetE[3]; break;}
		    case 46: {images[row][col] = world.tileSetF[0]; break;}
		    case 47: {images[row][col] = world.tileSetF[1]; break;}
		    case 48: {images[row][col] = world.tileSetF[2]; break;}
		    case 49: {images[row][col] = world.tileSetF[3]; break;}		    
		    
		    case 50: {images[row][col] = world.tileSetD[0]; break;}
		    case 51: {images[row][col] = world.tileSetD[1]; break;}
		    case 52: {images[row][col] = world.tileSetD[2]; break;}
		    case 53: {images[row][col] = world.tileSetD[3]; break;}
		}
	    }
	}	
    }
    
    
    public final void drawMiniMap(Graphics g, int x0, int y0) {
	for (int row = 0; row < tiles.length; row++) {
	    for (int col = 0; col < tiles[0].length; col++) {
		// The colour is chosen by code range, and a code in no range keeps whatever colour was set
		// before it.
		if (tiles[row][col] >= 1 && tiles[row][col] <= 9) {
		    g.setColor(167,233,187);
		}
		if (tiles[row][col] >= 10 && tiles[row][col] <= 20) {
		    g.setColor(164,170,160);
		}
		if (tiles[row][col] >= 30 && tiles[row][col] <= 41 || tiles[row][col] >= 50 && tiles[row][col] <= 53) {
		    g.setColor(190,190,134);
		}
		if (tiles[row][col] >= 42 && tiles[row][col] <= 45) {
		    g.setColor(60,140,225);
		} 
		if (tiles[row][col] >= 46 && tiles[row][col] <= 49) {
		    g.setColor(223,70,60);
		}
		g.fillRect(x0+col*5,y0+row*5,5,5);
	    }
	}
	for (int h = 0; h < world.houses.length; h++) {
	    if (world.houses[h] != null) {
		if (world.houses[h].team == 10) {
		    g.setColor(60,140,225);
		} else {
		    g.setColor(223,70,60);
		}
		// A house at (x, y) becomes a 10 by 10 square at ((x - 20)/4, (y - 40)/4), which is 40
		// pixels at map scale; a house at (120, 100) lands at (25, 15) from the origin.
		g.fillRect(x0+(world.houses[h].position.x-20)/4,y0+(world.houses[h].position.y-40)/4,10,10);
	    }
	}
	
    }
    
}
