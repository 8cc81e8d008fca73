/*
 * Plays whole game flows through JogoDeTeste. It covers accepting the terms, a run from the menu
 * to a death with the record saved and read back, and the death and pause menus. It also covers
 * the sound and exit buttons, buying and restoring the ad removal, the lane limits in touch and
 * slide modes, collisions and where cars come back. Touches are given in the 480x800 frame with y
 * up, at the centers of the rects Botoes builds. Each test closes its game afterwards.
 */
package com.mitatec;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.mitatec.functions.SimpleDirectionGestureDetector;
import com.mitatec.geral.Carro;
import com.mitatec.geral.Player;
import com.mitatec.screens.MainScreen;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.function.Consumer;

import static com.mitatec.screens.MainScreen.*;
import static org.junit.jupiter.api.Assertions.*;

class JogadasTest {

    private JogoDeTeste jogo;

    @AfterEach
    void fechar() {
        jogo.fechar();
    }

    private MainScreen ms() {
        return jogo.ms();
    }

    private Player player() {
        return jogo.ms().getPlayer();
    }

    /**
     * Saves a returning player with a validated name plus the test's own keys. It then waits for
     * ms().th to end, so the name check cannot change state in the middle of a test.
     */
    private void iniciar(Consumer<Preferences> mais) {
        jogo = new JogoDeTeste(true, p -> {
            JogoDeTeste.jaJogou(p);
            mais.accept(p);
        });
        jogo.esperar("the name check", () -> !ms().th.isAlive());
    }

    /** The run as the countdown starts it, with the cars far away. */
    private void correr() {
        // Starts a run directly, without the menu or intro, and moves every car to x 5000 so none
        // reaches the player unless a test puts it there.
        jogo.naThread(() -> {
            player().reinicarJogo();
            for (Carro c : jogo.carros())
                c.getRect().x = 5000;
            return null;
        });
    }

    private void morrer() {
        jogo.naThread(() -> {
            player().mata();
            return null;
        });
        // The death menu can appear after the call returns, so this waits for it instead of
        // checking at once.
        jogo.esperar("the death menu", () -> ms().getTypeMS() == TYPE_INMENU_MORTE);
    }

    private boolean possuiAds() {
        // Reads with the same true default as Botoes, so a missing key means the ads show.
        return ms().getPreferencias().getPreferences().getBoolean("possuiads", true);
    }

    private void faixa(int linha) {
        // These tests treat a lane move as finished when the state is 0 and the lane number
        // matches.
        jogo.esperar("lane " + linha, () -> player().getState() == 0 && player().getLinha() == linha);
    }

    @Test
    void osTermosAbremSeusEnderecosEAceitarGuardaOContratoEDestacaONome() {
        jogo = new JogoDeTeste(true, p -> { });
        jogo.esperar("the old player lookup", () -> !ms().th.isAlive());
        // These are the centers of the terms and privacy buttons. The opened addresses are caught
        // by the test's Net, and neither touch saves the contract.
        jogo.tocar(130, 225);
        jogo.tocar(350, 225);
        assertEquals(List.of("https://game.example/terms", "https://game.example/privacy"), JogoDeTeste.enderecosAbertos);
        assertFalse(JogoDeTeste.salvo().getBoolean("contrato", false));
        // The accept button's center saves "contrato", and input then passes to a Stage.
        jogo.tocar(240, 130);
        assertTrue(JogoDeTeste.salvo().getBoolean("contrato", false));
        assertTrue(Gdx.input.getInputProcessor() instanceof Stage);
    }

    @Test
    void umToqueNoMenuComecaOFilmeEACorridaAteUmCarroMatarEORecordeFicaSalvo() {
        iniciar(p -> { });
        // No rect contains (240, 450), so this is a plain touch that starts the intro with the
        // frog jump.
        jogo.tocar(240, 450);
        assertEquals(TYPE_INFILME, ms().getTypeMS());
        assertEquals(Player.FROG_JUMP, player().getState());
        jogo.esperar("the slide-in", () -> ms().getTransition().inTransition);
        jogo.esperar("the run", () -> ms().getTypeMS() == TYPE_INGAME);
        // In touch mode a tap in the upper half moves up to lane 1 and a tap in the lower half
        // moves back down to lane 2.
        jogo.tocar(240, 600);
        faixa(1);
        jogo.tocar(240, 200);
        faixa(2);
        jogo.naThread(() -> {
            // The cars are placed again from x 660 onward, so they come back on screen and the run
            // ends once one reaches the player's lane.
            ms().removerCarrosEMoedas();
            ms().restaurarCarrosEMoedas(true);
            return null;
        });
        jogo.esperar("a car in the player's lane", () -> ms().getTypeMS() == TYPE_INMENU_MORTE);
        int score = player().getScore();
        assertTrue(score > 0);
        // The record is both kept on the player and flushed to disk under "highscore".
        assertEquals(score, player().getMaxScore());
        assertEquals(score, JogoDeTeste.salvo().getInteger("highscore"));

        jogo.fechar();
        // A new game with that key already saved must read the record back at start.
        iniciar(p -> p.putInteger("highscore", score));
        assertEquals(score, player().getMaxScore());
    }

    @Test
    void oMenuDaMorteJogaDeNovoComContagemOuVoltaAoMenu() {
        iniciar(p -> { });
        correr();
        morrer();
        // (325, 500) is the center of the repeat button. It restarts through the countdown with
        // state 0, not through the menu's frog jump.
        jogo.tocar(325, 500);
        assertEquals(TYPE_INFILME, ms().getTypeMS());
        assertEquals(0, player().getState());
        jogo.esperar("the run again", () -> ms().getTypeMS() == TYPE_INGAME);
        morrer();
        // (325, 430) is the center of the menu button, which also puts the bank back at x 0.
        jogo.tocar(325, 430);
        assertEquals(TYPE_INMENU, ms().getTypeMS());
        assertEquals(0, ms().getBanco().getBank_X());
    }

    @Test
    void escapeOuEnterPausamEAPausaTrocaOModoEVolta() {
        iniciar(p -> { });
        correr();
        // apertar holds the key for two frames, because the game polls it with isKeyPressed.
        jogo.apertar(Input.Keys.ESCAPE);
        assertEquals(TYPE_INPAUSA, ms().getTypeMS());
        assertTrue(ms().getFundoPauseState());
        // (240, 315) is the slide button, and the new mode is flushed to disk at once.
        jogo.tocar(240, 315);
        assertTrue(JogoDeTeste.salvo().getBoolean("moveinslide"));
        // (155, 430) is the resume button, and input goes back to the gesture detector.
        jogo.tocar(155, 430);
        assertEquals(TYPE_INGAME, ms().getTypeMS());
        assertTrue(Gdx.input.getInputProcessor() instanceof SimpleDirectionGestureDetector);
        jogo.apertar(Input.Keys.ENTER);
        assertEquals(TYPE_INPAUSA, ms().getTypeMS());
        jogo.tocar(325, 430);
        assertEquals(TYPE_INMENU, ms().getTypeMS());
        assertFalse(ms().getFundoPauseState());

        correr();
        jogo.naThread(() -> {
            // The app pausing and resuming during a run must leave the game in the pause menu.
            jogo.game.pause();
            jogo.game.resume();
            return null;
        });
        assertEquals(TYPE_INPAUSA, ms().getTypeMS());
    }

    @Test
    void oBotaoDeSomDesligaELiga() {
        iniciar(p -> { });
        // (445, 675) is the sound button's center when the ads band is present (650 + 25).
        jogo.tocar(445, 675);
        assertFalse(ms().getAudioMS().temSom());
        jogo.tocar(445, 675);
        assertTrue(ms().getAudioMS().temSom());
    }

    @Test
    void sairPerguntaCancelarVoltaEConfirmarFechaOJogo() {
        iniciar(p -> { });
        // (440, 610) is the exit button. (325, 430) then cancels it and (155, 430) confirms it.
        jogo.tocar(440, 610);
        assertTrue(ms().getJanelaSair());
        jogo.tocar(325, 430);
        assertFalse(ms().getJanelaSair());
        jogo.tocar(440, 610);
        jogo.tocar(155, 430);
        // The loop is set free so that the exit can finish. The test then waits up to 5 s for the
        // loop thread to end.
        jogo.liberar();
        long fim = System.currentTimeMillis() + 5000;
        while (jogo.rodando() && System.currentTimeMillis() < fim)
            Thread.onSpinWait();
        assertFalse(jogo.rodando());
    }

    @Test
    void comprarAdsSemPagarNaoMudaNadaEPagoEscondeOsAdsESobeOsBotoes() {
        iniciar(p -> { });
        assertTrue(jogo.ads.mostrando);
        // (70, 50) is the ads button. Without payment, two frames later ads are still owned and
        // still showing.
        jogo.tocar(70, 50);
        jogo.quadros(2);
        assertTrue(possuiAds());
        assertTrue(jogo.ads.mostrando);

        // Once the store marks "ads" as paid, the same touch removes the ads and flushes
        // "possuiads" as false.
        jogo.loja.marcarComoPago("ads");
        jogo.tocar(70, 50);
        jogo.esperar("the purchase", () -> !possuiAds());
        assertFalse(jogo.ads.mostrando);
        assertFalse(JogoDeTeste.salvo().getBoolean("possuiads", true));
        // Without ads the name box and the top band move up. (445, 770) is the sound button's
        // center at its ads-free y of 745.
        assertEquals(758, ms().getTextBox().getRectangle().y, 0.01f);
        jogo.tocar(445, 770);
        assertFalse(ms().getAudioMS().temSom());
    }

    @Test
    void umaRestauracaoComAdsPagoEscondeOsAds() {
        iniciar(p -> { });
        // Marking it paid with no touch at all is enough, because the game picks it up through a
        // restore.
        jogo.loja.marcarComoPago("ads");
        jogo.esperar("a restore", () -> !possuiAds());
        assertFalse(jogo.ads.mostrando);
    }

    @Test
    void asFaixasParamNoAltoENoFundo() {
        iniciar(p -> { });
        correr();
        // A second up tap keeps the player in lane 1 at y 250, and a third tap followed by 10
        // frames still leaves it there.
        for (int linha : new int[] {1, 1}) {
            jogo.tocar(240, 600);
            faixa(linha);
        }
        assertEquals(250, player().getRect().y, 0.01f);
        jogo.tocar(240, 600);
        jogo.quadros(10);
        assertEquals(250, player().getRect().y, 0.01f);
        // From lane 1 the down taps reach 2 and then 3, and a further tap keeps lane 3 at y 100.
        for (int linha : new int[] {2, 3, 3}) {
            jogo.tocar(240, 200);
            faixa(linha);
        }
        assertEquals(100, player().getRect().y, 0.01f);
    }

    @Test
    void noModoDeslizeODeslizeTrocaDeFaixa() {
        // Slide mode is saved before the start. An upward drag gives lane 1, a downward drag gives
        // lane 2, and a plain tap no longer moves the player.
        iniciar(p -> p.putBoolean("moveinslide", true));
        correr();
        jogo.deslizar(240, 300, 600);
        faixa(1);
        jogo.deslizar(240, 600, 300);
        faixa(2);
        jogo.tocar(240, 200);
        jogo.quadros(10);
        assertEquals(2, player().getLinha());
    }

    /** Puts car 0 in the lane at x before the next frame, which first moves it 6 px left. */
    private Carro carroNaFaixa(int linha, int x) {
        return jogo.naThread(() -> {
            Carro c = jogo.carros().get(0);
            do {
                // Rolls new lanes until the wanted one comes up, so the loop only ends once
                // gerarNovaLinha returns that lane.
                c.gerarNovaLinha();
            } while (c.getLinha() != linha);
            c.getRect().x = x;
            return c;
        });
    }

    @Test
    void aColisaoMataSoNaMesmaFaixaDentroDasBordasEOPolicialCaiAtrasDoJogador() {
        iniciar(p -> { });
        correr();
        // The lane-1 car passes x 135, 129 and 123 in three frames without killing the player,
        // because it is not in the player's lane.
        carroNaFaixa(1, 141);
        jogo.quadros(3);
        assertEquals(0, player().getState());

        // At -8 the car moves to -14 and hits the cop behind the player, while the player lives
        // on.
        carroNaFaixa(2, -8);
        jogo.quadros(1);
        assertTrue(ms().getFatCop().getMorreu());
        assertEquals(0, player().getState());

        // At 147 the first frame moves the car to 141 and the player is still clear. The next
        // frame moves it to 135 and kills.
        carroNaFaixa(2, 147);
        jogo.quadros(1);
        assertEquals(0, player().getState());
        jogo.quadros(1);
        assertEquals(Player.FROG_DIE, player().getState());
    }

    @Test
    void osCarrosVoltam130PxAtrasDoCarroAnterior() {
        iniciar(p -> { });
        List<Carro> carros = jogo.carros();
        jogo.naThread(() -> {
            ms().removerCarrosEMoedas();
            ms().restaurarCarrosEMoedas(true);
            return null;
        });
        // The first car comes back at 660, and each next one starts 144 + 130 px after the one
        // before.
        assertEquals(660, carros.get(0).getX(), 0.01f);
        assertEquals(660 + 144 + 130, carros.get(1).getX(), 0.01f);
        assertEquals(660 + 2 * (144 + 130), carros.get(2).getX(), 0.01f);
        jogo.naThread(() -> {
            // Car 2 moves 6 px to 494 in the frame, and car 0, which has left the screen, returns
            // 144 + 130 past it at 768.
            carros.get(0).getRect().x = -200;
            carros.get(2).getRect().x = 500;
            return null;
        });
        jogo.quadros(1);
        assertEquals(494 + 144 + 130, carros.get(0).getX(), 0.01f);
    }

    @Test
    void asTeclasDePausaSoValemNaCorrida() {
        iniciar(p -> { });
        // Escape in the menu does nothing. Enter during the slide-in neither pauses nor darkens
        // the screen, and only Escape in the run pauses.
        jogo.apertar(Input.Keys.ESCAPE);
        assertEquals(TYPE_INMENU, ms().getTypeMS());
        jogo.tocar(240, 450);
        jogo.esperar("the slide-in", () -> ms().getTransition().inTransition);
        jogo.apertar(Input.Keys.ENTER);
        assertEquals(TYPE_INFILME, ms().getTypeMS());
        assertFalse(ms().getFundoPauseState());
        jogo.esperar("the run", () -> ms().getTypeMS() == TYPE_INGAME);
        jogo.apertar(Input.Keys.ESCAPE);
        assertEquals(TYPE_INPAUSA, ms().getTypeMS());
    }
}
