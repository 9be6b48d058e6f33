package com.norlevo.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as its host runs it here: the stand-in API on a free local port, NorleVoApp and
 * MainActivity under Robolectric, signed out. With -Dlogin=email:password it signs in through the
 * login screen. Prints the screen's semantics tree and writes target/screen.png.
 * Run: mvn -B test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class RunApp {
    @get:Rule(order = 0) val standIn = StandInRule(signedIn = false)
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test fun start() {
        compose.waitForText("Sign in")
        System.getProperty("login")?.split(":", limit = 2)?.let { (email, password) ->
            compose.onNodeWithText("Email").performTextInput(email)
            compose.onNodeWithText("Password").performTextInput(password)
            compose.onNodeWithText("Sign in").performClick()
            compose.waitForText("Open cases")
        }
        println(compose.onRoot(useUnmergedTree = true).printToString(maxDepth = Int.MAX_VALUE))
        val root = compose.activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        compose.runOnUiThread { root.draw(Canvas(bmp)) }
        val out = File("target/screen.png")
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath} ${bmp.width}x${bmp.height}")
    }
}
