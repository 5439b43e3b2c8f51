/*
 * Describes the CachedAlias entity to ObjectBox: its stored and entity names, model id 8, Java
 * class, a cursor factory, an id getter and one Property per field. A single shared instance,
 * __INSTANCE, is the one CachedAliasCursor hands to its superclass and the one every Property
 * points back to. Each getter returns one of these static fields and builds nothing itself.
 */
package io.branch.search.sesame_lite.internal;

import cursorfactories.CachedAliasCursorFactory;
import idgetters.CachedAliasIdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * EntityInfo for the "CachedAlias" entity.
 *
 */
public final class CachedAlias_ implements EntityInfo<CachedAlias> {
    public final static String __DB_NAME = "CachedAlias";
    public final static int __ENTITY_ID = 8;
    public final static String __ENTITY_NAME = "CachedAlias";
    public final static Class<CachedAlias> __ENTITY_CLASS = CachedAlias.class;
    public final static CursorFactory<CachedAlias> __CURSOR_FACTORY = new CachedAliasCursorFactory();
    public final static CachedAliasIdGetter idGetter = new CachedAliasIdGetter();
    /**
     * This must stay above the Property fields. Statics initialize in textual order, so declaring
     * it later would give every Property a null entity.
     */
    public final static CachedAlias_ __INSTANCE = new CachedAlias_();

    /**
     * The arguments are the entity info, ordinal, property id, Java type and name; the trailing
     * true and "rowId" mark this as the id property together with its stored name. The ordinal is
     * the position in __ALL_PROPERTIES, and the id is what the cursor sends to the store:
     * packageName has ordinal 1 but id 2, and PACKAGE_NAME_ID reads that 2.
     */
    public final static Property<CachedAlias> rowId = new Property<>(__INSTANCE, 0, 1, long.class, "rowId", true, "rowId");
    public final static Property<CachedAlias> packageName = new Property<>(__INSTANCE, 1, 2, String.class, "packageName");
    public final static Property<CachedAlias> component = new Property<>(__INSTANCE, 2, 3, String.class, "component");
    public final static Property<CachedAlias> matchAlias = new Property<>(__INSTANCE, 3, 4, String.class, "matchAlias");
    public final static Property<CachedAlias> displayOverride = new Property<>(__INSTANCE, 4, 5, String.class, "displayOverride");
    public final static Property<CachedAlias> sourcePriority = new Property<>(__INSTANCE, 5, 6, long.class, "sourcePriority");

    /**
     * This is declared after the properties so it holds initialized objects rather than nulls. Its
     * order matches the ordinals 0 to 5.
     */
    @SuppressWarnings("unchecked")
    public final static Property<CachedAlias>[] __ALL_PROPERTIES = new Property[]{
            rowId,
            packageName,
            component,
            matchAlias,
            displayOverride,
            sourcePriority
    };

    /**
     * This points at the same rowId object, so getIdProperty and CachedAliasCursor.getId both
     * refer to one field.
     */
    public final static Property<CachedAlias> __ID_PROPERTY = rowId;

    @Override
    public Property<CachedAlias> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<CachedAlias>[] getAllProperties() {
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
    public Class<CachedAlias> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<CachedAlias> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<CachedAlias> getIdGetter() {
        return idGetter;
    }

}
