/*
 * An IOException subtype that carries no message and has only a no-argument constructor.
 */
package cn.evnefen.msmf.util;

import java.io.IOException;

public class CEStreamExhausted
extends IOException
{
    public CEStreamExhausted()
    {
    }
}
