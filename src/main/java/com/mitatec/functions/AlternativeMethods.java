package com.mitatec.functions;

public abstract class AlternativeMethods {

    /**
     * Quantidade de algarismos do valor, usada para centralizar a pontuação.
     */
    public static int retornarQuantiaDeValor(int valor) {
        // A negative value counts its minus sign: -5 gives 2.
        return String.valueOf(valor).length();
    }
}
