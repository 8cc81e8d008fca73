package com.mitatec.Connection;

/**
 * Uma linha da lista de melhores pontuações recebida do servidor.
 */
public class DadosPontuacao
{
    public int id;
    public String nome;
    public int pontos;

    /**
     * The fields stay public and mutable, and nothing is checked here.
     */
    public DadosPontuacao(int id, String nome, int pontos)
    {
        this.id = id;
        this.nome = nome;
        this.pontos = pontos;
    }
}
