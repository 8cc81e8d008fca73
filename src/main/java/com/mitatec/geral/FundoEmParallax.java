/*
 * Builds a four-layer scrolling background and renders it through ParallaxBackground. Each layer's
 * horizontal speed is computed once, at construction, from the street speeds in MainScreen.
 */
package com.mitatec.geral;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.mitatec.parallax.ParallaxBackground;
import com.mitatec.parallax.ParallaxLayer;
import com.mitatec.screens.MainScreen;

public class FundoEmParallax {
	
	private ParallaxBackground parallaxBackground;
	
	public FundoEmParallax(MainScreen ms) {
		// Base speed is o + (o - a), where o is the original speed and a the current speed. The
		// four layers subtract 0, 1.15, 1.0 and 0.85 from it. With o = 2 and a = 1.5, the base is
		// 2.5 and the layers get 2.5, 1.35, 1.5 and 1.65.
		parallaxBackground = new ParallaxBackground(new ParallaxLayer[] {
                new ParallaxLayer(new TextureRegion(new Texture(Gdx.files.internal("background/background.png"))),
                new Vector2(ms.getOriginalSpeedForStreet() + 
                (ms.getOriginalSpeedForStreet() - ms.getActuallySpeedForStreet()), 0),
                new Vector2(0, 0)),
                
                new ParallaxLayer(new TextureRegion(new Texture(Gdx.files.internal("background/layer_03.png"))), 
                new Vector2(ms.getOriginalSpeedForStreet() + 
          		(ms.getOriginalSpeedForStreet() - ms.getActuallySpeedForStreet()) - 1.15f, 0), 
          		new Vector2(0,0)),
                
                new ParallaxLayer(new TextureRegion(new Texture(Gdx.files.internal("background/layer_02.png"))), 
                new Vector2(ms.getOriginalSpeedForStreet() + 
           		(ms.getOriginalSpeedForStreet() - ms.getActuallySpeedForStreet()) - 1.0f, 0), 
           		new Vector2(0,0)),
           		 
                new ParallaxLayer(new TextureRegion(new Texture(Gdx.files.internal("background/layer_01.png"))), 
           		new Vector2(ms.getOriginalSpeedForStreet() + 
           		(ms.getOriginalSpeedForStreet() - ms.getActuallySpeedForStreet()) - 0.85f, 0), 
           		new Vector2(0,0), 
           		new Vector2(0, 0)), 
		}, MainScreen.MY_WIDTH, MainScreen.MY_HEIGHT, new Vector2(150, 0));
	}
	
	public void draw() {		
	    // Passes a delta of zero, while draw(float) forwards the caller's delta.
	    parallaxBackground.render(0);
	}
	
	public void draw(float delta) {
		parallaxBackground.render(delta);
	}

	public void dispose() {
		parallaxBackground.dispose();
	}
}
