/*
 * Declares an empty class with no members, state or behavior.
 */
package app.cylania.videoclass.activity.bingding

class VideoAroundData
