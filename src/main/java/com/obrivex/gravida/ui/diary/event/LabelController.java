/*
 * Holds LabelController, a final class that has no members.
 */
package com.obrivex.gravida.ui.diary.event;

public final class LabelController {
}
