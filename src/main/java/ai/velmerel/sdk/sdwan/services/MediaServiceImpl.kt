/*
 * Supplies the single shared IMediaService binder that BinderPoolServiceImpl returns for the
 * MEDIA_SERVICE id.
 */
package ai.velmerel.sdk.sdwan.services

import ai.velmerel.sdk.sdwan.IMediaService

internal class MediaServiceImpl : IMediaService.Stub() {

    override fun start() {

    }

    override fun stop() {

    }

    companion object {
        val instance = MediaServiceImpl()
    }
}
