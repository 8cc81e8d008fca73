/*
 * Loads and holds the game's three bitmap fonts, plus an x position kept for text drawn with
 * fonteParaPixacao. dispose releases all three fonts.
 */
package com.mitatec.geral;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.mitatec.screens.MainScreen;

public class Fontes {
	
	private int fonteParaPixacao_x;
	/**
	 * This font loads in the field initializer, before the constructor body runs, so libGDX file
	 * access must already work when Fontes is created.
	 */
	private BitmapFont fontePrincipal = new BitmapFont(
			                            Gdx.files.internal("fonts/Threhw.fnt"), false);
	private BitmapFont fonteDaPontuacaoFinal;
	private BitmapFont fonteParaPixacao;
	
	public Fontes(MainScreen ms) {
		fontePrincipal.setColor(Color.WHITE);

		fonteParaPixacao = new BitmapFont(Gdx.files.internal("fonts/Due-Date.fnt"), false);
		
		fonteDaPontuacaoFinal = new BitmapFont(Gdx.files.internal("fonts/gosub.fnt"), false);
	}
		
	public void dispose() {
		fontePrincipal.dispose();
		fonteParaPixacao.dispose();
		fonteDaPontuacaoFinal.dispose();
	}
	
	public BitmapFont getFonteDaPontuacaoFinal() {
		return fonteDaPontuacaoFinal;
	}
	
	public BitmapFont getFonteParaPixacao() {
		return fonteParaPixacao;
	}
	
	public int getFonteParaPixacao_x() {
		return fonteParaPixacao_x;
	}
	
	public BitmapFont getFontePrincipal() {
		return fontePrincipal;
	}
	
	public void setFonteParaPixacao_x(int x) {
		fonteParaPixacao_x = x;
	}
}
