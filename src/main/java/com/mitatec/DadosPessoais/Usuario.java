/*
 * Keeps the player's name, score-server id and name state in memory. Name, id and the validated
 * flag are also written to MainScreen's Preferencias under "nome", "id" and "nomevalidado", the
 * keys Preferencias reads at start, but only when the setter's second argument is true. The
 * repeated-name and no-connection flags are never saved.
 */
package com.mitatec.DadosPessoais;

import com.mitatec.screens.MainScreen;

/**
 * Nome e id do jogador no servidor de pontuação, e o estado da validação do nome.
 * O segundo argumento dos setters indica se o valor também deve ser salvo.
 */
public class Usuario {

    private MainScreen ms;
    private String meuNome;
    private int meuId;
    private boolean estaComNomeValidadoOK;
    private boolean estaComNomeRepetido;
    private boolean estaSemConexao;

    public Usuario(MainScreen ms) {
        this.ms = ms;
    }

    public String getMeuNome() {
        return meuNome;
    }

    public int getMeuId() {
        return meuId;
    }

    public boolean getEstaComNomeValidadoOK() {
        return estaComNomeValidadoOK;
    }

    public boolean getEstaComNomeRepetido() {
        return estaComNomeRepetido;
    }

    public boolean getEstaSemConexao() {
        return estaSemConexao;
    }

    /**
     * With salvar true, ms.getPreferencias() must already return the store, which is why
     * Preferencias passes false while it is still loading.
     */
    public void setMeuNome(String meuNome, boolean salvar) {
        this.meuNome = meuNome;
        if (salvar) {
            // Writes the string key directly and flushes, since Preferencias has setters only for
            // integers and booleans.
            ms.getPreferencias().getPreferences().putString("nome", meuNome);
            ms.getPreferencias().getPreferences().flush();
        }
    }

    public void setMeuId(int meuId, boolean salvar) {
        this.meuId = meuId;
        if (salvar) {
            ms.getPreferencias().setarInteiro("id", meuId);
        }
    }

    public void setEstaComNomeValidadoOK(boolean validado, boolean salvar) {
        this.estaComNomeValidadoOK = validado;
        if (salvar) {
            ms.getPreferencias().setarBooleano("nomevalidado", validado);
        }
    }

    public void setEstaComNomeRepetido(boolean repetido) {
        this.estaComNomeRepetido = repetido;
    }

    public void setEstaSemConexao(boolean semConexao) {
        this.estaSemConexao = semConexao;
    }
}
