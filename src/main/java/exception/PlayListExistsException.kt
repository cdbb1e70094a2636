package exception

/** Tells that a play list of the requested name already exists. */
class PlayListExistsException : Exception()
