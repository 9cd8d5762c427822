/*
 * Exposes one shared instance of a final, memberless class.
 */
package com.obrivex.gravida.app;

public final class PregnancySP {
    /**
     * Created once, when the class is first initialized.
     */
    public static final PregnancySP INSTANCE = new PregnancySP();
}
