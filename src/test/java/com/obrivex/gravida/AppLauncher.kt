package com.obrivex.gravida

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obrivex.gravida.ui.activity.MainActivity
import com.obrivex.gravida.ui.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command's host part (README): opens the manifest's launcher activity against the
 * stand-in server as a user would, then prints the texts MainActivity shows and writes a PNG of
 * its window to target/start-screen.png. Not part of the test run.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun launch() {
        AppTestSupport.useStandIn()
        Robolectric.buildActivity(FirstActivity::class.java).setup()
        val splash = AppTestSupport.startNext(SplashActivity::class.java)
        AppTestSupport.idleUntil { splash.isFinishing }
        val main = AppTestSupport.startNext(MainActivity::class.java)
        // Lets the tab's own requests come back before the screen is read.
        val until = System.currentTimeMillis() + 2000
        AppTestSupport.idleUntil { System.currentTimeMillis() > until }
        val root = main.window.decorView
        printTexts(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window written to target/start-screen.png")
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
