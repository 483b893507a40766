/*
 * Video pipeline tree: Video is a root whose getParent returns null. VideoCapture, VideoEncoder
 * and VideoDecoder each return Video as their parent.
 */
package ai.velmerel.sdk.debug.prod

object Video :Pipeline(){
    override fun getParent(): Pipeline? {
        return null
    }

    object VideoCapture:Pipeline(){
        override fun getParent(): Pipeline? {
            return Video
        }
    }

    object VideoEncoder:Pipeline(){
        override fun getParent(): Pipeline? {
            return Video
        }
    }

    object VideoDecoder:Pipeline(){
        override fun getParent(): Pipeline? {
            return Video
        }
    }
}
