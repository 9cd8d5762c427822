/*
 * Holds text constants and one shared ImageSpan used to show an image inline in text.
 */
package com.obrivex.gravida.entity.response;

import android.text.style.ImageSpan;

import com.obrivex.gravida.R;
import com.obrivex.gravida.app.GravidaApp;

import org.jetbrains.annotations.NotNull;

public final class ReplayBeenKt {
   @NotNull
   public static final String CHECK_IMG_HINT = "查看图片";
   @NotNull
   public static final String PLACEHOLDER_IMG_STR = "图片占位";
   @NotNull
   public static final String IMG_STR = "[图片]";
   @NotNull
   public static final ImageSpan imgSpan;

   @NotNull
   public static final ImageSpan getImgSpan() {
      return imgSpan;
   }

   static {
      // Built once at class load, so the application context must already exist when this class is
      // first used.
      imgSpan = new ImageSpan(GravidaApp.Companion.getAppContext(), R.mipmap.ic_sp_img);
   }
}
