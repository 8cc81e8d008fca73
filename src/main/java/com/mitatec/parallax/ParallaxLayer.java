package com.mitatec.parallax;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

// One layer of a parallax background: its region, how fast it follows the camera,
// where it starts and the space between its copies
public class ParallaxLayer {
    public TextureRegion region;
    public Vector2 parallaxRatio;
    public Vector2 startPosition;
    public Vector2 padding;

    public ParallaxLayer(TextureRegion region, Vector2 parallaxRatio, Vector2 padding) {
        // Without a start position the layer starts at the origin.
        this(region, parallaxRatio, new Vector2(0, 0), padding);
    }

    public ParallaxLayer(TextureRegion region, Vector2 parallaxRatio, Vector2 startPosition, Vector2 padding) {
        // The vectors are kept, not copied: changing one passed in changes the layer.
        this.region = region;
        this.parallaxRatio = parallaxRatio;
        this.startPosition = startPosition;
        this.padding = padding;
    }
}
