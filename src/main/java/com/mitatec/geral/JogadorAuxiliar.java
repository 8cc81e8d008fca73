/*
 * Holds the player id, best score and name as static, program-wide fields.
 */
package com.mitatec.geral;

public abstract class JogadorAuxiliar {
	public static int Id;
	public static int MaxScore;
	public static String Nome;
}
