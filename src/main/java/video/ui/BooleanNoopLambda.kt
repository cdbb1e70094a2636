package video.ui

// Ignores the result of deleting files
internal object BooleanNoopLambda : (Boolean) -> Unit {
    /**
     * Stateless singleton, so one instance serves every call; the boolean is discarded.
     */
    override fun invoke(it: Boolean) {}
}
