/*
 * Audio pipeline tree: Audio is a root with no parent, and AudioRecorder and AudioPlayer return
 * Audio.
 */
package ai.velmerel.sdk.debug.prod

object Audio:Pipeline(){
    override fun getParent(): Pipeline? {
        return null
    }

    object AudioRecorder: Pipeline(){
        override fun getParent(): Pipeline? {
            return Audio
        }
    }

    object AudioPlayer:Pipeline(){
        override fun getParent(): Pipeline? {
            return Audio
        }
    }
}
