/*
 * Contract for a selectable item that also exposes a non-null label name.
 */
package com.obrivex.gravida.base.baseentity;

import org.jetbrains.annotations.NotNull;

public interface LabelIm {

   boolean isSelected();

   @NotNull
   String getLableName();
}
