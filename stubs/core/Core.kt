// Stand-in for the unserved channel/update SDK that Application starts: plain holders of its settings.
// This build carries no channel, so readChannel and getChannel answer "" and the SDK is not started.
package core

import android.content.Context

class AppConfig {
    val isDebug = false

    fun getChannel(context: Context): String = ""

    companion object {
        private val instance = AppConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}

class AppState {
    companion object {
        private val instance = AppState()

        @JvmStatic
        fun getInstance() = instance

        @JvmField
        var enabled = false
    }
}

object ChannelUtils {
    @JvmStatic
    fun readChannel(context: Context): String = ""
}

object ChannelState {
    @JvmField
    var channelSet = false
}

object StartupState {
    @JvmField
    var initialized = false
}

class UpdateConfig {
    var channel: String? = null
    var autoUpdate = true

    companion object {
        @JvmField
        val instance = UpdateConfig()
    }
}

class Prefs {
    val loaded = false

    companion object {
        @JvmField
        val instance = Prefs()
    }
}

class StartupCounter {
    var count = 0

    companion object {
        @JvmField
        val instance = StartupCounter()
    }
}

class Initializer {
    fun start(context: Context) {}

    companion object {
        private val instance = Initializer()

        @JvmStatic
        fun get() = instance
    }
}
