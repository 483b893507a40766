package unnamed

/**
 * Base of the partial-update payloads of the help and feedback list; each subclass carries the
 * new value of one row.
 */
abstract class BasePayload
