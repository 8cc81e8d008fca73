/*
 * Moves one animated car sprite leftward across the street. A caller picks a lane with
 * gerarNovaLinha and a sprite with gerarNovoTipoCarro, then calls update and draw each frame.
 * update flips between two animation rows and shifts the car left by MainScreen's per-step pixel
 * amount, paced by the street speed.
 */
package com.mitatec.geral;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.mitatec.screens.MainScreen;

import java.util.Random;

public class Carro {

	private int tileWidth = 144;             // Largura de cada carro
	private int tileHeight = 64;             // Altura de cada carro
	private int tipoDeCarro;                 // Número do carro que aparecerá na imagem
	private int qtdCarrosNaImagem = 8;       // Quantidade de carros na textura
	private int linha;

	private MainScreen ms;
	private Rectangle rect;
	private Random r = new Random();
	private Texture textureCarro;
	
	// Interpolacao do frame do carro
	private float frameInterval = 0;
	private float frameTime = 0.125f;
	private int frameAtual = 0;
	
    private float intervaloDeFrameParaOCarroAndar = 0;
	
	public Carro(Texture t, MainScreen ms) {
		// Starts at x = -145, a full tile width plus one pixel left of the origin, so the car is
		// off screen until it is placed.
		rect = new Rectangle(-tileWidth - 1, 0, tileWidth, tileHeight);
		this.textureCarro = t;
		this.ms = ms;
		this.intervaloDeFrameParaOCarroAndar = -ms.getActuallySpeedForStreet();
	}
	
	public void dispose() {
		textureCarro.dispose();
	}
	
	public void draw(SpriteBatch batch) {		
		// The column comes from tipoDeCarro (1..8 gives source x 0..1008) and the row from
		// frameAtual (0 or 1).
		batch.draw(textureCarro,
				   rect.x,
				   rect.y,
				   (tipoDeCarro - 1) * tileWidth,
				   frameAtual * tileHeight,
				   tileWidth,
				   tileHeight);
	}
	
	public void gerarNovaLinha() {
		linha = r.nextInt(3) + 1;
		// Screen y is 97, 172 or 247. The lane number is then flipped, so y 247 becomes lane 1 and
		// y 97 becomes lane 3, matching the Player's lane heights.
		rect.y = linha * 75 + 22;
		if(linha == 1) {
			linha = 3;
		} else if(linha == 3) {
			linha = 1;
		} else {
			linha = 2;
		}
	}
	
	public void gerarNovoTipoCarro() {
		// Vai randomizar o tipo de carro que aparecerá
		this.tipoDeCarro = r.nextInt(qtdCarrosNaImagem) + 1;
	}
	
	public int getLinha() {
		return linha;
	}
	
	public Rectangle getRect() {
		return rect;
	}
	
	public int getTileWidth() {
		return tileWidth;
	}
	
	public float getX() {
		return rect.x;
	}
	
	public void update() {
		// Interpolação para a animação do carro
		frameInterval -= Gdx.graphics.getDeltaTime();
		
		if(frameInterval < 0) {
			frameInterval = frameTime;
			this.frameAtual ++;
			
			if(frameAtual >= 2) {
				frameAtual = 0;
			}
		}
		
		intervaloDeFrameParaOCarroAndar -= Gdx.graphics.getDeltaTime();
		if(intervaloDeFrameParaOCarroAndar < 0) {
		    // Resets to -s/2 for street speed s. When that is not positive, the timer is still
		    // below zero after the next subtraction, so the car moves on every update.
		    intervaloDeFrameParaOCarroAndar = -ms.getActuallySpeedForStreet() + ms.getActuallySpeedForStreet() / 2;		    
		    rect.x -= ms.getQtdPixelVelocidadeCarro();
		}
	}
}
