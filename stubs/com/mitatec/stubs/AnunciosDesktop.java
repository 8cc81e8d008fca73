package com.mitatec.stubs;

import com.mitatec.Connection.ActionResolver;

/**
 * Stand-in for the ad service on the desktop: it shows no banner, it only records and prints
 * whether the banner would show.
 */
public class AnunciosDesktop implements ActionResolver
{
    public boolean mostrando;

    @Override
    public void esconderAds()
    {
        mostrando = false;
        System.out.println("Ads: banner hidden");
    }

    @Override
    public void mostrarAds()
    {
        mostrando = true;
        System.out.println("Ads: banner shown");
    }
}
