/*
 * Moves its own orthographic camera at a fixed speed and tiles each layer's texture region across
 * the screen, scaled by that layer's parallax ratio, so layers scroll at different rates. It owns
 * its SpriteBatch, which dispose releases, and render is meant to be called each frame with the
 * elapsed time.
 */
package com.mitatec.parallax;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

// This class represents a parallax background
// It consists of a series of parallax layers each with their own textures
public class ParallaxBackground {
    private Camera camera;
    private ParallaxLayer[] layers;
    private SpriteBatch batch;

    private Vector2 speed = new Vector2();

    public ParallaxBackground(ParallaxLayer[] layersIn, float width, float height, Vector2 speedInit){
        this.layers = layersIn;
        speed.set(speedInit);
        camera = new OrthographicCamera(width, height);
        batch = new SpriteBatch();
    }


    public void render(float delta) {
        // Update camera translation
        camera.position.add(speed.x * delta, speed
                .y * delta, 0);

        // Draw the parallax layers
        for (ParallaxLayer layer : layers) {
            // Only the projection is used, not the combined matrix, so draw coordinates are
            // centred on the screen and camera movement enters solely through the offsets computed
            // below.
            batch.setProjectionMatrix(camera.projection);
            batch.begin();

            float width = layer.region.getRegionWidth() + layer.padding.x;

            // Java's % keeps the dividend's sign, so the offset lies between -width and width; for
            // example position 250, ratio 0.5 and width 100 give -125 % 100 = -25.
            float x = -camera.position.x * layer.parallaxRatio.x  % width;
            // When scrolling left the offset is positive, so it is pulled back one tile width to
            // keep the left edge covered.
            if (speed.x < 0) x += -width;
            // The do-while draws at least one column even when the first x already reaches the
            // viewport width.
            do {

                float height = layer.region.getRegionHeight() + layer.padding.y;
                float y = -camera.position.y * layer.parallaxRatio.y % height;
                if (speed.y < 0) y += -height;
                do {
                    // Subtracting half the viewport maps the 0 to viewport range onto the centred
                    // projection.
                    batch.draw(layer.region, x -camera.viewportWidth / 2 + layer.startPosition.x, y -camera.viewportHeight / 2 + layer.startPosition.y);
                    y += layer.region.getRegionHeight() + layer.padding.y;
                } while (y < camera.viewportHeight);
                x += layer.region.getRegionWidth() + layer.padding.x;
            } while (x < camera.viewportWidth);
            batch.end();
        }
    }

    public void dispose() {
        batch.dispose();
    }
}
