/*
 * Shows a paged feed of posts from the server as a grid or a list, with a navigation drawer,
 * swipe-to-refresh and native ad rows mixed in. getPosts requests page halaman and appends one row
 * per returned post, adding an ad row each time the adsCount countdown reaches zero. The
 * endless-scroll listener calls initLoadMore, which appends a loading row and advances the page,
 * and finishLoad later removes that row and clears isLoading. A refresh clears the adapter and
 * resets halaman and adsCount before asking for page one again, and postsCall holds the latest
 * request so that a response to an older request is ignored.
 */
package com.zallaria.minecraft.skins.naruto.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zallaria.minecraft.skins.naruto.R
import com.zallaria.minecraft.skins.naruto.SHOW_GRID_COL
import com.zallaria.minecraft.skins.naruto.SHOW_GRID_VIEW
import com.zallaria.minecraft.skins.naruto.helper.ITEM_MODEL
import com.zallaria.minecraft.skins.naruto.helper.MORE_MODEL_ARRAY_LIST
import com.zallaria.minecraft.skins.naruto.helper.checkPermissionWRITE_EXTERNAL_STORAGE
import com.zallaria.minecraft.skins.naruto.helper.dialogPrivacyPolicy
import com.zallaria.minecraft.skins.naruto.helper.goNextApp
import com.zallaria.minecraft.skins.naruto.helper.goRateApp
import com.zallaria.minecraft.skins.naruto.helper.goShareApp
import com.zallaria.minecraft.skins.naruto.helper.initMobileAds
import com.zallaria.minecraft.skins.naruto.helper.shareIntentForUrl
import com.zallaria.minecraft.skins.naruto.helper.showInterstitial
import com.zallaria.minecraft.skins.naruto.holder.AdmobHolder
import com.zallaria.minecraft.skins.naruto.holder.EndlessRecyclerViewScrollListener
import com.zallaria.minecraft.skins.naruto.holder.GridViewHolder
import com.zallaria.minecraft.skins.naruto.holder.ListViewHolder
import com.zallaria.minecraft.skins.naruto.holder.LoadingViewHolder
import com.zallaria.minecraft.skins.naruto.model.PostModel
import com.zallaria.minecraft.skins.naruto.model.PostResponse
import com.zallaria.minecraft.skins.naruto.retrofit.ApiClient
import com.zallaria.minecraft.skins.naruto.retrofit.ApiService
import com.exceed.newsapplication.helper.Prefs
import com.google.android.material.navigation.NavigationView
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Posts still to add before the next ad row. It starts at ITEM_MODEL.native_start and is reset
     * to native_interval after each ad; with a start of 3 and an interval of 5, ads follow posts
     * 3, 8, 13 and so on, counted across pages.
     */
    var adsCount: Int = 0
    /**
     * True from getPosts until finishLoad; initLoadMore checks it so scroll events during a
     * request do not start another page.
     */
    var isLoading = false
    /**
     * Time in milliseconds of the back press that last showed the exit toast; 0 until the first
     * one.
     */
    private var mBackPressed: Long = 0
    private val timeInterval = 4000  // 4 seconds
    /**
     * Page number sent to the server; page 1 is the only one that shows the refresh spinner.
     */
    var halaman = 1
    /**
     * Latest posts request; onResponse drops any response whose call is not this one.
     */
    private var postsCall: Call<PostResponse>? = null
    /**
     * Holds post, ad and loading rows in display order; the span lookup, the click listener and
     * finishLoad choose behaviour by each item's type.
     */
    val groupAdapter = GroupAdapter<ViewHolder>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        initNavigationDrawer()
        initComponent()
        // The privacy policy dialog appears on each launch while the stored privacy_policy flag is
        // false.
        if (!Prefs(this).privacy_policy) {
            dialogPrivacyPolicy(this)
        }
        initMobileAds(this)
        halaman = 1
        adsCount = ITEM_MODEL.native_start
        checkPermissionWRITE_EXTERNAL_STORAGE(this)
        // Runs last so the adapter, scroll listener and refresh layout set up in initComponent are
        // in place when results arrive.
        getPosts()
    }

    private fun initComponent() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        if (SHOW_GRID_VIEW) {
            val gridLayoutManager = GridLayoutManager(this, SHOW_GRID_COL, GridLayoutManager.VERTICAL, false)
            // Ad and loading rows span every column, posts take one; with 2 columns, two posts
            // share a row and an ad fills a row by itself.
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (groupAdapter.getItem(position)) {
                        is AdmobHolder -> SHOW_GRID_COL
                        is LoadingViewHolder -> SHOW_GRID_COL
                        else -> 1
                    }
                }
            }

            recyclerView?.layoutManager = gridLayoutManager  // set LayoutManager to RecyclerView
            // The page and count passed in are not used; halaman alone tracks which page to fetch.
            recyclerView?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(gridLayoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int) {
                    // load_more_page to get more data
                    initLoadMore()
                }
            })

        } else {
            val layoutManager = LinearLayoutManager(this)
            layoutManager.orientation = RecyclerView.VERTICAL
            layoutManager.generateDefaultLayoutParams()

            // Dividers are added only in list mode; the grid has none.
            val dividerItemDecoration = DividerItemDecoration(recyclerView.context, layoutManager.orientation)
            recyclerView.addItemDecoration(dividerItemDecoration)
            recyclerView?.layoutManager = layoutManager

            recyclerView?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int) {
                    // load_more_page to get more data
                    initLoadMore()
                }
            })
        }

        recyclerView?.adapter = groupAdapter

        // Only post rows open the detail screen; clicks on ad and loading rows do nothing.
        groupAdapter.setOnItemClickListener { item, _ ->
            if (item is ListViewHolder) {
                goToDetail(item.postModel)
            } else if (item is GridViewHolder) {
                goToDetail(item.postModel)
            }
        }

        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The adapter is emptied and paging reset before the request; getPosts replaces
                // postsCall, so a reply to a request still in flight is dropped.
                groupAdapter.clear()
                halaman = 1
                adsCount = ITEM_MODEL.native_start
                getPosts()
            }
        })
    }

    /**
     * Skipped while a request is running. The loading row is appended at the end so finishLoad can
     * find and remove it there.
     */
    private fun initLoadMore() {
        if (!isLoading) {
            groupAdapter.add(LoadingViewHolder())
            // The page is advanced before the request; onFailure moves it back so the next scroll
            // asks for the same page again.
            halaman += 1
            getPosts()
        }
    }

    private fun goToDetail(postModel: PostModel) {
        val i = Intent(this, DetailActivity::class.java)
        val args = Bundle()
        // The whole post travels as a Serializable extra under the key "postModel".
        args.putSerializable("postModel", postModel)
        i.putExtras(args)
        startActivity(i)
        // The interstitial is requested right after the detail screen is started, on every post
        // click.
        showInterstitial(this)
    }

    private fun initNavigationDrawer() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(this, drawer, findViewById<Toolbar>(R.id.toolbar), 0, 0)
        drawer.addDrawerListener(toggle)
        toggle.syncState()

        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)

        // One extra submenu entry is added per MORE_MODEL_ARRAY_LIST item, using its index as both
        // item id and order.
        if (MORE_MODEL_ARRAY_LIST.size > 0) {
            val menu = navigationView.menu
            val submenu = menu.addSubMenu(getString(R.string.menu_more))
            for ((idx, k) in MORE_MODEL_ARRAY_LIST.withIndex()) {
                // Copied into a local value so each entry's listener shares its own link rather
                // than the last one.
                val url = k.url
                val itemMoreApp = submenu.add(0, idx, idx, k.title)
                itemMoreApp.setIcon(R.drawable.ic_menu_send)
                itemMoreApp.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        shareIntentForUrl(this@MainActivity, url)
                        return true
                    }
                })
            }
        }
    }

    /**
     * Any item closes the drawer, and true is returned so the item is shown as handled; ids not
     * listed only close it.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        when (item.itemId) {
            R.id.nav_share -> {
                goShareApp(this)
            }
            R.id.nav_rate -> {
                goRateApp(this)
            }

            R.id.nav_next -> {
                goNextApp(this)
            }

            R.id.nav_privacy_policy -> {
                dialogPrivacyPolicy(this)
            }
        }
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * An open drawer is closed first. Otherwise the app exits only on a second press within
     * timeInterval: a press at 10000 ms shows the toast, one at 12500 ms exits because 10000 +
     * 4000 > 12500, and one at 15000 ms instead shows the toast again and restarts the window.
     */
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            // Back function
            if (mBackPressed + timeInterval > System.currentTimeMillis()) {
                super.onBackPressed()
                return
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.exit_confirm), Toast.LENGTH_SHORT).show()
            }
            mBackPressed = System.currentTimeMillis()
            // End Back function
        }
    }

    fun getPosts() {
        isLoading = true
        if (halaman == 1) {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.setRefreshing(true)
        }

        val apiService = ApiClient.client.create(ApiService::class.java)
        // The call is stored in postsCall before it is queued, so onResponse can tell whether a
        // later getPosts replaced it.
        apiService.getPosts(halaman, applicationContext.packageName).also { postsCall = it }.enqueue(object : Callback<PostResponse> {
            override fun onResponse(call: Call<PostResponse>, response: Response<PostResponse>) {
                if (call != postsCall) return  // replaced by a refresh
                // A non-success HTTP code goes through onFailure so the page rollback and toast
                // apply to it as well.
                if (!response.isSuccessful) return onFailure(call, Throwable("HTTP " + response.code()))
                val res = response.body()
                // The loading row is removed before new posts are added, so the posts land where
                // it was at the end of the list.
                finishLoad()
                res?.let { itRes ->
                    itRes.data?.let { itData ->
                        for (k in itData) {
                            if (SHOW_GRID_VIEW) {
                                groupAdapter.add(GridViewHolder(k))
                            } else {
                                groupAdapter.add(ListViewHolder(k))
                            }
                            // Counts down once per post; reaching zero or less adds an ad row
                            // after that post and restarts the countdown.
                            adsCount--
                            if (adsCount <= 0) {
                                groupAdapter.add(AdmobHolder(this@MainActivity))
                                adsCount = ITEM_MODEL.native_interval
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<PostResponse>, t: Throwable) {
                // The next load asks for the failed page again.
                if (halaman > 1) halaman -= 1
                finishLoad()
                Log.d("LOG", "Error " + t.message)
                // Both network errors and non-success responses end here with the same toast.
                Toast.makeText(getApplicationContext(), "Failed to load, cek your internet connection", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Stops the spinner, clears isLoading and removes a trailing loading row. The check needs at
     * least two items, so with a single row in the adapter nothing is removed.
     */
    private fun finishLoad() {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.setRefreshing(false)
        isLoading = false
        val indexItemLast = groupAdapter.itemCount - 1
        if (indexItemLast > 0) {
            if (groupAdapter.getItem(indexItemLast) is LoadingViewHolder) {
                groupAdapter.removeGroup(indexItemLast)
            }
        }
    }
}
