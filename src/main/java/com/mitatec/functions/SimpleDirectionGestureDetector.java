/*
 * Wraps GestureDetector so that a fling reaches a DirectionListener as a single direction. The
 * private adapter takes the axis with the larger speed, and the sign of that speed picks the side.
 */
package com.mitatec.functions;

import com.badlogic.gdx.input.GestureDetector;

/**
 * Transforma um deslizamento (fling) em uma das quatro direções.
 */
public class SimpleDirectionGestureDetector extends GestureDetector {

    public interface DirectionListener {
        void onLeft();

        void onRight();

        void onUp();

        void onDown();
    }

    public SimpleDirectionGestureDetector(DirectionListener directionListener) {
        super(new DirectionGestureListener(directionListener));
    }

    private static class DirectionGestureListener extends GestureAdapter {
        private DirectionListener directionListener;

        DirectionGestureListener(DirectionListener directionListener) {
            this.directionListener = directionListener;
        }

        @Override
        public boolean fling(float velocityX, float velocityY, int button) {
            // y da tela cresce para baixo
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                if (velocityX > 0) {
                    directionListener.onRight();
                } else {
                    directionListener.onLeft();
                }
            } else if (velocityY > 0) {
                directionListener.onDown();
            } else {
                directionListener.onUp();
            }
            // Returning true marks every fling as handled by the detector.
            return true;
        }
    }
}
