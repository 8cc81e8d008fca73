/*
 * Opens the libGDX preferences store "mitatec" and, when built, copies the saved high score, slide
 * mode, name, id and name-validated flag into the MainScreen's player and user, so both must
 * already exist. The user setters are called with false, so loading writes nothing back. Each
 * setter below writes one key and flushes at once.
 */
package com.mitatec.DadosPessoais;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.mitatec.screens.MainScreen;

/**
 * Dados salvos no aparelho. Ao ser criada, devolve ao jogador e ao usuário o que foi salvo.
 */
public class Preferencias {

    private Preferences preferences;

    public Preferencias(MainScreen ms) {
        preferences = Gdx.app.getPreferences("mitatec");

        ms.getPlayer().setMaxScore(preferences.getInteger("highscore", 0));
        ms.getPlayer().setMovimentoInSlide(preferences.getBoolean("moveinslide", false));

        ms.getUsuario().setMeuNome(preferences.getString("nome", ""), false);
        ms.getUsuario().setMeuId(preferences.getInteger("id", 0), false);
        ms.getUsuario().setEstaComNomeValidadoOK(preferences.getBoolean("nomevalidado", false), false);
        // A name that was never saved reads as the "" default, so temNome is false until a name
        // has been stored.
        ms.setTemNome(!ms.getUsuario().getMeuNome().isEmpty());
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public void setarInteiro(String chave, int valor) {
        preferences.putInteger(chave, valor);
        // flush writes the value out now, so it survives the app being closed.
        preferences.flush();
    }

    public void setarBooleano(String chave, boolean valor) {
        preferences.putBoolean(chave, valor);
        preferences.flush();
    }
}
