/*
 * Holds a log entry's guid, which may be null, with its upload time.
 */
package unnamed

class LogItem(val guid: String?, val uploadTime: Long)
