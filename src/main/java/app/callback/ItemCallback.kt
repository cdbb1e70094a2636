/*
 * Fixes the string callback's type parameter to MediaItem, adding no members.
 */
package app.callback

import ed.MediaItem

interface ItemCallback : StringCallback<MediaItem>
