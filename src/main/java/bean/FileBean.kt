/*
 * A parcelable record of four strings; writeToParcel and createFromParcel must keep the order
 * oldPath, path, name, title, because a Parcel stores no field names.
 */
package bean

import android.os.Parcel
import android.os.Parcelable

/** One file of an operation: its path before and after, its file name and its title. */
data class FileBean(val oldPath: String, val path: String, val name: String, val title: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(oldPath)
        dest.writeString(path)
        dest.writeString(name)
        dest.writeString(title)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FileBean> {
            // Each !! throws if a null string is read; the non-null properties mean writeToParcel
            // never writes one.
            override fun createFromParcel(source: Parcel) =
                FileBean(source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<FileBean>(size)
        }
    }
}
