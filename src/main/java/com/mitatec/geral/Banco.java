package com.mitatec.geral;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.mitatec.screens.MainScreen;

/**
 * The bank the player jumps out of; the intro slides it away to the left.
 */
public class Banco {

	private int bank_X;
	private MainScreen ms;

	public Banco(MainScreen ms) {
		this.ms = ms;
		bank_X = 0;
	}

	/**
	 * Only x moves; the bank always sits 311 up in the frame.
	 */
	public void draw(SpriteBatch batch) {
		batch.draw(ms.getTexturas().getTextureBanco(), bank_X, 311);
	}

	public int getBank_X() {
		return bank_X;
	}

	public void setBank_X(int x) {
		bank_X = x;
	}
}
