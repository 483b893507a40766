/*
 * Status values the manager attaches to each AudioInfoEntry it sends to observers.
 */
package app.cylania.videoclass.control.audio

enum class AudioListPlayerStatus {
    PlayerStartPlay,
    PlayerPausePlay,
    PlayerResumePlay,
    PlayerStopPlay,
    PlayerAutoFinishPlay,
    PlayerUpdatePlay
}
