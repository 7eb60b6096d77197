package com.solvezo.codeapi;

/**
 * Declares no methods; interfaces are implicitly abstract anyway.
 */
public abstract interface Listener
{
}
