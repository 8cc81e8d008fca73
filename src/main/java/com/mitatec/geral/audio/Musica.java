/*
 * Loads two streamed music tracks from internal files, one for the menu and one for a run, and
 * wraps play, pause, resume and stop for each. Only the two comecar methods consult the parent
 * Audio's flag; pause, tocar and parar act on the track whatever the flag says. dispose releases
 * both tracks, and the other methods should not be called after it.
 */
package com.mitatec.geral.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public class Musica {


    // Objeto Pai

    private Audio audio;
    

    // Objetos Relativos    
    
    private Music musicMenuScreen;    
    private Music musicRun;

    
    /**
     * Gdx.audio must already exist, so this can only be built once the libGDX application has
     * started.
     */
    public Musica(Audio audio) {

        // Pai
        
        this.audio = audio;
        
        
        // Musicas 
        
        musicMenuScreen = Gdx.audio.newMusic(Gdx.files.internal("musics/music_menu.mp3"));          
        musicRun = Gdx.audio.newMusic(Gdx.files.internal("musics/music_run.mp3"));
        

    }

    
    // Dispose
    
    public void dispose() {        
        musicMenuScreen.dispose();
        musicRun.dispose();        
    }

    
    // Tocar Musicas
    
    public void comecarMusicaMenuScreen() {        
        // Skips when sound is off, and when the track is already playing, so screens can call this
        // repeatedly without side effects; looping is then switched on so the track repeats.
        if(audio.temSom()) {        
            if(!musicMenuScreen.isPlaying()) {
                musicMenuScreen.play();
                musicMenuScreen.setLooping(true);      
            }            
        }
    }  
    
    public void comecarMusicaRun() {        
        if(audio.temSom()) {        
            if(!musicRun.isPlaying()) {
                musicRun.play();
                musicRun.setLooping(true);      
            }                              
        }
    }   


    // Pausar Musicas
    
    public void pausarMusicaMenuScreen() {
        musicMenuScreen.pause();
    }

    public void pausarMusicaRun() {
        musicRun.pause();
    }    
    

    // Continuar Musicas
    
    public void tocarMusicaMenuScreen() {
        // Plays without checking the sound flag; Audio calls the menu version when sound is
        // switched back on, and after a stop the track starts from its beginning.
        musicMenuScreen.play();        
    }

    public void tocarMusicaRun() {
        musicRun.play();
    }    
    

    // Parar Musicas
    
    public void pararMusicaMenuScreen() {
        musicMenuScreen.stop();
    }
    
    public void pararMusicaRun() {
        musicRun.stop();
    }     

}
