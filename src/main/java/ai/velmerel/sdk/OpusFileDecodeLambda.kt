/*
 * Wraps a presenter so its opusFileDecoder call can be passed as a no-argument function.
 */
package ai.velmerel.sdk

class OpusFileDecodeLambda(val presenter: DecodeOpusPresenter) :
    () -> Unit {
    override fun invoke() {
        presenter.opusFileDecoder()
    }
}
