/*
 * Base for config types; persistence does nothing unless a subclass overrides it.
 */
package ai.velmerel.kit.config

abstract class Config {
    open fun persistence() = Unit
}
