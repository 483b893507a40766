/*
 * Keeps the SDK's relay lists in one lazily created instance. Registered UDP relays stay in memory
 * for lookups of country code, provider and public key by address. The UDP relay addresses and the
 * session relays are also written through Preference-delegated properties. Relay selection caps
 * results at DEFAULT_P2P_RELAY_NUMBER. The lookup and register methods lock on the instance;
 * selectUdpRelays and newTransportSession do not.
 */
package ai.velmerel.sdk.sdwan

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.sdwan.entity.SessionRelay
import ai.velmerel.sdk.sdwan.entity.UdpRelay
import ai.velmerel.sdk.sdwan.login.LoginManager
import ai.velmerel.sdk.sdwan.signal.SignalManager
import ai.velmerel.sdk.sdwan.transport.AbstractTransport
import ai.velmerel.sdk.sdwan.transport.YCKTransportSession
import ai.velmerel.sdk.sdwan.transport.relay.UdpTester
import ai.velmerel.sdk.utils.DeviceManager
import ai.velmerel.sdk.utils.logI

import com.velmerel.utils.Preference

class Sdwan internal constructor() {

    /**
     * Read once from DeviceManager when the instance is built, and then passed to every
     * YCKTransportSession this class creates.
     */
    var p2pEnabledRatio: Int = DeviceManager.getP2pRatio()
    /**
     * registerUdpRelays replaces this list as a whole, and the lookup methods scan it by address.
     */
    var udpRelays = ArrayList<UdpRelay>()
    private val udpRelayCache = Preference("sdwan_cache_udp_relays2", listOf<String>())
    private val sessionRelayCache = Preference("sdwan_cache_session_relays2", listOf<SessionRelay>())
    var isRelayBridgeEnabled = true
    var transportationEncryptionEnabled = false
    private val signalManagerLazy = lazy { SignalManager }

    /**
     * Both properties read and write through the Preference holders above, with empty lists as
     * defaults; mUdpRelays keeps only addresses.
     */
    private var mUdpRelays : List<String> by udpRelayCache
    private var mSessionRelays : List<SessionRelay> by sessionRelayCache

    private val udpTester = UdpTester()

    companion object {
        const val MAX_RELAY_NUMBER: Int = 16

        // Caps both getSessionRelays and selectUdpRelays at eight entries.
        const val DEFAULT_P2P_RELAY_NUMBER = 8

        const val MAX_METRIX_PART_NUMBER: Int = 64

        // lazy(this) synchronizes the first creation on the companion, so concurrent first calls
        // still get one instance.
        private val instanceLazy = lazy(this) { Sdwan() }

        // @JvmName makes Java callers see the getter as instance(); getInstance() returns the same
        // object.
        val instance : Sdwan @JvmName("instance") get() = instanceLazy.value

        fun getInstance(): Sdwan = instance
    }

    /**
     * Linear scan that returns the field of the first relay whose address equals the string
     * exactly, or null if none matches; the two lookups below work the same way.
     */
    fun getCountryCodeOfUdpRelay(relay: String): String? {
        synchronized(this) {
            this@Sdwan.udpRelays.forEach { udpRelay ->
                if (udpRelay.address == relay) {
                    return udpRelay.countryCode
                }
            }
            return null
        }
    }

    fun getProviderOfUdpRelay(relay: String): String? {
        synchronized(this) {
            this@Sdwan.udpRelays.forEach { udpRelay ->
                if (udpRelay.address == relay) {
                    return udpRelay.provider
                }
            }
            return null
        }
    }

    fun getPublicKeyOfRelay(relay: String): String? {
        synchronized(this@Sdwan) {
            udpRelays.forEach { udpRelay ->
                if (udpRelay.address == relay) {
                    return udpRelay.pubkey
                }
            }
            return null
        }
    }

    /**
     * p2p线路，最多八条
     * */
    fun getSessionRelays(): ArrayList<SessionRelay> {
        synchronized(this@Sdwan) {
            // An empty stored list is only logged, and an empty list is returned.
            if(mSessionRelays.size == 0){
                logI(this, "[RelayList] getSessionRelays mSessionRelays.size == 0")
            }
            val list = ArrayList<SessionRelay>(8)
            // For example, 12 stored relays give the first 8 in stored order, while 5 give all 5.
            if(mSessionRelays.size > DEFAULT_P2P_RELAY_NUMBER){
                (0 until DEFAULT_P2P_RELAY_NUMBER).forEach {
                    list.add(mSessionRelays[it])
                }
            }else{
                list.addAll(mSessionRelays)
            }
            logI(this, "[RelayList] getSessionRelays:%s", list)
            return list
        }
    }

    fun newTransportSession(sessionId: Long, relayList: List<String>, type: AbstractTransport.SessionType):
            YCKTransportSession? {
        // An empty list gives null and creates no session.
        if(relayList.isEmpty()) {
            logI(this, "[RelayList] newTransportSession relays size = 0")
            return null
        }
        // The session gets the current LoginManager uid, and initWithRelay runs before it is
        // returned.
        return YCKTransportSession(
            type,
            sessionId,
            LoginManager.instance.uid,
            p2pEnabledRatio
        ).apply { initWithRelay(relayList) }
    }

    fun registerSessionRelays(relays : List<SessionRelay>){
        synchronized(this@Sdwan){
            // A failure while storing is logged and swallowed, so callers never see it.
            try {
                logI(this, "[RelayList] registerSessionRelays relays:%s", relays)
                this.mSessionRelays = relays
            }catch (t : Throwable){
                NeuLog.wTag(this, "[RelayList] registerSessionRelays exception:%s", t)
            }
        }
    }

    fun registerUdpRelays(relays : List<UdpRelay>){
        synchronized(this@Sdwan){
            // The in-memory list is replaced before the try block, so lookups see the new relays
            // even if testing or storing throws; the addresses are stored only after testRelays
            // returns.
            this.udpRelays.clear()
            this.udpRelays.addAll(relays)
            try {
                logI(this, "Sdwan", "[RelayList] registerUdpRelays relays:%s", relays)
                val addresses = relays.map { it.address }
                this.udpTester.testRelays(relays)
                this.mUdpRelays = addresses
            }catch (t : Throwable){
                NeuLog.wTag("Sdwan", "[RelayList] registerUdpRelays exception:%s", t)
            }
        }
    }

    fun selectUdpRelays() : ArrayList<String> {
        // Tries three sources in order: UdpTester suggestions, then addresses stored by
        // registerUdpRelays, then a fixed list of eight.
        val relays = udpTester.suggestedRelays()
        val list = ArrayList<String>(relays.size)
        relays.forEach {
            list.add(it.address)
        }
        if(list.size == 0){
            logI(this, "[RelayList] selectUdpRelays 1 relays.size == 0")
            list.addAll(mUdpRelays)
        }

        if(list.size == 0){
            logI(this, "[RelayList] selectUdpRelays 2 relays.size == 0")
            list.add("203.0.113.1:19001")
            list.add("203.0.113.2:19001")
            list.add("203.0.113.3:19001")
            list.add("203.0.113.4:19001")
            list.add("203.0.113.5:19001")
            list.add("203.0.113.6:19001")
            list.add("203.0.113.7:19001")
            list.add("203.0.113.8:19001")
        }else if(list.size > DEFAULT_P2P_RELAY_NUMBER) {
            val ret = ArrayList<String>()
            (0 until DEFAULT_P2P_RELAY_NUMBER).forEach {
                ret.add(list[it])
            }
            return ret
        }
        logI(this, "[RelayList] selectUdpRelays:%s", list)
        return list
    }

    fun appKey(): String? {
        return null
    }

    /**
     * Resolves SignalManager on first access through the lazy above.
     */
    public val signalManager get() = signalManagerLazy.value
}
