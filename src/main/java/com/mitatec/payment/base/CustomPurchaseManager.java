/*
 * Wraps an optional gdx-pay PurchaseManager: when one is given, it is installed at construction
 * with a CustomPurchaseObserver and a config offering a single entitlement for ads. The
 * no-argument constructor, or a null manager, leaves it inactive, and dispose then does nothing.
 */
package com.mitatec.payment.base;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.mitatec.payment.CustomPurchaseObserver;

public class CustomPurchaseManager {
	
	private PurchaseManager purchaseManager = null;

	public CustomPurchaseManager() {
		this.purchaseManager = null;
	}

	public CustomPurchaseManager(PurchaseManager purchaseManager) {
		this.purchaseManager = purchaseManager;
		
		if(this.purchaseManager != null) {
			// The true argument asks gdx-pay to fetch offer information during install.
			this.purchaseManager.install(new CustomPurchaseObserver(), getPurchaseManagerConfig(), true);
		}	
	}
	
	private PurchaseManagerConfig getPurchaseManagerConfig() {
		PurchaseManagerConfig puchaseManagerConfig = new PurchaseManagerConfig();
		puchaseManagerConfig.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(CustomPurchaseObserver.ID_OF_ADS));
		
		return puchaseManagerConfig;
	}
	
	public void dispose() {
		if(this.purchaseManager != null) {
			this.purchaseManager.dispose();
		}
	}
	
	/**
	 * Returns null when built without a manager.
	 */
	public PurchaseManager getPurchaseManager() {
		return purchaseManager;
	}
	
}
