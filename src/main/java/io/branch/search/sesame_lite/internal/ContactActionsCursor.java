/*
 * Writes ContactActions objects into the ObjectBox store in four native calls on one put. Three
 * collectStringArray calls send one String[] field each. A final collect313311 call carries the
 * two plain strings and completes the put, returning the row id. That id is copied into the
 * entity, and getId reads it back, so later puts target the same row.
 */
package io.branch.search.sesame_lite.internal;

import idgetters.ContactActionsIdGetter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor implementation for "ContactActions" entity.
 *
 */
public final class ContactActionsCursor extends Cursor<ContactActions> {
    public final static ContactActionsIdGetter ID_GETTER = ContactActions_.idGetter;
    public final static int CONTACT_ID_HASH_ID = ContactActions_.contactIdHash.id;
    public final static int DISPLAY_NUMBERS_ID = ContactActions_.displayNumbers.id;
    public final static int NORMALIZED_NUMBERS_ID = ContactActions_.normalizedNumbers.id;
    public final static int EMAIL_ADDRESSES_ID = ContactActions_.emailAddresses.id;
    public final static int WHATS_APP_NUMBER_ID = ContactActions_.whatsAppNumber.id;

    public ContactActionsCursor(Transaction transaction, long cursor, BoxStore boxStore) {
        super(transaction, cursor, ContactActions_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ContactActions entity) {
        return entity.getRowId();
    }

    @Override
    public final long put(ContactActions entity) {
        String[] displayNumbers = entity.getDisplayNumbers();
        // The local's suffix follows the field's ordinal, not its id: __id2 holds
        // DISPLAY_NUMBERS_ID, which ContactActions_ sets to 3. A null array gives id 0, and the
        // slot is skipped.
        int __id2 = displayNumbers != null ? DISPLAY_NUMBERS_ID : 0;

        // Only this first call carries PUT_FLAG_FIRST. The next two pass flags 0, so they add to
        // the same open put. All three use key 0 because the row id comes with the last call.
        collectStringArray(cursor, 0, PUT_FLAG_FIRST, __id2, displayNumbers);

        String[] normalizedNumbers = entity.getNormalizedNumbers();
        int __id3 = normalizedNumbers != null ? NORMALIZED_NUMBERS_ID : 0;

        collectStringArray(cursor, 0, 0, __id3, normalizedNumbers);

        String[] emailAddresses = entity.getEmailAddresses();
        int __id4 = emailAddresses != null ? EMAIL_ADDRESSES_ID : 0;

        collectStringArray(cursor, 0, 0, __id4, emailAddresses);

        String contactIdHash = entity.getContactIdHash();
        int __id1 = contactIdHash != null ? CONTACT_ID_HASH_ID : 0;

        String whatsAppNumber = entity.getWhatsAppNumber();
        int __id5 = whatsAppNumber != null ? WHATS_APP_NUMBER_ID : 0;

        long rowId = entity.getRowId();

        // This completes the put with contactIdHash and whatsAppNumber in the first two string
        // slots. Every other slot has id 0 and is skipped. A rowId of 0 makes the store assign a
        // new id, while a nonzero rowId overwrites that row.
        rowId = collect313311(cursor, rowId, PUT_FLAG_COMPLETE,
                __id1, contactIdHash,
                __id5, whatsAppNumber,
                0, null,
                0, null,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0,
                0, 0);

        entity.setRowId(rowId);

        return rowId;
    }

}
