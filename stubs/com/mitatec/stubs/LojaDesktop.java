package com.mitatec.stubs;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.util.Date;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the store billing on the desktop (a gdx-pay PurchaseManager). Nothing is ever
 * paid here: a purchase is cancelled and a restore brings no transaction. Only a test's own call
 * to marcarComoPago makes an item paid; then purchase and restore hand over its Transaction.
 */
public class LojaDesktop implements PurchaseManager
{
    private PurchaseObserver observer;
    private final Set<String> pagos = ConcurrentHashMap.newKeySet();

    public void marcarComoPago(String identifier)
    {
        pagos.add(identifier);
    }

    @Override
    public String storeName()
    {
        return "DesktopStandIn";
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation)
    {
        this.observer = observer;
        observer.handleInstall();
    }

    @Override
    public boolean installed()
    {
        return observer != null;
    }

    @Override
    public void dispose()
    {
        observer = null;
    }

    @Override
    public void purchase(String identifier)
    {
        if(pagos.contains(identifier))
            observer.handlePurchase(transacao(identifier));
        else
            observer.handlePurchaseCanceled();
    }

    @Override
    public void purchaseRestore()
    {
        observer.handleRestore(pagos.stream().map(this::transacao).toArray(Transaction[]::new));
    }

    @Override
    public Information getInformation(String identifier)
    {
        // Always UNAVAILABLE in this stub, while a real gdx-pay store gives the item's details
        // once fetched.
        return Information.UNAVAILABLE;
    }

    private Transaction transacao(String identifier)
    {
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        transaction.setStoreName(storeName());
        transaction.setPurchaseTime(new Date());
        return transaction;
    }
}
