/*
 * Drives the start-of-run sequence from draw, which is called once per frame. Unless the player is
 * in slide mode, it draws a screen-break overlay and a touch tutorial; in slide mode it draws a
 * swipe tutorial. In both cases an animated hand moves the player between lanes to show how. A
 * timer then scrolls the player, cop, bank and graffiti text left into place and shows "GO".
 * realizarTransicao starts the first run with the scroll. setarDadosParaRecomeco places everything
 * at once and runs only a 5 s countdown. When the countdown ends, Player.reinicarJogo is called
 * and inTransition goes false.
 */
package com.mitatec.geral;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.mitatec.screens.MainScreen;

public class Transition {
    private MainScreen ms;
    public boolean inTransition;
    public boolean realizarContagemAntesDeComecarOJogo;
    /**
     * Seconds incrementoParaComecarAsCoisas must reach before the scroll moves anything.
     */
    private float timeParaComecarATransicao;
    /**
     * x_READY is the x position of the "GO" text, moved by incrementoEmXReady pixels on each
     * mostrarReady call.
     */
    private int incrementoEmXReady, x_READY;
    /**
     * incrementoParaComecarAsCoisas accumulates frame time for both the scroll delay and the
     * countdown; tempoDuranteOReady is the countdown length.
     */
    private float incrementoParaComecarAsCoisas, tempoDuranteOReady;
    /**
     * intervalToShowHand times each hand cycle; nothing happens before it reaches 1.75 s.
     */
    private float intervalToShowHand = 0;
    private float timeToShowHandFrames = 1.75f;
    private boolean andarYPraBaixo,sairHandTouch,andarY;
    /**
     * y_hand moves in steps of 5 and stops only at 60, 135 or 210, so any start value must sit on
     * that grid.
     */
    private int y_hand,frameAtual=0;
    /**
     * Pixels per frame the scene shifts left during the scroll; the cop moves one pixel less, so
     * it gains on the player.
     */
    private int decremento=5;

    public Transition(MainScreen ms) {
        this.ms = ms;
    }

    public void draw(SpriteBatch batch) {

        if (!(ms.getPlayer().getMovimentoInSlide())) {
            batch.draw(ms.getTexturas().getQuebraTela(),0,0);

            batch.draw(ms.getTexturas().getTutorialTouch(), 0, 300);

            // Touch mode: the hand slides toward 60 or 135 and stops there. Example: starting at
            // 210 going down, it takes 15 frames to reach 135.
            if (andarY) {
                y_hand = (andarYPraBaixo ? (y_hand -= 5) : (y_hand += 5));
                if (y_hand == 60 || y_hand == 135)
                    andarY = false;
            }
            intervalToShowHand += Gdx.graphics.getDeltaTime();
            // Cycle timing after 1.75 s: frame 0 until 2.10, frame 1 with the tap action from 2.10
            // to 2.20, frame 0 until 2.30. From 2.30 the hand starts moving and the timer is
            // pinned back to 1.75, giving 0.55 s cycles. Once sairHandTouch is set, the timer is
            // no longer pinned, so this branch runs on every frame.
            if (intervalToShowHand >= timeToShowHandFrames) {
                if (intervalToShowHand >= timeToShowHandFrames+0.55f) {
                    frameAtual = 0;
                    andarY = true;
                    if (!sairHandTouch)
                        intervalToShowHand = timeToShowHandFrames;
                } else {
                    if (intervalToShowHand >= timeToShowHandFrames+0.45f)
                        frameAtual = 0;
                    else {
                        if (intervalToShowHand >= timeToShowHandFrames+0.35f) {
                            frameAtual = 1;
                            // The tap acts only when the player's lane and the hand position
                            // agree. Lane 2 at 210 or lane 3 at 135 moves the player up; lane 1 at
                            // 135 or lane 2 at 60 moves it down. Lane 3 also ends the cycling, and
                            // lane 2 at 60 turns the hand upward.
                            if (ms.getPlayer().getLinha()==2 && y_hand==210) {
                                ms.getPlayer().moverPlayerParaCima();
                            } else if (ms.getPlayer().getLinha()==3 && y_hand==135) {
                                ms.getPlayer().moverPlayerParaCima();
                                sairHandTouch = true;
                                andarYPraBaixo = true;
                            } else if (ms.getPlayer().getLinha()==1 && y_hand==135) {
                                ms.getPlayer().moverPlayerParaBaixo();
                            } else if (ms.getPlayer().getLinha()==2 && y_hand==60) {
                                ms.getPlayer().moverPlayerParaBaixo();
                                andarYPraBaixo = false;
                            }
                        }
                    }
                }
            }
        } else {
            if (ms.getPlayer().getMovimentoInSlide()) {
                batch.draw(ms.getTexturas().getTutorialSwipe(), 0, 300);

                if (andarY) {
                    // Swipe mode: once leaving, the hand drifts down 5 px per frame without
                    // stopping. Otherwise it stops at 60, 135 or 210, and the timer restarts at
                    // 1.75 for the next cycle.
                    if (sairHandTouch)
                        y_hand -= 5;
                    else {
                        y_hand = (andarYPraBaixo ? (y_hand -= 5) : (y_hand += 5));
                        if (y_hand == 135 || y_hand==60 || y_hand==210) {
                            andarY = false;
                            intervalToShowHand = timeToShowHandFrames;
                            // Reaching 135 while moving up ends the demo; 60 and 210 only reverse
                            // the direction.
                            if (y_hand == 135 && !andarYPraBaixo) {
                                sairHandTouch = true;
                                andarYPraBaixo = true;
                            }
                        }
                        if (y_hand==60)
                            andarYPraBaixo=false;
                        else if (y_hand==210)
                            andarYPraBaixo=true;
                    }
                }
                intervalToShowHand += Gdx.graphics.getDeltaTime();
                if (intervalToShowHand >= timeToShowHandFrames) {
                    // Swipe timing: from 2.10 the swipe frame is chosen and the hand starts
                    // moving. From 2.20 to 2.25 the player is pushed up or down, but only in
                    // FROG_WALK. From 2.25 nothing happens until the hand stops and resets the
                    // timer. While leaving, every time from 2.10 on uses the first of these cases.
                    if (intervalToShowHand >= timeToShowHandFrames + 0.5f && !sairHandTouch) {
                    } else if (intervalToShowHand >= timeToShowHandFrames + 0.45f && !sairHandTouch) {
                            if (!andarYPraBaixo) {
                                if (ms.getPlayer().getState()==Player.FROG_WALK)
                                    ms.getPlayer().moverPlayerParaCima();
                            } else {
                                if (ms.getPlayer().getState()==Player.FROG_WALK)
                                    ms.getPlayer().moverPlayerParaBaixo();
                            }
                    } else if (intervalToShowHand >= timeToShowHandFrames + 0.35f) {
                        if (sairHandTouch)
                            frameAtual = 0;
                        else
                            frameAtual = (andarYPraBaixo ? 2 : 3);
                        andarY = true;
                    } else
                        frameAtual = 0;
                }
            }
        }

        // Frame time is added before any check, so a phase boundary is crossed on the first frame
        // that passes it.
        incrementoParaComecarAsCoisas += Gdx.graphics.getDeltaTime();

        // Countdown phase: "GO" is drawn only while inTransition is still true.
        if (incrementoParaComecarAsCoisas <tempoDuranteOReady && realizarContagemAntesDeComecarOJogo) {
            if (inTransition) {
                mostrarReady(batch);
            } else {
                inTransition = false;
            }
        } else if (incrementoParaComecarAsCoisas >=tempoDuranteOReady  && realizarContagemAntesDeComecarOJogo) {
            inTransition = false;
            realizarContagemAntesDeComecarOJogo = false;
            ms.getPlayer().reinicarJogo();
        } else {
            // Scroll phase, used only when no countdown is active and the delay has passed.
            if (incrementoParaComecarAsCoisas >= timeParaComecarATransicao) {
                if (inTransition) {
                    ms.getPlayer().getRect().x = ms.getPlayer().getRect().x - decremento;
                    ms.getFatCop().getRect().x = ms.getFatCop().getRect().x - (decremento-1);
                    ms.getBanco().setBank_X(ms.getBanco().getBank_X() - decremento);
                    ms.getFontes().setFonteParaPixacao_x(ms.getFontes().getFonteParaPixacao_x()-decremento);

                    // "GO" starts sliding in once the player is within 250 px. Example: from x
                    // -340 at 6 px per frame, it takes about 57 frames to cross 0.
                    if (ms.getPlayer().getRect().x <= 250)
                        mostrarReady(batch);

                    // Clamps the player at its home position and switches to the countdown, which
                    // starts from zero on the next frame.
                    if (ms.getPlayer().getRect().x <= Player.xOriginal) {
                        ms.getPlayer().getRect().x = Player.xOriginal;
                        realizarContagemAntesDeComecarOJogo = true;
                        incrementoParaComecarAsCoisas = 0;
                    }

                    // The cop is clamped separately because it moves at a different speed and may
                    // not have arrived yet.
                    if (ms.getFatCop().getRect().x <= FatCop.xPrincipal) {
                        ms.getFatCop().getRect().x = FatCop.xPrincipal;
                    }
                }
            }
        }
    }


    /**
     * With incrementoEmXReady at 0, as set in setarDadosParaRecomeco, the text stays fixed at x
     * 185.
     */
    public void mostrarReady(SpriteBatch batch) {
        ms.getFontes().getFontePrincipal().draw(batch,"GO",x_READY,600);
        x_READY+=incrementoEmXReady;
    }
    /**
     * Starts the first run: the cop is placed 300 px behind the player, both are at y 175 in lane
     * 2, and the hand starts at 210 moving down (touch) or at 135 moving up (swipe).
     */
    public void realizarTransicao() {
        ms.getFatCop().setMorreu(false);

        ms.getFatCop().getRect().x = (ms.getPlayer().getRect().x - 300);
        ms.getPlayer().setLinha(2);

        frameAtual = 0;

        if (ms.getPlayer().getMovimentoInSlide()) {
            y_hand = 135;
            andarYPraBaixo = false;
        } else {
            y_hand = 210;
            andarYPraBaixo = true;
        }

        andarY=false;
        intervalToShowHand = 0;
        sairHandTouch=false;

        x_READY = -340;

        realizarContagemAntesDeComecarOJogo = false;
        incrementoParaComecarAsCoisas = 0;
        timeParaComecarATransicao = 2.5f;
        inTransition = true;
        ms.getAudioMS().getMusic().comecarMusicaRun();
        ms.getPlayer().getRect().y = 175;
        ms.getFatCop().getRect().y = 175;

        ms.getPlayer().setState(Player.FROG_WALK);


        // Overrides the 2.5 s delay set above: the timer already equals it, so the scroll begins
        // on the first draw.
        incrementoParaComecarAsCoisas = timeParaComecarATransicao;
        tempoDuranteOReady = 2.5f;
        incrementoEmXReady = 6;
    }

    /**
     * Restart path: positions are set directly at their home values, cars and coins are cleared,
     * and the timer is zeroed with the countdown already active. The run restarts after a 5 s
     * fixed "GO". Hand state is not reset here.
     */
    public void setarDadosParaRecomeco() {

        ms.getFatCop().setMorreu(false);

        ms.getPlayer().reiniciarVetorY();
        ms.getPlayer().setScore(-1);
        ms.setType(MainScreen.TYPE_INFILME);
        ms.getPlayer().setState(Player.FROG_WALK);
        ms.getPlayer().setLinha(2);
        ms.getPlayer().getRect().x = Player.xOriginal;
        ms.getFatCop().getRect().x = FatCop.xPrincipal;
        ms.getPlayer().getRect().y = 175;
        ms.getFatCop().getRect().y = 175;
        ms.getAudioMS().getMusic().comecarMusicaRun();
        ms.removerCarrosEMoedas();
        x_READY = 185;
        realizarContagemAntesDeComecarOJogo = true;
        incrementoParaComecarAsCoisas = 0;
        timeParaComecarATransicao = 2f;
        inTransition = true;
        ms.getAudioMS().getMusic().comecarMusicaRun();
        ms.getPlayer().setState(Player.FROG_WALK);

        tempoDuranteOReady = 5f;
        incrementoEmXReady = 0;
        ms.getFatCop().setMorreu(false);
    }

    public int getdecremento() {
        return decremento;
    }
}
