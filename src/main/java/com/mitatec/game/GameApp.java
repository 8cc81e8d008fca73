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

    public ActionResolver a;
    public String b;
    public CustomPurchaseManager c;

    private PurchaseManager purchaseManager;
    private MainScreen mainScreen;

    /**
     * @param a ads of the platform, or null where it shows none.
     * @param b this device's id.
     * @param purchaseManager the store's billing, or null.
     */
    public GameApp(ActionResolver a, String b, PurchaseManager purchaseManager) {
        this.a = a;
        this.b = b;
        this.purchaseManager = purchaseManager;
    }

    @Override
    public void create() {
        c = new CustomPurchaseManager(purchaseManager);
        mainScreen = new MainScreen(this);
        setScreen(mainScreen);
    }

    @Override
    public void dispose() {
        super.dispose();
        mainScreen.dispose();
        c.dispose();
    }

    public MainScreen getAds() {
        return mainScreen;
    }
}
