/*
 * An IOException subtype that only hands its message to the superclass.
 */
package cn.evnefen.msmf.util;

import java.io.IOException;

public class CEFormatException
extends IOException
{
    public CEFormatException( String message )
    {
        super( message );
    }
}
