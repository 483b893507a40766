/*
 * Keeps a pool of audio players for an ordered url list plus extra one-off urls, and publishes
 * every state change to observers as an AudioInfoEntry. The proxy methods post messages to a
 * private HandlerThread, whose handler runs preload, play, pause, stop, clear, progress ticks and
 * release one at a time in posting order. Preloading fills mainPlayers from the list and opens
 * players for its first two urls. Play commands move currentIndex and open players for its
 * neighbours, while recyclePlayerAndCreate and downTrimSmallPlayers cap how many players stay
 * open. Paused positions are kept in durationRecords so that a resume can seek back.
 */
package app.cylania.videoclass.control.audio

import ai.velmerel.sdk.utils.ExceptionUtils
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.ArrayMap
import app.cylania.utils.LogUtils
import app.cylania.videoclass.module.AudioModule
import app.cylania.widget.exo.iml.IPlayerEventListener
import java.util.Observable

internal const val DURATION_5_SECOND = 5000

class AudioListManager(con: Context?) : Observable() {

    /**
     * Codes accepted as the play argument of proxyPlayLocal and playLocalByCmd; playLocalByCmd
     * ignores any other value.
     */
    companion object {
        /**
         * 音频播放状态：开始播放
         */
        const val PLAY_ACTION_START = 0

        /**
         * 音频播放状态：恢复播放
         */
        const val PLAY_ACTION_RESUME = 2

        /**
         * 音频播放状态：暂停播放
         */
        const val PLAY_ACTION_PAUSE = 1

        /**
         * 音频播放状态：音频完全停止播放
         */
        const val PLAY_ACTION_STOP = 3
    }

    /**
     * Used both as the log tag and as the name of the worker thread.
     */
    private val tag = AudioListManager::class.java.simpleName

    //==============================================consts value======================================================
    /**
     * 发送预加载消息
     */
    private val msgPreload = 1

    /**
     * 发送播放音频消息
     */
    private val msgPlayLocal = 2

    /**
     * 发送退出房间，清空动作消息
     */
    private val msgClearAll = 3

    /**
     * 发送更新进度消息
     */
    private val msgUpdateProcess = 4

    /**
     * 发送停止音频播放消息
     */
    private val msgStopAll = 5

    /**
     * 发送释放Manager消息
     */
    private val msgRelease = 6

    /**
     * 发送移除特殊音频消息
     */
    private val msgClearSpecial = 7

    /**
     * 更新间隔时间: 1000 ms
     */
    private val updateIntervalMs: Long = 1000L

    /**
     * 多种消息可复用sendMessage时的String类型数据对应的key
     */
    private val urlKey = "URL_KEY"

    /**
     * 多种消息可复用sendMessage时的Int类型数据对应的key
     */
    private val playStateKey = "PLAY_STATE_KEY"


    //===============================private objects======================================================
    /**
     * 子线程的handler，用于在主线程中发送消息
     */
    private var handler: Handler? = null

    /**
     * Set to null by the release message, after which audioModuleCallBack ignores any late player
     * events.
     */
    private var context: Context? = con

    /**
     * ExoPlayer的主要播放器实例，以音频url为key
     */
    private val mainPlayers = LinkedHashMap<String, AudioModule?>()

    /**
     * 保存当前Activity包含的所有的音频url, 因为不会很大，所以用数组的方式就可以，并且可以替换所有内存的数据
     */
    private val preloadUrls = ArrayList<String>()

    /**
     * 预加载播放器的数量限制，需要被预加载的AudioPlayer数量
     */
    private val preloadLimit = 2

    /**
     * 最大主表播放器数量限制，超过了需要进行回收
     */
    private val maxMainPlayers = 5

    /**
     * 可以短音频，例如答题对错操作时，可以存在的最大播放器数量
     */
    private val maxSmallPlayers = 10

    /**
     * 设置短音频的标准，小于这个毫秒数
     */
    private val shortDurationMs = 5000

    /**
     * 额外保存的播放器的，需要播放短音频时，当主表的播放器无法容纳
     * 或者点读等一个Activity中存在的两个播放器时所用
     */
    private val externPlayers = LinkedHashMap<String, AudioModule?>()

    /**
     * 持久的音频播放进度记录，会被频繁读写，使用时最好都从子线程读写
     */
    private val durationRecords = ArrayMap<String, Long?>()

    /**
     * 当前正序停留的位置，需要在preLoadUrlCmd的时候初始化正确的值！
     */
    private var currentIndex = 0


    /**
     * Receives events from the listeners attached in newPlayerAndPutInMap, preloadByNewUrlList and
     * recyclePlayerAndCreate, which pass 4 for playback end and 3 for ready; other codes are
     * ignored.
     */
    private fun audioModuleCallBack(audioPlayer: AudioModule?, callbackType: Int?, url: String?) {
        if (context == null) {
            return
        }
        when (callbackType) {
            // 播放结束回调
            4 -> {
                LogUtils.i(
                    tag, "[audio][playCallback]===音频自动播放完成！$url"
                )
                //播放结束 不要记忆播放进度了
                durationRecords.remove(url)
                // Observers get PlayerAutoFinishPlay with the player's final position and length;
                // because the record was just removed, a later resume of this url starts from 0.
                notifyPlayerStatus(AudioListPlayerStatus.PlayerAutoFinishPlay, audioPlayer, url)
            }

            // 准备完毕回调
            3 -> LogUtils.i(
                tag,
                "[audio][playCallback]===音频准备完毕，可以开始播放 $url"
            )
        }
    }

    /**
     * Each manager starts its own HandlerThread named by tag, and the thread lives until the
     * release message quits its looper, so a manager that is never released keeps its thread
     * running.
     */
    init {
        val handlerThread = HandlerThread(tag)
        handlerThread.start()
        //这个消息队列的消息主要终止播放，复制和重新分配播放器的内容，并且都放在子线程一个消息队列
        val looper = handlerThread.looper
        handler = object : Handler(looper) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == msgPreload) {
                    // The preload message carries the url list in obj, as set by proxyPreLoadCmd.
                    preloadUrlByCmd(msg.obj as List<String>)
                } else if (msg.what == msgPlayLocal) {
                    // The url and play code come from the Bundle built in proxyPlayLocal; a
                    // missing play key would read as 0, which is PLAY_ACTION_START.
                    playLocalByCmd(msg.data.getString(urlKey), msg.data.getInt(playStateKey))
                } else if (msg.what == msgClearAll) {
                    clearAllAudioPlayerAndUrl()
                } else if (msg.what == msgUpdateProcess) {
                    updateAudioPlayerToObserver()
                    // Reposting itself keeps progress ticks going every updateIntervalMs until
                    // controlSendAudioProcessToObserver(false) removes the pending message.
                    handler?.sendEmptyMessageDelayed(msgUpdateProcess, updateIntervalMs)
                } else if (msg.what == msgStopAll) {
                    // Players are paused, not released, and all saved positions are dropped, so a
                    // later resume starts from 0.
                    stopAllPlayingPlayer()
                    durationRecords.clear()
                } else if (msg.what == msgRelease) {
                    // Release clears everything, nulls handler so that every later proxy call
                    // silently does nothing, and quits the looper, which discards any messages
                    // still queued.
                    clearAllAudioPlayerAndUrl()
                    handler = null
                    this@AudioListManager.context = null
                    looper.quit()
                } else if (msg.what == msgClearSpecial) {
                    // The url comes from removeSpecialUrlAudio.
                    val url = msg.data.getString(urlKey, "")!!
                    clearSpecialAudio(url)
                }
            }
        }
    }

    /**
     * Pauses without releasing, so the players and their map entries stay available for a later
     * play.
     */
    private fun stopAllPlayingPlayer() {
        for ((_, value) in mainPlayers.entries) {
            value?.pause()
        }
        for ((_, value) in externPlayers.entries) {
            value?.pause()
        }
    }

    /**
     * Called once per tick; every player in either map that reports playing sends PlayerUpdatePlay
     * with its current position and duration.
     */
    private fun updateAudioPlayerToObserver() {
        for ((key, value) in mainPlayers.entries) {
            if (null != value && value.getIsPlaying() == true
            ) {
                LogUtils.i(
                    tag,
                    "[audio][updateProcess]===主表播放器需要更新！ $key"
                )
                notifyPlayerStatus(AudioListPlayerStatus.PlayerUpdatePlay, value, key)
            }
        }
        for ((key, value) in externPlayers.entries) {
            if (null != value && value.getIsPlaying() == true
            ) {
                LogUtils.i(
                    tag, "[audio][updateProcess]===副表需要更新！ $key"
                )
                notifyPlayerStatus(AudioListPlayerStatus.PlayerUpdatePlay, value, key)
            }
        }
    }

    /**
     * Counts open players. With containsSmall true, every non-null player counts. With false, a
     * main player counts only if its duration is below 1 or above shortDurationMs, while extern
     * players always count. For example, main durations -1, 3000 and 8000 plus one extern player
     * give 4 with true and 3 with false.
     */
    private fun countPlayers(containsSmall: Boolean): Int {
        var num = 0
        for ((_, value) in mainPlayers.entries) {
            if (value != null) {
                try {
                    if (containsSmall) {
                        num++
                    } else if (value.duration < 1 || value.duration > shortDurationMs) {
                        num++
                    }
                } catch (e: Exception) {
                    LogUtils.e(
                        tag, "countPlayerNum exception:" + ExceptionUtils.getStackTrace(e)
                    )
                }
            }
        }
        for ((_, value) in externPlayers.entries) {
            if (value != null) {
                num++
            }
        }
        return num
    }

    /**
     * Releases surplus players one at a time. recycleSmall only decides how the first count is
     * taken; each recyclePlayerAndCreate call recounts with short main players left out. For a
     * count of 7, the loop runs twice.
     */
    private fun recyclePlayersToLimit(recycleSmall: Boolean) {
        var count = countPlayers(recycleSmall)
        var i = maxMainPlayers
        if (count > i) {
            while (i < count) {
                recyclePlayerAndCreate(null, false, false, false)
                i++
            }
        }
    }

    /**
     * 码查询音频已经播放的时间，如果没有播放过就返回0，需要在子线程使用
     *
     * @param fileUrl 音频链接
     * @return 返回执行到的位置
     */
    private fun getRecordDuration(fileUrl: String): Long {
        val result: Long
        if (durationRecords.containsKey(fileUrl)) {
            val value = durationRecords[fileUrl]
            // A stored value of zero, a negative value or null counts as no record and yields 0,
            // the start of the track.
            if (value != null && value > 0) {
                result = value
                return result
            }
        }
        LogUtils.w(
            tag,
            "getAudioRecordByUrl 不存在此记录, url当前音频$fileUrl"
        )
        return 0
    }

    /**
     * Releases every player, empties both maps, the saved positions and preloadUrls, and resets
     * currentIndex, leaving the manager ready for a new preload.
     */
    fun clearAllAudioPlayerAndUrl() {
        try {
            for ((_, value) in mainPlayers.entries) {
                value?.release()
            }
        } catch (e: Exception) {
            LogUtils.e(
                tag,
                "===clearAllAudioPlayerAndUrl=== clean exception :" + ExceptionUtils.getStackTrace(e)
            )
            // If a main player throws while releasing, the method returns here, leaving the extern
            // players and all collections untouched.
            return
        }

        try {
            for ((_, value) in externPlayers.entries) {
                value?.release()
            }
            // Clearing happens only after all extern players were released without error.
            mainPlayers.clear()
            durationRecords.clear()
            externPlayers.clear()
            preloadUrls.clear()
            currentIndex = 0
        } catch (e: Exception) {
            LogUtils.e(
                tag,
                "===clearAllAudioPlayerAndUrl=== clean exception :" + ExceptionUtils.getStackTrace(e)
            )
        }
    }

    /**
     * Creates a player for url, stores it in map under url, opens url on it and sets full volume.
     * With needResume it starts from the saved position, otherwise from 0; autoPlay decides both
     * whether it starts playing and whether observers are told.
     */
    private fun newPlayerAndPutInMap(
        map: LinkedHashMap<String, AudioModule?>,
        url: String,
        autoPlay: Boolean,
        needResume: Boolean,
    ) {
        map[url] = AudioModule(context)
        // The listener reads map[url] when an event fires, so it reports whatever player is stored
        // under url at that moment.
        map[url]?.open(url, object : IPlayerEventListener {
            override fun onPlayEnd(position: Long) {
                audioModuleCallBack(map[url], 4, url)
            }

            override fun onPlayRead() {
                audioModuleCallBack(map[url], 3, url)
            }
        }, autoPlay, if (needResume) getRecordDuration(url) else 0L)
        map[url]?.volume = 1f
        if (autoPlay) {
            notifyPlayerStatus(
                if (needResume) AudioListPlayerStatus.PlayerResumePlay else AudioListPlayerStatus.PlayerStartPlay,
                map[url], url
            )
        }
    }

    /**
     * Rebuilds the main list for a new url list while reusing existing main players. All current
     * main players are reset and collected, and the map is refilled with null slots in list order.
     * At most preloadLimit of the collected players are kept, and the first preloadLimit urls get
     * a player. For example, with 4 old players and urls a, b and c, two players are released, a
     * and b get the kept ones, and c stays null until played. Extern players are not touched.
     */
    fun preloadByNewUrlList(urlList: List<String>?) {
        val shares = ArrayList<AudioModule>()
        try {
            for ((_, value) in mainPlayers.entries) {
                if (value != null) {
                    value.reset()
                    shares.add(value)
                }
            }
        } catch (e: Exception) {
            LogUtils.e(
                tag, "preloadPlayerByNewUrlList " + ExceptionUtils.getStackTrace(e)
            )
        }
        LogUtils.i(
            tag,
            "preloadPlayerByNewUrlList step1"
        )
        mainPlayers.clear()

        //规定这个方法必须先清空全部数据后再重新赋值
        if (null != urlList) {
            for (url in urlList) {
                // A null value marks a known url without a player; a url repeated in the list
                // keeps a single entry at its first position.
                mainPlayers[url] = null
            }
        }
        preloadUrls.clear()
        // preloadUrls mirrors the map keys, so it has the same order and no duplicates, and its
        // indexes line up with currentIndex.
        for ((key) in mainPlayers.entries) {
            preloadUrls.add(key)
        }
        currentIndex = 0
        LogUtils.i(tag, "preloadPlayerByNewUrlList step2")
        //多余的删除，过少的数量后面补充
        if (shares.size > preloadLimit) {
            // Keeps the first preloadLimit collected players and releases the rest, starting from
            // the end.
            for (j in shares.size - 1 downTo preloadLimit) {
                shares[j].release()
                shares.removeAt(j)
            }
        }

        LogUtils.i(
            tag,
            "preloadPlayerByNewUrlList step3"
        )
        var numSetNewUrl = 0
        // Only the first preloadLimit urls are opened, and none of them autoplays; reuse is
        // preferred, and a new player is made only when no collected one is left.
        for (entry in mainPlayers.entries) {
            if (shares.size >= 1) {
                // Players are taken from the end of shares, so the first url gets the last kept
                // player.
                val take = shares.size - 1
                shares[take].open(entry.key, object : IPlayerEventListener {
                    override fun onPlayEnd(position: Long) {
                        audioModuleCallBack(entry.value, 4, entry.key)
                    }

                    override fun onPlayRead() {
                        audioModuleCallBack(entry.value, 3, entry.key)
                    }
                }, false)
                shares[take].volume = 1.0f
                mainPlayers[entry.key] = shares[take]
                shares.removeAt(take)
            } else {
                newPlayerAndPutInMap(mainPlayers, entry.key, false, false)
            }
            if (++numSetNewUrl >= preloadLimit) {
                break
            }
        }
        // Saved positions belong to the old list and are all dropped.
        durationRecords.clear()
    }

    /**
     * Keeps at most maxSmallPlayers main players whose duration is 1 to shortDurationMs - 1. With
     * 12 such players, the outer loop runs twice, and each pass releases the first short player in
     * map order and leaves a null slot under its url.
     */
    private fun downTrimSmallPlayers() {
        var current = 0
        for ((_, value) in mainPlayers.entries) {
            if (null == value) {
                continue
            }
            try {
                val duration = value.duration
                if (duration in 1 until shortDurationMs) {
                    current++
                }
            } catch (e: Exception) {
                LogUtils.e(
                    tag,
                    "countSmallPlayerNumInMainMap exception:" + ExceptionUtils.getStackTrace(e)
                )
            }
        }
        var i = maxSmallPlayers
        if (current > i) {
            while (i < current) {
                // Each pass scans from the start; released players are null and skipped, so the
                // next short one is taken.
                for ((key, value) in mainPlayers.entries) {
                    if (null == value) {
                        continue
                    }
                    val duration = value.duration
                    if (duration in 1 until shortDurationMs) {
                        value.release()
                        mainPlayers[key] = null
                        break
                    }
                }
                i++
            }
        }
    }

    /**
     * Packs the action, the player's position and duration, and the url into an AudioInfoEntry and
     * sends it to every observer on the calling thread, which for queued commands is the worker
     * thread.
     */
    private fun notifyPlayerStatus(
        action: AudioListPlayerStatus?,
        audioPlayer: AudioModule?,
        url: String?,
    ) {
        val entry = AudioInfoEntry()
        entry.audioListPlayerStatus = action
        // A missing player reports 0 for both position and length.
        entry.audioProcess = audioPlayer?.currentPosition ?: 0L
        entry.audioWholeLength = audioPlayer?.duration ?:0L
        entry.audioUrl = url
        // setChanged is required, because Observable.notifyObservers sends nothing unless the
        // changed flag is set.
        setChanged()
        notifyObservers(entry)
    }


    /**
     * Carries out one play code for a url. Start plays from 0 and resume from the saved position;
     * pause saves the position and stop drops it. Urls in preloadUrls use mainPlayers and the
     * currentIndex window, while other urls use externPlayers.
     */
    fun playLocalByCmd(
        audioSrcUrl: String?,
        play: Int?,
    ) {
        //立即播放、恢复、暂停、停止
        if ( audioSrcUrl == null  || play == null ) {
            LogUtils.w(tag, "===playLocalByCmd=== do nothing!:$play, $audioSrcUrl")
            return
        }
        if (play == PLAY_ACTION_START || play == PLAY_ACTION_RESUME) {
            if (preloadUrls.contains(audioSrcUrl)) {
                // Playing a listed url moves the window that decides which players stay open.
                currentIndex = preloadUrls.indexOf(audioSrcUrl)
                if (!mainPlayers.containsKey(audioSrcUrl)) {
                    LogUtils.e(
                        tag,
                        "===playLocalByCmd=== start url is not exist!"
                    )
                    return
                }
                if (mainPlayers[audioSrcUrl] != null) {
                    if (play == PLAY_ACTION_RESUME) {
                        mainPlayers[audioSrcUrl]?.play(getRecordDuration(audioSrcUrl))
                        notifyPlayerStatus(AudioListPlayerStatus.PlayerResumePlay, mainPlayers[audioSrcUrl], audioSrcUrl)
                    } else {
                        mainPlayers[audioSrcUrl]?.play(0)
                        notifyPlayerStatus(AudioListPlayerStatus.PlayerStartPlay, mainPlayers[audioSrcUrl], audioSrcUrl)
                    }
                } else {
                    // The slot is empty, so a player is freed or created for this url and starts
                    // playing at once.
                    recyclePlayerAndCreate(audioSrcUrl, true, true, play == PLAY_ACTION_RESUME)
                }
                // After playing, the neighbours get idle players. For preloadUrls a, b, c and d, a
                // play of c sets currentIndex to 2, so b and d are opened if their slots are null;
                // a play of a opens only b.
                val present = currentIndex
                if (preloadUrls.size <= 1) {
                    LogUtils.w(
                        tag,
                        "===preparePlayerByCurrentIndex===  no need prepare"
                    )
                } else {
                    if (present in 1..preloadUrls.size - 1) {
                        if (mainPlayers.containsKey(preloadUrls[present - 1]) && mainPlayers[preloadUrls[present - 1]] == null) {
                            recyclePlayerAndCreate(
                                preloadUrls[present - 1],
                                true,
                                false,
                                false
                            )
                        }
                    }
                    if (present in 0..preloadUrls.size - 2) {
                        if (mainPlayers.containsKey(preloadUrls[present + 1]) && mainPlayers[preloadUrls[present + 1]] == null) {
                            recyclePlayerAndCreate(
                                preloadUrls[present + 1],
                                true,
                                false,
                                false
                            )
                        }
                    }
                }
            } else if (externPlayers.containsKey(audioSrcUrl) && externPlayers[audioSrcUrl] != null) {
                if (play == PLAY_ACTION_RESUME) {
                    externPlayers[audioSrcUrl]?.play(getRecordDuration(audioSrcUrl))
                    notifyPlayerStatus(AudioListPlayerStatus.PlayerResumePlay, externPlayers[audioSrcUrl], audioSrcUrl)
                } else {
                    externPlayers[audioSrcUrl]?.play(0)
                    notifyPlayerStatus(AudioListPlayerStatus.PlayerStartPlay, externPlayers[audioSrcUrl], audioSrcUrl)
                }
            } else {
                // An unknown url gets a new extern player that starts at once; the following call
                // then frees one player if the count has reached the limit.
                newPlayerAndPutInMap(
                    externPlayers,
                    audioSrcUrl,
                    true,
                    play == PLAY_ACTION_RESUME
                )
                recyclePlayerAndCreate(null, false, false, false)
            }
        } else if (play == PLAY_ACTION_PAUSE || play == PLAY_ACTION_STOP) {
            //暂停播放
            if (preloadUrls.contains(audioSrcUrl)) {
                // A null slot means the player was already released, so there is nothing to pause.
                if (!mainPlayers.containsKey(audioSrcUrl) || mainPlayers[audioSrcUrl] == null) {
                    LogUtils.w(
                        tag,
                        "===playLocalByCmd=== pause url is not exist!"
                    )
                    return
                }
                // Positions outside currentIndex-1..currentIndex+1 are released and their slot
                // nulled; inside that window the player is only paused. With currentIndex 3, a
                // pause of index 1 releases the player and a pause of index 4 pauses it.
                val index = preloadUrls.indexOf(audioSrcUrl)
                if (index < 0) {
                    LogUtils.w(
                        tag,
                        "===playLocalByCmd=== stop url is not exist! out of index"
                    )
                    return
                }
                // 如果音频的索引不在播放索引范围内，这个音频就不再恢复继续播放了
                // 播放数量的限制在这里取消，因为在这里回收和释放音频无意义！
                if (index < currentIndex - 1 || index > currentIndex + 1) {
                    // The position must be recorded before release, because updatePlayStateRecord
                    // reads it from the player.
                    updatePlayStateRecord(play, audioSrcUrl, mainPlayers)
                    mainPlayers[audioSrcUrl]?.release()
                    mainPlayers[audioSrcUrl] = null
                } else if (index >= currentIndex - 1 && index <= currentIndex + 1) {
                    //播放原位置保存，方便之后继续播放
                    updatePlayStateRecord(play, audioSrcUrl, mainPlayers)
                    mainPlayers[audioSrcUrl]?.pause()
                } else {
                    LogUtils.w(
                        tag,
                        "===playLocalByCmd=== stop url is not exist! out of index again"
                    )
                }
            } else {
                //停止那些额外的表
                if (!externPlayers.containsKey(audioSrcUrl) || externPlayers[audioSrcUrl] == null) {
                    LogUtils.w(
                        tag,
                        "===playLocalByCmd=== pause url is not exist! not in extern map"
                    )
                    return
                }
                // Extern players are never kept paused. After recording, the player is released
                // and its key removed, so a resume creates a new player that seeks to the saved
                // position.
                updatePlayStateRecord(play, audioSrcUrl, externPlayers)
                externPlayers[audioSrcUrl]?.release()
                externPlayers.remove(audioSrcUrl)
            }
        }
    }

    /**
     * 仅当 action 为播放音频的 暂停和停止 时候，更新音频播放进度
     * @param url
     * @param audioRecordMap
     */
    private fun updatePlayStateRecord(
        playState: Int?,
        url: String?,
        audioRecordMap: LinkedHashMap<String, AudioModule?>,
    ) {
        // Pause stores the current position for a later resume; stop removes it, so the next start
        // or resume begins at 0. Any other code changes nothing.
        when (playState) {
            PLAY_ACTION_PAUSE -> {
                durationRecords[url] = audioRecordMap[url]?.currentPosition
                notifyPlayerStatus(AudioListPlayerStatus.PlayerPausePlay, audioRecordMap[url], url)
            }

            PLAY_ACTION_STOP -> {
                durationRecords.remove(url)
                notifyPlayerStatus(AudioListPlayerStatus.PlayerStopPlay, audioRecordMap[url], url)
            }
        }
    }

    /**
     * 预加载指令执行逻辑，会在已经存在部分的播放器中选取，如果复用成功，就不再创建
     *
     * @param urlList     url列表
     */
    fun preloadUrlByCmd(
        urlList: List<String>?,
    ) {
        // A list that equals the current keys in size and order keeps every player and only caps
        // the count with short main players left out. Any other list rebuilds the main map and
        // then caps the count with all players included.
        if (urlList == null) {
            LogUtils.w(tag, "preloadUrlByCmd empty Url, do nothing!")
            return
        }
        // 预加载逻辑 AudioList 可能会采用这种方式来更新对应的音频集合
        if (mainPlayers.size == urlList.size) {
            // Compares key by key in order. For current keys a, b and a new list b, a, the sizes
            // match but the first pair differs, so the list is rebuilt.
            var i = 0
            var equal = true
            for ((key) in mainPlayers.entries) {
                if (key != urlList[i]) {
                    equal = false
                    break
                }
                i++
            }
            if (!equal) {
                preloadByNewUrlList(urlList)
                recyclePlayersToLimit(true)
            } else {
                recyclePlayersToLimit(false)
            }
        } else {
            preloadByNewUrlList(urlList)
            LogUtils.i(tag, "preloadUrlByCmd")
            recyclePlayersToLimit(true)
        }
    }


    /**
     * Caps the number of live players. The count leaves out main players whose duration is 1 to
     * 4999 ms. At maxMainPlayers (5) or more, one player is released or handed to url. Main
     * candidates are players outside currentIndex±1 with duration above shortDurationMs; the one
     * with the smallest such duration is chosen. An extern player with a positive, smaller
     * duration takes priority and is released from externPlayers instead. When none can be freed,
     * a preload with url still creates its player. Below the limit, a
     * preload with url just creates a player, and a non-preload call only trims short players.
     */
    fun recyclePlayerAndCreate(
        url: String?,
        preload: Boolean,
        play: Boolean,
        needResume: Boolean,
    ) {
        // Counted with short main players left out, so up to maxSmallPlayers short ones can
        // coexist with the others; downTrimSmallPlayers caps those separately.
        val smallPlayerNum = countPlayers(false)
        if (smallPlayerNum >= maxMainPlayers) {
            // An empty longestUrl with bestForRelease -1 means no candidate has been found yet.
            var longestUrl = ""
            var bestForRelease = -1L
            //记住可以先寻找可以回收的位置，否则

            //首先从已经设定好的里面删除
            for (url in preloadUrls) {
                // Inside this loop, url is the preload entry and shadows the parameter. For
                // preloadUrls a to f with currentIndex 1, entries a, b and c are skipped. If d, e
                // and f last 90000, 20000 and 3000 ms, e is chosen as the shortest above
                // shortDurationMs.
                if (preloadUrls.indexOf(url) == currentIndex) {
                    continue
                }
                if (preloadUrls.indexOf(url) == currentIndex - 1) {
                    continue
                }
                if (preloadUrls.indexOf(url) == currentIndex + 1) {
                    continue
                }
                if (mainPlayers[url] == null) {
                    continue
                }
                var duration: Long?
                val audioPlayer = mainPlayers[url]
                duration = audioPlayer?.duration

                if (bestForRelease == -1L && null != duration && duration > shortDurationMs) {
                    bestForRelease = duration
                    longestUrl = url
                }
                if (null != duration && duration > shortDurationMs
                    && duration < bestForRelease
                ) {
                    bestForRelease = duration
                    longestUrl = url
                }
            }
            // Stays true unless an extern player wins the comparison below. Continuing the
            // example, an extern player of 4000 ms is shorter than 20000, so it is released
            // instead of e.
            var releaseInMain = true
            //然后从额外的位置查询比较音频大小
            for ((key, value) in externPlayers.entries) {
                if (null == value) {
                    continue
                }
                var compareException = false
                var duration: Long? = null
                try {
                    duration = value.duration
                } catch (e: Exception) {
                    compareException = true
                }
                if (null == duration) {
                    compareException = true
                } else {
                    try {
                        if (bestForRelease == -1L
                            && duration > 0
                        ) {
                            bestForRelease = duration
                            longestUrl = key
                            releaseInMain = false
                        }
                    } catch (e: Exception) {
                        compareException = true
                        bestForRelease = duration
                    }
                    try {
                        if (1 <= duration
                            && duration < bestForRelease
                        ) {
                            bestForRelease = duration
                            longestUrl = key
                            releaseInMain = false
                        }
                    } catch (e: Exception) {
                        compareException = true
                        bestForRelease = duration
                    }
                }
                if (compareException) {
                    LogUtils.e(
                        tag,
                        "===recyclePlayerAndPlayerCreate=== compare exception!"
                    )
                    continue
                }
            }
            if (releaseInMain) {
                if (mainPlayers.containsKey(longestUrl) && mainPlayers[longestUrl] != null) {
                    // 释放音源，将主播放列表对应的位置置空
                    if (null != url) {
                        // The freed player is reset, reopened on url and moved to url's key, so
                        // the count stays the same and longestUrl keeps a null slot.
                        if (preload) {
                            //回收并且新建的情况下
                            mainPlayers[longestUrl]?.reset()
                            mainPlayers[longestUrl]?.open(url, object : IPlayerEventListener {
                                override fun onPlayEnd(position: Long) {
                                    audioModuleCallBack(mainPlayers[url], 4, url)
                                }

                                override fun onPlayRead() {
                                    audioModuleCallBack(mainPlayers[url], 3, url)
                                }
                            }, play, if (needResume) getRecordDuration(url) else 0L)
                            mainPlayers[longestUrl]?.volume = 1f
                            mainPlayers[url] = mainPlayers[longestUrl]
                            mainPlayers[longestUrl] = null
                            if (play) {
                                notifyPlayerStatus(
                                    if (needResume) AudioListPlayerStatus.PlayerResumePlay else AudioListPlayerStatus.PlayerStartPlay,
                                    mainPlayers[url], url
                                )
                            }
                        } else {
                            //只回收，不新建的情况下
                            mainPlayers[longestUrl]?.release()
                            mainPlayers[longestUrl] = null
                        }
                    } else {
                        //不新建的情况下
                        mainPlayers[longestUrl]?.release()
                        mainPlayers[longestUrl] = null
                    }
                } else if (null != url && preload) {
                    // No player could be freed, so url gets a new one rather than being dropped.
                    newPlayerAndPutInMap(mainPlayers, url, play, needResume)
                }
            } else {
                // An extern winner is released and its key removed rather than nulled; a preload
                // url then gets a brand-new main player in its place.
                if (externPlayers.containsKey(longestUrl) && externPlayers[longestUrl] != null
                ) {
                    externPlayers[longestUrl]?.release()
                    externPlayers.remove(longestUrl)
                }
                //如果提供的url不为空则直接新建
                if (null != url && preload) {
                    newPlayerAndPutInMap(mainPlayers, url, play, needResume)
                }
            }
        } else { // 只有满足数量才进行回收和释放的操作，只要大于maxMainPlayers的数量，下面的判定就可以继续，就可以保证音频播放的数量限制。
            // Below the limit, no player is freed, and a preload url gets a new player.
            if (preload) {
                if (null != url) {
                    //走到这里是都不需要释放音源
                    newPlayerAndPutInMap(mainPlayers, url, play, needResume)
                }
            } else {
                // The return keeps the trim below from running a second time.
                downTrimSmallPlayers()
                return
            }
        }
        // Every path that reaches here finishes by capping the short main players.
        downTrimSmallPlayers()
    }

    /**
     * 这个也应该放入子线程
     */
    fun getDurationByUrl(url: String): Long {
        // Looks in mainPlayers first and falls back to externPlayers when the main value is
        // missing or -1.
        var duration = mainPlayers[url]?.duration
        if (null == duration || -1L == duration) {
            duration = externPlayers[url]?.duration
        }
        // Any result under 5000 ms, including -1 for an unknown url, queues removal of that url
        // from both maps, its record and preloadUrls, while the duration is still returned. For
        // example, an extern player of 3000 ms returns 3000 and is removed shortly after on the
        // worker thread.
        if ((duration?: -1) < 5000) {
            removeSpecialUrlAudio(url)
        }
        return (duration ?: -1)
    }

    /**
     * Returns preloadUrls itself, so the caller sees later changes made on the worker thread.
     */
    val preloadAudioUrlList: List<String>
        get() = preloadUrls

    fun clearAudioRecordMapAndStopPlayer() {
        handler?.sendEmptyMessage(msgStopAll)
    }

    /**
     * Releases url's player in either map and forgets url entirely: both map entries, its saved
     * position and its place in preloadUrls.
     */
    fun clearSpecialAudio(url: String) {
        for ((key, value) in mainPlayers.entries) {
            if (url == key) {
                value?.release()
            }
        }
        for ((key, value) in externPlayers.entries) {
            if (url == key) {
                value?.release()
            }
        }
        externPlayers.remove(url)
        mainPlayers.remove(url)
        durationRecords.remove(url)
        durationRecords.remove(url)
        preloadUrls.remove(url)
    }

    /**
     * true restarts the progress tick, with the first tick after updateIntervalMs; removing any
     * pending tick first keeps a single tick chain. false stops the ticks.
     */
    fun controlSendAudioProcessToObserver(isSend: Boolean) {
        if (isSend) {
            if (handler?.hasMessages(msgUpdateProcess) == true) {
                handler?.removeMessages(msgUpdateProcess)
            }
            handler?.sendEmptyMessageDelayed(msgUpdateProcess, updateIntervalMs)
        } else {
            if (handler?.hasMessages(msgUpdateProcess) == true) {
                handler?.removeMessages(msgUpdateProcess)
            }
        }
    }

    fun proxyPreLoadCmd( urlList: List<String>?) {
        urlList ?: return
        val message = Message.obtain()
        message.obj = urlList
        message.what = msgPreload
        handler?.sendMessage(message)
    }

    fun proxyClearAllAudioPlayerAndUrl() {
        handler?.sendEmptyMessage(msgClearAll)
    }

    /**
     * Null arguments are dropped before posting; the play code must be one of the PLAY_ACTION
     * values to have any effect.
     */
    fun proxyPlayLocal(audioSrcUrl: String?, play: Int?) {
        if ( audioSrcUrl == null || play == null) {
            LogUtils.w(tag, "===proxyPlayLocal=== do nothing!")
            return
        }
        val message = Message.obtain()
        val bundle = Bundle()
        bundle.putString(urlKey, audioSrcUrl)
        bundle.putInt(playStateKey, play)
        message.data = bundle
        message.what = msgPlayLocal
        handler?.sendMessage(message)
    }

    /**
     * After this message runs, the manager cannot be reused, since handler is null and every proxy
     * call does nothing.
     */
    fun proxyReleaseAudioListManager() {
        handler?.sendEmptyMessage(msgRelease)
    }

    /**
     * Posted rather than run directly, so getDurationByUrl can call it from any thread and the
     * removal happens on the worker thread.
     */
    fun removeSpecialUrlAudio(url: String) {
        val message = Message.obtain()
        val bundle = Bundle()
        bundle.putString(urlKey, url)
        message.data = bundle
        message.what = msgClearSpecial
        handler?.sendMessage(message)
    }

}
