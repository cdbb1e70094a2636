/*
 * Single-method listener for the end of a media scan.
 */
package callbacks;

/** Told when a media scan ends; true when the scan changed the media database. */
public interface ScanCallback {
    void onScanFinished(boolean changed);
}
