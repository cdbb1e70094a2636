/*
 * Creates a new VideoDataSource for the given application on every call.
 */
package app.video.datasource

import android.app.Application

object VideoDataSourceFactory : (Application) -> VideoDataSource {
    override fun invoke(application: Application) = VideoDataSource(application)
}
