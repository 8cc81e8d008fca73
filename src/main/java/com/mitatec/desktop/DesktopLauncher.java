/*
 * Opens the game in a desktop window sized MainScreen.MY_WIDTH by MY_HEIGHT, with the desktop ads
 * and store objects. The first command-line argument becomes the device id, and "desktop" is used
 * when no argument is given.
 */
package com.mitatec.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.mitatec.game.GameApp;
import com.mitatec.screens.MainScreen;
import com.mitatec.stubs.AnunciosDesktop;
import com.mitatec.stubs.LojaDesktop;

public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(MainScreen.MY_WIDTH, MainScreen.MY_HEIGHT);
        String idDevice = args.length > 0 ? args[0] : "desktop";
        new Lwjgl3Application(new GameApp(new AnunciosDesktop(), idDevice, new LojaDesktop()), config);
    }
}
