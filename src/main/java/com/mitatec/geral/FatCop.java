/*
 * Drives the cop sprite that chases the Player. Each update takes its lane from y, copies the
 * Player's behind-car flag when the lanes match, and advances a 12-frame run cycle. It then moves
 * according to its own death or the Player's state: jumping, screen transition, dying, or running.
 * While running it follows the Player's y from a delayed history. draw picks a frame for the same
 * cases and can redraw the cars over the cop.
 */
package com.mitatec.geral;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.mitatec.screens.MainScreen;

public class FatCop {
	// Esse (x) é a posição inicial do FAT COP
    public static final int xPrincipal = -15;
	private int tileWidth = 114;
	private int tileHeight = 140;
	private int linha;
	private int frameAtual;
	private boolean mudarLado;
	private boolean morreu;
	private boolean estaPorTrazDoCarro = false;
	// Tempo que um frame determinado durará
	private float intervalToShowFrames = 0;
	private float timeToShowFrames = 0.07f;
	
	private MainScreen ms;
	private Rectangle rect;
	private Texture textureFatCop;
	
	public FatCop(MainScreen ms) {
		this.ms = ms;
		// Starts at x = 50. The first running update snaps it back to xPrincipal, because it is to
		// the right of it.
		rect = new Rectangle(xPrincipal + 65, 175, tileWidth, tileHeight);
		textureFatCop = new Texture(Gdx.files.internal("fat-cop.png"));
		morreu = false;
		mudarLado = false;
	}
	
	public void dispose() {
		textureFatCop.dispose();
	}
	
	public void draw(SpriteBatch batch) {
		
		if(morreu) {
			batch.draw(textureFatCop,
					   rect.x,
					   rect.y,
					   tileWidth * 7,
					   0,
					   tileWidth,
					   tileHeight);
			
			// The cars are drawn again on top, so the fallen cop appears behind them.
			if(estaPorTrazDoCarro) {
				ms.desenharCarros(batch);
			}
		} else if(ms.getPlayer().getState() == Player.FROG_DIE && !morreu) {
			// Mirrors the run frame horizontally while the Player is dying.
			batch.draw(textureFatCop,
					   rect.x,
					   rect.y,
					   tileWidth,
					   tileHeight,
					   tileWidth * frameAtual,
					   0,
					   tileWidth,
					   tileHeight,
					   true,
					   false);		
		} else {
			batch.draw(textureFatCop,
					   rect.x,
					   rect.y,
					   frameAtual * tileWidth,
					   0,
					   tileWidth,
					   tileHeight);
		}
	}
	
	public int getLinha() {
		return linha;
	}
	
	public boolean getMorreu() {
		return morreu;
	}
	
	public Rectangle getRect() {
		return rect;
	}
	
	public void mata() {
		ms.getAudioMS().getSound().tocarSomTradeLineFail();
		morreu = true;
	}
	
	public void reinicarJogo() {
		linha = 2;
		rect.x = xPrincipal;
		rect.y = 175;
		estaPorTrazDoCarro = false;
		morreu = false;
		mudarLado = false;
	}
	
	public void setMorreu(boolean state) {
		morreu = state;
	}	
	
	public void update() {

		    // Only the three exact lane heights set linha; any other y keeps the previous lane.
		    if(rect.y == 250) {
			linha = 1;
		} else if(rect.y == 175) {
			linha = 2;
		} else if(rect.y == 100) {
			linha = 3;
        }
		
		// Caso a fat cop esteja na msm linha que o player, porém atrás dos carros
		if(linha == ms.getPlayer().getLinha()) {
			estaPorTrazDoCarro = ms.getPlayer().getEstaPorTrazDoCarro();
		}
		
		// Update para mostrar os frames
		intervalToShowFrames -= Gdx.graphics.getDeltaTime(); 

		if(!morreu) {
			// The pause set by Player.pausarJogo freezes the animation.
			if(ms.getTypeMS() != MainScreen.TYPE_INPAUSA) {
				if(intervalToShowFrames < 0) {
					intervalToShowFrames = timeToShowFrames;
					frameAtual ++;
					
					if(frameAtual >= 12) {
						frameAtual = 0;
					}
				}
			}
		}
		
		if(morreu) {
			// Moves 8 pixels left and 8 along y per update until x reaches -250, then clears
			// morreu.
			if(rect.x > -250) {
				rect.x -= 8;
				rect.y += 8;
		    } else {				
		    	morreu = false;
			}
		} else if(ms.getPlayer().getState() == Player.FROG_JUMP) {
			rect.x += 4;
		} else if(ms.transition.inTransition) {			
			if(rect.y > 250) {
				rect.y = 175;
			} else {
				rect.y = ms.getPlayer().retornarUltimoValorVetorY();
			}
		} else if(ms.getPlayer().getState() == Player.FROG_DIE) {		
			if(rect.y > 250) {
				rect.y = 250;
			}
			
			if(mudarLado) {
				// Runs right at 3 pixels per update up to x 60, then turns and leaves left at 6
				// pixels until x is at most -139, its width plus 25 off screen.
				if(rect.x > -(rect.width + 25)) {
					rect.x -= 6;
				}
			} else {
				if(rect.x < 60) {
					rect.x += 3;
				} else {
					mudarLado = true;
				}
			}
		} else {
			rect.y = ms.getPlayer().retornarUltimoValorVetorY();

			if(rect.x < xPrincipal) {
				rect.x += 4;
			} else {
				// Steps of 4 pixels, or a start right of the mark, can leave x off -15, so it is
				// pinned exactly.
				if(rect.x != xPrincipal) {
					
					rect.x = xPrincipal;
				}
			}
		}
	}
}
