package app.cylania.videoclass.activity

/**
 * The group preview receiver under the name the screenshot task uses.
 */
typealias CommonDataCallback = CommonDataGroupReceiver
