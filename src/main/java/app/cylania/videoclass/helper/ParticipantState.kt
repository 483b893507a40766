package app.cylania.videoclass.helper

/**
 * The values skip 3, so InCall is 4.
 */
object ParticipantState {
    // Initial state
    const val ParticipantStateIdle = 0

    // Call out
    const val ParticipantStateCalling = 1

    // Be called
    const val ParticipantStateCalled = 2

    // Already in the meeting
    const val ParticipantStateInCall = 4
}
