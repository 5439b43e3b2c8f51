/*
 * Implements LogWriter as a singleton whose error, debug and warn overloads all discard their
 * arguments.
 */
package app.logging2

object NoOpLogger : LogWriter {
   override fun error(tag: String, msg: String) {
   }

   override fun error(tag: String, e: Throwable) {
   }

   override fun error(tag: String, e: Throwable, msg: String) {
   }

   override fun debug(tag: String, msg: String) {
   }

   override fun warn(tag: String, msg: String) {
   }
}
