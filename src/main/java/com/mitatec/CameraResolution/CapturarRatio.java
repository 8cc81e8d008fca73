package com.mitatec.CameraResolution;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;

/**
 * <h2>Utilitários para descobrir a taxa de ampliação/redução em relação a resolução em X e em Y.
 * Desse modo, para tentar dar uma consistência em várias resoluções de tela.
 * Estamos usando o conceito de "virtualViewport" (tamanho virtual inicial padrão 480x800)
 * para tentar adaptar a resolução.
 */
public abstract class CapturarRatio
{
    /**
     * <h3>Setar escala ancorada em relação a dimensão em X e Y, baseada no padrão 480x800 (<b>virtualViewport</b>)</h3>
     * @param r <i>Rectangle</i> de referência para redimensionar.
     */
    public static void SetarEscala(Rectangle r)
    {
        // Width and height scale independently, so shapes stretch when the screen aspect differs
        // from 480x800. A 100x50 rectangle on a 960x1600 screen becomes 200x100. The screen size
        // is read on every call.
        r.setSize(r.getWidth() * getRatioX(), r.getHeight() * getRatioY());
    }

    /**
     * Retornar ratio X, proporção em relação ao 480 de referência.
     * @return um valor qualquer, como 0.87f.
     */
    public static float getRatioX() { return Gdx.graphics.getWidth() / 480.0f; }

    /**
     * Retornar ratio Y, proporção em relação ao 800 de referência.
     * @return um valor qualquer, como 2.87f.
     */
    public static float getRatioY() { return Gdx.graphics.getHeight() / 800.0f; }
}
