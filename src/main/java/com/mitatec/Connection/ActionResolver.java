package com.mitatec.Connection;

/**
 * Interface que auxilia como meio de ligar com partes separadas do próprio aplicativo.
 */
public interface ActionResolver
{
    /**
     * Método para esconder conteúdo Ads.
     */
    void esconderAds();

    /**
     * Método para mostrar conteúdo Ads.
     */
    void mostrarAds();
}
