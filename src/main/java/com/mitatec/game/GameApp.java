package com.mitatec.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.pay.PurchaseManager;
import com.mitatec.Connection.ActionResolver;
import com.mitatec.payment.base.CustomPurchaseManager;
import com.mitatec.screens.MainScreen;

/**
 * The game the backend starts: it holds what the platform hands in and shows the MainScreen.
 */
public class GameApp extends Game {

    public ActionResolver actionResolver;
    public String idDevice;
    public CustomPurchaseManager customPurchaseManager;

    private PurchaseManager purchaseManager;
    private MainScreen mainScreen;

    /**
     * @param actionResolver ads of the platform, or null where it shows none.
     * @param idDevice this device's id.
     * @param purchaseManager the store's billing, or null.
     */
    public GameApp(ActionResolver actionResolver, String idDevice, PurchaseManager purchaseManager) {
        this.actionResolver = actionResolver;
        this.idDevice = idDevice;
        this.purchaseManager = purchaseManager;
    }

    @Override
    public void create() {
        // Made before MainScreen so it exists while the screen is built; a null billing is wrapped
        // all the same.
        customPurchaseManager = new CustomPurchaseManager(purchaseManager);
        mainScreen = new MainScreen(this);
        setScreen(mainScreen);
    }

    @Override
    public void dispose() {
        // Game.dispose only hides the current screen, so the screen and billing are released here.
        super.dispose();
        mainScreen.dispose();
        customPurchaseManager.dispose();
    }

    /**
     * Returns the MainScreen built in create; null until create runs.
     */
    public MainScreen getAds() {
        return mainScreen;
    }
}
