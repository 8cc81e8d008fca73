package com.mitatec.CameraResolution;

import com.badlogic.gdx.Gdx;

/**
 * VirtualViewport
 * Não separa o Viewport do tamanho de tela.
 *
 * Um VirtualViewport apoia a diferença de crop conforme a tela do dispositivo do jogador.
 * Objetivamos a redução dos efeitos indesejados, editando os recursos (texturas, tamanhos, etc) conforme o seu
 * determinado aspecto de razão (para que fique bom imagens em 3:4, por exemplo).
 * Esse VirtualViewport não possui tamanho de origem estável em 0,0 e acompanha conforme a razão (aspect ratio).
 */
public class VirtualViewport
{
    /**
     * Fixed design size. getWidth and getHeight stretch one axis of it so the result matches the
     * screen aspect.
     */
    float virtualWidth;
    float virtualHeight;

    /**
     * Cria uma nova referência de VirtualViewport.
     * @param virtualWidth <i>Float</i> que represente qual é o tamanho virtual (em pixels) para o comprimento.
     * @param virtualHeight <i>Float</i> que represente qual é o tamanho virtual (em pixels) para o altura.
     */
    public VirtualViewport(float virtualWidth, float virtualHeight)
    {
        this(virtualWidth, virtualHeight, false);
    }

    /**
     * Cria uma nova referência de VirtualViewport. Indica qual é o tamanho virtual (em pixels).
     * @param virtualWidth <i>Float</i> que represente qual é o tamanho virtual (em pixels) na largura.
     * @param virtualHeight <i>Float</i> que represente qual é o tamanho virtual (em pixels) na altura.
     * @param keepCenter <i>Boolean</i> Sem efeito.
     */
    public VirtualViewport(float virtualWidth, float virtualHeight, boolean keepCenter)
    {
        this.virtualWidth = virtualWidth;
        this.virtualHeight = virtualHeight;
    }

    /**
     * Obtém a altura da tela considerando a altura virtual.
     * @return <i>Float</i> convertida com a altura da tela.
     */
    public float getHeight()
    {
        // Reads the current screen size on every call.
        return this.getHeight(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    /**
     * Obtém a altura da tela através dos tamanhos de tela considerando a altura virtual.
     * @param screenWidth <i>Float</i> contendo a largura real da tela.
     * @param screenHeight <i>Float</i> contendo a altura real da tela.
     * @return <i>Float</i> convertida com a altura da tela.
     */
    public float getHeight(float screenWidth, float screenHeight)
    {
        // Virtual 480x800 has aspect 0.6. A 1080x1920 screen (0.5625) is narrower, so the height
        // becomes 480/0.5625 ≈ 853.3 while the width stays 480.
        float virtualAspect = virtualWidth / virtualHeight;
        float aspect = screenWidth / screenHeight;

        // Aspects within 0.01 count as equal. This test must stay identical to the one in
        // getWidth, or width and height would come from different branches and stop matching the
        // screen aspect.
        if(aspect > virtualAspect || Math.abs(aspect - virtualAspect) < 0.01f)
            return virtualHeight;
        else
            return virtualWidth / aspect;
    }

    /**
     * Obtém a altura virtual inicial.
     * @return <i>Float</i> convertida do resultado da altura virtual inicial.
     */
    public float getVirtualHeight()
    {
        return virtualHeight;
    }

    /**
     * Obtém a largura virtual inicial.
     * @return <i>Float</i> convertida do resultado da largura virtual inicial.
     */
    public float getVirtualWidth()
    {
        return virtualWidth;
    }

    /**
     * Obtém a largura da tela considerando a largura virtual.
     * @return <i>Float</i> convertida com a largura da tela.
     */
    public float getWidth()
    {
        // Reads the current screen size on every call.
        return this.getWidth(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    /**
     * Obtém a largura da tela através dos tamanhos de tela considerando a largura virtual.
     * @param screenWidth <i>Float</i> contendo a largura real da tela.
     * @param screenHeight <i>Float</i> contendo a altura real da tela.
     * @return <i>Float</i> convertida com a largura da tela.
     */
    public float getWidth(float screenWidth, float screenHeight)
    {
        float virtualAspect = virtualWidth / virtualHeight;
        // A zero screen height gives an infinite or NaN aspect from float division, not an
        // exception.
        float aspect = screenWidth / screenHeight;

        // A 1200x1600 screen (0.75) is wider, so the width becomes 800 * 0.75 = 600 while the
        // height stays 800.
        if(aspect > virtualAspect || Math.abs(aspect - virtualAspect) < 0.01f)
            return virtualHeight * aspect;
        else
            return virtualWidth;
    }
}
