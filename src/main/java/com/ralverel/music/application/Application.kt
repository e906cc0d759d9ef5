/*
 * Sets up the process at launch. onCreate first records the singleton. Outside debug builds it
 * enables app state, and when the channel read from the package is empty or lacks "helios", it
 * applies the build channel to update and startup settings and starts the initializer. It then
 * creates a high-importance notification channel on API 26+, routes Glide's network loads through
 * an OkHttp client, and installs a second OkHttp client in HttpClientHolder. Finally it has Aria
 * report download events by broadcast to the receiver field. Both clients share
 * defaultTrustManager, and decryptString turns the hex literals into the string constants used
 * throughout.
 */
package com.ralverel.music.application

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import com.arialyy.aria.core.Aria
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import java.io.InputStream
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import core.AppConfig
import core.AppState
import core.ChannelState
import core.ChannelUtils
import core.Initializer
import core.Prefs
import core.StartupCounter
import core.StartupState
import core.UpdateConfig
import http.HttpClientHolder
import ssl.TlsProtocol

open class Application : android.app.Application() {
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    final override fun onCreate() {
        // instance is set before anything else so code reached from the rest of onCreate can use
        // Application.instance; it is lateinit, so reading it earlier throws.
        instance = this
        this.getSharedPreferences(decryptString("05616c656263"), MODE_PRIVATE)
        if (!AppConfig.getInstance().isDebug) {
            AppState.getInstance()
            AppState.enabled = true
        }
        if (!AppConfig.getInstance().isDebug) {
            val channel = ChannelUtils.readChannel(this)
            // The build channel is consulted only when the package channel is empty or does not
            // contain "helios"; otherwise this whole block is skipped.
            if (!(!TextUtils.isEmpty(channel) && channel.contains("helios"))) {
                // 尝试读取配置渠道
                val buildChannel = AppConfig.getInstance().getChannel(this)
                // An empty build channel leaves the update settings and the initializer untouched.
                if (!TextUtils.isEmpty(buildChannel)) {
                    ChannelState.channelSet = true
                    UpdateConfig.instance.channel =
                        buildChannel
                    UpdateConfig.instance.autoUpdate = false
                    // Runs once per process because initialized is set to true just below; count
                    // is set to 1 only when Prefs has not loaded, and this happens before the
                    // initializer starts.
                    if (!StartupState.initialized && !AppConfig.getInstance()
                            .isDebug
                    ) {
                        if (!Prefs.instance.loaded) StartupCounter.instance.count = 1
                        StartupState.initialized = true
                    }
                    Initializer.get().start(this)
                }
            }
        }

        val mNotificationManager =
            getSystemService(decryptString("086c76706262676f78706b6c")) as NotificationManager
        // Notification channels exist only from API 26, so older devices create none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val id = decryptString("2b756b7767717c6c76706262676f78706b6c7c7b60")
            val name: CharSequence = decryptString("8f1b413a30441b1952261f47")
            val mChannel =
                NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH)
            mChannel.setDescription(decryptString("8f046f081e512133590a1b413a30441b1952261f473622551b3443"))
            mNotificationManager.createNotificationChannel(mChannel)
        }

        // 初始化 Glide 自定义 HTTP 客户端
        Glide.get(this).registry.apply {
            // replace() makes Glide fetch every GlideUrl through getHttpClient's client, with its
            // 20-second connect and read timeouts, instead of Glide's default loader.
            replace(
                GlideUrl::class.java,
                InputStream::class.java,
                OkHttpUrlLoader.Factory(getHttpClient())
            )
        }

        // This client sets no timeouts, so OkHttp's defaults apply; it is a separate instance from
        // Glide's client.
        HttpClientHolder.setHttpClient(getRequestHttpClient())

        val config = Aria.get(this).appConfig
        // Broadcasts must be on for the receiver registered below to get Aria's download events.
        config.setUseBroadcast(true)
        // From API 33 a runtime receiver must declare its export status, and RECEIVER_NOT_EXPORTED
        // stops other apps from delivering to it. Older versions instead require the sender to
        // hold the package-scoped permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                receiver,
                IntentFilter(decryptString("277e76657366787f75797b6a65647d736f7a706b6c")),
                RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(
                receiver,
                IntentFilter(decryptString("277e76657366787f75797b6a65647d736f7a706b6c")),
                "$packageName.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION",
                null
            )
        }
        super.onCreate()
    }

    /**
     * Builds Glide's client from the platform trust manager, using the protocol that TlsProtocol
     * returns. Any failure is rethrown as a RuntimeException, so onCreate fails instead of
     * continuing without a client.
     */
    private fun getHttpClient(): OkHttpClient {
        try {
            val trustManager = defaultTrustManager()
            val sslSocketFactory = SSLContext.getInstance(TlsProtocol.protocol()).apply {
                init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
            }.socketFactory

            return OkHttpClient.Builder().sslSocketFactory(
                sslSocketFactory,
                trustManager
            )
                .connectTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .build()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    /**
     * Uses the same trust setup, but with the fixed "TLS" protocol and the default random source.
     * The three checked exceptions become AssertionError, while other errors from
     * defaultTrustManager pass through unchanged.
     */
    private fun getRequestHttpClient(): OkHttpClient {
        val trustManager: X509TrustManager
        val sslSocketFactory: SSLSocketFactory

        // 创建SSLSocketFactory
        try {
            val sslContext = SSLContext.getInstance("TLS")
            trustManager = defaultTrustManager()
            sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
            sslSocketFactory = sslContext.socketFactory
        } catch (e: NoSuchAlgorithmException) {
            throw AssertionError(e)
        } catch (e: KeyManagementException) {
            throw AssertionError(e)
        } catch (e: KeyStoreException) {
            throw AssertionError(e)
        }

        // 创建OkHttpClient实例
        return OkHttpClient.Builder()
            .sslSocketFactory(sslSocketFactory, trustManager)
            .build()
    }

    /**
     * A null KeyStore makes the factory use the system's default trusted certificates; first()
     * throws NoSuchElementException if no X509TrustManager is returned.
     */
    private fun defaultTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    /**
     * Created together with the Application object, so this one instance is the receiver
     * registered in onCreate.
     */
    @JvmField
    val receiver = ApplicationReceiver()

    companion object {
        // Reads the input as lowercase hex, two characters per byte, so "a3" gives (10 shl 4) or 3
        // = 163. A trailing odd character is ignored, and any character outside 0-9a-f gives
        // indexOf -1 and a wrong byte. The first byte is XORed with 102, and each later byte with
        // the previous decoded byte and 'm', so decoding must run left to right. Null or empty
        // input throws inside the try and returns "".
        @JvmStatic
        fun decryptString(hexString: String?): String {
            try {
                val keyStr = "0123456789abcdef"
                val len = hexString!!.length / 2
                var index = 0
                val hexChars = hexString.toCharArray()
                val encodedBytes = ByteArray(len)
                while (index < len) {
                    val keyIndex = index * 2
                    val value: Int =
                        ((keyStr.indexOf(hexChars[keyIndex]) shl 4) or keyStr.indexOf(
                            hexChars[keyIndex + 1]
                        ))
                    encodedBytes[index] = value.toByte()
                    index++
                }
                val key = 'm'.code.toByte()
                var b = (102 xor encodedBytes[0].toInt()).toByte()
                encodedBytes[0] = b
                for (i in 1 until len) {
                    b = (b.toInt() xor encodedBytes[i].toInt() xor key.toInt()).toByte()
                    encodedBytes[i] = b
                }
                return String(encodedBytes, Charsets.UTF_8)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        // Static handle to the running Application, assigned at the top of onCreate.
        @SuppressLint("StaticFieldLeak")
        lateinit var instance: Application
    }
}
