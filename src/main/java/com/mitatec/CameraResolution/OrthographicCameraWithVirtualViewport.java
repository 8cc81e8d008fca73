package com.mitatec.CameraResolution;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * OrthographicCameraWithVirtualViewport
 *
 * Através dessa câmera, podemos posicionar elementos levando em consideração o tamanho virtual da tela,
 * não o tamanho real. O tamanho virtual é modificado através do VirtualViewport.
 *
 * Sua base serve para que a partir da Origem em 0x0 siga baseado no VirtualViewport do tamanho virtual escolhido.
 * Isso significa que usaremos a origem 0,0 do estilo coordenadas livres, por cima de uma base ortogonal, ou seja,
 * de Janela.
 */
public class OrthographicCameraWithVirtualViewport extends OrthographicCamera {

    /**
     * Reused by every update() to hold the look-at target, so no vector is allocated per frame.
     */
    Vector3 tmp = new Vector3();
    /**
     * Fraction of the virtual size by which the view is shifted. The default (0,0) keeps the usual
     * centered orthographic view.
     */
    Vector2 origin = new Vector2();
    VirtualViewport virtualViewport;

    /**
     * Cria uma câmera ortográfica com um VirtualViewport. O VirtualViewport
     * determina o ponto de referência inicial, ou origem 0x0 da nova câmera.
     * @param viewport <i>VirtualViewport</i> instanciado.
     */
    public OrthographicCameraWithVirtualViewport(VirtualViewport viewport)
    {
        this(viewport, 0, 0);
    }

    /**
     * Cria uma câmera ortográfica com um VirtualViewport e uma coordenada. O
     * VirtualViewport determina o ponto de referência inicial, ou origem 0x0
     * da nova câmera.
     * @param viewport <i>VirtualViewport</i> instanciado.
     * @param originX Coordenada inicial em X.
     * @param originY Coordenada inicial em Y.
     */
    public OrthographicCameraWithVirtualViewport(VirtualViewport viewport, float originX, float originY)
    {
        virtualViewport = viewport;
        this.origin.set(originX, originY);
    }

    /**
     * Define a posição referencial para as coordenadas X e Y em uma tela virtual.
     * @param x <i>Float</i> de posição relativa ao eixo X.
     * @param y <i>Float</i> de posição relativa ao eixo Y.
     */
    public void setPosition (float x, float y)
    {
        // Offsets the position by the viewport size times origin. With origin (0,0), x and y are
        // used unchanged.
        this.position.set(x - viewportWidth * origin.x, y - viewportHeight * origin.y, 0.0f);
    }

    /**
     * Define um novo VirtualViewport à nova câmera.
     * @param vp <i>VirtualViewport</i> instanciado.
     */
    public void setVirtualViewport(VirtualViewport vp)
    {
        this.virtualViewport = vp;
    }

    /**
     * Atualiza a câmera ortográfica com um VirtualViewport. O tamanho dessa dimensão de tela é
     * conforme o tamanho virtual definido e eixos ortográficos.
     */
    @Override
    public void update()
    {
        // Bounds are centered on the position and scaled by zoom, then shifted by virtual size
        // times origin. With 480x800 and origin (0.5,0.5), the window moves 240 right and 400 up.
        float projectionLeft = -viewportWidth / 2 * zoom + virtualViewport.getVirtualWidth() * origin.x;
        float projectionRight = viewportWidth / 2 * zoom + virtualViewport.getVirtualWidth() * origin.x;
        float projectionTop = viewportHeight / 2 * zoom + virtualViewport.getVirtualHeight() * origin.y;
        float projectionBottom = -viewportHeight / 2 * zoom + virtualViewport.getVirtualHeight() * origin.y;
        // near and far are always passed as absolute values.
        projection.setToOrtho(projectionLeft, projectionRight, projectionBottom, projectionTop, Math.abs(near), Math.abs(far));

        // Order matters: combined needs projection and view, the inverse needs combined, and the
        // frustum is built from the inverse.
        view.setToLookAt(position, tmp.set(position).add(direction), up);
        combined.set(projection);
        Matrix4.mul(combined.val, view.val);

        invProjectionView.set(combined);
        Matrix4.inv(invProjectionView.val);
        frustum.update(invProjectionView);
    }

    /**
     * Atualiza a câmera para a janela ortográfica conforme o tamanho da tela.
     */
    public void updateViewport()
    {
        // setToOrtho stores the viewport size, centers the position and then calls the update()
        // above, so virtualViewport must be set first. The size follows the screen only when this
        // is called again.
        this.setToOrtho(false, virtualViewport.getWidth(), virtualViewport.getHeight());
    }

}
