/*
 * Base for pipeline singletons. getParent returns null at a root, which links the pipelines into
 * trees.
 */
package ai.velmerel.sdk.debug.prod

abstract class Pipeline {

    abstract fun getParent():Pipeline?

}
