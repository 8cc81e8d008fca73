/*
 * Loads six short sound effects from internal files and plays each one on request, but only while
 * the parent Audio's flag says sound is on. Each play method reads temSom() at call time, so
 * toggling the flag in Audio takes effect on the next effect without reloading anything. dispose
 * releases all six sounds.
 */
package com.mitatec.geral.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public class Som {


    // Objeto Pai

    private Audio audio;


    // Objetos Relativos    
    
    private Sound soundOk;
    private Sound soundCancel;
    private Sound soundVidro;
    private Sound soundTradeLineOk;
    private Sound soundTradeLineFail;
    private Sound soundJump;
    
    
    /**
     * Unlike Music, a libGDX Sound is decoded fully into memory, which suits these short clips
     * that are played often.
     */
    public Som(Audio audio) { 
        
        // Pai
        
        this.audio = audio;
        
        
        // Sons
        
        soundOk = Gdx.audio.newSound(Gdx.files.internal("sounds/selecao_ok.mp3"));    
        soundCancel = Gdx.audio.newSound(Gdx.files.internal("sounds/selecao_cancel.mp3"));
        soundVidro = Gdx.audio.newSound(Gdx.files.internal("sounds/sound_vidro.mp3"));
        soundTradeLineOk = Gdx.audio.newSound(Gdx.files.internal("sounds/trade_line_sucess.mp3"));
        soundTradeLineFail = Gdx.audio.newSound(Gdx.files.internal("sounds/trade_line_fail.mp3"));
        soundJump = Gdx.audio.newSound(Gdx.files.internal("sounds/player_jump.mp3"));


    }

 
    // Dispose
    
    public void dispose() {
        soundOk.dispose();
        soundCancel.dispose();
        soundVidro.dispose();
        soundTradeLineOk.dispose();
        soundTradeLineFail.dispose();
        soundJump.dispose();
    }


    // Tocar Sons
    
    public void tocarSomCancel() {
        // Sound.play starts a new instance on each call, so rapid calls overlap instead of
        // restarting the clip; nothing plays while sound is off.
        if(audio.temSom()) {
            soundCancel.play();
        }
    }      

    public void tocarSomJump() {
        if(audio.temSom()) {
            soundJump.play();
        }
    }       
        
    public void tocarSomOk() {
        if(audio.temSom()) {
            soundOk.play();
        }
    }  
    
    public void tocarSomTradeLineFail() {
        if(audio.temSom()) {
            soundTradeLineFail.play();
        }
    }      

    public void tocarSomTradeLineOk() {
        if(audio.temSom()) {
            soundTradeLineOk.play();
        }
    } 
    
    public void tocarSomVidro() {
        if(audio.temSom()) {
            soundVidro.play();
        }
    } 
 
        
}
