package ed

/**
 * The item type that ItemCallback binds; its callers use no member of it.
 */
class MediaItem
