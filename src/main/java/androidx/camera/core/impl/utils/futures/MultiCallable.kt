/*
 * Runs one of three jobs chosen by kind: failing a future's completer with a TimeoutException,
 * looking up one package's shortcuts in an ObjectBox box, or building three queries and turning
 * the shortcut matches into a row array through a listener. first and second are untyped, so each
 * branch casts them to the types it needs. h serves as a timeout in milliseconds, as a required
 * user serial, or as an optional user serial where -1 turns the filter off. Each built query is
 * closed through use once its results are read.
 */
package androidx.camera.core.impl.utils.futures

import androidx.camera.camera2.internal.MultiComparator
import androidx.camera.camera2.internal.MultiListener
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import io.branch.search.sesame_lite.internal.SearchAlias
import io.branch.search.sesame_lite.internal.SearchAlias_
import io.branch.search.sesame_lite.internal.ShortcutEntity
import io.branch.search.sesame_lite.internal.ShortcutEntity_
import io.branch.search.sesame_lite.internal.ShortcutUsage_
import io.objectbox.query.QueryBuilder
import io.objectbox.query.QueryConsumer
import java.util.concurrent.Callable
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import app.search11.SesameFrontEnd
import app.logging2.ShortcutRow

/**
 * Callable whose work depends on kind: 0 fails a future with a timeout, 1 lists a package's
 * shortcuts, any other value collects shortcut rows.
 */
class MultiCallable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val h: Long,
    @JvmField val kind: Int,
) : Callable<Any?> {

    override fun call(): Any? {
        // Each branch casts first and second to a different type, so kind must match what was passed in.
        return when (kind) {
            0 -> {
                // The message embeds the future's toString and h, so h = 500 gives "... is not
                // done within 500 ms.".
                val thrownException = TimeoutException(
                    "Future[" + (second as ListenableFuture<*>) + "] is not done within " + h + " ms."
                )
                val notifyParams = first as CallbackToFutureAdapter.Completer<Any?>
                // The branch yields the Boolean that setException returns.
                notifyParams.setException(thrownException)
            }

            1 -> {
                val frontEnd8 = first as SesameFrontEnd
                val packageName = second as String
                val shortcuts = ArrayList<ShortcutEntity>()
                val query = frontEnd8.db.shortcutBox
                val finalBuilder2 = query.query()
                // ObjectBox joins successive conditions with AND, so a row must match every filter
                // below.
                finalBuilder2.equal(
                    ShortcutEntity_.packageName,
                    packageName,
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
                finalBuilder2.equal(ShortcutEntity_.userSerial, h)
                finalBuilder2.equal(
                    ShortcutEntity_.type,
                    "app_component",
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
                finalBuilder2.equal(ShortcutEntity_.isDefault, true)
                // Only rows whose deactivatedOn equals -1 match.
                finalBuilder2.equal(
                    ShortcutEntity_.deactivatedOn,
                    -1L
                )
                val query2 = finalBuilder2.build()
                // use closes the query even if find throws, and the results are then copied into a
                // new ArrayList.
                val query3 = query2.use { it.find() }
                shortcuts.addAll(query3)
                shortcuts
            }

            else -> {
                val frontEnd7 = first as SesameFrontEnd
                val query4 = frontEnd7.db.searchAliasBox.query()
                query4.equal(SearchAlias_.idHash, "", QueryBuilder.StringOrder.CASE_SENSITIVE)
                query4.sort(MultiComparator(19) as Comparator<SearchAlias>)
                val query5 = query4.build()
                // query5 and query7 stay open through the nested blocks so they can be handed to
                // MultiListener, and they close in reverse order of opening.
                query5.use {
                    val query6 = frontEnd7.db.usageBox.query()
                    query6.equal(
                        ShortcutUsage_.idHash,
                        "",
                        QueryBuilder.StringOrder.CASE_SENSITIVE
                    )
                    val query7 = query6.build()
                    query7.use {
                        val query8 = frontEnd7.db.shortcutBox.query()
                        val shortcutTypes2 = second as Array<String>?
                        if (shortcutTypes2 != null) {
                            query8.`in`(
                                ShortcutEntity_.type,
                                shortcutTypes2,
                                QueryBuilder.StringOrder.CASE_SENSITIVE
                            )
                        }
                        // With h = -1, rows from every user serial match.
                        if (h != -1L) {
                            query8.equal(ShortcutEntity_.userSerial, h)
                        }
                        val query9 = query8.build()
                        query9.use {
                            // The array is sized from a separate count() call before iteration, so
                            // any slot left unfilled stays null.
                            val s1 = arrayOfNulls<ShortcutRow>(query9.count().toInt())
                            val count = Ref.IntRef()
                            // This counter is shared with MultiListener along with the array and
                            // both open queries.
                            count.element = -1
                            val func = MultiListener(
                                count,
                                s1,
                                query5,
                                query7
                            )
                            // Visits every result inside a read transaction.
                            query9.forEach(func as QueryConsumer<ShortcutEntity>)
                            // Null slots are dropped, so a count of 5 with only 3 filled slots
                            // gives a 3-element array.
                            s1.filterNotNull().toTypedArray()
                        }
                    }
                }
            }
        }
    }
}
