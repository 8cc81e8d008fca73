/*
 * Receives gdx-pay callbacks and logs each outcome to standard output or error. A successful
 * purchase, or a restored transaction in the purchased state, whose identifier equals ID_OF_ADS
 * makes the running GameApp's ads object hide ads. That call is posted with Gdx.app.postRunnable
 * so it runs on the render thread rather than on the callback's thread.
 */
package com.mitatec.payment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.mitatec.game.GameApp;

public class CustomPurchaseObserver implements PurchaseObserver {

	/**
	 * Must match the entitlement offer registered in CustomPurchaseManager, since both sides
	 * compare against this value.
	 */
	public static final String ID_OF_ADS = "ads";

	@Override
	public void handleInstall() {
		System.out.println("Google Billing - INSTALL with success!");
	}

	@Override
	public void handleInstallError(Throwable e) {
		System.err.println("Google Billing - INSTALL with error -> " + e);
	}

	@Override
	public void handleRestore(Transaction[] transactions) {
		System.out.println("Google Billing - RESTORE with success!");
		for (Transaction transaction : transactions) {
			// Transactions that are not in the purchased state are skipped.
			if (transaction.isPurchased()) {
				// The cast requires the application listener to be a GameApp.
				if (transaction.getIdentifier().equals(ID_OF_ADS))
					Gdx.app.postRunnable(() -> {
						((GameApp) Gdx.app.getApplicationListener()).getAds().esconderAdsPraValer();
					});
			}
		}
	}

	@Override
	public void handleRestoreError(Throwable e) {
		System.err.println("Google Billing - RESTORE with error -> " + e);
	}

	@Override
	public void handlePurchase(Transaction transaction) {
		System.out.println("Google Billing - PURCHASE with success!");

		if (transaction.getIdentifier().equals(ID_OF_ADS))
			Gdx.app.postRunnable(() -> {
				((GameApp) Gdx.app.getApplicationListener()).getAds().esconderAdsPraValer();
			});

	}

	@Override
	public void handlePurchaseError(Throwable e) {
		System.err.println("Google Billing - PURCHASE with error -> " + e);
	}

	@Override
	public void handlePurchaseCanceled() {
		System.out.println("Google Billing - PURCHASE is canceled!");
	}
}
