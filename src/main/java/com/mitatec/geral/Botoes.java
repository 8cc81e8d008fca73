/*
 * Loads each button texture once, builds the touch rectangles, draws the buttons for each screen
 * state and tests touches against them. SetarEscalaDosBotoesDaMinhaClasse must run before any draw
 * or touch test, because the rects stay null until it does. update must run before
 * desenharBotoesMenu so that the sound icon is chosen. Positions stay in the 480x800 frame and
 * only the sizes are scaled by CapturarRatio. dispose frees all sixteen textures, and nothing may
 * be drawn after it.
 */
package com.mitatec.geral;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.mitatec.CameraResolution.CapturarRatio;
import com.mitatec.screens.MainScreen;

/**
 * Every on-screen button. A rect's position is in the 480x800 frame and its size is scaled to
 * the real screen by CapturarRatio; each window draws its buttons inside its own image.
 */
public class Botoes {

	/**
	 * Each rescale replaces these rects with new objects, so a Rectangle reference kept from
	 * before a rescale goes stale.
	 */
	public Rectangle btnTac, btnPp, btnAceitar;
	public Rectangle btnConfirmacao, btnCancelar;
	public Rectangle btnSlide, btnRetornarAoMenuPrincipal, btnResumir, btnRepetirJogo;
	public Rectangle btnSair, btnSairX, btnSound, btnAds, btnListaPontuacao;

	private MainScreen ms;
	private Texture texturaTac, texturaPp, texturaAceitar, texturaConfirmacao, texturaCancelar;
	private Texture texturaSlide, texturaToque, texturaMenu, texturaResumir, texturaRepetir;
	private Texture texturaSair, texturaSairX, texturaSom, texturaSemSom, texturaAds, texturaPontuacao;
	/**
	 * Set to texturaSom or texturaSemSom by update, and null before the first update.
	 */
	private Texture texturaSomAtual;

	public Botoes(MainScreen ms) {
		this.ms = ms;

		texturaTac = new Texture("buttons/btn_termos.png");
		texturaPp = new Texture("buttons/btn_privacidade.png");
		texturaAceitar = new Texture("buttons/btn_aceitar.png");
		texturaConfirmacao = new Texture("buttons/btn_confirmar.png");
		texturaCancelar = new Texture("buttons/btn_cancelar.png");
		texturaSlide = new Texture("buttons/btn_deslizar.png");
		texturaToque = new Texture("buttons/btn_toque.png");
		texturaMenu = new Texture("buttons/btn_menu.png");
		texturaResumir = new Texture("buttons/btn_resumir.png");
		texturaRepetir = new Texture("buttons/btn_repetir.png");
		texturaSair = new Texture("buttons/btn_sair.png");
		texturaSairX = new Texture("buttons/btn_fechar.png");
		texturaSom = new Texture("buttons/btn_som.png");
		texturaSemSom = new Texture("buttons/btn_sem_som.png");
		texturaAds = new Texture("buttons/btn_ads.png");
		texturaPontuacao = new Texture("buttons/btn_pontuacao.png");
	}

	/**
	 * Rebuilds every rect at its place and scales its size to the screen, so calling it again
	 * after a resize does not scale twice. With ads shown, the top band sits 95 px lower, as the
	 * name box does.
	 */
	public void SetarEscalaDosBotoesDaMinhaClasse() {
		// The band drops only when an ads service exists and "possuiads" is not false. A missing
		// key counts as true, so ads show on a first start. With ads, btnSound sits at y 745 - 95
		// = 650, and without them at 745.
		int posicionamento_caso_exista_ads = ms.getGame().actionResolver != null && ms.getPreferencias().getPreferences().getBoolean("possuiads", true) ? 95 : 0;

		btnTac = new Rectangle(40, 200, 180, 50);
		btnPp = new Rectangle(260, 200, 180, 50);
		btnAceitar = new Rectangle(150, 100, 180, 60);

		btnConfirmacao = new Rectangle(90, 400, 130, 60);
		btnCancelar = new Rectangle(260, 400, 130, 60);

		// The pause and death menus reuse the confirm and cancel spots: btnResumir equals
		// btnConfirmacao and btnRetornarAoMenuPrincipal equals btnCancelar. A touch there means
		// whatever the window on screen shows.
		btnResumir = new Rectangle(90, 400, 130, 60);
		btnRetornarAoMenuPrincipal = new Rectangle(260, 400, 130, 60);
		btnRepetirJogo = new Rectangle(260, 470, 130, 60);
		btnSlide = new Rectangle(165, 280, 150, 70);

		btnSair = new Rectangle(410, 580, 60, 60);
		btnSairX = new Rectangle(420, 730, 50, 50);
		btnAds = new Rectangle(10, 20, 120, 60);
		btnListaPontuacao = new Rectangle(360, 745 - posicionamento_caso_exista_ads, 50, 50);
		btnSound = new Rectangle(420, 745 - posicionamento_caso_exista_ads, 50, 50);

		for (Rectangle r : new Rectangle[] {btnTac, btnPp, btnAceitar, btnConfirmacao, btnCancelar, btnResumir,
				btnRetornarAoMenuPrincipal, btnRepetirJogo, btnSlide, btnSair, btnSairX, btnAds, btnListaPontuacao, btnSound}) {
			// Each rect is fresh from its frame size, so a second call gives the same sizes and
			// never compounds the scaling.
			CapturarRatio.SetarEscala(r);
		}
	}

	/**
	 * Touches come in window pixels with y down; the rect's position is moved to the window by
	 * the same ratios that scaled its size.
	 */
	public boolean buttonJustTouched(Rectangle r, int screenX, int screenY) {
		// The sizes are already scaled, and here the position is scaled too, so both sides are in
		// window pixels. On a 960x1200 window btnSound (420, 650) 50x50 covers x 840..940 and y
		// 975..1050.
		float x = r.x * CapturarRatio.getRatioX();
		float y = r.y * CapturarRatio.getRatioY();
		// Touches count y from the top, so y is flipped to match the rect's upward y; for example
		// screenY 220 on a 1200-high window gives 980.
		float yToque = Gdx.graphics.getHeight() - screenY;

		// Both edges count as inside.
		return screenX >= x && screenX <= x + r.width && yToque >= y && yToque <= y + r.height;
	}

	public void update() {
		// Run every frame before drawing the menu, so the icon follows the current sound state.
		texturaSomAtual = ms.getAudioMS().temSom() ? texturaSom : texturaSemSom;
	}

	public void mudarEstadoSom() {
		// The sound state is toggled first and the confirmation sound is played after; the icon
		// changes only at the next update.
		ms.getAudioMS().trocarSomEstado();
		ms.getAudioMS().getSound().tocarSomOk();
	}

	/**
	 * With the ads gone the top band goes back up.
	 */
	public void updateRectangleAds() {
		// A full rebuild reads "possuiads" again, so call it after that key has been saved as
		// false.
		SetarEscalaDosBotoesDaMinhaClasse();
	}

	public void desenharBotoesContrato(SpriteBatch batch) {
		batch.draw(texturaTac, btnTac.x, btnTac.y);
		batch.draw(texturaPp, btnPp.x, btnPp.y);
		batch.draw(texturaAceitar, btnAceitar.x, btnAceitar.y);
	}

	public void desenharBotoesMenu(SpriteBatch batch) {
		batch.draw(texturaSomAtual, btnSound.x, btnSound.y);
		batch.draw(texturaPontuacao, btnListaPontuacao.x, btnListaPontuacao.y);
		batch.draw(texturaSair, btnSair.x, btnSair.y);
	}

	public void desenharBtnAds(SpriteBatch batch) {
		batch.draw(texturaAds, btnAds.x, btnAds.y);
	}

	public void desenharMenuComConfirmacaoCancelar(SpriteBatch batch) {
		batch.draw(texturaConfirmacao, btnConfirmacao.x, btnConfirmacao.y);
		batch.draw(texturaCancelar, btnCancelar.x, btnCancelar.y);
	}

	public void desenharMenuDePausa(SpriteBatch batch) {
		batch.draw(texturaResumir, btnResumir.x, btnResumir.y);
		batch.draw(texturaMenu, btnRetornarAoMenuPrincipal.x, btnRetornarAoMenuPrincipal.y);
	}

	public void desenharBtnSlide(SpriteBatch batch, boolean movimentoInSlide) {
		// In slide mode the slide image is drawn, otherwise the touch image, both at the same
		// rect.
		batch.draw(movimentoInSlide ? texturaSlide : texturaToque, btnSlide.x, btnSlide.y);
	}

	public void desenharBotoesDoMenuAoMorrer(SpriteBatch batch) {
		batch.draw(texturaRepetir, btnRepetirJogo.x, btnRepetirJogo.y);
		batch.draw(texturaMenu, btnRetornarAoMenuPrincipal.x, btnRetornarAoMenuPrincipal.y);
	}

	public void desenharBtnSairNaTelaDeMelhorPontuacaoComErro(SpriteBatch batch) {
		// The sair texture at btnSair (410, 580), whereas the other variant draws the close
		// texture at btnSairX in the top corner.
		batch.draw(texturaSair, btnSair.x, btnSair.y);
	}

	public void desenharBtnSairNaTelaDeMelhorPontuacaoCerto(SpriteBatch batch) {
		batch.draw(texturaSairX, btnSairX.x, btnSairX.y);
	}

	public void dispose() {
		for (Texture t : new Texture[] {texturaTac, texturaPp, texturaAceitar, texturaConfirmacao, texturaCancelar,
				texturaSlide, texturaToque, texturaMenu, texturaResumir, texturaRepetir, texturaSair, texturaSairX,
				texturaSom, texturaSemSom, texturaAds, texturaPontuacao}) {
			// Each texture is freed once; calling dispose twice would free them again.
			t.dispose();
		}
	}
}
