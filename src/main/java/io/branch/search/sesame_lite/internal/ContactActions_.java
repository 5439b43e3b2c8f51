/*
 * Describes the ContactActions entity to ObjectBox: its names, model id 11, class, cursor factory,
 * id getter and six Property objects, three of them string arrays. The single __INSTANCE is what
 * every Property refers to and what ContactActionsCursor passes to its superclass. The getters
 * just hand back these static fields.
 */
package io.branch.search.sesame_lite.internal;

import cursorfactories.ContactActionsCursorFactory;
import idgetters.ContactActionsIdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * EntityInfo for the "ContactActions" entity.
 *
 */
public final class ContactActions_ implements EntityInfo<ContactActions> {
    public final static String __DB_NAME = "ContactActions";
    public final static int __ENTITY_ID = 11;
    public final static String __ENTITY_NAME = "ContactActions";
    public final static Class<ContactActions> __ENTITY_CLASS = ContactActions.class;
    public final static CursorFactory<ContactActions> __CURSOR_FACTORY = new ContactActionsCursorFactory();
    public final static ContactActionsIdGetter idGetter = new ContactActionsIdGetter();
    /**
     * This must stay before the Property fields. Static initialization runs in textual order, so
     * moving it below them would give each Property a null entity.
     */
    public final static ContactActions_ __INSTANCE = new ContactActions_();

    /**
     * The trailing true and "rowId" make this the id property with its stored name. It has ordinal
     * 0 and id 1.
     */
    public final static Property<ContactActions> rowId = new Property<>(__INSTANCE, 0, 1, long.class, "rowId", true, "rowId");
    /**
     * Ordinal and id do not follow each other here. contactIdHash has ordinal 1 but id 7, and
     * whatsAppNumber has ordinal 5 but id 8. Cursors must therefore use .id, as
     * ContactActionsCursor does.
     */
    public final static Property<ContactActions> contactIdHash = new Property<>(__INSTANCE, 1, 7, String.class, "contactIdHash");
    /**
     * The String[] type matches how ContactActionsCursor writes this field and the next two,
     * through collectStringArray instead of the string slots of a collect call.
     */
    public final static Property<ContactActions> displayNumbers = new Property<>(__INSTANCE, 2, 3, String[].class, "displayNumbers");
    public final static Property<ContactActions> normalizedNumbers = new Property<>(__INSTANCE, 3, 4, String[].class, "normalizedNumbers");
    public final static Property<ContactActions> emailAddresses = new Property<>(__INSTANCE, 4, 5, String[].class, "emailAddresses");
    public final static Property<ContactActions> whatsAppNumber = new Property<>(__INSTANCE, 5, 8, String.class, "whatsAppNumber");

    /**
     * This is declared after the properties so it holds no nulls. Its entries follow the ordinals
     * 0 to 5, not the ids.
     */
    @SuppressWarnings("unchecked")
    public final static Property<ContactActions>[] __ALL_PROPERTIES = new Property[]{
            rowId,
            contactIdHash,
            displayNumbers,
            normalizedNumbers,
            emailAddresses,
            whatsAppNumber
    };

    public final static Property<ContactActions> __ID_PROPERTY = rowId;

    @Override
    public Property<ContactActions> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<ContactActions>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<ContactActions> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<ContactActions> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ContactActions> getIdGetter() {
        return idGetter;
    }

}
