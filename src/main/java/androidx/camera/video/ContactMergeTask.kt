/*
 * Merges newly imported contact shortcuts with the contacts already stored in an ObjectBox
 * database, then rewrites contact actions, aliases and usage records. run loads the stored
 * contact-type shortcuts and passes them with the new entities to the importer's mergeEntities,
 * which also receives an empty map of changed id hashes. Only when the write condition holds does
 * it store the merged entities, replace all contact actions, upsert aliases and move usage rows to
 * their new id hashes. The arguments sit in Any? fields and are cast back at the start of run.
 */
package androidx.camera.video

import app.util7.AppUtils
import io.branch.search.sesame_lite.SesameLiteLogger
import io.branch.search.sesame_lite.internal.ShortcutEntity_
import io.branch.search.sesame_lite.internal.ShortcutUsage
import io.branch.search.sesame_lite.internal.ShortcutUsage_
import io.objectbox.query.QueryBuilder
import java.io.Serializable
import app.logging2.ShortcutTypes
import app.search11.RankerHolder
import io.branch.search.sesame_lite.internal.ContactActions
import io.branch.search.sesame_lite.internal.SearchAlias
import io.branch.search.sesame_lite.internal.ShortcutEntity
import app.search11.ShortcutImporter

/**
 * Fields importer through newAliases hold arguments whose types depend on kind. Each task casts them back, so they
 * must match the constructor used for that task.
 */
class ContactMergeTask : Runnable {
    // Selects which of the bundled tasks run performs.
    @JvmField
    val kind: Int

    /**
     * Held as Any? and cast to ShortcutImporter in run; the other Any? fields below are cast back
     * the same way.
     */
    @JvmField
    val importer: Any?

    @JvmField
    val newEntities: Any?

    @JvmField
    val newIdHashToAbsIdHash: Any?

    @JvmField
    val contactActions: Any?

    @JvmField
    val newAliases: Serializable?

    @JvmField
    val contactsPermission: Boolean

    /**
     * The arguments are stored out of order: third goes to contactActions and fourth goes to newAliases. Because fourth
     * is cast to Serializable, a non-Serializable value throws ClassCastException at construction.
     */
    constructor(
        target: Any?,
        first: Serializable?,
        second: Any?,
        flag: Boolean,
        third: Serializable?,
        fourth: Any?,
        type: Int
    ) {
        kind = type
        importer = target
        newEntities = first
        newIdHashToAbsIdHash = second
        contactsPermission = flag
        contactActions = third
        newAliases = fourth as Serializable?
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // The when has only an else branch, so every kind runs the same merge.
        when (kind) {
            else -> {
                val importer = this.importer as ShortcutImporter
                val newEntities = this.newEntities as ArrayList<ShortcutEntity>
                val newIdHashToAbsIdHash = this.newIdHashToAbsIdHash as HashMap<String, String?>
                val contactActions = this.contactActions as ArrayList<ContactActions>
                val newAliases = this.newAliases as ArrayList<SearchAlias>
                val logger = RankerHolder.ranker
                val level = SesameLiteLogger.Level.DEBUG
                // A message is written only when the logger's level ordinal is at or above
                // DEBUG's, and the same check guards every log line below.
                if (logger.level.ordinal >= level.ordinal) {
                    logger.writer.debug("SSML-Importer", "    pulling old contacts...")
                }
                val databaseLazy = importer.databaseLazy
                val contactsQueryBuilder = databaseLazy.value.shortcutBox.query()
                // Limits the stored set to shortcuts whose type equals the contact type, compared
                // case-sensitively.
                contactsQueryBuilder.equal(ShortcutEntity_.type, ShortcutTypes.contactType, QueryBuilder.StringOrder.CASE_SENSITIVE)
                // use closes the built query after find, even if find throws.
                val oldContacts = contactsQueryBuilder.build().use { it.find() }
                val mergeLogger = RankerHolder.ranker
                if (mergeLogger.level.ordinal >= level.ordinal) {
                    mergeLogger.writer.debug("SSML-Importer", "    calling merge for old and new contacts...")
                }
                // Starts empty and is read only after mergeEntities, so any id-hash mappings in it
                // come from that call.
                val changedIdHashes = HashMap<String, String>()
                val merged = importer.mergeEntities(newEntities, oldContacts, newIdHashToAbsIdHash, changedIdHashes)
                // Nothing is written when the merge result is empty. When contactsPermission is true and there are
                // no new entities, nothing is written either.
                if ((!newEntities.isEmpty() || !contactsPermission) && !merged.isEmpty()) {
                    val insertLogger = RankerHolder.ranker
                    if (insertLogger.level.ordinal >= level.ordinal) {
                        insertLogger.writer.debug("SSML-Importer", "    inserting " + merged.size + " merged contacts...")
                    }
                    // Writes the merged entities back through the shortcut box.
                    databaseLazy.value.shortcutBox.put(merged)
                    val replaceLogger = RankerHolder.ranker
                    if (replaceLogger.level.ordinal >= level.ordinal) {
                        replaceLogger.writer.debug("SSML-Importer", "    replacing " + contactActions.size + " contact actions...")
                    }
                    // Contact actions are replaced rather than merged: all stored ones are removed
                    // first, so an empty contactActions list leaves the box empty.
                    databaseLazy.value.contactActionsBox.removeAll()
                    databaseLazy.value.contactActionsBox.put(contactActions)
                    val aliasLogger = RankerHolder.ranker
                    if (aliasLogger.level.ordinal >= level.ordinal) {
                        aliasLogger.writer.debug("SSML-Importer", "    upserting " + newAliases.size + " new aliases...")
                    }
                    AppUtils.updateAliases(databaseLazy.value.searchAliasBox, newAliases)
                    // entries is a live view of the map, so removing from it also removes from
                    // changedIdHashes; for example, a->a and b->c leave only b->c.
                    val changedEntries = changedIdHashes.entries
                    // Mappings of an id hash to itself are no change, so only changed ones are migrated.
                    changedEntries.removeAll { it.key == it.value }
                    val migrateLogger = RankerHolder.ranker
                    if (migrateLogger.level.ordinal >= level.ordinal) {
                        migrateLogger.writer.debug(
                            "SSML-Importer",
                            "    migrating usage for " + changedIdHashes.size + " changed ID hashes"
                        )
                    }
                    // With no changed hashes the usage query is skipped, so it is built only when
                    // there is at least one condition.
                    if (!changedIdHashes.isEmpty()) {
                        val usageQueryBuilder = databaseLazy.value.usageBox.query()
                        val keys = changedIdHashes.keys.iterator()
                        var position = 0
                        while (keys.hasNext()) {
                            val next = position + 1
                            val key = keys.next()
                            // or() is placed only between conditions, never before the first one.
                            // For example, three keys give condition, or, condition, or,
                            // condition.
                            if (position > 0) {
                                usageQueryBuilder.or()
                            }
                            usageQueryBuilder.equal(ShortcutUsage_.idHash, key, QueryBuilder.StringOrder.CASE_SENSITIVE)
                            position = next
                        }
                        val oldUsages = usageQueryBuilder.build().use { it.find() }
                        for (usage in oldUsages) {
                            val idHash = usage.idHash
                            // Takes the part before the first '/', or the whole hash when there is
                            // none; for example, abc/x gives abc.
                            val shortIdHash = usage.idHash.substringBefore('/')
                            // Usages whose prefix has no new mapping are left unchanged but are
                            // still put back below.
                            val newAbsIdHash = changedIdHashes[shortIdHash] ?: continue
                            // Replaces every occurrence of the old prefix, ignoring case; with abc
                            // mapped to def, abc/x becomes def/x.
                            val replaced = idHash.replace(shortIdHash, newAbsIdHash, true)
                            val usageLogger = RankerHolder.ranker
                            if (usageLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                                usageLogger.writer.debug("SSML-Importer", "     -- replacing " + idHash + " ==> " + replaced)
                            }
                            usage.idHash = replaced
                        }
                        // Saves all fetched usages in one put, whether they changed or not.
                        databaseLazy.value.usageBox.put(oldUsages)
                    }
                }
                return
            }
        }
    }
}
