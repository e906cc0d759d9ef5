/*
 * Main screen of a music player. It sets up the toolbar, drawer and a bottom-sheet player panel,
 * connects to MediaService through a MediaBrowserCompat, and loads song lists, search results,
 * hints and version text through HttpRequest callbacks. Fetched track maps become MediaItem
 * entries in the shared companion list, which is handed to PlayerHolder as the playlist and shown
 * through MusicAdapter. Tapping an item asks the session's transport controls to play it by media
 * id. Progress reaches the UI through the companion handler, which writes to static views that
 * initActivity must assign first; the browser connects in onStart and disconnects in onStop.
 */
package com.ralverel.music

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaBrowserCompat.ConnectionCallback
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaBrowserCompat.SubscriptionCallback
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaControllerCompat.PlaybackInfo
import android.support.v4.media.session.PlaybackStateCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import callback.HttpCallback
import color.ThemeColors
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.internal.ViewUtils
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.slider.Slider
import com.gyf.immersionbar.ImmersionBar
import com.ralverel.music.adapter.MusicAdapter
import com.ralverel.music.adapter.SongListAdapter
import com.ralverel.music.application.Application
import com.ralverel.music.base.BaseActivity
import com.ralverel.music.databinding.ActivityMainBinding
import com.ralverel.music.databinding.DialogEditBinding
import com.ralverel.music.databinding.DialogSongListBinding
import com.ralverel.music.notification.MediaService
import com.google.gson.JsonSyntaxException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import me.wcy.lrcview.LrcView
import network.UrlBuilder
import permissions.PermissionBuilder
import permissions.PermissionChecker
import player.MediaControllerHolder
import player.PlayerHolder
import request.HttpRequest
import utils.LoadingDialog
import java.io.File
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class MainActivity : BaseActivity<ActivityMainBinding>() {

    /**
     * Assigned in getPhMusicList once a list has been parsed. Because it is lateinit, reading it
     * before then throws.
     */
    lateinit var musicAdapter: MusicAdapter
    /**
     * Created in initActivity. onStart dereferences it with !!, so it must exist before the first
     * onStart.
     */
    private var mediaBrowser: MediaBrowserCompat? = null
    /**
     * Wraps binding.bottom. onBackPressed reads its state to collapse an expanded sheet before
     * leaving the screen.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayoutCompat>
    /**
     * Created in initActivity and released in onDestroy.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set when the browser connects and unregistered in onStop. It stays null if no connection
     * happened, so the let in onStop is skipped.
     */
    private var controllerCallback: ControllerCallback? = null


    /**
     * Static view references let updateUI, which the handler reaches, update the player controls
     * without holding an activity instance. initActivity fills them.
     */
    companion object {
        @JvmStatic
        @SuppressLint("StaticFieldLeak")
        var progressIndicator: LinearProgressIndicator ?= null

        @JvmStatic
        @SuppressLint("StaticFieldLeak")
        var slider: Slider ?= null

        @JvmStatic
        @SuppressLint("StaticFieldLeak")
        var lrcView: LrcView ?= null

        @JvmStatic
        @SuppressLint("StaticFieldLeak")
        var time: AppCompatTextView ?= null

        /**
         * Current playlist. getPhMusicList replaces it on each load and passes it to PlayerHolder.
         * Item clicks index into it by adapter position, so its order must match the adapter's
         * list.
         */
        @JvmStatic
        var list: MutableList<MediaItem> = ArrayList()

        /**
         * Bound to the main looper, so updateUI runs on the UI thread whatever thread sends the
         * message. Only what == 10086 is handled: arg1 is the position in ms and arg2 is the
         * duration in ms.
         */
        @JvmField
        val handler: Handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(message: Message) {
                super.handleMessage(message)
                if (message.what == 10086) {
                    updateUI(message.arg1, message.arg2)
                }
            }
        }

        /**
         * 将毫秒时间转换为时间格式
         *
         * @param duration 毫秒值
         * @return 时间文字
         */
        @JvmStatic
        fun formatTime(duration: Int): String {
            // Treats the millisecond count as an instant and formats it with the decoded pattern,
            // so the pattern alone decides which fields appear.
            val formatter: DateFormat = SimpleDateFormat(stringDecrypt("", 123))
            val date = Date(duration.toLong())
            return formatter.format(date)
        }

        @JvmStatic
        fun updateUI(progress: Int, duration: Int) {
            // Every view except lrcView is dereferenced with !!, so a progress message that
            // arrives before initActivity assigned them throws. For example, arg1 = 65000 and arg2
            // = 200000 put the bar and slider at 65000 of 200000, move the lyrics to 65 s and show
            // formatTime(65000).
            progressIndicator!!.setProgress(progress, true)
            slider!!.value = progress.toFloat()
            slider!!.valueTo = duration.toFloat()
            lrcView?.updateTime(progress.toLong())
            time!!.text = formatTime(progress)
        }


        /**
         * Delegates to the activity's private getVersionName, so the result is null when the
         * package lookup fails.
         */
        @JvmStatic
        fun deviceKey(activity: MainActivity, context: Context): String? = activity.getVersionName(context)

        @JvmStatic
        fun stringDecrypt(encryptedHex: String, key: Int): String = try {
            // Two input characters per byte; integer division drops an odd trailing character.
            val len = encryptedHex.length / 2
            val chars = encryptedHex.toCharArray()
            val bytes = ByteArray(len)
            for (i in 0 until len) {
                // The position of the first character in the lookup string gives the high nibble,
                // and the second character gives the low nibble.
                bytes[i] = (("".indexOf(chars[i * 2]) shl 4) or "".indexOf(chars[i * 2 + 1])).toByte()
            }
            // The byte mask comes from the caller's key XOR 0x46, truncated to a byte.
            val k = key.xor(0x46).toByte()
            // The first byte has no predecessor, so it is only XORed with a fixed constant.
            bytes[0] = (bytes[0].toInt().xor(0x2b.toByte().toInt())).toByte()
            for (i in 1 until bytes.size) {
                // Each later byte is XORed with the already-decoded previous byte and the mask.
                // Decoding must therefore run front to back.
                bytes[i] = (bytes[i].toInt().xor(bytes[i - 1].toInt()).xor(k.toInt())).toByte()
            }
            String(bytes, Charset.forName("UTF-8"))
        } catch (e1: Exception) {
            // Any failure, such as an out-of-range index, prints the stack trace and yields an
            // empty string instead of throwing.
            e1.printStackTrace()
            ""
        }
    }

    /**
     * Builds the whole screen in one pass: bars and toolbar, drawer, inset padding, the sheet
     * background, the static views, the service and browser, the first list load, the subtitle,
     * version and config requests, and the storage-permission check.
     */
    @SuppressLint("ResourceAsColor")
    override fun initActivity(savedInstanceState: Bundle?) {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.transparentNavigationBar()
        immersionBar.titleBar(binding.toolbar)
        // 33 = normal UI type in night mode
        immersionBar.statusBarDarkFont(resources.configuration.uiMode != 33)
        immersionBar.navigationBarDarkIcon(resources.configuration.uiMode != 33)
        immersionBar.init()

        setSupportActionBar(binding.toolbar)

        binding.ctl.title = getString(R.string.app_name)

        // Provisional subtitle. The update request below overwrites it on either outcome.
        binding.ctl.subtitle = stringDecrypt("", 123) + getString(R.string.app_name)

        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setHomeButtonEnabled(true)

        val actionBarDrawerToggle = ActionBarDrawerToggle(this, binding.drawer, binding.toolbar, R.string.app_name, R.string.app_name)
        binding.drawer.addDrawerListener(actionBarDrawerToggle)
        // Called after the listener is added, so the toolbar icon reflects the drawer's current
        // open state.
        actionBarDrawerToggle.syncState()

        // Adds the navigation-bar height to the padding captured at first layout, not the current
        // padding, so repeated inset passes do not stack. The insets are returned unconsumed so
        // other views still receive them.
        ViewUtils.doOnApplyWindowInsets(binding.bottom) { view, windowInsets, initialPadding ->
            view.setPaddingRelative(initialPadding.start, initialPadding.top, initialPadding.end,
                initialPadding.bottom + windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
            windowInsets
        }
        ViewUtils.doOnApplyWindowInsets(binding.rv) { view, windowInsets, initialPadding ->
            view.setPaddingRelative(initialPadding.start, initialPadding.top, initialPadding.end,
                initialPadding.bottom + windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
            windowInsets
        }

        val context: Context = this.context
        // All four corners are 0 dp, so the sheet keeps square corners while using the theme
        // background colour and elevation overlay.
        val bottomSheetShapeDrawable = MaterialShapeDrawable()
        val color = ThemeColors.getColor(context, android.R.attr.colorBackground, R.color.gray95)
        bottomSheetShapeDrawable.elevation = ViewUtils.dpToPx(context, 4)
        bottomSheetShapeDrawable.setShadowColor(0)
        bottomSheetShapeDrawable.fillColor = ColorStateList.valueOf(color)
        bottomSheetShapeDrawable.setShadowCompatRotation(0)
        bottomSheetShapeDrawable.setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_DEFAULT)
        bottomSheetShapeDrawable.initializeElevationOverlay(context)
        bottomSheetShapeDrawable.shapeAppearanceModel = bottomSheetShapeDrawable.shapeAppearanceModel.toBuilder()
            .setTopLeftCorner(CornerFamily.ROUNDED, ViewUtils.dpToPx(context, 0))
            .setTopRightCorner(CornerFamily.ROUNDED, ViewUtils.dpToPx(context, 0))
            .setBottomRightCorner(CornerFamily.ROUNDED, ViewUtils.dpToPx(context, 0))
            .setBottomLeftCorner(CornerFamily.ROUNDED, ViewUtils.dpToPx(context, 0))
            .build()

        ViewCompat.setBackground(binding.bottom, bottomSheetShapeDrawable)

        // Fills the companion references that updateUI writes to.
        progressIndicator = binding.progressBar
        slider = binding.seekbar
        lrcView = binding.lrcview
        time = binding.time

        // The service is started as well as browsed, so its lifetime is not tied only to the
        // browser connection.
        startService(Intent(context, MediaService::class.java))
        // Only constructed here; onStart connects it and connectionCallback receives the result.
        mediaBrowser = MediaBrowserCompat(context, ComponentName(context, MediaService::class.java), connectionCallback, null)

        // Loads the list id stored in private preferences, or the decoded default when none is
        // stored.
        getMusicList(getSharedPreferences(stringDecrypt("", 123), Context.MODE_PRIVATE).getString(stringDecrypt("", 123), stringDecrypt("", 123)))

        // On success the subtitle becomes the response text; on failure it becomes a decoded
        // prefix plus the app name.
        val update = HttpRequest()
        update.url = stringDecrypt("", 123)
        update.build().execute(object : HttpCallback() {
            override fun onSuccess(data: Any) {
                binding.ctl.subtitle = data as String
            }

            override fun onFailure(e: Exception?) {
                val prefix: String = try {
                    // Uses the same chained-XOR scheme as stringDecrypt, fixed to 12 bytes with
                    // mask 33 and a first-byte constant of 2.
                    val chars = "".toCharArray()
                    val bytes = ByteArray(12)
                    for (i in 0 until 12) {
                        bytes[i] = (("".indexOf(chars[i * 2]) shl 4) or "".indexOf(chars[i * 2 + 1])).toByte()
                    }
                    val k = 33.toByte()
                    bytes[0] = (bytes[0].toInt() xor 2).toByte()
                    for (i in 1 until 12) {
                        bytes[i] = (bytes[i].toInt() xor bytes[i - 1].toInt() xor k.toInt()).toByte()
                    }
                    String(bytes, Charset.forName("UTF-8"))
                } catch (e1: Exception) {
                    e1.printStackTrace()
                    ""
                }
                binding.ctl.subtitle = prefix + getString(R.string.app_name)
            }
        })

        // Keeps up to 9999 off-screen item views without rebinding, which trades memory for smooth
        // scrolling.
        binding.rv.setItemViewCacheSize(9999)

        mediaPlayer = MediaPlayer()
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottom)

        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(p0: View, p1: Int) {}

            // p1 runs from 0 when collapsed to 1 when expanded, so the mini player fades as the
            // sheet opens. Halfway (0.5) gives alpha 0.5.
            override fun onSlide(p0: View, p1: Float) {
                binding.progressBar.alpha = (1f - p1 * 1f)
                binding.playLayout.alpha = (1f - p1 * 1f)
            }
        })

        binding.playLayout.setOnClickListener { bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED }

        // With permission, the app folder under external storage is created if it is absent.
        // Without it, the explanation dialog runs, and the folder is created later in
        // onPermissionResult.
        if (checkPermission()) {
            val dir = Environment.getExternalStorageDirectory().absolutePath + stringDecrypt("", 123) + getString(R.string.app_name) + stringDecrypt("", 123)
            if (!File(dir).exists()) {
                File(dir).mkdirs()
            }
        } else {
            getPermission()
        }

        // Shows the server's text in a dialog whenever it differs from the local versionName,
        // including when that name is null. The catch covers encoding errors thrown while
        // UrlBuilder builds the URL.
        try {
            val version = HttpRequest()
            version.url = UrlBuilder.build(stringDecrypt("", 123), stringDecrypt("", 123), stringDecrypt("", 123))
            version.build().execute(object : HttpCallback() {
                override fun onSuccess(data: Any) {
                    val svc = data as String
                    if (getVersionName(context) != svc) {
                        MaterialAlertDialogBuilder(context)
                            .setIcon(context.applicationInfo.loadIcon(packageManager))
                            .setTitle(context.getString(R.string.app_name))
                            .setMessage(svc)
                            .setPositiveButton(context.getString(R.string.ok)) { p0, _ -> p0.dismiss() }
                            .show()
                    }
                }

                override fun onFailure(e: Exception?) {
                    e?.printStackTrace()
                }
            })
        }catch (e: UnsupportedEncodingException){
            e.printStackTrace()
        }

        val config = HttpRequest()
        config.url = "config"
        // Handling of the config response is left to UpdateConfigCallback, which gets this
        // activity.
        config.build().execute(UpdateConfigCallback(this))
    }

    /**
     * The implementations in this file build the grid in onSongListLoaded and do nothing in
     * onLoadFinished.
     */
    interface SongListCallback {
        fun onSongListLoaded(list: ArrayList<HashMap<String, Any>>)
        fun onLoadFinished()
    }

    /**
     * if have permission
     * return true
     * else
     * return false
     */
    private fun checkPermission(): Boolean {
        // Builds the two decoded permission names and lets PermissionChecker decide.
        val list = ArrayList<String>()
        list.add(stringDecrypt("", 123))
        list.add(stringDecrypt("", 123))
        return PermissionChecker.hasPermissions(this, list)
    }

    /**
     * The words are concatenated into the URL as given; a null becomes the text "null". The
     * loading dialog is shown here and SearchSongCallback receives the activity.
     */
    fun searchSong(words: String?) {
        LoadingDialog.show(context)
        val searchSong = HttpRequest()
        searchSong.url = stringDecrypt("", 123) + words + stringDecrypt("", 123)
        searchSong.build().execute(SearchSongCallback(this))
    }

    /**
     * Empty input shows an error and leaves the sheet open. Otherwise the sheet is dismissed and
     * the search starts, so the !! on dialog matters only in that branch.
     */
    private fun onSearchButtonClickInternal(binding: DialogEditBinding, dialog: BottomSheetDialog?, v: View?) {
        if (TextUtils.isEmpty(binding.textInputEditText.text)) {
            binding.textInputLayout.error = stringDecrypt("", 123)
            binding.textInputLayout.isErrorEnabled = true
        } else {
            dialog!!.dismiss()
            searchSong(binding.textInputEditText.text.toString())
        }
    }

    @SuppressLint("RestrictedApi")
    private fun songListDialog() {
        val binding = DialogSongListBinding.inflate(LayoutInflater.from(context))
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(binding.root)
        dialog.show()
        binding.rv.setItemViewCacheSize(999)
        getSongList(stringDecrypt("", 123), object : SongListCallback {
            override fun onSongListLoaded(list: ArrayList<HashMap<String, Any>>) {
                // Starting the transition before the adapter swap lets the new grid animate in.
                TransitionManager.beginDelayedTransition(dialog.window!!.decorView as ViewGroup, AutoTransition())
                val songListAdapter = SongListAdapter(list)
                songListAdapter.setOnItemClickListener { _, _, _, position ->
                    dialog.dismiss()
                    // The entry's field is stringified, so a missing key yields "null" in the
                    // request.
                    getMusicList(list[position][stringDecrypt("", 123)].toString())
                }
                binding.rv.layoutManager = GridLayoutManager(context, 3)
                binding.rv.adapter = songListAdapter
            }

            override fun onLoadFinished() {}
        })
        binding.group.addOnButtonCheckedListener { _: MaterialButtonToggleGroup, checkedId: Int, isChecked: Boolean ->
            if (checkedId == R.id.tab1 && isChecked) {
                getSongList(stringDecrypt("", 123), object : SongListCallback {
                    override fun onSongListLoaded(list: ArrayList<HashMap<String, Any>>) {
                        TransitionManager.beginDelayedTransition(dialog.window!!.decorView as ViewGroup, AutoTransition())
                        val songListAdapter = SongListAdapter(list)
                        songListAdapter.setOnItemClickListener { _, _, _, position ->
                            dialog.dismiss()
                            getMusicList(list[position][stringDecrypt("", 123)].toString())
                        }
                        binding.rv.layoutManager = GridLayoutManager(context, 3)
                        binding.rv.adapter = songListAdapter
                    }

                    override fun onLoadFinished() {}
                })
            }
            if (checkedId == R.id.tab2 && isChecked) {
                getSongList(stringDecrypt("", 123), object : SongListCallback {
                    override fun onSongListLoaded(list: ArrayList<HashMap<String, Any>>) {
                        TransitionManager.beginDelayedTransition(dialog.window!!.decorView as ViewGroup, AutoTransition())
                        val songListAdapter = SongListAdapter(list)
                        songListAdapter.setOnItemClickListener { _, _, _, position ->
                            dialog.dismiss()
                            getMusicList(list[position][stringDecrypt("", 123)].toString())
                        }
                        binding.rv.layoutManager = GridLayoutManager(context, 3)
                        binding.rv.adapter = songListAdapter
                    }

                    override fun onLoadFinished() {}
                })
            }
        }
    }

    /**
     * Wraps the list id between a decoded prefix and suffix. The response goes to
     * MusicListCallback with this activity.
     */
    private fun getMusicList(temp: String?){
        LoadingDialog.show(context)
        val musicList = HttpRequest()
        musicList.url = stringDecrypt("", 123) + temp + stringDecrypt("", 123)

        musicList.build().execute(MusicListCallback(this))
    }

    /**
     * Parses the response into a map, converts one field into a list of maps, turns each entry
     * into a playable MediaItem, and installs the result as both the companion list and
     * PlayerHolder's playlist.
     */
    private fun getPhMusicList(temp: String?){
        LoadingDialog.show(context)
        val musicList = HttpRequest()
        musicList.url = stringDecrypt("", 123) + temp
        musicList.build().execute(object : HttpCallback() {
            @SuppressLint("SimpleDateFormat")
            override fun onSuccess(s: Any) {
                val data = s as String
                // Dismissed before parsing, so a parse error never leaves the spinner showing.
                LoadingDialog.dialog.dismiss()
                try {
                    // The nested value comes back untyped, so it is serialised and parsed again to
                    // get a typed ArrayList of HashMap.
                    val map = Gson().fromJson(data, object : TypeToken<HashMap<String, Any>>() {}.type) as HashMap<*, *>
                    val list =
                        Gson().fromJson(Gson().toJson(map[decodeString("")]), object : TypeToken<ArrayList<HashMap<String, Any>>>() {}.type) as ArrayList<HashMap<String, Any>>
                    // A new list object replaces the old one, so references to the previous
                    // playlist held elsewhere are left unchanged.
                    MainActivity.list = ArrayList()
                    for (m in list) {
                        val mediaMetadata = MediaMetadataCompat.Builder()
                        mediaMetadata.putString(decodeString(""), m[decodeString("")].toString())
                        mediaMetadata.putString(decodeString(""), m[decodeString("")].toString())
                        mediaMetadata.putString(decodeString(""), m[decodeString("")].toString())
                        // Only the description survives into the MediaItem; metadata outside it is
                        // dropped.
                        val mediaDescription = mediaMetadata.build().description
                        val mediaItem = MediaItem(mediaDescription, MediaItem.FLAG_PLAYABLE)
                        MainActivity.list.add(mediaItem)
                    }
                    PlayerHolder.instance.playlist = MainActivity.list
                    TransitionManager.beginDelayedTransition(binding.rv, AutoTransition())
                    musicAdapter = MusicAdapter(list)
                    // The safe calls make a tap do nothing until the browser has connected and set
                    // the activity's controller.
                    musicAdapter.setOnItemClickListener { _, _, _, position ->
                        MediaControllerCompat.getMediaController(this@MainActivity)?.transportControls
                            ?.playFromMediaId(MainActivity.list[position].mediaId, null)
                    }
                    binding.rv.adapter = musicAdapter
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }

            // Uses the same chained-XOR scheme as stringDecrypt, with a fixed mask of 118 and a
            // first-byte constant of 0x5f.
            private fun decodeString(encryptedHex: String): String = try {
                val len = encryptedHex.length / 2
                val chars = encryptedHex.toCharArray()
                val bytes = ByteArray(len)
                for (i in 0 until len) {
                    bytes[i] = (("".indexOf(chars[i * 2]) shl 4) or "".indexOf(chars[i * 2 + 1])).toByte()
                }
                val k = 118.toByte()
                bytes[0] = (bytes[0].toInt() xor 0x5f).toByte()
                for (i in 1 until len) {
                    bytes[i] = (bytes[i].toInt() xor bytes[i - 1].toInt() xor k.toInt()).toByte()
                }
                String(bytes, Charset.forName("UTF-8"))
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }

            override fun onFailure(e: Exception?) {
                LoadingDialog.dialog.dismiss()
            }
        })
    }

    /**
     * Sends the device's default WebView user agent under a decoded header name. The headers map
     * is created lazily so the put cannot hit a null map. No loading dialog is shown for this
     * request.
     */
    private fun getSongList(temp: String?, callback: SongListCallback){
        val songList = HttpRequest()
        songList.url = stringDecrypt("", 123) + temp
        val headerName = stringDecrypt("", 123)
        val userAgent = WebSettings.getDefaultUserAgent(context)
        if (songList.headers == null) {
            songList.headers = LinkedHashMap()
        }
        songList.headers.put(headerName, userAgent)
        songList.build().execute(SongListRequestCallback(callback))
    }

    /**
     * Shows the loading dialog and dismisses it on both outcomes; the response body is not read.
     */
    fun downMusic(toneQuality: String, songId: String) {
        LoadingDialog.show(context)
        val download = HttpRequest()
        download.url = stringDecrypt("", 123) + songId + stringDecrypt("", 123)
        download.build().execute(object : HttpCallback() {
            override fun onSuccess(s: Any) {
                LoadingDialog.dialog.dismiss()
            }

            override fun onFailure(e: Exception?) {
                LoadingDialog.dialog.dismiss()
                e?.printStackTrace()
            }

        })
    }

    private fun getPermission() {
        // Null button listeners are given at build time because the buttons exist only after show;
        // onPermissionDialogShow attaches the real handlers then.
        val dialog = MaterialAlertDialogBuilder(context).setPositiveButton(stringDecrypt("", 123), null).setNegativeButton(stringDecrypt("", 123), null).create()
        dialog.setTitle(stringDecrypt("", 123))
        dialog.setMessage(stringDecrypt("", 123))
        dialog.setOnShowListener { p1: DialogInterface? -> onPermissionDialogShow(dialog, p1) }
        dialog.show()
    }

    private fun onPermissionDialogShow(dialog: AlertDialog, d: DialogInterface?) {
        // Attaching listeners directly to the buttons replaces the dialog's automatic dismiss, so
        // each handler dismisses explicitly.
        val btnOk = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        val btnNo = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        btnOk.setOnClickListener { view: View? -> onPermissionDialogConfirm(dialog, view) }
        btnNo.setOnClickListener { dialog.dismiss() }
    }

    private fun onPermissionDialogConfirm(dialog: AlertDialog, view: View?) {
        // Dismisses first so the system permission prompt is not layered over this dialog.
        dialog.dismiss()
        PermissionBuilder(context)
            .permissions(arrayOf(stringDecrypt("", 123)))
            .permission(stringDecrypt("", 123))
            .request { permList, granted ->
                onPermissionResult(permList, granted)
            }
    }

    /**
     * On grant it creates the same app folder as initActivity; on denial it only shows a toast.
     */
    private fun onPermissionResult(list: List<String>, granted: Boolean) {
        if (granted) {
            Toast.makeText(context, stringDecrypt("", 123), Toast.LENGTH_SHORT).show()
            val dir = Environment.getExternalStorageDirectory().absolutePath + stringDecrypt("", 123) + getString(R.string.app_name) + stringDecrypt("", 123)
            if (!File(dir).exists()) {
                File(dir).mkdirs()
            }
        } else {
            Toast.makeText(context, stringDecrypt("", 123), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns null when the package cannot be found.
     */
    private fun getVersionName(context: Context): String? {
        var version: String? = null
        val packageManager = context.packageManager
        try {
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            val packInfo = packageManager.getPackageInfo(context.packageName, 0)
            version = packInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return version
    }

    override fun onStart() {
        super.onStart()
        // Paired with disconnect in onStop. MediaBrowserCompat rejects connect while already
        // connected, so this pairing must be kept.
        mediaBrowser!!.connect()
    }

    /**
     * Ids 0, 1 and 2 match the items added in onCreateOptionsMenu. Any other id, such as the
     * drawer toggle, only reaches super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == 0) {
            val binding = DialogEditBinding.inflate(LayoutInflater.from(context))
            val dialog = BottomSheetDialog(context)
            dialog.setContentView(binding.root)
            dialog.show()
            binding.button.setOnClickListener { view: View? -> onSearchButtonClickInternal(binding, dialog, view) }
            binding.textInputEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Typing clears the empty-input error set in onSearchButtonClickInternal.
                    binding.textInputLayout.isErrorEnabled = false
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            // The decoded default hint is shown at once and later replaced only by a non-empty
            // server hint.
            binding.textInputLayout.hint = stringDecrypt("", 123)
            val hint = HttpRequest()
            hint.url = stringDecrypt("", 123)
            hint.build().execute(object : HttpCallback() {
                override fun onSuccess(s: Any) {
                    if (!TextUtils.isEmpty(s as CharSequence)) {
                        binding.textInputLayout.hint = s
                    }
                }

                override fun onFailure(e: Exception?) {}
            })
            val hot = HttpRequest()
            hot.url = "hot"
            // Hot-word handling is left to HotWordsCallback, which gets the sheet, the activity
            // and the binding.
            hot.build().execute(HotWordsCallback(dialog, this, binding))
        }
        if (id == 1) {
            songListDialog()
        }
        if (id == 2) {
            startActivity(Intent(context, DownloadActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back first collapses an expanded player sheet; only a collapsed or hidden sheet lets the
        // activity close.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        else
            super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // All three items are always shown as icons; their ids drive onOptionsItemSelected.
        menu.add(0, 0, 0, stringDecrypt("", 123)).setIcon(R.drawable.baseline_description_24).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.add(0, 1, 0, stringDecrypt("", 123)).setIcon(R.drawable.outline_library_music_24).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.add(0, 2, 0, stringDecrypt("", 123)).setIcon(R.drawable.baseline_check_circle_24).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.release()
    }

    override fun onStop() {
        super.onStop()
        // The callback is unregistered before disconnecting, while the controller is still
        // attached to the activity.
        controllerCallback?.let { MediaControllerCompat.getMediaController(this)?.unregisterCallback(it) }
        mediaBrowser?.disconnect()
    }

    private val connectionCallback: ConnectionCallback = object : ConnectionCallback() {
        // Unsubscribing before subscribing keeps reconnects from stacking subscriptions on the
        // root. The controller is built from the session token, attached to the activity and
        // MediaControllerHolder, and given a new ControllerCallback on a Handler for the current
        // thread.
        override fun onConnected() {
            super.onConnected()
            val mediaId = mediaBrowser!!.root

            mediaBrowser!!.unsubscribe(mediaId)

            mediaBrowser!!.subscribe(mediaId, subscriptionCallback)

            val mediaController = MediaControllerCompat(Application.instance, mediaBrowser!!.sessionToken)
            MediaControllerCompat.setMediaController(this@MainActivity, mediaController)
            MediaControllerHolder.getInstance().mediaController = mediaController
            controllerCallback = ControllerCallback(this@MainActivity)
            mediaController.registerCallback(controllerCallback!!, Handler())
        }
    }

    /**
     * Both overrides only defer to the base class; the loaded children are not used here.
     */
    private val subscriptionCallback: SubscriptionCallback =
        object : SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, children: List<MediaItem>) {
                super.onChildrenLoaded(parentId, children)
            }

            override fun onError(id: String) {
                super.onError(id)
            }
        }

    /**
     * Every override only calls the base implementation, so this callback adds no behaviour of its
     * own.
     */
    private val mediaControllerCallback: MediaControllerCompat.Callback = object : MediaControllerCompat.Callback() {
            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
                super.onPlaybackStateChanged(state)
            }

            override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
                super.onMetadataChanged(metadata)
            }

            override fun onSessionEvent(event: String, extras: Bundle?) {
                super.onSessionEvent(event, extras)
            }

            override fun onRepeatModeChanged(repeatMode: Int) {
                super.onRepeatModeChanged(repeatMode)
            }

            override fun onShuffleModeChanged(shuffleMode: Int) {
                super.onShuffleModeChanged(shuffleMode)
            }

            override fun onAudioInfoChanged(info: PlaybackInfo) {
                super.onAudioInfoChanged(info)
            }

            override fun onCaptioningEnabledChanged(enabled: Boolean) {
                super.onCaptioningEnabledChanged(enabled)
            }

            override fun onSessionDestroyed() {
                super.onSessionDestroyed()
            }

            override fun onExtrasChanged(extras: Bundle?) {
                super.onExtrasChanged(extras)
            }
        }
}
