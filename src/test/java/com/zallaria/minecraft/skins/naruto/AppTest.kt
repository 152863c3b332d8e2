/*
 * Robolectric tests run the app against ApiServer on BASE_URL's port, so Retrofit makes real
 * requests. AppTest builds MainActivity lazily after resetting global settings; every network wait
 * in both classes goes through waitUntil.
 */
package com.zallaria.minecraft.skins.naruto

import android.app.Activity
import android.content.Intent
import android.graphics.*
import android.os.Looper
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.*
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zallaria.minecraft.skins.naruto.activity.*
import com.zallaria.minecraft.skins.naruto.helper.*
import com.zallaria.minecraft.skins.naruto.holder.ListViewHolder
import com.zallaria.minecraft.skins.naruto.model.*
import com.exceed.newsapplication.helper.Prefs
import com.google.android.material.navigation.NavigationView

import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.*

import java.io.File
import java.time.Duration

/**
 * Tries up to 1000 times, about 10 s, then fails; sleeping lets the background HTTP call finish
 * and idling the main looper runs the callback Retrofit posts there.
 */
fun waitUntil(condition: () -> Boolean) {
    repeat(1000) {
        if (condition()) return
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }
    fail("timed out")
}

/** Page 1 fills this short screen, so page 2 loads only on scrolling. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h200dp")
class AppTest {
    /**
     * Ten posts across two pages; rows() prints each non-post row as ad.
     */
    private val pages = "Knight Fox Robot ad Pirate Zombie Wizard Panda Dragon ad Miner Farmer"
    /**
     * Globals outlive activities, so they are reset first; the server starts before the first
     * request.
     */
    private val main by lazy {
        ITEM_MODEL = ItemModel()
        MORE_MODEL_ARRAY_LIST = arrayListOf(MoreModel("Guide", "a:1"), MoreModel("Maps", "a:2"))
        ApiServer.start()
        buildActivity(MainActivity::class.java).setup().get().also { waitUntil { !it.isLoading } }
    }
    private val list by lazy { main.findViewById<RecyclerView>(R.id.recyclerView) }

    @After
    fun stopServer() = ApiServer.stop()

    /**
     * A row that is not a ListViewHolder or has no title prints as ad.
     */
    private fun rows() = (0 until main.groupAdapter.itemCount)
        .joinToString(" ") { (main.groupAdapter.getItem(it) as? ListViewHolder)?.postModel?.title ?: "ad" }

    /**
     * Requires splash to hand over to MainActivity whether or not the server answers.
     */
    private fun splash() {
        val splash = buildActivity(SplashActivity::class.java).setup().get()
        waitUntil { splash.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    /**
     * Nonzero dy makes a visible last row request the next page.
     */
    private fun scroll(dy: Int) {
        list.scrollBy(0, dy)
        waitUntil { !main.isLoading }
    }

    /** Acts in the open drawer, then slides it shut, as Robolectric draws nothing. */
    private fun inDrawer(action: () -> Unit): Intent? {
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        action()
        // Times out unless the action itself closed the drawer.
        waitUntil { drawer.computeScroll(); !drawer.isDrawerOpen(GravityCompat.START) }
        // Pops the started intent, or null if none.
        return shadowOf(main).nextStartedActivity
    }

    /**
     * The first reply is stored; a reply without item must not overwrite it, and with the server
     * down the stored values return.
     */
    @Test
    fun splashCachesArrivedSettingsAndRestoresThemWhenServerIsDownOrSendsNoItem() {
        ApiServer.start()
        splash()
        assertEquals("Guide", MORE_MODEL_ARRAY_LIST[0].title)
        // Cleared so the last check can only pass through the stored copy.
        ITEM_MODEL = ItemModel()
        ApiServer.data["settings"].asJsonObject.remove("item")
        splash()
        ApiServer.stop()
        splash()
        assertEquals("native-unit 2", "${ITEM_MODEL.admob_native} ${ITEM_MODEL.intertitial_interval}")
    }

    @Test
    fun pagesLoadWithFullRowAdsRefreshReloadsAndFailedPageIsRetried() {
        scroll(10000)
        assertEquals(pages, rows())
        val spans = (list.layoutManager as GridLayoutManager).spanSizeLookup
        // Post row 2 takes one column; ad row 3 spans the whole row.
        assertEquals(listOf(1, SHOW_GRID_COL), listOf(spans.getSpanSize(2), spans.getSpanSize(3)))
        // Fires the private refresh listener directly, as a swipe would.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(main.findViewById(R.id.swipeRefresh)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { !main.isLoading }
        // The first 33 characters: page 1's five posts and its ad row.
        assertEquals(pages.substring(0, 33), rows())
        ApiServer.stop()
        scroll(10000)
        ApiServer.start()
        // A 1-pixel upward scroll keeps the last row in view with nonzero dy, so the page that
        // failed is requested again.
        scroll(-1)
        assertEquals(pages, rows())
    }

    @Test
    fun tappedRowOpensDetailAndEveryThirdShowsAnInterstitial() {
        // Clicks Fox, the second row, six times, noting logged interstitials.
        val shown = List(6) {
            list.getChildAt(1).performClick()
            ShadowLog.getLogsForTag("InterstitialAd").size
        }
        // Interval 3: the counter reaches 3 and 6 on the third and sixth clicks.
        assertEquals(listOf(0, 0, 1, 1, 1, 2), shown)
        val detail = buildActivity(DetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("Fox\n\nFox skin.", detail.findViewById<TextView>(R.id.content).text.toString())
    }

    @Test
    fun startAsksForStorageAndDrawerItemsActAndCloseTheDrawer() {
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(main).lastRequestedPermission.requestedPermissions[0])
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        fun select(id: Int) = inDrawer { menu.performIdentifierAction(id, 0) }
        val store = "https://play.google.com/store/apps/details?id=" + main.packageName
        // The share text sits inside the chooser's EXTRA_INTENT.
        val share = select(R.id.nav_share)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        ITEM_MODEL.more_app = "a:0"
        assertEquals("$store $store a:0", "$share ${select(R.id.nav_rate)!!.dataString} ${select(R.id.nav_next)!!.dataString}")
        select(R.id.nav_privacy_policy)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { Prefs(main).privacy_policy }
        buildActivity(MainActivity::class.java).setup()
        // The 2 include the dialog just accepted; a third would mean the new MainActivity asked
        // again despite the stored acceptance.
        assertEquals(2, ShadowDialog.getShownDialogs().size)
        val more = menu.getItem(menu.size() - 1).subMenu!!
        assertEquals("Guide Maps", "${more.getItem(0).title} ${more.getItem(1).title}")
        // Item id 1 must open the url of Maps, the second entry.
        more.performIdentifierAction(1, 0)
        assertEquals("a:2", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun backClosesDrawerThenAsksThenExits() {
        inDrawer { main.onBackPressed() }
        // The first back outside the drawer only toasts; the second finishes.
        main.onBackPressed()
        assertEquals(main.getString(R.string.exit_confirm), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}

/** Starts the app as its host would, saving a picture of each screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        ApiServer.start()
        val app = getApplication()
        // The first screen is whichever activity the manifest launches.
        val splash = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        screenshot(splash, "splash")
        waitUntil { splash.isFinishing }
        val main = start(shadowOf(splash).nextStartedActivity) as MainActivity
        waitUntil { main.groupAdapter.itemCount > 0 }
        screenshot(main, "main")
    }

    private fun start(intent: Intent) = buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    private fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        // Native graphics mode makes draw paint real pixels; PNG ignores the quality of 100.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: " + file.absolutePath)
    }
}
