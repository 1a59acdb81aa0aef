package payloads

import sessions.SessionEvent

/** A batch of sessions events sent together. */
class SessionPayload(val events: List<SessionEvent>)
