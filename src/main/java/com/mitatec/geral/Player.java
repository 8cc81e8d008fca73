/*
 * Controls the player character: its state machine, lane changes, animation, score and death. Each
 * update advances a four-frame walk cycle and ticks the score while in game. It then plays the
 * death fall, runs the jump sequence that ends in a screen transition, or reads pause keys and
 * steps any lane change. Input handlers start a lane change only while walking. Every update
 * pushes the rounded y into a 15-entry history that FatCop reads to follow with a delay.
 */
package com.mitatec.geral;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.mitatec.screens.MainScreen;

public class Player {
	
	public static final int FROG_JUMP = 5;   // Estado de tocar na tela
	public static final int FROG_TRADE_LINE_UP = 1;  // Estado de clique para ir pra cima
	public static final int FROG_TRADE_LINE_DOWN = 2;  // Estado para descer uma linha

	public static final int FROG_DIE = 9;  // Estado do player ao morrer
	public static final int FROG_WALK = 0;  // Estado do player ao andar
	
	public static final int xOriginal = 95;
	
	/**
	 * Counts jump steps: 160 updates of 4 pixels right and 2 along y, 640 and 320 pixels in total,
	 * before the transition starts.
	 */
	private int contagemPixelFilme = 160;
	
	int maxScore;
	
	private int 
	         score,
	         state,
	         linha,
	         frameAtual,
	         tileWidth = 80,
	         tileHeight = 90;
	     
    private float
             intervalToShowFrames = 0,
             intervalToUpdateScore = 0,
             timeToShowFrames = 0.25f,
             timeUpdateScore;

	private MainScreen ms;
	private Rectangle rect;
	private Texture texturePlayer;
	private Vector2 velocityToTradeLine;
	private boolean movimentoInSlide,
	                estaPorTrazDoCarro = false;
	
	// guarda os ultimos Y do player, usados pela FatCop para segui-lo com atraso
	private int[] valoresY = new int[15];
	
	public Player(MainScreen ms) {
		reiniciarVetorY();
		this.ms = ms;
		
		rect = new Rectangle(xOriginal, 175, tileWidth, tileHeight);
		velocityToTradeLine = new Vector2(0, 9.75f);
		texturePlayer = new Texture(Gdx.files.internal("player/player.png"));
	}
	
	private void setarValoresY(final int y) {
		// Shifts every entry one slot toward index 0 and puts the newest y at the end, so index 0
		// holds the value from 14 updates earlier.
		for(int i = 0; i < valoresY.length - 1; i ++) {
			   valoresY[i] = valoresY[i + 1];
		   }
		valoresY[valoresY.length - 1] = y;
	}
	
	private void validarBotoesPressionados() {
		// Pauses only in game, with no pause background shown and no transition running. Once the
		// type becomes TYPE_INPAUSA, a held key cannot trigger it again.
		if((Gdx.input.isKeyPressed(Input.Keys.MENU)
		|| Gdx.input.isKeyPressed(Input.Keys.ENTER) 
		|| Gdx.input.isKeyPressed(Input.Keys.BACK) 
		|| Gdx.input.isKeyPressed(Input.Keys.ESCAPE))
		&& ms.getTypeMS() == MainScreen.TYPE_INGAME
		&& !ms.getFundoPauseState()
		&& !ms.getTransition().inTransition) {
			pausarJogo();
		}
	}
	
	private void validarTransicaoDeLinhas() {
		switch(state) {
			case FROG_TRADE_LINE_UP:				
				// At the default 9.75 per update, moving up from y 175 takes 8 updates; 253 is
				// clamped to 250.
				rect.y += velocityToTradeLine.y;
				
				if(linha == 3) {
					if(rect.y >= 175) {
						
						state = FROG_WALK;
						rect.y = 175;
						linha --;
					}
				}
				// Runs after the lane 3 case in the same call. A move that has just stopped at 175
				// is now lane 2 but below 250, so it does not stop again.
				if(linha == 2) {
					if(rect.y >= 250) {
						
						state = FROG_WALK;
						rect.y = 250;
						linha --;
					}
				}
				break;
				
			case FROG_TRADE_LINE_DOWN:
				rect.y -= velocityToTradeLine.y;
				
				if(linha == 2) {
					if(rect.y <= 100) {
						
						state = FROG_WALK;
						rect.y = 100;
						linha ++;
					}
				}
				
				if(linha == 1) {
					if(rect.y <= 175) {
						state = FROG_WALK;
						rect.y = 175;
						linha ++;
					}
				}
				break;
		}
	}
	
	public void dispose() {
		texturePlayer.dispose();
	}
	
	public void draw(SpriteBatch batch) {
		
		if(state == FROG_DIE) {
			
			// The dead pose is the second column of the second sprite row.
			batch.draw(texturePlayer,
					   rect.x,
					   rect.y,
					   tileWidth,
					   tileHeight,
					   tileWidth,
					   tileHeight);
			
			// Caso o galho esteja na mesma linha do carro e atrás de um carro
			if(estaPorTrazDoCarro) {
				ms.desenharCarros(batch);
			}			
		} else if(state == FROG_JUMP) {
			
			batch.draw(texturePlayer,
					   rect.x,
					   rect.y,
					   0,
					   tileHeight,
					   tileWidth,
					   tileHeight);
		} else {
		    batch.draw(texturePlayer,
					rect.x,
					rect.y,
					tileWidth * frameAtual,
					0,
					tileWidth, 
					tileHeight);
	    }
	}
	
	public boolean getEstaPorTrazDoCarro() {
		return estaPorTrazDoCarro;
	}
	
	public int getLinha() {
		return linha;
	}
	
	public int getMaxScore() {
		return maxScore;
	}
	
	public boolean getMovimentoInSlide() {
		return movimentoInSlide;
	}
	
	public Rectangle getRect() {
		return rect;
	}
	
	public int getScore() {
		// reinicarJogo sets the score to -1, so callers see 0 until the first timer tick brings it
		// to 0.
		if(score < 0) {
			return 0;
		}
		
		return score;
	}
	
	public int getState() {
		return state;
	}
	
	public int getTileHeight() {
		return tileHeight;
	}
	
	public int getTileWidth() {
		return tileWidth;
	}

	public float getVelocityToTradeLine() {
		return velocityToTradeLine.y;
	}
	
	public void mata() {
		ms.getAudioMS().getSound().tocarSomTradeLineFail();
		ms.getAudioMS().getMusic().pararMusicaRun();
		
		ms.atualizarInputProcessorParaToquesNaTela();
		state = FROG_DIE;
		this.ms.setTemNovoScore(false);		
		
		// Caso seja atingido o novo score
		if(score > maxScore) {
			maxScore = score;
			this.ms.setTemNovoScore(true);
			
			// Salva o novo score
			ms.getPreferencias().setarInteiro("highscore", maxScore);
		}	
	}
	
	public void moverPlayerParaBaixo() {
		// Lane 3 is the lowest lane (y 100); a walking player there only hears the failure sound.
		if(linha < 3 
		&& state == FROG_WALK 
		&& ms.getTypeMS() != MainScreen.TYPE_INPAUSA) {
			
			state = Player.FROG_TRADE_LINE_DOWN;
			ms.getAudioMS().getSound().tocarSomTradeLineOk();
			// Moving down marks the player as behind the cars; moving up clears the mark.
			estaPorTrazDoCarro = true;
		} else if(state == FROG_WALK && linha >= 3 && ms.getTypeMS() != MainScreen.TYPE_INPAUSA) {
			ms.getAudioMS().getSound().tocarSomTradeLineFail();
		}
	}
	
	public void moverPlayerParaCima() {
		if(linha > 1 && state == FROG_WALK && ms.getTypeMS() != MainScreen.TYPE_INPAUSA) {
			state = FROG_TRADE_LINE_UP;
			ms.getAudioMS().getSound().tocarSomTradeLineOk();
			estaPorTrazDoCarro = false;
		} else if(state == FROG_WALK && linha <= 1 && ms.getTypeMS() != MainScreen.TYPE_INPAUSA) {
			ms.getAudioMS().getSound().tocarSomTradeLineFail();
		}
	}
	
	public void pausarJogo() {
		ms.setFundoPauseState(true);
		ms.setType(MainScreen.TYPE_INPAUSA);
		ms.getAudioMS().getMusic().pausarMusicaRun();
		ms.atualizarInputProcessorParaToquesNaTela();
	}
	
	public void reinicarJogo() {
		reiniciarVetorY();
		
		ms.setSpeedForStreet(ms.getOriginalSpeedForStreet());
		ms.setQtdPixelVelocidadeCarro(ms.QTD_PIXEL_VELOCIDADE_CARRO);
		velocityToTradeLine.x = 0;
		velocityToTradeLine.y = 9.75f;
		
		score = -1;
		ms.setType(MainScreen.TYPE_INGAME);
		
		state = FROG_WALK;
		linha = 2;
		
		rect.x = xOriginal;
		rect.y = 175;
		
		// Gives one point every 1.25 seconds. intervalToUpdateScore is not reset here, so the
		// first tick's timing carries over from the previous run.
		timeUpdateScore = 1.25f;
		
		ms.getAudioMS().getMusic().comecarMusicaRun();
		
		// Para validar o tipo de movimento do player
		validarMovimentoPlayer();
		
		ms.removerCarrosEMoedas();
		ms.restaurarCarrosEMoedas(true);
		
		estaPorTrazDoCarro = false;
		
		ms.getFatCop().reinicarJogo();
	}
	
	public void reiniciarVetorY() {
		for(int i = 0; i < valoresY.length; i ++) {
			   valoresY[i] = 175;
		   }
	}
	
	public int retornarUltimoValorVetorY() {
		return valoresY[0];
	}
	
	public void setLinha(int l) {
		linha = l;
	}
	
	public void setMaxScore(int maxScore) {
		this.maxScore = maxScore;
	}
	
	public void setMovimentoInSlide(boolean state) {
		movimentoInSlide = state;
	}
	
	
	public void setScore(int s) {
		score = s;
	}
	
	public void setState(int state) {
		this.state = state;
	}

	
	public void setVelocityToTradeLine(float velocity) {
		velocityToTradeLine.y = velocity;
	}
	
	public void trocarMovimentoPlayer() {
		ms.getAudioMS().getSound().tocarSomOk();

		// The toggle is saved under the moveinslide key. The input processor changes only when
		// validarMovimentoPlayer is called.
		movimentoInSlide = !movimentoInSlide;
		ms.getPreferencias().setarBooleano("moveinslide", movimentoInSlide);
	}
	
	public void update() {
		intervalToShowFrames -= Gdx.graphics.getDeltaTime(); 
		
 		// The walk cycle shows 4 frames of 0.25 s each and stops while dead or paused. The timer
 		// keeps running down, so the next frame shows at once after a pause.
 		if(state != FROG_DIE) {
 			if(ms.getTypeMS() != MainScreen.TYPE_INPAUSA) {
 				if(intervalToShowFrames < 0) {
 					intervalToShowFrames = timeToShowFrames;
 					frameAtual ++;
 					
 					if(frameAtual >= 4) {
 						frameAtual = 0;
 					}
 				}
 			}
 		}

 		if(ms.getTypeMS() == MainScreen.TYPE_INGAME) {
 			intervalToUpdateScore -= Gdx.graphics.getDeltaTime();
 		}
 		
 		if(state == FROG_DIE) {
 			// The player falls off toward the lower right until it is 250 pixels past its width.
 			// Then the screen switches to the death menu.
 			if(rect.x > -rect.width - 250) {
 				rect.x -= 8;
 				rect.y += 8;
 		    } else {
				ms.setType(MainScreen.TYPE_INMENU_MORTE);
			}
 		} else if(state == FROG_JUMP) {
 			
 			if(contagemPixelFilme > 0) {
 				rect.x += 4;
 				rect.y += 2;
 				contagemPixelFilme --;
 			} else {
 				// The counter is restored before the transition, so the next jump runs the full
 				// 160 steps.
 				contagemPixelFilme = 160;
				 ms.getTransition().realizarTransicao();
 			}
 		} else {
 			
 			// validar se algum botão foi pressionado
 			validarBotoesPressionados();
 			
 			if(intervalToUpdateScore < 0) {
 				if(ms.getTypeMS() == MainScreen.TYPE_INGAME) {
 					intervalToUpdateScore = timeUpdateScore;
					
					// Se a pontuação for menor do que o limite ainda pode ir adicionando
					if(score < 999999999) {
						score ++;
					}
 			    }
			}
			validarTransicaoDeLinhas();
		}
 		// Recorded in every state, including death and jump, so FatCop's delayed y keeps flowing.
 		setarValoresY(Math.round(rect.y));
	}

	public void validarMovimentoPlayer() {
		// Chooses swipe or tap input handling from movimentoInSlide.
		if(movimentoInSlide) {
			ms.atualizarInputProcessorParaDeslizamento();
		} else {
			ms.atualizarInputProcessorParaToquesNaTela();
		}
	}
}
