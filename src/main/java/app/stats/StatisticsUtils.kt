/*
 * These extension functions read settings from the application object and send a usage record at
 * most once per local calendar day. getApplication feeds getAppChannel and isPromotionEnabled,
 * which read fields only when the application is a StatisticsApp. uploadStatistics takes the first
 * user from the database or makes a new one, blocks the request if the last upload was earlier
 * today, posts the record, and then saves the upload time only after a successful response.
 */
package app.stats

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import app.statistics.StatisticsApi
import app.statistics.base.StatisticsApp
import app.statistics.UploadUser
import app.statistics.exception.ConfigException
import com.fenvaro.promotion.statistics.db.StatisticsDatabase
import java.util.Calendar
import java.util.UUID

/**
 * Returns null when the application context is not an Application. Throws ConfigException when it
 * is one but is not a StatisticsApp or its channel is empty.
 */
@Throws(ConfigException::class)
fun Context.getAppChannel(): String? {
    val app: Application? = this.getApplication()
    if (app != null) {
        if (app is StatisticsApp) {
            val statsApp = app as StatisticsApp
            if (!TextUtils.isEmpty(statsApp.channel)) {
                return statsApp.channel
            }
        }
        throw ConfigException()
    }
    return null
}

/**
 * If the package lookup throws NameNotFoundException, the function falls back to "1.0.0".
 */
fun Context.getVersionName(): String {
    try {
        return packageManager.getPackageInfo(this.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return "1.0.0"
}

fun Context.getApplication(): Application? {
    val app: Context = this.getApplicationContext()
    return if (app is Application) {
        app
    } else {
        null
    }
}

/**
 * Returns false when there is no Application or it is not a StatisticsApp.
 */
fun Context.isPromotionEnabled(): Boolean {
    val app: Application = getApplication() ?: return false
    return if (app is StatisticsApp) {
        app.promotionEnabled
    } else {
        false
    }
}

fun Context.uploadStatistics(statisticsDatabase: StatisticsDatabase, appName: String?): Boolean {
    val repository = statisticsDatabase.H()
    val userList = repository.e()
    var isEmpty = false
    val user: UploadUser?
    if (userList.isEmpty()) {
        // A new user sets isEmpty. That sends "aa" as "1" and stores the user through d() instead
        // of c(), and it skips the daily check.
        isEmpty = true
        user = UploadUser(UUID.randomUUID().toString())
    } else {
        user = userList[0]
    }
    // The user is picked before appName is checked, but an empty name still returns false before
    // any network call or write.
    if (appName == null || TextUtils.isEmpty(appName)) {
        return false
    }
    user.payload = appName
    user.meta = this.getVersionName()
    if (!isEmpty) {
        // This computes midnight after the last upload. An upload at 23:50 allows the next one ten
        // minutes later, at 00:00.
        val last = Calendar.getInstance()
        last.setTimeInMillis(user.uploadTime)
        last.set(Calendar.SECOND, 0)
        last.set(Calendar.MINUTE, 0)
        last.set(Calendar.HOUR_OF_DAY, 0)
        last.set(Calendar.MILLISECOND, 0)
        last.add(Calendar.DAY_OF_MONTH, 1)
        // Returning true here counts as success even though nothing is sent.
        if (System.currentTimeMillis() < last.getTimeInMillis()) {
            // 未满足上传条件
            return true
        }
    }
    try {
        val headers: MutableMap<String, String> = HashMap()
        headers.put("Content-Type", "application/x-www-form-urlencoded")
        headers.put("Accept", "application/json")
        val args: MutableMap<String, String?> = HashMap()
        args.put("uu", user.id)
        args.put("aa", if (isEmpty) "1" else "0")
        args.put("ii", user.payload)
        args.put("app_ver", user.meta)
        args.put("rr", System.currentTimeMillis().toString())
        val call = StatisticsApi.getService(this.applicationContext)
            .statisticsUser(headers, args)
        // execute() is synchronous, so the caller's thread waits for the response.
        val resp = call.execute()
        if (!resp.isSuccessful) return false
        val result = resp.body()
        if (result == null) return false
        // The server's own code in head is checked separately from the HTTP status.
        if (result.head.code != 200) {
            // 响应失败
            return false
        }
        // The time is saved only on success, so a failed attempt is retried on the next call.
        if (isEmpty) {
            user.uploadTime = System.currentTimeMillis()
            repository.d(user)
        } else {
            repository.c(user.id, System.currentTimeMillis())
        }
        return true
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}
