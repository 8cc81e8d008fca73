/*
 * Holds the global sound on/off flag and creates one Musica and one Som, passing itself so both
 * can read the flag through temSom() before playing; dispose releases both.
 */
package com.mitatec.geral.audio;

public class Audio {


    private boolean temSom = true;


    private Musica music;
    private Som sound;


    public Audio() {
        music = new Musica(this);
        sound = new Som(this);
    }


    // Dispose

    public void dispose() {
        sound.dispose();
        music.dispose();
    }


    // Getters

    public Musica getMusic() {
        return music;
    }

    public Som getSound() {
        return sound;
    }


    // Status

    public boolean temSom() {
        return temSom;
    }

    /**
     * Only the menu track is stopped or restarted here; the run track is left as it is, and
     * effects go silent because Som checks the flag on every call.
     */
    public void trocarSomEstado() {
        if (temSom()) {
            temSom = false;
            music.pararMusicaMenuScreen();
        } else {
            temSom = true;
            music.tocarMusicaMenuScreen();
        }
    }


}
