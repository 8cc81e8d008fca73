/*
 * Checks how the game starts and several helpers. A start with cleared preferences must show the
 * menu, with the terms not yet accepted and ads showing. The viewport builder's three cases are
 * tested, along with the digit count and how a fling maps to a direction. Button hit tests must
 * match the scaled sizes on a screen that is not 480x800. Each test that starts a game builds a
 * JogoDeTeste, and the after-each hook closes it so two game loops never overlap.
 */
package com.mitatec;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.math.Rectangle;
import com.mitatec.CameraResolution.CapturarRatio;
import com.mitatec.CameraResolution.MultipleVirtualViewportBuilder;
import com.mitatec.CameraResolution.VirtualViewport;
import com.mitatec.functions.AlternativeMethods;
import com.mitatec.functions.SimpleDirectionGestureDetector;
import com.mitatec.geral.Botoes;
import com.mitatec.screens.MainScreen;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class InicioTest {

    private JogoDeTeste jogo;

    @AfterEach
    void fechar() {
        // The viewport and digit tests start no game, so jogo can be null here.
        if (jogo != null)
            jogo.fechar();
    }

    @Test
    void aPrimeiraPartidaAbreOMenuComOsTermosEOsAds() {
        jogo = new JogoDeTeste(true, p -> { });
        assertSame(jogo.ms(), jogo.game.getScreen());
        assertSame(jogo.ms(), Gdx.input.getInputProcessor());
        // Runs 30 frames so the state is read after the game has rendered, not straight after
        // create.
        jogo.quadros(30);
        assertEquals(MainScreen.TYPE_INMENU, jogo.ms().getTypeMS());
        // The consumer saves nothing, so "contrato" is absent and reads as false.
        assertFalse(jogo.ms().getPreferencias().getPreferences().getBoolean("contrato", false));
        assertTrue(jogo.ads.mostrando);
        assertTrue(jogo.loja.installed());
    }

    @Test
    void oViewportVirtualMantemAProporcaoDaTelaEntreOMinimoEOMaximo() {
        MultipleVirtualViewportBuilder mvvb = new MultipleVirtualViewportBuilder(400, 700, 480, 900);
        // Aspect 960/1708 ≈ 0.562 gives 480/0.562 ≈ 854, which is under the 900 cap, so the full
        // maximum width is kept.
        VirtualViewport pelaLargura = mvvb.getVirtualViewport(960, 1708);
        assertEquals(480, pelaLargura.getVirtualWidth(), 0.01f);
        assertEquals(854, pelaLargura.getVirtualHeight(), 0.01f);
        // Aspect 0.5 would need 960 height, so the height is capped at 900 and the width becomes
        // 900 × 0.5 = 450.
        VirtualViewport pelaAltura = mvvb.getVirtualViewport(450, 900);
        assertEquals(450, pelaAltura.getVirtualWidth(), 0.01f);
        assertEquals(900, pelaAltura.getVirtualHeight(), 0.01f);
        // Landscape 800/480 gives 480 × 288. The width passes, but 288 is under the 700 minimum,
        // so the whole minimum 400x700 is returned and the screen's proportion is dropped.
        VirtualViewport minimo = mvvb.getVirtualViewport(800, 480);
        assertEquals(400, minimo.getVirtualWidth(), 0.01f);
        assertEquals(700, minimo.getVirtualHeight(), 0.01f);
    }

    @Test
    void aQuantiaDeAlgarismosCentralizaAPontuacao() {
        // The digits are counted from the decimal string, so 0 has one digit and 10 has two.
        assertEquals(1, AlternativeMethods.retornarQuantiaDeValor(0));
        assertEquals(1, AlternativeMethods.retornarQuantiaDeValor(9));
        assertEquals(2, AlternativeMethods.retornarQuantiaDeValor(10));
        assertEquals(9, AlternativeMethods.retornarQuantiaDeValor(999999999));
    }

    @Test
    void oDeslizamentoViraAsQuatroDirecoes() {
        jogo = new JogoDeTeste(false, p -> { });
        List<String> direcoes = new ArrayList<>();
        SimpleDirectionGestureDetector detector = new SimpleDirectionGestureDetector(new SimpleDirectionGestureDetector.DirectionListener() {
            public void onLeft() { direcoes.add("left"); }
            public void onRight() { direcoes.add("right"); }
            public void onUp() { direcoes.add("up"); }
            public void onDown() { direcoes.add("down"); }
        });
        // Each row gives a start x, y and an end x, y in window pixels with y down. The rows move
        // 200 px up, 200 px down, 200 px left and 200 px right. Their cross offsets of 10 or 20 px
        // are smaller, so the main axis decides.
        int[][] arrastos = {{240, 400, 250, 200}, {240, 400, 230, 600}, {240, 400, 40, 420}, {240, 400, 440, 380}};
        // Runs on the render thread, where mainLoop has put the game's Gdx fields in place.
        jogo.naThread(() -> {
            for (int[] a : arrastos) {
                detector.touchDown(a[0], a[1], 0, 0);
                // The drag through the midpoint moves well past the tap square, so the release is
                // read as a fling and not as a tap.
                detector.touchDragged((a[0] + a[2]) / 2, (a[1] + a[3]) / 2, 0);
                detector.touchUp(a[2], a[3], 0, 0);
            }
            return null;
        });
        assertEquals(List.of("up", "down", "left", "right"), direcoes);
    }

    @Test
    void oToqueNoBotaoUsaAMesmaEscalaDoCapturarRatio() {
        jogo = new JogoDeTeste(true, p -> { });
        Botoes btns = new Botoes(jogo.ms());
        Graphics tela = Gdx.graphics;
        jogo.naThread(() -> {
            // A 960x1200 screen is swapped in only for this block and put back before it returns,
            // so later frames again see 480x800.
            Gdx.graphics = new MockGraphics() {
                public int getWidth() { return 960; }
                public int getHeight() { return 1200; }
            };
            btns.SetarEscalaDosBotoesDaMinhaClasse();
            Rectangle som = btns.btnSound;
            // (420, 650) 50x50 in the frame is (840, 975) 100x75 on this screen, y up
            assertEquals(100, som.width, 0.01f);
            // Points just inside two opposite corners are hits. y 970 is under the bottom edge at
            // 975, and x 945 is past the right edge at 940.
            assertTrue(btns.buttonJustTouched(som, 845, 1200 - 980));
            assertTrue(btns.buttonJustTouched(som, 935, 1200 - 1045));
            assertFalse(btns.buttonJustTouched(som, 845, 1200 - 970));
            assertFalse(btns.buttonJustTouched(som, 945, 1200 - 980));
            // A second rebuild must keep the width at 100 and not double it to 200.
            btns.SetarEscalaDosBotoesDaMinhaClasse();
            assertEquals(100, btns.btnSound.width, 0.01f);
            Gdx.graphics = tela;
            btns.dispose();
            return null;
        });
    }
}
