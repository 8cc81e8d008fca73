package com.mitatec.CameraResolution;

/**
 * Escolhe o VirtualViewport que mantém a proporção da tela do dispositivo,
 * dentro dos tamanhos virtuais mínimo e máximo.
 */
public class MultipleVirtualViewportBuilder
{
    private float minWidth;
    private float minHeight;
    private float maxWidth;
    private float maxHeight;

    public MultipleVirtualViewportBuilder(float minWidth, float minHeight, float maxWidth, float maxHeight)
    {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /**
     * Obtém o maior VirtualViewport com a proporção da tela que cabe no tamanho máximo.
     * Se ele ficar menor que o mínimo, usa o tamanho mínimo.
     * @param width <i>Float</i> com a largura real da tela.
     * @param height <i>Float</i> com a altura real da tela.
     * @return <i>VirtualViewport</i> escolhido.
     */
    public VirtualViewport getVirtualViewport(float width, float height)
    {
        // Aspect is width over height; a 960x1708 screen gives about 0.562.
        float aspect = width / height;
        float virtualWidth = maxWidth;
        float virtualHeight = maxWidth / aspect;

        // Too tall at full width, so fit by height instead: a 450x900 screen (aspect 0.5) gives
        // 900 tall and 450 wide.
        if(virtualHeight > maxHeight)
        {
            virtualHeight = maxHeight;
            virtualWidth = maxHeight * aspect;
        }

        // This fallback drops the aspect: 800x480 gives 480x288, under the minimum height, so
        // 400x700 is returned.
        if(virtualWidth < minWidth || virtualHeight < minHeight)
            return new VirtualViewport(minWidth, minHeight);

        return new VirtualViewport(virtualWidth, virtualHeight);
    }
}
