/*
 * Marks a request with its path; Kotlin's default runtime retention lets ProtocolDispatcher read
 * it by reflection.
 */
package unnamed

annotation class RequestPath(val path: String)
